/*
 * Mutable bundle of upload options: an on/off switch, a mode string, a byte size limit, a retry
 * count, batch and page sizes and a debug flag. It offers plain getters and setters and checks no
 * value, so callers must supply sensible sizes themselves.
 */
package com.ixdaria.config;

public class UploadSettings {
    private boolean enabled;
    private String mode;
    private long sizeLimit;
    private int maxRetries;
    private int batchSize;
    private int pageSize;
    private boolean debug;
 
    public UploadSettings() {
        // Defaults: enabled, mode "I", a 26214400-byte limit (25*1024*1024, computed as an int,
        // which fits), maxRetries -1, batch 100, page 50, debug off.
        this(true, "I", 25*1024*1024, -1, 100, 50, false);
    }

    /**
     * Every argument is stored as given, so a zero or negative size or count is kept as is.
     */
    public UploadSettings(boolean enabled, String mode, long sizeLimit, int maxRetries, int batchSize, int pageSize, boolean debug) {
        this.enabled = enabled;
        this.mode = mode;
        this.sizeLimit = sizeLimit;
        this.maxRetries = maxRetries;
        this.batchSize = batchSize;
        this.pageSize = pageSize;
        this.debug = debug;
    }

    public void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize= batchSize;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public long getSizeLimit() {
        return this.sizeLimit;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public String getMode() {
        return this.mode;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public boolean isDebug() {
        return this.debug;
    }

}
