/*
 * Tests the RemoveUser and SendForgotPwdEmail routes of the user API over HTTP, with a GreenMail
 * SMTP server standing in as the mail relay. The class setup starts one test server and one mail
 * server and writes the relay's address and a sender address into the server config. It then
 * creates the accounts judy and kate, which both tests share. Each test calls a route through
 * api() with the system user's credentials in the query and compares the reply body.
 */
package com.ixdaria.obs.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.ServerConfig;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.net.ServerSocket;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** RemoveUser and SendForgotPwdEmail of 005's user API, called as an API client calls them. */
public class UserAccountApiTest
{
    private static final String KEY = "SysUser=system&SysPwd=system";
    private static TestServer server;
    private static GreenMail smtp;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // Binding port 0 makes the OS pick a free port; the socket is closed again so GreenMail
        // can bind that same port.
        ServerSocket s = new ServerSocket(0);
        smtp = new GreenMail(new ServerSetup(s.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        s.close();
        smtp.start();
        ServerConfig config = AppContext.getServerConfig();
        // The relay is given as host:port, so mail from the server reaches GreenMail's port rather
        // than the default SMTP port.
        config.set("smtp.servers", "127.0.0.1:" + smtp.getSmtp().getPort());
        config.set("host.name", "127.0.0.1:" + server.port);
        config.set("sender.address", "reports@example.com");
        // Saving writes the changed settings to the config file, so the server picks them up when
        // it sends mail.
        config.save();
        for (String login : new String[] { "judy", "kate" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        smtp.stop();
    }

    private static String api(String action, String params) throws Exception
    {
        // Element 0 of request's result is the HTTP status (SettingsTest compares it with "302"),
        // and element 1 is the body, which is what every assertion here checks.
        return server.request("/obs/api/user/" + action + ".do", params, null)[1];
    }

    @Test
    public void removeUserDeletesItsRecordAndHome() throws Exception
    {
        // The home directory is captured before removal, because once the account is gone loadUser
        // no longer returns it.
        File home = new File(AppContext.getBackupFileManager().loadUser("kate", "").getBaseDir());
        assertTrue(home.exists());
        // The steps run in order: remove kate, check that her directory and record are gone, and
        // check that a second removal is refused by name. The last check shows that judy's account
        // is left alone.
        assertEquals("<OK/>", api("RemoveUser", KEY + "&LoginName=kate"));
        assertFalse(home.exists());
        assertNull(AppContext.getBackupFileManager().loadUser("kate", true, ""));
        assertEquals("<err>No such user: kate</err>", api("RemoveUser", KEY + "&LoginName=kate"));
        assertTrue(AppContext.getBackupFileManager().loadUser("judy", true, "") != null);
    }

    @Test
    public void forgotPasswordMailGoesToTheUser() throws Exception
    {
        // Clearing the mailboxes first makes received message 0 this test's mail, even if other
        // mail arrived earlier.
        smtp.purgeEmailFromAllMailboxes();
        assertEquals("<Reply><Success/></Reply>", api("SendForgotPwdEmail", KEY + "&LoginName=judy"));
        // Waits up to 20000 ms for exactly one message, since the mail is sent without blocking
        // the API reply.
        assertTrue("no mail", smtp.waitForIncomingEmail(20000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("judy@example.com", ((InternetAddress) mail.getAllRecipients()[0]).getAddress());
        // An unknown login and a wrong SysPwd each give an error body, not an HTTP failure.
        assertEquals("<err>[Error] no such user, nobody</err>", api("SendForgotPwdEmail", KEY + "&LoginName=nobody"));
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>",
            api("SendForgotPwdEmail", "SysUser=system&SysPwd=no&LoginName=judy"));
    }
}
