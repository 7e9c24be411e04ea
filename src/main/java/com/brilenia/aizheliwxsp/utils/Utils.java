/*
 * Encodes a bitmap as PNG bytes, optionally recycling it afterwards, and builds transaction ids by
 * appending the current milliseconds to an optional prefix.
 */
package com.brilenia.aizheliwxsp.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Utils {

	public static byte[] bmpToByteArray(Bitmap icon_bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		icon_bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if(needRecycle)
			icon_bitmap.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String buildTransaction(final String type){
		// For example, "webPage" gives "webPage" followed by the millis; a null type gives the
		// millis alone.
		return  (type == null) ? String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis(); 
	}
}
