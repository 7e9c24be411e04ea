package com.brilenia.aizheliwxsp.wifi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TspeedRulesTest {
  final Context ctx = RuntimeEnvironment.getApplication();
  final TextView digits = new TextView(ctx), result = new TextView(ctx), unit = new TextView(ctx);

  private String split(int speed) {
    new TspeedUtil(ctx, null).speedUnitSplit(speed, digits, result, unit);
    return digits.getText() + " " + unit.getText() + " " + result.getText();
  }

  @Test public void speedUnitsSwitchAboveOneKAndOneMAndKeepTwoDecimals() {
    assertEquals("1024 b/s 1024b/s", split(1024));
    assertEquals("1 KB/s 1KB/s", split(1025));
    assertEquals("1024 KB/s 1024KB/s", split(1024 * 1024));
    assertEquals("2.5 MB/s 2.5MB/s", split(5 * 512 * 1024));
    assertEquals("2.13 MB/s 2.13MB/s", split(2230000));
  }

  @Test public void speedLevelsFollowTheirBounds() {
    NetWorkSpeedArc arc = new NetWorkSpeedArc(ctx, null);
    TextView summary = new TextView(ctx);
    arc.setView(summary);
    int[] speeds = {10 * 1024, 10 * 1024 + 1, 100 * 1024 + 1, 300 * 1024 + 1, 800 * 1024 + 1};
    String[] levels = {"网速较差", "网速一般", "网速中等", "网速良好", "网速极好"};
    for (int i = 0; i < speeds.length; i++) {
      arc.drawSmallDot(speeds[i]);
      assertEquals(levels[i], summary.getText().toString());
    }
  }
}
