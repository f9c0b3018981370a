/*
 * Checks two client-facing answers of a running test server that both tests share and that is
 * closed once after them. CheckNewTrialEnable follows the trial.enabled system setting, and
 * GetAdFileRqt.obc serves files from the ads folder of the configuration directory, both over raw
 * HTTP and through the client's AdFileRequest.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TrialAndAdTest
{
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    @Test
    public void checkNewTrialEnableFollowsTheTrialSetting() throws Exception
    {
        assertEquals("<Reply><OK/></Reply>", new ObcClient("", "").post(server.port, "CheckNewTrialEnable"));
        // Turning the setting off changes the reply from OK to FALSE; the finally block sets it
        // back so the shared server keeps its default.
        AppContext.getSystemSettings().set("trial.enabled", "false");
        try {
            assertEquals("<Reply><FALSE/></Reply>", new ObcClient("", "").post(server.port, "CheckNewTrialEnable"));
        } finally {
            AppContext.getSystemSettings().set("trial.enabled", "true");
        }
    }

    @Test
    public void getAdFileServesTheServersOwnAdFiles() throws Exception
    {
        File ads = new File(AppContext.getConfDir(), "ads");
        ads.mkdirs();
        Files.write(new File(ads, "banner.gif").toPath(), "GIF89a".getBytes("UTF-8"));
        // The id names the file without its extension, so id=banner serves banner.gif. An unknown
        // id and an id reaching outside the ads folder both get an empty body.
        assertEquals("GIF89a", server.request("/obs/ads/obm6/GetAdFileRqt.obc?id=banner&u=test", null, null)[1]);
        assertEquals("", server.request("/obs/ads/obm6/GetAdFileRqt.obc?id=none&u=test", null, null)[1]);
        assertEquals("", server.request("/obs/ads/obm6/GetAdFileRqt.obc?id=../obs.xml&u=test", null, null)[1]);

        // the applet's own request (AdFileRequest, at its backup set's ads data path)
        com.ixdaria.exchange.BaseRequest.resetConnection();
        com.ixdaria.obc.core.ObcSession s = new com.ixdaria.obc.core.ObcSession("test", "x", "en", "localhost:" + server.port, "http", "obm", true);
        assertEquals("GIF89a", new String(new com.ixdaria.exchange.AdFileRequest(s, "test", "x", "banner", false).openStream().readAllBytes(), "UTF-8"));
    }
}
