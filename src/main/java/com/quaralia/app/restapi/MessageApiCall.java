/*
 * Sends any platform message method as a form POST to the path named by method. Its params JSON
 * carries the user's guid, added here. Callers such as MobileshieldApiCall pass the method name
 * and their own fields.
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
import retrofit2.http.Path;

/**
 * The platform's message calls, each named by its method, with the user's guid added.
 */
public class MessageApiCall {
    interface MessageService {
        @FormUrlEncoded
        @POST("{method}")
        Call<ResponseBody> post(@Path("method") String method, @Field("params") String params);
    }

    /**
     * params is changed in place: once a service exists, the caller's own object gains userguid,
     * replacing any value it already had.
     */
    public static Call<ResponseBody> post(String method, JsonObject params) {
        MessageService service = (MessageService) ServiceFactory.create(UserSession.getInstance().getPlatformUrl(), MessageService.class);
        if (service == null) {
            return null;
        }
        params.addProperty("userguid", UserSession.getInstance().getUserInfo().optString("userguid"));
        return service.post(method, params.toString());
    }
}
