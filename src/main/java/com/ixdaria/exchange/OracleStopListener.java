package com.ixdaria.exchange;

/**
 * Listen to stop signals.
 */
class OracleStopListener extends BackupSetEventAdapter {

    final OracleDbClient owner;

    /**
     * An OracleDbClient instance is provided with the constructor so that it could access the OracleDbClient.stopped variable.
     */
    OracleStopListener(OracleDbClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onInterruptedByUser(BackupSetEvent e) {
        // Sets the stop flag and destroys the external process only while worker is running. Quota
        // interruptions are not overridden here.
        owner.stopped = true;
        if (owner.worker.isAlive()) {
            owner.process.destroy();
        }
    }

    @Override
    public void onInterruptedByScheduler(BackupSetEvent e) {
        owner.stopped = true;
        if (owner.worker.isAlive()) {
            owner.process.destroy();
        }
    }
}
