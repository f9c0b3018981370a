package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wizard's first steps against a loopback responder answering as the server's restore
 * actions do: log on and list the user's sets, then browse a set in the file selection panel
 * (job dates and times, the folder tree, a page of files, show all files, a name filter).
 */
public class WizardBrowseTest
{
    private HttpServer server;
    private final List requests = new ArrayList();
    private String home;

    private void route(final String name, final String reply)
    {
        server.createContext("/obs/restore/obm6/" + name, ex -> {
            Map form = SearchFileListTaskTest.form(ex);
            form.put("action", name);
            requests.add(form);
            String body = reply;
            if ("listBackupFile.do".equals(name))
                body = "ALL".equals(form.get("LIST_TYPE"))
                    ? "<ROOT><ITEM_COUNT COUNT=\"2\"/><F N=\"/home/alice/a.txt\" C=\"F\" S=\"5\" O=\"0\" T=\"1765900000000\" Y=\"2026-12-16-10-00-00\" J=\"2026-12-16-10-00-00\" ETYPE=\"\"/>"
                        + "<F N=\"/home/alice/b.txt\" C=\"F\" S=\"7\" O=\"0\" T=\"1765900000000\" Y=\"2026-12-16-10-00-00\" J=\"2026-12-16-10-00-00\" ETYPE=\"\"/></ROOT>"
                    : "<ROOT><F N=\"/home/alice\" C=\"D\" S=\"0\" O=\"0\" T=\"0\" Y=\"2026-12-16-10-00-00\" J=\"2026-12-16-10-00-00\" ETYPE=\"\"/></ROOT>";
            SearchFileListTaskTest.gzipReply(ex, body);
        });
    }

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/obm6/file/GetProfile.obc", ex -> {
            Object password;
            try
            {
                password = ProfileRequestTest.readBlock(ex.getRequestBody()).get("PASSWORD");
            }
            catch (Exception e)
            {
                password = e;
            }
            byte[] data = ("secret".equals(password) ? ProfileRequestTest.PROFILE : "<ERROR>Invalid password</ERROR>").getBytes("UTF8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        });
        route("listBackupSet.do", "<ROOT><B BSET=\"1001\"/><B BSET=\"9999\"/></ROOT>");
        route("listBackupJobDate.do", "<ROOT><L><D V=\"2026-12-16\"/></L></ROOT>");
        route("listBackupJobTime.do", "<ROOT><L><T V=\"10-00-00\" L=\"10:00\"/></L></ROOT>");
        route("listBackupFile.do", null);
        server.start();
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true));
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.setProperty("user.home", home);
    }

    private Map last(String action)
    {
        return last(action, null);
    }

    private Map last(String action, String listType)
    {
        for (int i = requests.size() - 1; i >= 0; i--)
        {
            Map r = (Map) requests.get(i);
            if (action.equals(r.get("action")) && (listType == null || listType.equals(r.get("LIST_TYPE"))))
                return r;
        }
        return null;
    }

    @Test
    public void logOnListsTheUsersSets() throws Exception
    {
        ProfileHandler.reloadProfile();
        ObcSession s = ServerContext.getServerInfo();
        List sets = new ArrayList(RestoreListCmd.listBackupSets(s));
        assertEquals("secret", last("listBackupSet.do").get("PWD"));
        // the server's 9999 is not in the profile: only the user's own set is shown
        assertEquals(1, sets.size());
        assertEquals("Documents", s.getProfile().findInfo("1001").getName());
    }

    @Test
    public void wrongPasswordIsReportedAsNoConnection() throws Exception
    {
        ServerContext.setServerInfo(new ObcSession("alice", "wrong", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true));
        try
        {
            ProfileHandler.reloadProfile();
            fail("profile loaded with a wrong password");
        }
        catch (Exception e)
        {
            assertEquals(UiResources.resources.getString("CANT_CONNECT"), e.getMessage());
            assertEquals("Invalid password", e.getCause().getMessage());
        }
    }

    @Test
    public void browsesASetAfterAJobAndAll() throws Exception
    {
        ProfileHandler.reloadProfile();
        FileSelectionPanel panel = new FileSelectionPanel();
        panel.showLocation(ServerContext.getServerInfo().getProfile().findInfo("1001"));

        assertEquals("1001", last("listBackupJobDate.do").get("BSET"));
        assertEquals("2026-12-16", last("listBackupJobTime.do").get("YEARMONTHDAY"));
        assertEquals("2026-12-16-10-00-00", last("listBackupFile.do", "DIR").get("BJOB"));
        assertEquals("", last("listBackupFile.do", "DIR").get("VIEW"));

        // the backup server node holds the set's root folder; selecting it lists its files
        BackupServerTreeExplorer tree = (BackupServerTreeExplorer) panel.folderTree;
        ExplorerTreeNode root = (ExplorerTreeNode) tree.tree.getModel().getRoot();
        ExplorerTreeNode folder = (ExplorerTreeNode) root.getChildAt(0);
        assertEquals("/home/alice", ((NodeData) folder.getUserObject()).getPath());
        tree.tree.setSelectionPath(new TreePath(folder.getPath()));
        Map page = last("listBackupFile.do");
        assertEquals("ALL", page.get("LIST_TYPE"));
        assertEquals("1", page.get("START_PAGE"));
        assertEquals(2, panel.tableModel.getRowCount());

        // show all files lists the folders of every job
        panel.showAllFilesBox.setSelected(true);
        assertEquals("ALL", last("listBackupFile.do", "DIR").get("VIEW"));

        // a name filter (pattern, type, case) goes with the next page of the listing
        panel.filterPanel.setVisible(true);
        panel.filterPanel.patternField.setText("a.");
        panel.filterPanel.typeCombo.setSelectedIndex(2);
        panel.filterPanel.matchCaseBox.setSelected(true);
        panel.loadFiles(1);
        Map filtered = last("listBackupFile.do", "ALL");
        assertEquals("F", filtered.get("useMatching"));
        assertEquals("a.", filtered.get("matchPattern"));
        assertEquals("startWithMatchCase", filtered.get("matchType"));
        assertEquals("toFile", filtered.get("matchTarget"));
        panel.removeAll();
    }
}
