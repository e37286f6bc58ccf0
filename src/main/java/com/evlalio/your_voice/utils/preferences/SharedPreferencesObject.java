/*
 * Wraps one SharedPreferences key as a typed value with an in-memory cache. The constructors
 * record either a Class or a generic Type. init then picks a Helper: Integer, Boolean, Float, Long
 * and String use the matching SharedPreferences getter and putter, and any other class, as well as
 * every Type-based object, is stored as Gson JSON text. Only the first get, or the first after
 * clear, reads storage, and each set updates the cache and writes through apply.
 */
package com.evlalio.your_voice.utils.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class SharedPreferencesObject<T> {
	private final SharedPreferences sharedPreferences;
    private final Class<T> type;
    private final String key;
    private final T defaultValue;
    /**
     * Only the Type constructor sets this, so exactly one of type and typeToken is non-null.
     */
    private final Type typeToken;

    private Helper<T> helper;

     SharedPreferencesObject(SharedPreferences sharedPreferences, Class<T> type,String key, T defaultValue) {
        if (type == null) {
            throw new NullPointerException("Type is null");
        }
        this.sharedPreferences  = sharedPreferences;
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.typeToken = null;
    }


    SharedPreferencesObject(SharedPreferences sharedPreferences, Type typeToken, String key, T defaultValue) {
        if (typeToken == null) {
            throw new NullPointerException("Typetaken is null");
        }
        this.sharedPreferences  = sharedPreferences;
        this.typeToken = typeToken;
        this.type = null;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * This must run once after construction and before any other call, because get, set, save and
     * clear all dereference helper.
     */
    void init(){
        // A null Class means the Type constructor was used, so the GsonHelper gets no class and
        // parses with typeToken.
        if(type == null){
            helper = new GsonHelper<T>(null);
            return;
        }

        if (Integer.class.isAssignableFrom(type)){
            helper = new Helper<T>() {
                @Override
                protected T load() {
                    return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
                }

                @Override
                protected void save(T value) {
                    sharedPreferences.edit().putInt(key, (Integer) value).apply();
                }
            };
        }else if (Boolean.class.isAssignableFrom(type)){
            helper = new Helper<T>() {
                @Override
                protected T load() {
                    return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
                }

                @Override
                protected void save(T value) {
                    sharedPreferences.edit().putBoolean(key, (Boolean) value).apply();
                }
            };
        }else if(Float.class.isAssignableFrom(type)){
            helper = new Helper<T>() {
                @Override
                protected T load() {
                    return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
                }

                @Override
                protected void save(T value) {
                    sharedPreferences.edit().putFloat(key, (Float) value).apply();
                }
            };
        }else if(Long.class.isAssignableFrom(type)){
            helper = new Helper<T>() {
                @Override
                protected T load() {
                    return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
                }

                @Override
                protected void save(T value) {
                    sharedPreferences.edit().putLong(key, (Long) value).apply();
                }
            };
        }
        else if(String.class.isAssignableFrom(type)){
            helper = new Helper<T>() {
                @Override
                protected T load() {
                    return  (T) sharedPreferences.getString(key, (String) defaultValue);
                }

                @Override
                protected void save(T value) {
                     sharedPreferences.edit().putString(key, (String) value).apply();
                }
            };
        }else{
            helper = new GsonHelper<T>(type);
        }

    }

    /**
     * Writes back the current value, loading it first if it is not cached. A null value, such as a
     * missing JSON key with a null default, writes nothing.
     */
    public void save(){
		T t = helper.get();
		if(t!=null){
            helper.set(t);
        }
	}

    public void set(T value){
        helper.set(value);
    }

    public T get(){
    	return helper.get();
    }


    public void clear() {
		// Only the cache is dropped and storage stays unchanged, so the next get reloads from
		// SharedPreferences.
		helper.value = null;
	}

    private abstract class Helper<K>{
    	private K value;

    	protected abstract K load();

    	protected abstract void save(K value);

    	/**
    	 * A null cache counts as not loaded, so a key whose value resolves to null is loaded again
    	 * on every get.
    	 */
    	public K get() {
    		if(value!=null) return value;
        	value = load();
            return value;
        }

        /**
         * The cache is updated before saving, so get sees the new value at once.
         */
        public void set(K value){
            this.value = value;
        	save(value);
        }
    }

    private class GsonHelper<K> extends Helper<K>{
        private Class<K> type;

        public GsonHelper(Class<K> type) {
            this.type = type;
        }

        @Override
        protected K load() {
            // A missing key returns the default value without any parsing.
            String json = sharedPreferences.getString(key, null);
                    if(json == null){
                        return (K) defaultValue;
                    }
            K result = null;
            // With a Class, Gson exceptions propagate. The Type branch below catches them, prints
            // the stack trace and returns null rather than the default.
            if(type!=null) {
                result = new Gson().fromJson(json, type);
            }else{
                Gson gson = new Gson();
                try {
                    result= gson.fromJson(json, typeToken);
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }

            return result;
        }

        @Override
        protected void save(K value) {
            String json = new Gson().toJson(value);
            sharedPreferences.edit().putString(key,json).apply();
        }
    }
}
