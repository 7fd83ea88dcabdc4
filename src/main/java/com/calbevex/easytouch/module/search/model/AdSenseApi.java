/*
 * Retrofit description of one GET endpoint, resolved against the client's base URL. It sends
 * operator code, language, OS version and query as parameters and emits the JSON body.
 */
package com.calbevex.easytouch.module.search.model;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdSenseApi
{
    @GET("php/AdSenseJumpUrl.php") Observable<JsonObject> fetchJumpUrl(@Query("mcc") String mcc, @Query("language") String language,
                                                                 @Query("os_version") String osVersion, @Query("q") String query);
}
