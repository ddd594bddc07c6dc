/*
 * Fixes a Volley JSON request to the GET method with no request body, and leaves response parsing
 * to subclasses such as DefaultGetRequest.
 */
package com.android.ex.tools;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

public abstract class MoccaGetRequest<T> extends JsonRequest<T> {

    public MoccaGetRequest(String url,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
    }
}
