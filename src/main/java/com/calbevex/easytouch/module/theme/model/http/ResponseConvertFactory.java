/*
 * Retrofit converter factory that turns every response body into the requested type, using one
 * shared Gson instance through GsonResponseBodyConverter.
 */
package com.calbevex.easytouch.module.theme.model.http;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConvertFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for
     * conversion.
     */
    public static ResponseConvertFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static ResponseConvertFactory create(Gson gson) {
        return new ResponseConvertFactory(gson);
    }

    private final Gson gson;

    private ResponseConvertFactory(Gson gson) {
        // Rejected here so that a missing Gson fails when the factory is set up rather than on the
        // first response.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returns a converter for any type and ignores the annotations, so once registered this
        // factory handles every response body Retrofit asks it about.
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
