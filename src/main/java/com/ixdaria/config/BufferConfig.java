/*
 * Pairs a buffer length with the UploadSettings it goes with; the no-argument constructor uses
 * 131072 bytes (128*1024) and a fresh default UploadSettings.
 */
package com.ixdaria.config;

public class BufferConfig {
    private int bufferSize;
    private UploadSettings settings;
 
    public BufferConfig() {
        this(128*1024, new UploadSettings());
    }

    public BufferConfig(int len, UploadSettings settings) {
        this.bufferSize = len;
        this.settings = settings;
    }

    public void setBufferSize(int len) {
        this.bufferSize = len;
    }

    public UploadSettings getSettings() {
        return this.settings;
    }
}
