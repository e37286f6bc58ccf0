/*
 * Decodes drawable resources into bitmaps once and keeps them in maps grouped by string tag, so a
 * repeated request for the same resource id and tag returns the same Bitmap object. The
 * one-argument get uses the fixed default tag.
 */
package com.evlalio.your_voice.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;

import java.util.HashMap;

public class CacheManager implements SingleTon {
	public static final String DEFAULT_TAG = "poda[podapoodatyu.,tyczxc";
	
	private HashMap<String,HashMap<Integer, Bitmap>> map = new HashMap<>();
	
	public Bitmap get(int resourseId){
		return get(resourseId, DEFAULT_TAG);
	}
	public Bitmap get(int resourseId , String tag){
		HashMap<Integer, Bitmap> smallMap = map.get(tag);
		if(smallMap == null){
			smallMap = new HashMap<>();
			map.put(tag, smallMap);
		}
		Bitmap result = smallMap.get(resourseId);
		if(result == null){
			result = create(resourseId);
			smallMap.put(resourseId, result);
		}
		return result;
		
	}

	private Bitmap create(int resourseId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding without density scaling and in RGB_565 keeps the stored pixel size, drops alpha
		// and uses two bytes per pixel.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(G.app.getResources(), resourseId, options);
	}

}
