/*
 * Targets the CdpDeletedFile endpoint under the current backup set's file data path and appends
 * the inherited query string.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

public class CdpDeletedFileBlock extends DeletedFileBlock {

    @Override
    public String buildUrl() {
        return ObcSession.getCurrentBackupSet().getFileDataPath() + "CdpDeletedFile." + BackupSet.appCode + buildQueryString();
    }

}
