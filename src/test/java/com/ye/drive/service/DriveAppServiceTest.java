package com.ye.drive.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evlalio.your_voice.AppBootstrap;
import com.ye.activity.BaseActivity;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.restore.RestoreService;
import com.ye.restore.RestoreVersion;
import com.ye.restore.signals.RestoreSignal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DriveAppService: what is put through RestoreService comes back in a new boot. */
@RunWith(RobolectricTestRunner.class)
public class DriveAppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** Boots as the app does; Drive loads once Google has answered (here: no Play services). */
    private void boot() throws Exception {
        new AppBootstrap(app).start();
        Robolectric.buildActivity(BaseActivity.class).setup();
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
    }

    @Test
    public void aModelPutThroughRestoreServiceIsRestoredByANewBootstrap() throws Exception {
        TestProcess.reset();
        boot();
        RestoreService restoreService = Factory.inject(RestoreService.class);
        restoreService.put("model_test", 1234);
        restoreService.save();
        File saved = new File(app.getFilesDir(), "AppData_v" + RestoreVersion.version);
        TestProcess.runUntil(() -> saved.exists() && read(saved).contains("model_test"));

        TestProcess.reset();
        List<Serializable> restored = new ArrayList<>();
        new SignalsHelper().addListener(RestoreSignal.class,
                scheduler -> restored.add(Factory.inject(RestoreService.class).get("model_test")));
        boot();
        assertEquals(Arrays.asList(1234), restored);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
