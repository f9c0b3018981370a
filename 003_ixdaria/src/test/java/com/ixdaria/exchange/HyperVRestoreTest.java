package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;

import org.junit.Test;

/**
 * The Hyper-V restore's hand-overs on a machine without Hyper-V: the wizard's version check
 * (RestoreDialog2) refuses as the code does; the cluster restore command's refusal is in
 * ModuleRestoreCmdTest.
 */
public class HyperVRestoreTest
{
    @Test
    public void versionCheckReportsHyperVNotFound()
    {
        try
        {
            HyperVManager2.isVersionMatch("Microsoft Hyper-V Server 2012 (Failover Cluster)");
            fail("no Hyper-V here, yet the version matched");
        }
        catch (HyperVNotFoundException e)
        {
            assertEquals(ObcSession.getObcResources().getMessage("BS_HYPER_V_NOT_FOUND"), e.getMessage());
        }
    }
}
