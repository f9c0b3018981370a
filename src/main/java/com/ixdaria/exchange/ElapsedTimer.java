/*
 * Background thread that refreshes the dialog's elapsed-time label once a second, measured from
 * when the timer object was created. requestStop ends the loop and wakes any pending sleep so the
 * thread exits promptly.
 */
package com.ixdaria.exchange;

class ElapsedTimer extends Thread {
    Sleeper waiter = new Sleeper();
    long startTime = System.currentTimeMillis();
    boolean stopped = false;
    final BackupProgressDialog dialog;

    ElapsedTimer(BackupProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        while(!this.stopped) {
            long seconds = (System.currentTimeMillis() - this.startTime) / 1000L;
            this.dialog.elapsedValueLabel.setText(DisplayFormat.formatDuration(seconds));
            this.waiter.sleep(1000L);
        }

    }

    public void requestStop() {
        this.stopped = true;
        this.waiter.wake();
    }
}
