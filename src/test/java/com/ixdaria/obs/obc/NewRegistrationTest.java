/*
 * Tests the client protocol's NewRegistration route against one test server. The test registers
 * erin, then checks that a second sign-up with the same login and a login ending in a dot are both
 * refused with a reason code.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obs.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NewRegistrationTest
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

    private static String register(String login) throws Exception
    {
        // The request sends an empty REFERRAL_KEY as a field, as the client does, rather than
        // leaving the field out.
        return new ObcClient(login, "secret1").field("NAME", "Erin").field("EMAIL", "erin@example.com")
            .field("LANGUAGE", "en").field("TIMEZONE", "UTC").field("REFERRAL_KEY", "").post(server.port, "NewRegistration");
    }

    @Test
    public void trialSignUpOnceAndRefusals() throws Exception
    {
        assertEquals("<Reply><OK/></Reply>", register("erin"));
        // The second registration of erin is refused with LOGIN_NAME_IS_USED in an ERROR element,
        // not as an HTTP failure.
        assertEquals("<ROOT><ERROR><REASON>LOGIN_NAME_IS_USED</REASON></ERROR></ROOT>", register("erin"));
        // A login ending with "." is refused with its own reason code, ENDS_WITH_DOT.
        assertEquals("<ROOT><ERROR><REASON>ENDS_WITH_DOT</REASON></ERROR></ROOT>", register("frank."));
    }
}
