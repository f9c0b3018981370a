package com.ixdaria.obs;

import java.io.Serializable;

/**
 * How the client encrypts a backup set (the key itself stays with the client unless it chose to keep it here).
 */
public class EncryptionSettings implements Serializable
{
    private String keyType = "NOENCRYPT";
    private String algorithm = "";
    private String mode = "";
    private int keyLength;
    private String key = "";

    public String getKeyType()
    {
        return keyType;
    }

    public void setKeyType(String keyType)
    {
        this.keyType = keyType;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }

    public void setAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public int getKeyLength()
    {
        return keyLength;
    }

    public void setKeyLength(int keyLength)
    {
        this.keyLength = keyLength;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
