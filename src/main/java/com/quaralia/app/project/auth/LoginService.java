/*
 * Declares the Retrofit endpoints used by LoginApi. Each one POSTs a form-encoded body with a
 * single "params" field holding a JSON string, to a path relative to the service's base URL.
 */
package com.quaralia.app.project.auth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface LoginService {
    
    @FormUrlEncoded
    @POST("sendYzmCommon")
    Call<ResponseBody> sendSmsCode(@Field("params") String param);

    
    @FormUrlEncoded
    @POST("getuser_mobile")
    Call<ResponseBody> getUserMobile(@Field("params") String params);

    
    @FormUrlEncoded
    @POST("Get_BztQR")
    Call<ResponseBody> getBztQr(@Field("params") String params);
    
    @FormUrlEncoded
    @POST("appLoginCommon")
    Call<ResponseBody> appLogin(@Field("params") String params);
    
    @FormUrlEncoded
    @POST("hyinfo")
    Call<ResponseBody> getHyInfo(@Field("params") String params);
}
