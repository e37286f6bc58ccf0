/*
 * Builds a Volley request queue from G.app during the settings hook and hands it to the
 * ParserModel returned by Factory.inject. BaseRequest.execute reads that queue, so this hook must
 * run before any request is executed; the other three hooks do nothing.
 */
package com.ye.parser;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.parser.model.ParserModel;

public class ParserRegistrar extends Registrar{

    @Override
    protected void initSettings() {
        RequestQueue requestQueue = Volley.newRequestQueue(G.app);
        Factory.inject(ParserModel.class).setRequestQueue(requestQueue);

    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {

    }
}
