/*
 * Robolectric tests of the buy path, from the game's JNI call to the alert and the callback record
 * the game logs. buy starts the app with or without the billing service bound and sends the
 * purchase command. The tests then answer the purchase screen, feed activity results directly, or
 * call InappBilling's purchase listener to reach each outcome.
 */
package com.zalrebex.inappbilling;

import static com.zalrebex.jewellegend_gp.Console.alert;
import static com.zalrebex.jewellegend_gp.Console.call;
import static com.zalrebex.jewellegend_gp.Console.describe;
import static com.zalrebex.jewellegend_gp.Console.lastLog;
import static com.zalrebex.jewellegend_gp.Console.start;
import static com.zalrebex.jni.JniBase.TYPE_360SDK;
import static com.zalrebex.jni.JniBase.TYPE_SDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;
import com.zalrebex.inappbilling.util.IabHelper;
import com.zalrebex.inappbilling.util.IabResult;
import com.zalrebex.inappbilling.util.Purchase;
import com.zalrebex.jewellegend_gp.AppActivity;
import com.zalrebex.jniutil.JNI_DATA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InappBillingTest {
    /**
     * The alert text expected for every failed purchase.
     */
    static final String FAILED = "Purchase failed, please try again later.";
    static final String PAID = "{\"productId\":\"gems_100\",\"developerPayload\":\"com.zalrebex.jewellegend_gp\"}";
    ActivityController<AppActivity> app;
    ShadowActivity activity;

    /**
     * Sends type 360SDK command 1 with "order-1" as str1 and the sku "gems_100" as str2.
     */
    void buy(boolean billing) throws Exception {
        app = start(billing);
        activity = shadowOf(app.get());
        call(TYPE_360SDK, 1, "order-1", "gems_100", "");
    }

    /**
     * Builds the "callback ..." line the game logs under the Game tag, with str1 set to the sku
     * and bool1 set to the success flag.
     */
    static String gameGot(int type, int cmd, boolean success) throws Exception {
        JNI_DATA want = new JNI_DATA();
        want.type = type;
        want.cmd = cmd;
        want.bool1 = success;
        want.str1 = "gems_100";
        return "callback " + describe(want);
    }

    @Test
    public void unpaidPurchaseScreenFailsTheBuy() throws Exception {
        buy(true);
        ShadowActivity.IntentSenderRequest screen = activity.getLastIntentSenderRequest();
        assertEquals(InappBilling.RC_REQUEST, screen.requestCode);
        // Sending the request starts the purchase screen activity, whose extras carry the sku and
        // payload given to getBuyIntent.
        screen.send();
        Intent shown = activity.getNextStartedActivity();
        assertEquals("gems_100", shown.getStringExtra("sku"));
        assertEquals("com.zalrebex.jewellegend_gp", shown.getStringExtra("developerPayload"));
        // RESULT_CANCELED with response 1 takes handleActivityResult's first branch and keeps code
        // 1, so the failure alert and a false callback follow.
        activity.callOnActivityResult(InappBilling.RC_REQUEST, BillingServiceStandIn.SCREEN_RESULT, BillingServiceStandIn.screenAnswer());
        assertEquals(FAILED, alert());
        assertEquals(gameGot(TYPE_360SDK, 1, false), lastLog("Game"));
    }

    @Test
    public void buyBeforeSetupIsDoneGivesTheGooglePlayAlert() throws Exception {
        // With no billing service bound, setup never succeeds; the buy fails with the alert
        // mentioning google play and an SDK-type command 5 callback rather than the 360SDK one.
        buy(false);
        assertTrue(alert().contains("google play"));
        assertEquals(gameGot(TYPE_SDK, 5, false), lastLog("Game"));
    }

    @Test
    public void onlyASignedPurchaseWithTheSentPayloadSucceeds() throws Exception {
        buy(true);
        // With RESULT_OK and response 0, the outcome depends on verifyPurchase; the failure alert
        // shows this signature does not verify.
        activity.callOnActivityResult(InappBilling.RC_REQUEST, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PAID).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertEquals(FAILED, alert());
        assertEquals(gameGot(TYPE_360SDK, 1, false), lastLog("Game"));

        InappBilling.getInstance().mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(PAID));
        assertEquals("Purchase success!", alert());
        assertEquals(gameGot(TYPE_360SDK, 1, true), lastLog("Game"));
        InappBilling.getInstance().mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(PAID.replace("com.zalrebex", "other")));
        assertEquals(FAILED, alert());
        assertEquals(gameGot(TYPE_360SDK, 1, false), lastLog("Game"));
    }

    @Test
    public void onlyThePurchaseRequestIsHandledAndNothingAfterTeardown() throws Exception {
        buy(true);
        // Request code 1 is not RC_REQUEST, so the result is not claimed.
        assertFalse(InappBilling.getInstance().onActivityResult(1, Activity.RESULT_OK, null));
        // Destroying the activity runs InappBilling.onDestroy, after which even RC_REQUEST is not
        // claimed.
        app.pause().stop().destroy();
        assertFalse(InappBilling.getInstance().onActivityResult(InappBilling.RC_REQUEST, Activity.RESULT_OK, null));
    }
}
