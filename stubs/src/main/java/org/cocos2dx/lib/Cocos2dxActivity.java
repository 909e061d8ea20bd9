/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not to be had here). It keeps the
 * running activity for getContext(), loads the game's native library as the engine does, and stands
 * in for the ad service: showInsertAd, showAds and closeAds only write a Log line each.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static Cocos2dxActivity sContext;

	public static Cocos2dxActivity getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		System.loadLibrary("cocos2dcpp");
	}

	public void showInsertAd() {
		Log.i(TAG, "ad stand-in: interstitial shown");
	}

	public void showAds() {
		Log.i(TAG, "ad stand-in: banner shown");
	}

	public void closeAds() {
		Log.i(TAG, "ad stand-in: banner closed");
	}
}
