package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A policy group's function areas of a product and group, as the admin opens them. */
public class EditFunctionAreaTest
{
    private static TestServer server;
    private static String cookie;

    private static String area(String id, String name, String group, String rights)
    {
        return "<record uid=\"com.ixdaria.afc.cpf.FunctionArea\"><param name=\"rsv-id\" value=\"" + id + "\"/><param name=\"rsv-name\" value=\"" + name
            + "\"/><param name=\"rsv-product\" value=\"OBM\"/><param name=\"rsv-group\" value=\"" + group + "\"/><param name=\"rsv-user-type\" value=\"backup-user\"/>"
            + rights + "</record>";
    }

    private static String policyGroup(String id, String name, String areas)
    {
        return "<record uid=\"com.ixdaria.afc.cpf.PolicyGroup\"><param name=\"rsv-id\" value=\"" + id + "\"/><param name=\"rsv-group-name\" value=\"" + name + "\"/>"
            + "<param name=\"rsv-member-id\" value=\"\"/><param name=\"rsv-member-id-field\" value=\"\"/><param name=\"rsv-member-key\" value=\"\"/>"
            + "<param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/>" + areas + "</record>";
    }

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        String groups = "<groups>" + policyGroup("pg1", "Standard", area("OBM-RD-10003", "Restore", "restore", "<param name=\"opt-file-write\" value=\"N\"/>"))
            + policyGroup("pg2", "Premium", area("OBM-RD-10004", "Delete", "restore", "") + area("OBM-BS-10001", "Backup sets", "backup", "")) + "</groups>";
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), groups.getBytes("UTF-8"));
        AppContext.reloadPolicies();
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    @Test
    public void theAreasOfTheProductAndGroup() throws Exception
    {
        String path = "/obs/system/groupPolicy/policyGroup/editFunctionArea.do?id=pg1&product=OBM&group=restore&userType=backup-user";
        String page = server.request(path, null, cookie)[1];
        assertTrue(page, page.contains("<h3>Standard (OBM)</h3>"));
        assertTrue(page, page.contains("<td>OBM-RD-10003</td><td>Restore</td><td>true</td><td>true</td><td>true</td>\n<td>true</td><td>false</td>"));
        assertTrue(page, page.contains("<td>OBM-RD-10004</td><td>Delete</td><td>false</td>"));
        assertFalse(page, page.contains("OBM-BS-10001"));
        assertFalse(server.request(path, null, null)[1].contains("OBM-RD-10003"));
    }
}
