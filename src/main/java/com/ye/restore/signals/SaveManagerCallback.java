/*
 * Signal contract behind RestoreService: listeners store, persist or fill in values by key.
 */
package com.ye.restore.signals;

import com.ye.restore.RestoreService;

import java.io.Serializable;

public interface SaveManagerCallback {
    void onPut(String key, Serializable serializable);
    void onSave();
    void onGet(String key, RestoreService.ObjectData value);
}
