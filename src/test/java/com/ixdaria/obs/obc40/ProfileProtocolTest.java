/*
 * Checks GetProfile and SetProfile end to end, through the client's own request classes and
 * UserProfile parser, against a test server. Two accounts are created directly before all tests,
 * so each starts with a profile holding no backup sets. A profile is fetched, changed as XML text,
 * sent back and fetched again to see what the server kept.
 */
package com.ixdaria.obs.obc40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.exchange.BaseRequest;
import com.ixdaria.exchange.GetProfileRequest;
import com.ixdaria.exchange.OkReply;
import com.ixdaria.exchange.ReplyParser;
import com.ixdaria.exchange.SetProfileRequest;
import com.ixdaria.exchange.UserProfile;
import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** GetProfile and SetProfile as the client's own request classes send them and its profile parser reads them. */
public class ProfileProtocolTest
{
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // Both accounts share one password and are created with homes allocated on localhost,
        // without going through the registration protocol.
        for (String login : new String[] { "gina", "hank" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
        BaseRequest.resetConnection();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static ObcSession session(String login, String password)
    {
        return new ObcSession(login, password, "en", "localhost:" + server.port, "http", "obm", true);
    }

    private static UserProfile getProfile(String login, String password) throws Exception
    {
        ObcSession s = session(login, password);
        // UserProfile reads the GetProfile reply stream. With a wrong password that reply is an
        // error text and the constructor throws, as the last test shows.
        return new UserProfile(s, new GetProfileRequest(s, login, password).openStream());
    }

    @Test
    public void aProfileSetIsReturnedAndKept() throws Exception
    {
        UserProfile profile = getProfile("gina", "secret1");
        assertEquals("gina", profile.getLoginName());
        assertEquals(0, profile.getBackupSets().size());

        // The backup set and a contact are spliced into the profile's own XML just before its
        // closing tag, so every other setting goes back unchanged.
        String sent = profile.toXml().replace("</Profile>", "<BackupSet ID=\"1001\" NAME=\"Documents\" TYPE=\"FILE\">"
            + "<Source PATH=\"/home/gina\"/></BackupSet><Contact NAME=\"Gina\" EMAIL=\"gina@example.com\"/></Profile>");
        InputStream reply = new SetProfileRequest(session("gina", "secret1"), "gina", "secret1", sent.getBytes("UTF8"), false).openStream();
        assertTrue(ReplyParser.parse(reply) instanceof OkReply);

        profile = getProfile("gina", "secret1");
        assertEquals("Documents", profile.findInfo("1001").getName());
        // The set's Source path covers the files below it, so a file in that folder counts as part
        // of the set.
        assertTrue(profile.findInfo("1001").containsFile("/home/gina/a.txt"));
        assertEquals(2, profile.getContacts().size());
        // The set also reaches the user the server loads itself, while the other account's profile
        // still has no sets.
        assertEquals("Documents", AppContext.getBackupFileManager().loadUser("gina", true, "").getBackupSet("1001").getName());
        assertEquals(0, getProfile("hank", "secret1").getBackupSets().size());
    }

    @Test
    public void aSetKeepsTheClientsSettingsAndTheStatusComesBack() throws Exception
    {
        String sent = getProfile("hank", "secret1").toXml().replace("</Profile>", "<BackupSet ID=\"2001\" NAME=\"VMs\" "
            + "TYPE=\"VMware Virtualization\" VERSION=\"5.5\" PLATFORM=\"Linux\" VMWARE_HOST=\"vc.example.com\" VMWARE_PORT=\"443\">"
            + "<Source PATH=\"/dc/vm1\"/><HiddenKernelObject PATH=\"/dc/hidden\"/></BackupSet></Profile>");
        assertTrue(ReplyParser.parse(new SetProfileRequest(session("hank", "secret1"), "hank", "secret1", sent.getBytes("UTF8"), false)
            .openStream()) instanceof OkReply);

        AppContext.getBackupFileManager().loadUser("hank", true, ""); // as read back from Profile.xml
        ObcSession s = session("hank", "secret1");
        UserProfile profile = new UserProfile(s, new GetProfileRequest(s, "hank", "secret1").openStream());
        com.ixdaria.exchange.BackupSetInfo set = profile.findInfo("2001");
        // The VMware fields (version, platform, host and port) come back as sent, and the hidden
        // kernel object path survives as its own list.
        assertEquals("5.5 Linux vc.example.com 443", set.getVersion() + " " + set.getPlatform() + " " + set.getVmwareHost() + " " + set.getVmwarePort());
        assertEquals("[/dc/hidden]", set.getHiddenKernelObjects().toString());
        // Status 0 is the active account; once the stored user is set to SUSPENDED, the next
        // profile reports 1.
        assertEquals(0, profile.getStatus());

        AppContext.getBackupFileManager().loadUser("hank", false, "").setStatus("SUSPENDED");
        // With the profile fetched after the suspension set on the session, the status is 1 and
        // LicenseGuard reports the account inactive.
        s.setBackupSet(new UserProfile(s, new GetProfileRequest(s, "hank", "secret1").openStream()));
        assertEquals(1, s.getBackupSet().getStatus());
        assertFalse(com.ixdaria.obc.core.LicenseGuard.isAccountActive());
    }

    @Test
    public void aWrongPasswordGetsNoProfile() throws Exception
    {
        ObcSession s = session("hank", "wrong");
        String reply = new String(new GetProfileRequest(s, "hank", "wrong").openStream().readAllBytes(), "UTF8");
        // A wrong password gets a plain ERROR text instead of a profile, and SetProfile answers it
        // with an ErrorReply.
        assertTrue(reply, reply.startsWith("<ERROR>[Error] Invalid login name or password"));
        InputStream set = new SetProfileRequest(s, "hank", "wrong", "<Profile LOGIN_NAME=\"hank\" LEVEL=\"0\"/>".getBytes("UTF8"), false).openStream();
        assertTrue(ReplyParser.parse(set) instanceof com.ixdaria.exchange.ErrorReply);
        try
        {
            // Parsing that error text as a profile fails with an IOException that carries the
            // server's reason.
            new UserProfile(s, new ByteArrayInputStream(reply.getBytes("UTF8")));
            fail();
        }
        catch (java.io.IOException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("[Error] Invalid login name or password"));
        }
    }
}
