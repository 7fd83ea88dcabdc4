/*
 * Retrofit response-body converter that reads the whole body into a String and has Gson parse it
 * into the target type the converter was built with.
 */
package com.calbevex.easytouch.module.theme.model.http;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        String json = responseBody.string();
        return gson.fromJson(json, type);
    }
}
