/*
 * Builds ready-to-run Retrofit calls for the login endpoints declared in LoginService. Each method
 * picks a base URL, either straight from an AppConfig key or through resolveBaseUrl, then asks
 * ServiceFactory for a LoginService bound to that URL. It packs its arguments into a JsonObject
 * whose string form becomes the single form field. A null service makes the method return null
 * instead of a Call, so callers must check for null before enqueueing or executing.
 */
package com.quaralia.app.project.auth;

import android.text.TextUtils;

import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.util.common.UserSession;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

public class LoginApi {

    
    /**
     * Falls back to a stored base URL only when the argument is null or empty. For userType "2" it
     * uses the psp URL from AppConfig; for any other userType it uses the session's server URL. It
     * then appends a trailing slash, because Retrofit resolves relative paths like "hyinfo"
     * against a base URL that ends in "/". For example, "base/api" becomes "base/api/". A null
     * result passes through unchanged.
     */
    private static String resolveBaseUrl(String url){
        
        if(TextUtils.isEmpty(url)){
            String userType = AppConfig.get("userType");
            if("2".equals(userType)){
                url = AppConfig.get("business-rest-url-psp");
            }else {
                url = UserSession.getInstance().getServerUrl();
            }
        }
        if(url != null){
            if(!url.endsWith("/")){
                url += ("/");
            }
        }
        return url;
    }

    
    public static retrofit2.Call<ResponseBody> sendSmsCode(String mobilePhone) {
        
        // The URL is taken as configured and is not passed through resolveBaseUrl, so it gets no
        // trailing-slash normalisation.
        String url = AppConfig.get("jy-business-rest-url");
        LoginService service = (LoginService) ServiceFactory.create(url, LoginService.class);
        if (service == null) {
            return null;
        }

        JsonObject st = new JsonObject();
        st.addProperty("mobilephone", mobilePhone);
        return service.sendSmsCode(st.toString());
    }

    
    public static retrofit2.Call<ResponseBody> getUserMobile() {
        // Passing "" forces resolveBaseUrl to choose the URL from userType or the session.
        String url = resolveBaseUrl("");
        LoginService service = (LoginService) ServiceFactory.create(url, LoginService.class);
        if (service == null) {
            return null;
        }

        // No fields are added, so the body field carries the empty JSON object "{}".
        JsonObject st = new JsonObject();
        return service.getUserMobile(st.toString());
    }

    
    public static retrofit2.Call<ResponseBody> getBztQr() {
        String url = resolveBaseUrl("");
        LoginService service = (LoginService) ServiceFactory.create(url, LoginService.class);
        if (service == null) {
            return null;
        }

        JsonObject st = new JsonObject();
        // The phone number is read from AppConfig, not passed in by the caller.
        st.addProperty("phone", AppConfig.get("ejs_phone"));
        return service.getBztQr(st.toString());
    }
    
    public static retrofit2.Call<ResponseBody> appLogin(String psw,String loginid) {
        
        String url = AppConfig.get("jy-business-rest-url");
        LoginService service = (LoginService) ServiceFactory.create(url, LoginService.class);
        if (service == null) {
            return null;
        }

        JsonObject st = new JsonObject();         
        st.addProperty("", psw);
        st.addProperty("loginid", loginid);       
        return service.appLogin(st.toString());
    }
    
    public static retrofit2.Call<ResponseBody> getHyInfo() {
        String url = resolveBaseUrl("");
        LoginService service = (LoginService) ServiceFactory.create(url, LoginService.class);
        if (service == null) {
            return null;
        }

        JsonObject st = new JsonObject();
        return service.getHyInfo(st.toString());
    }
}
