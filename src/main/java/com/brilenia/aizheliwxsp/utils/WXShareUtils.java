/*
 * Shares a web link to WeChat by wrapping the URL in a media message with a title, a description
 * and a thumbnail decoded from a drawable resource. It then sends the request through the
 * application's shared WeChat API object.
 */
package com.brilenia.aizheliwxsp.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.brilenia.aizheliwxsp.WxspApplication;

public class WXShareUtils {
	
	private static final String TAG = WXShareUtils.class.getSimpleName();
	
	/***
	 * 微信分享
	 * @param context
	 */
	public static void shareToWX(Context context,String webpage_url,String title,String description,int thumb_res_id,int flag){
		WXWebpageObject wxWebpageObject = new WXWebpageObject();
		wxWebpageObject.webpageUrl = webpage_url;
		
		WXMediaMessage wxMessage = new WXMediaMessage(wxWebpageObject);
		wxMessage.title = title;

		wxMessage.description = description;
		// needRecycle is true, so the decoded bitmap is recycled right after PNG encoding and is
		// not used again.
		wxMessage.thumbData = Utils.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), thumb_res_id), true);
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = Utils.buildTransaction("webPage");
		request.message = wxMessage;
		// flag is passed straight through as the request's target scene.
		request.scene = flag;
		WxspApplication.getInstance().getWXApi().sendReq(request);
	}


	
}
