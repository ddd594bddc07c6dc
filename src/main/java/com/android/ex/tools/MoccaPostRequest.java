/*
 * Fixes a Volley JSON request to the POST method with a null JSON body, and leaves response
 * parsing to subclasses such as DefaultPostRequest.
 */
package com.android.ex.tools;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

public abstract class MoccaPostRequest<T> extends JsonRequest<T> {

    public MoccaPostRequest(String url,
                            Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, null, listener, errorListener);
    }
}
