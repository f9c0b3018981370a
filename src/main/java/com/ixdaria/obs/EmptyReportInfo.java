/*
 * Minimal ReportInfo that keeps product name and version, client id, server URL and name, admin
 * name and email, and OS name as plain strings. Every other setter discards its value, and the
 * matching getters return null, or false for the free-license flag, whatever was set before.
 */
package com.ixdaria.obs;

import java.util.ArrayList;
import java.util.LinkedList;

public class EmptyReportInfo
        implements ReportInfo {
    private static EmptyReportInfo defaultInstance = null;
    private String productName = "";
    private String productVersion = "";
    private String clientId = "";
    private String serverUrl = "";
    private String serverName = "";
    /**
     * Unlike DefaultReportInfo, this class keeps admin name, admin email and OS name in fields of
     * its own.
     */
    private String adminName = "";
    private String adminEmail = "";
    private String osName = "";

    /**
     * Fields start as empty strings, so the kept getters return "" until set.
     */
    public EmptyReportInfo() {
    }

    /**
     * Reason is dropped; getReason returns null rather than an empty string.
     */
    @Override
    public final void setReason(String value) {
        // Do nothing.
    }

    @Override
    public final void setProductName(String value) {
        this.productName = value;
    }

    @Override
    public final void setProductVersion(String value) {
        this.productVersion = value;
    }

    @Override
    public final void setClientId(String value) {
        this.clientId = value;
    }

    @Override
    public final void setServerUrl(String value) {
        this.serverUrl = value;
    }

    @Override
    public final void setServerName(String value) {
        this.serverName = value;
    }

    @Override
    public final void setLicenseKey(String value) {
        // Do nothing.
    }

    @Override
    public final void setMacAddresses(ArrayList value) {
        // Do nothing.
    }

    @Override
    public final void setLicensePeriods(LinkedList value) {
        // Do nothing.
    }

    @Override
    public final void setAdminName(String value) {
        this.adminName = value;
    }

    @Override
    public final void setAdminEmail(String value) {
        this.adminEmail = value;
    }

    /**
     * System info is dropped, and getSystemInfo returns null.
     */
    @Override
    public final void setSystemInfo(SystemInfo value) {
        // Do nothing.
    }

    @Override
    public final String getReason()
    {
      return null;
    }

    @Override
    public final String getProductName() {
        return this.productName;
    }

    @Override
    public final String getProductVersion() {
        return this.productVersion;
    }

    @Override
    public final String getClientId() {
        return this.clientId;
    }

    @Override
    public final String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    public final String getServerName() {
        return this.serverName;
    }

    /**
     * License key, MAC addresses and license periods all read as null, whatever the setters were
     * given.
     */
    @Override
    public final String getLicenseKey() {
        return null;
    }

    @Override
    public final ArrayList getMacAddresses() {
        return null;
    }

    @Override
    public final LinkedList getLicensePeriods() {
        return null;
    }

    @Override
    public final String getAdminName() {
        return this.adminName;
    }

    @Override
    public final String getAdminEmail() {
        return this.adminEmail;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return null;
    }

    @Override
    public final void setFreeLicenseRequested(boolean freeLicenseRequested) {
        //Do nothing
    }

    /**
     * Always false, since setFreeLicenseRequested ignores its argument.
     */
    @Override
    public final boolean isFreeLicenseRequested() {
        return false;
    }
    
    @Override
    public final void setOsName(String osName) {
        this.osName = osName;
    }

    @Override
    public final String getOsName() {
        return this.osName;
    }

	/**
	 * Module usage is not kept; getModuleUsage returns null.
	 */
	@Override
	public void setModuleUsage(ModuleUsage moduleUsage) {
		//do nothing
	}

	@Override
	public ModuleUsage getModuleUsage() {
		return null;
	}
}
