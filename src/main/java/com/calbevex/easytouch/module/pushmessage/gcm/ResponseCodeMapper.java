package com.calbevex.easytouch.module.pushmessage.gcm;

import com.google.gson.l;

import io.reactivex.d.g;

import org.json.JSONException;
import org.json.JSONObject;

// Maps the server's JSON response to its "code" value, -1 when absent
final class ResponseCodeMapper implements g
{
    static final g instance;
    
    @Override
    public final Object a(final Object o) throws JSONException {
        return new JSONObject(((l)o).toString()).optInt("code", -1);
    }
    
    private ResponseCodeMapper() {}
    
    static {
        instance = new ResponseCodeMapper();
    }
}
