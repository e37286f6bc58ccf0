/*
 * Wraps the anjlab BillingProcessor for in-app purchases and subscriptions, and reports the
 * results through signal dispatchers and analytics events. Call setLicenseKey before init, because
 * init builds the processor from the stored key. purchase records the uid, the activity context
 * and the product id, then starts either a subscription or a one-time purchase depending on the
 * "user_subscription_" prefix. The billing callback then stores the transaction and, for
 * subscriptions, posts its details to a remote endpoint on an AsyncTask, which reads the fields
 * that purchase set.
 */
package com.ye.googlewrapper.biling;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ye.activity.BaseActivity;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.biling.signals.BillingInitialized;
import com.ye.googlewrapper.biling.signals.PurchaseHistoryRestoredSignal;
import com.ye.googlewrapper.biling.signals.PurchaseSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingService implements SingleTon {

    private BillingProcessor billingProcessor;
    private String key;
    /**
     * Dispatcher objects that the handler callbacks call to notify the billing listeners.
     */
    private PurchaseSignal purchaseSignal = (PurchaseSignal) SignalsBag.inject(PurchaseSignal.class).dispatcher;
    private PurchaseHistoryRestoredSignal purchaseHistoryRestoredSignal = (PurchaseHistoryRestoredSignal) SignalsBag.inject(PurchaseHistoryRestoredSignal.class).dispatcher;
    private BillingInitialized billingInitialized = (BillingInitialized) SignalsBag.inject(BillingInitialized.class).dispatcher;

    /**
     * Must be set before init, since the processor is built with whatever key is stored at that
     * moment.
     */
    public void setLicenseKey(String key) {
        this.key = key;
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Builds a new processor on every call, replacing any earlier one, and passes the activity and
     * processor to ActivityListener.register.
     */
    public void init(BaseActivity baseActivity) {
        billingProcessor = new BillingProcessor(baseActivity, key, handler);
        new ActivityListener().register(baseActivity, billingProcessor);
    }

    private BillingProcessor.IBillingHandler handler = new BillingProcessor.IBillingHandler() {
        private Logger logger = Logger.create("billing");

        @Override
        public void onBillingInitialized() {
            logger.d("onBillingInitialized");
            // The owned-purchase refresh is requested before listeners are told that billing is
            // ready.
            getBillingProcessor().loadOwnedPurchasesFromGoogle();
            billingInitialized.onBillingInitialized();
        }

        @Override
        public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
            // Stored before the upload starts, because PostSubscriptionDetails reads this field on
            // its background thread.
            details = transactionDetails;
            purchaseSignal.onPurchase(productId, details);
            // Same prefix rule as purchase(): for example "user_subscription_monthly" is uploaded,
            // while any other id is not.
            if (productId.startsWith("user_subscription_"))
                new PostSubscriptionDetails().execute();
            new AnalyticsEventBuilder()
                    .setCategory("buy")
                    .setAction("success")
                    .setLabel(productId)
                    .execute();
            getBillingProcessor().loadOwnedPurchasesFromGoogle();
            logger.d("onProductPurchased", productId, details);
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            // Every error code takes the default branch: it is logged and sent as a buy/error
            // event labelled with the code, so code 3 gives the label "3".
            switch (errorCode) {
                default:
                    logger.w(error, "onBillingError", errorCode);
                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setCategory("buy")
                            .setAction("error")
                            .setLabel(errorCode + "");
                    // A null error still produces the event, only without the message and type
                    // values.
                    if (error != null) {
                        analyticsEventBuilder = analyticsEventBuilder.addValue("message", error.getMessage());
                        analyticsEventBuilder.addValue("type", error.getClass().getSimpleName());
                    }
                    analyticsEventBuilder.execute();
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
            purchaseHistoryRestoredSignal.onRestore();
            logger.d("onPurchaseHistoryRestored");
        }
    };

    /**
     * State handed from purchase() to the handler and the upload task; each later purchase
     * overwrites it.
     */
    Context context;
    TransactionDetails details;
    ProgressDialog pd;
    String productId, uid, subscriptionType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Requires init to have run, since billingProcessor is null before that.
     */
    public boolean isSubScribe(String id) {
        return billingProcessor.isSubscribed(id);
    }

    /**
     * Records the uid, the activity and the id for a later upload, logs a buy/request event, then
     * chooses subscribe or purchase by the id prefix.
     */
    public void purchase(Activity activity, final String subId, String uid) {
        this.uid = uid;
        context = activity;
        subscriptionType = subId;
        setProductId(subId);
        new AnalyticsEventBuilder()
                .setCategory("buy")
                .setAction("request")
                .setLabel(subId)
                .execute();
        if (subId.startsWith("user_subscription_"))
            getBillingProcessor().subscribe(activity, subId);
        else
            getBillingProcessor().purchase(activity, subId);
    }

    public class PostSubscriptionDetails extends AsyncTask<String,Integer,String>
    {
        public PostSubscriptionDetails() {
            // The dialog is built at construction time on the context that purchase() stored, so
            // purchase must run first.
            pd = new ProgressDialog(context);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; params is ignored and the body is built from the service
            // fields.
            String data = postMethod();
            return data;
        }
        /**
         * Runs on the main thread after the post; it logs the response and closes the dialog.
         */
        protected void onPostExecute(String data) {
            Log.e("call", "onPostExecute");
            Log.e("response", data);
            pd.dismiss();

        }
        public String postMethod() {
            Log.e("call", "postMethod");
            URL url;
            try {
                url = new URL("https://api.vendor.example/v1/mobile/post/subscription-details?");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                url = null;
            }
            // Set post data
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("user_id", uid);
            params.put("purchase_date", details.purchaseTime);
            params.put("subscription_type", subscriptionType);
            params.put("payment_status", "sucess");
            params.put("subscription_status", "active");
            params.put("order_id", details.orderId);
            params.put("purchase_token", details.purchaseToken);
            params.put("purchaseinfo", "purchaseInfo");

            byte[] postDataBytes = new byte[0];
            Log.e("params", "" + params.keySet());
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() != 0) {
                    builder.append('&');
                }
                try {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    builder.append('=');
                    // Values pass through String.valueOf, so a null uid is sent as the text
                    // "null".
                    builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    // Re-encoded after every pair, so after the loop it holds the whole body, such
                    // as user_id=42&purchase_date=....
                    postDataBytes = builder.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            Reader in = null;
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                httpURLConnection.setDoOutput(true);
                // Writing the body and then calling getInputStream sends the request; a failure in
                // either step leaves in as null.
                httpURLConnection.getOutputStream().write(postDataBytes);

                in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            StringBuilder builders = new StringBuilder();
            // No response to read when the connection failed
            if (in != null) {
                try {
                    // Reads one character at a time until the end of the stream.
                    for (int c; (c = in.read()) >= 0; builders.append((char) c)) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Empty when no response stream was opened, and only part of the text if reading
            // stopped on an error.
            return builders.toString();
        }
    }
}
