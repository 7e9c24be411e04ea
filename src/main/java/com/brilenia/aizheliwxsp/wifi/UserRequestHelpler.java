/*
 * Declares the success/failure callback interface that other request helpers report through, plus
 * two private result strings for a thumbnail update.
 */
package com.brilenia.aizheliwxsp.wifi;

public class UserRequestHelpler {

  private static final String TAG = UserRequestHelpler.class.getSimpleName();

  public static interface OnRequestResultListener {

    public void onSuccess();

    public void onFailure();
  }

  private static final String SUECCESS_UPDATE_THUMBNAIL = "更新头像成功";
  private static final String FAIL_UPDATE_THUMBNAIL = "更新头像失败";
}
