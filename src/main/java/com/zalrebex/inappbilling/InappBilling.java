package com.zalrebex.inappbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zalrebex.inappbilling.util.IabHelper;
import com.zalrebex.inappbilling.util.IabResult;
import com.zalrebex.inappbilling.util.Inventory;
import com.zalrebex.inappbilling.util.Purchase;
import com.zalrebex.jni.Jni360SDK;
import com.zalrebex.jni.SDK_jni;

public class InappBilling {
    private static InappBilling instance;
    private Context sContext;
    static String SKU = "null";

    public static InappBilling getInstance() {
        if (instance == null) {
            instance = new InappBilling();
        }
        return instance;
    }

    // Debug tag, for logging
    static final String TAG = "InappBilling";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;

    // Developer payload sent with the current purchase request
    String mPayload;

    /**
     * 初始化应用内购买
     */
    public void init(Context context) {
        sContext = context;

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        Log.d(TAG, "创建 IAB helper.");
        mHelper = new IabHelper(sContext, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set
        // this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "开始初始化数据 Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "1.操作完成.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "有一个问题请设置 in-app billing:" + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                Log.d(TAG, "2.初始化in-app biling成功. 查询我们已购买的物品.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            Log.d(TAG, "3.查询操作完成.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "4.查詢購買過的產品失敗:" + result);
                return;
            }

            Log.d(TAG, "5.查询成功.");

            Purchase premiumPurchase = inventory.getPurchase("");
            if (premiumPurchase != null
                    && verifyDeveloperPayload(premiumPurchase)) {
            }
            Log.d(TAG, "6.查询完成.");
        }
    };

    Handler handler = new Handler();

    // User clicked the buy button
    public void buy(final String payload, final String sku) {
        SKU = sku;
        mPayload = payload;
        Log.d(TAG, "7.用户点击购买按钮开始购买.");

        if (!mHelper.isSetupDone()) {
            alert("谷歌商店计费账单功能暂不提供，请尝试更新您的google play到最新版本，您可以正常游戏但是无法进行游戏内商品购买。");
            SDK_jni.getInstance().callbackBay(SKU, false);
        } else {
            mHelper.launchPurchaseFlow((Activity) sContext, sku,
                    RC_REQUEST, mPurchaseFinishedListener, payload);
        }// 购买结果由mPurchaseFinishedListener回调处理

    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "消耗操作完成. 产品为: " + purchase + ", 结果: " + result);

            if (mHelper == null)
                return;

            if (result.isSuccess()) {
                Log.d(TAG, "消费成功.");
                SDK_jni.getInstance().callbackBay(SKU, true);
                alert("Purchase success!");

            } else {
                SDK_jni.getInstance().callbackBay(SKU, false);
                alert("Purchase failed, please try again later.");
                Log.d(TAG, "消费错误:" + result);
            }

            Log.d(TAG, "结束消费流.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "8.购买回调处理: " + result + ", 产品: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;
            if (result.isFailure())
            {
                alert("Purchase failed, please try again later.");
                Log.d(TAG, "9.购买失败:" + result);
                Jni360SDK.getInstance().callbackBuy(false, SKU, "");
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                alert("Purchase failed, please try again later.");
                Jni360SDK.getInstance().callbackBuy(false, SKU, "");
                Log.d(TAG, "10.购买失败. 验证不通过.");
                return;
            }

            if (result.isSuccess()) {
                Log.d(TAG, "11.购买成功.");

                Jni360SDK.getInstance().callbackBuy(true, SKU, "");

                alert("Purchase success!");
            }
        }
    };

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);
        if (mHelper == null)
            return false;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

            // not handled by the helper
            return false;
        } else {
            Log.d(TAG, "12.onActivityResult 结果已被IABUtil处理.");

            return true;
        }
    }

    // A purchase is accepted only if its payload matches the one sent with the request
    boolean verifyDeveloperPayload(Purchase p) {
        if (p == null)
            return false;
        String payload = p.getDeveloperPayload();
        return payload != null && payload.equals(mPayload);
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void onDestroy() {
        Log.d(TAG, "销毁 iab helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    void alert(final String message) {
        new Thread() {
            public void run() {
                Runnable myTask = new Runnable() {
                    public void run() {
                        AlertDialog.Builder bld = new AlertDialog.Builder(
                                sContext);
                        bld.setMessage(message);
                        bld.setNeutralButton("OK", null);
                        bld.create().show();
                    }
                };
                handler.post(myTask);
            }
        }.start();
    }

    void saveData() {
    }

    void loadData() {
    }

}
