/*
 * Exercises the restore routes under /obs/restore/ over a backup history built before the tests.
 * One account's set 1001 gets two jobs, the second replacing a.txt and adding b.txt and the folder
 * old, and its set 1002 gets one file. Files are stored straight through the FileIndexService and
 * each job is ended, then read back over HTTP as form posts. Gzip replies are unpacked, and
 * listings are reduced to short strings of paths with sizes or jobs. The tests share the server
 * and this history, and the search test deletes from it; newer obm6 routes and older obm55 and
 * obm51 routes are checked on the same data.
 */
package com.ixdaria.obs.www.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The restore routes under /obs/restore/obm6/ over files a user backed up in two jobs (stored by
 * the core's FileIndexService as the upload handlers store them), asked as the restore client asks.
 */
public class RestoreRoutesTest
{
    private static final String JOB1 = "2026-01-01-10-00-00", JOB2 = "2026-01-02-10-00-00";

    private static TestServer server;
    private static String home;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // home is the account's base folder and is passed to every upload for this account.
        home = createUser("ann", "secret1", "1001", "Set 1001", "1002", "Set 1002").getBaseDir();

        upload(JOB1, "docs/a.txt", "hello");
        upload(JOB1, "docs/sub/c.txt", "sea");
        // Uploading a.txt again in job 2 replaces it, so the job-1 version "hello" is kept under
        // job 2; listings as of job 1 later show J naming job 2.
        upload(JOB2, "docs/a.txt", "hello v2");
        upload(JOB2, "docs/b.txt", "bee");
        upload(JOB2, "old/d.txt", "dee");
        upload(JOB2, "old/e.txt", "eee");
        // Set 1002 gets a single file; the search test later deletes the whole set.
        upload("1002", JOB1, "x.txt", "ex");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    /** A backup job of one file, received and ended as the upload handlers (NewFile, EndBackup) do */
    /** A backup user with empty backup sets, given as id, name, id, name ... */
    private static UserAccount createUser(String login, String password, String... idsAndNames) throws Exception
    {
        // The home is allocated first and handed to createUserAccount; the account is then
        // reloaded so its set list can be extended.
        String dir = AppContext.getHomeResolver().allocateHome("localhost", login, false);
        AppContext.getBackupFileManager().createUserAccount(login, login, password, login + "@example.com", "en", "UTC", "OBM", "", dir);
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount(login, false, null);
        ArrayList sets = new ArrayList(ua.getBackupSets());
        // The varargs are read in pairs, id then name: ("1001", "Set 1001", "1002", "Set 1002")
        // gives two empty sets. An odd count throws ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndNames.length; i += 2)
        {
            BackupSet bs = new BackupSet();
            bs.setId(idsAndNames[i]);
            bs.setName(idsAndNames[i + 1]);
            sets.add(bs);
        }
        ua.setBackupSets(sets);
        ua.persist();
        return ua;
    }

    private static void upload(String job, String path, String data) throws Exception
    {
        upload("1001", job, path, data);
    }

    private static void upload(String set, String job, String path, String data) throws Exception
    {
        upload("ann", home, set, job, path, data);
    }

    private static void upload(String login, String home, String set, String job, String path, String data) throws Exception
    {
        HashMap fields = new HashMap();
        fields.put("FILE_NAME", path.getBytes("UTF8"));
        fields.put("BACKUP_JOB", job.getBytes("UTF8"));
        fields.put("SEQ", "1".getBytes("UTF8"));
        fields.put("TYPE", "F".getBytes("UTF8"));
        fields.put("DATA", data.getBytes("UTF8"));
        // The fields are those of a NewFile part. The entry is added under Current, committed for
        // the job, and then the job is ended, in the order the NewFile and EndBackup handlers
        // follow.
        AppContext.getFileIndexService().addEntry(login, home, set, "Current", new BlockFileEntry(fields), new BlockResult(), false, "");
        AppContext.getFileIndexService().commitJob(home, set, job);
        AppContext.getBackupFileManager().endBackup(AppContext.getBackupFileManager().loadUserAccount(login, false, null), set, job, "", "");
    }

    /** Posts a form as the client's sendRequest does (to obm6 unless the route names another); gzip replies are unpacked */
    private static String post(String route, String... nameValues) throws Exception
    {
        return postIn(null, route, nameValues);
    }

    /** The same within the HTTP session whose id is given */
    private static String postIn(String session, String route, String... nameValues) throws Exception
    {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < nameValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF8"));
        // A route with no slash goes to obm6: "listBackupSet.do" becomes
        // /obs/restore/obm6/listBackupSet.do, while "obm55/listBackupJob.do" stays as given.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url("/obs/restore/" + (route.indexOf('/') < 0 ? "obm6/" : "") + route)).openConnection();
        c.setDoOutput(true);
        // The session id is sent as the JSESSIONID cookie, so the refresh and stop routes reach
        // the search or delete that an earlier post started.
        if (session != null)
            c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        c.getOutputStream().write(body.toString().getBytes("UTF8"));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        c.getInputStream().transferTo(buf);
        byte[] b = buf.toByteArray();
        // A body starting with the gzip magic bytes 0x1f 0x8b is unpacked; any other body,
        // including one shorter than two bytes, is read as it is.
        InputStream in = b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b ? new GZIPInputStream(new ByteArrayInputStream(b)) : new ByteArrayInputStream(b);
        return new String(in.readAllBytes(), "UTF8");
    }

    /** The entries of a listing: full path (decoded) and "/" for a folder or "=" and the size */
    private static String entries(String reply)
    {
        StringBuffer sb = new StringBuffer();
        // Only F elements marked ENCRYPT="Y" with N, S and C in that order match. N is
        // Base64-decoded, and a C of D marks a folder: "/docs/sub" with C="D" gives "/docs/sub/",
        // and "/docs/a.txt" with S="8" gives "/docs/a.txt=8".
        Matcher m = Pattern.compile("<F ENCRYPT=\"Y\" N=\"([^\"]*)\"[^>]* S=\"(\\d+)\"[^>]* C=\"(.)\"").matcher(reply);
        while (m.find())
            sb.append(new String(Base64.getDecoder().decode(m.group(1)))).append("D".equals(m.group(3)) ? "/" : "=" + m.group(2)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void listsJobsAndFilesAndRestoresAVersion() throws Exception
    {
        // Both of the account's sets are listed by id. Backup dates then come newest first,
        // whereas the obm55 job listing gives jobs oldest first.
        assertEquals("<ROOT><B BSET=\"1001\"/><B BSET=\"1002\"/></ROOT>", post("listBackupSet.do", "LOGIN", "ann", "PWD", "secret1"));
        // newest first, the applet's default (its first day and time) being the latest files ("24-00-00", LATEST)
        assertEquals("<ROOT><B><D V=\"2026-01-02\"/><D V=\"2026-01-01\"/></B></ROOT>", post("listBackupJobDate.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001"));
        // For the latest day the first time is 24-00-00, whose L label stands for the latest
        // files; the job's own time follows it.
        assertEquals("<ROOT><B><T V=\"24-00-00\" L=\"2026-01-02-24-00-00\"/><T V=\"10-00-00\" L=\"" + JOB2 + "\"/></B></ROOT>",
            post("listBackupJobTime.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "YEARMONTHDAY", "2026-01-02"));
        assertEquals("<ROOT><B><T V=\"10-00-00\" L=\"" + JOB1 + "\"/></B></ROOT>",
            post("listBackupJobTime.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "YEARMONTHDAY", "2026-01-01"));
        // That 24-00-00 label as BJOB lists the latest versions: a.txt at 8 bytes from job 2, then
        // b.txt and the folder sub.
        assertEquals("/docs/a.txt=8 /docs/b.txt=3 /docs/sub/", entries(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001",
            "BJOB", "2026-01-02-24-00-00", "DIR", "/docs", "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL")));
        // "Show all files": the folder's own job (J) as BJOB with VIEW=ALL lists what later jobs added too
        assertEquals("/docs/a.txt=8 /docs/b.txt=3 /docs/sub/", entries(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001",
            "BJOB", JOB1, "DIR", "/docs", "START_PAGE", "1", "ROWS_PER_PAGE", "50", "VIEW", "ALL", "START_PT", "0", "LIST_AMT", "50", "LIST_TYPE", "ALL")));

        // the latest versions, then the folder as it stood after job 1 (a.txt as job 2 kept it)
        String current = post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "Current", "DIR", "/docs",
            "START_PAGE", "0", "ROWS_PER_PAGE", "-1", "VIEW", "", "START_PT", "0", "LIST_AMT", "-1", "LIST_TYPE", "ALL", "ver", "29.0.0");
        assertEquals("/docs/a.txt=8 /docs/b.txt=3 /docs/sub/", entries(current));
        // ITEM_COUNT counts all of the folder's entries whatever the page, 3 here.
        assertTrue(current, current.endsWith("<ITEM_COUNT COUNT=\"3\" /></ROOT>"));
        // the second page of two rows, as the applet's paged tree asks for it
        String page2 = post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "", "DIR", "/docs",
            "START_PAGE", "2", "ROWS_PER_PAGE", "2", "VIEW", "", "START_PT", "2", "LIST_AMT", "2", "LIST_TYPE", "ALL", "ver", "29.0.0");
        // With two rows per page, the second page, starting at point 2, holds only the third
        // entry, sub, while the count stays 3.
        assertEquals("/docs/sub/", entries(page2));
        assertTrue(page2, page2.endsWith("<ITEM_COUNT COUNT=\"3\" /></ROOT>"));
        String atJob1 = post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", JOB1, "DIR", "/docs",
            "START_PAGE", "0", "ROWS_PER_PAGE", "-1", "VIEW", "", "START_PT", "0", "LIST_AMT", "-1", "LIST_TYPE", "ALL", "ver", "29.0.0");
        // As of job 1, a.txt is the 5-byte "hello", and its J names job 2 because that is where
        // the replaced version is kept.
        assertTrue(atJob1, entries(atJob1).startsWith("/docs/a.txt=5 "));
        assertTrue(atJob1, atJob1.contains(" J=\"" + JOB2 + "\""));

        // the download of that version, then the end of the restore job
        assertEquals("00hello", post("restoreFile.do", "LOGIN", "ann", "RJOB", "R1", "PWD", "secret1", "BSET", "1001", "BJOB", JOB2,
            "PATH", "/docs/a.txt", "TYPE", "FILE", "DJOB", JOB2));
        // restoreFile with DJOB job 2 sends that kept version, the reply being "00" followed by
        // the file's bytes; endRestore then closes restore job R1 with a bare OK element.
        assertEquals("<OK/>", post("endRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "RJOB", "R1"));
    }

    /** The entries of a listing with the job each names: full path (decoded), "@" and J */
    private static String jobs(String reply)
    {
        StringBuffer sb = new StringBuffer();
        // Matches N and the first J after it in each F element; N is Base64-decoded and joined to
        // J with "@".
        Matcher m = Pattern.compile("<F ENCRYPT=\"Y\" N=\"([^\"]*)\"[^>]* J=\"([^\"]*)\"").matcher(reply);
        while (m.find())
            sb.append(new String(Base64.getDecoder().decode(m.group(1)))).append('@').append(m.group(2)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void listsTheFilesAsTheyStoodAfterAJob() throws Exception
    {
        // job 2 added b.txt and the folder old: not there after job 1; Current's files carry the job that stored them
        assertEquals("/docs/a.txt@" + JOB2 + " /docs/sub@" + JOB1, jobs(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001",
            "BJOB", JOB1, "DIR", "/docs", "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL")));
        // As of job 1, /docs holds only a.txt and sub, and the root holds just /docs, because
        // b.txt and the folder old came with job 2.
        assertEquals("/docs/", entries(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001",
            "BJOB", JOB1, "DIR", "/", "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL")));
        String current = post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "Current", "DIR", "/docs",
            "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL");
        // In Current each entry carries the job that stored it: job 2 for a.txt and b.txt, job 1
        // for sub.
        assertEquals("/docs/a.txt@" + JOB2 + " /docs/b.txt@" + JOB2 + " /docs/sub@" + JOB1, jobs(current));
        // the latest a.txt, downloaded by the job and folder (DJOB) it is listed with, not the version job 2 kept
        String djob = current.replaceAll("(?s).*?J=\"" + JOB2 + "\" DJOB=\"([^\"]*)\".*", "$1");
        assertEquals("Current", djob);
        // BJOB alone does not pick the version: with DJOB Current the reply is "hello v2", not the
        // "hello" stored under job 2.
        assertEquals("00hello v2", post("restoreFile.do", "LOGIN", "ann", "RJOB", "R7", "PWD", "secret1", "BSET", "1001", "BJOB", JOB2,
            "PATH", "/docs/a.txt", "TYPE", "FILE", "DJOB", djob));
    }

    @Test
    public void searchesAndDeletes() throws Exception
    {
        // The pattern "C" with TYPE contains matches c.txt, so the match ignores case. The reply
        // starts a search and names its session.
        String started = post("GetSearchFileList.do", "LOGIN_NAME", "ann", "PASSWORD", "secret1", "BACKUP_SET", "1001", "BACKUP_JOB", "",
            "VIEW", "1", "PARENT_FULL_PATH", "/docs", "PATTERN", "C", "TYPE", "contains", "TARGET", "toFile");
        // The SESSION_ID attribute is cut out of the reply and used as the cookie for the refresh
        // and stop posts.
        String session = started.replaceAll(".*SESSION_ID=\"([^\"]*)\".*", "$1");
        String found = postIn(session, "RefreshSearchFileList.do", "LOGIN_NAME", "ann", "PASSWORD", "secret1");
        assertTrue(found, found.startsWith("<S><STATUS>FINISHED_SEARCHING</STATUS>") && found.endsWith("</S>"));
        // Only c.txt matches, because the target is files; the folder docs, whose name holds a c,
        // is not listed.
        assertEquals("/docs/sub/c.txt=3", entries(found));
        assertEquals("<Reply><OK/></Reply>\n", postIn(session, "StopSearchFileList.do", "LOGIN_NAME", "ann", "PASSWORD", "secret1"));

        // d.txt as the client names it: path, name, job and type run together
        String deleting = post("deleteBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", JOB2,
            "S1", "/old/d.txt" + JOB2 + "F", "S2", "/old/none.txt" + JOB2 + "F", "ver", "29.0.0");
        // Each selection is the path, the job and the type F written together with no separator.
        // none.txt does not exist and so ends up under FAILED_FILES.
        session = deleting.replaceAll(".*SESSION_ID=\"([^\"]*)\".*", "$1");
        // Polling with the session returns both lists once deleting has finished.
        String done = postIn(session, "refreshDeleteBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "DELETED", "0", "FAILED", "0");
        assertTrue(done, done.startsWith("<ROOT><STATUS><STATUS>finishedDeleting</STATUS></STATUS><DELETED_FILES><PATH N=\"/old/d.txt\""));
        assertTrue(done, done.contains("<FAILED_FILES><PATH N=\"/old/none.txt\""));
        // After the delete, only e.txt is left in /old.
        assertEquals("/old/e.txt=3", entries(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001",
            "BJOB", "Current", "DIR", "/old", "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL")));

        // BSET alone: the whole set
        session = post("deleteBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1002", "ver", "29.0.0").replaceAll(".*SESSION_ID=\"([^\"]*)\".*", "$1");
        // A delete naming only BSET removes set 1002 whole, and the report names it by its set
        // name with T="BSET".
        assertTrue(postIn(session, "refreshDeleteBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "DELETED", "0", "FAILED", "0")
            .contains("<DELETED_FILES><PATH N=\"Set 1002\" NUM=\"1\" T=\"BSET\""));
        // The emptied set then lists nothing and has a count of 0.
        assertEquals("<ROOT><ITEM_COUNT COUNT=\"0\" /></ROOT>", post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1002",
            "BJOB", "Current", "DIR", "/", "VIEW", "", "LIST_AMT", "-1", "LIST_TYPE", "ALL"));
    }

    @Test
    public void olderClientRoutes() throws Exception
    {
        // obm55 lists the set's jobs as J elements, oldest first.
        assertEquals("<ROOT><B><J N=\"" + JOB1 + "\"/><J N=\"" + JOB2 + "\"/></B></ROOT>", post("obm55/listBackupJob.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001"));
        // The older listing takes no BJOB and lists the latest /docs/sub.
        String listed = post("obm55/listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "DIR", "/docs/sub", "LIST_AMT", "-1",
            "LIST_TYPE", "ALL");
        assertEquals("/docs/sub/c.txt=3", entries(listed));
        // A wrong password on the older route gets its reason in an Err element.
        assertEquals("<ROOT><Err>[Error] Invalid login name or password</Err></ROOT>", post("obm55/listBackupFile.do", "LOGIN", "ann", "PWD", "x",
            "BSET", "1001", "DIR", "/docs", "LIST_AMT", "-1", "LIST_TYPE", "ALL"));
        assertEquals("<OK/>", post("obm55/endRestore.do", "LOGIN", "ann", "PWD", "secret1", "RJOB", "R2"));
    }

    @Test
    public void setListingWithoutPagesKeepsToThePattern() throws Exception
    {
        // /docs holds a.txt, b.txt and sub: only b.txt's name holds "b"
        assertEquals("/docs/b.txt=3", entries(post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "", "DIR", "/docs",
            "VIEW", "", "START_PT", "0", "LIST_AMT", "10", "LIST_TYPE", "ALL", "useMatching", "F", "matchPattern", "b", "matchType", "contains",
            "matchTarget", "toFile")));
        // With useMatching, a listing keeps only the entries whose names contain "b": of a.txt,
        // b.txt and sub only b.txt. Both the obm6 listing above and obm55 filter the same way.
        assertEquals("/docs/b.txt=3", entries(post("obm55/listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "DIR", "/docs",
            "START_PT", "0", "LIST_AMT", "10", "LIST_TYPE", "ALL", "useMatching", "F", "matchPattern", "b", "matchType", "contains",
            "matchTarget", "toFile")));
    }

    @Test
    public void folderListingPastItsEndCountsTheFolders() throws Exception
    {
        // /docs holds a.txt, b.txt and sub: one folder
        String dirs = post("listBackupFile.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "Current", "DIR", "/docs",
            "VIEW", "", "START_PT", "5", "LIST_AMT", "10", "LIST_TYPE", "DIR");
        // START_PT 5 is past every entry, yet with LIST_TYPE DIR the count is still the folder's
        // one subfolder.
        assertTrue(dirs, dirs.endsWith("<ITEM_COUNT COUNT=\"1\" /></ROOT>"));
    }

    @Test
    public void olderClientsJobListingStartsAtStartPoint() throws Exception
    {
        // A separate account gives this test a history that no other test changes.
        UserAccount ua = createUser("dora", "secret4", "1001", "Set 1001");
        upload("dora", ua.getBaseDir(), "1001", JOB1, "p/q.txt", "q1");
        upload("dora", ua.getBaseDir(), "1001", JOB1, "p/r.txt", "r1");
        upload("dora", ua.getBaseDir(), "1001", JOB2, "p/q.txt", "q22");
        // Job 2 replaces both files, so it keeps their job-1 versions q1 and r1, 2 bytes each.
        // VIEW BACKUP_JOBS with BJOB job 2 lists what that job kept, and START_PT 1 skips the
        // first, q.txt, leaving r.txt=2.
        upload("dora", ua.getBaseDir(), "1001", JOB2, "p/r.txt", "r22");
        // the versions job 2 kept, from the second on
        assertEquals("/p/r.txt=2", entries(post("obm55/listBackupFile.do", "LOGIN", "dora", "PWD", "secret4", "BSET", "1001", "BJOB", JOB2,
            "VIEW", "BACKUP_JOBS", "DIR", "/p", "START_PT", "1", "LIST_AMT", "10", "LIST_TYPE", "ALL")));
    }

    @Test
    public void wrongPasswordAndUnknownSet() throws Exception
    {
        assertEquals("<ROOT><Err>[Error] Invalid login name or password</Err></ROOT>", post("listBackupSet.do", "LOGIN", "ann", "PWD", "x"));
        assertEquals("<ROOT><Err>Backup set 999 not found</Err></ROOT>", post("listBackupJobDate.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "999"));
    }

    @Test
    public void startRestoreListsTheSelectedFiles() throws Exception
    {
        // the tree /docs without /docs/sub, as the older clients (obm55) name them: path, date-time, job, type
        String latest = post("obm55/startRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "", "RJOB", "R3", "ver", "29.0.0",
            "S1", "/docs" + JOB2 + "CurrentT", "D1", "/docs/sub" + JOB2 + "CurrentT");
        // Each S or D value runs path, job 2, Current and the type T together: S1 selects the
        // /docs tree and D1 leaves out /docs/sub. The result is the folder and its latest files,
        // without sub or c.txt.
        assertEquals("/docs/ /docs/a.txt=8 /docs/b.txt=3", entries(latest));
        // the older route: the a.txt that job 2 kept, then the tree as it stood after job 1
        assertEquals("/docs/a.txt=5", entries(post("obm51/startRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", "",
            "RJOB", "R4", "S1", "/docs/a.txt" + JOB2 + JOB2 + "F")));
        // On obm51, a.txt with job 2 named twice selects the 5-byte version job 2 kept. BJOB job 1
        // gives the tree as it stood after that job.
        String atJob1 = post("obm51/startRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "BJOB", JOB1, "RJOB", "R5",
            "S1", "/docs" + JOB2 + "CurrentT", "D1", "/docs/sub" + JOB2 + "CurrentT");
        // As of job 1 the selected tree holds only a.txt, at 5 bytes, and no b.txt.
        assertEquals("/docs/ /docs/a.txt=5", entries(atJob1));
        // An unknown set is refused with the set id in the reason.
        assertEquals("<ROOT><Err>Backup set 999 not found</Err></ROOT>", post("obm55/startRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "999",
            "BJOB", "", "RJOB", "R6", "ver", "29.0.0", "S1", "/docs" + JOB2 + "CurrentT"));
    }

    @Test
    public void restoreJobsOfTwoUsersWithTheSameIdAreKeptApart() throws Exception
    {
        // A second account has the same set id 1001 and its own file.
        UserAccount ua = createUser("cara", "secret3", "1001", "Set 1001");
        upload("cara", ua.getBaseDir(), "1001", JOB1, "c.txt", "cara");

        // both restores start in the same second: the same restore job id
        assertEquals("00hello v2", post("restoreFile.do", "LOGIN", "ann", "RJOB", "R8", "PWD", "secret1", "BSET", "1001", "BJOB", JOB2,
            "PATH", "/docs/a.txt", "TYPE", "FILE", "DJOB", "Current"));
        // Both accounts use restore job R8, as two restores started in the same second would, and
        // the second account downloads its file twice.
        assertEquals("00cara", post("restoreFile.do", "LOGIN", "cara", "RJOB", "R8", "PWD", "secret3", "BSET", "1001", "BJOB", JOB1,
            "PATH", "/c.txt", "TYPE", "FILE", "DJOB", "Current"));
        assertEquals("00cara", post("restoreFile.do", "LOGIN", "cara", "RJOB", "R8", "PWD", "secret3", "BSET", "1001", "BJOB", JOB1,
            "PATH", "/c.txt", "TYPE", "FILE", "DJOB", "Current"));
        assertEquals("<OK/>", post("endRestore.do", "LOGIN", "cara", "PWD", "secret3", "BSET", "1001", "RJOB", "R8"));
        assertEquals("<OK/>", post("endRestore.do", "LOGIN", "ann", "PWD", "secret1", "BSET", "1001", "RJOB", "R8"));
        // RestoreJobResult.read takes the account, so the one id R8 resolves to two separate
        // records: 2 files for the second account, 1 for the first.
        assertEquals(2, com.ixdaria.obs.RestoreJobResult.read(ua, "R8").fileCount);
        assertEquals(1, com.ixdaria.obs.RestoreJobResult.read(AppContext.getBackupFileManager().loadUserAccount("ann", false, null), "R8").fileCount);
    }

    @Test
    public void purgeRemovesABackupSetsFilesWithTheApiKey() throws Exception
    {
        UserAccount ua = createUser("bob", "secret2", "2001", "Set 2001", "2002", "Photos");
        upload("bob", ua.getBaseDir(), "2001", JOB1, "y.txt", "why");
        upload("bob", ua.getBaseDir(), "2002", JOB1, "p.jpg", "pic");
        // The set's folder lies under the account's data folder, named by set id.
        File setDir = new File(ua.getDataDir(), "2001");
        assertTrue(setDir.exists());

        // A wrong system password is refused with the route's name in the reason, and the folder
        // stays.
        String[] refused = server.request("/obs/api/support/debug/bfs/Purge.do", "SysUser=system&SysPwd=wrong&user=bob&backupSetID=2001", null);
        assertTrue(refused[1], refused[1].startsWith("<Reply><ERROR><REASON>[api.debug.bfs.Purge.doPost][Error] Authentication failed"));
        assertTrue(setDir.exists());
        // With the system credentials, the set named by backupSetID is removed from disk.
        assertEquals("<Reply><OK/></Reply>", server.request("/obs/api/support/debug/bfs/Purge.do", "SysUser=system&SysPwd=system&user=bob&backupSetID=2001", null)[1]);
        assertFalse(setDir.exists());
        // backupSetName selects a set by its name instead of its id.
        assertEquals("<Reply><OK/></Reply>", server.request("/obs/api/support/debug/bfs/Purge.do", "SysUser=system&SysPwd=system&user=bob&backupSetName=Photos", null)[1]);
        assertFalse(new File(ua.getDataDir(), "2002").exists());
        // both sets are gone from the profile as saved
        assertEquals(0, AppContext.getBackupFileManager().loadUser("bob", true, "").getBackupSets().size());
    }
}
