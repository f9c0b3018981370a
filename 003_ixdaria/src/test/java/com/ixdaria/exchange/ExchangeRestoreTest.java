package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obc.core.ObcSession;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The Exchange 2010+ database restore on a machine without Exchange and without the native layer:
 * the post-restore task of a restored database reaches ExchangeDatabaseManager, whose refusal the
 * task reports.
 */
public class ExchangeRestoreTest
{
    @Test
    public void databaseRestoreReportsExchangeNotFound() throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
        s.setProfile(new UserProfile(s, new ByteArrayInputStream(
            "<Profile><BackupSet ID=\"4\" NAME=\"db\" TYPE=\"Microsoft Exchange Server\" VERSION=\"14\"/></Profile>".getBytes("UTF-8"))));
        final List retries = new ArrayList();
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onRetry(SessionEvent e)
            {
                retries.add(e.toString());
            }
        });
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "4"), "db", null, SyncOptions.create(), broadcaster);
        RestoreFile root = new RestoreFile("First Storage Group", "", "", "", "", "", "", "", "", "", 0, "T", "", (byte) 0, "", "", (byte) 0, false, "", "");
        new PostRestoreTask(cmd.options, root, "First Storage Group", Files.createTempFile("edb", ".out").toFile()).run();
        assertEquals("[[PostRestoreExchangeTask.run(Exchange)] Path=First Storage Group Throwable= "
            + ObcSession.getObcResources().getMessage("Microsoft Exchange Server cannot be found on this computer!") + "]", retries.toString());
    }
}
