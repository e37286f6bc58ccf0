// Local stand-in for the unserved Google Drive Android API (play-services-drive): the entry point.
// Drive.API plugs into the served GoogleApiClient; its client needs no Play services (the files are
// local) and connects on the client's looper. DriveApi keeps the files in app storage.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * The Drive API for GoogleApiClient.Builder.addApi, its scopes and the file operations.
 */
public final class Drive {

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Drive.API",
            new Api.AbstractClientBuilder<ServiceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public ServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new ServiceClient(context, looper, 11, "com.google.android.gms.drive.internal.IDriveService",
                            "com.google.android.gms.drive.ApiService.START", settings, callbacks, failedListener);
                }
            }, new Api.ClientKey<ServiceClient>());

    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }

    /**
     * The client GoogleApiClient builds for Drive.API (and Plus.API). It binds to no service (the
     * files are local, and Plus has no service): on the client's looper it reports the binding,
     * then connects once GoogleApiClient asks for the service.
     */
    public static final class ServiceClient extends GmsClient<IInterface> {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private final String descriptor, startAction;

        public ServiceClient(Context context, Looper looper, int serviceId, String descriptor, String startAction,
                ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, serviceId, settings, callbacks, failedListener);
            handler = new Handler(looper);
            this.callbacks = callbacks;
            this.descriptor = descriptor;
            this.startAction = startAction;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public void connect(final ConnectionProgressReportCallbacks progress) {
            handler.post(() -> progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
            handler.post(() -> callbacks.onConnected(null));
        }

        @Override
        protected IInterface createServiceInterface(final IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return descriptor;
        }

        @Override
        protected String getStartServiceAction() {
            return startAction;
        }
    }
}
