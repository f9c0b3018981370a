/*
 * Sets up once per class: backup users quinn and rita, a groupPolicy.xml in which user group Sales
 * holds quinn, and a system-users file with one reseller, res1, followed by a system logon. The
 * single test asks showUser.do for backup users and for system users, with and without a cookie
 * and with several criteria.
 */
package com.ixdaria.obs.www.system.groupPolicy.listUser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.config.ConfigFileInit;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The users with their user groups, as the admin opens the list. */
public class ShowUserTest
{
    private static TestServer server;
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // Each account passes its login as both of the first two arguments and gets a home
        // allocated on localhost.
        for (String login : new String[] { "quinn", "rita" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
        // The User record nested in the UserGroup record makes quinn a member of ug1; rita belongs
        // to no group.
        String groups = "<groups><record uid=\"com.ixdaria.afc.cpf.UserGroup\"><param name=\"rsv-id\" value=\"ug1\"/>"
            + "<param name=\"rsv-group-name\" value=\"Sales\"/><param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/>"
            + "<record uid=\"com.ixdaria.afc.cpf.User\"><param name=\"rsv-id\" value=\"quinn\"/><param name=\"rsv-login-name\" value=\"quinn\"/></record>"
            + "</record></groups>";
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), groups.getBytes("UTF-8"));
        AppContext.reloadPolicies();
        // Replaces the system users file, and the refresh below makes the manager read it again.
        Files.write(ConfigFileInit.sysUserXml.toPath(),
            "<system-users><user name=\"res1\" password=\"pw1\" role=\"reseller\" owner=\"\"/></system-users>".getBytes("UTF-8"));
        AppContext.getSystemUserManager().refresh();
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    @Test
    public void backupUsersWithTheirUserGroups() throws Exception
    {
        String page = server.request("/obs/system/groupPolicy/listUser/showUser.do?userType=backup-user&criteria=all", null, cookie)[1];
        assertTrue(page, page.contains("<td>quinn</td>") && page.contains("Sales"));
        assertTrue(page, page.contains("<td>rita</td>"));
        // The range Q-R takes in quinn, whose name starts with q, while A-B leaves it out.
        String pq = server.request("/obs/system/groupPolicy/listUser/showUser.do?userType=backup-user&criteria=Q-R", null, cookie)[1];
        assertTrue(pq, pq.contains("<td>quinn</td>"));
        assertFalse(server.request("/obs/system/groupPolicy/listUser/showUser.do?userType=backup-user&criteria=A-B", null, cookie)[1].contains("quinn"));
        // Without a cookie no user is listed.
        assertFalse(server.request("/obs/system/groupPolicy/listUser/showUser.do?userType=backup-user&criteria=all", null, null)[1].contains("quinn"));
        // The system-user list shows res1 with its role and none of the backup users.
        String sys = server.request("/obs/system/groupPolicy/listUser/showUser.do?userType=system-user&criteria=all", null, cookie)[1];
        assertTrue(sys, sys.contains("<td>res1</td>") && sys.contains("<td>reseller</td>") && !sys.contains("quinn"));
    }
}
