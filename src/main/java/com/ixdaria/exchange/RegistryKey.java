/*
 * RegistryEntry with a private keyName field that no Java code in this class assigns.
 */
package com.ixdaria.exchange;

public class RegistryKey extends RegistryEntry
{
    private String keyName;

    public String getKeyName()
    {
        return keyName;
    }

}
