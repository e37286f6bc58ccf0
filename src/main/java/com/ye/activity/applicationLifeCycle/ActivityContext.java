/*
 * Gives other code the most recently created activity that has not yet been destroyed, read from
 * the tail of the activity list kept by _ApplicationLifeCycle. It also inflates layouts and finds
 * the content root through that activity. The answers depend on handleOnCreate and handleOnDestroy
 * having run for each activity.
 */
package com.ye.activity.applicationLifeCycle;

import android.view.View;
import android.view.ViewGroup;

import com.ye.activity.BaseActivity;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;

public class ActivityContext implements SingleTon {
    private static _ApplicationLifeCycle applicationLifeCycle = Factory.inject(_ApplicationLifeCycle.class);
    BaseActivity activity;
    boolean isPreviewScreen;
    public BaseActivity getContext() {
        // peekLast returns null when the list is empty, so inflate needs at least one live
        // activity, while getRootView checks for that case.
        return applicationLifeCycle.baseActivities.peekLast();
    }
    public View inflate(int resource) {
        return inflate(resource, null, false);
    }
    public View inflate(int resource, ViewGroup parent, boolean attachToRoot) {
        return getContext().getLayoutInflater().inflate(resource, parent, attachToRoot);
    }
    public View getRootView() {
        BaseActivity context = getContext();
        if (context == null) {
            return null;
        }
        // android.R.id.content is the frame that holds the activity's content view.
        return context.findViewById(android.R.id.content);
    }

    public void setContxt(BaseActivity currentactivity){
        this.activity = currentactivity;
    }
    public void isPreviewScreen(boolean isPreviewScreen){
        this.isPreviewScreen = isPreviewScreen;
    }
}
