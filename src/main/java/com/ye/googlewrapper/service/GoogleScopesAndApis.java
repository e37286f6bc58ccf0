/*
 * Holds the Google scopes and APIs to request, each kept once in insertion order; adding an entry
 * equal to one already present is ignored.
 */
package com.ye.googlewrapper.service;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.ye.androidlifecycle.SingleTon;

import java.util.ArrayList;

public class GoogleScopesAndApis implements SingleTon {
    ArrayList<Scope> scopes = new ArrayList<>();
    /**
     * Limited to APIs whose options are NotRequiredOptions, so they can be added to a client
     * builder without options.
     */
    ArrayList<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis = new ArrayList<>();

    public void addScope(Scope scope) {
        if (!scopes.contains(scope)) scopes.add(scope);
    }

    public void addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
        if (!apis.contains(api)) apis.add(api);
    }
}
