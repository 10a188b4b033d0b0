package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's holder of a personal certificate's subject.
 */
public class User {
    public String userName, cardNo, mobile, address, zipcode, email, province, city, unit, country, org;
    public int cardType, gender;

    public void setUserName(String v) { userName = v; }
    public void setCardNo(String v) { cardNo = v; }
    public void setMobile(String v) { mobile = v; }
    public void setAddress(String v) { address = v; }
    public void setZipcode(String v) { zipcode = v; }
    public void setEmail(String v) { email = v; }
    public void setProvince(String v) { province = v; }
    public void setCity(String v) { city = v; }
    public void setUnit(String v) { unit = v; }
    public void setCountry(String v) { country = v; }
    public void setOrg(String v) { org = v; }
    public void setCardType(int v) { cardType = v; }
    public void setGender(int v) { gender = v; }
}
