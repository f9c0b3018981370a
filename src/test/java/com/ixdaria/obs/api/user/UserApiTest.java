/*
 * Tests the ValidateUser route of the user API over HTTP against one test server shared by the
 * class. The test creates the account dave, then checks a correct log-on and three refusals: a
 * wrong password, a missing password, and wrong system credentials.
 */
package com.ixdaria.obs.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserApiTest
{
    private static final String KEY = "SysUser=system&SysPwd=system";
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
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
    public void validateUser() throws Exception
    {
        AppContext.getBackupFileManager().createUserAccount("dave", "Dave", "secret1", "dave@example.com", "en", "UTC", "OBM", "",
            AppContext.getHomeResolver().allocateHome("localhost", "dave", false));

        String found = api("ValidateUser", KEY + "&LoginName=dave&Password=secret1");
        // A match returns a self-closing User element that carries the login name, so the check
        // looks at the start, a substring and the " />" ending rather than the whole reply.
        assertTrue(found, found.startsWith("<User") && found.contains("dave") && found.endsWith(" />"));
        // A wrong password gives the same "no such user." reply as an unknown login would.
        assertEquals("<err>[Error] no such user.</err>", api("ValidateUser", KEY + "&LoginName=dave&Password=wrong"));
        assertEquals("<err>[Error] Parameter Password is null/empty!</err>", api("ValidateUser", KEY + "&LoginName=dave"));
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>",
            api("ValidateUser", "SysUser=system&SysPwd=x&LoginName=dave&Password=secret1"));
    }
}
