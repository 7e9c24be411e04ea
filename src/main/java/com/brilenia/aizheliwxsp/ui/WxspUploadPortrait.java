/*
 * Bottom popup offering take photo, pick photo and cancel. The constructor inflates
 * dialog_upload_portrait and gives the caller's listener to both photo rows, so the caller tells
 * them apart by view id. Cancel dismisses the popup. The popup spans the full width, wraps its
 * height, takes focus and draws a tinted background. A touch released above the pop_layout block
 * also dismisses it.
 */
package com.brilenia.aizheliwxsp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brilenia.aizheliwxsp.R;

/**
 * 自定义弹出框
 */
public class WxspUploadPortrait extends PopupWindow {

    private Button btn_cancel;
    private LinearLayout btn_take_photo, btn_pick_photo;
    View mMenuView;

    /**
     * The photo rows do not dismiss the popup; only cancel and an outside release do, so
     * itemsOnClick must call dismiss itself if the popup should close.
     */
    public WxspUploadPortrait(Activity context, OnClickListener itemsOnClick){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_upload_portrait, null);
        btn_take_photo = (LinearLayout) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (LinearLayout) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is pop_layout's top edge in mMenuView's coordinates, the same space as
                // event.getY here; with a top of 300, a release at y 100 dismisses and one at y
                // 400 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                // Only the release is checked, so a press that is dragged upward and released
                // above the block still dismisses.
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes each touch that reaches mMenuView, including the down
                // and move events that are otherwise ignored.
                return true;
            }
        });
    }
}
