/*
 * Use case that reports one push statistic event, such as a reach or a click, to the statistics
 * server. The static report method is the entry point. When the device is online it builds a fresh
 * reporter and ReportParams and subscribes. The raw JSON reply is emitted unmapped and not read,
 * and errors only go to the default subscriber handling.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.google.gson.JsonObject;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.http.ResponseConvertFactory;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class StatisticReporter extends ObservableUseCase
{
    /**
     * REACH_TYPE and CLICK_TYPE are the two event kinds defined here for the type argument.
     */
    public static String REACH_TYPE;
    public static String CLICK_TYPE;
    private Retrofit retrofit;
    private Gcm api;
    
    public StatisticReporter() {
        super(io.reactivex.schedulers.Schedulers.io(), TaskRunner.getScheduler(0));
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        this.retrofit = new Retrofit.Builder().client(clientBuilder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ResponseConvertFactory.create()).baseUrl("http://stats.example:8091/").build();
        this.api = this.retrofit.create(Gcm.class);
    }
    
    @Override
    protected final Observable buildObservable(final Object o) {
        final ReportParams reportParams = (ReportParams)o;
        return this.api.statistic(reportParams.packageName, reportParams.versionName, reportParams.countryCode, reportParams.msgId, reportParams.type);
    }
    
    /**
     * s is the message ID and s2 the event type. Connectivity is checked once at call time, and an
     * offline event is dropped, not queued.
     */
    public static void report(final Context context, final String s, final String s2) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new StatisticReporter().execute(new DefaultSubscriber<JsonObject>() {
                @Override
                public final void onError(final Throwable t) {
                    super.onError(t);
                }
            }, new ReportParams(s, s2));
        }
    }
    
    static {
        REACH_TYPE = "reach";
        CLICK_TYPE = "click";
    }
    
    public static final class ReportParams
    {
        String packageName;
        String versionName;
        String countryCode;
        String msgId;
        String type;
        
        /**
         * The package name comes from the application instance, so ETApplication must be
         * initialized before a report is built.
         */
        public ReportParams(final String msgId, final String type) {
            this.packageName = ETApplication.getInstance().getPackageName();
            this.versionName = DeviceInfo.getVersionName();
            this.countryCode = DeviceInfo.getCountry2();
            this.msgId = msgId;
            this.type = type;
        }
    }
}
