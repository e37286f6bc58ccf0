/*
 * Attaches a TextWatcher to a TextView and, after each text change, stores a Locale built from the
 * current keyboard input method subtype, which callers read back through getLastDetected. track
 * must run before stopTracking, because stopTracking removes the watcher from the view that track
 * stored. Until the first change, the last detected locale stays null.
 */
package com.evlalio.your_voice.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import com.ye.androidlifecycle.G;

import java.util.Locale;

public class LanguageDetector {
	private Locale lastDetected;
	private TextView textView;
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			lastDetected  = detect();
		}
	};
	
	public void track(TextView view){
		textView = view;
		view.addTextChangedListener(watcher);
	}

	public void stopTracking(){
		textView.removeTextChangedListener(watcher);
	}

	public Locale getLastDetected() {
		return lastDetected;
	}
	
	private Locale detect(){
		// Below 11 the input method is not queried and Locale.US is returned.
		if(G.version>=11){
			
			return readFromKeyboard();
		}
		return Locale.US;
	}
	
	@TargetApi(11)
	private Locale readFromKeyboard(){
		
		InputMethodManager imm = (InputMethodManager) G.app.getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
		// With no active subtype, the result also falls back to Locale.US.
		if(ims == null ) return Locale.US;
		String lang = ims.getLocale();
		// The subtype locale string, such as "en_US", is split into language, region and variant.
		String[] parts = lang.split("_", 3);
		// For example, "en_US" gives two parts and Locale("en", "US"), while a bare "fr" stays one
		// part and gives Locale("fr").
		Locale result = parts.length > 2 ? new Locale(parts[0], parts[1], parts[2])
				: parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(lang);
		return result;
		
	}
}
