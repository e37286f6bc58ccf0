/*
 * Lists the four HTTP verbs that BaseRequest accepts; toInt maps each one to the matching Volley
 * Request.Method constant, which is passed to Volley's Request constructor.
 */
package com.ye.parser.requests.base;

import com.android.volley.Request;

public enum Method {
    GET,
    POST,
    PUT,
    DELETE;
    public int toInt() {
        switch (this) {
            case GET:
                return Request.Method.GET;
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            default:
                return -1;
        }
    }
}
