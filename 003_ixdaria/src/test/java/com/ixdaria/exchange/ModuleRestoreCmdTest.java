package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The hand-overs of ActionHandler.startRestore2 by set type, through the commands it starts: a
 * VMware restore logs in to the vCenter stand-in (asking again after a wrong password) and
 * registers the restored VM; Hyper-V, MAPI mail and Exchange database restores refuse on a
 * machine without their Windows libraries, as the commands report it.
 */
public class ModuleRestoreCmdTest
{
    private String home;
    private VCenterStandIn vcenter;
    private File datastore;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        datastore = Files.createTempDirectory("datastore").toFile();
        vcenter = new VCenterStandIn(0, "admin", "secret", datastore);
    }

    @After
    public void stop()
    {
        vcenter.stop();
        System.setProperty("user.home", home);
        // PostRestoreVMTask makes the .vmx path as a local folder
        FileUtil.delete(new File("[datastore1] vm1"));
    }

    private static ObcSession session(String set) throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
        s.setProfile(new UserProfile(s, new ByteArrayInputStream(("<Profile>" + set + "</Profile>").getBytes("UTF-8"))));
        return s;
    }

    @Test
    public void vmwareRestoreLogsInAgainAfterAWrongPasswordAndRegistersTheVm() throws Exception
    {
        ObcSession s = session("<BackupSet ID=\"1\" NAME=\"vm\" TYPE=\"VMware Virtualization\" PLATFORM=\"VMware Virtualization\""
            + " VERSION=\"APPVERSION_ESX\" VMWARE_HOST=\"http://127.0.0.1\" VMWARE_PORT=\"" + vcenter.getPort() + "\""
            + " VMWARE_USERNAME=\"admin\" VMWARE_PASSWORD=\"wrong\" VMWARE_VERSION=\"APPVERSION_ESX\"/>");
        final List prompts = new ArrayList();
        SyncOptions sync = SyncOptions.create();
        // the user answering the login prompt with the right password
        sync.setControllers(new ItemSource()
        {
            public String getDisplayName()
            {
                return "admin";
            }

            public String getDescription()
            {
                return "secret";
            }

            public int compareRecords(String title, String hint, String name, String nameLabel, String passwordLabel)
            {
                prompts.add(title);
                return 1;
            }
        });
        RestoreVMwareCmd cmd = new RestoreVMwareCmd(s, new BackupServer(s, "1"), "vm", null, sync, new EventBroadcaster(), null);
        VmwareConnection conn = cmd.connect(cmd.createVmInfo());
        assertEquals(Arrays.asList(ObcSession.getObcResources().getString("VMWARE_LOGIN_FAILED_TITLE")), prompts);

        // the VM's files are back in its datastore folder: the command's post-restore task registers it
        assertTrue(new File(datastore, "vm1").mkdirs());
        Files.write(new File(datastore, "vm1/vm1.vmx").toPath(), "displayName = \"vm1\"\n".getBytes("UTF-8"));
        RestoreFile folder = new RestoreFile("vm1", "", "[datastore1] vm1", "", "", "", "", "VMFOLDER_NODE",
            "vmFolderPhysical=[datastore1] vm1|vmName=vm1|uuid=564d1234", "", 0, "T", "", (byte) 0, "", "", (byte) 0, false, "", "");
        new PostRestoreVMTask(cmd.options, folder, new ArrayList(), "[datastore1] vm1", conn).run();
        assertEquals(Arrays.asList("[datastore1] vm1/vm1.vmx"), vcenter.getRegisteredVms());
        conn.disconnect();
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
    public void databaseRestoreStopsAtTheMissingNativeLibrary() throws Exception
    {
        ObcSession s = session("<BackupSet ID=\"4\" NAME=\"db\" TYPE=\"Microsoft Exchange Server\" VERSION=\"14\"/>");
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "4"), "db", null, SyncOptions.create(), new EventBroadcaster());
        RestoreFile root = new RestoreFile("First Storage Group", "", "", "", "", "", "", "", "", "", 0, "T", "", (byte) 0, "", "", (byte) 0, false, "", "");
        try
        {
            // the task the restored database's root entry queues (RestoreFileSet)
            new PostRestoreTask(cmd.options, root, "First Storage Group", Files.createTempFile("edb", ".out").toFile()).run();
            fail("the database restore ran without the native library");
        }
        catch (UnsupportedOperationException e)
        {
            assertEquals("The native library is not available on this platform", e.getMessage());
        }
    }
}
