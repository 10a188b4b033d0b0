/*
 * Builds the platform's weather request for one address: a form POST to getWeatherInfo whose
 * params field is {"address": ...}, sent to the session's current platform URL. A null return
 * means no service could be made.
 */
package com.quaralia.app.restapi;

import com.google.gson.JsonObject;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.util.common.UserSession;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The weather at an address, from the platform: its type and temperature.
 */
public class WeatherApiCall {
    interface WeatherService {
        @FormUrlEncoded
        @POST("getWeatherInfo")
        Call<ResponseBody> getWeatherInfo(@Field("params") String params);
    }

    public static Call<ResponseBody> getWeatherInfo(String address) {
        // Made per call, so a changed platform URL is used at once.
        WeatherService service = (WeatherService) ServiceFactory.create(UserSession.getInstance().getPlatformUrl(), WeatherService.class);
        if (service == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("address", address);
        return service.getWeatherInfo(params.toString());
    }
}
