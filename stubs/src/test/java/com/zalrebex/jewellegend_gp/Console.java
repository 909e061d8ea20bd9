/*
 * The console: the app under Robolectric (the Android host's stand-in), Google Play's billing
 * stand-in bound. Each line "type cmd [str1 [str2 [str3]]]" goes to JniManage.call as the game
 * sends it; it prints the returned record, the Log lines, a purchase screen (answered by the
 * stand-in: not paid) and any alert. The tests share its helpers.
 */
package com.zalrebex.jewellegend_gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.zalrebex.jniutil.JNI_DATA;
import com.zalrebex.jniutil.JniManage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Console {
    static AlertDialog lastAlert;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the app, with Google Play's billing stand-in bound when billing is true. */
    public static ActivityController<AppActivity> start(boolean billing) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (billing) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                    new ComponentName("com.android.vending", "InAppBillingService"), new BillingServiceStandIn(app));
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        alert();
        return controller;
    }

    /** Runs the main looper for a while; the message of an alert that opened meanwhile, or null. */
    public static String alert() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != lastAlert) {
                lastAlert = dialog;
                return shadowOf(dialog).getMessage().toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The record's 17 slots, as the native stand-in logs them. */
    public static String describe(JNI_DATA d) throws IllegalAccessException {
        if (d == null) {
            return "null";
        }
        StringBuilder s = new StringBuilder();
        for (Field f : JNI_DATA.class.getFields()) {
            s.append(s.length() == 0 ? "" : " ").append(f.getName()).append('=').append(f.get(d));
        }
        return s.toString();
    }

    /** Calls JniManage as the game's native code does. */
    public static JNI_DATA call(int type, int cmd, String str1, String str2, String str3) {
        return JniManage.getInstance().call(type, cmd, false, false, false, false, false, 0, 0, 0, 0, 0,
                str1, str2, str3, "", "");
    }

    /** The last Log line of a tag. */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller = start(true);
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentSenderRequest lastScreen = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = Arrays.copyOf(line.trim().split("\\s+"), 5);
            JNI_DATA back;
            try {
                back = call(Integer.parseInt(w[0]), Integer.parseInt(w[1]),
                        w[2] == null ? "" : w[2], w[3] == null ? "" : w[3], w[4] == null ? "" : w[4]);
            } catch (NumberFormatException e) {
                System.out.println("usage: type cmd [str1 [str2 [str3]]]");
                continue;
            }
            System.out.println("returned: " + describe(back));
            ShadowActivity.IntentSenderRequest screen = activity.getLastIntentSenderRequest();
            if (screen != null && screen != lastScreen) {
                lastScreen = screen;
                System.out.println("purchase screen started, request code " + screen.requestCode
                        + "; Google Play's stand-in answers: not paid");
                activity.callOnActivityResult(screen.requestCode, BillingServiceStandIn.SCREEN_RESULT,
                        BillingServiceStandIn.screenAnswer());
            }
            String alert = alert();
            if (alert != null) {
                System.out.println("alert: " + alert);
            }
        }
        controller.pause().stop().destroy();
    }
}
