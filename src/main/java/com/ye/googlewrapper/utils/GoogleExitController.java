package com.ye.googlewrapper.utils;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.DisposableSignal;
import com.ye.androidlifecycle.task.Scheduler;

import java.util.ArrayList;

/**
 * this class is used to keep track of the PendingResults that manipulate or fetch data off
 * google services contexts. every time a method that needs to return a pending result
 * returning the pending result instance should be pass to this instance.
 * when the controller is disposed the pending results are canceled.
 */
public class GoogleExitController implements SingleTon, DisposableSignal {
    /**
     * Holds only requests whose result has not arrived yet.
     */
    private ArrayList<PendingResult> results = new ArrayList<>();
    /**
     * this called when the object should deallocate its resources.
     * cancels all the tracked pending results.
     */
    @Override
    public void onDispose(Scheduler scheduler) {
        // Cancelling each outstanding request means callbacks for them will not fire after the
        // controller is disposed.
        for (PendingResult result : results) {
            result.cancel();
        }
        results.clear();
    }

    /**
     * wrap the result callback in order to make pending result removed after used.
     * @param pendingResult the pending result that should be wrapped.
     * @param callback the original callback that should be called when a result is returned.
     * @param <R>  the result type of the pending result.
     */
    public <R extends Result> void addResult(final PendingResult<R> pendingResult,
                                             final ResultCallback<R> callback){
        results.add(pendingResult);
        // The given callback must not be null; it is invoked only after the request has been
        // removed from tracking.
        pendingResult.setResultCallback(new ResultCallback<R>() {
            @Override
            public void onResult(R r) {
                // Removing first keeps the list from growing with finished requests and prevents
                // cancelling them on dispose.
                results.remove(pendingResult);
                callback.onResult(r);
            }
        });

    }
}
