/*
 * Checks two request-layer rules: with the infant.host property cleared, MoccaApiImpl's default
 * host must start with https; and a GET whose body is an HTML page rather than JSON must reach the
 * error listener and never the answer listener.
 */
package com.dralaza.infant.protocol;

import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.loopj.android.http.RequestParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class ProtocolRulesTest extends ServerTestCase {

    @Test
    public void defaultServerIsReachedOverHttps() {
        // System.clearProperty returns the previous value, which the finally block puts back for
        // later tests running in the same JVM.
        String setting = System.clearProperty("infant.host");
        try {
            assertTrue(MoccaApiImpl.host(), MoccaApiImpl.host().startsWith("https://"));
        } finally {
            System.setProperty("infant.host", setting);
        }
    }

    @Test
    public void getWhoseBodyDoesNotBindReachesTheErrorListener() throws Exception {
        final List<BaseEntity> answers = new ArrayList<BaseEntity>();
        final List<Object> errors = new ArrayList<Object>();
        // the school profile is an HTML page, not a JSON answer
        MainApplication.get().getRequestQueue().get(MoccaApiImpl.host() + "s=/Admin/SchoolProfile/schoolProfile",
                new RequestParams(), BaseEntity.class, answers::add, errors::add);
        waitUntil(() -> !errors.isEmpty());
        assertTrue(answers.isEmpty());
    }
}
