/*
 * Sets up, for each test, a temporary user home, a temporary folder that VCenterStandIn serves as
 * its datastore, and a TestServer with a newly registered user. The restore tests upload a VMware
 * backup job entry by entry as FieldLengthParamList blocks and close it with EndBackup. The applet
 * then logs on, lists the set's root and hands that selection to ActionHandler.startRestore, and a
 * latch released by onPause marks the end. The remaining tests call VmwareConnection directly:
 * they write a file whose name holds a space, log on and reconnect, and ask VddkVirtualMachine
 * whether it is supported.
 */
package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.obc.ObcClient;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The VMware restore to the vCenter stand-in: a VMware set of two VMs, set and uploaded as the
 * client does, restored from the wizard's hand-over (ActionHandler.startRestore with the wizard's
 * dialogs); the set's vCenter password is wrong, so the restore asks through the login prompt, then
 * uploads the VMs' files into the datastore and registers both VMs. VDDK is refused by a vCenter
 * without licences.
 */
public class VmwareConnectionTest
{
    /**
     * The suffix is the clock's milliseconds modulo 100000, e.g. 1234567 gives "vmw34567".
     */
    private static final String LOGIN = "vmw" + (System.currentTimeMillis() % 100000);
    /**
     * Every entry and the closing EndBackup are posted under this single job.
     */
    private static final String JOB = "2026-02-01-10-00-00";

