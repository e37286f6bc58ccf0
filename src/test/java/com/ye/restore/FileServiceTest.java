/*
 * Checks that values put into one FileService and saved are read back by a second FileService
 * initialised with the same name. Before each test, G.app is given the Robolectric application.
 */
package com.ye.restore;

import static org.junit.Assert.assertEquals;

import com.ye.androidlifecycle.G;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FileService's values, kept as JSON with their classes, come back from a new FileService of the
 * same file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileServiceTest {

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
        // The save is synchronous so the file is complete before the second instance loads it.
        saved.saveSynchronously();

        FileService loaded = new FileService();
        loaded.init("settingsModel0");
        loaded.loadSynchronously();

        // The expected 3 boxes to Integer, so the reloaded value must come back as an Integer, not
        // a Long or Double.
        assertEquals(3, loaded.get("count"));
        assertEquals(Arrays.asList("a", "b"), loaded.get("names"));
    }
}
