/*
 * Tests GetFileTreeInfo over files uploaded through the client protocol. The class setup registers
 * hal through NewRegistration and adds backup set 1001, named Documents, to the account. It then
 * uploads three files over two jobs: job 1 stores docs/a.txt and docs/sub/c.txt, and job 2 stores
 * a new version of docs/a.txt. Each upload is a NewFile block followed by an EndBackup block. The
 * test asks for the Current tree of /docs, then asks again with a wrong password.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.util.ArrayList;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** GetFileTreeInfo over files uploaded in backup jobs, asked as FileTreeInfoRequest asks. */
public class FileTreeInfoTest
{
    /**
     * Both job ids are one day apart, so JOB2's version of docs/a.txt is the later one.
     */
    private static final String JOB1 = "2026-01-01-10-00-00", JOB2 = "2026-01-02-10-00-00";

    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        assertEquals(ObcRequest.OK_REPLY, new ObcClient("hal", "secret1").field("NAME", "Hal").field("EMAIL", "hal@example.com")
            .field("LANGUAGE", "en").field("TIMEZONE", "UTC").post(server.port, "NewRegistration"));
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount("hal", false, null);
        BackupSet bs = new BackupSet();
        bs.setId("1001");
        bs.setName("Documents");
        ArrayList sets = new ArrayList(ua.getBackupSets());
        sets.add(bs);
        ua.setBackupSets(sets);
        ua.persist();
        // job 1 backs up two files, job 2 a new version of one of them
        for (String[] f : new String[][] {{JOB1, "docs/a.txt", "hello"}, {JOB1, "docs/sub/c.txt", "sea"}, {JOB2, "docs/a.txt", "hello v2"}})
        {
            // Each upload uses a fresh NewFile block with SEQ 1, and the following EndBackup uses
            // SEQ 2.
            assertEquals(ObcRequest.OK_REPLY, block(f[0], f[1]).field("SEQ", "1")
                .file(1, "FILE_NAME", f[1], "BACKUP_JOB", f[0], "SEQ", "1", "TYPE", "F", "DATA", f[2]).post(server.port, "NewFile"));
            // The EndBackup block carries an empty PATH, because it closes the job rather than
            // naming a file.
            assertEquals(ObcRequest.OK_REPLY, block(f[0], "").field("SEQ", "2").post(server.port, "EndBackup"));
        }
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static ObcClient block(String job, String path)
    {
        return new ObcClient("hal", "secret1").field("BACKUP_SET", "1001").field("BACKUP_JOB", job).field("PATH", path);
    }

    private static String n(String path)
    {
        // The reply gives each path in the N attribute as Base64 of its bytes, so this builds the
        // expected attribute text for a path.
        return " N=\"" + Base64.getEncoder().encodeToString(path.getBytes()) + "\"";
    }

    @Test
    public void treeOfAFolderAndAWrongPassword() throws Exception
    {
        String tree = new ObcClient("hal", "secret1").field("BACKUP_SET", "1001").field("BACKUP_JOB", "Current").field("FILE_TYPE", "")
            .field("PATH", "/docs").postAll(server.port, "GetFileTreeInfo");
        assertTrue(tree, tree.startsWith("<ROOT><F ENCRYPT=\"Y\"" + n("/docs")) && tree.endsWith("</ROOT>"));
        // S="8" is the length of "hello v2", which shows that the Current tree lists JOB2's
        // version of a.txt and not the 5-byte "hello". EDN holds the file name alone, also in
        // Base64.
        assertTrue(tree, tree.indexOf(n("/docs/a.txt") + " EDN=\"" + Base64.getEncoder().encodeToString("a.txt".getBytes()) + "\" S=\"8\"") > 0);
        // The folder /docs/sub must be listed before the file it contains.
        assertTrue(tree, tree.indexOf(n("/docs/sub")) < tree.indexOf(n("/docs/sub/c.txt")));

        // A refused log-on gives a single ERROR element whose N attribute holds the requested path
        // as plain text, not Base64.
        assertEquals("<ROOT><ERROR N=\"/docs\" R=\"[Error] Invalid login name or password\"/></ROOT>", new ObcClient("hal", "x")
            .field("BACKUP_SET", "1001").field("BACKUP_JOB", "Current").field("PATH", "/docs").postAll(server.port, "GetFileTreeInfo"));
    }
}
