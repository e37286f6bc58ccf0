package com.ye.restore;

import static org.junit.Assert.assertEquals;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.restore.signals.SaveManagerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RestoreServiceTest {

    /**
     * A SaveManagerCallback kept in one FileService, as the app's (DriveAppService) keeps its data.
     */
    static class FileSaveManager implements SaveManagerCallback {
        final FileService data = new FileService();

        FileSaveManager() {
            data.init("AppData");
            data.loadSynchronously();
        }

        public void onPut(String key, Serializable serializable) {
            data.put(key, serializable);
        }

        public void onSave() {
            data.saveSynchronously();
        }

        public void onGet(String key, RestoreService.ObjectData value) {
            value.setData(data.get(key));
        }
    }

    @Before
    public void setUp() {
        G.app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fileServiceValuesSurviveASaveAndAReload() {
        FileService saved = new FileService();
        saved.init("settingsModel0");
        saved.put("count", 3);
        saved.put("names", new ArrayList<>(Arrays.asList("a", "b")));
        saved.saveSynchronously();

        FileService loaded = new FileService();
        loaded.init("settingsModel0");
        loaded.loadSynchronously();

        assertEquals(3, loaded.get("count"));
        assertEquals(Arrays.asList("a", "b"), loaded.get("names"));
    }

    @Test
    public void restoreServiceValuesSurviveASaveAndAReload() {
        RestoreService restoreService = Factory.inject(RestoreService.class);
        SignalsHelper helper = new SignalsHelper();
        helper.addListener(SaveManagerCallback.class, new FileSaveManager());
        restoreService.put("COINS", 120);
        restoreService.save();
        helper.removeAll();

        helper.addListener(SaveManagerCallback.class, new FileSaveManager());
        assertEquals(120, restoreService.get("COINS"));
        helper.removeAll();
    }
}
