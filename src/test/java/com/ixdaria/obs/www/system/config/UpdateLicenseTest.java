/*
 * Drives the licence settings page of a TestServer over HTTP, and each test closes its server
 * through try-with-resources. The first test logs on as the system user and reads the form,
 * checking that no bundle key shows raw. It then posts a licensee and key that the licence server
 * refuses, and checks the key is neither stored nor echoed back. The second test checks that a
 * request without a cookie gets the logon form instead of the settings.
 */
package com.ixdaria.obs.www.system.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.LicenseManager;
import com.ixdaria.obs.TestServer;

import org.junit.Test;

public class UpdateLicenseTest
{
    @Test
    public void showsTheLicenceAndKeepsNoKeyTheLicenceServerRefuses() throws Exception
    {
        try (TestServer server = new TestServer()) {
            // The reply array holds the status code at index 0 and the body at index 1; the third
            // element is passed as the cookie on later requests.
            String[] logon = server.request("/obs/system/systemLogon.do", "loginName=system&password=system", null);
            String cookie = logon[2];

            String[] page = server.request("/obs/system/config/updateLicense.do", null, cookie);
            assertEquals("200", page[0]);
            assertTrue(page[1].contains("Licence Settings"));
            assertTrue(page[1].contains("name=\"licensee\""));
            // every text of the page, its buttons and its script's messages comes from the bundle: no key shows raw
            assertFalse(page[1], page[1].matches("(?s).*(jsp|GLOBAL)\\.[A-Za-z_]+\\..*"));
            // the form's script lets the admin submit (isUpdateable reads the role of the log-on)
            assertTrue(page[1].contains("var isAdmin = \"admin\"=='admin';"));

            String[] post = server.request("/obs/system/config/updateLicense.do", "licensee=ACME&key=ABCD-1234", cookie);
            assertEquals("200", post[0]);
            assertTrue(post[1].contains("The licence server refused the licence key"));
            // An empty stored key after the refusal shows the refused key was not kept.
            assertEquals("", LicenseManager.getLicenseConfig().getLicenseKey());
            assertFalse(post[1].contains("ABCD-1234"));
        }
    }

    @Test
    public void asksForTheSystemLogonFirst() throws Exception
    {
        try (TestServer server = new TestServer()) {
            // No cookie is sent, so the server answers with the logon form, which has the
            // loginName field.
            String[] page = server.request("/obs/system/config/updateLicense.do", null, null);
            assertFalse(page[1].contains("Licence Settings"));
            assertTrue(page[1].contains("loginName"));
        }
    }
}
