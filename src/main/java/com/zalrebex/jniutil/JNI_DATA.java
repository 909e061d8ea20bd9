/*
 * Carries one message between Java and native code: a type and command code plus five booleans,
 * five ints and five strings, all public and mutable.
 */
package com.zalrebex.jniutil;

public class JNI_DATA {

    public int type = 0;
    public int cmd = 0;

    public boolean bool1 = false;
    public boolean bool2 = false;
    public boolean bool3 = false;
    public boolean bool4 = false;
    public boolean bool5 = false;

    public int int1 = 0;
    public int int2 = 0;
    public int int3 = 0;
    public int int4 = 0;
    public int int5 = 0;

    public String str1 = "";
    public String str2 = "";
    public String str3 = "";
    public String str4 = "";
    public String str5 = "";


}
