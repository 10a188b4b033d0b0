/*
 * Builds Retrofit calls for the platform's app-level endpoints: the app config, the module list
 * and update info. Each is a form POST with one params field holding JSON, sent to the session's
 * platform URL. Only the config request carries data, the app guid; the other two send an empty
 * object. A null return means no service could be made.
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
 * The platform's app config, its modules and update info.
 */
public class EmpApiCall {
    interface EmpService {
        @FormUrlEncoded
        @POST("getAppConfig")
        Call<ResponseBody> getAppConfig(@Field("params") String params);

        @FormUrlEncoded
        @POST("getModuleList")
        Call<ResponseBody> getModuleList(@Field("params") String params);

        @FormUrlEncoded
        @POST("update")
        Call<ResponseBody> update(@Field("params") String params);
    }

    /**
     * Made anew for each call, so it follows the current platform URL.
     */
    private static EmpService service() {
        return (EmpService) ServiceFactory.create(UserSession.getInstance().getPlatformUrl(), EmpService.class);
    }

    public static Call<ResponseBody> getAppConfig() {
        EmpService service = service();
        if (service == null) {
            return null;
        }
        JsonObject st = new JsonObject();
        // The session's app guid is the only parameter, sent as {"appguid": ...}.
        st.addProperty("appguid", UserSession.getInstance().getAppGuid());
        return service.getAppConfig(st.toString());
    }

    public static Call<ResponseBody> update() {
        EmpService service = service();
        // Update and module list carry no arguments, so params is {}.
        return service == null ? null : service.update(new JsonObject().toString());
    }

    public static Call<ResponseBody> getModuleList() {
        EmpService service = service();
        return service == null ? null : service.getModuleList(new JsonObject().toString());
    }
}
