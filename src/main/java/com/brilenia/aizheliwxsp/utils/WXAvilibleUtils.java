/*
 * Reports WeChat usable only when it is installed and the installed version supports the SDK API.
 * Support is checked only after installation is confirmed.
 */
package com.brilenia.aizheliwxsp.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXAvilibleUtils {
	
	public static boolean isWeixinAvilible(Context ctx,IWXAPI iwxapi){
		boolean isInstalled = false,isSuppoted = false;
		if(iwxapi.isWXAppInstalled()){
			isInstalled = true;
		}
		if(isInstalled && iwxapi.isWXAppSupportAPI()){
			isSuppoted = true;
		}
		return isInstalled && isSuppoted;
	}

}
