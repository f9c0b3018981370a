package com.ixdaria.exchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The hand-overs of ActionHandler.startRestore2 by set type, through the commands it starts:
 * Hyper-V and MAPI mail restores refuse on a machine without their Windows libraries, as the
 * commands report it; a system-state restore unpacks its image. The VMware restore is in
 * VmwareConnectionTest, the Exchange database restore in ExchangeRestoreTest.
 */
public class ModuleRestoreCmdTest
{
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
    }

    @After
    public void stop()
    {
        System.setProperty("user.home", home);
    }

    private static ObcSession session(String set) throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
        s.setProfile(new UserProfile(s, new ByteArrayInputStream(("<Profile>" + set + "</Profile>").getBytes("UTF-8"))));
        return s;
    }

    @Test
    public void hyperVRestoreRefusesWithoutHyperV() throws Exception
    {
        ObcSession s = session("<BackupSet ID=\"2\" NAME=\"hv\" TYPE=\"Microsoft Windows Virtualization\"/>");
        try
        {
            new RestoreVmClusterCmd(s, new BackupServer(s, "2"), "hv", null, SyncOptions.create(), new EventBroadcaster());
            fail("a Hyper-V restore started without Hyper-V");
        }
        catch (HyperVConfigException e)
        {
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void mailRestoreRefusesWithoutExchange() throws Exception
    {
        ObcSession s = session("<BackupSet ID=\"3\" NAME=\"mail\" TYPE=\"Microsoft Exchange Mail (MAPI)\" VERSION=\"14\"/>");
        try
        {
            new RestoreFilesCmd(s, new BackupServer(s, "3"), "mail", null, SyncOptions.create(), new EventBroadcaster());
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
        ObcSession s = session("<BackupSet ID=\"5\" NAME=\"sys\" TYPE=\"Microsoft Windows System Backup\"/>");
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "5"), "sys", null, SyncOptions.create(), new EventBroadcaster());
        File target = new File(Files.createTempDirectory("restore").toFile(), "Microsoft_Windows_System_Backup.tar");
        // the image folder is WindowsImageBackup at the root of the target's volume
        File image = SystemStateUtil.getWindowsImageDir(target);
        Assume.assumeTrue(!image.exists() && image.getParentFile().canWrite());
        try
        {
            RestoreFile entry = new RestoreFile(target.getName(), "", "", "", "", "", "", "", "", "", 0, "", "", (byte) 0, "", "", (byte) 0, false, "", "");
            RestoreFileSet restorer = cmd.createRestorer(entry, target, target.getAbsolutePath(), null, null);
            assertEquals(RestoreTarTask.class, restorer.getClass());
            byte[] catalog = "<Catalog/>".getBytes("UTF-8");
            OutputStream out = restorer.openOutputStream();
            out.write(tarEntry("PC1/Catalog/BackupGlobalCatalog", catalog));
            out.write(new byte[1024]);
            out.close();
            File unpacked = new File(image, "PC1/Catalog/BackupGlobalCatalog");
            for (int i = 0; i < 50 && unpacked.length() < catalog.length; i++)
                Thread.sleep(100);
            assertArrayEquals(catalog, Files.readAllBytes(unpacked.toPath()));
        }
        finally
        {
            FileUtil.delete(image);
        }
    }

    private static byte[] tarEntry(String name, byte[] data)
    {
        byte[] entry = new byte[512 + (data.length + 511) / 512 * 512];
        System.arraycopy(name.getBytes(), 0, entry, 0, name.length());
        String size = String.format("%011o", data.length);
        System.arraycopy(size.getBytes(), 0, entry, 124, 11);
        entry[156] = '0';
        System.arraycopy("ustar".getBytes(), 0, entry, 257, 5);
        System.arraycopy(data, 0, entry, 512, data.length);
        return entry;
    }
}
