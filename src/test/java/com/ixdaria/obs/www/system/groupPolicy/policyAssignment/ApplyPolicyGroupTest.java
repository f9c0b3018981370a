/*
 * Writes a groupPolicy.xml holding user groups Sales (ug1) and Support (ug2) and a policy group
 * pg1 linked to ug1, then logs on as system. The test asks applyPolicyGroupToUserGroup.do with
 * list=true, which renders one checkbox per user group, indexed userGroup[n]. It then asks with
 * update=true and posts the ticks, and checks that the posted ticks replace pg1's user groups.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyAssignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A policy group applied to the user groups ticked on its page, as the admin's browser posts it. */
public class ApplyPolicyGroupTest
{
    private static TestServer server;
    private static String cookie;

    /**
     * Builds a backup-user UserGroup record with no owner.
     */
    private static String userGroup(String id, String name)
    {
        return "<record uid=\"com.ixdaria.afc.cpf.UserGroup\"><param name=\"rsv-id\" value=\"" + id + "\"/><param name=\"rsv-group-name\" value=\""
            + name + "\"/><param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/></record>";
    }

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // opt-member-id-value-1 links pg1 to ug1 before any test runs.
        String groups = "<groups>" + userGroup("ug1", "Sales") + userGroup("ug2", "Support")
            + "<record uid=\"com.ixdaria.afc.cpf.PolicyGroup\"><param name=\"rsv-id\" value=\"pg1\"/><param name=\"rsv-group-name\" value=\"Standard\"/>"
            + "<param name=\"rsv-member-id\" value=\"\"/><param name=\"rsv-member-id-field\" value=\"\"/><param name=\"rsv-member-key\" value=\"\"/>"
            + "<param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/>"
            + "<param name=\"opt-member-id-value-1\" value=\"ug1\"/></record></groups>";
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), groups.getBytes("UTF-8"));
        AppContext.reloadPolicies();
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    /**
     * Returns only the body, sent with the system cookie.
     */
    private static String page(String path, String body) throws Exception
    {
        return server.request("/obs/system/groupPolicy/policyAssignment/" + path, body, cookie)[1];
    }

    @Test
    public void theTickedUserGroupsTakeThePolicyGroup() throws Exception
    {
        // The list page is opened first, as the admin reaches the apply page from it; its body is
        // not checked.
        page("listPolicyUser.do", null);
        String list = page("applyPolicyGroupToUserGroup.do?id=pg1&list=true&criteria=all", null);
        // Sales, at index 0, is already ticked because pg1 holds ug1, and Support is listed as
        // well.
        assertTrue(list, list.contains("name=\"userGroup[0].selected\" value=\"true\" checked") && list.contains("<td class=\"userGroup\">Support</td>"));

        // Only index 1, Support, is ticked, so Sales at index 0 is dropped and the group list
        // becomes exactly [ug2].
        page("applyPolicyGroupToUserGroup.do?id=pg1&update=true", "userGroup[1].selected=true");
        AppContext.reloadPolicies();
        assertEquals(Arrays.asList("ug2"), AppContext.getGroupPolicyManager().getPolicyGroup("pg1").getUserGroupIds());
        // The list shows the new assignment, with Support at index 1 ticked.
        assertTrue(page("applyPolicyGroupToUserGroup.do?id=pg1&list=true&criteria=all", null).contains("name=\"userGroup[1].selected\" value=\"true\" checked"));
    }
}
