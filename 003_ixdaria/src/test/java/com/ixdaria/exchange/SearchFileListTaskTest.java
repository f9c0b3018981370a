package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Search of a backup set: start (GetSearchFileList), poll (RefreshSearchFileList) and stop
 * (StopSearchFileList) against a loopback responder that answers as the server's restore routes.
 */
public class SearchFileListTaskTest
{
    private HttpServer server;
    private final Map requests = new HashMap();

    static Map form(HttpExchange ex) throws java.io.IOException
    {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            buf.write(b, 0, n);
        Map values = new HashMap();
        for (String pair : buf.toString("UTF8").split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF8"), URLDecoder.decode(pair.substring(eq + 1), "UTF8"));
        }
        values.put("Cookie", ex.getRequestHeaders().getFirst("Cookie"));
        return values;
    }

    static void gzipReply(HttpExchange ex, String body) throws java.io.IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(buf);
        z.write(body.getBytes("UTF8"));
        z.close();
        ex.sendResponseHeaders(200, buf.size());
        OutputStream out = ex.getResponseBody();
        out.write(buf.toByteArray());
        out.close();
    }

    private void route(final String name, final String reply)
    {
        server.createContext("/obs/restore/obm6/" + name, ex -> {
            requests.put(name, form(ex));
            gzipReply(ex, reply);
        });
    }

    @Before
    public void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("GetSearchFileList.do", "<REPLY><S SESSION_ID=\"S42\"/></REPLY>");
        String encoded = StringBytes.encode("/home/alice/r\u00e9sum\u00e9.txt".getBytes("UTF8"));
        route("RefreshSearchFileList.do", "<S><STATUS>FINISHED_SEARCHING</STATUS>"
            + "<F N=\"/home/alice/report.txt\" J=\"2026-12-01-10-00-00\" S=\"120\" T=\"1700000000000\" C=\"F\"/>"
            + "<F N=\"" + encoded + "\" ENCRYPT=\"Y\" J=\"2026-12-01-10-00-00\" S=\"7\" C=\"F\"/>"
            + "<F N=\"/home/alice/notes.doc\" J=\"2026-12-01-10-00-00\" S=\"9\" C=\"F\"/></S>");
        route("StopSearchFileList.do", "<Reply><OK/></Reply>\n");
        server.start();
        BaseRequest.resetConnection();
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    @Test
    public void searchStartsPollsAndStops() throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true);
        SearchOptions options = new SearchOptions("1001", "", "", 1, "/home/alice", "R", "contains", "toFile", -1);
        SearchFileListTask task = new SearchFileListTask(s, options, new EventBroadcaster());

        assertTrue(task.startSearch(options));
        Map start = (Map) requests.get("GetSearchFileList.do");
        assertEquals("alice", start.get("LOGIN_NAME"));
        assertEquals("1001", start.get("BACKUP_SET"));
        assertEquals("/home/alice", start.get("PARENT_FULL_PATH"));
        assertEquals("R", start.get("PATTERN"));

        ArrayList results = new ArrayList();
        task.refreshFileList(results);
        assertEquals("JSESSIONID=S42", ((Map) requests.get("RefreshSearchFileList.do")).get("Cookie"));
        // "notes.doc" has no "r" in any case; the decoded name and report.txt match.
        assertEquals(2, results.size());
        assertEquals("/home/alice/report.txt", ((NodeData) results.get(0)).getName());
        assertEquals("/home/alice/r\u00e9sum\u00e9.txt", ((NodeData) results.get(1)).getName());
        assertEquals(120L, ((NodeData) results.get(0)).getLength());

        assertTrue(task.getProtocol());
        assertEquals("JSESSIONID=S42", ((Map) requests.get("StopSearchFileList.do")).get("Cookie"));
    }
}
