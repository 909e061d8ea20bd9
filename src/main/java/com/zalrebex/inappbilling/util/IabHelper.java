/*
 * Connects to Google Play's in-app billing service through a bound service and wraps three of its
 * calls, reporting each outcome to a listener as an IabResult. startSetup binds the service and,
 * once connected, checks for API 3 in-app support, which sets mSetupDone. queryInventoryAsync
 * reads owned purchases on a worker thread and posts the Inventory back to the calling thread.
 * launchPurchaseFlow starts the purchase screen and stores the request code and listener, so that
 * handleActivityResult can later claim the matching result, verify its signature and parse it into
 * a Purchase. dispose unbinds the service and clears that shared state.
 */
package com.zalrebex.inappbilling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play's in-app billing service (API 3, in-app items): setup, owned items, purchase flow.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes this class makes itself, for failures that carry no usable response code from the
     * service.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final String TAG = "IabHelper";
    static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Holds the application context, so that bindService and unbindService both go through the
     * same context and no activity is held.
     */
    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog;
    boolean mSetupDone;
    /**
     * True only when bindService accepted the connection; dispose unbinds only in that case.
     */
    boolean mBound;
    /**
     * Set in onServiceConnected and cleared on disconnect or dispose; launchPurchaseFlow and
     * queryInventoryAsync call it directly.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Set by launchPurchaseFlow and read by handleActivityResult; the listener is null until a
     * flow starts and again after dispose, and in those states no result is claimed.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * The listener is called exactly once per path: at once if binding fails, otherwise from
     * onServiceConnected.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // A null binder is treated as response 3 (billing unavailable), so the
                    // listener still gets a result.
                    int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Only response 0 marks setup done; for example, a 3 leaves mSetupDone false
                    // and the result carries the error message.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful."
                            : "Error checking for billing v3 support.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }
        };
        // setPackage limits the bind to the Play Store package rather than any app that answers
        // the action.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        mBound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * A second call skips unbindService, because mBound is already false.
     */
    public void dispose() {
        logDebug("Disposing.");
        if (mBound) {
            mContext.unbindService(mServiceConn);
        }
        mBound = false;
        mSetupDone = false;
        mService = null;
        mPurchaseListener = null;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // A no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread with a Looper; the listener runs on that thread.
        final Handler handler = new Handler();
        // Captured once, so the worker thread keeps the same reference even if dispose clears
        // mService meanwhile.
        final IInAppBillingService service = mService;
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result;
            try {
                Bundle owned = service.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                // A bundle without RESPONSE_CODE counts as success (see getResponseCode).
                result = new IabResult(getResponseCode(owned), "Inventory refresh.");
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Purchases whose signature fails are skipped without error. A JSONException ends
                // the loop with IABHELPER_BAD_RESPONSE, but inv keeps the purchases added before
                // it. For example, with three items where only the second fails verification, the
                // inventory holds two.
                for (int i = 0; result.isSuccess() && i < data.size(); i++) {
                    if (verifyPurchase(data.get(i), signatures.get(i))) {
                        inv.addPurchase(new Purchase(data.get(i)));
                    }
                }
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data in inventory.");
            }
            // The lambda needs an effectively final copy of result.
            IabResult finalResult = result;
            handler.post(() -> listener.onQueryInventoryFinished(finalResult, inv));
        }).start();
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Constructing buy intent for " + sku);
        try {
            // extraData is sent as the developer payload and comes back inside the signed purchase
            // JSON.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            // On a non-OK response, nothing is stored, so a later activity result for this request
            // code is not claimed.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Both values are stored before the screen starts, because handleActivityResult
            // matches on them when the result arrives.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            // A failed intent send and a RemoteException are both reported as
            // IABHELPER_REMOTE_EXCEPTION, with a null purchase.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Purchase flow failed: " + e), null);
        }
    }

    /**
     * Returns false for another request code, or when no flow is pending, so the caller can pass
     * the result on; true means the result was consumed and the listener called.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // Missing data gives IABHELPER_BAD_RESPONSE, which routes to the failure branch below.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // A failure never reports 0. RESULT_CANCELED with response 1 reports 1, but
        // RESULT_CANCELED with response 0 reports IABHELPER_BAD_RESPONSE.
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
                    "Purchase not completed, result code " + resultCode);
        } else if (!verifyPurchase(purchaseData, signature)) {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
        } else {
            try {
                purchase = new Purchase(purchaseData);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase result: " + result);
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    // Any malformed key, data or signature fails the check
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // A new Signature is built on each call. The key is the X.509-encoded public key
            // decoded from Base64, and the check covers the UTF-8 bytes of the exact JSON string,
            // so any change to that string fails verification.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }

    /**
     * A null bundle, a missing key or a non-numeric value all give 0 (success). Any Number, such
     * as an Integer or a Long, is narrowed with intValue.
     */
    static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
