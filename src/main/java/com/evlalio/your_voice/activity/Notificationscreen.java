/*
 * Lists finished uploads. onCreate sets up a vertical RecyclerView once, and each onResume reads
 * the saved list from VideoSharedPreference and, when it has entries, binds a fresh
 * NotificationAdapter to it.
 */
package com.evlalio.your_voice.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.adapter.NotificationAdapter;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.service.VideoSharedPreference;

import java.util.List;

/**
 * The notification list as an activity (SearchScreen's badge opens it): the finished uploads kept
 * by VideoSharedPreference, as notificationgf's NotificationScreen shows them.
 */
public class Notificationscreen extends AppCompatActivity {

    private RecyclerView recyclerView;
    private VideoSharedPreference preference = new VideoSharedPreference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationscreen);
        recyclerView = (RecyclerView) findViewById(R.id.lst_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume picks up entries saved while another screen was in front.
        List<VideoInfo> notificationList = preference.getFavorites(this);
        // A null or empty list leaves the current adapter in place; on the first resume there is
        // none, so the list stays blank.
        if (notificationList != null && notificationList.size() > 0) {
            recyclerView.setAdapter(new NotificationAdapter(this, notificationList));
        }
    }
}
