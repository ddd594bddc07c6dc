/*
 * Converts the body of a Volley GET response into an object of the class the caller passes in,
 * using fastjson and the charset declared in the response headers.
 */
package com.android.ex.tools;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class DefaultGetRequest<T> extends MoccaGetRequest<T> {
    private final Class<T> clz;

    public DefaultGetRequest(Class<T> clz, String url, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.clz = clz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Any exception is caught here and passed to the error listener as a ParseError. This
        // includes an unknown charset name and a body that fastjson cannot bind to clz.
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers).toString());
            return Response.success(
                    JSON.parseObject(jsonString, clz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
