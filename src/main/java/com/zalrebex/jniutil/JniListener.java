/*
 * Java-side handler that takes a JNI_DATA and returns the reply.
 */
package com.zalrebex.jniutil;

public abstract class JniListener {

    public abstract JNI_DATA call(JNI_DATA jniData);

}
