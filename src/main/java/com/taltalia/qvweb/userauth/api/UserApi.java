package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The XML up channel of the auth service, one path per login mode. The HTTP reply carries
 * nothing: the answer comes on the down channel of the same session.
 */
public interface UserApi {
    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannel(@Body RequestBody body);

    @POST("auth/nologin;jus_duplex=up")
    Observable<ResponseBody> upChannelForFreeLogin(@Body RequestBody body);

    @POST("auth/third;jus_duplex=up")
    Observable<ResponseBody> upChannelForThird(@Body RequestBody body);

    @POST("auth/user/deli;jus_duplex=up")
    Observable<ResponseBody> upChannelForDeli(@Body RequestBody body);
}
