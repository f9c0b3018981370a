/*
 * Starts one TestServer with two accounts and calls the billing API over HTTP as the system
 * administrator. Replies are compared as text, and each err shows which check refused the call.
 */
package com.ixdaria.obs.api.support.bill;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The billing API: no licence was granted here, so its subscription check refuses the call. */
public class BillingInfoTest
{
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new TestServer();
        for (String login : new String[] { "sam", "tina" })
            AppContext.getBackupFileManager().createUserAccount(login, login, "secret1", login + "@example.com", "en", "UTC", "OBM", "",
                AppContext.getHomeResolver().allocateHome("localhost", login, false));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
    }

    private static String api(String params) throws Exception
    {
        return server.request("/obs/api/support/bill/getBillingInfo.do", params, null)[1];
    }

    @Test
    public void theSubscriptionCheckStaysInForce() throws Exception
    {
        // Only a call with a valid key and a YearMonth reaches the subscription refusal. The next
        // two calls show that the parameter check and the key check answer before it.
        assertEquals("<err>This billing module has been disabled because your support and maintenance subscription has expired on 01-Jan-1970. "
            + "Please contact our sales representative to renew your subscription.</err>", api("SysUser=system&SysPwd=system&YearMonth=2026-12"));
        assertEquals("<err>[Error] Parameter YearMonth is null/empty!</err>", api("SysUser=system&SysPwd=system"));
        assertEquals("<err>[Error] Authentication failed, invalid SysUser or SysPwd</err>", api("SysUser=system&SysPwd=x&YearMonth=2026-12"));
    }
}
