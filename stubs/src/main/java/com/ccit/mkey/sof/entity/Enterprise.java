package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's holder of an enterprise certificate's subject.
 */
public class Enterprise {
    public String entName, entCreditCode, entRegNo, entOrgCode, entTINNo, province, city, country, zipCode, email, fax;
    public String contactMan, contactCardNo, contactEmail, contactMoblie, contactAddress, contactZipCode, contactProvince,
            contactCity, contactUnit, contactOrg;
    public int contactCardType, contactGender;

    public void setEntName(String v) { entName = v; }
    public void setEntCreditCode(String v) { entCreditCode = v; }
    public void setEntRegNo(String v) { entRegNo = v; }
    public void setEntOrgCode(String v) { entOrgCode = v; }
    public void setEntTINNo(String v) { entTINNo = v; }
    public void setProvince(String v) { province = v; }
    public void setCity(String v) { city = v; }
    public void setCountry(String v) { country = v; }
    public void setZipCode(String v) { zipCode = v; }
    public void setEmail(String v) { email = v; }
    public void setFax(String v) { fax = v; }
    public void setContactMan(String v) { contactMan = v; }
    public void setContactCardNo(String v) { contactCardNo = v; }
    public void setContactEmail(String v) { contactEmail = v; }
    public void setContactMoblie(String v) { contactMoblie = v; }
    public void setContactAddress(String v) { contactAddress = v; }
    public void setContactZipCode(String v) { contactZipCode = v; }
    public void setContactProvince(String v) { contactProvince = v; }
    public void setContactCity(String v) { contactCity = v; }
    public void setContactUnit(String v) { contactUnit = v; }
    public void setContactOrg(String v) { contactOrg = v; }
    public void setContactCardType(int v) { contactCardType = v; }
    public void setContactGender(int v) { contactGender = v; }
}
