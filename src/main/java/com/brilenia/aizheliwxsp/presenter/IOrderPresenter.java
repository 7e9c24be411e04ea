/*
 * Callback pair for a portrait upload: success with the parsed reply, or failure.
 */
package com.brilenia.aizheliwxsp.presenter;

import com.brilenia.aizheliwxsp.model.BaseBean;

public interface IOrderPresenter {
  void loadUploadPortraitSuccess(BaseBean baseBean);

  void loadUploadPortraitFailure();
}
