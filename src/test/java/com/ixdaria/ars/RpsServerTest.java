/*
 * Tests the /rps web jobs and the replication receiver against one TestServer started once for the
 * class, with every receiver's home under a single temporary directory. Each test logs on as the
 * system user and passes the returned cookie to later requests, then adds a receiver under its own
 * name so tests do not share receiver state. Some tests then drive the pages through the server's
 * request method and read the HTML; others fetch the receiver object from ReceiverManager and call
 * the redo, retention and CRC code directly, checking the files and log entries it leaves.
 */
package com.ixdaria.ars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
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
import com.ixdaria.afc.net.rps.ReplicationSession;
import com.ixdaria.config.AlertMonitor;
import com.ixdaria.config.AlertRecord;
import com.ixdaria.config.AppContext;
import com.ixdaria.config.ConfigException;
import com.ixdaria.config.CrcCheckTask;
import com.ixdaria.config.LicenseFlags;
import com.ixdaria.config.LicenseServerStub;
import com.ixdaria.config.LogDataStream;
import com.ixdaria.config.RedoManager;
import com.ixdaria.config.ReplicatedFile;
import com.ixdaria.config.ReplicationLogCursor;
import com.ixdaria.config.ReplicationLogEntry;
import com.ixdaria.config.ReplicationSenderStub;
import com.ixdaria.config.RetentionTask;
import com.ixdaria.config.TransferInfo;
import com.ixdaria.config.Type34License;
import com.ixdaria.obs.TestServer;

/** The /rps jobs, tried against the started server. */
public class RpsServerTest
{
    /**
     * Shared by every test; created once in start and closed once in stop.
     */
    private static TestServer server;
    private static File work;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // Parent of each test's receiver home, restore target and redo log files.
        work = Files.createTempDirectory("rps-test").toFile();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    /**
     * Logs on as system/system; the page must show the receiver list, and element 2 of the reply
     * is returned for use as the cookie of later requests.
     */
    private static String logon() throws Exception
    {
        String[] r = server.request("/rps/system/logonSystem.do", "loginName=system&password=system", null);
        assertTrue(r[1].contains("listRecv") || r[1].contains("Receivers"));
        return r[2];
    }

