/*
 * Builds Retrofit calls for the platform's contact endpoints. Each is a form POST whose single
 * field, params, holds a JSON object. The service is made per call from the session's current
 * platform URL, so a URL change takes effect on the next call. When ServiceFactory yields no
 * service, the getters return null instead of a call.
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
 * The platform's address book: all contacts, or one by user guid or IM sequence id.
 */
public class ContactApiCall {
    /**
     * Both endpoints take their arguments as one JSON string in the params form field.
     */
    interface ContactService {
        @FormUrlEncoded
        @POST("getContactList")
        Call<ResponseBody> getContactList(@Field("params") String params);

        @FormUrlEncoded
        @POST("getContactDetail")
        Call<ResponseBody> getContactDetail(@Field("params") String params);
    }

    /**
     * Not cached: each call uses the platform URL held at that moment.
     */
    private static ContactService service() {
        return (ContactService) ServiceFactory.create(UserSession.getInstance().getPlatformUrl(), ContactService.class);
    }

    public static Call<ResponseBody> getContactList() {
        ContactService service = service();
        // The list takes no filters, so params is the empty object {}.
        return service == null ? null : service.getContactList(new JsonObject().toString());
    }

    public static Call<ResponseBody> getContactDetail(String userGuid, String sequenceId) {
        ContactService service = service();
        if (service == null) {
            return null;
        }
        JsonObject st = new JsonObject();
        // Both ids go in one object, as {"userguid": ..., "sequenceid": ...}, whichever of them
        // the caller has.
        st.addProperty("userguid", userGuid);
        st.addProperty("sequenceid", sequenceId);
        return service.getContactDetail(st.toString());
    }
}
