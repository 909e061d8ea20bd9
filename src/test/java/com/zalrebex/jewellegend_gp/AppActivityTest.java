/*
 * Robolectric tests of the JNI plumbing. Ad commands reach the activity's ad methods, SDK_jni
 * callbacks reach the game as records stamped with the SDK type, and JniManage hands each call a
 * fresh record and returns its current listener's answer. Because JniManage is a singleton, the
 * test that swaps its listener restores the JNI hub afterwards.
 */
package com.zalrebex.jewellegend_gp;

import static com.zalrebex.jewellegend_gp.Console.call;
import static com.zalrebex.jewellegend_gp.Console.describe;
import static com.zalrebex.jewellegend_gp.Console.lastLog;
import static com.zalrebex.jewellegend_gp.Console.start;
import static com.zalrebex.jni.JniBase.TYPE_AD;
import static com.zalrebex.jni.JniBase.TYPE_SDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalrebex.jni.JNI;
import com.zalrebex.jni.SDK_jni;
import com.zalrebex.jniutil.JNI_DATA;
import com.zalrebex.jniutil.JniListener;
import com.zalrebex.jniutil.JniManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @After
    public void restoreListener() {
        // Puts the JNI hub back as listener, since the last test replaces it and the singleton's
        // state would otherwise carry into later tests.
        JniManage.getInstance().setListener(JNI.getInstance());
    }

    static JNI_DATA record(int type, int cmd, String str1) {
        JNI_DATA d = new JNI_DATA();
        d.type = type;
        d.cmd = cmd;
        d.str1 = str1;
        return d;
    }

    /**
     * Fills all 17 slots with distinct values (type 9, cmd 4, bool1, bool3 and bool5 true, ints 1
     * to 5, strings a to e), so a slot that was dropped or swapped changes describe's output.
     */
    static JNI_DATA allSlots() {
        JNI_DATA d = record(9, 4, "a");
        d.bool1 = d.bool3 = d.bool5 = true;
        d.int1 = 1;
        d.int2 = 2;
        d.int3 = 3;
        d.int4 = 4;
        d.int5 = 5;
        d.str2 = "b";
        d.str3 = "c";
        d.str4 = "d";
        d.str5 = "e";
        return d;
    }

    @Test
    public void adCommandsReachTheAdStandInAndAnUnknownTypeGetsAnEmptyRecord() throws Exception {
        start(false);
        String[] shown = {"interstitial shown", "banner shown", "banner closed"};
        // Commands 1, 2 and 3 map in order to the interstitial, banner shown and banner closed log
        // lines, and each returns an all-default record.
        for (int cmd = 1; cmd <= 3; cmd++) {
            JNI_DATA back = call(TYPE_AD, cmd, "", "", "");
            assertEquals("ad stand-in: " + shown[cmd - 1], lastLog("Cocos2dxActivity"));
            assertEquals(describe(new JNI_DATA()), describe(back));
        }
        // Type 9 has no registered bridge, yet the call still returns an all-default record rather
        // than null.
        assertEquals(describe(new JNI_DATA()), describe(call(9, 1, "x", "", "")));
    }

    @Test
    public void callbacksReachTheGameWithTheBridgesTypeAndAll17Slots() throws Exception {
        start(false);
        JNI_DATA want = record(TYPE_SDK, 1, "ready");
        want.int1 = 7;
        // callbackInit puts its number in int1 and its text in str1 under command 1; callbackLogin
        // uses command 2.
        SDK_jni.getInstance().callbackInit(7, "ready");
        assertEquals("callback " + describe(want), lastLog("Game"));
        want = record(TYPE_SDK, 2, "player");
        SDK_jni.getInstance().callbackLogin(0, "player");
        assertEquals("callback " + describe(want), lastLog("Game"));

        JNI_DATA all = allSlots();
        JNI_DATA back = SDK_jni.getInstance().callback(all);
        // callback writes the SDK type into the passed record itself, overwriting its 9, and
        // returns a record with the same 17 values.
        assertEquals(TYPE_SDK, all.type);
        assertEquals(describe(all), describe(back));
    }

    @Test
    public void jniManageHandsTheLatestListenerAFreshRecordAndReturnsItsAnswer() throws Exception {
        final List<JNI_DATA> got = new ArrayList<JNI_DATA>();
        final JNI_DATA[] answer = {new JNI_DATA()};
        // This listener throws if called, proving that setListener replaces it rather than adding
        // to it.
        JniManage.getInstance().setListener(new JniListener() {
            public JNI_DATA call(JNI_DATA data) {
                throw new AssertionError("replaced listener called");
            }
        });
        JniManage.getInstance().setListener(new JniListener() {
            public JNI_DATA call(JNI_DATA data) {
                got.add(data);
                return answer[0];
            }
        });
        // Argument order is type, cmd, five booleans, five ints and five strings, matching
        // allSlots.
        JNI_DATA first = JniManage.getInstance().call(9, 4, true, false, true, false, true, 1, 2, 3, 4, 5,
                "a", "b", "c", "d", "e");
        assertSame(answer[0], first);
        assertEquals(describe(allSlots()), describe(got.get(0)));
        // A null answer from the listener comes back from call as null.
        answer[0] = null;
        assertNull(call(9, 5, "", "", ""));
        // Each call builds a new record, so the listener never sees a reused one.
        assertNotSame(got.get(0), got.get(1));
        assertEquals(describe(record(9, 5, "")), describe(got.get(1)));
    }
}
