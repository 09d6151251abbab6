package com.taltalia.qvweb.report.api;

import com.taltalia.qvweb.report.bean.GetReportStatus;
import com.taltalia.qvweb.report.bean.QvReportCommonResp;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The log report service (address query type 7): whether the service asks this client for its
 * log, and the upload of the log file under the demand id it gave.
 */
public interface QvReportApi {

    @GET("log/status")
    Observable<QvReportCommonResp<GetReportStatus>> getReportStatus(@Query("clientId") String clientId);

    @Multipart
    @POST("log/upload")
    Observable<QvReportCommonResp<Object>> uploadFile(@Part("logDemandId") RequestBody logDemandId,
                                                      @Part MultipartBody.Part file);
}
