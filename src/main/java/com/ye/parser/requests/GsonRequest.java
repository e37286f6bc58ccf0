/*
 * Volley request that decodes a UTF-8 response body into an instance of a given class with Gson.
 * Callers start with build(clazz), which fixes the target class, then chain the BaseRequest
 * setters and call execute. execute calls createRequest, whose anonymous request parses each
 * response on arrival. A Gson can be supplied with setGson; otherwise one is created on the first
 * parse and kept. Decoding failures come back as ParseError, which Volley hands to the error
 * listener.
 */
package com.ye.parser.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ye.parser.requests.base.BaseRequest;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends BaseRequest<T, GsonRequest<T>> {
    public static <T> GsonRequest<T> build(Class<T> clazz) {
        return new GsonRequest<T>().setValueObjectClass(clazz);
    }

    /**
     * Package-private, so code outside this package has to go through build, which sets the target
     * class.
     */
    GsonRequest() {

    }

    private Gson gson;
    private Class<T> valueObjectClass;

    public GsonRequest<T> setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    private GsonRequest<T> setValueObjectClass(Class<T> valueObjectClass) {
        this.valueObjectClass = valueObjectClass;
        return this;
    }

    @Override
    protected BaseVolleyRequest createRequest() {
        return new BaseVolleyRequest() {

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Created on the first response and stored on the builder, so later parses
                    // reuse the same instance.
                    if (gson == null)
                        gson = new Gson();
                    String json = new String(response.data, "UTF-8");
                    logger.d("Getting data", response.toString() + " d gd");
                    // The response's cache headers decide how long Volley may serve this result
                    // from its cache.
                    return Response.success(
                            gson.fromJson(json, valueObjectClass),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
    }
}
