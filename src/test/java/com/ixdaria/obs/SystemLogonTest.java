/*
 * Starts Tomcat once for the class on a copy of the server directory, and checks the system
 * administrator's logon over HTTP and through the API key check. The tests share one instance and
 * one port. The logon tests post form bodies and read redirects or page text. The API test calls
 * checkRequest by reflection with a proxy request.
 */
package com.ixdaria.obs;

import static org.junit.Assert.*;

import com.ixdaria.obs.api.ApiStructsAction;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemLogonTest
{
    private static Tomcat tomcat;

    private static int port;

    @BeforeClass
    public static void start() throws Exception
    {
        File base = Files.createTempDirectory("obs").toFile();
        copy(new File("server"), base);
        // Port 0 makes the OS pick a free port. The socket is closed before Tomcat starts, so the
        // port is free for it to bind.
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        tomcat = ServerStart.start(base, port);
        AppContext.reset();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        tomcat.stop();
    }

    /**
     * Copies depth first. Files.copy without options throws if a target file already exists, so
     * the destination must be new, as the fresh temp directory is.
     */
    private static void copy(File from, File to) throws Exception
    {
        to.mkdirs();
        for (File f : from.listFiles())
        {
            if (f.isDirectory())
                copy(f, new File(to, f.getName()));
            else
                Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    private static HttpURLConnection post(String path, String body) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // Redirects are not followed, so the test sees the 302 and its Location header rather than
        // the target page.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return c;
    }

    private static String text(HttpURLConnection c) throws Exception
    {
        InputStream in = c.getInputStream();
        // \A matches only at the start of input, so next() returns the whole stream as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void theAdminLogsOnWithTheConfiguredPassword() throws Exception
    {
        HttpURLConnection c = post("/obs/system/systemLogon.do", "loginName=system&password=system");
        assertEquals(302, c.getResponseCode());
        assertTrue(c.getHeaderField("Location").contains("/obs/system/user/listUser.do"));
        assertNotNull(c.getHeaderField("Set-Cookie"));
    }

    @Test
    public void aWrongPasswordShowsTheLogonAgain() throws Exception
    {
        HttpURLConnection c = post("/obs/system/systemLogon.do", "loginName=system&password=wrong");
        // A failed logon is not redirected: the logon form comes back with status 200 and an error
        // line.
        assertEquals(200, c.getResponseCode());
        String page = text(c);
        assertTrue(page.contains("Invalid login name or password"));
        assertTrue(page.contains("name=\"password\""));
    }

    @Test
    public void theApiRefusesAWrongKey() throws Exception
    {
        ApiStructsAction action = new ApiStructsAction()
        {
        };
        // getDeclaredMethod finds checkRequest whatever its access, and setAccessible allows the
        // reflective call from this class.
        java.lang.reflect.Method check = ApiStructsAction.class.getDeclaredMethod("checkRequest", HttpServletRequest.class);
        check.setAccessible(true);
        assertEquals("system", ((SystemUser) check.invoke(action, request("system", "system"))).getName());
        try
        {
            check.invoke(action, request("system", "nope"));
            fail();
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            assertTrue(e.getCause() instanceof UserApiException);
        }
    }

    private static HttpServletRequest request(final String user, final String pwd)
    {
        // The proxy answers getParameter for SysUser and SysPwd only; every other parameter and
        // every other method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(SystemLogonTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
            (proxy, m, args) -> "getParameter".equals(m.getName()) ? ("SysUser".equals(args[0]) ? user : "SysPwd".equals(args[0]) ? pwd : null) : null);
    }
}
