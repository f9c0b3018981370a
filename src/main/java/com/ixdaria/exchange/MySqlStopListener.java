package com.ixdaria.exchange;

/**
 * Listen to stop signals.
 */
class MySqlStopListener extends BackupSetEventAdapter {

    /**
     * The stop flag written below is static in MySqlDatabaseClient, so one interrupt affects every
     * client, not only owner.
     */
    final MySqlDatabaseClient owner;

    /**
     * A MySqlDatabaseClient instance is provided with the constructor so that it could access the MySqlDatabaseClient.stopped variable.
     */
    MySqlStopListener(MySqlDatabaseClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onInterruptedByUser(BackupSetEvent e) {
        owner.stopped = true;
    }

    @Override
    public void onInterruptedByQuota(BackupSetEvent e) {
        owner.stopped = true;
    }

    @Override
    public void onInterruptedByScheduler(BackupSetEvent e) {
        owner.stopped = true;
    }

}
