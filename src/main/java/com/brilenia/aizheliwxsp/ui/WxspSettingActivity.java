/*
 * Settings screen. onCreate binds the views, shows the version name with a "v" prefix and shows
 * the current cache size. One onClick dispatches by view id to go back, open the contact or
 * agreement screens, show a share popup, or confirm and clear the cache. The share popup's buttons
 * go to itemsOnClick, which closes the popup and shares to WeChat when the client is available,
 * and otherwise shows a toast. cacheSize is shared between onCreate and the clear-cache dialog,
 * which measures it again after clearing.
 */
package com.brilenia.aizheliwxsp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.utils.DataCleanManager;
import com.brilenia.aizheliwxsp.utils.WXAvilibleUtils;
import com.brilenia.aizheliwxsp.utils.WXShareUtils;

/**
 * 客户端设置
 */
public class WxspSettingActivity extends BaseActivity{

    private static final String TAG = WxspSettingActivity.class.getCanonicalName();

    @Bind(R.id.setting_share_friend)
    RelativeLayout mSettingShareFriend;
    @Bind(R.id.setting_cache_size) TextView mSettingCache;
    @Bind(R.id.version_textview) TextView mVersionTextView;

    /**
     * A new instance is made on each share tap in onClick, and itemsOnClick dismisses whichever
     * one was made last.
     */
    SharePopupWindow mSharePopupWindow;
    String cacheSize;




    //“分享微信好友、微信朋友圈”监听
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed before the availability check, so it closes whether or not WeChat
        // is installed.
        public void onClick(View v) {
            mSharePopupWindow.dismiss();
            if(WXAvilibleUtils.isWeixinAvilible(getApplicationContext(),WxspApplication.getInstance().getWXApi())){
                int id= v.getId();
                switch (id) {
                    case R.id.mShareChat:
                        // Both share buttons send the same link, title, text and icon. Only the
                        // scene differs: 0 (chat) here and 1 (moments) for the moments button.
                        WXShareUtils.shareToWX(getApplicationContext(), "http://2bai.co/970667", "无线商铺","在这里购物也能享受免费安全WiFi", R.mipmap.ic_launcher, 0);
                        break;
                    case R.id.mShareMoment:
                        WXShareUtils.shareToWX(getApplicationContext(), "http://2bai.co/970667", "无线商铺","在这里购物也能享受免费安全WiFi", R.mipmap.ic_launcher, 1);
                        break;
                    default:
                        break;
                }
            }else {
                WxspApplication.showToastShort("请先安装微信客户端！");
            }
        }
    };


    //获取版本名称
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            // The lookup uses the app's own package name; of the returned info, only versionName
            // is read.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null when the lookup threw.
        return pi;
    }

    /**
     * Example: a versionName of 1.2 becomes the label v1.2 in onCreate.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * All five ids share this handler, and each case is chosen by v.getId().
     */
    @OnClick({R.id.back_button,R.id.setting_contact_us,R.id.setting_share_friend,R.id.setting_cache,R.id.setting_user_argee})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back_button://返回
                finish();
                break;
            case R.id.setting_contact_us://联系我们
                startActivity(new Intent(WxspSettingActivity.this,WxspContactActivity.class));
                break;
            case R.id.setting_share_friend://分享到微信好友，朋友圈
                Log.d(TAG,"分享执行了");
                // A fresh popup is built for each tap and anchored to setting_layout at bottom
                // center with zero offsets.
                mSharePopupWindow = new SharePopupWindow(getApplicationContext(), itemsOnClick);
                mSharePopupWindow.showAtLocation((View) findViewById(R.id.setting_layout), Gravity.CENTER_HORIZONTAL |Gravity.BOTTOM, 0, 0);
                break;
            case R.id.setting_cache://清除缓存
                // The dialog is built on the activity rather than the application context, because
                // an AlertDialog needs an activity window to show in.
                AlertDialog.Builder customBuilder = new AlertDialog.Builder(WxspSettingActivity.this);
                // The empty negative listener just lets the dialog close without clearing
                // anything.
                customBuilder.setTitle(getResources().getString(R.string.tip)).setNegativeButton(getResources().getString(R.string.cache_clear_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getResources().getString(R.string.cache_clear_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing comes first, then the size is measured again, so the label
                        // shows what is left after clearing.
                        DataCleanManager.clearAllCache(getApplicationContext());
                        try {
                            cacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If measuring threw, cacheSize keeps its earlier value from onCreate or a
                        // previous clear, and that stale text is shown.
                        mSettingCache.setText(cacheSize);
                    }
                });
                customBuilder.create().show();

                break;
            case R.id.setting_user_argee://无线商铺会员服务协议
                startActivity(new Intent(WxspSettingActivity.this,WxspUserAgreeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the ids exist, and it must precede the next line,
        // which uses mVersionTextView.
        ButterKnife.bind(this);

        mVersionTextView.setText("v"+getVersionName(this));

        try {
            // If measuring throws, setText is skipped and the label keeps its layout text.
            cacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
            mSettingCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
