/*
 * Singleton RxJava function that RegisterTask uses to turn the Gson registration reply into an
 * Integer result code.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

// Maps the server's JSON response to its "code" value, -1 when absent
final class ResponseCodeMapper implements Function
{
    static final Function instance;
    
    @Override
    public final Object apply(final Object o) throws JSONException {
        // The Gson tree is reserialized so org.json can read it. A parse failure throws, and the
        // exception reaches the subscriber's onError.
        return new JSONObject(((JsonObject)o).toString()).optInt("code", -1);
    }
    
    private ResponseCodeMapper() {}
    
    static {
        instance = new ResponseCodeMapper();
    }
}
