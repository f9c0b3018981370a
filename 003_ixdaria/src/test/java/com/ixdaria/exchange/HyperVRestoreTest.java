package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;

import org.junit.Test;

/**
 * The Hyper-V restore's hand-overs on a machine without Hyper-V: the wizard's version check
 * (RestoreDialog2) and the cluster restore command's manager (RestoreVmClusterCmd) refuse as the
 * code does.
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

    @Test
    public void clusterRestoreManagerRefusesAnUnconfiguredHost()
    {
        try
        {
            new HyperVManager2(new BackupServer(null, "1"), new EventBroadcaster());
            fail("the Hyper-V library was opened on an unconfigured host");
        }
        catch (HyperVConfigException e)
        {
            assertEquals("", e.getMessage());
        }
        catch (HyperVException e)
        {
            fail("unexpected " + e);
        }
    }
}
