/*
 * Shows the VideoInfo list returned by VideoSharedPreference.getFavorites in a vertical
 * RecyclerView. onCreate finds the RecyclerView and creates the preference helper. Each onResume
 * then reloads the list and installs a new NotificationAdapter, so the screen reflects changes
 * made while it was away. A ShowNotificationSignal reaches onShow, which brings the screen up
 * through replaceScreen.
 */
package com.evlalio.your_voice.notificationgf.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.adapter.NotificationAdapter;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.notificationgf.view.signals.ShowNotificationSignal;
import com.evlalio.your_voice.service.VideoSharedPreference;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationScreen extends BaseScreen implements ShowNotificationSignal ,SingleTon {

    /**
     * Injected when the screen is constructed, it supplies the Context used for preferences and
     * the layout manager.
     */
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    ImageView img_back;
    SharedPreferences sharedpreferences;

    private RecyclerView recyclerView;
    private NotificationAdapter mAdapter;

    private List<VideoInfo> notificationList = new ArrayList<>();
    VideoSharedPreference preference;


    @Override
    public String getScreenName() {
        return "notification";
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_notificationscreen);
    }

    @Override
    public void onActresult() {

    }

    @Override
    protected void onCreate() {
            sharedpreferences = activityContext.getContext().getSharedPreferences("VIDEOINFO", Context.MODE_PRIVATE);

        recyclerView = (RecyclerView)findViewById(R.id.lst_notification);
        preference=new VideoSharedPreference();

    }

    private void setAdapter(){
        // onCreate must have run first, since this uses both preference and recyclerView.
        notificationList=preference.getFavorites(getLayoutInflater().getContext());
        // A null or empty result installs no adapter, so the view keeps any adapter from an
        // earlier resume.
        if (notificationList != null && notificationList.size() > 0) {
            Log.e("searchnotificationList",""+notificationList);
            mAdapter = new NotificationAdapter(getLayoutInflater().getContext(), notificationList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activityContext.getContext().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);

        }
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);
    }

    @Override
    protected void onConfigurationPLChanged(boolean b) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate rebuilds the list each time the screen comes back
        // to the front.
        setAdapter();
    }

    @Override
    public void onShow() {
        replaceScreen();
    }
}
