package com.ixdaria.obs;

/**
 * The licence key of the server and what it allows.
 */
public class KeyManager
{
    private final ServerConfig config;

    public KeyManager(ServerConfig config)
    {
        this.config = config;
    }

    public Key getKey()
    {
        return new Key();
    }

    /** The licence key */
    public class Key
    {
        /** Trial users are allowed while the server runs without a licence and trials are enabled */
        public boolean isTrialEnabled()
        {
            return config.isNewTrialEnabled();
        }
    }
}
