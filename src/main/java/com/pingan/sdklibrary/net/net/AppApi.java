/*
 * Retrofit service whose methods post a request body and return an RxJava Observable of the
 * wrapped server reply.
 */
package com.pingan.sdklibrary.net.net;

import com.pingan.sdklibrary.rn.model.AppletModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * SDK 服务端接口（BaseURL.DEFAULT_SDK_URL）
 */
public interface AppApi {

    /** 小程序访问、在线时长统计 */
    @POST("miniprogram/uploadAgentData")
    Observable<BaseCallModel<String>> uploadAgentData(@Body RequestBody body);

    /** 按小程序链接查询小程序信息 */
    @POST
    Observable<BaseCallModel<AppletModel>> queryMiniProgramUpdate(@Url String url, @Body RequestBody body);

    @POST("miniprogram/programInfoWithStatus")
    Observable<BaseCallModel<AppletModel>> queryMiniProgramUpdate(@Body RequestBody body);
}
