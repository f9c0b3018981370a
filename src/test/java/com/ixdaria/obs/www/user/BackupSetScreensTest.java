/*
 * Checks the backup-set pages that a system admin opens for a user. The class setup creates two
 * accounts and gives olga one file backup set with a daily schedule and a filter. It persists the
 * account and logs on as admin. The test picks olga into the admin session first, because the set
 * pages are asked for by set id alone. It then reads the schedule, filter and in-file delta pages.
 */
package com.ixdaria.obs.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFilter;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.DailySchedule;
import com.ixdaria.obs.ScheduleTime;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** One backup set's schedule, filter and in-file delta pages, opened by the admin for a picked user. */
public class BackupSetScreensTest
{
    private static TestServer server;
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        for (String login : new String[] { "olga", "paul" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
        // The set is added to this loaded account, and persist below stores it so that the
        // server's pages can find set 3001.
        UserAccount olga = AppContext.getBackupFileManager().loadUser("olga", true, "");
        BackupSet bs = new BackupSet("3001");
        bs.setName("Photos");
        bs.setType("FILE");
        DailySchedule daily = new DailySchedule();
        daily.setName("sch1");
        daily.setInterval(-1);
        // Shown back as "TIME 21:30:0", with the seconds not padded.
        daily.setTime(new ScheduleTime(21, 30, 0));
        bs.getDailySchedules().add(daily);
        BackupFilter filter = new BackupFilter();
        filter.setId("fil1");
        filter.setName("Pictures");
        filter.setTopDir("/home/olga");
        // The filter page is expected to list each pattern followed by <br>, in this order.
        filter.setPatterns(new ArrayList(Arrays.asList("*.jpg", "*.png")));
        bs.addFilter(filter);
        olga.setBackupSets(new ArrayList(Arrays.asList(bs)));
        olga.persist();
        cookie = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null)[2];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static String get(String path) throws Exception
    {
        String[] r = server.request(path, null, cookie);
        assertEquals(r[1], "200", r[0]);
        return r[1];
    }

    @Test
    public void scheduleFilterAndDeltaOfTheSet() throws Exception
    {
        get("/obs/system/user/reCalculateStorageInfo.do?loginName=olga&owner=");
        String sch = get("/obs/user/editSchedule.do?bSetID=3001&schID=sch1");
        assertTrue(sch, sch.contains("Schedule sch1 (sch1) of backup set 3001") && sch.contains("DAILY") && sch.contains("TIME 21:30:0"));
        String fil = get("/obs/user/editFilter.do?bSetID=3001&filID=fil1");
        // The filter is named by its name, followed by its id in brackets.
        assertTrue(fil, fil.contains("Filter Pictures (fil1)") && fil.contains("*.jpg<br>*.png<br>"));
        String delta = get("/obs/user/editInfileDeltaAdvance.do?bSetID=3001");
        assertTrue(delta, delta.contains("In-file delta of backup set Photos (3001)"));
        // Without schID, the page shows no schedule even though the set has one.
        assertFalse(get("/obs/user/editSchedule.do?bSetID=3001").contains("Schedule sch1"));
    }
}
