/*
 * Contract for any object that reports whether it is switched on.
 */
package com.ixdaria.config;

public interface Enabled {

    boolean isEnabled();
}
