/*
 * Sends a POST and parses its response the same way as DefaultGetRequest: the body is decoded with
 * the header charset and bound to clz. It also makes its target class and both listeners public
 * fields, and it widens access to getParams. With these, RequestQueue.add can unpack the request
 * and post it on its own HTTP client.
 */
package com.android.ex.tools;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class DefaultPostRequest<T> extends MoccaPostRequest<T> {
    public final Class<T> clz;
    /**
     * These fields are kept here because RequestQueue.add reads them directly to deliver results.
     */
    public Response.Listener<T> listener;
    public Response.ErrorListener errorListener;

    public DefaultPostRequest(Class<T> clz, String url, Response.Listener<T> listener,
                              Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.clz = clz;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    // Redeclared in this package so RequestQueue can read the form fields.
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A decoding or binding failure is caught and returned as a ParseError rather than thrown.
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
