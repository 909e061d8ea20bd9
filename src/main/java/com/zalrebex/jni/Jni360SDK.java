/*
 * Bridges native purchase requests to Google Play billing: cmd 1 starts InappBilling.buy, and
 * InappBilling reports the outcome through callbackBuy, which sends cmd 1 back to native code
 * tagged TYPE_360SDK.
 */
package com.zalrebex.jni;

import com.zalrebex.inappbilling.InappBilling;
import com.zalrebex.jniutil.JNI_DATA;

/**
 * 360相关的jni接口
 */
public class Jni360SDK extends JniBase {
	private static Jni360SDK instance;
	
	public static Jni360SDK getInstance() {
		if (instance == null) {
			instance = new Jni360SDK();
		}
		return instance;
	}
	
	private Jni360SDK() {
	}
	
	/**
	 * 通过GooglePlay购买
	 *
	 * @param data
	 */
	public void buy(JNI_DATA data) {
		// str2 becomes the SKU; the package name is sent as developer payload, which InappBilling
		// later compares against the purchase's payload.
		String orderId = data.str1;
		String goodInputId = data.str2;
		String useInternal = data.str3;
		//调用GooglePlay购买

		 InappBilling.getInstance().buy("com.zalrebex.jewellegend_gp", goodInputId);
	}
	
	/**
	 * 购买成功失败回调
	 * @param success
	 * @param goodInputId
	 * @param money
	 */
	public void callbackBuy(boolean success, String goodInputId, String money) {
		// Reply layout: bool1 is success, str1 the SKU, str2 the money (empty when sent from
		// InappBilling).
		JNI_DATA backData = new JNI_DATA();
		backData.cmd = 1;
		backData.bool1 = success;
		backData.str1 = goodInputId;
		backData.str2 = money;
		callback(backData);
	}
	
	
	@Override
	public JNI_DATA call(JNI_DATA data) {
		JNI_DATA backData = new JNI_DATA();
		switch (data.cmd) {
			case 1:
				buy(data);
				break;
		}
		return backData;
	}
	
	@Override
	public int getType() {
		return TYPE_360SDK;
	}
}
