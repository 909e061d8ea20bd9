/*
 * Stand-in for the game's native (C++) side of JniManage.callback: it logs the record it gets on
 * one line with android.util.Log and returns a new JNI_DATA holding the same 17 values.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jobject JNICALL Java_com_zalrebex_jniutil_JniManage_callback(JNIEnv *env, jobject self,
        jint type, jint cmd, jboolean b1, jboolean b2, jboolean b3, jboolean b4, jboolean b5,
        jint i1, jint i2, jint i3, jint i4, jint i5,
        jstring s1, jstring s2, jstring s3, jstring s4, jstring s5) {
    const char *names[] = {"type", "cmd", "bool1", "bool2", "bool3", "bool4", "bool5", "int1", "int2",
            "int3", "int4", "int5", "str1", "str2", "str3", "str4", "str5"};
    jint ints[] = {type, cmd, b1, b2, b3, b4, b5, i1, i2, i3, i4, i5};
    jstring strs[] = {s1, s2, s3, s4, s5};
    jclass cls = (*env)->FindClass(env, "com/zalrebex/jniutil/JNI_DATA");
    jobject data = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    char line[4096];
    int n = snprintf(line, sizeof line, "callback");
    for (int i = 0; i < 17 && n < (int) sizeof line; i++) {
        int isBool = i >= 2 && i < 7;
        if (i < 12) {
            jfieldID f = (*env)->GetFieldID(env, cls, names[i], isBool ? "Z" : "I");
            if (isBool) (*env)->SetBooleanField(env, data, f, ints[i]);
            else (*env)->SetIntField(env, data, f, ints[i]);
            n += isBool ? snprintf(line + n, sizeof line - n, " %s=%s", names[i], ints[i] ? "true" : "false")
                    : snprintf(line + n, sizeof line - n, " %s=%d", names[i], ints[i]);
        } else {
            jstring s = strs[i - 12];
            (*env)->SetObjectField(env, data, (*env)->GetFieldID(env, cls, names[i], "Ljava/lang/String;"), s);
            const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
            n += snprintf(line + n, sizeof line - n, " %s=%s", names[i], chars);
            if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
        }
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    (*env)->CallStaticIntMethod(env, log,
            (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
            (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, line));
    return data;
}
