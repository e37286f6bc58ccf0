package com.ye.drive.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.ExecutionOptions;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.gson.reflect.TypeToken;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.androidlifecycle.task.signals.TasksCompleteSignal;
import com.ye.drive.service.signals.DriveConflictSignal;
import com.ye.drive.service.signals.DriveLifeCycleSignal;
import com.ye.drive.service.signals.DriveStateChangedSignal;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.googlewrapper.utils.GoogleExitController;
import com.ye.restore.FileService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

/**
 * Service to load and save one file in the google drive.<br/>
 * There are two flavors:<br/>
 * 1. Files stored in the drive's root folder<br/>
 * 2. Files in the apps own folder -> create and access only through our app<br/>
 *<br/>
 * Default is that it will request a drive sync before downloading the file.<br/>
 * The saved data can be accessed by this Service directly or by implemnting a
 * RestoreService by forwarding the calls to this class.<br/>
 *<br/>
 * For the documentation of the Settings class please go there.<br/>
 *
 */
public class DriveFileService {

    /* Signals to get updates when this class is changing its state. */
    public final Signal<DriveLifeCycleSignal> lifeCycleSignal = SignalsBag.create(DriveLifeCycleSignal.class);
    public final Signal<DriveStateChangedSignal> stateChangedSignal = SignalsBag.create(DriveStateChangedSignal.class);

    public final Settings settings = new Settings();

    /**
     * States of the DriveFileService.<br/>
     */
    public enum State {
        /**
         * Object not initialized.
         */
        NONE,
        /**
         * Initialization running.
         */
        INITIALIZING,
        /**
         * Loading data.
         */
        LOADING,
        /**
         * Data Loaded. Ready to use.
         */
        READY
    }

    private static final String FILE_ID = "fileID";

    private String fileName;
    private FileService data = Factory.inject(FileService.class);
    private FileService saveSettings = Factory.inject(FileService.class);
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private State state = State.NONE;

    private GoogleExitController googleExitController = Factory.inject(GoogleExitController.class);

    private DriveId driveId;

    private DriveConflictSignal driveConflictSignal = SignalsBag.inject(DriveConflictSignal.class).dispatcher;

