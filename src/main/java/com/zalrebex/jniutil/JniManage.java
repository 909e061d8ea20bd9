/*
 * Routes messages both ways between Java and native code as JNI_DATA records. call packs seventeen
 * arguments into a new JNI_DATA, hands it to the one registered JniListener and returns its reply.
 * callback unpacks a JNI_DATA into the same seventeen values and passes them to the native
 * callback overload. setListener must be called before call is used.
 */
package com.zalrebex.jniutil;

public class JniManage {

    private JniListener listener;

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * listener.
     */
    private static JniManage instance = null;

    public static JniManage getInstance()
    {
        if(instance == null) {
            instance = new JniManage();
        }
        return instance;
    }

    public void setListener(JniListener lis)
    {
        listener = lis;
    }

    public JniListener getListener()
    {
        return listener;
    }


    /**
     * Copies each argument into a fresh record. A null string argument replaces the empty-string
     * default.
     */
    public JNI_DATA call(int type, int cmd, boolean bool1, boolean bool2, boolean bool3, boolean bool4, boolean bool5,
                         int int1, int int2, int int3, int int4, int int5,
                         String str1, String str2, String str3, String str4, String str5)
    {
        JNI_DATA jniData = new JNI_DATA();

        jniData.type = type;
        jniData.cmd = cmd;

        jniData.bool1 = bool1;
        jniData.bool2 = bool2;
        jniData.bool3 = bool3;
        jniData.bool4 = bool4;
        jniData.bool5 = bool5;

        jniData.int1 = int1;
        jniData.int2 = int2;
        jniData.int3 = int3;
        jniData.int4 = int4;
        jniData.int5 = int5;

        jniData.str1 = str1;
        jniData.str2 = str2;
        jniData.str3 = str3;
        jniData.str4 = str4;
        jniData.str5 = str5;

        // Throws NullPointerException if no listener has been set.
        return listener.call(jniData);
    }

    /**
     * Flattens the record so the native overload gets plain arguments in the same order that call
     * takes them.
     */
    public JNI_DATA callback(JNI_DATA jniData)
    {

        int type = jniData.type;
        int cmd = jniData.cmd;

        boolean bool1 = jniData.bool1;
        boolean bool2 = jniData.bool2;
        boolean bool3 = jniData.bool3;
        boolean bool4 = jniData.bool4;
        boolean bool5 = jniData.bool5;

        int int1 = jniData.int1;
        int int2 = jniData.int2;
        int int3 = jniData.int3;
        int int4 = jniData.int4;
        int int5 = jniData.int5;

        String str1 = jniData.str1;
        String str2 = jniData.str2;
        String str3 = jniData.str3;
        String str4 = jniData.str4;
        String str5 = jniData.str5;

        return callback(type, cmd, bool1, bool2, bool3, bool4, bool5,
                int1, int2, int3, int4, int5, str1, str2, str3, str4, str5);
    }


    public native JNI_DATA callback(int type, int cmd, boolean bool1, boolean bool2, boolean bool3, boolean bool4, boolean bool5,
                                    int int1, int int2, int int3, int int4, int int5,
                                    String str1, String str2, String str3, String str4, String str5);



}
