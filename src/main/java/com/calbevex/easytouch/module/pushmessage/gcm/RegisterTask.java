/*
 * Use case that posts the device's registration details to the registration server and emits the
 * server's integer result code. The constructor builds a dedicated Retrofit client with a
 * 10-second connect timeout, the RxJava2 call adapter and the app's response converter.
 * buildObservable unpacks RegisterParams into Gcm.register and maps the reply through
 * ResponseCodeMapper.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.http.ResponseConvertFactory;

import io.reactivex.Observable;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RegisterTask extends ObservableUseCase
{
    private Retrofit retrofit;
    private Gcm api;
    
    public RegisterTask() {
        // The request runs on the RxJava io scheduler, and results are observed on the TaskRunner
        // scheduler passed to the superclass.
        super(io.reactivex.schedulers.Schedulers.io(), TaskRunner.getScheduler(0));
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        // Each instance builds its own OkHttp client and Retrofit, and GcmHelper creates one
        // instance per upload.
        this.retrofit = new Retrofit.Builder().client(clientBuilder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ResponseConvertFactory.create()).baseUrl("http://register.example:8899").build();
        this.api = this.retrofit.create(Gcm.class);
    }
    
    @Override
    protected final Observable buildObservable(final Object o) {
        final RegisterParams registerParams = (RegisterParams)o;
        return this.api.register(registerParams.deviceId, registerParams.regId, registerParams.packageName, registerParams.versionName, registerParams.versionCode, registerParams.countryCode, registerParams.nativeLang, registerParams.timeZone).map(ResponseCodeMapper.instance);
    }
    
    public static final class RegisterParams
    {
        Context context;
        String deviceId;
        String regId;
        String packageName;
        int versionCode;
        String versionName;
        String countryCode;
        String nativeLang;
        String timeZone;
        
        /**
         * Every device value is read when the params are built, so an upload reports the state at
         * that moment.
         */
        public RegisterParams(final Context context, final String regId) {
            this.context = context;
            this.deviceId = DeviceInfo.getAndroidId();
            this.regId = regId;
            this.packageName = context.getPackageName();
            this.versionCode = DeviceInfo.getVersionCode();
            this.versionName = DeviceInfo.getVersionName();
            this.countryCode = DeviceInfo.getCountry2();
            this.nativeLang = DeviceInfo.getLanguage2();
            // Short form with daylight saving off, for example "PST" for America/Los_Angeles in
            // any season.
            this.timeZone = TimeZone.getDefault().getDisplayName(false, 0);
        }
    }
}
