/*
 * Configures the shared base splash screen: getBundle supplies the app's bootstrap, the splash
 * layout and MainActivity as the next screen, and onCreate makes the status bar transparent.
 */
package com.evlalio.your_voice.activity;

import android.os.Bundle;

import com.evlalio.your_voice.AppBootstrap;
import com.evlalio.your_voice.R;
import com.ye.activity.StatusBarUtil;
import com.ye.scoregame.activity.ActivityBundle;
import com.ye.scoregame.activity.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
	public static final String MyPREFERENCES = "GFlOGIN";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparent(this);
	}

	@Override
	protected ActivityBundle getBundle() {
		ActivityBundle bundle = new ActivityBundle();
		bundle.bootstrap = new AppBootstrap(this);
		bundle.contentView = R.layout.splash_layout;
		bundle.mainClass = MainActivity.class;
		return bundle;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
