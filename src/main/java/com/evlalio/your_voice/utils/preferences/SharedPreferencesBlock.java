/*
 * Opens a private SharedPreferences file by name and hands out SharedPreferencesObject wrappers
 * for single keys, each initialized before return. The Class overload stores boxed primitives and
 * strings directly and other classes as JSON, while the Type overload always uses JSON.
 */
package com.evlalio.your_voice.utils.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.ye.androidlifecycle.G;

import java.lang.reflect.Type;

public class SharedPreferencesBlock {
	private  SharedPreferences sharedPreferences;
	
	public SharedPreferencesBlock(String fileName) {
		  // Without a context, the field stays null and is passed as null to every object created.
		  if(G.app.getApplicationContext()!=null) {
	    	  sharedPreferences = G.app.getApplicationContext().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
	      }else{
	    	  Log.e("conext not defines", "context");
	      }
	}

    public <T> SharedPreferencesObject<T> create(Class<T> type,String key, T defaultValue) {
    	SharedPreferencesObject<T> result =  new SharedPreferencesObject<T>(sharedPreferences,type,key,defaultValue);
    	result.init();
        return result;
    }

    public <T> SharedPreferencesObject<T> create(Type type,String key, T defaultValue) {
    	SharedPreferencesObject<T> result =  new SharedPreferencesObject<T>(sharedPreferences,type,key,defaultValue);
    	result.init();
        return result;
    }
}
