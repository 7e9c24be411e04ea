/*
 * Hosts the picture popup and performs the upload. A popup button launches the camera or the
 * gallery for a result. onActivityResult turns the returned picture into bytes, and upload() sends
 * them with the post time, the type, the user id and an MD5 signature over those three. The popup
 * is shown from a posted runnable, and its dismiss listener finishes the screen. The
 * IOrderPresenter methods report the outcome as a toast, and success also closes the screen.
 */
package com.brilenia.aizheliwxsp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.model.BaseBean;
import com.brilenia.aizheliwxsp.presenter.IOrderPresenter;
import com.brilenia.aizheliwxsp.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shows the WxspUploadPortrait popup over the page; the picture taken or picked is uploaded for the user
 * named by the extra "userid". Closing the popup (cancel, a touch outside) closes this screen.
 */
public class WxspUploadPortraitActivity extends Activity implements IOrderPresenter {

  static final String TAG = WxspUploadPortraitActivity.class.getSimpleName();
  static final int REQUEST_TAKE_PHOTO = 1;
  static final int REQUEST_PICK_PHOTO = 2;
  static final String TYPE = "jpg";

  WxspUploadPortrait mPopup;
  int mUserId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Missing extra gives 0, and that value is still sent as the user id.
    mUserId = getIntent().getIntExtra("userid", 0);
    mPopup = new WxspUploadPortrait(this, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_take_photo) {
          // Without an output URI, the camera app returns only a small thumbnail Bitmap in the
          // "data" extra, which onActivityResult reads.
          startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } else if (v.getId() == R.id.btn_pick_photo) {
          startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
              REQUEST_PICK_PHOTO);
        }
      }
    });
    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        finish();
      }
    });
    final View root = getWindow().getDecorView();
    // Posted so that showAtLocation runs once the decor view is attached to a window; a call made
    // directly in onCreate can throw BadTokenException. isFinishing covers a screen closed before
    // the runnable runs.
    root.post(new Runnable() {
      @Override public void run() {
        if (!isFinishing()) {
          mPopup.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or empty results return quietly: no upload and no failure toast, and the popup
    // stays for another choice.
    if (resultCode != RESULT_OK || data == null) {
      return;
    }
    byte[] picture = null;
    try {
      if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
        // Camera path: the thumbnail bitmap is re-encoded as JPEG at quality 90.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture = out.toByteArray();
      } else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
        // Gallery path: the file's bytes are copied as they are, 8 KB at a time.
        InputStream in = getContentResolver().openInputStream(data.getData());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
        }
        in.close();
        picture = out.toByteArray();
      }
    } catch (Exception e) {
      Log.e(TAG, "onActivityResult: " + e);
    }
    if (picture == null) {
      loadUploadPortraitFailure();
      return;
    }
    upload(picture);
  }

  void upload(byte[] picture) {
    // Whole seconds since the epoch, as a decimal string.
    String postTime = String.valueOf(System.currentTimeMillis() / 1000);
    String userId = String.valueOf(mUserId);
    // Each key is followed by its value, keys in alphabetical order and no separators. For
    // example, post time 12345 and user 7 sign "post_time12345typejpguser_id7".
    String sign = md5("post_time" + postTime + "type" + TYPE + "user_id" + userId);
    MediaType text = MediaType.parse("text/plain; charset=utf-8");
    // Four text/plain parts plus the picture as image/jpeg, passed in getUploadPortait's parameter
    // order.
    new RetrofitUtils(this).getUploadPortait(RequestBody.create(text, postTime), RequestBody.create(text, TYPE),
        RequestBody.create(text, userId), RequestBody.create(text, sign),
        RequestBody.create(MediaType.parse("image/jpeg"), picture));
  }

  /** MD5 of the UTF-8 bytes, 32 upper-case hex digits. */
  static String md5(String data) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
      StringBuilder result = new StringBuilder();
      // b & 0xFF turns the signed byte into 0 to 255, so %02X always prints two digits; byte -1
      // becomes "FF" and 10 becomes "0A".
      for (byte b : digest) {
        result.append(String.format("%02X", b & 0xFF));
      }
      return result.toString();
    } catch (Exception e) {
      // MD5 and UTF-8 are required on every Java platform, so this is not expected; it is rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
  }

  @Override public void loadUploadPortraitSuccess(BaseBean baseBean) {
    WxspApplication.showToastShort(baseBean.getMsg());
    // finish() leads to onDestroy, which removes the dismiss listener before closing the popup.
    finish();
  }

  @Override public void loadUploadPortraitFailure() {
    // Does not finish, so the screen and its popup remain for another try.
    WxspApplication.showToastShort(getString(R.string.upload_portrait_failure));
  }

  @Override protected void onDestroy() {
    // The listener is removed first so that dismissing here does not call finish() on a screen
    // that is already being destroyed.
    mPopup.setOnDismissListener(null);
    mPopup.dismiss();
    super.onDestroy();
  }
}
