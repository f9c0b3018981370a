/*
 * Drives the admin's user screens over HTTP against a test server. The class setup creates three
 * accounts and logs on once as the system admin, and the tests reuse that session cookie through
 * get. They check the criteria filter of the user list, that the CSV export follows the list last
 * shown in the session, and that a request without the cookie does not reveal users.
 */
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

    /**
     * Session cookie from the admin logon, the third element of the logon response, shared by
     * every test of the class.
     */
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // With these names, criteria A-B matches abel and bert but not cora.
        String[] names = { "abel", "bert", "cora" };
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
        // The request answers status, body and cookie in that order; a status other than 200 fails
        // the test with the body as its message.
        assertEquals(r[1], "200", r[0]);
        return r[1];
    }

    @Test
    public void theListShowsTheUsersOfTheCriteria() throws Exception
    {
        String ab = get("/obs/system/user/listUser.do?criteria=A-B");
        assertTrue(ab, ab.contains("<td>abel</td>") && ab.contains("<td>bert</td>"));
        assertFalse(ab, ab.contains("<td>cora</td>"));
        String all = get("/obs/system/user/listUser.do?criteria=all");
        assertTrue(all, all.contains("<td>abel</td>") && all.contains("<td>cora</td>"));
        assertFalse(get("/obs/system/user/listUser.do?criteria=suspended").contains("<td>abel</td>"));

        // The listing just before is of suspended users, which leaves abel out, so the export is
        // expected to omit him as well.
        String csv = get("/obs/system/user/exportUsersStat.do");
        assertTrue(csv, csv.startsWith("Name,Alias,Usage (Bytes),Quota (Bytes)"));
        assertFalse(csv, csv.contains("abel"));

        get("/obs/system/user/listUser.do?criteria=all");
        assertTrue(get("/obs/system/user/exportUsersStat.do").contains("cora"));
    }

    @Test
    public void theUserIsPickedIntoTheSession() throws Exception
    {
        // Picking bert goes through the storage recalculation page, with an empty owner.
        String page = get("/obs/system/user/reCalculateStorageInfo.do?loginName=bert&owner=");
        assertTrue(page, page.contains("Backup user: bert"));
    }

    @Test
    public void withoutLogonTheListGoesToTheLogon() throws Exception
    {
        // No cookie, so the request belongs to no session.
        String[] r = server.request("/obs/system/user/listUser.do?criteria=all", null, null);
        assertFalse(r[1], r[1].contains("abel"));
    }
}
