package com.evlalio.your_voice.trimmer.view.signals;

import android.content.Intent;

import com.evlalio.your_voice.trimmer.VideoRecorderedPlayerActivity;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;

/**
 * Listener of ShowTrimmerScreen (bound by trimmerRegistrar): opens VideoRecorderedPlayerActivity
 * from the current activity. The trimmer finds the recording itself (the local preview video or
 * the current upload item's file).
 */
public class trimmerScreen implements ShowTrimmerScreen {
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    @Override
    public void onShow() {
        // Needs an activity's context: from the application context, startActivity without
        // FLAG_ACTIVITY_NEW_TASK throws, and here the trimmer opens in the current task.
        activityContext.getContext().startActivity(new Intent(activityContext.getContext(), VideoRecorderedPlayerActivity.class));
    }
}
