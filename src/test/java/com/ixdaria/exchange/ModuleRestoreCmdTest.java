/*
 * One TestServer and one registered user serve all four tests. Class setup adds three sets to the
 * user's profile through SetProfile (2 Hyper-V, 3 MAPI mail, 5 system backup) and installs the
 * session and profile in the client. Class teardown closes the server and restores user.home. Two
 * tests expect ActionHandler.startRestore to throw for sets 2 and 3. One uploads two Hyper-V
 * entries and checks their tree icons, and one writes a hand-built tar stream into the restorer
 * that RestoreFilesCmd creates for set 5.
 */
package com.ixdaria.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.obc.ObcClient;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hand-overs of ActionHandler.startRestore by set type, for sets the client set on the server
 * (SetProfile): Hyper-V and MAPI mail restores refuse on a machine without their Windows libraries,
 * as the commands report it; a system-state restore unpacks its image; a Hyper-V set's tree shows
 * its entries by their types. The VMware restore is in
 * VmwareConnectionTest, the Exchange database restore in ExchangeRestoreTest.
 */
public class ModuleRestoreCmdTest
{
    private static final String LOGIN = "mod" + (System.currentTimeMillis() % 100000);

    private static TestServer server;
    private static String home;
    private static ObcSession s;

    @BeforeClass
    public static void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        new ObcClient(LOGIN, "secret1").field("NAME", "Mo").field("EMAIL", "mo@example.com").field("LANGUAGE", "en").field("TIMEZONE", "UTC")
            .post(server.port, "NewRegistration");
        s = new ObcSession(LOGIN, "secret1", "en", "127.0.0.1:" + server.port, "http", "obm", true);
        // Appends the three sets before the closing Profile tag of the profile fetched from the
        // server.
        String profile = new UserProfile(s, new GetProfileRequest(s, LOGIN, "secret1").openStream()).toXml().replace("</Profile>",
            "<BackupSet ID=\"2\" NAME=\"hv\" TYPE=\"Microsoft Windows Virtualization\"/><BackupSet ID=\"3\" NAME=\"mail\""
                + " TYPE=\"Microsoft Exchange Mail (MAPI)\" VERSION=\"14\"/><BackupSet ID=\"5\" NAME=\"sys\" TYPE=\"Microsoft Windows System Backup\"/></Profile>");
        // The reply is not parsed here; its stream is only opened and closed.
        new SetProfileRequest(s, LOGIN, "secret1", profile.getBytes("UTF8"), false).openStream().close();
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(s);
        // Reloaded after the session is installed, so findInfo and startRestore see sets 2, 3 and
        // 5.
        ProfileHandler.reloadProfile();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", home);
    }

    @Test
    public void hyperVRestoreRefusesWithoutHyperV() throws Exception
    {
        try
        {
            ActionHandler.startRestore(null, new BackupServer(s, "2"), new RestoreTarget(), new EventBroadcaster(), null, SyncOptions.create());
            // Reached only if startRestore returns without throwing.
            fail("a Hyper-V restore started without Hyper-V");
        }
        catch (HyperVConfigException e)
        {
            // The refusal for Hyper-V carries an empty message.
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void hyperVSetShowsItsHostAndVmByTheirEntryTypes() throws Exception
    {
        // the panel the wizard shows a Hyper-V set in: its tree marks each entry by the type the client sent
        String job = "2026-02-01-10-00-00";
        // The host entry first, then a VM whose path lies under it, each with the entry type the
        // tree is expected to show.
        String[][] entries = {{"HV01", "SERVER_TYPE"}, {"HV01/vm1", "VM_TYPE"}};
        // Each entry is its own NewFile post with SEQ 1 and 2; EndBackup below takes 3.
        for (int i = 0; i < entries.length; i++)
            new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "2").field("BACKUP_JOB", job).field("PATH", entries[i][0]).field("SEQ", "" + (i + 1))
                .file(1, "FILE_NAME", entries[i][0], "BACKUP_JOB", job, "SEQ", "1", "TYPE", "T", "ETYPE", entries[i][1]).post(server.port, "NewFile");
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "2").field("BACKUP_JOB", job).field("PATH", "").field("SEQ", "3").post(server.port, "EndBackup");
        FileExplorerPanel panel = new FileExplorerPanel();
        panel.showLocation(s.getProfile().findInfo("2"));
        // The root's first child is taken as the host entry.
        ExplorerTreeNode host = (ExplorerTreeNode) ((ExplorerTreeNode) panel.folderTree.tree.getModel().getRoot()).getChildAt(0);
        // Loads the host's children before the first of them, the VM, is read.
        host.loadChildNodes();
        assertEquals(HyperVIcons.virtualizationServerIcon, host.getIcon());
        assertEquals(HyperVIcons.vmIcon, ((ExplorerTreeNode) host.getChildAt(0)).getIcon());
    }

    @Test
    public void mailRestoreRefusesWithoutExchange() throws Exception
    {
        try
        {
            ActionHandler.startRestore(null, new BackupServer(s, "3"), new RestoreTarget(), new EventBroadcaster(), null, SyncOptions.create());
            fail("a MAPI restore started without Exchange");
        }
        catch (ExchangeNotFoundException e)
        {
            assertEquals(ObcSession.getObcResources().getMessage("Microsoft Exchange Server cannot be found on this computer!"), e.getMessage());
        }
    }

    @Test
    public void systemStateRestoreUnpacksItsTarIntoTheImageFolder() throws Exception
    {
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "5"), "sys", null, SyncOptions.create(), new EventBroadcaster());
        // The target's name ends in .tar; the assertion below expects the restorer for it to be
        // RestoreTarTask.
        File target = new File(Files.createTempDirectory("restore").toFile(), "Microsoft_Windows_System_Backup.tar");
        // the image folder is WindowsImageBackup at the root of the target's volume
        File image = SystemStateUtil.getWindowsImageDir(target);
        // Skips the test when the image folder already exists or its parent is not writable, so
        // the delete in finally never removes a folder this test did not create.
        Assume.assumeTrue(!image.exists() && image.getParentFile().canWrite());
        try
        {
            RestoreFile entry = new RestoreFile(target.getName(), "", "", "", "", "", "", "", "", "", 0, "", "", (byte) 0, "", "", (byte) 0, false, "", "");
            RestoreFileSet restorer = cmd.createRestorer(entry, target, target.getAbsolutePath(), null, null);
            assertEquals(RestoreTarTask.class, restorer.getClass());
            byte[] catalog = "<Catalog/>".getBytes("UTF-8");
            OutputStream out = restorer.openOutputStream();
            // A single tar entry is written, holding the catalog bytes.
            out.write(tarEntry("PC1/Catalog/BackupGlobalCatalog", catalog));
            // Two 512-byte zero blocks, which end a tar archive.
            out.write(new byte[1024]);
            out.close();
            File unpacked = new File(image, "PC1/Catalog/BackupGlobalCatalog");
            // Polls up to 50 times at 100 ms each, about five seconds, until the unpacked file is
            // as long as the catalog.
            for (int i = 0; i < 50 && unpacked.length() < catalog.length; i++)
                Thread.sleep(100);
            assertArrayEquals(catalog, Files.readAllBytes(unpacked.toPath()));
        }
        finally
        {
            // Runs even when an assertion fails, removing the image folder the restore created.
            FileUtil.delete(image);
        }
    }

    private static byte[] tarEntry(String name, byte[] data)
    {
        // A 512-byte header plus the data rounded up to whole 512-byte blocks. For the 10-byte
        // "<Catalog/>" this is (10 + 511) / 512 * 512 = 512, so 1024 bytes in all.
        byte[] entry = new byte[512 + (data.length + 511) / 512 * 512];
        // The name goes at offset 0, the start of the tar header.
        System.arraycopy(name.getBytes(), 0, entry, 0, name.length());
        // The size as 11 octal digits: 10 bytes gives "00000000012".
        String size = String.format("%011o", data.length);
        // Offset 124 is the tar size field.
        System.arraycopy(size.getBytes(), 0, entry, 124, 11);
        // Type flag '0' at offset 156 marks a regular file.
        entry[156] = '0';
        // The "ustar" magic at offset 257.
        System.arraycopy("ustar".getBytes(), 0, entry, 257, 5);
        // The data starts after the header; the rest of its last block stays zero.
        System.arraycopy(data, 0, entry, 512, data.length);
        return entry;
    }
}