    /**
     * Binding port 0 lets the system choose an unused port; closing the socket frees it for a
     * receiver to listen on.
     */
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
        // A protected page asked for without a cookie answers with the logon form instead of the
        // list.
        assertTrue(server.request("/rps/system/recv/listRecv.do", null, null)[1].contains("name=\"loginName\""));
        logon();
    }

    @Test
    public void serverConfigIsSaved() throws Exception
    {
        String cookie = logon();
        // Blank login fields are sent, yet the page still shows system as the login name, so a
        // blank login does not replace the stored one; %3A and %40 decode to ':' and '@'.
        String page = server.request("/rps/system/config/updateServerConfig.do", "loginName=&password=&systemHome="
            + "&newSmtpServer.host=127.0.0.1%3A2525&reportSender.name=RPS&reportSender.email=rps%40example.com"
            + "&newAdminContact.name=Admin&newAdminContact.email=admin%40example.com", cookie)[1];
        assertTrue(page.contains("name=\"smtpServers[0].host\" size=\"32\" value=\"127.0.0.1:2525\""));
        assertTrue(page.contains("name=\"loginName\" size=\"32\" value=\"system\""));
        // The admin contact's email becomes the report recipient and the report sender's email the
        // sender.
        assertEquals("admin@example.com", AppContext.getSettings().getRecipients());
        assertEquals("rps@example.com", AppContext.getSettings().getSender());
    }

    @Test
    public void licenseIsRefusedByTheLicenseServer() throws Exception
    {
        // Port 0 lets the stub pick its own port, which is then written into the brand settings so
        // license checks reach the stub.
        LicenseServerStub stub = new LicenseServerStub(0);
        try {
            AppContext.getBrandSettings().setHost("127.0.0.1");
            AppContext.getBrandSettings().setPort(String.valueOf(stub.getPort()));
            String cookie = logon();
            // A blank licensee name is rejected by the form before any license check is made.
            assertTrue(server.request("/rps/system/config/updateLicense.do", "licenseeName=&licenseKey=K", cookie)[1]
                .contains("Please enter the licensee name"));
            String page = server.request("/rps/system/config/updateLicense.do",
                "licenseeName=Acme&licenseKey=ABCDE-FGHIJ-KLMNO&company=Co&name=N&email=e%40x&phone=1", cookie)[1];
            // The stub refuses the key with status 403, and the page reports that reply; the
            // licensee name is stored anyway.
            assertTrue(page.contains("replied 403"));
            assertEquals("Acme", AppContext.getBrandSettings().getName());
            assertTrue(server.request("/rps/jsp/system/copyright.jsp", null, null)[1].contains("by  v6.29.0.0"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the stub running.
            stub.stop();
        }
    }

    @Test
    public void receiversAreAddedListedAndRemoved() throws Exception
    {
        String cookie = logon();
        // A blank home directory is refused, so r1 is only really added by the next call.
        assertTrue(addReceiver(cookie, "r1", "", freePort()).contains("Please enter the home directory"));
        addReceiver(cookie, "r1", new File(work, "r1").getPath(), freePort());
        String list = addReceiver(cookie, "r2", new File(work, "r2").getPath(), freePort());
        assertTrue(list.contains("recvName=r1") && list.contains("recvName=r2"));
        // Adding a name that already exists is refused even with a fresh port.
        assertTrue(addReceiver(cookie, "r2", new File(work, "r2").getPath(), freePort()).contains("exists already"));
        assertTrue(server.request("/rps/system/recv/showRecv.do?recvName=r2", null, cookie)[1].contains(new File(work, "r2").getPath()));
        // The reply to removal is the updated list, which keeps r1 and drops r2.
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
        // A restore point is a directory under files named by its timestamp, holding older copies
        // of the home's files.
        File old = new File(home, "files/2026-01-01-00-00-00/user1/a.txt");
        current.getParentFile().mkdirs();
        old.getParentFile().mkdirs();
        Files.write(current.toPath(), "new".getBytes());
        Files.write(old.toPath(), "old".getBytes());
        // a file of the home deleted since the restore point: kept only in the restore point
        Files.write(new File(home, "files/2026-01-01-00-00-00/gone.txt").toPath(), "gone".getBytes());
        // Saving a CRC for the old copy gives the restore a side file that must not be copied into
        // the target.
        ReplicatedFile rf = new ReplicatedFile(old, null);
        rf.setCrc();
        rf.save();
        // The retention requests that follow name no receiver, so this request is made first with
        // the same cookie.
        server.request("/rps/system/recv/showRecv.do?recvName=ret", null, cookie);
        // With an empty dir the browser lists the top level of the restore point, where user1
        // appears as a link.
        assertTrue(server.request("/rps/system/recv/editRecvRetention.do?dir=", null, cookie)[1].contains(">user1</a>"));
        assertTrue(server.request("/rps/system/recv/showRecvRetention.do", "fromDate=2026-01-01-00-00-00&restorePath=", cookie)[1]
            .contains("Please enter the restore path"));
        File to = new File(work, "restored");
        String page = server.request("/rps/system/recv/showRecvRetention.do", "fromDate=2026-01-01-00-00-00&restorePath="
            + URLEncoder.encode(to.getPath(), "UTF-8") + "&selectedDir=" + URLEncoder.encode(current.getParentFile().getPath(), "UTF-8"), cookie)[1];
        // The restore runs in the background; the page is polled every 100 ms, at most 50 times,
        // about 5 seconds, until it reports the end.
        for (int i = 0; i < 50 && !page.contains("finished"); i++) {
            Thread.sleep(100);
            page = server.request("/rps/system/recv/showRecvRetention.do", null, cookie)[1];
        }
        assertTrue(page.contains("Restoration of retention data finished"));
        // Files under a user directory land under Retention_<date>/users, while the top-level
        // gone.txt lands under Retention_<date>/system.
        assertEquals("old", new String(Files.readAllBytes(new File(to, "Retention_2026-01-01-00-00-00/users/user1/a.txt").toPath())));
        assertFalse(new File(to, "Retention_2026-01-01-00-00-00/users/user1/a.txt.crc").exists());
        assertEquals("gone", new String(Files.readAllBytes(new File(to, "Retention_2026-01-01-00-00-00/system/gone.txt").toPath())));
        // Suspending after the restore has finished still answers with status 200.
        assertTrue(server.request("/rps/system/recv/suspendRecvRetentionRestore.do", "", cookie)[0].equals("200"));
    }

    @Test
    public void replicationIsRefusedWithoutALicenceFromTheStartAndAfterExpiry() throws Exception
    {
        int port = freePort();
        addReceiver(logon(), "gate", new File(work, "gate").getPath(), port);
        // A new stub is used for each logon attempt.
        ReplicationSenderStub sender = new ReplicationSenderStub("127.0.0.1", port);
        assertEquals("Invalid login name or password", sender.logon("gate", "bad"));
        sender = new ReplicationSenderStub("127.0.0.1", port);
        // The right password is still refused while no license has been accepted.
        assertEquals("Receiver is disabled by the license check", sender.logon("gate", "pw"));

        // 86400000 ms is 24 hours, so the transfer license below ended a day ago.
        long yesterday = System.currentTimeMillis() - 86400000L;
        // Checking the expired license turns the receivers off and queues an expiry alert.
        AlertMonitor.checkAlert(new Type34License(new TransferInfo(false, 1, yesterday), new LicenseFlags(true, true)), "user", false);
        assertTrue(AppContext.getInstance().isReceiversDisabled());
        assertTrue(AlertRecord.getPendingMessage().startsWith("The license has expired."));
    }

    @Test
    public void redoEntriesAreAppliedAndLoggedByTheirPaths() throws Exception
    {
        File home = new File(work, "redo");
        addReceiver(logon(), "redo", home.getPath(), freePort());
        // The receiver object behind the name is used directly so redo logs can be applied without
        // a network sender.
        ReplicationReceiver repl = (ReplicationReceiver) ReceiverManager.getInstance().getReceiver("redo");
        File src = new File(work, "src/user1");
        src.mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "v1".getBytes());
        File a = new File(home, "files/user1/a.txt");
        a.getParentFile().mkdirs();
        // v0 is the receiver's copy before any redo entry runs, while the sender's copy holds v1.
        Files.write(a.toPath(), "v0".getBytes());
        ReplicationSession session = new ReplicationSession(null, repl);
        // Attaching the session to the replication log makes the redo messages land in the day's
        // log read below.
        AppContext.getInstance().getLogManager().getReplicationLog().attachListener(session);
        RedoManager redo = session.redoManager();
        redo.redoLogFile(ReplicationSenderStub.redoLog(src.getParentFile(), null));
        // Each redo log is followed by closeAll before the next one is applied.
        redo.closeAll();
        // Built from a relative path alone, this redo log removes the file, whose old content is
        // retained at resolveBasePath.
        redo.redoLogFile(ReplicationSenderStub.redoLog(null, "user1" + File.separator + "a.txt"));
        redo.closeAll();
        File kept = new File(redo.resolveBasePath("user1" + File.separator + "a.txt"));
        assertFalse(a.exists());
        assertEquals("v0", new String(Files.readAllBytes(kept.toPath())));

        ReplicationLogCursor cursor = new ReplicationLogCursor();
        // Only today's log is read, which holds the messages written by the redo runs above.
        AppContext.getInstance().getLogManager().getReplicationLog().readLogsForDay(repl, new Date(), cursor);
        StringBuilder log = new StringBuilder();
        for (Object e : cursor.getEntries())
            log.append(((ReplicationLogEntry) e).getMessage()).append('\n');
        // The log must hold the start and end of the receive, the success line, the deletion of
        // the live path and the retained copy's path; the whole log is the failure message.
        assertTrue(log.toString(), log.indexOf("Receiving '" + a.getPath() + "' ...") >= 0
            && log.indexOf("Receiving '" + a.getPath() + "' (") >= 0 && log.indexOf("Received successfully") >= 0
            && log.indexOf("Deleted '" + a.getPath() + "'") >= 0 && log.indexOf("Retained '" + kept.getPath() + "'") >= 0);
    }

    @Test
    public void aWriteOfPartOfTheSendersBufferIsReplayed() throws Exception
    {
        File home = new File(work, "slice");
        addReceiver(logon(), "slice", home.getPath(), freePort());
        ReplicationReceiver repl = (ReplicationReceiver) ReceiverManager.getInstance().getReceiver("slice");
        new File(home, "files/user1").mkdirs();
        File log = File.createTempFile("redo", ".log", work);
        LogDataStream ds = new LogDataStream(log, "rw", false);
        // Sixteen zero bytes go before the first record, in the same place as in the 0xFF test
        // below.
        ds.write(new byte[16], 0, 16);
        // a write entry (type 1, stream type 0) of bytes 2..4 of the buffer "xxabc": offset 2, length 3
        ds.writeByte(85); ds.writeByte(1); ds.writeLong(1); ds.writeLong(System.currentTimeMillis());
        ds.writeUTF("user1" + File.separator + "b.txt");
        ds.writeByte(0); ds.writeInt(2); ds.writeInt(3); ds.write("xxabc".getBytes(), 2, 3);
        ds.close();
        RedoManager redo = new ReplicationSession(null, repl).redoManager();
        redo.redoLogFile(log);
        redo.closeAll();
        // Only the three bytes from offset 2 reach the file, so it holds abc and not xxabc.
        assertEquals("abc", new String(Files.readAllBytes(new File(home, "files/user1/b.txt").toPath())));
    }

    @Test
    public void aRecordStartingWithByte0xFFIsReportedAndNotTakenAsTheEndOfTheLog() throws Exception
    {
        File home = new File(work, "ff");
        addReceiver(logon(), "ff", home.getPath(), freePort());
        ReplicationReceiver repl = (ReplicationReceiver) ReceiverManager.getInstance().getReceiver("ff");
        File log = File.createTempFile("redo", ".log", work);
        LogDataStream ds = new LogDataStream(log, "rw", false);
        ds.write(new byte[16], 0, 16);
        // The only record after the header starts with 0xFF.
        ds.writeByte(0xFF);
        ds.close();
        RedoManager redo = new ReplicationSession(null, repl).redoManager();
        // The redo must fail with a ConfigException instead of stopping quietly at this byte.
        ConfigException e = assertThrows(ConfigException.class, () -> redo.redoLogFile(log));
        // closeAll still runs after the failure, because assertThrows has caught the exception.
        redo.closeAll();
        assertTrue(e.getMessage(), e.getMessage().contains("START_OF_ROW not found"));
    }

    @Test
    public void keptVersionsAreCheckedAndExpiredByTheScheduledTasks() throws Exception
    {
        File home = new File(work, "kept");
        addReceiver(logon(), "kept", home.getPath(), freePort());
        ReplicationReceiver repl = (ReplicationReceiver) ReceiverManager.getInstance().getReceiver("kept");
        File snapshot = new File(home, "files/2000-01-01-00-00-00");
        // Named by the current time, so the retention task keeps this restore point while the one
        // from 2000 is expired.
        File kept = new File(home, "files/" + com.ixdaria.config.DateUtil.format(new Date(), "yyyy-MM-dd-HH-mm-ss"));
        File bad = new File(kept, "b.txt");
        File nested = new File(kept, "alice/docs/c.txt");
        snapshot.mkdirs();
        nested.getParentFile().mkdirs();
        for (File f : new File[] { bad, nested }) {
            // Each file gets a CRC of good and is then overwritten, so its content no longer
            // matches the stored CRC.
            Files.write(f.toPath(), "good".getBytes());
            ReplicatedFile rf = new ReplicatedFile(f, null);
            rf.setCrc();
            rf.save();
            Files.write(f.toPath(), "bit rot".getBytes());
            // 120000 ms puts the last change two minutes in the past.
            f.setLastModified(System.currentTimeMillis() - 120000);
        }
        new RetentionTask().doWork();
        assertFalse(snapshot.exists());
        assertTrue(kept.exists());
        // Files whose content disagrees with their CRC are deleted, including the one two
        // directories down.
        new CrcCheckTask().checkDirectory(new File(home, "files").getPath(), repl, 0);
        assertFalse(bad.exists());
        assertFalse(nested.exists());
        assertNotNull(AppContext.getScheduler());
    }
}
