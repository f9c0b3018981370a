package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Deleting all files of a backup set: the delete request, the refresh polls until the server
 * reports it finished, and the deleted and failed paths handed to the progress listeners.
 */
public class DeleteBackupFileTaskTest
{
    private HttpServer server;
    private final Map requests = new HashMap();
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/restore/obm6/deleteBackupFile.do", ex -> {
            requests.put("delete", SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><S Err=\"\" SESSION_ID=\"D7\"/></ROOT>");
        });
        server.createContext("/obs/restore/obm6/refreshDeleteBackupFile.do", ex -> {
            requests.put("refresh", SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><STATUS><STATUS>finishedDeleting</STATUS></STATUS>"
                + "<DELETED_FILES><PATH N=\"/home/alice/a.txt\" NUM=\"1\" T=\"F\" IBJ=\"/home/alice\" BBJ=\"a.txt\"/></DELETED_FILES>"
                + "<FAILED_FILES><PATH N=\"/home/alice/b.txt\" NUM=\"2\" T=\"F\" IBJ=\"/home/alice\" BBJ=\"b.txt\" REASON=\"locked\"/></FAILED_FILES></ROOT>");
        });
        server.start();
        BaseRequest.resetConnection();
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.setProperty("user.home", home);
    }

    @Test
    public void deleteAllFilesOfSet() throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true);
        final List deleted = new ArrayList();
        final List failed = new ArrayList();
        EventBroadcaster output = new EventBroadcaster();
        output.addListener(new EventAdapter()
        {
            @Override
            public void onFinish(SessionEvent e)
            {
                if (e.getData() instanceof DeleteResultEntry)
                    deleted.add(((DeleteResultEntry) e.getData()).getName());
            }

            @Override
            public void onAbort(SessionEvent e)
            {
                failed.add(((DeleteResultEntry) e.getData()).getName());
            }
        });

        new DeleteBackupFileTask(s, "1001", "2026-12-17-05-00-00", output).runDelete();

        Map delete = (Map) requests.get("delete");
        assertEquals("1001", delete.get("BSET"));
        assertEquals("alice", delete.get("LOGIN"));
        assertEquals("JSESSIONID=D7", ((Map) requests.get("refresh")).get("Cookie"));
        assertEquals("[/home/alice/a.txt]", deleted.toString());
        assertEquals("[/home/alice/b.txt]", failed.toString());
    }
}
