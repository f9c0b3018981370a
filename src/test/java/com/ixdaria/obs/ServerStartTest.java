/*
 * Boots a fresh server through TestServer and probes both web contexts with plain GETs, then stops
 * it when the try block ends.
 */
package com.ixdaria.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerStartTest
{
    @Test
    public void startsBothContextsAndServesTheCopyrightPage() throws Exception
    {
        try (TestServer server = new TestServer()) {
            for (String app : new String[] { "/obs", "/rps" }) {
                // A null body and cookie make request a GET; reply[0] is the status code as text,
                // and reply[1] is the body.
                String[] reply = server.request(app + "/no/such/action.do", null, null);
                assertEquals("404", reply[0]);
                assertTrue(reply[1].contains("Invalid path was requested"));
            }
            String[] page = server.request("/rps/jsp/system/copyright.jsp", null, null);
            assertEquals("200", page[0]);
            assertTrue(page[1].contains("X-RS-Version"));
        }
    }
}
