/*
 * Use case that pages through icon styles from the catalog HTTP service. Construction wires
 * OkHttp, the project's response converter and the RxJava2 call adapter into a Retrofit LoadTheme
 * service. buildObservable sends an IconStyleRequest through getThemeIconStyle and maps the result
 * with IconStyleMapper, which fills each style's zip and icon URLs.
 */
package com.calbevex.easytouch.module.theme.model;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.model.http.ResponseConvertFactory;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ThemeIconStyleModel extends ObservableUseCase
{
  private Retrofit retrofit;

  private LoadTheme themeService;

  public ThemeIconStyleModel()
  {
    // Uses the same scheduler pair as the other theme use cases: Rx io and TaskRunner scheduler 0.
    super(io.reactivex.schedulers.Schedulers.io(), TaskRunner.getScheduler(0));
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // Only the connect timeout is set, at 10 seconds.
    clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
    Retrofit.Builder builder = 
    		new Retrofit.Builder().client(clientBuilder.build())
            .addConverterFactory(ResponseConvertFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl("http://catalog.example:8080");
    retrofit = builder.build();
    this.themeService = retrofit.create(LoadTheme.class);
  }

  @Override
  protected final io.reactivex.Observable buildObservable(Object param) {
    IconStyleRequest localIconStyleRequest = (IconStyleRequest)param;
    return this.themeService.getThemeIconStyle(localIconStyleRequest.deviceId, localIconStyleRequest.packageName, 
      localIconStyleRequest.versionCode, localIconStyleRequest.channel, localIconStyleRequest.pageNum, localIconStyleRequest.styleId, localIconStyleRequest.pageSize)
      .map(new IconStyleMapper(this));
  }

  /**
   * Query for one page of styles; its identity fields come from the application context at
   * construction.
   */
  public static final class IconStyleRequest
  {
    String channel;
    String deviceId;
    int pageNum;
    int pageSize;
    String packageName;
    int styleId;
    int versionCode;

    public IconStyleRequest(int styleId, int pageNum)
    {
      Context localContext = ETApplication.getInstance();
      deviceId = DeviceInfo.getUmengChannel(localContext);
      packageName = localContext.getPackageName();
      versionCode = DeviceInfo.getVersionCode();
      channel = DeviceInfo.getLocaleTag();

      this.styleId = styleId;
      this.pageNum = pageNum;
      // The page size depends only on styleId: 14 for -1 and 15 for any other value. For example,
      // IconStyleRequest(3, 2) asks for page 2 with 15 items.
      pageSize = (styleId == -1 ? 14 : 15);
    }
  }
}
