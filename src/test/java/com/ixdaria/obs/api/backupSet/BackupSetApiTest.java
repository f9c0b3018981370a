/*
 * Starts one TestServer for the class, creates the accounts ivan and lena, then drives the backup
 * set API over HTTP with the system key in front of each call's parameters. UpdateBackupSet takes
 * the set as an XML body, and RunBackup takes only form parameters and switches a set's backup off
 * or on. Results are checked by loading the users through AppContext. A backup job opened through
 * ObcClient shows that RunBackup refuses a set while its job runs.
 */
package com.ixdaria.obs.api.backupSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** UpdateBackupSet and RunBackup of the backup set API, called as an API client calls them. */
public class BackupSetApiTest
{
    /**
     * The system administrator's SysUser and SysPwd.
     */
    private static final String KEY = "SysUser=system&SysPwd=system";
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // Accounts are made directly through the backup file manager, not through the API, so
        // every test starts with known users.
        for (String login : new String[] { "ivan", "lena" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    /** POSTs the XML line as the body, the parameters in the query */
    private static String post(String action, String query, String xml) throws Exception
    {
        // The parameters go in the query string because the body carries the XML.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url("/obs/api/backupSet/" + action + ".do?" + query)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes("UTF-8"));
        }
        // getInputStream throws on an error status, so an error reply fails the test with an
        // IOException instead of returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void anUpdateWhileAnotherRequestHoldsTheUserIsRefused() throws Exception
    {
        // this thread holds the user as another request would
        String other = Thread.currentThread().getName();
        AppContext.getUserLockManager().lock("lena", other, "[Test]", other);
        // The finally block releases the lock even when the assertion fails, so lena is not left
        // locked for the other test.
        try {
            // The refusal arrives as an err element in a normal reply, not as an HTTP error
            // status, since post would otherwise throw.
            assertEquals("<err>[Error] User account is in use by another request!</err>",
                post("UpdateBackupSet", KEY + "&LoginName=lena", "<BackupSet ID=\"2002\" NAME=\"Mail\" TYPE=\"FILE\"><Source PATH=\"/data/mail\"/></BackupSet>"));
        } finally {
            AppContext.getUserLockManager().unlock("lena", other, "[Test]", other);
        }
    }

    @Test
    public void aSetIsUpdatedThenRunOrCancelled() throws Exception
    {
        String set = "<BackupSet ID=\"2001\" NAME=\"Docs\" TYPE=\"FILE\"><Source PATH=\"/data/docs\"/></BackupSet>";
        assertEquals("<OK/>", post("UpdateBackupSet", KEY + "&LoginName=ivan", set));
        BackupSet bs = AppContext.getBackupFileManager().loadUser("ivan", true, "").getBackupSet("2001");
        assertEquals("Docs", bs.getName());
        assertEquals("/data/docs", bs.getSelectedSources().get(0));
        // lena still has no sets, so the update touched only the account named in LoginName.
        assertEquals(0, AppContext.getBackupFileManager().loadUser("lena", true, "").getBackupSets().size());

        // server.request sends the key string as a form body, so RunBackup gets a POST.
        // CancelBackup=Y turns the set's backup off, and N turns it on again.
        assertEquals("<OK/>", server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=2001&CancelBackup=Y", null)[1]);
        assertFalse(AppContext.getBackupFileManager().loadUser("ivan", "").getBackupSet("2001").isBackupEnabled());
        assertEquals("<OK/>", server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=2001&CancelBackup=N", null)[1]);
        assertTrue(AppContext.getBackupFileManager().loadUser("ivan", "").getBackupSet("2001").isBackupEnabled());

        // An unknown BackupSetID is reported in an err reply that names the id.
        assertEquals("<err>[Error] Backup Set for ID='9999' not found</err>",
            server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=9999&CancelBackup=N", null)[1]);
        // a job is running while the client uploads its files (NewFile), until its EndBackup
        String job = "2026-12-17-10-00-00";
        assertEquals("<Reply><OK/></Reply>", new com.ixdaria.obs.obc.ObcClient("ivan", "secret1").field("BACKUP_SET", "2001").field("BACKUP_JOB", job)
            .field("PATH", "a.txt").field("SEQ", "1").file(1, "FILE_NAME", "a.txt", "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "DATA", "a")
            .post(server.port, "NewFile"));
        // While the job is open, RunBackup answers with an error that names the set, so only its
        // prefix and the id are checked.
        String running = server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=2001&CancelBackup=N", null)[1];
        assertTrue(running, running.startsWith("<err>[Error] ") && running.contains("2001"));
        assertEquals("<Reply><OK/></Reply>", new com.ixdaria.obs.obc.ObcClient("ivan", "secret1").field("BACKUP_SET", "2001").field("BACKUP_JOB", job)
            .field("PATH", "").field("SEQ", "2").post(server.port, "EndBackup"));
        // Once EndBackup has closed the job, the same request succeeds again.
        assertEquals("<OK/>", server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=2001&CancelBackup=N", null)[1]);
        // RunBackup refuses any BackupType, even for a valid set that is not running.
        assertEquals("<err>[Error] Parameter BackupType must be null/empty!</err>",
            server.request("/obs/api/backupSet/RunBackup.do", KEY + "&LoginName=ivan&BackupSetID=2001&CancelBackup=N&BackupType=LOG", null)[1]);
    }
}
