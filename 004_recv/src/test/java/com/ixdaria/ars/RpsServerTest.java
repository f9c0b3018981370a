package com.ixdaria.ars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ixdaria.afc.net.rps.ReplicationReceiver;
import com.ixdaria.config.AlertMonitor;
import com.ixdaria.config.AppContext;
import com.ixdaria.config.CrcCheckTask;
import com.ixdaria.config.LicenseFlags;
import com.ixdaria.config.LicenseServerStub;
import com.ixdaria.config.ReplicatedFile;
import com.ixdaria.config.ReplicationLogCursor;
import com.ixdaria.config.ReplicationSenderStub;
import com.ixdaria.config.RetentionTask;
import com.ixdaria.config.TransferInfo;
import com.ixdaria.config.Type33License;
import com.ixdaria.config.Type34License;
import com.ixdaria.obs.TestServer;

/** The /rps jobs, tried against the started server. */
public class RpsServerTest
{
    private static TestServer server;
    private static File work;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        work = Files.createTempDirectory("rps-test").toFile();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static String logon() throws Exception
    {
        String[] r = server.request("/rps/system/logonSystem.do", "loginName=system&password=system", null);
        assertTrue(r[1].contains("listRecv") || r[1].contains("Receivers"));
        return r[2];
    }

    private static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static String addReceiver(String cookie, String name, String home, int port) throws Exception
    {
        return server.request("/rps/system/recv/addRecv.do", "username=" + name + "&password=pw&alias=" + name
            + "&homeDir=" + URLEncoder.encode(home, "UTF-8") + "&listenHost=127.0.0.1&listenPort=" + port
            + "&enabled=true&restorePointInterval=1&retentionCustomizationPolicy=7", cookie)[1];
    }

    @Test
    public void logonChecksTheSystemUser() throws Exception
    {
        assertTrue(server.request("/rps/jsp/system/index.jsp", null, null)[1].contains("src=\"logon.jsp\""));
        assertTrue(server.request("/rps/jsp/system/copyright.jsp", null, null)[1].contains("Powered"));
        assertTrue(server.request("/rps/system/logonSystem.do", "loginName=&password=x", null)[1].contains("Please enter the login name"));
        assertTrue(server.request("/rps/system/logonSystem.do", "loginName=system&password=bad", null)[1].contains("Invalid login name or password"));
        assertTrue(server.request("/rps/system/recv/listRecv.do", null, null)[1].contains("name=\"loginName\""));
        logon();
    }

    @Test
    public void serverConfigIsSaved() throws Exception
    {
        String cookie = logon();
        String page = server.request("/rps/system/config/updateServerConfig.do", "loginName=&password=&systemHome="
            + "&newSmtpServer.host=127.0.0.1%3A2525&reportSender.name=RPS&reportSender.email=rps%40example.com"
            + "&newAdminContact.name=Admin&newAdminContact.email=admin%40example.com", cookie)[1];
        assertTrue(page.contains("name=\"smtpServers[0].host\" size=\"32\" value=\"127.0.0.1:2525\""));
        assertTrue(page.contains("name=\"loginName\" size=\"32\" value=\"system\""));
        assertEquals("admin@example.com", AppContext.getSettings().getRecipients());
        assertEquals("rps@example.com", AppContext.getSettings().getSender());
    }

