/*
 * Drives the server's backup upload commands the way the client posts them, as ObcClient blocks of
 * fields and numbered file parts, then checks the result on disk under the backup set's data
 * folder. One server and one registered account with set 1001 are made before all tests and
 * shared, so files stored by one test stay in place for the next. In a plain job, new data stays
 * out of Current until EndBackup, while replaced or deleted versions move to a folder named after
 * the job that displaced them. Continuous (Cdp) jobs, quota refusals and the listings read back by
 * the client's restore classes are checked too.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Backup jobs as the client uploads them: new, updated and deleted files, the job's end, the index. */
public class UploadTest
{
    private static final String OK = "<Reply><OK/></Reply>";
    /**
     * Job ids are times in year-month-day-hour-minute-second form; the refusals test shows a name
     * outside that form, "yesterday", being rejected.
     */
    private static final String JOB1 = "2026-01-01-10-00-00", JOB2 = "2026-01-02-10-00-00", JOB3 = "2026-01-03-10-00-00";

    private static TestServer server;
    private static File set;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        // NewRegistration creates the account through the protocol itself; set 1001, which every
        // upload below names, is then added straight to the stored profile.
        assertEquals(OK, new ObcClient("dave", "secret1").field("NAME", "Dave").field("EMAIL", "dave@example.com")
            .field("LANGUAGE", "en").field("TIMEZONE", "UTC").post(server.port, "NewRegistration"));
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("dave", false, null);
        BackupSet bs = new BackupSet();
        bs.setId("1001");
        bs.setName("Documents");
        // The account's set list is copied, extended and given back, then persist writes the
        // profile so the running server sees the new set.
        ArrayList sets = new ArrayList(ua.getBackupSets());
        sets.add(bs);
        ua.setBackupSets(sets);
        ua.persist();
        // set is the set's data folder; Current, the Queue and one folder per job that displaced a
        // version lie under it, as the assertions below read them.
        set = new File(ua.getDataDir(), "1001");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    /** A block of one command for a job, as BackupBlock writes it (PATH and SEQ name the block) */
    private static ObcClient block(String password, String job, String path, String seq)
    {
        // Each call builds a new client, so no field carries over from one post to the next; the
        // password is a parameter so refusals can send a wrong one.
        return new ObcClient("dave", password).field("BACKUP_SET", "1001").field("BACKUP_JOB", job).field("PATH", path)
            .field("SEQ", seq);
    }

