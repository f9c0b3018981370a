package com.ixdaria.exchange;

/**
 * A process-wide singleton buffering up to 1024 samples of (value, start, end), kept mostly
 * ordered by start time.
 */
public class TransferRateTracker {
    private final static Object lock = new Object();
    private static TransferRateTracker instance = null;
    private final Object syncLock = new Object();

    private long[] values = new long[1024];
    private long[] startTimes = new long[1024];
    private long[] endTimes = new long[1024];
    private int count = 0;

    private static boolean enabled = false;

    private TransferRateTracker() {}

    public static TransferRateTracker getInstance() {
        // Created lazily under a static lock, so concurrent callers get the same instance.
        synchronized (lock) {
            if (instance == null) instance = new TransferRateTracker();
            return instance;
        }
    }

    public void addSample(long value, long startTime, long endTime) {
        try {
            // Start and end must both be negative or both non-negative. Mixing the two conventions
            // clears the buffer and drops the sample.
            if (startTime < 0) {
                if (endTime >= 0) {
                    synchronized (syncLock) { count = 0; }
                    return; // Ensure start and end times are the same convention
                }

                // A zero or negative duration becomes 1. For example, start 500 and end 500 are
                // stored as end 501.
                if (endTime <= startTime) endTime = startTime + 1;

                synchronized (syncLock) {
                    insertSample(value, startTime, endTime);
                }
            } else { // includes case where both times are zero
                if (endTime < 0) {
                    synchronized (syncLock) { count = 0; }
                    return; // Ensure start and end times are the same convention
                }

                if (endTime <= startTime) endTime = startTime + 1;

                synchronized (syncLock) {
                    insertSample(value, startTime, endTime);
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * Buffer samples using append/insert. Note that the buffer as a whole does not guarantee incremental ordering.
     */
    private void insertSample(long value, long startTime, long endTime) {
        // Pruning applies only when more than 10 samples are buffered.
        if (count > 10) {
            // If the data is old, we make the assumption that it is no longer representative. Discard prefix.
            int slice = count >> 2;
            if (endTime - startTimes[slice] > 2100) {
                slice++;
                count -= slice;
                System.arraycopy(values, slice, values, 0, count);
                System.arraycopy(startTimes, slice, startTimes, 0, count);
                System.arraycopy(endTimes, slice, endTimes, 0, count);
            }

            // If full, release oldest sample
            if (count == 1024) {
                count--;
                System.arraycopy(values, 1, values, 0, count);
                System.arraycopy(startTimes, 1, startTimes, 0, count);
                System.arraycopy(endTimes, 1, endTimes, 0, count);
            }
        }

        // Add sample to buffer, appending or inserting as appropriate
        int index = count - 1;
        if (index < 0) index = 0;
        if (count == 0) {
            values[0] = value;
            startTimes[0] = startTime;
            endTimes[0] = endTime;
        } else if (startTimes[index] <= startTime) { // fast path: append case
            values[count] = value;
            startTimes[count] = startTime;
            endTimes[count] = endTime;
        } else { // slow path: insert case
            // Find insertion point
            while (--index >= 0 && startTimes[index] >= startTime) ;
            index++;
            System.arraycopy(values, index, values, index + 1, count - index);
            System.arraycopy(startTimes, index, startTimes, index + 1, count - index);
            System.arraycopy(endTimes, index, endTimes, index + 1, count - index);
            values[index] = value;
            startTimes[index] = startTime;
            endTimes[index] = endTime;
        }

        count++;
    }
}
