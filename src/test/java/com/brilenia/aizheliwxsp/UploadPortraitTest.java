/*
 * Tests the portrait upload flow: the page's bridge opens WxspUploadPortraitActivity for a user
 * id, its popup offers camera, gallery and cancel, and a picked picture is read through the
 * content resolver and sent to the stub server. Both tests share openAndPick and then check the
 * toast, the stored file and whether the activity closed.
 */
package com.brilenia.aizheliwxsp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.brilenia.aizheliwxsp.ui.WxspUploadPortraitActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadPortraitTest {
  ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
  /**
   * Bytes served as the picked picture's content; the server's stored file must match them
   * exactly.
   */
  byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x0D, 0x0A, 0x00, 0x7F, (byte) 0xFF, (byte) 0xD9};

  /** From the page's bridge to the popup; picks a picture and waits up to 5 s for a toast. */
  @Before public void setUp() {
    StubServer.shared();
    app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  Activity openAndPick() throws InterruptedException {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((JavaScriptInterface) shadowOf(main.mWxspWebview).getJavascriptInterface("android"))
        .openUploadPortrait("{\"user_id\":7}");
    Intent open = shadowOf(main).getNextStartedActivity();
    // The bridge's user_id reaches the new activity as the int extra userid.
    assertEquals(7, open.getIntExtra("userid", 0));
    Activity a = Robolectric.buildActivity(WxspUploadPortraitActivity.class, open).setup().get();
    PopupWindow popup = app.getLatestPopupWindow();
    assertTrue(popup.isShowing());

    popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
    // Take photo must start a camera capture intent.
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
    popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    Uri picked = Uri.parse("content://media/external/images/media/42");
    // Registers the bytes under the picked URI, so opening it through the content resolver returns
    // them.
    shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
    // Delivers the gallery result to the activity as if the picker had returned this URI.
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    // Polls up to 100 times, idling the main looper each time, until the upload's outcome toast
    // appears.
    for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return a;
  }

  @Test public void pickedPictureIsUploaded() throws Exception {
    Activity a = openAndPick();
    assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    // The stub server keeps the upload per user id; 7 matches the id sent from the page.
    assertArrayEquals(jpeg, Files.readAllBytes(StubServer.shared().uploadedPortrait(7).toPath()));
    assertTrue(a.isFinishing());
  }

  @Test public void serverDownSaysSoAndCancelCloses() throws Exception {
    StubServer.shared().stop();
    Activity a;
    try {
      a = openAndPick();
    } finally {
      StubServer.shared();
    }
    assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
    // On failure the activity stays open until cancel is pressed in the popup.
    assertFalse(a.isFinishing());
    app.getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
    assertTrue(a.isFinishing());
  }
}
