package com.quaralia.app.restapi;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The platform's face recognition: a picture of the user's face, as Base64 JPEG.
 */
public class MobileshieldApiCall {
    public static Call<ResponseBody> getFaceReconize(String base64) {
        JsonObject params = new JsonObject();
        params.addProperty("image", base64);
        return MessageApiCall.post("getFaceReconize", params);
    }
}
