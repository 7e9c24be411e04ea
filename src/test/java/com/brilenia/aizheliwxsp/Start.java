/*
 * Runnable entry point that starts the stub server, launches the manifest's launcher activity
 * under Robolectric, prints the visible text and loaded URLs of its view tree and saves a
 * screenshot PNG. main runs Host through JUnitCore and turns the outcome into the process exit
 * code.
 */
package com.brilenia.aizheliwxsp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The start: the Robolectric host runs the manifest's launcher activity against the stub server. */
public class Start {
  public static void main(String[] args) {
    System.setProperty("java.vm.name", "Dalvik");
    Result result = new JUnitCore().run(Host.class);
    // Failure traces are printed; the exit status is 0 only when the run succeeded, 1 otherwise.
    for (org.junit.runner.notification.Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * NATIVE graphics mode makes root.draw produce real pixels for the PNG.
   */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Host {
    @Test public void show() throws Exception {
      StubServer server = StubServer.shared();
      System.out.println("stub server on 127.0.0.1:" + server.port());
      Application app = RuntimeEnvironment.getApplication();
      shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
      // The launcher class is read from the package's launch intent rather than named, so the
      // screen shown follows the manifest.
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Class<? extends Activity> launcher =
          Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      View root = activity.getWindow().getDecorView();
      System.out.println("screen: " + launcher.getName());
      print(root);
      // The wxsp.build.dir system property picks the output directory; it defaults to target.
      File png = new File(System.getProperty("wxsp.build.dir", "target"), "screen-main.png");
      // Width and height are at least 1 because createBitmap rejects a zero size.
      Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
          Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
      // A hidden view's whole subtree is skipped.
      if (view.getVisibility() != View.VISIBLE) {
        return;
      }
      // A WebView prints its last loaded URL; a TextView prints only when it holds text.
      if (view instanceof WebView) {
        System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
      } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
        System.out.println("text: " + ((TextView) view).getText());
      }
      // ViewGroups, WebView included, are walked child by child in order.
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          print(((ViewGroup) view).getChildAt(i));
        }
      }
    }
  }
}
