/*
 * Holds the Volley RequestQueue that ParserRegistrar sets and BaseRequest.execute enqueues into;
 * it stays null until setRequestQueue runs.
 */
package com.ye.parser.model;

import com.android.volley.RequestQueue;
import com.ye.androidlifecycle.SingleTon;

public class ParserModel implements SingleTon{
    private RequestQueue requestQueue;

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public RequestQueue getRequestQueue() {return requestQueue;}
}
