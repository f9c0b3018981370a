package com.ixdaria.config;

import org.bouncycastle.crypto.digests.MD5Digest;

/**
 * Provides the key to use for decrypting data.
 */
public class KeyProvider
{
    /**
     * Derives the key by hashing the initial key 10 times with MD5.
     */
    public byte[] getKey()
    {
        // Placeholder key bytes.
        byte[] initialKey = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

        byte[] modifiedKey = null;

        // We hash the key 10 times.
        for (int i = 0; i < 10; ++i)
        {
            modifiedKey = hashOnce(initialKey);

            // Update the initial key so each round hashes the previous result.
            initialKey = modifiedKey;
        }

        return modifiedKey;
    }

    private byte[] hashOnce(byte[] aKey)
    {
        MD5Digest digest = new MD5Digest();

        byte[] result = new byte[digest.getDigestSize()];

        digest.update(aKey, 0, aKey.length);
        digest.doFinal(result, 0);

        return result;
    }
}
