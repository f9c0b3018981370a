// Stand-in for the vendor's licence server, which registers a licensee and key for this server
// and sends back the licence. That server is not reachable here: every request is refused.
package com.ixdaria.obs;

import java.io.IOException;

public class LicenseServer
{
    /**
     * Registers the licence key for the licensee. Always refuses.
     */
    public static void register (String licensee, String key) throws IOException
    {
        throw new IOException ("The licence server refused the licence key");
    }
}
