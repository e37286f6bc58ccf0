/*
 * Keeps a string-keyed store of values in memory, each held as its runtime class plus a JSON
 * string, and persists the whole store as one JSON file in app-private storage. put converts a
 * value with Gson when it is stored; get rebuilds it from the recorded class or from a caller's
 * TypeToken. toJson and initFromJson convert the whole map through the ClassData serializer and
 * deserializer, and save and load run those conversions on one background thread. init must run
 * before save or load, because it sets the file name both use.
 */
package com.ye.restore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ye.androidlifecycle.G;
import com.ye.restore.data.ClassData;
import com.ye.restore.data.ClassDataDeserializer;
import com.ye.restore.data.ClassDataSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileService implements Cloneable {
    /**
     * Replaced wholesale by initFromJson rather than merged, so a successful load drops keys that
     * were put earlier.
     */
    private HashMap<String, ClassData> map = new HashMap<>();
    private final Object synObject = new Object();
    /**
     * A single worker thread, so submitted save and load tasks run one at a time in submission
     * order.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private String fileName;

    public void initFromJson(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.registerTypeAdapter(ClassData.class, new ClassDataDeserializer());

        Type fooType = new TypeToken<HashMap<String, ClassData>>() {
        }.getType();
        Gson gson = gsonBuilder.create();
        // Gson returns null for null or empty input, and the check below then keeps the current
        // map unchanged.
        HashMap<String, ClassData> loadedMap = gson.fromJson(json, fooType);
        if (loadedMap != null) {
            synchronized (synObject) {
                map = loadedMap;
            }
        }
    }

    public void init(String fileName) {
        // The version suffix gives each RestoreVersion value its own file, e.g. "game" with
        // version 1 becomes "game_v1", so files written under an older version are never read.
        this.fileName = fileName.replaceAll("'[abAB09]]", "_") + "_v" + RestoreVersion.version;

        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable data) {
        ClassData cd = new ClassData();
        // Recording the runtime class lets get rebuild the exact type without the caller naming
        // it.
        cd.classType = (Class<? extends Serializable>) data.getClass();
        Gson gson = new Gson();
        // The value is turned into JSON now, so later changes to the same object are not reflected
        // in the store.
        cd.jsonString = gson.toJson(data);
        synchronized (synObject) {
            map.put(key, cd);
        }
    }

    /**
     * Returns null when the key is absent or when its entry was dropped during loading.
     */
    public Serializable get(String key) {
        ClassData classData = null;
        synchronized (synObject) {
            classData = map.get(key);
        }
        if (classData != null && classData.classType != null) {
            Gson gson = new Gson();
            return gson.fromJson(classData.jsonString, classData.classType);
        }
        return null;
    }

    /**
     * For generic values such as lists, whose type arguments the stored class alone cannot
     * restore; the recorded classType is ignored here.
     */
    public <T> T get(String key, TypeToken<T> typeToken) {
        ClassData classData = null;
        synchronized (synObject) {
            classData = map.get(key);
        }
        if (classData == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(classData.jsonString, typeToken.getType());
    }


    /**
     * The callback runs on the worker thread after the write, not on the caller's thread, and it
     * runs even if the write failed.
     */
    public void save(final Runnable callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                saveSynchronously();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void saveSynchronously() {
        try {
            // MODE_PRIVATE replaces any earlier content of the file, so each save writes the full
            // current map.
            FileOutputStream fileOutputStream = G.app.openFileOutput(fileName, Context.MODE_PRIVATE);
            String memoryVariables = toJson();
            byte[] buffer = memoryVariables.getBytes();
            // write the bytes in file
            fileOutputStream.write(buffer, 0, buffer.length);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        // Holding the lock while serializing keeps put and dispose from changing the map
        // mid-conversion.
        synchronized (synObject) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            gsonBuilder.registerTypeAdapter(ClassData.class, new ClassDataSerializer());
            Gson gson = gsonBuilder.create();
            return gson.toJson(map);
        }
    }


    public void load(final Runnable callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                loadSynchronously();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void loadSynchronously() {
        // A missing file leaves the map as it is, e.g. on the first launch after a version change
        // the new name has no file yet.
        if (!isFileExists(fileName)) return;
        String json = null;
        try {
            FileInputStream fileInputStream = G.app.openFileInput(fileName);
            int size = fileInputStream.available();
            byte[] buffer = new byte[size];
            fileInputStream.read(buffer, 0, size);
            // If reading throws, json stays null and initFromJson then keeps the current map.
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        initFromJson(json);
    }

    private boolean isFileExists(String fname) {
        File file = G.app.getFileStreamPath(fname);
        return file != null && file.exists();
    }

    public void dispose() {
        synchronized (synObject) {
            map.clear();
        }
    }

    @Override
    public FileService clone() {
        // The copy shares this instance's map object, so puts through either are seen by both, but
        // it gets its own lock object and its own worker thread.
        FileService newFileService = new FileService();
        newFileService.map = this.map;
        newFileService.fileName = this.fileName;
        return newFileService;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
