/*
 * Holds the licence page's values as strings, including the module switches, which are kept as
 * "true"/"false" text rather than booleans. Every field starts non-null, either empty or "false",
 * so actions can trim or measure a fresh form without null checks. haveInfoMsg has no setter of
 * its own: setInfoMsg derives it, so the page's flag follows the info message last set through
 * that setter.
 */
package com.ixdaria.ars.www.system.config;

import org.apache.struts.action.ActionForm;

/**
 * The licence page (license.jsp): licensee, key, contact, the modules the licence allows and its
 * details.
 */
public class EditLicenseForm extends ActionForm
{
    private String licenseeName = "";
    private String licenseKey = "";
    private String company = "";
    private String name = "";
    private String email = "";
    private String phone = "";
    /**
     * The module switches hold "true" or "false" as text and start as "false", so a module counts
     * as off until something sets it.
     */
    private String enableNasServer = "false";
    private String enableUbs = "false";
    /**
     * Page error text; UpdateLicense sets it to "" after a successful update, so an earlier error
     * is not shown again.
     */
    private String errMsg = "";
    private String infoMsg = "";
    /**
     * Changed only by setInfoMsg and starts as "false", matching the empty infoMsg.
     */
    private String haveInfoMsg = "false";
    private String productName = "";
    private String version = "";
    private String expiryDate = "";
    private String supportExpiryDate = "";

    public String getLicenseeName() { return licenseeName; }
    public void setLicenseeName(String s) { licenseeName = s; }
    public String getLicenseKey() { return licenseKey; }
    public void setLicenseKey(String s) { licenseKey = s; }
    public String getCompany() { return company; }
    public void setCompany(String s) { company = s; }
    public String getName() { return name; }
    public void setName(String s) { name = s; }
    public String getEmail() { return email; }
    public void setEmail(String s) { email = s; }
    public String getPhone() { return phone; }
    public void setPhone(String s) { phone = s; }
    public String getEnableNasServer() { return enableNasServer; }
    public void setEnableNasServer(String s) { enableNasServer = s; }
    public String getEnableUbs() { return enableUbs; }
    public void setEnableUbs(String s) { enableUbs = s; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String s) { errMsg = s; }
    public String getInfoMsg() { return infoMsg; }
    /**
     * Stores the message, then sets the flag from its length. For example, "Saved" gives "true"
     * and "" gives "false". A null message is stored before length() throws NullPointerException,
     * so haveInfoMsg keeps its previous value.
     */
    public void setInfoMsg(String s) { infoMsg = s; haveInfoMsg = String.valueOf(s.length() > 0); }
    public String getHaveInfoMsg() { return haveInfoMsg; }
    public String getProductName() { return productName; }
    public void setProductName(String s) { productName = s; }
    public String getVersion() { return version; }
    public void setVersion(String s) { version = s; }
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String s) { expiryDate = s; }
    public String getSupportExpiryDate() { return supportExpiryDate; }
    public void setSupportExpiryDate(String s) { supportExpiryDate = s; }
}
