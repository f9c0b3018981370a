/*
 * Runs each report mail end to end against a Tomcat server started on a copy of the server folder,
 * with two user accounts created up front. The server is configured to send through a GreenMail
 * SMTP server on a free local port. Each test triggers a report the way the server would: a task's
 * execute, an HTTP API call, or a backup-protocol request. It then reads what GreenMail received.
 * Mailboxes are purged before each test, so mailTo's check of exactly one mail holds per test,
 * while accounts and config changes persist into later tests.
 */
package com.ixdaria.obs;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report mails, each started the way the server starts it (its scheduled task run once, the API
 * call, the client's request) against the started server with two backup users, into a local SMTP server.
 */
public class ReportMailTest
{
    private static Tomcat tomcat;

    private static GreenMail smtp;

    /**
     * The server's HTTP port, also written into the config as host.name and used by post,
     * restoreRoute and the client sessions.
     */
    private static int port;

    @BeforeClass
    public static void start() throws Exception
    {
        // The server runs from a fresh temporary copy, so the config saves and accounts the tests
        // write stay out of the source folder.
        File base = Files.createTempDirectory("obs-reports").toFile();
        copy(new File("server"), base);
        port = freePort();
        smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        tomcat = ServerStart.start(base, port);
        AppContext.reset();
        ServerConfig config = AppContext.getServerConfig();
        // Mail settings are written and saved after the server starts; smtp.servers points at the
        // port GreenMail actually bound.
        config.set("smtp.servers", "127.0.0.1:" + smtp.getSmtp().getPort());
        config.set("host.name", "127.0.0.1:" + port);
        config.set("admin.recipients", "admin@example.com");
        config.set("sender.address", "reports@example.com");
        config.save();
        BackupFileManager bfm = AppContext.getBackupFileManager();
        bfm.createUserAccount("alice", "Alice", "pwd1", "alice@example.com", "en", "GMT", "OBM", "", "");
        bfm.createUserAccount("bob", "Bob", "pwd2", "bob@example.com", "en", "GMT", "OBM", "", "");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tomcat.stop();
        smtp.stop();
    }

    @Before
    public void clear() throws Exception
    {
        // Each test starts with empty mailboxes, which mailTo and mailsFor count on.
        smtp.purgeEmailFromAllMailboxes();
    }

    private static int freePort() throws Exception
    {
        // Binding port 0 lets the system pick an unused port; the socket is closed so the caller
        // can bind that port next.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    private static void copy(File from, File to) throws Exception
    {
        // Recursive copy; Files.copy throws if a target file exists, which the new temporary
        // directory rules out.
        to.mkdirs();
        for (File f : from.listFiles())
        {
            if (f.isDirectory())
                copy(f, new File(to, f.getName()));
            else
                Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    /** The one mail that arrived, with its recipient checked */
    private static MimeMessage mailTo(String to) throws Exception
    {
        // Waits up to 20 s for a mail, then requires exactly one in all mailboxes and checks only
        // its first recipient.
        assertTrue("no mail", smtp.waitForIncomingEmail(20000, 1));
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals(to, ((javax.mail.internet.InternetAddress) mails[0].getAllRecipients()[0]).getAddress());
        return mails[0];
    }

    /** The mails that arrived for one address */
    private static java.util.List<MimeMessage> mailsFor(String to) throws Exception
    {
        java.util.List<MimeMessage> l = new java.util.ArrayList<MimeMessage>();
        // Matches on the first recipient only; a mail addressed to several users counts for the
        // first.
        for (MimeMessage m : smtp.getReceivedMessages())
            if (to.equals(((javax.mail.internet.InternetAddress) m.getAllRecipients()[0]).getAddress()))
                l.add(m);
        return l;
    }

    /** Runs the missed backup reminder as the server does */
    private static void remindMissedBackups() throws Exception
    {
        // a scheduled run of the server (minute 56) during the test would hold the 30-minute guard
        java.lang.reflect.Field runs = ReportLockManager.class.getDeclaredField("startTimes");
        // Clears ReportLockManager's private startTimes map by reflection so an earlier scheduled
        // run cannot block this one.
        runs.setAccessible(true);
        ((java.util.Map) runs.get(AppContext.getReportLockManager())).clear();
        new MissedBackupReminderReport().execute();
    }

    private static String post(String path, String body) throws Exception
    {
        // Sends the body raw as written by the caller, a form-encoded query string here, and
        // returns the whole response as text.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static com.ixdaria.obc.core.ObcSession session(String login, String password)
    {
        return new com.ixdaria.obc.core.ObcSession(login, password, "en", "127.0.0.1:" + port, "http", "obm", true);
    }

    @Test
    public void settingChangeMailAfterTheApiChangesAUserOrTheClientAsksForIt() throws Exception
    {
        // A changed Alias makes ModifyUser mail that user.
        assertEquals("<OK/>", post("/obs/api/user/ModifyUser.do", "SysUser=system&SysPwd=system&LoginName=bob&Alias=Bobby"));
        assertTrue(mailTo("bob@example.com").getSubject().startsWith("Backup account settings changed"));
        smtp.purgeEmailFromAllMailboxes();
        // the same value again changes nothing: no mail
        assertEquals("<OK/>", post("/obs/api/user/ModifyUser.do", "SysUser=system&SysPwd=system&LoginName=bob&Alias=Bobby"));
        assertEquals(0, smtp.getReceivedMessages().length);
        com.ixdaria.exchange.BaseRequest.resetConnection();
        com.ixdaria.exchange.UserProfile profile = new com.ixdaria.exchange.UserProfile(session("bob", "pwd2"),
            new com.ixdaria.exchange.GetProfileRequest(session("bob", "pwd2"), "bob", "pwd2").openStream());
        // The unchanged profile is sent twice, first without and then with the report flag;
        // mailTo's one-mail check shows only the flagged send mails.
        for (boolean report : new boolean[] { false, true })
            new com.ixdaria.exchange.SetProfileRequest(session("bob", "pwd2"), "bob", "pwd2", profile.toXml().getBytes("UTF8"), report).openStream().close();
        assertTrue(mailTo("bob@example.com").getSubject().startsWith("Backup account settings changed"));
    }

    @Test
    public void newUserMailAtTheClientsRegistration() throws Exception
    {
        // report.enabled stays on for the tests that follow.
        AppContext.getServerConfig().set("report.enabled", "true");
        assertEquals("<Reply><OK/></Reply>", new com.ixdaria.obs.obc.ObcClient("dave", "pwd4").field("NAME", "Dave")
            .field("EMAIL", "dave@example.com").field("LANGUAGE", "en").field("TIMEZONE", "GMT").field("REFERRAL_KEY", "")
            .post(port, "NewRegistration"));
        assertTrue(mailTo("dave@example.com").getSubject().startsWith("New trial backup account"));
    }

    @Test
    public void usageAndErrorReportsOfTheDayJustEndedGoToTheAdministrator() throws Exception
    {
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600000L);
        // An ERROR line dated yesterday is appended straight to yesterday's log file, while the
        // error logged next goes to today's; the error report must hold only the first.
        Files.write(AppContext.getLogger().getFile(yesterday).toPath(), (new java.text.SimpleDateFormat("yyyy-MM-dd").format(yesterday)
            + " 12:00:00 [ERROR] Disk full\n").getBytes("UTF-8"), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        AppContext.getLogger().logError("Disk gone", "", "");
        new DailyReportTask().execute();
        // Waits for both mails; mailsFor keeps arrival order, with the usage report expected first
        // and the error report second.
        assertTrue(smtp.waitForIncomingEmail(20000, 2));
        java.util.List<MimeMessage> mails = mailsFor("admin@example.com");
        assertEquals(2, mails.size());
        String usage = zipped(mails.get(0)), errors = zipped(mails.get(1));
        assertEquals("Usage Report", mails.get(0).getSubject());
        assertTrue(usage, usage.contains("alice") && usage.contains("bob"));
        assertEquals("Error Report", mails.get(1).getSubject());
        assertTrue(errors, errors.contains("Disk full") && !errors.contains("Disk gone"));
    }

    /** The page in the zip attached to a mail */
    private static String zipped(MimeMessage m) throws Exception
    {
        Multipart mixed = (Multipart) m.getContent();
        // Body part 1 is read as a zip, and the text of its first entry is returned; part 0 is the
        // mail body.
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(mixed.getBodyPart(1).getInputStream());
        assertNotNull(zip.getNextEntry());
        return new String(zip.readAllBytes(), "UTF-8");
    }

    @Test
    public void quotaReminderGoesToTheUserOverTheThreshold() throws Exception
    {
        UserAccount alice = AppContext.getBackupFileManager().loadUser("alice", "");
        // 900 of a 1000 quota is 90% used; the expected subject names 80%, the threshold passed,
        // not the exact usage.
        alice.setQuota(1000);
        alice.setDataSize(900);
        alice.persist();
        new BackupQuotaReminderTask().execute();
        MimeMessage m = mailTo("alice@example.com");
        assertEquals("Backup quota reminder: 80% of the quota used", m.getSubject());
        // after a restart the task reads the percentage reminded from Profile.xml: no second reminder
        smtp.purgeEmailFromAllMailboxes();
        // reset drops in-memory state, so the missing second mail shows the reminded percentage
        // was read back from storage.
        AppContext.reset();
        new BackupQuotaReminderTask().execute();
        assertFalse(smtp.waitForIncomingEmail(2000, 1));
    }

    @Test
    public void noMailWithoutRecipient() throws Exception
    {
        BackupFileManager bfm = AppContext.getBackupFileManager();
        bfm.createUserAccount("carol", "Carol", "pwd3", "carol@example.com", "en", "GMT", "OBM", "", "");
        UserAccount carol = bfm.loadUser("carol", "");
        // With no contacts left, the account has no address to mail, even though one was given at
        // creation.
        carol.getContacts().clear();
        carol.persist();
        assertEquals("<OK/>", post("/obs/api/user/ModifyUser.do", "SysUser=system&SysPwd=system&LoginName=carol&Alias=Caroline"));
        assertFalse(smtp.waitForIncomingEmail(2000, 1));
    }

    @Test
    public void trialRemindersWithTheDatesOfEachTrial() throws Exception
    {
        BackupFileManager bfm = AppContext.getBackupFileManager();
        bfm.createUserAccount("trudy", "Trudy", "pwd5", "trudy@example.com", "en", "GMT", "OBM", "", "");
        bfm.createUserAccount("ivan", "Ivan", "pwd6", "ivan@example.com", "en", "GMT", "OBM", "", "");
        UserAccount ivan = bfm.loadUser("ivan", "");
        // Created 40 days ago, this account is past the 30 suspend days, while the account created
        // just now is still within them.
        ivan.setCreationDate(new Date(System.currentTimeMillis() - 40 * 24 * 3600000L));
        ivan.persist();
        // Reset in finally, so later tests see automatic suspension off even if the task throws.
        AppContext.getServerConfig().set("suspend.auto.enabled", "true");
        try
        {
            new TrialReminderTask().execute();
        }
        finally
        {
            AppContext.getServerConfig().set("suspend.auto.enabled", "false");
        }
        // 30 suspend days after its creation: the trial of trudy runs, the one of ivan has ended
        String[] logins = { "trudy", "ivan" };
        String[] subjects = { "Trial backup account reminder, Trudy", "Inactive backup account reminder" };
        for (int i = 0; i < 2; i++)
        {
            java.util.List<MimeMessage> mails = mailsFor(logins[i] + "@example.com");
            assertEquals(1, mails.size());
            assertTrue(mails.get(0).getSubject(), mails.get(0).getSubject().startsWith(subjects[i]));
            // The expected date is creation plus 30 days, in Date.toString's format; the suspend
            // and expiry rows must both show it.
            String end = new Date(bfm.loadUser(logins[i], true, "").getCreationDate().getTime() + 30 * 24 * 3600000L).toString();
            assertTrue(html(mails.get(0)), html(mails.get(0)).contains("<td>Suspend date</td><td>" + end + "</td>")
                && html(mails.get(0)).contains("<td>Expiry date</td><td>" + end + "</td>"));
        }
    }

    /** The HTML page of a mail */
    private static String html(javax.mail.Part p) throws Exception
    {
        // Depth-first search for the first text/html part; returns null when there is none.
        if (p.isMimeType("text/html"))
            return (String) p.getContent();
        if (p.isMimeType("multipart/*"))
        {
            Multipart mp = (Multipart) p.getContent();
            for (int i = 0; i < mp.getCount(); i++)
            {
                String h = html(mp.getBodyPart(i));
                if (h != null)
                    return h;
            }
        }
        return null;
    }

    @Test
    public void backupAndRestoreJobReportsAtTheJobEnds() throws Exception
    {
        BackupFileManager bfm = AppContext.getBackupFileManager();
        UserAccount alice = bfm.loadUser("alice", "");
        BackupSet set = new BackupSet("1001");
        set.setName("Documents");
        alice.addBackupSet(set);
        alice.persist();
        // a job of two new files, uploaded and ended as the backup client does
        String job = "2026-12-17-06-00-00";
        String[] files = { "docs/a.txt", "docs/b.txt" };
        for (int i = 0; i < files.length; i++)
            assertEquals("<Reply><OK/></Reply>", new com.ixdaria.obs.obc.ObcClient("alice", "pwd1").field("BACKUP_SET", "1001")
                .field("BACKUP_JOB", job).field("PATH", files[i]).field("SEQ", "1")
                .file(1, "FILE_NAME", files[i], "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "OSIZE", "5", "DATA", "hello")
                .post(port, "NewFile"));
        // EndBackup, with SEQ 2 after the NewFile posts' SEQ 1, closes the job that makes the
        // report pending.
        assertEquals("<Reply><OK/></Reply>", new com.ixdaria.obs.obc.ObcClient("alice", "pwd1").field("BACKUP_SET", "1001")
            .field("BACKUP_JOB", job).field("PATH", "").field("SEQ", "2").post(port, "EndBackup"));
        // a report whose backup set is gone is dropped unsent
        bfm.addPendingReport(alice, "9999", job);
        // One run mails the report for set 1001, drops the one for set 9999, and leaves nothing
        // pending.
        new BackupJobReport().execute();
        MimeMessage m = mailTo("alice@example.com");
        assertEquals("[Success] Backup Job Report 2026-12-17 (06:00), backup set 1001 (Backup Server)", m.getSubject());
        String page = html(m);
        assertTrue(page, page.contains("<td>New files</td><td>2</td>") && page.contains("Backup set Documents"));
        assertTrue(bfm.listPendingReports().isEmpty());
        smtp.purgeEmailFromAllMailboxes();

        // a restore of one of the files, ended as the restore applet does
        assertEquals("00hello", restoreRoute("restoreFile.do?LOGIN=alice&PWD=pwd1&RJOB=R1&BSET=1001&BJOB=Current&PATH=/docs/a.txt&TYPE=FILE&DJOB=Current"));
        // Ending the restore job sends its report, with one file and 5 bytes restored.
        assertEquals("<OK/>", restoreRoute("endRestore.do?LOGIN=alice&PWD=pwd1&BSET=1001&RJOB=R1"));
        m = mailTo("alice@example.com");
        assertEquals("Restore Job Report R1, Alice", m.getSubject());
        page = html(m);
        assertTrue(page, page.contains("<td>Restored files</td><td>1</td>") && page.contains("<td>Restored bytes</td><td>5</td>"));
    }

    private static String restoreRoute(String route) throws Exception
    {
        // A plain GET below the restore route; the response body is returned as text.
        return new String(new java.net.URL("http://127.0.0.1:" + port + "/obs/restore/obm6/" + route).openStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void missedBackupReminderForAFixedTimeScheduleOnly() throws Exception
    {
        BackupFileManager bfm = AppContext.getBackupFileManager();
        UserAccount bob = bfm.loadUser("bob", "");
        BackupSet set = new BackupSet("2002");
        set.setName("Mail");
        set.setScheduleId("daily");
        // daily at half past the hour the reminder checks (six hours back), in bob's time zone GMT
        long now = System.currentTimeMillis();
        java.util.Calendar due = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        // now - now % 3600000 is the start of the current hour, and six hours are taken off; at
        // 14:20 GMT, for example, the set is due daily at 08:30.
        due.setTimeInMillis(now - now % 3600000 - 6 * 3600000);
        DailySchedule daily = new DailySchedule();
        daily.setTime(new ScheduleTime(due.get(java.util.Calendar.HOUR_OF_DAY), 30, 0));
        set.getDailySchedules().add(daily);
        bob.addBackupSet(set);
        // an hourly set whose job of the last hour is on record: no reminder for it
        BackupSet hourlySet = new BackupSet("2003");
        hourlySet.setName("Hourly");
        DailySchedule hourly = new DailySchedule();
        hourly.setInterval(60);
        hourlySet.getDailySchedules().add(hourly);
        bob.addBackupSet(hourlySet);
        bob.persist();
        // The pattern fixes minute 00 and second 05, so the recorded job for set 2003 is at 00:05
        // past the previous hour.
        java.text.SimpleDateFormat job = new java.text.SimpleDateFormat("yyyy-MM-dd-HH-00-05");
        job.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        BackupJobResult.record(bob, "2003", job.format(new Date(now - 3600000)), job.getTimeZone());
        remindMissedBackups();
        MimeMessage m = mailTo("bob@example.com");
        assertTrue(m.getSubject(), m.getSubject().startsWith("Backup job reminder, backup set Mail"));
    }

    @Test
    public void missedHourlyJobBeforeTwoLaterBackupsOfItsHour() throws Exception
    {
        BackupFileManager bfm = AppContext.getBackupFileManager();
        bfm.createUserAccount("erin", "Erin", "pwd7", "erin@example.com", "en", "GMT", "OBM", "", "");
        UserAccount erin = bfm.loadUser("erin", "");
        BackupSet set = new BackupSet("3001");
        set.setName("Photos");
        DailySchedule hourly = new DailySchedule();
        hourly.setInterval(60);
        set.getDailySchedules().add(hourly);
        erin.addBackupSet(set);
        erin.persist();
        // the job due at minute 00 of the last hour did not run, two backups at 10 and 20 past did
        long hour = System.currentTimeMillis() - 3600000;
        // Truncating one hour back gives the start of the previous hour: at 14:20 it is 13:00, and
        // the backups are recorded at 13:10 and 13:20.
        hour -= hour % 3600000;
        java.text.SimpleDateFormat job = new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        job.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        for (int minute : new int[] { 10, 20 })
            BackupJobResult.record(erin, "3001", job.format(new Date(hour + minute * 60000L)), job.getTimeZone());
        try
        {
            remindMissedBackups();
            java.util.List<MimeMessage> mails = mailsFor("erin@example.com");
            assertEquals(1, mails.size());
            assertTrue(mails.get(0).getSubject(), mails.get(0).getSubject().startsWith("Missed backup jobs, backup set Photos"));
        }
        finally
        {
            // no reminder for erin in the other tests' runs
            erin.getBackupSets().clear();
            erin.persist();
        }
    }
}