    @Test
    public void licenseIsRefusedByTheLicenseServer() throws Exception
    {
        LicenseServerStub stub = new LicenseServerStub(0);
        try {
            AppContext.getBrandSettings().setHost("127.0.0.1");
            AppContext.getBrandSettings().setPort(String.valueOf(stub.getPort()));
            String cookie = logon();
            assertTrue(server.request("/rps/system/config/updateLicense.do", "licenseeName=&licenseKey=K", cookie)[1]
                .contains("Please enter the licensee name"));
            String page = server.request("/rps/system/config/updateLicense.do",
                "licenseeName=Acme&licenseKey=ABCDE-FGHIJ-KLMNO&company=Co&name=N&email=e%40x&phone=1", cookie)[1];
            assertTrue(page.contains("replied 403"));
            assertEquals("Acme", AppContext.getBrandSettings().getName());
            assertTrue(server.request("/rps/jsp/system/copyright.jsp", null, null)[1].contains("by  v6.29.0.0"));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void receiversAreAddedListedAndRemoved() throws Exception
    {
        String cookie = logon();
        assertTrue(addReceiver(cookie, "r1", "", freePort()).contains("Please enter the home directory"));
        addReceiver(cookie, "r1", new File(work, "r1").getPath(), freePort());
        String list = addReceiver(cookie, "r2", new File(work, "r2").getPath(), freePort());
        assertTrue(list.contains("recvName=r1") && list.contains("recvName=r2"));
        assertTrue(addReceiver(cookie, "r2", new File(work, "r2").getPath(), freePort()).contains("exists already"));
        assertTrue(server.request("/rps/system/recv/showRecv.do?recvName=r2", null, cookie)[1].contains(new File(work, "r2").getPath()));
        list = server.request("/rps/system/recv/removeRecv.do", "removeReceiver=r2", cookie)[1];
        assertTrue(list.contains("recvName=r1") && !list.contains("recvName=r2"));
    }

    @Test
    public void retentionIsBrowsedAndRestored() throws Exception
    {
        String cookie = logon();
        File home = new File(work, "ret");
        addReceiver(cookie, "ret", home.getPath(), freePort());
        File current = new File(home, "files/user1/a.txt");
        File old = new File(home, "files/2026-01-01-00-00-00/user1/a.txt");
        current.getParentFile().mkdirs();
        old.getParentFile().mkdirs();
        Files.write(current.toPath(), "new".getBytes());
        Files.write(old.toPath(), "old".getBytes());
        server.request("/rps/system/recv/showRecv.do?recvName=ret", null, cookie);
        assertTrue(server.request("/rps/system/recv/editRecvRetention.do?dir=", null, cookie)[1].contains(">user1</a>"));
        assertTrue(server.request("/rps/system/recv/showRecvRetention.do", "fromDate=2026-01-01-00-00-00&restorePath=", cookie)[1]
            .contains("Please enter the restore path"));
        File to = new File(work, "restored");
        String page = server.request("/rps/system/recv/showRecvRetention.do", "fromDate=2026-01-01-00-00-00&restorePath="
            + URLEncoder.encode(to.getPath(), "UTF-8") + "&selectedDir=" + URLEncoder.encode(current.getParentFile().getPath(), "UTF-8"), cookie)[1];
        for (int i = 0; i < 50 && !page.contains("finished"); i++) {
            Thread.sleep(100);
            page = server.request("/rps/system/recv/showRecvRetention.do", null, cookie)[1];
        }
        assertTrue(page.contains("Restoration of retention data finished"));
        assertEquals("old", new String(Files.readAllBytes(new File(to, "Retention_2026-01-01-00-00-00/users/user1/a.txt").toPath())));
        assertTrue(server.request("/rps/system/recv/suspendRecvRetentionRestore.do", "", cookie)[0].equals("200"));
    }

    @Test
    public void replicationIsReceivedLoggedAndKeptByTheScheduledTasks() throws Exception
    {
        String cookie = logon();
        File home = new File(work, "repl");
        int port = freePort();
        addReceiver(cookie, "repl", home.getPath(), port);
        File src = new File(work, "src/user1");
        src.mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "v1".getBytes());

        ReplicationSenderStub sender = new ReplicationSenderStub("127.0.0.1", port);
        assertEquals("Invalid login name or password", sender.logon("repl", "bad"));
        sender = new ReplicationSenderStub("127.0.0.1", port);
        assertNull(sender.logon("repl", "pw"));
        assertTrue(sender.sendFiles(src.getParentFile()));
        assertTrue(sender.sendDelete("user1" + File.separator + "a.txt"));
        sender.close();
        assertFalse(new File(home, "files/user1/a.txt").exists());

        ReplicationReceiver repl = (ReplicationReceiver) ReceiverManager.getInstance().getReceiver("repl");
        ReplicationLogCursor cursor = new ReplicationLogCursor();
        AppContext.getInstance().getLogManager().getReplicationLog().readLogsForDay(repl, new Date(), cursor);
        assertTrue(cursor.getEntries().toString(), cursor.getEntries().size() >= 4);

        File snapshot = new File(home, "files/2000-01-01-00-00-00");
        File kept = new File(home, "files/" + com.ixdaria.config.DateUtil.format(new Date(), "yyyy-MM-dd-HH-mm-ss"));
        File bad = new File(kept, "b.txt");
        snapshot.mkdirs();
        kept.mkdirs();
        Files.write(bad.toPath(), "good".getBytes());
        ReplicatedFile rf = new ReplicatedFile(bad, null);
        rf.setCrc();
        rf.save();
        Files.write(bad.toPath(), "bit rot".getBytes());
        bad.setLastModified(System.currentTimeMillis() - 120000);
        new RetentionTask().doWork();
        assertFalse(snapshot.exists());
        assertTrue(kept.exists());
        new CrcCheckTask().checkDirectory(kept.getPath(), repl, 0);
        assertFalse(bad.exists());
        assertNotNull(AppContext.getScheduler());
    }

    @Test
    public void licenseAlertDisablesAndEnablesReceivers() throws Exception
    {
        long yesterday = System.currentTimeMillis() - 86400000L;
        AlertMonitor.checkAlert(new Type34License(new TransferInfo(false, 1, yesterday), new LicenseFlags(true, true)), "user", false);
        assertTrue(AppContext.getInstance().isReceiversDisabled());
        AlertMonitor.checkAlert(new Type33License(new TransferInfo(false, 1, 0L), new LicenseFlags(true, false)), "user", false);
        assertFalse(AppContext.getInstance().isReceiversDisabled());
    }
}
