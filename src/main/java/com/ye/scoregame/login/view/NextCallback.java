/*
 * Single-method hook the login mediator calls when its flow ends.
 */
package com.ye.scoregame.login.view;

public interface NextCallback {
    public void onNext();
}
