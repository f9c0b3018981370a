// Stand-in for the client's native platform helper (Windows/Mac file system services through a
// native library). It cannot load here: getInstance fails, as it does where the library is missing.
package com.ixdaria.exchange;

public class Platform
{
    private Platform()
    {
    }

    public static Platform getInstance()
    {
        throw new UnsupportedOperationException("The native platform library is not available on this platform");
    }
}
