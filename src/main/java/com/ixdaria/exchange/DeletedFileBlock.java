/*
 * Sends requests to the DeletedFile endpoint under the current backup set's file data path, with
 * the inherited query string.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

public class DeletedFileBlock extends BackupBlock {

    @Override
    public String buildUrl() {
        return ObcSession.getCurrentBackupSet().getFileDataPath() + "DeletedFile." + BackupSet.appCode + buildQueryString();
    }
}