    /**
     * Initializes file service to get one file from title(fileName).<br/>
     * This will try to create the file if it does not exist.<br/>
     * This is done by loading an optional save file and by creating a few dependencies.<br/>
     *<br/>
     * You can listen to callbacks by adding a DriveLifeCycleSignal to the<br/>
     * DriveFileService.lifeCycleSignal.<br/>
     *<br/>
     * If a save was successful {@link DriveLifeCycleSignal#onSaveComplete()} is called.<br/>
     * If a load was successful {@link DriveLifeCycleSignal#onLoadComplete()} is called.<br/>
     * If an error happened {@link DriveLifeCycleSignal#onError(int ERROR_CODE)} is called.<br/>
     * If a fatal error happened {@link DriveLifeCycleSignal#onFatalError(int ERROR_CODE)} is called.<br/>
     *
     * @param fileName For identifying the file.
     *                 By convention the file name should have the
     *                 form: nameOnly.fileEnding
     */
    public void initialize(@NonNull final String fileName) {
        setState(State.INITIALIZING);

        this.fileName = fileName;

        // The drive file id is kept in its own local file, separate from the user data, named for
        // example "Settings_save.json.data" for "save.json".
        saveSettings.init("Settings_"+fileName+".data");

        data.init(fileName);

        Scheduler scheduler = Factory.inject(Scheduler.class);
        scheduler.setLogTag("Drive");
        final Runnable loadSettingsCallback = scheduler.create(Runnable.class);
        final Runnable lodGoogleServiceCallback = scheduler.create(Runnable.class);

        final Signal<GoogleStateChangedSignal> googleStateChangedSignalSignal = SignalsBag.inject(GoogleStateChangedSignal.class);
        final GoogleStateChangedSignal googleStateChangedListener = new GoogleStateChangedSignal() {
            @Override
            public void handleGoogleStateChanged() {

                // ERROR counts as finished too: load() then falls back to the local copy.
                switch (googleService.getState()) {
                    case ERROR:
                    case COMPLETE:
                        saveSettings.load(loadSettingsCallback);
                        lodGoogleServiceCallback.run();
                        // Removing itself makes the callbacks run only once; scheduler callbacks
                        // are meant to be single shot.
                        googleStateChangedSignalSignal.removeListener(this);
                    break;
                }
            }
        };

        // Runs once both scheduler callbacks have run, that is after the settings file is loaded
        // and the google service reached COMPLETE or ERROR.
        scheduler.start(new TasksCompleteSignal() {
            @Override
            public void onTasksComplete() {
                setState(State.LOADING);
                // This listener is added before load() starts, so a fast local load still moves the
                // state to READY; it is never removed, so every later reload does too.
                lifeCycleSignal.addListener(new DriveLifeCycleSignal() {
                    @Override
                    public void onLoadComplete() {
                        setState(State.READY);
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onFatalError(int errorCode) {
                        setState(State.READY);
                    }

                    @Override
                    public void onSaveComplete() {
                    }
                });
                load();
            }
        });

        // The listener is added before the state check so a change between the check and the
        // registration cannot be missed.
        googleStateChangedSignalSignal.addListener(googleStateChangedListener);

        // If google is already finished no state change will arrive, so the listener is removed
        // again and both callbacks are run directly.
        switch (googleService.getState()) {
            case ERROR:
            case COMPLETE:
                googleStateChangedSignalSignal.removeListener(googleStateChangedListener);
                lodGoogleServiceCallback.run();
                saveSettings.load(loadSettingsCallback);
                break;
        }
    }

    /**
     * Returns the state of this service.
     */
    public State getState() {
        return state;
    }

    /**
     * Saves an object to the key value store for organizing the data.
     * of the save file.
     *
     * Values has to be json serializable.
     */
    public void put(@NonNull String key, Serializable value) {
        data.put(key, value);
    }

    /**
     * Returns a saved object for the key, null if the key is not saved.<br/>
     *<br/>
     * Values has to be json deserializable.
     **/
    public @Nullable Serializable get(@NonNull String key) {
        return data.get(key);
    }

    public <T> T get(@NonNull String key, TypeToken<T> typeToken) {
        return data.get(key, typeToken);
    }

    /**
     * Updates the data storage of this class.<br/>
     * CAUTION use it very carefully if you know what you are doing.<br/>
     */
    public void update(@NonNull FileService fileService) {
        // The new store replaces the old one for all later put, get, save and load calls,
        // including ones whose callbacks are still pending.
        this.data = fileService;
    }

    /**
     * Saves the local data locally and to the cloud.<br/>
     * After saving is complete the Signal: DriveLifeCycleSignal.onSaveComplete() will be fired.<br/>
     * In case of an error: DriveLifeCycleSignal.onError(int) will be called.<br/>
     */
    public void save() {
        // The local save always happens first, so a missing drive id or a google error still keeps
        // the data on the device and fires onSaveComplete.
        saveLocally();

        // driveId stays null until load found or created the file; before that only the local copy
        // is written.
        if(googleService.getState().equals(GoogleService.State.ERROR) || driveId == null)
            return;

        DriveFile driveFile = Drive.DriveApi.getFile(getClient(), driveId);
        googleExitController.addResult(driveFile.open(getClient(), DriveFile.MODE_WRITE_ONLY, null)
                , new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(@NonNull DriveApi.DriveContentsResult driveContentsResult) {
                if (!driveContentsResult.getStatus().isSuccess()) {
                    lifeCycleSignal.dispatcher.onError(3);
                    return;
                }
                DriveContents driveContents = driveContentsResult.getDriveContents();

                if (driveContents == null) {
                    lifeCycleSignal.dispatcher.onError(4);
                    return;
                }

                OutputStream outputStream = driveContents.getOutputStream();
                try {
                    // Uses the platform default charset while loading reads UTF-8; both match only
                    // where the default is UTF-8.
                    outputStream.write(data.toJson().getBytes());
                } catch (IOException e) {
                    lifeCycleSignal.dispatcher.onError(4);
                    e.printStackTrace();
                    driveContents.discard(getClient());
                    return;
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // After a write error the contents are discarded and nothing is committed.
                googleExitController.addResult(driveContents.commit(getClient(), null, buildOptions()), new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if(!status.isSuccess()){
                            lifeCycleSignal.dispatcher.onError(4);
                            return;
                        }
                        // onSaveComplete can fire twice per save: once for the local save and once
                        // here for the cloud commit.
                        lifeCycleSignal.dispatcher.onSaveComplete();
                    }
                });

            }
        });
    }

    /**
     * Reloads the data from the cloud.<br/>
     * If it is called multiple times it will load multiple times.<br/>
     * After loading is complete the Signal: DriveLifeCycleSignal.onLoadComplete() will be fired.
     * In case of an error: DriveLifeCycleSignal.onError(int) or DriveLifeCycleSignal.onFatalError(int)
     * will be called.<br/>
     */
    public void reload() {
        load();
    }

    private void load() {
        // With google in ERROR the service works offline on the local file only.
        if(googleService.getState().equals(GoogleService.State.ERROR)) {
            loadLocal();
            return;
        }

        String driveIDString = getFileId();

        if(driveIDString == null)
            searchForFile();
        else{
            try {
                // A stored id that cannot be decoded leaves driveId as before, and when that is
                // null a title search runs instead.
                driveId = DriveId.decodeFromString(driveIDString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(driveId != null)
                syncAndLoadFile();
            else
                searchForFile();
        }
    }

    private void loadLocal() {
        data.load(new Runnable() {
            @Override
            public void run() {
                lifeCycleSignal.dispatcher.onLoadComplete();
            }
        });
    }

    /**
     * Loads the local data, for a drive file that has none yet, and then saves it to drive too.
     */
    private void loadLocalAndSave() {
        data.load(new Runnable() {
            @Override
            public void run() {
                lifeCycleSignal.dispatcher.onLoadComplete();
                save();
            }
        });
    }

    private void saveLocally() {
        data.save(new Runnable() {
            @Override
            public void run() {
                lifeCycleSignal.dispatcher.onSaveComplete();
            }
        });
    }

    private void searchForFile(){

        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, fileName))
                .build();

        ResultCallback<DriveApi.MetadataBufferResult> callback = new ResultCallback<DriveApi.MetadataBufferResult>() {

            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult metadataBufferResult) {

                if(!metadataBufferResult.getStatus().isSuccess()) {
                    lifeCycleSignal.dispatcher.onFatalError(1);
                    return;
                }

                // Starts at -1 so a file with created equal to modified, delta 0, still wins over
                // no file.
                long longestTimeOfLife = -1;
                Metadata bestMeta = null;
                ArrayList<Metadata> metadataToDelete = new ArrayList<Metadata>();

                // Keeps the file whose modified minus created time is largest and trashes the
                // other copies. For deltas 5, 20, 10 the file with 20 is kept; 5 and 10 are
                // deleted.
                for(Metadata metadata : metadataBufferResult.getMetadataBuffer()) {
                    if(metadata.isTrashed())
                        continue;
                    Date createdTime = metadata.getCreatedDate();
                    Date modifiedTime = metadata.getModifiedDate();
                    long timeDelta = modifiedTime.getTime() - createdTime.getTime();

                    // On equal deltas the first file seen is kept, later ones are deleted.
                    if(timeDelta > longestTimeOfLife) {
                        longestTimeOfLife = timeDelta;
                        if(bestMeta != null)
                            metadataToDelete.add(bestMeta);
                        bestMeta = metadata;
                    } else
                        metadataToDelete.add(metadata);
                }

                deleteFiles(metadataToDelete);

                // No untrashed file with this title exists, so a new empty one is made.
                if(bestMeta == null)
                    createFile();
                else{
                    driveId = bestMeta.getDriveId();
                    // Storing the id lets the next start skip the title search.
                    setFileId(driveId.encodeToString());
                    syncAndLoadFile();
                }
            }
        };

        googleExitController.addResult(Drive.DriveApi.query(getClient(), query), callback);
    }

    private void deleteFiles(ArrayList<Metadata> metadataToDelete) {
        for(Metadata metadata : metadataToDelete){
            // Files that cannot be trashed stay, so a later search can find them again as
            // duplicates.
            if(!metadata.isTrashable())
                continue;
            DriveFile driveFile = Drive.DriveApi.getFile(getClient(), metadata.getDriveId());
            googleExitController.addResult(driveFile.trash(getClient()), new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if(!status.isSuccess())
                        lifeCycleSignal.dispatcher.onError(10);
                }
            });
        }
    }

    private void syncAndLoadFile() {
        if(!settings.requestSyncBeforeLoading){
            loadFile();
            return;
        }

        googleExitController.addResult(Drive.DriveApi.requestSync(getClient()), new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                // A failed sync is reported but not fatal; the possibly older cached contents are
                // still loaded.
                if(!status.isSuccess())
                    lifeCycleSignal.dispatcher.onError(9);
                loadFile();
            }
        });
    }

    private void loadFile() {

        DriveFile driveFile = Drive.DriveApi.getFile(getClient(), driveId);
        googleExitController.addResult(
                driveFile.open(getClient(), DriveFile.MODE_READ_ONLY, null),
                new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(@NonNull DriveApi.DriveContentsResult driveContentsResult) {

                        DriveContents driveContents = driveContentsResult.getDriveContents();
                        String json = null;
                        if(driveContents != null)
                            json = convertStreamToString(driveContents.getInputStream());

                        // A missing contents object or a stream read failure is fatal; an empty
                        // file has no data yet, so the local data is loaded and saved to it.
                        if(json == null){
                            lifeCycleSignal.dispatcher.onFatalError(5);
                            return;
                        }
                        if(json.isEmpty()){
                            loadLocalAndSave();
                            return;
                        }

                        // The copy taken before parsing lets conflict listeners compare the drive
                        // data with what was held locally.
                        FileService oldData = data.clone();
                        data.initFromJson(json);

                        driveConflictSignal.onPotentialConflict(data, oldData);

                        lifeCycleSignal.dispatcher.onLoadComplete();
                    }
                });
        // Pinning runs next to the open request, not after it, so its errors can arrive before
        // onLoadComplete.
        pinFile(driveFile);
    }

    private void pinFile(final DriveFile driveFile) {
        googleExitController.addResult(driveFile.getMetadata(getClient()),new ResultCallback<DriveResource.MetadataResult>() {
            @Override
            public void onResult(@NonNull DriveResource.MetadataResult metadataResult) {
                if(!metadataResult.getStatus().isSuccess()) {
                    lifeCycleSignal.dispatcher.onError(6);
                    return;
                }

                if(!metadataResult.getMetadata().isPinnable()) {
                    lifeCycleSignal.dispatcher.onError(7);
                    return;
                }

                // Nothing to do if the pin state already matches the settings.
                if(metadataResult.getMetadata().isPinned() == settings.pin)
                    return;

                MetadataChangeSet metadataChangeSet = new MetadataChangeSet
                        .Builder()
                        .setPinned(settings.pin)
                        .build();

                googleExitController.addResult(driveFile.updateMetadata(getClient(), metadataChangeSet), new ResultCallback<DriveResource.MetadataResult>() {
                    @Override
                    public void onResult(@NonNull DriveResource.MetadataResult metadataResult) {
                        if(!metadataResult.getStatus().isSuccess())
                            lifeCycleSignal.dispatcher.onError(8);
                    }
                });
            }
        });
    }

    private GoogleApiClient getClient() {
        return googleService.getGoogleApiClient();
    }

    private String convertStreamToString(InputStream inputStream) {
        Scanner s = null;
        try {
            // The "\\A" delimiter matches only at input start, so next() returns the whole stream
            // as one token.
            s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }catch (Exception e){
            return null;
        } finally {
            if(s != null)
                s.close();
        }
    }

    private void createFile() {

        // createFile is built on a separate thread; callbacks still come through
        // googleExitController.
        new Thread() {
            @Override
            public void run() {
                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                        .setTitle(fileName)
                        .setMimeType("text/plain")
                        .setStarred(true)
                        .build();

                DriveFolder fileDriveFolder = settings.appFolder
                        ? Drive.DriveApi.getAppFolder(getClient())
                        : Drive.DriveApi.getRootFolder(getClient());

                googleExitController.addResult(
                        fileDriveFolder.createFile(getClient(), metadataChangeSet, null, buildOptions()),
                        new ResultCallback<DriveFolder.DriveFileResult>() {
                            @Override
                            public void onResult(@NonNull DriveFolder.DriveFileResult driveFileResult) {
                                if(!driveFileResult.getStatus().isSuccess()) {
                                    lifeCycleSignal.dispatcher.onFatalError(2);
                                    return;
                                }
                                driveId = driveFileResult.getDriveFile().getDriveId();
                                setFileId(driveId.encodeToString());
                                // A fresh file has no contents to read, so the local data is
                                // loaded and saved to it.
                                loadLocalAndSave();
                                pinFile(driveFileResult.getDriveFile());
                            }
                        });
            }
        }.start();
    }

    /**
     * Completion notification with the file name as tracking tag lets commits and creations be
     * told apart per file.
     */
    private ExecutionOptions buildOptions() {
        return new ExecutionOptions
                .Builder()
                .setTrackingTag(fileName)
                .setNotifyOnCompletion(true)
                .build();
    }

    private String getFileId() {
        return (String) saveSettings.get(FILE_ID);
    }

    private void setFileId(String fileId) {
        saveSettings.put(FILE_ID, fileId);
        // Saved at once, without a callback, so the id survives even if the app stops before the
        // next save.
        saveSettings.save(null);
    }

    /**
     * Every state change is broadcast, even when the value is the same as before.
     */
    private void setState(State state) {
        this.state = state;
        stateChangedSignal.dispatcher.stateChanged();
    }

    /**
     * Settings to configure the drive.<br/>
     *
     * pin         : True will pin the saved file.<br/>
     *               Default is false.<br/>
     *
     * appFolder   : True will create the file in the apps private folder.<br/>
     *               This means the file will be invisible for other apps can be found only from our app.<br/>
     *
     * requestSyncBeforeLoading : Request a sync with the cloud before loading the file.<br/>
     */
    public class Settings {
        /**
         * appFolder defaults to true, so files go to the app's own folder unless changed before
         * initialize runs the first load.
         */
        public boolean
                pin = false,
                appFolder = true,
                requestSyncBeforeLoading = true;
    }
}
