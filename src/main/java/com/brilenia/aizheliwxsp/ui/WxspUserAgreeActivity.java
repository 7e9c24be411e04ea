/*
 * Displays a fixed layout with no data loading; back_button closes the screen with finish().
 */
package com.brilenia.aizheliwxsp.ui;

import android.os.Bundle;
import android.view.View;

import com.brilenia.aizheliwxsp.R;

/**
 * 无线商铺会员服务协议
 */
public class WxspUserAgreeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agree);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
