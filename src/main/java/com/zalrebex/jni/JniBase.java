/*
 * Base for native-call handlers: subclasses dispatch on data.cmd in call and report through
 * callback, which stamps getType() before forwarding to the JNI given by setListener.
 */
package com.zalrebex.jni;

import com.zalrebex.jniutil.JNI_DATA;

/*
 * 这是jni的父类
 */
public abstract class JniBase {
	public static final int TYPE_SDK = 1;
	public static final int TYPE_AD = 2;
	public static final int TYPE_360SDK = 3;

	private JNI jniListener;

	public abstract JNI_DATA call(JNI_DATA data);

	public abstract int getType();

	public JNI_DATA callback(JNI_DATA data) {
		data.type = getType();
		return jniListener.callback(data);
	}

	public void setListener(JNI listener) {
		this.jniListener = listener;
	}
}
