/*
 * Tests the user information routes of the user API against one test server: GetUser, ListUsers,
 * GetUserStorageStat, ModifyUser, ModifyUserStatus and CheckDuplicatedUser. The class setup
 * creates the accounts mike and nina, and several tests then change them in place. Nina gets an
 * archive size, new fields and a SUSPENDED status, and mike gets backup set 1001 with one uploaded
 * file. Most routes take form parameters through api(). CheckDuplicatedUser instead takes an XML
 * User element as the POST body through post(), with the system credentials in the query.
 */
package com.ixdaria.obs.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.obc.ObcClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The user API of 002 (GetUser, ListUsers, GetUserStorageStat, ModifyUser, ModifyUserStatus) as an API client calls it. */
public class UserInfoApiTest
{
    private static final String KEY = "SysUser=system&SysPwd=system";
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        for (String login : new String[] { "mike", "nina" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static String api(String action, String params) throws Exception
    {
        return server.request("/obs/api/user/" + action + ".do", params, null)[1];
    }

    @Test
    public void checkDuplicatedUser() throws Exception
    {
        String port = AppContext.getServerConfig().getHostName().contains(":") ? AppContext.getServerConfig().getHostName().split(":")[1] : "80";
        String host = AppContext.getServerConfig().getHostName().split(":")[0];
        // The login olivia does not exist here, so no duplicate is reported, whatever host is
        // given.
        assertEquals("<OK/>", post("CheckDuplicatedUser", "<User LoginName=\"olivia\" Protocol=\"http\" Host=\"other\" Port=\"80\"/>"));
        // The login mike exists here. The reply names it along with this server's own protocol,
        // host and port, not the ones from the request.
        assertEquals("<Duplicated User=\"mike\" Protocol=\"http\" Host=\"" + host + "\" Port=\"" + port + "\"/>",
            post("CheckDuplicatedUser", "<User LoginName=\"mike\" Protocol=\"http\" Host=\"other\" Port=\"80\"/>"));
        // When the request names this server's own host and port, the reply carries a SelfCheck
        // attribute. The test checks only that the attribute is there, not its value.
        String self = post("CheckDuplicatedUser", "<User LoginName=\"mike\" Protocol=\"http\" Host=\"" + host + "\" Port=\"" + port + "\"/>");
        assertTrue(self, self.contains("SelfCheck="));
        assertEquals("<err>[Error] Parameter LoginName is null/empty!</err>", post("CheckDuplicatedUser", "<User Host=\"other\"/>"));
    }

    /** POSTs the XML line as the body, the API key in the query */
    private static String post(String action, String xml) throws Exception
    {
        // HttpURLConnection.getInputStream throws an IOException on an HTTP error status, so a
        // failing route fails the test instead of returning an error body.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url("/obs/api/user/" + action + ".do?" + KEY)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes("UTF-8"));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void getAndListUsers() throws Exception
    {
        String mike = api("GetUser", KEY + "&LoginName=mike");
        assertTrue(mike, mike.startsWith("<User LoginName=\"mike\"") && mike.contains("<Contact Name=\"mike\" Email=\"mike@example.com\"/>"));
        String all = api("ListUsers", KEY);
        assertTrue(all, all.contains("LoginName=\"mike\"") && all.contains("LoginName=\"nina\""));
        // With LoginNameOnly=Y each user is reduced to LoginName, Owner and UserId, which is why
        // Alias must be absent.
        String names = api("ListUsers", KEY + "&LoginNameOnly=Y");
        assertTrue(names, names.startsWith("<Users>") && names.contains("<User LoginName=\"mike\" Owner=\"\" UserId=\"mike\"/>")
            && names.contains("<User LoginName=\"nina\" Owner=\"\" UserId=\"nina\"/>") && !names.contains("Alias="));
        assertEquals("<err>[Error] no such user, nobody</err>", api("GetUser", KEY + "&LoginName=nobody"));
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>", api("GetUser", "SysUser=system&SysPwd=x&LoginName=mike"));
    }

    @Test
    public void getUserGivesTheUncompressedRetainedSize() throws Exception
    {
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("nina", false, null);
        // Setting the archive size to 7 and persisting it checks that GetUser reports the same
        // value as RetainSize and as UncompressedRetainSize.
        ua.setArchiveSize(7);
        ua.persist();
        String nina = api("GetUser", KEY + "&LoginName=nina");
        assertTrue(nina, nina.contains(" RetainSize=\"7\"") && nina.contains(" UncompressedRetainSize=\"7\""));
    }

    @Test
    public void storageStatOfThisMonth() throws Exception
    {
        // mike backs up a file of 5 bytes in a set, as the client sends it
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("mike", false, null);
        // The current sets are copied into a new list and set 1001 is added, so the account stores
        // the extended list when it is persisted.
        ArrayList sets = new ArrayList(ua.getBackupSets());
        sets.add(new BackupSet("1001"));
        ua.setBackupSets(sets);
        ua.persist();
        // The job id has the form yyyy-MM-dd-HH-mm-ss, which is the job name the client sends.
        String job = "2026-01-01-10-00-00";
        // One block uploads a.txt with the 5 bytes "hello", and the next block ends the job with
        // SEQ 2. Together they give the statistics one file of 5 raw bytes.
        assertEquals("<Reply><OK/></Reply>", new ObcClient("mike", "secret1").field("BACKUP_SET", "1001").field("BACKUP_JOB", job)
            .field("PATH", "a.txt").file(1, "FILE_NAME", "a.txt", "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "DATA", "hello").post(server.port, "NewFile"));
        assertEquals("<Reply><OK/></Reply>", new ObcClient("mike", "secret1").field("BACKUP_SET", "1001").field("BACKUP_JOB", job)
            .field("SEQ", "2").post(server.port, "EndBackup"));

        // The month is taken from today's date rather than from the job name, because the
        // assertions expect the upload in the current month's statistics.
        String ym = new SimpleDateFormat("yyyy-MM").format(new Date());
        String stat = api("GetUserStorageStat", KEY + "&LoginName=mike&YearMonth=" + ym);
        assertTrue(stat, stat.startsWith("<Statistics YearMonth=\"" + ym + "\"") && stat.contains("<Storage Date="));
        // The averages are one file of 5 raw bytes with no retained files, matching the single
        // NewFile upload above.
        assertTrue(stat, stat.contains(" AvgDataRawSize=\"5\" AvgDataNo=\"1\" ") && stat.contains(" AvgRetainNo=\"0\" "));
        // A month with no records gives an empty Statistics element, while a missing YearMonth is
        // an error.
        assertEquals("<Statistics />", api("GetUserStorageStat", KEY + "&LoginName=nina&YearMonth=2001-01"));
        assertEquals("<err>[Error] Parameter YearMonth is null/empty!</err>", api("GetUserStorageStat", KEY + "&LoginName=nina"));
    }

    @Test
    public void modifyUserAndStatus() throws Exception
    {
        // A "+" in the query stands for a space, so "Nina+N" is stored as "Nina N". The quota
        // 2147483648 is 2^31, one more than Integer.MAX_VALUE, so it is read back intact only if
        // the server keeps it as a long.
        String r = api("ModifyUser", KEY + "&LoginName=nina&Alias=Nina+N&Quota=2147483648&AppendContact=Y&Contact1=Nina&Email1=nina@example.org"
            + "&Notes=vip+client&Bandwidth=512&EnableCDP=Y&EnableShadowProtectBareMetal=Y");
        assertEquals("<OK/>", r);
        String nina = api("GetUser", KEY + "&LoginName=nina");
        assertTrue(nina, nina.contains("Alias=\"Nina N\"") && nina.contains("Quota=\"2147483648\"")
            && nina.contains("<Contact Name=\"Nina\" Email=\"nina@example.org\"/>"));
        // A flag that was not sent, such as EnableWinServer2008BareMetal, still reads "N" after
        // the change.
        assertTrue(nina, nina.contains(" Notes=\"vip client\"") && nina.contains(" Bandwidth=\"512\"") && nina.contains(" EnableCDP=\"Y\"")
            && nina.contains(" EnableShadowProtectBareMetal=\"Y\"") && nina.contains(" EnableWinServer2008BareMetal=\"N\""));
        // ListUsers puts Bandwidth directly before Notes, so the check depends on that attribute
        // order.
        assertTrue(api("ListUsers", KEY).contains(" Bandwidth=\"512\" Notes=\"vip client\""));
        // the suspension date is read as yyyy-MM-dd; a paid user then needs a licence
        assertEquals("<err>[Error] The licence limit is exceeded(OBM)</err>",
            api("ModifyUser", KEY + "&LoginName=nina&Type=PAID&SuspendPaidUser=Y&SuspendPaidUserDate=2030-01-02"));
        // Only nina is suspended; mike's reply must not show the SUSPENDED status.
        assertEquals("<OK/>", api("ModifyUserStatus", KEY + "&LoginName=nina&Status=SUSPENDED"));
        assertTrue(api("GetUser", KEY + "&LoginName=nina").contains("Status=\"SUSPENDED\""));
        assertFalse(api("GetUser", KEY + "&LoginName=mike").contains("Status=\"SUSPENDED\""));
        assertEquals("<err>[Error] Parameter Status is null/empty!</err>", api("ModifyUserStatus", KEY + "&LoginName=nina"));
    }
}
