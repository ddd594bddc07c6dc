/*
 * Sends requests through an AsyncHttpClient but keeps Volley-style listener callbacks. A
 * DefaultPostRequest is unpacked into its URL, form fields, target class and listeners, and then
 * posted; get does the same over GET with parameters the caller supplies. Each response body is
 * logged, decoded, and bound to the target class with fastjson. Network failures and binding
 * failures both reach errorListener with a null argument. Both add overloads and get return null,
 * so callers see results only through the listeners.
 */
package com.android.ex.tools;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class RequestQueue {

    /**
     * One client is shared by every call made through this instance.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();

    public <T> Request<T> add(DefaultPostRequest<T> request) {
        RequestParams rparams = new RequestParams();
        try {
            // If getParams throws AuthFailureError, the exception is printed and the request is
            // still posted, with an empty parameter set.
            Map<String, String> params = request.getParams();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                rparams.add(entry.getKey(), entry.getValue());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return add(request.getUrl(), rparams, request.clz, request.listener, request.errorListener);
    }

    public <T> Request<T> add(final String url, final RequestParams params, final Class<T> clz,
                              final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        System.out.println(String.format("request：url：%s,params：%s", url, params.toString()));

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset here.
                // DefaultPostRequest, by contrast, takes the charset from the headers.
                System.out.println(String.format("request：url：%s,result：%s", url, new String(responseBody)));
                try {
                    listener.onResponse(JSON.parseObject(new String(responseBody), clz));
                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onErrorResponse(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code, headers, body and Throwable are all dropped; the listener
                // receives null instead of a VolleyError.
                errorListener.onErrorResponse(null);
            }
        });
        return null;
    }

    public <T> Request<T> get(final String url, RequestParams params, final Class<T> clz,
                              final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        System.out.println(String.format("request：url：%s,params：%s", url, params.toString()));

        // As in add, a body that fastjson cannot bind goes to errorListener rather than listener.
        httpClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(String.format("request：url：%s,result：%s", url, new String(responseBody)));
                try {
                    listener.onResponse(JSON.parseObject(new String(responseBody), clz));
                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onErrorResponse(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorListener.onErrorResponse(null);
            }
        });
        return null;
    }
}
