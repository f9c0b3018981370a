/*
 * Asks a fresh test server for five user and group-policy pages without a cookie. Each is expected
 * to answer 200 with the logon form, a reference to systemLogon.do and a password field, rather
 * than an error status. The try-with-resources block closes the server even when an assertion
 * fails.
 */
package com.ixdaria.obs.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.TestServer;

import org.junit.Test;

/** The pages of a logged-on user or admin, asked without a session, show the logon page. */
public class LogonPagesTest
{
    @Test
    public void pagesWithoutAUserGoToTheLogonPage() throws Exception
    {
        String[] pages = { "/obs/user/editSchedule.do?bSetID=1&schID=1", "/obs/user/editFilter.do", "/obs/user/editInfileDeltaAdvance.do",
            "/obs/system/groupPolicy/policyGroup/editGlobalFilter.do", "/obs/system/groupPolicy/policyGroup/editAcbGlobalFilter.do" };
        try (TestServer server = new TestServer()) {
            for (int i = 0; i < pages.length; i++)
            {
                String[] r = server.request(pages[i], null, null);
                // The status must be 200, so a redirect or error code fails the test, and the page
                // path is the failure message.
                assertEquals(pages[i], "200", r[0]);
                assertTrue(pages[i] + ": " + r[1], r[1].contains("systemLogon.do") && r[1].contains("name=\"password\""));
            }
        }
    }
}
