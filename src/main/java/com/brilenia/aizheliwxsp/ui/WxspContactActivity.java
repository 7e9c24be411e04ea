/*
 * Shows a fixed layout with no data; back_button ends the screen with finish() and returns to the
 * screen that opened it.
 */
package com.brilenia.aizheliwxsp.ui;

import android.os.Bundle;
import android.view.View;

import com.brilenia.aizheliwxsp.R;

/**
 * 联系我们
 */
public class WxspContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
