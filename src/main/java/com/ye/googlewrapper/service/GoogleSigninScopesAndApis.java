/*
 * Collects Google scopes and option-free APIs in two lists for a singleton, skipping any entry
 * already held.
 */
package com.ye.googlewrapper.service;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.ye.androidlifecycle.SingleTon;

import java.util.ArrayList;

public class GoogleSigninScopesAndApis implements SingleTon {

    ArrayList<Scope> scopes = new ArrayList<>();
    ArrayList<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis = new ArrayList<>();

    /**
     * Duplicates are found with contains, which uses equals, so adding the same scope twice keeps
     * one entry.
     */
    public void addScope(Scope scope) {
        if (!scopes.contains(scope)) scopes.add(scope);
    }

    public void addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
        if (!apis.contains(api)) apis.add(api);
    }

}
