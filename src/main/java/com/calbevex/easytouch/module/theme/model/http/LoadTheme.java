/*
 * Declares the Retrofit HTTP API for fetching themes and icon styles as RxJava Observables, plus a
 * callback contract for delivering page-indexed results. Each request sends the caller's channel,
 * package name, version code and language as query parameters, and pages results with a begin
 * index. Responses are wrapped in ThemeHttpResultInfo and parsed by whatever converter the
 * Retrofit instance is configured with.
 */
package com.calbevex.easytouch.module.theme.model.http;

import com.calbevex.easytouch.module.theme.model.entity.ThemeHttpResultInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getSearchTheme and getTheme call the same endpoint and differ only in sending a text keyword or
 * a sort value; the icon-style endpoint also sends a limit parameter.
 */
public interface LoadTheme {
    /**
     * Callback pair for paged loads; both methods carry the page index so a result or an error
     * code can be matched to the page that was requested.
     */
    interface LoadDataListener<T> {

        /**
         * 加载成功
         *
         * @param t 返回数据
         * @param pageIndex 页索引
         */
        void onLoadFinished(T t, int pageIndex);

        /**
         * 加载失败
         * @param errorCode 错误码
         * @param pageIndex  页索引
         */
        void onError(int errorCode, int pageIndex);
    }

    /**
     * 按关键字搜索主题
     * @param packageName 包名
     * @param version_code 版本号
     * @param language 语言
     * @param text 搜索关键字
     * @param begin 起始索引
     */
    @GET("/data/zip/page/querylanguagethemes")
    Observable<ThemeHttpResultInfo<List<ThemeInfo>>> getSearchTheme(@Query("channel") String channel,
                                                   @Query("package_name") String packageName, @Query("version_code") int version_code,
                                                 @Query("language") String language,@Query("text") String text, @Query("begin") int begin);

    /**
     * 获取主题
     */
    @GET("/data/zip/page/querylanguagethemes")
    Observable<ThemeHttpResultInfo<List<ThemeInfo>>> getTheme(@Query("channel") String channel, @Query("package_name") String packageName, @Query("version_code") int version_code,
                                                     @Query("language") String language,@Query("sort") int sort, @Query("begin") int begin);

    /**
     * 获取图标样式
     */
    @GET("/data/zip/page/querylanguageicons")
    Observable<ThemeHttpResultInfo<List<ThemeIconStyleInfo>>> getThemeIconStyle(@Query("channel") String channel, @Query("package_name") String packageName,@Query("version_code") int version_code,
                                                                               @Query("language") String language,@Query("sort") int sort, @Query("begin") int begin, @Query("limit") int limit);
}
