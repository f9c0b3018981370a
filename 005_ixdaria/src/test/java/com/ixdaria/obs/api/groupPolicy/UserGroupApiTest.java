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
        return server.request("/obs/api/groupPolicy/" + action + ".do", params, null)[1];
    }

    @Test
    public void addAndDeleteUserGroup() throws Exception
    {
        String reply = api("addUserGroup", KEY + "&UserGroupName=Sales&LoginNameList=alice,+bob");
        Matcher m = Pattern.compile("<UserGroup ID=\"(\\d+)\" Name=\"Sales\" />").matcher(reply);
        assertTrue(reply, m.matches());
        String id = m.group(1);
        assertEquals(2, AppContext.getGroupPolicyManager().getUserGroup(id).getUsers().size());

        assertEquals("<OK/>", api("deleteUserGroup", KEY + "&UserGroupID=" + id));
        assertEquals("<err>[Error] UserGroupID " + id + " does not exist!</err>", api("deleteUserGroup", KEY + "&UserGroupID=" + id));
    }

    @Test
    public void refusesWrongKeyAndMissingName() throws Exception
    {
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>",
            api("addUserGroup", "SysUser=system&SysPwd=wrong&UserGroupName=X"));
        assertEquals("<err>[Error] Parameter UserGroupName is null/empty!</err>", api("addUserGroup", KEY));
    }
}
