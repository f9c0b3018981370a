/*
 * Tests GetFunctionArea end to end through the client's own FunctionAreaRequest and
 * FunctionAreaSettingObc parser. The class setup creates uma and vic and writes a groupPolicy.xml
 * that puts only uma in a user group. A policy group takes that user group as a member and carries
 * two function areas. The setup then reloads the policies and resets BaseRequest's connection
 * before any request is made. The test reads the parsed and raw replies for uma, the empty reply
 * for vic, and the error for a wrong password.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdaria.exchange.BaseRequest;
import com.ixdaria.exchange.FunctionAreaRequest;
import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obx.cxp.FunctionAreaSettingObc;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** GetFunctionArea as the client's request class sends it and its parser reads the reply. */
public class GetFunctionAreaTest
{
    /**
     * User group ug1 ("Sales") holds uma. Policy group pg1 ("Standard") names ug1 through
     * opt-member-id-value-1 and contains area OBM-RD-10003, whose four write options are N, and
     * area OBM-RD-10004, whose four view options are N.
     */
    static final String GROUPS = "<groups><record uid=\"com.ixdaria.afc.cpf.UserGroup\"><param name=\"rsv-id\" value=\"ug1\"/>"
        + "<param name=\"rsv-group-name\" value=\"Sales\"/><param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/>"
        + "<record uid=\"com.ixdaria.afc.cpf.User\"><param name=\"rsv-id\" value=\"uma\"/><param name=\"rsv-login-name\" value=\"uma\"/></record></record>"
        + "<record uid=\"com.ixdaria.afc.cpf.PolicyGroup\"><param name=\"rsv-id\" value=\"pg1\"/><param name=\"rsv-group-name\" value=\"Standard\"/>"
        + "<param name=\"rsv-member-id\" value=\"\"/><param name=\"rsv-member-id-field\" value=\"\"/><param name=\"rsv-member-key\" value=\"\"/>"
        + "<param name=\"rsv-user-type\" value=\"backup-user\"/><param name=\"rsv-owner\" value=\"\"/><param name=\"opt-member-id-value-1\" value=\"ug1\"/>"
        + area("OBM-RD-10003", "Restore", "<param name=\"opt-folder-write\" value=\"N\"/><param name=\"opt-file-write\" value=\"N\"/>"
            + "<param name=\"opt-other-write\" value=\"N\"/><param name=\"opt-loop-write\" value=\"N\"/>")
        + area("OBM-RD-10004", "Delete", "<param name=\"opt-folder-view\" value=\"N\"/><param name=\"opt-file-view\" value=\"N\"/>"
            + "<param name=\"opt-other-view\" value=\"N\"/><param name=\"opt-loop-view\" value=\"N\"/>")
        + "</record></groups>";

    /**
     * Builds one FunctionArea record with the shared id, name, product, group and user type
     * params, followed by the given rights params.
     */
    static String area(String id, String name, String rights)
    {
        return "<record uid=\"com.ixdaria.afc.cpf.FunctionArea\"><param name=\"rsv-id\" value=\"" + id + "\"/><param name=\"rsv-name\" value=\"" + name
            + "\"/><param name=\"rsv-product\" value=\"OBM\"/><param name=\"rsv-group\" value=\"restore\"/><param name=\"rsv-user-type\" value=\"backup-user\"/>"
            + rights + "</record>";
    }

    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        for (String login : new String[] { "uma", "vic" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
        // The file must be in the config directory before reloadPolicies, because only the reload
        // makes the server read it.
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), GROUPS.getBytes("UTF-8"));
        AppContext.reloadPolicies();
        BaseRequest.resetConnection();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static FunctionAreaRequest request(String login, String password)
    {
        // The session points at this test server over http, so each request goes to localhost on
        // the server's port.
        ObcSession s = new ObcSession(login, password, "en", "localhost:" + server.port, "http", "obm", true);
        return new FunctionAreaRequest(s, login, password);
    }

    @Test
    public void theAreasOfTheUsersPolicyGroups() throws Exception
    {
        FunctionAreaSettingObc uma = FunctionAreaSettingObc.parse(request("uma", "secret1").openStream());
        assertTrue(uma.getFunctionArea("OBM-RD-10003") != null);
        assertNull(uma.getFunctionArea("OBM-XX-00000"));
        // vic belongs to no group, so the reply is an empty FunctionArea element rather than an
        // error.
        assertEquals("<FunctionArea></FunctionArea>", new String(request("vic", "secret1").openStream().readAllBytes(), "UTF-8").trim());
        String wrong = new String(request("uma", "wrong").openStream().readAllBytes(), "UTF-8");
        assertTrue(wrong, wrong.startsWith("<ROOT><ERROR><REASON>[Error] Invalid login name or password"));
        String raw = new String(request("uma", "secret1").openStream().readAllBytes(), "UTF-8").trim();
        // Area 10003, whose write options are N, comes back visible but not enabled. Area 10004,
        // whose view options are N, comes back enabled but not visible.
        assertEquals("<FunctionArea><F ID=\"OBM-RD-10003\" VISIBLE=\"Y\" ENABLED=\"N\"/><F ID=\"OBM-RD-10004\" VISIBLE=\"N\" ENABLED=\"Y\"/></FunctionArea>", raw);
    }
}
