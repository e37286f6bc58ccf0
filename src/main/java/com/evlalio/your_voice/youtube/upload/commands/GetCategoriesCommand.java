/*
 * Puts a category lookup onto the GsonRequest it is given. The callback set beforehand becomes the
 * success listener, and the region comes from the default locale. Failures go to onError and never
 * reach the callback.
 */
package com.evlalio.your_voice.youtube.upload.commands;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evlalio.your_voice.youtube.YoutubeBaseRequest;
import com.evlalio.your_voice.youtube.upload.commands.data.CategoriesValueObject;
import com.ye.parser.requests.GsonRequest;
import com.ye.parser.requests.base.Method;

import java.util.Locale;

/**
 * Loads YouTube's video categories for the device's region (GET youtube/v3/videoCategories,
 * part=snippet), signing in first when there is no token, and hands them to the callback. An
 * error is only logged.
 */
public class GetCategoriesCommand extends YoutubeBaseRequest<CategoriesValueObject> {
    private Response.Listener<CategoriesValueObject> callback;

    public GetCategoriesCommand() {
        autoLogin = true;
    }

    /**
     * Call this before the request runs, because onExecute reads the field then. It returns this
     * so it can be chained after the constructor.
     */
    public GetCategoriesCommand setCallback(Response.Listener<CategoriesValueObject> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onExecute(GsonRequest<CategoriesValueObject> request) {
        // getCountry gives an empty string for a locale with no country, such as plain "en", so
        // the region falls back to US; en_GB gives GB.
        String regionCode = Locale.getDefault().getCountry();
        request.setMethod(Method.GET)
                .setSuccessListener(callback)
                .addParam("part", "snippet")
                .addParam("regionCode", regionCode.isEmpty() ? "US" : regionCode)
                .setUrl("https://www.googleapis.com/youtube/v3/videoCategories").execute();
    }

    @Override
    protected Class<CategoriesValueObject> getDataClass() {
        return CategoriesValueObject.class;
    }

    @Override
    protected void onError(VolleyError error) {
        // A caller waiting on the callback gets no word of the failure.
        Log.e("GetCategoriesCommand", "categories not loaded: " + error);
    }
}
