// Local stand-in for the unserved Google Drive Android API: the store behind it. Each file is two
// files in <filesDir>/drive-standin: "<id>.data" (the contents) and "<id>.meta" (title, flags, dates).
package com.google.android.gms.drive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The files of the Drive stand-in, kept in the storage of the client's app.
 */
final class LocalDrive {

    static final String APP_FOLDER = "appfolder";
    static final String ROOT_FOLDER = "root";

    /** Action of the completion notices, sent to the app's DriveEventService (events package). */
    static final String ACTION_EVENT = "com.google.android.gms.drive.events.HANDLE_EVENT";

    private final Context context;
    private final File dir;

    LocalDrive(GoogleApiClient client) {
        context = client.getContext();
        dir = new File(context.getFilesDir(), "drive-standin");
        dir.mkdirs();
    }

    File data(DriveId id) {
        return new File(dir, id.id + ".data");
    }

    File pending(DriveId id) {
        return new File(dir, id.id + ".pending");
    }

    /** Makes a new empty file in the folder; the change set gives its title and flags. */
    DriveId create(String folder, MetadataChangeSet changes) throws IOException {
        DriveId id = new DriveId(UUID.randomUUID().toString());
        long now = System.currentTimeMillis();
        Properties meta = new Properties();
        meta.setProperty("folder", folder);
        meta.setProperty("created", String.valueOf(now));
        meta.setProperty("modified", String.valueOf(now));
        if (changes != null)
            meta.putAll(changes.changes);
        new FileOutputStream(data(id)).close();
        writeMeta(id, meta);
        return id;
    }

    /** Reads a file's metadata; throws FileNotFoundException for an unknown id. */
    Properties readMeta(DriveId id) throws IOException {
        Properties meta = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, id.id + ".meta"))) {
            meta.load(in);
        }
        return meta;
    }

    void writeMeta(DriveId id, Properties meta) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(dir, id.id + ".meta"))) {
            meta.store(out, null);
        }
    }

    Metadata metadata(DriveId id) throws IOException {
        return new Metadata(id, readMeta(id));
    }

    List<Metadata> all() throws IOException {
        List<Metadata> all = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".meta"))
                    all.add(metadata(new DriveId(name.substring(0, name.length() - 5))));
            }
        }
        return all;
    }

    /**
     * Tells the app's DriveEventService (a service of this package answering ACTION_EVENT) that
     * a change is done (status 0, success), when the options ask for it.
     */
    void notifyCompletion(ExecutionOptions options) {
        if (options == null || !options.notifyOnCompletion)
            return;
        Intent intent = new Intent(ACTION_EVENT).setPackage(context.getPackageName())
                .putExtra("status", 0);
        if (context.getPackageManager().resolveService(intent, 0) == null)
            return;
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w("Drive", "completion notice not delivered", e);
        }
    }

    static Answer failure(Exception e) {
        if (e instanceof FileNotFoundException)
            return new Answer(new Status(CommonStatusCodes.ERROR, "No such Drive file"));
        return new Answer(new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e)));
    }

    /**
     * One class for the answers of every call; each call fills what its result type reads.
     */
    static final class Answer implements DriveApi.DriveContentsResult, DriveApi.MetadataBufferResult,
            DriveFolder.DriveFileResult, DriveResource.MetadataResult {
        private final Status status;
        DriveContents contents;
        List<Metadata> buffer;
        DriveFile file;
        Metadata metadata;

        Answer(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public DriveContents getDriveContents() {
            return contents;
        }

        @Override
        public Iterable<Metadata> getMetadataBuffer() {
            return buffer;
        }

        @Override
        public DriveFile getDriveFile() {
            return file;
        }

        @Override
        public Metadata getMetadata() {
            return metadata;
        }
    }
}
