/*
 * Game activity that, after the base onCreate, registers three bridges with the JNI hub and
 * initialises InappBilling. It offers activity results to billing first and shuts billing down
 * before the base onDestroy.
 */
package com.zalrebex.jewellegend_gp;

import android.content.Intent;
import android.os.Bundle;

import com.zalrebex.inappbilling.InappBilling;
import com.zalrebex.jni.AD_jni;
import com.zalrebex.jni.JNI;
import com.zalrebex.jni.Jni360SDK;
import com.zalrebex.jni.SDK_jni;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: registers the bridges with JNI and starts Google Play billing.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JNI.getInstance().add(AD_jni.getInstance());
		JNI.getInstance().add(Jni360SDK.getInstance());
		JNI.getInstance().add(SDK_jni.getInstance());
		InappBilling.getInstance().init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that InappBilling does not claim reach the base class, so the purchase
		// request code is handled once.
		if (!InappBilling.getInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		InappBilling.getInstance().onDestroy();
		super.onDestroy();
	}
}
