/*
 * Exercises the group policy screens against one TestServer and one system logon, both shared by
 * every test in the class. Before each test, groupPolicy.xml is rewritten with user group ug1 and
 * three policy groups, then reloaded, so each test starts from the same groups whatever earlier
 * tests changed. Each test posts to a .do page, reloads the policies and reads the group policy
 * manager to check what the page saved.
 */
package com.ixdaria.obs.www.system.groupPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GroupPolicyScreensTest
{
    /**
     * Holds one backup-user group, ug1 named Sales; String.format fills %s with the policy group
     * records.
     */
    private static final String GROUPS = """
        <groups>
          <record uid="com.ixdaria.afc.cpf.UserGroup">
            <param name="rsv-id" value="ug1"/><param name="rsv-group-name" value="Sales"/>
            <param name="rsv-user-type" value="backup-user"/><param name="rsv-owner" value=""/>
          </record>
          %s
        </groups>
        """;

    /**
     * Member fields stay empty; a null userGroupId leaves out opt-member-id-value-1, so that
     * policy group has no user group, while ("pg1", ..., "ug1") links pg1 to Sales.
     */
    private static String policyGroup(String id, String name, String type, String userGroupId)
    {
        return "<record uid=\"com.ixdaria.afc.cpf.PolicyGroup\"><param name=\"rsv-id\" value=\"" + id + "\"/>"
            + "<param name=\"rsv-group-name\" value=\"" + name + "\"/><param name=\"rsv-member-id\" value=\"\"/>"
            + "<param name=\"rsv-member-id-field\" value=\"\"/><param name=\"rsv-member-key\" value=\"\"/>"
            + "<param name=\"rsv-user-type\" value=\"" + type + "\"/><param name=\"rsv-owner\" value=\"\"/>"
            + (userGroupId == null ? "" : "<param name=\"opt-member-id-value-1\" value=\"" + userGroupId + "\"/>") + "</record>";
    }

    /**
     * Started in start and closed in stop; the cookie below comes from the single logon in start.
     */
    private static TestServer server;
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    @Before
    public void groups() throws Exception
    {
        // pg1 Standard is linked to ug1, pg2 Premium has no user group, and pg3 Admins is the only
        // system-user group.
        String pgs = policyGroup("pg1", "Standard", "backup-user", "ug1") + policyGroup("pg2", "Premium", "backup-user", null)
            + policyGroup("pg3", "Admins", "system-user", null);
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), String.format(GROUPS, pgs).getBytes("UTF-8"));
        // The manager reads the file only on reload, so without this the tests would see the
        // previous groups.
        AppContext.reloadPolicies();
    }

    /**
     * Returns only the body, and always sends the system cookie.
     */
    private static String page(String path, String body) throws Exception
    {
        return server.request("/obs/system/groupPolicy/" + path, body, cookie)[1];
    }

    @Test
    public void listAndRemoveUserGroupOfPolicyGroup() throws Exception
    {
        // Without a cookie the list page gives the logon form.
        assertTrue(server.request("/obs/system/groupPolicy/policyAssignment/listPolicyUser.do", null, null)[1].contains("name=\"loginName\""));

        String list = page("policyAssignment/listPolicyUser.do", null);
        assertTrue(list, list.contains("<h3 id=\"policyGroup\">Standard</h3>") && list.contains("<td class=\"userGroup\">Sales</td>"));

        // The reply is ignored; the removal is checked through the manager after the reload.
        page("policyAssignment/removeUserGroupFromPolicyGroup.do?id=pg1&userGroup=ug1", null);
        AppContext.reloadPolicies();
        assertTrue(AppContext.getGroupPolicyManager().getPolicyGroup("pg1").getUserGroupIds().isEmpty());
    }

    @Test
    public void updatePolicyGroupKeepsPoliciesAndRefusesATakenName() throws Exception
    {
        // The plus sign decodes to a space, giving the name Premium Plus; the quota is 20,
        // noGlobalFilter leaves the global filter policy null, and the second auto-load set
        // becomes Documents.
        page("policyGroup/updatePolicyGroup.do", "policyGroupId=pg2&policyGroupName=Premium+Plus&enableSharedDiskQuota=true"
            + "&sharedDiskQuota=20&maxQuotaPercentage=90&noGlobalFilter=true&defaultAutoLoadOBMFileWindowsBSet=Documents");
        AppContext.reloadPolicies();
        com.ixdaria.config.PolicyGroup pg = AppContext.getGroupPolicyManager().getPolicyGroup("pg2");
        assertEquals("Premium Plus", pg.getName());
        assertEquals(20, pg.getSharedQuotaPolicy().getSharedQuota());
        assertEquals("Documents", pg.getDefaultBackupSetPolicy().getAutoLoadObmFileWindowsSecond());
        assertEquals(null, pg.getGlobalFilterPolicy());

        // Standard is already pg1's name, so the page refuses it and pg2 keeps Premium Plus.
        String reply = page("policyGroup/updatePolicyGroup.do", "policyGroupId=pg2&policyGroupName=Standard&noDefaultBackupSet=true&noGlobalFilter=true");
        assertTrue(reply, reply.contains("Policy group name Standard is used by another policy group."));
        AppContext.reloadPolicies();
        assertEquals("Premium Plus", AppContext.getGroupPolicyManager().getPolicyGroup("pg2").getName());
    }

    @Test
    public void updateSysUserPolicyGroupSetsTheSharedBackupUser() throws Exception
    {
        // With enableSharedBackupUser=true the shared backup user policy is enabled.
        page("policyGroup/updateSysUserPolicyGroup.do", "policyGroupId=pg3&policyGroupName=Admins&enableSharedBackupUser=true");
        AppContext.reloadPolicies();
        assertTrue(AppContext.getGroupPolicyManager().getPolicyGroup("pg3").getSharedBackupUserPolicy().isEnabled());

        // Leaving the parameter out removes the policy, and it reads back as null.
        page("policyGroup/updateSysUserPolicyGroup.do", "policyGroupId=pg3&policyGroupName=Admins");
        AppContext.reloadPolicies();
        assertNull(AppContext.getGroupPolicyManager().getPolicyGroup("pg3").getSharedBackupUserPolicy());
    }
}