    private static String read(File f) throws Exception
    {
        // Reads a stored file back as UTF-8 text so it can be compared with the DATA that was
        // sent.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void jobsKeepVersionsAndTheIndexAnswers() throws Exception
    {
        // job 1: a new file, its checksum data, then the job's end
        assertEquals(OK, block("secret1", JOB1, "docs/a.txt", "1")
            .file(1, "FILE_NAME", "docs/a.txt", "BACKUP_JOB", JOB1, "SEQ", "1", "TYPE", "F", "OSIZE", "5", "DATA", "hello", "CHECKSUM", "111")
            .file(2, "FILE_NAME", "docs/a.txt", "BACKUP_JOB", JOB1, "SEQ", "1", "TYPE", "C", "DATA", "chk-a")
            .post(server.port, "NewFile"));
        // Before EndBackup the new file is held back, and Current only gains docs/a.txt once the
        // job ends.
        assertFalse(new File(set, "Current/docs/a.txt").exists());
        assertEquals(OK, block("secret1", JOB1, "", "2").post(server.port, "EndBackup"));
        // Current holds the DATA of the TYPE F part, "hello"; the TYPE C part is kept apart as the
        // file's checksum data and comes back from GetChecksum.
        assertEquals("hello", read(new File(set, "Current/docs/a.txt")));

        // the checksum the client asks for before it sends a delta, and the index of Current
        assertEquals("chk-a", block("secret1", "Current", "docs/a.txt", "3").field("SESSION_ID", "docs/a.txt")
            .post(server.port, "GetChecksum"));
        // GetChecksumInfo answers with the CHECKSUM field sent in job 1, 111, as the J attribute
        // of an F element. Both checksum requests use Current as the job and the path as
        // SESSION_ID.
        assertEquals("<F J=\"111\"/>", block("secret1", "Current", "docs/a.txt", "4").field("SESSION_ID", "docs/a.txt")
            .post(server.port, "GetChecksumInfo"));

        // job 2: the file is updated and another one is new; the old version stays under job 2
        assertEquals(OK, block("secret1", JOB2, "docs/a.txt", "1")
            .file(1, "FILE_NAME", "docs/a.txt", "BACKUP_JOB", JOB2, "SEQ", "1", "TYPE", "F", "OSIZE", "8", "DATA", "hello v2")
            .post(server.port, "UpdatedFile"));
        assertEquals(OK, block("secret1", JOB2, "docs/b.txt", "1")
            .file(1, "FILE_NAME", "docs/b.txt", "BACKUP_JOB", JOB2, "SEQ", "1", "TYPE", "F", "OSIZE", "3", "DATA", "bee")
            .post(server.port, "NewFile"));
        assertEquals(OK, block("secret1", JOB2, "", "2").post(server.port, "EndBackup"));
        assertEquals("hello v2", read(new File(set, "Current/docs/a.txt")));
        // The displaced version "hello" is not lost: it moves to a folder named after job 2, the
        // job that replaced it.
        assertEquals("hello", read(new File(set, JOB2 + "/docs/a.txt")));
        String jobs = block("secret1", JOB2, "", "3").post(server.port, "GetBackupJob");
        // GetBackupJob lists the ended jobs as J elements, here both job 1 and job 2.
        assertTrue(jobs, jobs.startsWith("<ROOT><B>") && jobs.contains("<J N=\"" + JOB1 + "\"/>") && jobs.contains("<J N=\"" + JOB2 + "\"/>"));

        // job 3: the file is deleted: gone from Current, kept under job 3
        assertEquals(OK, block("secret1", JOB3, "docs/a.txt", "1").file(1, "FILE_NAME", "docs/a.txt", "TYPE", "F")
            .post(server.port, "DeletedFile"));
        // DeletedFile takes the file out of Current with no EndBackup sent in job 3, and keeps its
        // last version "hello v2" under job 3.
        assertFalse(new File(set, "Current/docs/a.txt").exists());
        assertEquals("hello v2", read(new File(set, JOB3 + "/docs/a.txt")));

        String index = block("secret1", "Current", "", "5").postAll(server.port, "GetCurrentIndex");
        // The index lists the folder docs with size 0 and b.txt with its 3 bytes; a.txt is absent
        // because job 3 deleted it.
        assertTrue(index, index.startsWith("<Index>\n") && index.contains("<F N=\"docs\" S=\"0\""));
        assertTrue(index, index.contains("<F N=\"docs/b.txt\" S=\"3\"") && !index.contains("a.txt"));
    }

    @Test
    public void copyAndMoveWithinAJob() throws Exception
    {
        String job4 = "2026-01-04-10-00-00", job5 = "2026-01-05-10-00-00";
        assertEquals(OK, block("secret1", job4, "cm/x.txt", "1")
            .file(1, "FILE_NAME", "cm/x.txt", "BACKUP_JOB", job4, "SEQ", "1", "TYPE", "F", "DATA", "ex").post(server.port, "NewFile"));
        assertEquals(OK, block("secret1", job4, "", "2").post(server.port, "EndBackup"));

        // CopyFile and MovedFile each name a source by job and path (FROM_BJOB, FROM_FILE) and a
        // target (TO_BJOB, TO_FILE); here both read x.txt as job 4 stored it.
        assertEquals(OK, block("secret1", job5, "cm/y.txt", "1").file(1, "BACKUP_JOB", job5, "FROM_BJOB", job4, "FROM_FILE", "cm/x.txt",
            "TO_BJOB", job5, "TO_FILE", "cm/y.txt").post(server.port, "CopyFile"));
        assertEquals(OK, block("secret1", job5, "cm/z.txt", "1").file(1, "BACKUP_JOB", job5, "FROM_BJOB", job4, "FROM_FILE", "cm/x.txt",
            "TO_BJOB", job5, "TO_FILE", "cm/z.txt").post(server.port, "MovedFile"));
        assertEquals(OK, block("secret1", job5, "", "2").post(server.port, "EndBackup"));
        assertEquals("ex", read(new File(set, "Current/cm/y.txt")));
        assertEquals("ex", read(new File(set, "Current/cm/z.txt")));
        // The move takes x.txt out of Current while the copy leaves it, and after EndBackup the
        // moved-away x.txt is kept under job 5, like a replaced version.
        assertFalse(new File(set, "Current/cm/x.txt").exists());
        assertEquals("ex", read(new File(set, job5 + "/cm/x.txt")));
    }

    @Test
    public void continuousJobs() throws Exception
    {
        String j1 = "2026-02-01-10-00-00", j2 = "2026-02-02-10-00-00";
        // CdpStartBackup answers with gzip-compressed bytes whose text is the set's index, so
        // postBytes is used and the reply is unpacked before it is checked.
        byte[] list = block("secret1", j1, "", "1").postBytes(server.port, "CdpStartBackup");
        assertTrue(new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(list)).readAllBytes(), "UTF-8")
            .startsWith("<Index>"));
        // One CdpAddFile block carries three files; their parts give no BACKUP_JOB, so each goes
        // to the job named on the block.
        assertEquals(OK, block("secret1", j1, "cdp/p.txt", "1").file(1, "FILE_NAME", "cdp/p.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "2",
            "DATA", "pp").file(2, "FILE_NAME", "cdp/q.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "2", "DATA", "qq")
            .file(3, "FILE_NAME", "cdp/old/s.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "1", "DATA", "s").post(server.port, "CdpAddFile"));
        // CdpEndBackup ends the continuous job, and only then does p.txt appear in Current.
        assertEquals(OK, block("secret1", j1, "", "2").post(server.port, "CdpEndBackup"));
        assertEquals("pp", read(new File(set, "Current/cdp/p.txt")));

        assertEquals(OK, block("secret1", j2, "cdp/p.txt", "1").file(1, "FILE_NAME", "cdp/p.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "3",
            "DATA", "pp2").post(server.port, "CdpAddFile"));
        // FPMIT carries q.txt's permission value, 420, which is checked in attributes.properties
        // at the end.
        assertEquals(OK, block("secret1", j2, "cdp/q.txt", "2").file(1, "FILE_NAME", "cdp/q.txt", "FPMIT", "420")
            .post(server.port, "CdpUpdatePermission"));
        // Moving q.txt to r.txt keeps its data: r.txt holds "qq" and q.txt is gone once the job
        // ends.
        assertEquals(OK, block("secret1", j2, "cdp/r.txt", "3").file(1, "FROM_FILE", "cdp/q.txt", "TO_FILE", "cdp/r.txt")
            .post(server.port, "CdpMovedFile"));
        // Deleting the folder old takes its contents with it: neither it nor s.txt is left in
        // Current, while s.txt is kept under job j2.
        assertEquals(OK, block("secret1", j2, "cdp/old", "4").file(1, "FILE_NAME", "cdp/old", "TYPE", "F")
            .post(server.port, "CdpDeletedFile"));
        assertEquals(OK, block("secret1", j2, "", "5").post(server.port, "CdpEndBackup"));
        assertEquals("pp2", read(new File(set, "Current/cdp/p.txt")));
        assertEquals("qq", read(new File(set, "Current/cdp/r.txt")));
        assertFalse(new File(set, "Current/cdp/q.txt").exists() || new File(set, "Current/cdp/old").exists());
        // p.txt's first version "pp" moves under j2, the job that replaced it with "pp2".
        assertEquals("pp", read(new File(set, j2 + "/cdp/p.txt")));
        assertEquals("s", read(new File(set, j2 + "/cdp/old/s.txt")));
        // The permission sent for q.txt is stored under a key made of "entry", job j1 and the
        // path, with colons escaped as the properties format writes them. The key keeps j1, the
        // job that stored q.txt, although the update came in j2.
        assertTrue(read(new File(set, "attributes.properties")).contains("entry\\:" + j1 + "\\:cdp/q.txt=2||420"));
    }

    @Test
    public void continuousBlockCountsEachFileAgainstTheQuota() throws Exception
    {
        String job = "2026-02-10-10-00-00";
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("dave", false, null);
        // The quota and data size are saved first, so the finally block can put the quota back and
        // the last check can measure the growth.
        long quota = ua.getQuota(), data = ua.getDataSize();
        // The quota becomes the sum of the four usage figures plus 4 bytes. That is room for one
        // 3-byte file but not two (3 + 3 = 6 > 4).
        ua.setQuota(ua.getDataSize() + ua.getRetentionSize() + ua.getSnapshotSize() + ua.getArchiveSize() + 4);
        try
        {
            // each file fits, the two together do not: the second is refused and not counted
            assertEquals("<Reply><QUOTA_EXCEEDED/></Reply>", block("secret1", job, "quota/a.txt", "1")
                .file(1, "FILE_NAME", "quota/a.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "3", "DATA", "abc")
                .file(2, "FILE_NAME", "quota/b.txt", "SEQ", "1", "TYPE", "F", "OSIZE", "3", "DATA", "def").post(server.port, "CdpAddFile"));
        }
        finally
        {
            ua.setQuota(quota);
            ua.persist();
        }
        // The refused second file leaves nothing in the job's queue folder.
        assertFalse(new File(set, "Queue/" + job + "/quota/b.txt").exists());
        // Only the accepted file is counted, so the data size grows by 3, not 6.
        assertEquals(data + 3, ua.getDataSize());
    }

    /** A full-upload entry as the client makes it (FieldLengthParamList), with gzip-compressed data */
    private static com.ixdaria.exchange.FieldLengthParamList entry(String job, String path, String type, String data, String fpmit, String etype)
        throws Exception
    {
        // Only the path, job, declared size, type, fpmit and etype vary between calls. The
        // declared size is the length of the uncompressed text, so listings show 9 for "nine byte"
        // whatever the compressed length is.
        com.ixdaria.exchange.FieldLengthParamList f = new com.ixdaria.exchange.FieldLengthParamList(path, job, 0L, "", "29.0.0", 1,
            data.length(), type, 0, "", "", "", "", "", "", "", fpmit, etype, 0L, "", (byte) 0, "", "", (byte) 1, 1, 1, 0L, 0L, "");
        java.io.ByteArrayOutputStream gz = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream z = new java.util.zip.GZIPOutputStream(gz)) {
            // try-with-resources closes the gzip stream before toByteArray is read, so the gzip
            // trailer is written and the data is complete.
            z.write(data.getBytes("UTF-8"));
        }
        // addData attaches the whole compressed buffer, from offset 0 to its size.
        f.addData(gz.toByteArray(), 0, gz.size());
        return f;
    }

    @Test
    public void listingsGiveTheSizeAndTypeTheClientSent() throws Exception
    {
        String job = "2026-03-01-10-00-00";
        // The VM folder is sent as a T entry with no data. Its FPMIT holds the VM's name and id,
        // and the listing below shows that name as the alias.
        assertEquals(OK, block("secret1", job, "vm/web01", "1").file(1, entry(job, "vm/web01", "T", "", "vmName=Web Server|vmId=42", "VMFOLDER_NODE"))
            .file(2, entry(job, "vm/web01/web01.vmx", "F", "nine byte", "", "VMX_NODE")).post(server.port, "NewFile"));
        assertEquals(OK, block("secret1", job, "", "2").post(server.port, "EndBackup"));
        // The stored file holds the compressed bytes the entry carried, 29 here, not the 9 bytes
        // of the text; listings report the declared 9.
        assertEquals(29, new File(set, "Current/vm/web01/web01.vmx").length());

        com.ixdaria.exchange.BaseRequest.resetConnection();
        com.ixdaria.obc.core.ObcSession s = new com.ixdaria.obc.core.ObcSession("dave", "secret1", "en", "localhost:" + server.port, "http", "obm", true);
        // listBackupFilesFiltered lists a folder of set 1001 through the client's restore classes;
        // an empty as-of job gives the latest view, and the first node under /vm is the web01
        // folder.
        com.ixdaria.exchange.NodeData vm = (com.ixdaria.exchange.NodeData) com.ixdaria.exchange.RestoreListCmd.listBackupFilesFiltered(s, "/vm",
            "", "1001", "", "ALL", "").iterator().next();
        assertEquals("VMFOLDER_NODE Web Server", vm.getEntryType() + " " + vm.getAlias());
        com.ixdaria.exchange.NodeData vmx = (com.ixdaria.exchange.NodeData) com.ixdaria.exchange.RestoreListCmd.listBackupFilesFiltered(s,
            "/vm/web01", "", "1001", "", "ALL", "").iterator().next();
        // Size and entry type come from what the client declared, 9 and VMX_NODE, not from the
        // stored file's length.
        assertEquals("9 VMX_NODE", vmx.getSize() + " " + vmx.getEntryType());

        // the restore's list of the selected VM folder (read by the applet's RestoreFileHandler)
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + server.port
            + "/obs/restore/obm6/startRestore.do").openConnection();
        c.setDoOutput(true);
        // The form names the account, set 1001 and restore job R1, and S1 selects the VM folder in
        // the client's encoding of a selection.
        c.getOutputStream().write("LOGIN=dave&PWD=secret1&BSET=1001&BJOB=&RJOB=R1&S1=%2Fvm%2Fweb011DCurrent".getBytes("UTF-8"));
        // The reply is gzip-compressed. Unpacked, it carries the folder's ETYPE and FPMIT as they
        // were sent, and its file's declared size 9.
        String restored = new String(new java.util.zip.GZIPInputStream(c.getInputStream()).readAllBytes(), "UTF-8");
        assertTrue(restored, restored.contains("ETYPE=\"VMFOLDER_NODE\" FPMIT=\"vmName=Web Server|vmId=42\"")
            && restored.contains(" S=\"9\" "));

        // a later job updates the file: the latest lists its size, the view as of the first job the old one's
        String job2 = "2026-03-02-10-00-00";
        assertEquals(OK, block("secret1", job2, "vm/web01/web01.vmx", "1").file(1, entry(job2, "vm/web01/web01.vmx", "F", "five!", "", "VMX_NODE"))
            .post(server.port, "UpdatedFile"));
        assertEquals(OK, block("secret1", job2, "", "2").post(server.port, "EndBackup"));
        // An empty as-of job gives the latest view, with the update's 5 bytes; job 1 as the as-of
        // job gives the 9 bytes of the version it stored.
        for (String[] asOf : new String[][] { { "", "5" }, { job, "9" } })
            assertEquals(asOf[1], Long.toString(((com.ixdaria.exchange.NodeData) com.ixdaria.exchange.RestoreListCmd.listBackupFilesFiltered(s,
                "/vm/web01", "", "1001", asOf[0], "ALL", "").iterator().next()).getSize()));
    }

    @Test
    public void refusals() throws Exception
    {
        // A wrong password is refused with the reason inside a Reply element.
        assertEquals("<Reply><ERROR><REASON>[Error] Invalid login name or password</REASON></ERROR></Reply>",
            block("wrong", JOB1, "docs/c.txt", "1")
                .file(1, "FILE_NAME", "docs/c.txt", "BACKUP_JOB", JOB1, "SEQ", "1", "TYPE", "F", "DATA", "x")
                .post(server.port, "NewFile"));
        // A job name that is not a time is refused with the reason inside a ROOT element, not a
        // Reply one.
        assertEquals("<ROOT><ERROR><REASON>Invalid backup job 'yesterday'</REASON></ERROR></ROOT>",
            block("secret1", "yesterday", "docs/c.txt", "2")
                .file(1, "FILE_NAME", "docs/c.txt", "BACKUP_JOB", "yesterday", "SEQ", "1", "TYPE", "F", "DATA", "x")
                .post(server.port, "NewFile"));

        // a full quota: the file is refused and taken back out of the queue
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("dave", false, null);
        long quota = ua.getQuota();
        // Data usage plus retention usage plus 4 leaves room for 4 bytes, so the 5-byte "12345" is
        // refused.
        ua.setQuota(ua.getDataUsage() + ua.getRetentionUsage() + 4);
        try
        {
            assertEquals("<Reply><QUOTA_EXCEEDED/></Reply>", block("secret1", JOB1, "docs/big.txt", "1")
                .file(1, "FILE_NAME", "docs/big.txt", "BACKUP_JOB", JOB1, "SEQ", "1", "TYPE", "F", "DATA", "12345")
                .post(server.port, "NewFile"));
        }
        finally
        {
            ua.setQuota(quota);
        }
        // Neither the over-quota file nor the one refused for its password or job is left in job
        // 1's queue folder.
        assertFalse(new File(set, "Queue/" + JOB1 + "/docs/big.txt").exists());
        assertFalse(new File(set, "Queue/" + JOB1 + "/docs/c.txt").exists());

        // a refused block is taken when the client sends it again, the mistake corrected
        String job = "2026-04-01-10-00-00";
        String[] c = { "FILE_NAME", "re/c.txt", "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "DATA", "x" };
        // The same block, SEQ 1, is refused for the password and then accepted when resent with
        // the right one. A refusal therefore does not mark the block as received.
        assertTrue(block("wrong", job, "re/c.txt", "1").file(1, c).post(server.port, "NewFile").contains("Invalid login name or password"));
        assertEquals(OK, block("secret1", job, "re/c.txt", "1").file(1, c).post(server.port, "NewFile"));
        String[] big = { "FILE_NAME", "re/big.txt", "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "DATA", "12345" };
        // The same holds for a quota refusal: with the quota lowered the UpdatedFile block is
        // refused, and once the quota is put back the same block is accepted.
        ua.setQuota(ua.getDataUsage() + ua.getRetentionUsage() + 4);
        assertEquals("<Reply><QUOTA_EXCEEDED/></Reply>", block("secret1", job, "re/big.txt", "1").file(1, big).post(server.port, "UpdatedFile"));
        ua.setQuota(quota);
        assertEquals(OK, block("secret1", job, "re/big.txt", "1").file(1, big).post(server.port, "UpdatedFile"));
    }
}
