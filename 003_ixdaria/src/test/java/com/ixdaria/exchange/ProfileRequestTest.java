package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Log-on with profile download (GetProfile) and profile upload (SetProfile) against a loopback
 * responder that reads the client's parameter block as the server does.
 */
public class ProfileRequestTest
{
    private HttpServer server;
    private final Map received = new HashMap();
    private String setProfileReply = "<Reply><OK/></Reply>";

    static final String PROFILE = "<Profile LOGIN_NAME=\"alice\" SERVER_NAME=\"obs\" STATUS=\"0\">"
        + "<BackupSet ID=\"1001\" NAME=\"Documents\" TYPE=\"FILE\"><Source PATH=\"/home/alice\"/></BackupSet>"
        + "<BackupSet ID=\"1002\" NAME=\"Mail\" TYPE=\"Microsoft Exchange Mail (MAPI)\"/></Profile>";

    /** Reads 'P', name length, name, value length, value, 'P' fields until the end. */
    static Map readBlock(InputStream in) throws Exception
    {
        Map values = new HashMap();
        DataInputStream din = new DataInputStream(in);
        int b;
        while ((b = din.read()) == 'P')
        {
            byte[] name = new byte[din.readInt()];
            din.readFully(name);
            byte[] value = new byte[din.readInt()];
            din.readFully(value);
            assertEquals('P', din.read());
            values.put(new String(name, "UTF8"), new String(value, "UTF8"));
        }
        assertEquals(-1, b);
        return values;
    }

    private static void reply(HttpExchange ex, String body) throws java.io.IOException
    {
        byte[] data = body.getBytes("UTF8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    @Before
    public void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/obm6/file/GetProfile.obc", ex -> {
            try
            {
                received.put("GetProfile", readBlock(ex.getRequestBody()));
                received.put("GetProfileQuery", ex.getRequestURI().getQuery());
            }
            catch (Exception e)
            {
                received.put("GetProfile", e);
            }
            reply(ex, PROFILE);
        });
        server.createContext("/obs/obm6/file/SetProfile.obc", ex -> {
            try
            {
                received.put("SetProfile", readBlock(ex.getRequestBody()));
            }
            catch (Exception e)
            {
                received.put("SetProfile", e);
            }
            reply(ex, setProfileReply);
        });
        server.start();
        BaseRequest.resetConnection();
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    private ObcSession session()
    {
        return new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true);
    }

    @Test
    public void logOnLoadsProfile() throws Exception
    {
        ObcSession s = session();
        InputStream in = new GetProfileRequest(s, s.getServerInfo().getLoginName(), s.getServerInfo().getPassword()).openStream();
        UserProfile profile = new UserProfile(s, in);

        Map sent = (Map) received.get("GetProfile");
        assertEquals("alice", sent.get("LOGIN_NAME"));
        assertEquals("secret", sent.get("PASSWORD"));
        assertTrue(((String) received.get("GetProfileQuery")).startsWith("u=alice&ver=29.0.0"));
        assertEquals(2, profile.getBackupSets().size());
        assertEquals("Documents", profile.findInfo("1001").getName());
        assertEquals("FILE", profile.findInfo("1001").getSourceType());
        assertTrue(profile.findInfo("1001").containsFile("/home/alice/a.txt"));
        assertEquals(null, profile.findInfo("9999"));
    }

    @Test
    public void saveProfileSendsItAndReadsReply() throws Exception
    {
        ObcSession s = session();
        UserProfile profile = new UserProfile(s, new java.io.ByteArrayInputStream(PROFILE.getBytes("UTF8")));
        profile.findInfo("1001").setLoginName("bob");

        InputStream in = new SetProfileRequest(s, "alice", "secret", profile.toXml().getBytes("UTF8"), false).openStream();
        assertTrue(ReplyParser.parse(in) instanceof OkReply);
        Map sent = (Map) received.get("SetProfile");
        assertEquals("N", sent.get("SEND_REPORT"));
        UserProfile echoed = new UserProfile(s, new java.io.ByteArrayInputStream(((String) sent.get("OTHERS")).getBytes("UTF8")));
        assertEquals("bob", echoed.findInfo("1001").getLoginName());

        setProfileReply = "<Reply><ERROR>EXCEED_MSEXCHANGE_QUOTA</ERROR></Reply>";
        ReplyParser error = ReplyParser.parse(new SetProfileRequest(s, "alice", "secret", new byte[0], true).openStream());
        assertTrue(error instanceof ErrorReply);
        assertEquals("EXCEED_MSEXCHANGE_QUOTA", error.toString());
    }
}
