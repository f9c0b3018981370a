/*
 * Targets the CdpCopyFile endpoint under the current backup set's file data path and appends the
 * inherited query string.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

public class CdpCopyFileBlock extends CopyFileBlock {

    @Override
    public String buildUrl() {
        return ObcSession.getCurrentBackupSet().getFileDataPath() + "CdpCopyFile." + BackupSet.appCode + buildQueryString();
    }
}
