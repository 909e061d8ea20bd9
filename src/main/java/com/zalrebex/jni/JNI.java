/*
 * Dispatches calls from native code to registered JniBase handlers by matching data.type against
 * each handler's getType(), and relays handler callbacks back through JniManage. A handler must be
 * registered with add before it can receive calls or send callbacks.
 */
package com.zalrebex.jni;

import com.zalrebex.jniutil.JNI_DATA;
import com.zalrebex.jniutil.JniListener;
import com.zalrebex.jniutil.JniManage;

import java.util.Vector;

/*
 * 当前处理所有c++需要调用的java方法
 */
public class JNI extends JniListener {
	private static JNI instance;
	private Vector<JniBase> list = new Vector<JniBase>(5);

	public JNI() {
		JniManage.getInstance().setListener(this);
	}

	public static JNI getInstance() {
		if (instance == null) {
			instance = new JNI();
		}
		return instance;
	}

	@Override
	public JNI_DATA call(JNI_DATA data) {
		JNI_DATA backData = new JNI_DATA();
		// The first matching handler wins; with no match the empty JNI_DATA is returned.
		for (int i = 0; i < list.size(); i++) {
			JniBase tempJni = list.get(i);
			if (tempJni.getType() == data.type) {
				backData = tempJni.call(data);
				break;
			}
		}
		return backData;
	}

	public JNI_DATA callback(JNI_DATA data) {
		return JniManage.getInstance().callback(data);
	}

	public void add(JniBase jni) {
		jni.setListener(this);
		list.add(jni);
	}
}
