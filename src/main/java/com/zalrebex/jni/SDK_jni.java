/*
 * Handles SDK-type native calls by mapping cmd 1 to 15 in call onto account, shop and purchase
 * methods, and sends results back through callbackInit, callbackLogin and callbackBay, which
 * InappBilling uses to report Play billing outcomes. Methods returning JNI_DATA give their reply
 * to call, which returns it to native code; the other methods leave the reply as an empty
 * JNI_DATA.
 */
package com.zalrebex.jni;

import com.zalrebex.jniutil.JNI_DATA;

public class SDK_jni extends JniBase {
	private static SDK_jni instance;

	public static SDK_jni getInstance() {
		if (instance == null) {
			instance = new SDK_jni();
		}
		return instance;
	}

	private SDK_jni() {
	}

	/**
	 * 初始化
	 */
	public void init() {
	}

	/**
	 * 登录
	 */
	public void login() {
	}

	/**
	 * 退出
	 */
	public void logout() {
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
	}

	/**
	 * 购买
	 * 
	 * @param data
	 */
	public void buy(JNI_DATA data) {
		String orderId = data.str1;
		String goodInputId = data.str2;
	}

	/**
	 * 购买
	 * 
	 * @param data
	 */
	public void buy_inappbilling(JNI_DATA data) {
		String orderId = data.str1;
		String goodInputId = data.str2;
	}

	/**
	 * 是否显示礼包页面
	 * 
	 * @return
	 */
	public JNI_DATA isShowShop() {
		JNI_DATA backData = new JNI_DATA();

		return backData;
	}

	/**
	 * 获取会话ID
	 * 
	 * @return
	 */
	public JNI_DATA getSession() {
		JNI_DATA backData = new JNI_DATA();

		return backData;
	}

	/**
	 * 显示游戏社区
	 */
	public void showGameCommunity() {
	}

	/**
	 * 显示论坛
	 */
	public void showBBS() {
	}

	/**
	 * 判断有没有登录
	 * 
	 * @return
	 */
	public JNI_DATA isHaveLogin() {
		JNI_DATA backData = new JNI_DATA();
		return backData;
	}

	/**
	 * 购买
	 * 
	 * @param data
	 */
	public void buyByOrderId(JNI_DATA data) {
		int countId = data.int1;
		int serverId = data.int2;
		String orderId = data.str1;
	}

	/**
	 * 显示反馈
	 */
	public void showSdkFeedback() {
	}

	/**
	 * 退出游戏
	 */
	public void exitGame() {
	}

	/**
	 * 显示退出dialog
	 */
	public void showExitGameDialog() {
	}

	/**
	 * 返回初始化信息
	 */
	public void callbackInit(int code, String msg) {
		// Sends cmd 1 with int1 as the code and str1 as the message; the type set here is replaced
		// by TYPE_SDK when JniBase.callback runs.
		JNI_DATA data = new JNI_DATA();
		data.type = 10;
		data.cmd = 1;
		data.int1 = code;
		data.str1 = msg;
		callback(data);
	}

	/**
	 * 返回登录信息
	 * 
	 * @param code
	 * @param msg
	 *            登录结果
	 */
	public void callbackLogin(int code, String msg) {
		// Same layout as callbackInit, but with cmd 2.
		JNI_DATA data = new JNI_DATA();
		data.type = 10;
		data.cmd = 2;
		data.int1 = code;
		data.str1 = msg;
		callback(data);
	}

	/**
	 * 返回支付 SKU
	 * @param sku
	 * @param success
	 */
	public void callbackBay(String sku, boolean success) {
		// Sends cmd 5 with str1 the SKU and bool1 the outcome; InappBilling calls it with false
		// when billing setup is not done, and from its consume listener.
		JNI_DATA data = new JNI_DATA();
		data.type = 10;
		data.cmd = 5;
		data.str1 = sku;
		data.bool1 = success;
		callback(data);
	}

	@Override
	public JNI_DATA call(JNI_DATA data) {
		JNI_DATA backData = new JNI_DATA();
		// Only cmd 6, 7 and 10 replace the reply; any other cmd, including unlisted ones, returns
		// the empty JNI_DATA.
		switch (data.cmd) {
		case 1:
			init();
			break;
		case 2:
			login();
			break;
		case 3:
			logout();
			break;
		case 4:
			exit();
			break;
		case 5:
			buy(data);
			break;
		case 6:
			backData = isShowShop();
			break;
		case 7:
			backData = getSession();
			break;
		case 8:
			showGameCommunity();
			break;
		case 9:
			showBBS();
			break;
		case 10:
			backData = isHaveLogin();
			break;
		case 11:
			buyByOrderId(data);
			break;
		case 12:
			showSdkFeedback();
			break;
		case 13:
			exitGame();
			break;
		case 14:
			showExitGameDialog();
			break;
		case 15:
			buy_inappbilling(data);
			break;
		}
		return backData;
	}

	@Override
	public int getType() {
		return TYPE_SDK;
	}
}
