/*
 * Retrofit endpoint that fetches an absolute URL as a streamed, unbuffered ResponseBody.
 */
package com.valtator.lib.upgrade.utils;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //下载数据
    @Streaming
    @GET
    Observable<ResponseBody> downloadData(@Url String url);
}
