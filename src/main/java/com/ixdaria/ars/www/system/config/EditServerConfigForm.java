/*
 * Carries the system settings between ServerSettings and the page: EditServerConfig.fill loads it
 * and UpdateServerConfig reads it back. Existing SMTP servers and administrator contacts sit in
 * lists, each beside one blank new entry of the same kind, so one submit can edit existing rows
 * and add one row of each kind. The nested beans are the element types of those lists;
 * UpdateServerConfig casts list items to them.
 */
package com.ixdaria.ars.www.system.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * The system settings page (config.jsp): system login, home, SMTP servers, report sender and
 * administrator contacts.
 */
public class EditServerConfigForm extends ActionForm
{
    private String loginName = "";
    private String password = "";
    private String systemHome = "";
    /**
     * Raw list of SMTPServerBean; UpdateServerConfig casts each element, so any other element type
     * fails there with ClassCastException.
     */
    private List smtpServers = new ArrayList();
    /**
     * The add row; on save it is appended to the list only if its trimmed host is non-empty.
     */
    private SMTPServerBean newSmtpServer = new SMTPServerBean();
    private EmailBean reportSender = new EmailBean();
    /**
     * Raw list of EmailBean; on save, a contact whose trimmed address is empty is dropped.
     */
    private List adminContacts = new ArrayList();
    private EmailBean newAdminContact = new EmailBean();

    public String getLoginName() { return loginName; }
    public void setLoginName(String s) { loginName = s; }
    public String getPassword() { return password; }
    /**
     * UpdateServerConfig treats an empty password as "keep the stored one", so clearing this field
     * never clears the stored password.
     */
    public void setPassword(String s) { password = s; }
    public String getSystemHome() { return systemHome; }
    public void setSystemHome(String s) { systemHome = s; }
    public List getSmtpServers() { return smtpServers; }
    public void setSmtpServers(List l) { smtpServers = l; }
    public SMTPServerBean getNewSmtpServer() { return newSmtpServer; }
    public void setNewSmtpServer(SMTPServerBean b) { newSmtpServer = b; }
    public EmailBean getReportSender() { return reportSender; }
    public void setReportSender(EmailBean b) { reportSender = b; }
    public List getAdminContacts() { return adminContacts; }
    public void setAdminContacts(List l) { adminContacts = l; }
    public EmailBean getNewAdminContact() { return newAdminContact; }
    public void setNewAdminContact(EmailBean b) { newAdminContact = b; }

    /** An SMTP server: "host[:port]" and the login it needs, if any. */
    public static class SMTPServerBean implements java.io.Serializable
    {
        /**
         * The fields start empty so the save-time host check can trim a blank row; the
         * three-argument constructor can still store null.
         */
        private String host = "";
        private String authUser = "";
        private String authPwd = "";

        /**
         * Used for the blank add row, as in EditServerConfig.fill.
         */
        public SMTPServerBean()
        {
        }

        public SMTPServerBean(String host, String authUser, String authPwd)
        {
            this.host = host;
            this.authUser = authUser;
            this.authPwd = authPwd;
        }

        public String getHost() { return host; }
        public void setHost(String s) { host = s; }
        public String getAuthUser() { return authUser; }
        public void setAuthUser(String s) { authUser = s; }
        public String getAuthPwd() { return authPwd; }
        public void setAuthPwd(String s) { authPwd = s; }
    }

    /** A name and an e-mail address. */
    public static class EmailBean implements java.io.Serializable
    {
        /**
         * Start empty so a blank contact row passes the trim check on save and is then dropped.
         */
        private String name = "";
        private String email = "";

        public EmailBean()
        {
        }

        public EmailBean(String name, String email)
        {
            this.name = name;
            this.email = email;
        }

        public String getName() { return name; }
        public void setName(String s) { name = s; }
        public String getEmail() { return email; }
        public void setEmail(String s) { email = s; }
    }
}
