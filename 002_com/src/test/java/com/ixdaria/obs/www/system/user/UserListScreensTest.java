package com.ixdaria.obs.www.system.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The admin's user list, its CSV export and the user picked into the session, as the browser asks for them. */
public class UserListScreensTest
{
    private static TestServer server;

    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        String[] names = { "alice", "bob", "carol" };
        for (int i = 0; i < names.length; i++)
            AppContext.getBackupFileManager().createUserAccount(names[i], names[i], "secret1", names[i] + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", names[i], false));
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static String get(String path) throws Exception
    {
        String[] r = server.request(path, null, cookie);
        assertEquals(r[1], "200", r[0]);
        return r[1];
    }

    @Test
    public void theListShowsTheUsersOfTheCriteria() throws Exception
    {
        String ab = get("/obs/system/user/listUser.do?criteria=A-B");
        assertTrue(ab, ab.contains("<td>alice</td>") && ab.contains("<td>bob</td>"));
        assertFalse(ab, ab.contains("<td>carol</td>"));
        String all = get("/obs/system/user/listUser.do?criteria=all");
        assertTrue(all, all.contains("<td>alice</td>") && all.contains("<td>carol</td>"));
        assertFalse(get("/obs/system/user/listUser.do?criteria=suspended").contains("<td>alice</td>"));

        String csv = get("/obs/system/user/exportUsersStat.do");
        assertTrue(csv, csv.startsWith("Name,Alias,Usage (Bytes),Quota (Bytes)"));
        assertFalse(csv, csv.contains("alice"));

        get("/obs/system/user/listUser.do?criteria=all");
        assertTrue(get("/obs/system/user/exportUsersStat.do").contains("carol"));
    }

    @Test
    public void theUserIsPickedIntoTheSession() throws Exception
    {
        String page = get("/obs/system/user/reCalculateStorageInfo.do?loginName=bob&owner=");
        assertTrue(page, page.contains("Backup user: bob"));
    }

    @Test
    public void withoutLogonTheListGoesToTheLogon() throws Exception
    {
        String[] r = server.request("/obs/system/user/listUser.do?criteria=all", null, null);
        assertFalse(r[1], r[1].contains("alice"));
    }
}
