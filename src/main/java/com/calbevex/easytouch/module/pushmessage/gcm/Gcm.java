/*
 * Retrofit service with two endpoints. One is a form-encoded POST that uploads the device's push
 * registration details, and the other is a GET that records a push message statistic. Both emit
 * the raw JSON reply as an Observable.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Gcm
{
    @FormUrlEncoded
    @POST("user/gcm/upload")
    Observable<JsonObject> register(@Field("uuid") final String p0, @Field("regid") final String p1, @Field("packagename") final String p2, @Field("versionname") final String p3, @Field("versioncode") final int p4, @Field("countrycode") final String p5, @Field("nativelang") final String p6, @Field("timezone") final String p7);
    
    /**
     * StatisticReporter fills "version" with the package name and "type" with the event kind.
     */
    @GET("api/messagepush/statistic")
    Observable<JsonObject> statistic(@Query("version") final String p0, @Query("versionname") final String p1, @Query("country") final String p2, @Query("msgid") final String p3, @Query("type") final String p4);
}
