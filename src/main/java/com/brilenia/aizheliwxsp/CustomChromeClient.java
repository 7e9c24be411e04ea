/*
 * Shows the page's JavaScript alert and confirm dialogs as native dialogs on the hosting activity,
 * and resolves each pending JsResult from the button or cancel listeners; prompts and progress
 * keep the WebChromeClient defaults.
 */
package com.brilenia.aizheliwxsp;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomChromeClient extends WebChromeClient {
  final MainActivity activity;

  public CustomChromeClient(MainActivity activity) {
    this.activity = activity;
  }


  /**
   * Returning true tells the WebView the app shows the dialog itself, so the page's alert() stays
   * blocked until confirm or cancel is called on result.
   */
  @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    Log.d(MainActivity.TAG, "onJsAlert:" + message);
    new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定",
      new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          result.confirm();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
        // Dismissing with the back key still resolves the result, so the page is not left waiting.
        public void onCancel(DialogInterface dialog) {
          result.cancel();
        }
      }).create().show();
    return true;
  }

  /**
   * The positive button makes the page's confirm() return true; the negative button and a cancel
   * both make it return false.
   */
  @Override public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    new AlertDialog.Builder(activity).setMessage(message)
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          result.confirm();
        }
      })
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          result.cancel();
        }
      })
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          result.cancel();
        }
      })
      .create()
      .show();

    return true;
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    return super.onJsPrompt(view, url, message, defaultValue,
        result);
  }


  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
  }

}
