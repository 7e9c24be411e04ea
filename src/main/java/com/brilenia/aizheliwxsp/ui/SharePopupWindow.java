/*
 * Full-width bottom share menu. The two share buttons pass clicks to the caller's listener, which
 * tells them apart by view id, while cancel only dismisses. The popup is focusable and has a white
 * background drawable, which lets a touch outside or the back key dismiss it.
 */
package com.brilenia.aizheliwxsp.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brilenia.aizheliwxsp.R;

/**
 * 分享弹出窗口：微信好友、微信朋友圈、取消
 */
public class SharePopupWindow extends PopupWindow {

	public SharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated with a null parent because the popup has no container until it is shown.
		View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
		view.findViewById(R.id.mShareChat).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.mShareMoment).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.mShareCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
