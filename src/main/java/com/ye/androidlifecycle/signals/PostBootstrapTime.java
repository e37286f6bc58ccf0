/*
 * Callback interface with one no-argument hook, onPostBootstrapTime.
 */
package com.ye.androidlifecycle.signals;

public interface PostBootstrapTime {
    public void onPostBootstrapTime();
}
