package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.TestServer;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

/** The client protocol's log-on checks: a route takes the password, never the login name in its place. */
public class LogonCheckTest
{
    private static final String[] ROUTES = { "GetProfile", "SetProfile", "GetFunctionArea", "GetChecksum", "GetChecksumInfo",
        "GetCurrentIndex", "GetBackupJob", "GetFileTreeInfo", "NewFile", "UpdatedFile", "CopyFile", "MovedFile", "DeletedFile",
        "EndBackup", "CdpStartBackup", "CdpAddFile", "CdpMovedFile", "CdpDeletedFile", "CdpUpdatePermission", "CdpEndBackup" };

    @Test
    public void theLoginNameIsNoPasswordOnAnyRoute() throws Exception
    {
        try (TestServer server = new TestServer()) {
            assertEquals("<Reply><OK/></Reply>", new ObcClient("ivy", "secret1").field("NAME", "Ivy").field("EMAIL", "ivy@example.com")
                .field("LANGUAGE", "en").field("TIMEZONE", "UTC").post(server.port, "NewRegistration"));
            assertTrue(new ObcClient("ivy", "secret1").post(server.port, "GetProfile").startsWith("<Profile LOGIN_NAME=\"ivy\""));
            for (int i = 0; i < ROUTES.length; i++)
            {
                // each block its own SEQ, so no route sees another's block as one in progress
                byte[] b = new ObcClient("ivy", "ivy").field("BACKUP_SET", "1001").field("BACKUP_JOB", "2026-01-01-10-00-00")
                    .field("PATH", "a.txt").field("SEQ", String.valueOf(i + 1))
                    .file(1, "FILE_NAME", "a.txt", "TYPE", "F", "SEQ", "1", "DATA", "x").postBytes(server.port, ROUTES[i]);
                if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b)
                    b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
                String reply = new String(b, "UTF-8");
                // the index routes answer nothing to a refused log-on, the others its reason
                assertTrue(ROUTES[i] + ": " + reply, reply.contains("Invalid login name or password")
                    || reply.isEmpty() && ROUTES[i].matches("GetCurrentIndex|CdpStartBackup"));
            }
        }
    }
}
