package com.calbevex.easytouch.module.search.model;

import a.x;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.http.ResponseConvertFactory;

import com.google.gson.l;

import io.reactivex.d.g;
import io.reactivex.m;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class JumpUrlRepository extends ObservableUseCase
{
    public static final class RequestParams
    {
        String mcc;
        String language;
        String osVersion;
        String query;

        public RequestParams(String query)
        {
            this.mcc = ((TelephonyManager) ETApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            this.language = DeviceInfo.getLanguage2();
            this.osVersion = Build.VERSION.RELEASE;
            this.query = query;
        }
    }

    private Retrofit retrofit;

    private AdSenseApi api;

    private String baseUrl = "http://portal.example/";

    @Override protected m buildObservable(Object requestParams)
    {
        return api.fetchJumpUrl().map(new g<l, String>()
        {
            @Override public String a(l jsonObject) throws Exception
            {
                return parseJumpUrl(jsonObject);
            }

            private String parseJumpUrl(l json) throws Exception
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    int status = jsonObject.optInt("status");
                    if (status == 1)
                    {
                        return jsonObject.getJSONObject("data").optString("jumpUrl");
                    }
                }
                catch (Exception e)
                {
                    //ignore
                }
                return "";
            }
        });
    }

    public JumpUrlRepository()
    {
        super(io.reactivex.h.a_2.b(), TaskRunner.getScheduler(0));
        x.a_2 okClient = new x.a_2();
        okClient.a(10, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder().client(okClient.a()).addConverterFactory(ResponseConvertFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(baseUrl).build();
        api = retrofit.create(AdSenseApi.class);
    }
}
