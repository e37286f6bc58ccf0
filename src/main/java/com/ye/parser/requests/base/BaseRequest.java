/*
 * Fluent builder for Volley requests. The setters store the URL, method, body, headers, form
 * params, URL params, listeners and retry policy, and each returns ROOT_CLASS so subclass chains
 * keep their own type. execute appends the URL params to the URL, and for GET also the form
 * params. It then asks the subclass for a BaseVolleyRequest through createRequest, applies the
 * retry policy and adds the request to ParserModel's queue. setMethod must be called before
 * execute, because the switch there reads the method. Every error passes through
 * baseErrorListener, which logs it before calling the caller's listener.
 */
package com.ye.parser.requests.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.log.Logger;
import com.ye.parser.model.ParserModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<VALUE_OBJECT, ROOT_CLASS extends BaseRequest> {
    /**
     * Injected when the builder is constructed; execute takes the queue from it, so
     * ParserRegistrar must have set the queue first.
     */
    private ParserModel parserModel = Factory.inject(ParserModel.class);

    private String url;
    private Method method;
    protected Logger logger = Logger.create("Networking");
    private Response.ErrorListener errorListener;
    private Response.Listener<VALUE_OBJECT> successListener;
    /**
     * Every request that does not set its own retry policy gets a fresh default instance.
     */
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    /**
     * Raw body; when it is null, getBody falls back to Volley's default, which form-encodes
     * getParams.
     */
    private byte[] body;

    public ROOT_CLASS setBody(byte[] body) {
        this.body = body;
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS setMethod(Method method) {
        this.method = method;
        return (ROOT_CLASS) this;
    }

    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, String> parameters = new HashMap<>();
    private HashMap<String, String> urlParameters = new HashMap<>();

    public ROOT_CLASS addHeader(String key, Object value) {
        applyParams(headers, key, value);
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS addParam(String key, Object value) {
        // Only form-param keys are trimmed; header and URL-param keys are stored exactly as given.
        applyParams(parameters, key.trim(), value);
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS addParamToURL(String key, Object value) {
        applyParams(urlParameters, key, value);
        return (ROOT_CLASS) this;
    }

    /**
     * A null value is stored as an empty string, so addParam("q", null) ends up as "q=" in the
     * URL. A repeated key overwrites the earlier value.
     */
    private void applyParams(HashMap<String, String> map, String key, Object value) {
        if (key == null)
            throw new NullPointerException("Key can't be null");
        map.put(key, (value == null ? "" : value).toString());
    }

    public ROOT_CLASS setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS setUrl(String url) {
        this.url = url;
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return (ROOT_CLASS) this;
    }

    public ROOT_CLASS setSuccessListener(Response.Listener<VALUE_OBJECT> successListener) {
        this.successListener = successListener;
        return (ROOT_CLASS) this;
    }

    public Request<VALUE_OBJECT> execute() {
        addParamsToUrl(urlParameters);
        // Only GET moves the form params into the query string; other methods leave them to
        // getParams and getBody.
        switch (method) {
            case GET:
                addParamsToUrl(parameters);
                break;
        }
        // Must come after the URL is final, because the BaseVolleyRequest constructor passes url
        // and method into Volley's Request.
        BaseVolleyRequest baseVolleyRequest = createRequest();
        baseVolleyRequest.setRetryPolicy(retryPolicy);
        parserModel.getRequestQueue().add(baseVolleyRequest);
        return baseVolleyRequest;
    }

    private void addParamsToUrl(HashMap<String, String> map) {
        if (url == null)
            return;
        boolean hasInUrl = false;
        if (!url.contains("?"))
            url += "?";
        else if (!url.endsWith("?") && !url.endsWith("&"))
            hasInUrl = true;
        for (String s : map.keySet()) {
            String value = map.get(s);
            if (hasInUrl)
                url += "&";
            try {
                url += s + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            hasInUrl = true;
        }
    }

    protected abstract BaseVolleyRequest createRequest();

    /**
     * Declared as an inner class, so it reads headers, parameters, body and listeners from the
     * enclosing builder whenever Volley asks for them.
     */
    public abstract class BaseVolleyRequest extends Request<VALUE_OBJECT> {

        public BaseVolleyRequest() {
            // Volley's Request takes the method and URL only at construction; errors are always
            // routed to baseErrorListener.
            super(BaseRequest.this.method.toInt(), BaseRequest.this.url, baseErrorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return parameters;
        }

        @Override
        protected void deliverResponse(VALUE_OBJECT valueObject) {
            // If no success listener is set, the parsed result is dropped.
            if (successListener != null)
                successListener.onResponse(valueObject);
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (body != null)
                return body;
            return super.getBody();
        }
    }

    private final Response.ErrorListener baseErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            log(error);
            if (errorListener != null)
                errorListener.onErrorResponse(error);
        }

        // When there is no network response, only a generic line is logged. Otherwise the log
        // shows the status code, the message and the body text, or "no data" when the body is
        // null.
        private void log(VolleyError error) {
            if (error == null)
                logUnknownError();
            else {
                if (error.networkResponse == null)
                    logUnknownError();
                else {
                    String dataString = "";
                    if (error.networkResponse.data != null) {
                        // This placeholder stays if decoding the body as UTF-8 throws.
                        dataString = "With message that can't parse";
                        try {
                            dataString = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException ignored) {

                        }
                    } else
                        dataString = "no data";
                    logger.e("Volley error:", error.networkResponse.statusCode, error.getMessage(), dataString);
                }
            }
        }

        private void logUnknownError() {
            logger.e("Unknown volley error");
        }
    };

}
