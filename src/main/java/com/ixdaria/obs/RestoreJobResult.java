package com.ixdaria.obs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The record of a restore job, kept at its end as &lt;user base&gt;/db/RestoreJob/&lt;job&gt;.properties:
 * the files and bytes it downloaded, the address it ran from and when it ended. The restore job
 * report shows it.
 */
public class RestoreJobResult
{
    public long fileCount, byteCount, endTime;

    public String remoteAddr;

    /** The record's file; the job id (from the client's request) is taken as a plain file name */
    public static File getFile(UserProfile user, String restoreJobId)
    {
        return new File(user.getBaseDir(), "db" + File.separator + "RestoreJob" + File.separator + new File(restoreJobId).getName() + ".properties");
    }

    /** Writes the record of a restore job that ends now; a failure is logged */
    public static void write(UserProfile user, String restoreJobId, long fileCount, long byteCount, String remoteAddr)
    {
        Properties p = new Properties();
        p.setProperty("fileCount", String.valueOf(fileCount));
        p.setProperty("byteCount", String.valueOf(byteCount));
        p.setProperty("remoteAddr", remoteAddr == null ? "" : remoteAddr);
        p.setProperty("endTime", String.valueOf(System.currentTimeMillis()));
        try
        {
            File f = getFile(user, restoreJobId);
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            try
            {
                p.store(out, "restore job " + restoreJobId);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            ServerContext.getLogger().logError("[RestoreJobResult] Cannot record restore job " + restoreJobId, e, user.getLoginName(), "");
        }
    }

    /** Reads the record of a restore job; FileNotFoundException when it has none (any more) */
    public static RestoreJobResult read(UserProfile user, String restoreJobId) throws IOException
    {
        File f = getFile(user, restoreJobId);
        if (!f.isFile())
            throw new FileNotFoundException("No record of restore job " + restoreJobId);
        Properties p = new Properties();
        InputStream in = new FileInputStream(f);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        RestoreJobResult r = new RestoreJobResult();
        r.fileCount = Long.parseLong(p.getProperty("fileCount", "0"));
        r.byteCount = Long.parseLong(p.getProperty("byteCount", "0"));
        r.endTime = Long.parseLong(p.getProperty("endTime", "0"));
        r.remoteAddr = p.getProperty("remoteAddr", "");
        return r;
    }
}
