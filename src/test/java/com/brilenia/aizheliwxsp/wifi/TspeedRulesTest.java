/*
 * Pins down TspeedUtil's speed formatting, its seven-sample test cycle and peak report, and
 * NetWorkSpeedArc's drawing position and level labels. Formatting tests call speedUnitSplit
 * directly with three shared TextViews. The cycle test advances the main looper a second at a time
 * while raising the shadowed received-byte count, so each sample sees a chosen number of bytes.
 */
package com.brilenia.aizheliwxsp.wifi;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TspeedRulesTest {
  final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Shared targets for the number, the combined text and the unit that speedUnitSplit fills.
   */
  final TextView digits = new TextView(ctx), result = new TextView(ctx), unit = new TextView(ctx);

  /**
   * Formats one speed and joins digits, unit and combined text with spaces; for example, 1025
   * gives "1 KB/s 1KB/s".
   */
  private String split(int speed) {
    new TspeedUtil(ctx, null).speedUnitSplit(speed, digits, result, unit);
    return digits.getText() + " " + unit.getText() + " " + result.getText();
  }

  @Test public void speedUnitsSwitchAboveOneKAndOneMAndKeepTwoDecimals() {
    // 1024 is not above one K, so it stays in b/s; 1025 switches to KB/s, and 1025 / 1024 ≈ 1.0009
    // prints as 1.
    assertEquals("1024 b/s 1024b/s", split(1024));
    assertEquals("1 KB/s 1KB/s", split(1025));
    // 1,048,576 is exactly one M, so it stays at 1024 KB/s; 2,230,000 / 1,048,576 ≈ 2.1267 rounds
    // to 2.13 MB/s.
    assertEquals("1024 KB/s 1024KB/s", split(1024 * 1024));
    assertEquals("2.5 MB/s 2.5MB/s", split(5 * 512 * 1024));
    assertEquals("2.13 MB/s 2.13MB/s", split(2230000));
  }

  @Test public void eachTestTakesSevenSamplesEvenAfterAStopAndReportsItsPeak() {
    // the download that makes the traffic goes to the stub server as a proxy
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + StubServer.shared().port());
    List<Integer> reported = new ArrayList<>();
    // The listener records only the peak argument of each report.
    TspeedUtil speed = new TspeedUtil(ctx, (all, peak) -> reported.add(peak));
    NetWorkSpeedArc arc = new NetWorkSpeedArc(ctx);
    arc.setView(new TextView(ctx));
    speed.setShowText(result, digits, arc, unit, new TextView(ctx), null);
    int rx = 1000;
    ShadowTrafficStats.setTotalRxBytes(rx);
    // A first run is started, given 2.5 s of looper time and stopped; the single entry asserted
    // below shows it reported nothing.
    speed.startTest();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    speed.stopTspeed();
    speed.startTest();
    // Each round runs pending work, raises the counter by that round's bytes and then advances one
    // second, so the seven samples see 3000, 1000, 2000, 9000, 5000, 1500 and 0 bytes.
    for (int rate : new int[] {3000, 1000, 2000, 9000, 5000, 1500, 0}) {
      shadowOf(Looper.getMainLooper()).idle();
      ShadowTrafficStats.setTotalRxBytes(rx += rate);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    System.clearProperty("http.proxyHost");
    // 9000 is the largest of the seven samples, and it is reported exactly once.
    assertEquals(Arrays.asList(9000), reported);
    assertEquals("8 8KB/s", digits.getText() + " " + result.getText());
  }

  @Test public void theGaugeIsDrawnAroundItsOwnMiddleWhereverItStands() {
    NetWorkSpeedArc arc = new NetWorkSpeedArc(ctx);
    // The view spans 100 to 300 horizontally, so it is 200 wide; drawing in its own coordinates
    // puts the arc's centre at 100, not at the parent's 200.
    arc.layout(100, 0, 300, 200);
    List<Float> middles = new ArrayList<>();
    // A Canvas subclass records the centre x of each arc instead of drawing it.
    arc.onDraw(new Canvas() {
      @Override public void drawArc(RectF oval, float start, float sweep, boolean centre, Paint paint) {
        middles.add(oval.centerX());
      }
    });
    assertEquals(100f, middles.get(0), 0);
  }

  @Test public void speedLevelsFollowTheirBounds() {
    NetWorkSpeedArc arc = new NetWorkSpeedArc(ctx, null);
    TextView summary = new TextView(ctx);
    arc.setView(summary);
    // Each level's upper bound is inclusive: exactly 10 KB/s stays at the lowest level, and one
    // byte above 10, 100, 300 and 800 KB/s moves up a level.
    int[] speeds = {10 * 1024, 10 * 1024 + 1, 100 * 1024 + 1, 300 * 1024 + 1, 800 * 1024 + 1};
    String[] levels = {"网速较差", "网速一般", "网速中等", "网速良好", "网速极好"};
    for (int i = 0; i < speeds.length; i++) {
      arc.drawSmallDot(speeds[i]);
      assertEquals(levels[i], summary.getText().toString());
    }
  }
}
