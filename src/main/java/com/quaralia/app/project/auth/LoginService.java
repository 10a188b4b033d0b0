package com.quaralia.app.project.auth;

import c.a.c_2;
import c.a.e;
import c.a.o;

import okhttp3.ad;

public interface LoginService {
    
    @e
    @o(a = "sendYzmCommon")
    c.b_2<ad> sendSmsCode(@c_2(a = "params") String param);

    
    @e
    @o(a = "getuser_mobile")
    c.b_2<ad> getUserMobile(@c_2(a = "params") String params);

    
    @e
    @o(a = "Get_BztQR")
    c.b_2<ad> getBztQr(@c_2(a = "params") String params);
    
    @e
    @o(a = "appLoginCommon")
    c.b_2<ad> appLogin(@c_2(a = "params") String params);
    
    @e
    @o(a = "hyinfo")
    c.b_2<ad> getHyInfo(@c_2(a = "params") String params);
}
