package com.ixdaria.exchange;

/**
 * The ShadowVolumeEntry class holds the shadow copy path of a volume.
 *
 *
 */
public class ShadowVolumeEntry {
    /**
     * Only read here; a null or empty value makes volumeToShadowPath return the input path
     * unchanged.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
