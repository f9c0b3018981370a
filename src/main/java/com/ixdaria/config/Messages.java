/*
 * Constants only: the names of the alert-record XML element and its attributes, and the subject
 * and body texts of licence alerts.
 */
package com.ixdaria.config;

/**
 * XML names of the alert record and the texts of licence alerts.
 */
public interface Messages
{
    static final String ALERT_RECORD_TAG = "alert-record";
    static final String ADDRESS_ATTRIBUTE = "address";
    static final String PORT_ATTRIBUTE = "port";
    static final String USER_ATTRIBUTE = "user";
    static final String LABEL_ATTRIBUTE = "label";

    /**
     * The subject ends with a space, so text appended to it stays separated. LICENSE_ALERT
     * likewise begins with one.
     */
    static final String ALERT_SUBJECT = "[Replication Server] License alert ";
    static final String LICENSE_ALERT = " License check failed. Replication to the receivers is disabled.";
    static final String INCOMPATIBLE_LICENSE = "The license does not allow running on a headless (NAS) system.";
    static final String UBS_NOT_ALLOWED = "The license does not allow running on the appliance edition.";
    static final String LICENSE_EXPIRED = "The license has expired.";
    static final String LICENSE_EXPIRED_DETAIL = "Replication to the receivers is disabled until the license is renewed.";
}
