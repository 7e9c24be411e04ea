/*
 * Stand-in for appcompat's android.support.v7.app.AlertDialog: appcompat needs its merged resources and
 * theme, which this build has not. Its Builder hands on to the platform's android.app.AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
  public static class Builder {
    private final android.app.AlertDialog.Builder builder;

    public Builder(Context context) {
      builder = new android.app.AlertDialog.Builder(context);
    }

    public Builder setTitle(CharSequence title) {
      builder.setTitle(title);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(text, listener);
      return this;
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(text, listener);
      return this;
    }

    public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
      builder.setOnCancelListener(listener);
      return this;
    }

    /**
     * Unlike appcompat, whose Builder.create() returns an android.support.v7.app.AlertDialog, this
     * stub returns the platform android.app.AlertDialog.
     */
    public android.app.AlertDialog create() {
      return builder.create();
    }
  }
}
