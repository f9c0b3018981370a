package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wizard's search dialog against a loopback responder: a search through subfolders shows the
 * server's results, a click on a result's box picks it, and OK takes it into the set's selection.
 */
public class WizardSearchTest
{
    private HttpServer server;
    private final Map requests = new HashMap();

    private void route(final String name, final String reply)
    {
        server.createContext("/obs/restore/obm6/" + name, ex -> {
            requests.put(name, SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, reply);
        });
    }

    @Before
    public void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("GetSearchFileList.do", "<REPLY><S SESSION_ID=\"S42\"/></REPLY>");
        route("RefreshSearchFileList.do", "<S><STATUS>FINISHED_SEARCHING</STATUS>"
            + "<F N=\"/home/alice/report.txt\" J=\"2026-12-01-10-00-00\" S=\"120\" T=\"1700000000000\" C=\"F\"/></S>");
        server.start();
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true));
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    @Test
    public void searchResultTakenIntoTheSelection() throws Exception
    {
        BackupServer set = new BackupServer(ServerContext.getServerInfo(), "1001");
        SearchDialog dialog = new SearchDialog(new JDialog((Frame) null), set, "/home/alice");
        FileSearchPanel panel = dialog.resultsPanel;
        panel.patternField.setText("rep");
        panel.searchSubfoldersCheckBox.setSelected(true);
        panel.startSearch();
        for (int i = 0; i < 100 && panel.searchTask != null; i++)
            Thread.sleep(100);

        assertEquals("rep", ((Map) requests.get("GetSearchFileList.do")).get("PATTERN"));
        assertEquals("/home/alice", ((Map) requests.get("GetSearchFileList.do")).get("PARENT_FULL_PATH"));
        assertEquals(1, panel.resultTable.getRowCount());

        panel.resultTable.changeSelection(0, 0, false, false);
        panel.handleTableClick(new MouseEvent(panel.resultTable, MouseEvent.MOUSE_CLICKED, 0, 0, 6, 6, 1, false));
        assertEquals(0, set.getSelections().size());
        dialog.onEnter();
        assertEquals(1, set.getSelections().size());
        assertEquals("/home/alice/report.txt", ((NodeData) set.getSelections().get(0)).getName());
    }
}
