package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.TestServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Deleting all files of a backup set against the real server (TestServer), the files uploaded as
 * the backup client does: the delete request, the refresh polls until the server reports it
 * finished, the deleted set handed to the progress listeners, and the set listed empty after.
 */
public class DeleteBackupFileTaskTest
{
    @Test
    public void deleteAllFilesOfSet() throws Exception
    {
        // Saved so the finally block can restore the real home even when an assertion fails.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        // The login ends in the current milliseconds modulo 100000: a clock ending 1234567 gives
        // "del34567", so repeated runs use different users.
        String login = "del" + (System.currentTimeMillis() % 100000), job = "2026-12-17-05-00-00";
        try (TestServer server = new TestServer())
        {
            RestoreFromServerTest.createUser(login, "secret5", "5001");
            RestoreFromServerTest.upload(server, login, "secret5", "5001", job, "NewFile", "docs/a.txt", "a");
            RestoreFromServerTest.upload(server, login, "secret5", "5001", job, "NewFile", "b.txt", "b");
            RestoreFromServerTest.upload(server, login, "secret5", "5001", job, "EndBackup", "", null);
            ObcSession session = RestoreFromServerTest.logOn(server, login, "secret5");
            // The root listing holds two entries before the delete. The same call at the end must
            // return none.
            assertEquals(2, RestoreListCmd.listBackupFilesFiltered(session, "/", "", "5001", "", "ALL", "").size());

            final List deleted = new ArrayList();
            EventBroadcaster output = new EventBroadcaster();
            output.addListener(new EventAdapter()
            {
                @Override
                public void onFinish(SessionEvent e)
                {
                    // Finish events may carry other data, so only DeleteResultEntry values are
                    // recorded, each as "name type".
                    if (e.getData() instanceof DeleteResultEntry)
                        deleted.add(((DeleteResultEntry) e.getData()).getName() + " " + ((DeleteResultEntry) e.getData()).getType());
                }

                @Override
                public void onAbort(SessionEvent e)
                {
                    // Any abort adds a "failed" line, so the list assertion below then fails.
                    deleted.add("failed " + ((DeleteResultEntry) e.getData()).getName());
                }
            });
            // The assertions follow at once, so the test counts on runDelete returning only after
            // the listeners have been told.
            new DeleteBackupFileTask(session, "5001", "Delete", output).runDelete();

            // Exactly one finish entry is expected for the whole set, named "Docs" with type
            // "BSET", rather than one per file.
            assertEquals("[Docs BSET]", deleted.toString());
            assertEquals(0, RestoreListCmd.listBackupFilesFiltered(session, "/", "", "5001", "", "ALL", "").size());
        }
        finally
        {
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void failedDeleteRequestIsNoSuccess() throws Exception
    {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        try
        {
            BaseRequest.resetConnection();
            ObcSession session = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
            ServerContext.setServerInfo(session);
            DeleteBackupFileTask task = new DeleteBackupFileTask(session, "5001", "Delete", new EventBroadcaster());
            task.runDelete();
            // Reads the task's stopMessage field directly: a delete request that cannot reach the
            // server must end as a delete with errors.
            assertEquals("Delete completed with errors", task.stopMessage);
        }
        finally
        {
            System.setProperty("user.home", home);
        }
    }
}
