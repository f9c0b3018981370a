/*
 * Drives the group policy API of one TestServer over HTTP, posting each call's parameters as a
 * form body with the system key in front. User groups are added and deleted, and each step is
 * checked against the reply XML and the group policy manager. Policy groups are then written
 * straight into groupPolicy.xml, loaded with reloadPolicies, and used to test how user groups are
 * attached to them. Refusals come back as err elements in the reply text.
 */
package com.ixdaria.obs.api.groupPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserGroupApiTest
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
        // Only the body is returned and the status is ignored, so err replies are compared as text
        // whatever their code.
        return server.request("/obs/api/groupPolicy/" + action + ".do", params, null)[1];
    }

    @Test
    public void addAndDeleteUserGroup() throws Exception
    {
        // The + decodes to a space, which gives the list "alice, bob"; the manager counts that as
        // two users below.
        String reply = api("AddUserGroup", KEY + "&UserGroupName=Sales&LoginNameList=alice,+bob");
        Matcher m = Pattern.compile("<UserGroup ID=\"(\\d+)\" Name=\"Sales\" />").matcher(reply);
        // matches() must cover the whole reply, so the reply is exactly one UserGroup element, and
        // its numeric ID is captured for the later calls.
        assertTrue(reply, m.matches());
        String id = m.group(1);
        assertEquals(2, AppContext.getGroupPolicyManager().getUserGroup(id).getUsers().size());
        assertEquals("<err>[Error] UserGroupName Sales is used by another user group!</err>", api("AddUserGroup", KEY + "&UserGroupName=Sales"));

        assertEquals("<OK/>", api("DeleteUserGroup", KEY + "&UserGroupID=" + id));
        // The second delete of the same ID is refused, which shows that the first one removed it.
        assertEquals("<err>[Error] UserGroupID " + id + " does not exist!</err>", api("DeleteUserGroup", KEY + "&UserGroupID=" + id));
    }

    /**
     * Builds one policy group record whose id and name are both the given id, holding one enabled
     * shared quota policy.
     */
    private static String policyGroup(String id) {
        return "<record uid=\"com.ixdaria.afc.cpf.PolicyGroup\"><param name=\"rsv-id\" value=\"" + id + "\"/>"
            + "<param name=\"rsv-group-name\" value=\"" + id + "\"/><param name=\"rsv-member-id\" value=\"\"/>"
            + "<param name=\"rsv-member-id-field\" value=\"\"/><param name=\"rsv-member-key\" value=\"\"/>"
            + "<param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/>"
            + "<record uid=\"com.ixdaria.afc.cpf.SharedQuotaPolicy\"><param name=\"rsv-id\" value=\"q\"/>"
            + "<param name=\"rsv-name\" value=\"q\"/><param name=\"rsv-option\" value=\"\"/><param name=\"rsv-enable\" value=\"Y\"/>"
            + "<param name=\"rsv-shared-quota\" value=\"5\"/><param name=\"rsv-max-percentage\" value=\"100\"/></record></record>";
    }

    @Test
    public void addUserGroupsToPolicyGroupRefusesASecondSharedQuota() throws Exception
    {
        // Overwriting groupPolicy.xml in the conf directory and reloading leaves only pg1 and pg2,
        // each with a shared quota.
        java.nio.file.Files.write(new java.io.File(AppContext.getConfDir(), "groupPolicy.xml").toPath(),
            ("<groups>" + policyGroup("pg1") + policyGroup("pg2") + "</groups>").getBytes("UTF-8"));
        AppContext.reloadPolicies();
        // find() is used because only the start of the reply is matched.
        Matcher m = Pattern.compile("<UserGroup ID=\"(\\d+)\"").matcher(api("AddUserGroup", KEY + "&UserGroupName=Marketing"));
        assertTrue(m.find());
        String ug = m.group(1);

        assertEquals("<OK/>", api("AddUserGroupsToPolicyGroup", KEY + "&PolicyGroupID=pg1&UserGroupIDList=" + ug));
        // pg2 refuses the group because pg1 already gives it a shared quota, and the unknown id
        // nope is reported as well; both errors are joined with a comma in one err reply.
        assertEquals("<err>[Error] [User group Marketing already takes a shared disk quota from policy group pg1.],"
            + "[Error] UserGroupIDList nope does not exist!</err>",
            api("AddUserGroupsToPolicyGroup", KEY + "&PolicyGroupID=pg2&UserGroupIDList=" + ug + ",nope"));
        // Reloading from disk shows what was saved: the group stayed in pg1, and pg2 holds no user
        // group.
        AppContext.reloadPolicies();
        assertTrue(AppContext.getGroupPolicyManager().getPolicyGroup("pg1").getUserGroupIds().contains(ug));
        assertTrue(AppContext.getGroupPolicyManager().getPolicyGroup("pg2").getUserGroupIds().isEmpty());
    }

    @Test
    public void refusesWrongKeyAndMissingName() throws Exception
    {
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>",
            api("AddUserGroup", "SysUser=system&SysPwd=wrong&UserGroupName=X"));
        assertEquals("<err>[Error] Parameter UserGroupName is null/empty!</err>", api("AddUserGroup", KEY));
    }
}
