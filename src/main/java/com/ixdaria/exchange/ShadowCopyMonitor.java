/*
 * Background loop for ShadowCopyManager: while monitoring holds, it checks the snapshot volumes,
 * stops at the first failed check, and otherwise sleeps on the manager's sleeper, which
 * setBackupFinished wakes.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

class ShadowCopyMonitor implements Runnable {

    final ShadowCopyManager manager;

    ArrayList fileList;

    public ShadowCopyMonitor(ShadowCopyManager manager, ArrayList list) {
        this.manager = manager;
        fileList = list;
    }

    @Override
    public void run() {
        // Any exception ends the thread without a report.
        try {
            monitorLoop();
        } catch (Exception e) {

            // Thread exit
        }
    }

    private void monitorLoop() {
        while (manager.monitoring) {
            if (! manager.checkSnapshots()) {
                break;
            }

            // 60000 ms is one minute between checks.
            manager.sleeper.sleep(60000);
        }
    }
}
