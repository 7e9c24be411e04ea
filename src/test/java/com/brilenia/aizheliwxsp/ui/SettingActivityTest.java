/*
 * Exercises the settings screen: the version label, the cache size label and its confirm dialog,
 * the share popup, and the rows that open the contact and agreement screens, plus
 * DataCleanManager's size and clear helpers called directly. Each click helper idles the main
 * looper afterward, so posted work such as dialog callbacks and label updates has run before the
 * asserts.
 */
package com.brilenia.aizheliwxsp.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.utils.DataCleanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
  final Application app = RuntimeEnvironment.getApplication();

  /**
   * Clicks a view by id on any activity and runs the main looper so its effects are visible.
   */
  static void click(android.app.Activity a, int id) {
    a.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Opens the clear-cache dialog from its row and presses the given button on the latest alert
   * dialog.
   */
  private static void answerCacheDialog(WxspSettingActivity a, int button) {
    click(a, R.id.setting_cache);
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void showsVersionAndClearsCacheOnlyAfterOk() throws Exception {
    File cached = new File(app.getCacheDir(), "page.bin");
    try (FileOutputStream out = new FileOutputStream(cached)) {
      // 12 × 1024 + 100 = 12388 bytes; 12388 / 1024 ≈ 12.098, shown with one decimal as 12.1KB.
      out.write(new byte[12 * 1024 + 100]);
    }
    WxspSettingActivity a = Robolectric.setupActivity(WxspSettingActivity.class);
    TextView size = a.findViewById(R.id.setting_cache_size);
    assertEquals("v1.0", ((TextView) a.findViewById(R.id.version_textview)).getText().toString());
    assertEquals("12.1KB", size.getText().toString());
    // The negative button leaves both the file and the label untouched.
    answerCacheDialog(a, AlertDialog.BUTTON_NEGATIVE);
    assertTrue(cached.exists());
    assertEquals("12.1KB", size.getText().toString());
    answerCacheDialog(a, AlertDialog.BUTTON_POSITIVE);
    assertFalse(cached.exists());
    // After clearing, the label is recomputed to a zero size, still with one decimal.
    assertEquals("0.0B", size.getText().toString());
  }

  @Test public void cacheSizeCountsNestedFilesInTheLargestWholeUnit() throws Exception {
    File dir = new File(app.getCacheDir(), "web/img");
    dir.mkdirs();
    // An empty file at the top plus a file in a nested directory check that the size walks
    // subfolders.
    new FileOutputStream(new File(app.getCacheDir(), "a")).close();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "b"))) {
      out.write(new byte[1000]);
    }
    // 1000 bytes is below 1024, so the size stays in bytes with one decimal.
    assertEquals("1000.0B", DataCleanManager.getTotalCacheSize(app));
    try (FileOutputStream out = new FileOutputStream(new File(dir, "c"))) {
      // Adds 1,572,864 bytes; the total of 1,573,864 bytes is about 1536.98 KB or 1.501 MB, so MB
      // is the largest whole unit and it rounds to 1.5.
      out.write(new byte[3 * 1024 * 1024 / 2]);
    }
    assertEquals("1.5MB", DataCleanManager.getTotalCacheSize(app));
    DataCleanManager.clearAllCache(app);
    // Clearing removes the nested directory too, not only its files.
    assertEquals(0, app.getCacheDir().list().length);
  }

  private Intent share(WxspSettingActivity a, int button) {
    click(a, R.id.setting_share_friend);
    a.mSharePopupWindow.getContentView().findViewById(button).performClick();
    // Either share target dismisses the popup.
    assertFalse(a.mSharePopupWindow.isShowing());
    return shadowOf(app).getNextStartedActivity();
  }

  @Test public void sharesToFriendAndMomentsWithTheirScenes() {
    WxspSettingActivity a = Robolectric.setupActivity(WxspSettingActivity.class);
    // Without the client installed nothing starts and a toast asks to install it.
    assertNull(share(a, R.id.mShareChat));
    assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
    PackageInfo wx = new PackageInfo();
    wx.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(wx);
    Intent friend = share(a, R.id.mShareChat);
    // The intent is addressed to the client package and carries scene 0 for a friend and 1 for
    // moments.
    assertEquals("com.tencent.mm", friend.getPackage());
    assertEquals(0, friend.getIntExtra("scene", -1));
    assertEquals("http://2bai.co/970667", friend.getStringExtra("url"));
    assertEquals(1, share(a, R.id.mShareMoment).getIntExtra("scene", -1));
  }

  @Test public void opensContactAndAgreementAndGoesBack() {
    WxspSettingActivity a = Robolectric.setupActivity(WxspSettingActivity.class);
    int[] rows = {R.id.setting_contact_us, R.id.setting_user_argee};
    Class<?>[] screens = {WxspContactActivity.class, WxspUserAgreeActivity.class};
    for (int i = 0; i < 2; i++) {
      click(a, rows[i]);
      Intent next = shadowOf(a).getNextStartedActivity();
      assertEquals(screens[i].getName(), next.getComponent().getClassName());
      // The array is typed Class<?>, so asSubclass turns each entry into an Activity class for
      // buildActivity; the screen is built from the intent the row started.
      android.app.Activity screen = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup().get();
      // Each secondary screen's back button finishes it.
      click(screen, R.id.back_button);
      assertTrue(screen.isFinishing());
    }
    click(a, R.id.back_button);
    assertTrue(a.isFinishing());
  }
}
