/*
 * Single-method callback contract for reacting to a back press.
 */
package com.ye.activity;

public interface BackPressed {
    void onBackPressed();
}
