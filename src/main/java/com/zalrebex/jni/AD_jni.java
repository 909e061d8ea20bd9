/*
 * Routes ad commands from native code, dispatched by JNI on type TYPE_AD, to the Cocos2dx
 * activity: cmd 1 shows an interstitial, cmd 2 shows the banner and cmd 3 closes it.
 */
package com.zalrebex.jni;

import com.zalrebex.jniutil.JNI_DATA;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AD_jni extends JniBase {
	private static AD_jni instance;

	public static AD_jni getInstance() {
		if (instance == null) {
			instance = new AD_jni();
		}
		return instance;
	}

	private AD_jni() {
	}

	public void showInsert() {
		Cocos2dxActivity.getContext().showInsertAd();
	}

	public void showBanner() {
		Cocos2dxActivity.getContext().showAds();
	}

	public void closeBanner() {
		Cocos2dxActivity.getContext().closeAds();
	}

	@Override
	public JNI_DATA call(JNI_DATA data) {
		JNI_DATA backData = new JNI_DATA();
		// An unknown cmd does nothing and still returns an empty JNI_DATA.
		switch (data.cmd) {
		case 1:
			showInsert();
			break;
		case 2:
			showBanner();
			break;
		case 3:
			closeBanner();
			break;
		}
		return backData;
	}

	@Override
	public int getType() {
		return TYPE_AD;
	}
}
