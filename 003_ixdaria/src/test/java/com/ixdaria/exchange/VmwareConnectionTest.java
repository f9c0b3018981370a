package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The VMware restore's host side, as RestoreVMwareCmd drives it for an ESX target: log in, upload
 * the VM's files into its datastore folder, and register the .vmx (PostRestoreVMTask), against
 * the vCenter stand-in on this machine.
 */
public class VmwareConnectionTest
{
    private VCenterStandIn vcenter;
    private File datastore;
    private String url;

    @Before
    public void start() throws Exception
    {
        datastore = Files.createTempDirectory("datastore").toFile();
        vcenter = new VCenterStandIn(0, "admin", "secret", datastore);
        url = VmwareConnection.toServiceUrl("127.0.0.1", Integer.toString(vcenter.getPort()), "http");
    }

    @After
    public void stop()
    {
        vcenter.stop();
    }

    @Test
    public void wrongPasswordIsRefused()
    {
        try
        {
            VmwareConnection.login("127.0.0.1", "admin", "wrong", url, "APPVERSION_ESX", null, VmwareUtil.VM_ESX);
            fail("login with a wrong password passed");
        }
        catch (VmException e)
        {
            assertEquals("Cannot log in to 127.0.0.1 as admin", e.getMessage());
        }
    }

    @Test
    public void restoredVmIsRegistered() throws Exception
    {
        VmwareConnection conn = VmwareConnection.login("127.0.0.1", "admin", "secret", url, "APPVERSION_ESX", null, VmwareUtil.VM_ESX);
        assertTrue(conn.hasDatastore("datastore1"));
        conn.refreshDatastore("[datastore1] vm1");
        byte[] vmx = "displayName = \"vm1\"\nuuid.bios = \"56 4d 12 34 56 78 9a bc-de f0 12 34 56 78 9a bc\"\n".getBytes("UTF-8");
        OutputStream out = conn.openFileStream("[datastore1] vm1/vm1.vmx", null);
        out.write(vmx);
        out.close();
        assertTrue(Arrays.equals(vmx, Files.readAllBytes(new File(datastore, "vm1/vm1.vmx").toPath())));

        conn.addToInventory(conn.resolveVmxPath("[datastore1] vm1"));
        assertEquals(Arrays.asList("[datastore1] vm1/vm1.vmx"), vcenter.getRegisteredVms());
        conn.disconnect();
    }

    @Test
    public void vddkIsRefusedWhereTheVCenterHasNoLicence() throws Exception
    {
        ContainerItem vc = (ContainerItem) VmwareConnection.login("127.0.0.1", "admin", "secret", url, "APPVERSION_VCENTER_V2", null, VmwareUtil.VM_VCENTER);
        vc.prepare();
        OutputStream out = vc.openFileStream("[datastore1] vm1/vm1.vmx", null);
        out.write("displayName = \"vm1\"\nuuid.bios = \"56 4d 12 34 56 78 9a bc-de f0 12 34 56 78 9a bc\"\n".getBytes("UTF-8"));
        out.close();
        vc.addToInventory("[datastore1] vm1/vm1.vmx");
        try
        {
            VddkVirtualMachine.create(new NameUtils(vc), vc.findVmByUuid("564d123456789abcdef0123456789abc"), VmOptions.create()).isSupported();
            fail("VDDK passed the licence check of a vCenter without licences");
        }
        catch (Exception e)
        {
            // thrown through isSupported's @SneakyThrows
            assertEquals(VddkStreamException.class, e.getClass());
            assertEquals("Server license is not support to use VDDK", e.getMessage());
        }
        vc.disconnect();
    }
}
