/*
 * Subscription purchase screen. It picks a layout by tablet size and wires the monthly and yearly
 * rows to BillingService purchases that pass the stored user id. It also loads both subscription
 * prices in an AsyncTask to fill the two price labels. On each resume it hands its toolbar to
 * ToolBarChangedSignal, and it answers ShowBuyCoinsSignal.onShow by calling replaceScreen.
 */
package com.evlalio.your_voice.vip.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.SkuDetails;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.vip.view.signals.ShowBuyCoinsSignal;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.scoregame.utils.Sizes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VipScreen extends BaseScreen implements ShowBuyCoinsSignal {

    /**
     * The dispatcher from SignalsBag is cast to the signal interface, so calling onToolBarChanged
     * on it sends the toolbar to that signal's listeners.
     */
    private ToolBarChangedSignal toolBarChangedSignal=((ToolBarChangedSignal) SignalsBag.inject(ToolBarChangedSignal.class).dispatcher);
    private Toolbar toolBar;



    LinearLayout ll_month,ll_year;
    TextView tv_month_price,tv_year_price;
    SharedPreferences sharedpreferences;
    /**
     * Product id of the most recently tapped plan. It starts as the monthly id and each row click
     * overwrites it before purchasing.
     */
    String subscriptiontype="user_subscription_monthly_2016";
    /**
     * Read from shared preferences in onCreate, or an empty string when no value is stored. It is
     * passed as the third argument of every purchase call.
     */
    String userid;




    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);
    private BillingService billingService = Factory.inject(BillingService.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);


    @Override
    protected void initContentView() {
        // Tablets get the landscape layout file and other devices get the regular one.
        setContentView(Sizes.isTablet() ? R.layout.buy_coins_layout_landscape : R.layout.buy_coins_layout);
    }

    @Override
    protected void onCreate() {
        toolBar = findViewById(R.id.toolbar);
        // Only tablets set an orientation here; other devices keep the default.
        if(Sizes.isTablet()){
            setOrientation(Orientation.PORTRAIT);
        }


        ll_month=findViewById(R.id.ll_month);
        ll_year=findViewById(R.id.ll_year);
        tv_month_price=findViewById(R.id.tv_month_price);
        tv_year_price=findViewById(R.id.tv_year_price);

          // Opens a private preferences file through the inflater's context, then reads the stored
          // user id.
          sharedpreferences = getLayoutInflater().getContext().getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("userid", "");

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());


        ll_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subscriptiontype="user_subscription_monthly_2016";

                // Starts a purchase of the monthly subscription id with the stored user id.
                billingService.purchase(activityContext.getContext(), subscriptiontype, userid);

            }
        });

        ll_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("call","ll_year");
                // The field is set to the yearly id before the purchase call reads it.
                subscriptiontype="user_subscription_yearly_2016";

                billingService.purchase(activityContext.getContext(), subscriptiontype, userid);

            }
        });

        // Price lookup runs in doInBackground. The labels are set in onPostExecute, which
        // AsyncTask runs on the UI thread.
        new MyVideoDetailAshync().execute("");



    }

    @Override
    protected void onConfigurationPLChanged(boolean isLandscape) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so listeners get this screen's toolbar again after returning to
        // it.
        toolBarChangedSignal.onToolBarChanged(toolBar);
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);

    }

    @Override
    public String getScreenName() {
        return "VIP";
    }

    @Override
    public void onShow() {
        // This screen's response to ShowBuyCoinsSignal.onShow.
        replaceScreen();

    }

    @Override
    public void onActresult() {

    }



    /**
     * Non-static inner class, so it can reach the screen's price labels and its priceTask.
     */
    public class MyVideoDetailAshync extends AsyncTask<String, Integer, List<SkuDetails>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SkuDetails> doInBackground(String... strings) {
            // Runs priceTask on the AsyncTask worker thread.
            return priceTask();
        }

        @Override
        protected void onPostExecute(List<SkuDetails> userFollowingModelList) {

            // A null result leaves both price labels unchanged.
            if (userFollowingModelList!=null) {

                for (int i = 0; i < userFollowingModelList.size(); i++) {

                    Log.e("bnmjkl","data is : "+userFollowingModelList.get(i).priceText+"  "+userFollowingModelList.get(i).priceValue+"  "+userFollowingModelList.get(i).currency);
                    // Labels are chosen by list position: index 0 fills the monthly label, and
                    // every later index writes the yearly label, so a third entry would overwrite
                    // it. Example: priceValue 4.99 and currency "USD" gives "4.99 USD".
                    if (i == 0) {

                        tv_month_price.setText(userFollowingModelList.get(i).priceValue+" "+userFollowingModelList.get(i).currency);

                    } else {

                        tv_year_price.setText(userFollowingModelList.get(i).priceValue+" "+userFollowingModelList.get(i).currency);

                    }


                }
            }

        }

    }


    /**
     * Builds the request list, monthly id first and then yearly, and asks BillingService's
     * BillingProcessor for their subscription listing details. It is called from doInBackground.
     */
    private List<SkuDetails> priceTask() {
        List<SkuDetails> priceModelList = null;
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("user_subscription_monthly_2016");
        skuList.add("user_subscription_yearly_2016");
        priceModelList = billingService.getBillingProcessor().getSubscriptionListingDetails(skuList);
        return priceModelList;
    }


}
