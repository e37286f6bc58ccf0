/*
 * Forwards put, save, get and restore as signals to whichever listeners are registered for
 * SaveManagerCallback and RestoreSignal, holding no stored values itself.
 */
package com.ye.restore;

import androidx.annotation.Nullable;

import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.signals.RestoreSignal;
import com.ye.restore.signals.SaveManagerCallback;

import java.io.Serializable;

public class RestoreService implements SingleTon {

    public class ObjectData {
        Serializable data;

        public void setData(Serializable data) {
            this.data = data;
        }
    }

    private SaveManagerCallback saveManagerCallback;
    private RestoreSignal restoreSignal;

    {
        // Both dispatchers are looked up once for each instance, when it is created.
        saveManagerCallback = SignalsBag.inject(SaveManagerCallback.class).dispatcher;
        restoreSignal = SignalsBag.inject(RestoreSignal.class).dispatcher;
    }

    public void put(String key, Serializable value) {
        saveManagerCallback.onPut(key, value);
    }

    public void save() {
        saveManagerCallback.onSave();
    }

    public @Nullable Serializable get(String key) {
        // An empty holder is passed to listeners to fill; if none calls setData, data stays null
        // and so does the result.
        ObjectData value = new ObjectData();
        saveManagerCallback.onGet(key, value);
        return value.data;
    }

    public void restore(Scheduler scheduler) {
        restoreSignal.onRestore(scheduler);
    }
}