    private TestServer server;
    private VCenterStandIn vcenter;
    private File datastore;
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        datastore = Files.createTempDirectory("datastore").toFile();
        // The port is read back with getPort wherever a service URL or the set's VMWARE_PORT is
        // built; admin/secret are the credentials the prompt answer and the direct logins use.
        vcenter = new VCenterStandIn(0, "admin", "secret", datastore);
        server = new TestServer();
        // Registers the user whose password, secret1, every upload and log-on below sends.
        new ObcClient(LOGIN, "secret1").field("NAME", "Vic").field("EMAIL", "vic@example.com").field("LANGUAGE", "en").field("TIMEZONE", "UTC")
            .post(server.port, "NewRegistration");
    }

    @After
    public void stop() throws Exception
    {
        vcenter.stop();
        server.close();
        System.setProperty("user.home", home);
        // PostRestoreVMTask makes the .vmx path as a local folder
        for (String vm : new String[] { "vm1", "vm2" })
            FileUtil.delete(new File("[datastore1] " + vm));
    }

    /** One entry of a backup job as the client uploads it (FieldLengthParamList, gzip-compressed data) */
    private void upload(int seq, String path, String type, String data, String id, String meta, String entryType) throws Exception
    {
        // Of the positional arguments only path, size, type, id, meta and entry type vary; size is
        // the uncompressed length, e.g. "disk of vm1" gives 11.
        FieldLengthParamList f = new FieldLengthParamList(path, JOB, 0L, "", "29.0.0", 1, data.length(), type, 0, "", id, "", "", "", "", "",
            meta, entryType, 0L, "", (byte) 0, "", "", (byte) 1, 1, 1, 0L, 0L, "");
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The try block closes the gzip stream before gz is read, so the compressed bytes are
        // complete when addData copies them.
        try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
            z.write(data.getBytes("UTF-8"));
        }
        f.addData(gz.toByteArray(), 0, gz.size());
        // Each entry is its own NewFile block, carrying the caller's sequence number.
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "5001").field("BACKUP_JOB", JOB).field("PATH", path).field("SEQ", "" + seq)
            .file(1, f).post(server.port, "NewFile");
    }

    private static String vmx(String vm, String uuid)
    {
        // The restored .vmx files are compared with this exact text.
        return "displayName = \"" + vm + "\"\nuuid.bios = \"" + uuid + "\"\n";
    }

    @Test
    public void restoreToTheVCenterAsksForTheLoginAndRegistersBothVms() throws Exception
    {
        // the client sets the VMware set (its vCenter, with a password changed since) and backs up two VMs
        ObcSession s = new ObcSession(LOGIN, "secret1", "en", "127.0.0.1:" + server.port, "http", "obm", true);
        // Takes the user's current profile as XML and inserts a VMware set before its closing tag;
        // its VMWARE_PASSWORD is "old" while the vCenter accepts only "secret", so the restore's
        // first vCenter login fails and the prompt opens.
        String profile = new UserProfile(s, new GetProfileRequest(s, LOGIN, "secret1").openStream()).toXml().replace("</Profile>",
            "<BackupSet ID=\"5001\" NAME=\"VMs\" TYPE=\"VMware Virtualization\" PLATFORM=\"VMware Virtualization\" VERSION=\"APPVERSION_VCENTER\""
                + " APP_VERSION=\"APPVERSION_VCENTER\" VMWARE_HOST=\"http://127.0.0.1\" VMWARE_PORT=\"" + vcenter.getPort() + "\""
                + " VMWARE_USERNAME=\"admin\" VMWARE_PASSWORD=\"old\" VMWARE_VERSION=\"APPVERSION_VCENTER\"/></Profile>");
        // The profile holding set 5001 is stored on the server before any of the set's entries are
        // uploaded.
        assertTrue(ReplyParser.parse(new SetProfileRequest(s, LOGIN, "secret1", profile.getBytes("UTF8"), false).openStream()) instanceof OkReply);
        // The sequence runs across both VMs: vm1 takes 1 to 3, vm2 takes 4 to 6, and EndBackup
        // gets 7.
        int seq = 1;
        for (String vm : new String[] { "vm1", "vm2" })
        {
            String folder = "[datastore1] " + vm;
            // The VM folder entry is of type T, and its id is the folder's datastore path.
            upload(seq++, vm, "T", "", folder, "vmFolderPhysical=" + folder + "|vmName=" + vm + "|datastore0=datastore1", "VMFOLDER_NODE");
            // The character at index 2 of "vm1" is '1', so each VM's uuid text ends in its own
            // digit; the one for vm2 is checked after the restore.
            upload(seq++, vm + "/" + vm + ".vmx", "F", vmx(vm, "56 4d 00 00 00 00 00 0" + vm.charAt(2)), "", "itemFolderPhysical=" + folder
                + "|itemFilenameOriginal=" + vm + ".vmx", "VMFILE_NODE");
            upload(seq++, vm + "/" + vm + "-flat.vmdk", "F", "disk of " + vm, "", "itemFolderPhysical=" + folder + "|itemFilenameOriginal="
                + vm + "-flat.vmdk", "VMFILE_NODE");
        }
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "5001").field("BACKUP_JOB", JOB).field("PATH", "").field("SEQ", "" + seq)
            .post(server.port, "EndBackup");

        // the applet logs on; the wizard's selection: both VM folders
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(s);
        // The profile is reloaded after the session is stored, so the applet's profile includes
        // set 5001.
        ProfileHandler.reloadProfile();
        ArrayList selected = new ArrayList();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(s, "/", "", "5001", "", "ALL", "").iterator(); i.hasNext();)
            selected.add(i.next());
        // The root listing holds just the two VM folders.
        assertEquals(2, selected.size());
        BackupServer selection = new BackupServer(s, "5001");
        selection.setFiles(selected);

        // started with the wizard's dialogs (RestoreDialog.startRestore); the login prompt is answered
        JDialog owner = new JDialog();
        SyncOptions sync = SyncOptions.create();
        // These dialogs let the restore ask the user, and the PasswordDialog is the one the failed
        // vCenter login opens.
        sync.setControllers(new EncryptionKeyDialog(owner), new MessageDialog(owner), new PasswordDialog(owner), new RetryDialog(owner));
        // startRestore returns before the restore finishes; the test waits on this latch, which
        // the onPause listener releases.
        final CountDownLatch ended = new CountDownLatch(1);
        final List messages = new ArrayList();
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onMessage(SessionEvent e)
            {
                messages.add(e.toString());
            }

            @Override
            public void onPause(SessionEvent e)
            {
                ended.countDown();
            }
        });
        ActionHandler.startRestore(owner, selection, new RestoreTarget(), broadcaster, null, sync);
        PasswordDialog prompt = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing PasswordDialog; if
        // none shows, prompt stays null and getTitle below throws.
        for (int i = 0; i < 100 && prompt == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof PasswordDialog && w.isShowing())
                    prompt = (PasswordDialog) w;
        // The title identifies the prompt as the VMware login failure, not some other password
        // request.
        assertEquals(ObcSession.getObcResources().getString("VMWARE_LOGIN_FAILED_TITLE"), prompt.getTitle());
        final PasswordDialog login = prompt;
        // The answer is typed and submitted on the event dispatch thread, where Swing components
        // are meant to be changed.
        SwingUtilities.invokeAndWait(() -> {
            login.nameField.setText("admin");
            login.passwordField.setText("secret");
            login.onEnter();
        });
        assertTrue("the restore did not end", ended.await(60, TimeUnit.SECONDS));

        // Both VMs are registered in order, vm1 then vm2; the collected messages are the failure
        // text, so a mismatch shows what the restore reported.
        assertEquals(messages.toString(), Arrays.asList("[datastore1] vm1/vm1.vmx", "[datastore1] vm2/vm2.vmx"), vcenter.getRegisteredVms());
        // The path after "[datastore1] " lands relative to the datastore folder, here vm2/vm2.vmx.
        assertEquals(vmx("vm2", "56 4d 00 00 00 00 00 02"), new String(Files.readAllBytes(new File(datastore, "vm2/vm2.vmx").toPath()), "UTF-8"));
        assertEquals("disk of vm1", new String(Files.readAllBytes(new File(datastore, "vm1/vm1-flat.vmdk").toPath()), "UTF-8"));
    }

    @Test
    public void restoreToALocalFolderLaysTheVmFilesOutByDatastore() throws Exception
    {
        ObcSession s = new ObcSession(LOGIN, "secret1", "en", "127.0.0.1:" + server.port, "http", "obm", true);
        String profile = new UserProfile(s, new GetProfileRequest(s, LOGIN, "secret1").openStream()).toXml().replace("</Profile>",
            "<BackupSet ID=\"5001\" NAME=\"VMs\" TYPE=\"VMware Virtualization\" PLATFORM=\"VMware Virtualization\" VERSION=\"APPVERSION_VCENTER\""
                + " APP_VERSION=\"APPVERSION_VCENTER\"/></Profile>");
        // Unlike the first test, this set has no VMWARE_* connection attributes, and the restore
        // target below is a local folder.
        assertTrue(ReplyParser.parse(new SetProfileRequest(s, LOGIN, "secret1", profile.getBytes("UTF8"), false).openStream()) instanceof OkReply);
        String folder = "[datastore1] vm1";
        upload(1, "vm1", "T", "", folder, "vmFolderPhysical=" + folder + "|vmName=vm1|datastore0=datastore1", "VMFOLDER_NODE");
        upload(2, "vm1/vm1.vmx", "F", vmx("vm1", "56 4d 00 00 00 00 00 01"), "", "itemFolderPhysical=" + folder + "|itemFilenameOriginal=vm1.vmx",
            "VMFILE_NODE");
        // Sequence 3 follows the two entries uploaded with 1 and 2.
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "5001").field("BACKUP_JOB", JOB).field("PATH", "").field("SEQ", "3").post(server.port, "EndBackup");
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(s);
        ProfileHandler.reloadProfile();
        BackupServer selection = new BackupServer(s, "5001");
        // The selection is the whole root listing of the latest files, since the job argument is
        // "".
        selection.setFiles(new ArrayList(RestoreListCmd.listBackupFilesFiltered(s, "/", "", "5001", "", "ALL", "")));
        final CountDownLatch ended = new CountDownLatch(1);
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onPause(SessionEvent e)
            {
                ended.countDown();
            }
        });
        // restored into a folder of this machine: the VM's files are copied into its datastore folder there
        File dest = Files.createTempDirectory("restore-to").toFile();
        // A null owner and plain SyncOptions give this restore no dialogs.
        ActionHandler.startRestore(null, selection, new RestoreTarget(dest.getAbsolutePath()), broadcaster, null, SyncOptions.create());
        assertTrue("the restore did not end", ended.await(60, TimeUnit.SECONDS));
        // The file is placed under dest by the folder's physical name, "[datastore1] vm1", with
        // its brackets and space kept.
        assertEquals(vmx("vm1", "56 4d 00 00 00 00 00 01"), new String(Files.readAllBytes(new File(dest, folder + "/vm1.vmx").toPath()), "UTF-8"));
    }

    @Test
    public void aVmFileWithASpaceInItsNameIsUploadedUnderThatName() throws Exception
    {
        String url = VmwareConnection.toServiceUrl("127.0.0.1", Integer.toString(vcenter.getPort()), "http");
        VmwareConnection vc = VmwareConnection.login("127.0.0.1", "admin", "secret", url, "APPVERSION_VCENTER_V2", null, VmwareUtil.VM_VCENTER);
        // The datastore path holds spaces in both folder and file name; the check below finds the
        // file at "my vm/my vm.vmx" in the datastore folder.
        OutputStream out = vc.openFileStream("[datastore1] my vm/my vm.vmx", null);
        out.write(vmx("my vm", "56 4d 00 00 00 00 00 03").getBytes("UTF-8"));
        out.close();
        vc.disconnect();
        assertEquals(vmx("my vm", "56 4d 00 00 00 00 00 03"), new String(Files.readAllBytes(new File(datastore, "my vm/my vm.vmx").toPath()), "UTF-8"));
    }

    @Test
    public void aLoginAndItsReconnectKeepTheJdkCertificateChecks() throws Exception
    {
        String url = VmwareConnection.toServiceUrl("127.0.0.1", Integer.toString(vcenter.getPort()), "http");
        // The cast to ContainerItem gives access to setCredentials, reconnect and isLoginAccepted.
        ContainerItem vc = (ContainerItem) VmwareConnection.login("127.0.0.1", "admin", "secret", url, "APPVERSION_VCENTER_V2", null, VmwareUtil.VM_VCENTER);
        vc.setCredentials("admin", "secret");
        vc.reconnect();
        // The reconnect with the same credentials must leave the login accepted.
        assertTrue(vc.isLoginAccepted());
        vc.disconnect();
        // the JDK's own host check still stands for every https connection of the applet
        assertEquals("javax.net.ssl.HttpsURLConnection$DefaultHostnameVerifier", HttpsURLConnection.getDefaultHostnameVerifier().getClass().getName());
    }

    @Test
    public void vddkIsRefusedWhereTheVCenterHasNoLicence() throws Exception
    {
        String url = VmwareConnection.toServiceUrl("127.0.0.1", Integer.toString(vcenter.getPort()), "http");
        ContainerItem vc = (ContainerItem) VmwareConnection.login("127.0.0.1", "admin", "secret", url, "APPVERSION_VCENTER_V2", null, VmwareUtil.VM_VCENTER);
        vc.prepare();
        OutputStream out = vc.openFileStream("[datastore1] vm1/vm1.vmx", null);
        // This uuid, with its spaces and dash removed, is the string findVmByUuid is given below.
        out.write(vmx("vm1", "56 4d 12 34 56 78 9a bc-de f0 12 34 56 78 9a bc").getBytes("UTF-8"));
        out.close();
        // The VM is registered here so that findVmByUuid can find it.
        vc.addToInventory("[datastore1] vm1/vm1.vmx");
        try
        {
            // isSupported is expected to throw, so reaching fail means no exception came.
            VddkVirtualMachine.create(new NameUtils(vc), vc.findVmByUuid("564d123456789abcdef0123456789abc"), VmOptions.create()).isSupported();
            fail("VDDK passed the licence check of a vCenter without licences");
        }
        catch (Exception e)
        {
            // thrown through isSupported's @SneakyThrows
            assertEquals(VddkStreamException.class, e.getClass());
            // The exact message is compared, so a change to its wording breaks this test.
            assertEquals("Server license is not support to use VDDK", e.getMessage());
        }
        vc.disconnect();
    }
}
