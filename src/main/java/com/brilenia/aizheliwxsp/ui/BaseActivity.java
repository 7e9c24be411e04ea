package com.brilenia.aizheliwxsp.ui;

import android.app.Activity;

/**
 * base of the safe test, setting, contact and agreement screens
 */
public class BaseActivity extends Activity {
}
