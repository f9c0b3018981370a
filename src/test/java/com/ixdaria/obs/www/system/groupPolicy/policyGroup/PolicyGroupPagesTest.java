/*
 * One TestServer per class serves a groupPolicy.xml in which pg1 Standard holds one restore area
 * with opt-file-write N, and pg2 Premium holds a restore area and a backup area. The default OBM
 * and ACB profiles are each given one backup set holding one filter. The tests read the global
 * filter pages and the function area page and check the rendered text, including that nothing is
 * shown without a cookie.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFilter;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A policy group's function areas, and the global filters (OBM and ACB), as the admin opens them. */
public class PolicyGroupPagesTest
{
    private static TestServer server;
    private static String cookie;

    /**
     * Product and user type are fixed to OBM and backup-user; rights is appended as raw param
     * elements, for example opt-file-write N.
     */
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
        // pg1 holds OBM-RD-10003 in group restore; pg2 holds OBM-RD-10004 in restore and
        // OBM-BS-10001 in backup.
        String groups = "<groups>" + policyGroup("pg1", "Standard", area("OBM-RD-10003", "Restore", "restore", "<param name=\"opt-file-write\" value=\"N\"/>"))
            + policyGroup("pg2", "Premium", area("OBM-RD-10004", "Delete", "restore", "") + area("OBM-BS-10001", "Backup sets", "backup", "")) + "</groups>";
        Files.write(new File(AppContext.getConfDir(), "groupPolicy.xml").toPath(), groups.getBytes("UTF-8"));
        AppContext.reloadPolicies();
        // The OBM profile gets filter 1001 named Docs filter, and the ACB profile gets 2001 named
        // Mail filter.
        defaults("OBM", "1001", "Docs filter");
        defaults("ACB", "2001", "Mail filter");
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    /** The system's default profile of the client type with one set holding one filter */
    private static void defaults(String clientType, String id, String name) throws Exception
    {
        // Fetches the system's record for the client type; its sets are replaced below and it is
        // saved.
        UserRecord r = AppContext.getUserRecord(clientType);
        BackupSet bs = new BackupSet("bs-" + clientType);
        BackupFilter f = new BackupFilter();
        f.setId(id);
        f.setName(name);
        f.setTopDir("/");
        // The filter's only pattern is *.tmp.
        f.setPatterns(new ArrayList(Arrays.asList("*.tmp")));
        bs.addFilter(f);
        // Replaces every existing set with the single new one, so the profile holds exactly this
        // filter.
        r.replaceBackupSets(new ArrayList(Arrays.asList(bs)));
        r.save();
    }

    @Test
    public void theGlobalFiltersOfTheDefaultProfiles() throws Exception
    {
        // Normal mode with an empty filterID shows the OBM default's filter with its name, id and
        // pattern.
        String obm = server.request("/obs/system/groupPolicy/policyGroup/editGlobalFilter.do?filterMode=normal&filterID=", null, cookie)[1];
        assertTrue(obm, obm.contains("Global filter Docs filter (1001)") && obm.contains("*.tmp<br>"));
        String acb = server.request("/obs/system/groupPolicy/policyGroup/editAcbGlobalFilter.do?filterID=2001", null, cookie)[1];
        assertTrue(acb, acb.contains("Mail filter") && acb.contains("2001"));
        // CDP mode does not show the normal-mode filter.
        String cdp = server.request("/obs/system/groupPolicy/policyGroup/editGlobalFilter.do?filterMode=cdp&filterID=", null, cookie)[1];
        assertFalse(cdp, cdp.contains("Docs filter"));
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
        // Only the restore group of OBM is asked for, for pg1.
        String page = server.request(path, null, cookie)[1];
        assertTrue(page, page.contains("<h3>Standard (OBM)</h3>"));
        // The row must match exactly, including the line break after the fifth cell.
        assertTrue(page, page.contains("<td>OBM-RD-10003</td><td>Restore</td><td>true</td><td>true</td><td>true</td>\n<td>true</td><td>false</td>"));
        // OBM-RD-10004 is declared only under pg2, yet it is listed on pg1's page, with false in
        // its first flag cell.
        assertTrue(page, page.contains("<td>OBM-RD-10004</td><td>Delete</td><td>false</td>"));
        // OBM-BS-10001 is in group backup, so the restore page leaves it out.
        assertFalse(page, page.contains("OBM-BS-10001"));
        assertFalse(server.request(path, null, null)[1].contains("OBM-RD-10003"));
    }
}
