/*
 * Fetches the URL the results page should open for one search query. The constructor builds a
 * Retrofit client with an OkHttp connect timeout and the RxJava 2 call adapter. buildObservable
 * sends the query with the device details held in RequestParams and maps the JSON reply to a URL
 * string, which is empty when the reply is not usable. execute and dispose are inherited from
 * ObservableUseCase.
 */
package com.calbevex.easytouch.module.search.model;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.http.ResponseConvertFactory;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class JumpUrlRepository extends ObservableUseCase
{
    /**
     * Captures the device details when it is constructed, alongside the query.
     */
    public static final class RequestParams
    {
        String mcc;
        String language;
        String osVersion;
        String query;

        public RequestParams(String query)
        {
            // getNetworkOperator returns the registered operator's MCC plus MNC as digits, or an
            // empty string when no operator is registered.
            this.mcc = ((TelephonyManager) ETApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            this.language = DeviceInfo.getLanguage2();
            this.osVersion = Build.VERSION.RELEASE;
            this.query = query;
        }
    }

    private Retrofit retrofit;

    private AdSenseApi api;

    private String baseUrl = "https://portal.example/";

    @Override protected Observable buildObservable(Object requestParams)
    {
        RequestParams params = (RequestParams) requestParams;
        return api.fetchJumpUrl(params.mcc, params.language, params.osVersion, params.query).map(new Function<JsonObject, String>()
        {
            @Override public String apply(JsonObject jsonObject) throws Exception
            {
                return parseJumpUrl(jsonObject);
            }

            // Converts the Gson tree to org.json through its string form. A status of 1 returns
            // data.jumpUrl, or an empty string when that key is absent. A missing or other status,
            // a missing data object or any parse error also returns an empty string. Example:
            // status 0 gives an empty string, which showUrl turns into the failure page.
            private String parseJumpUrl(JsonObject json) throws Exception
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
        super(io.reactivex.schedulers.Schedulers.io(), TaskRunner.getScheduler(0));
        OkHttpClient.Builder okClient = new OkHttpClient.Builder();
        // Only the connect phase is set here, to 10 seconds; reads and writes keep OkHttp's
        // defaults.
        okClient.connectTimeout(10, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder().client(okClient.build()).addConverterFactory(ResponseConvertFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(baseUrl).build();
        api = retrofit.create(AdSenseApi.class);
    }
}
