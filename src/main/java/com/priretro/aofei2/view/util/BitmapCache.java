package com.priretro.aofei2.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * One cache for the whole app. Each drawable is decoded the first time it is asked for, and the
 * same bitmap is handed out on later calls.
 */
public class BitmapCache {

	private static BitmapCache instance;
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public synchronized Bitmap getBitmap(int resId, Context context) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
