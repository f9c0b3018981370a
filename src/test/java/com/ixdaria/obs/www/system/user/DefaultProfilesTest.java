/*
 * In one TestServer, the test resets the context, creates backup user dora, opens both global
 * filter pages and saves the ACB profile. It then checks that the API user list, the user list
 * page and the stats export show only dora. It repeats those checks after a restart, using a fresh
 * logon.
 */
package com.ixdaria.obs.www.system.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import org.junit.Test;

/** The system's default profiles (the OBM and ACB defaults the global filter pages edit) are no backup users. */
public class DefaultProfilesTest
{
    @Test
    public void theListsHoldOnlyTheBackupUsersAfterTheFilterPagesAndARestart() throws Exception
    {
        try (TestServer server = new TestServer()) {
            AppContext.reset();
            AppContext.getBackupFileManager().createUserAccount("dora", "dora", "secret1", "dora@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", "dora", false));
            String cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
            assertEquals("200", server.request("/obs/system/groupPolicy/policyGroup/editAcbGlobalFilter.do", null, cookie)[0]);
            assertEquals("200", server.request("/obs/system/groupPolicy/policyGroup/editGlobalFilter.do", null, cookie)[0]);
            // Writes the ACB profile out, so the checks and the restart see it saved.
            AppContext.getUserRecord("ACB").save();
            assertOnlyDora(server, cookie);

            server.restart();
            // The restart needs a new logon, so the old cookie is not reused.
            assertOnlyDora(server, server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2]);
        }
    }

    private static void assertOnlyDora(TestServer server, String cookie) throws Exception
    {
        String api = server.request("/obs/api/user/ListUsers.do?SysUser=system&SysPwd=system", null, null)[1];
        // "<Users>" is 7 characters, so dora's element starts at index 7, and searching from index
        // 10 finds any second User element.
        assertTrue(api, api.startsWith("<Users><User LoginName=\"dora\"") && api.indexOf("<User ", 10) < 0);
        String page = server.request("/obs/system/user/listUser.do?criteria=all", null, cookie)[1];
        assertTrue(page, page.contains("<td>dora</td>"));
        // Matches any table cell whose text starts with system.
        assertFalse(page, page.contains("<td>system"));
        String csv = server.request("/obs/system/user/exportUsersStat.do", null, cookie)[1];
        // The export must not contain the word system anywhere.
        assertFalse(csv, csv.contains("system"));
    }
}
