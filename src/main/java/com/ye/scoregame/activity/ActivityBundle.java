/*
 * Carries the splash layout, bootstrap, content-view callback and target activity class that both
 * splash screens read.
 */
package com.ye.scoregame.activity;

import com.ye.androidlifecycle.Bootstrap;

public class ActivityBundle {
    public int contentView;
    public Bootstrap bootstrap;
    public ContentViewCallback callback;
    public Class<?> mainClass;
}
