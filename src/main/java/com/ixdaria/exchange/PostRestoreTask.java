/*
 * Runs the Exchange database refresh after a database has been restored, and decides which restore
 * items fall under it. The static checks test the session's backup set product, version and
 * prefix, along with the entry's state. run() acts only on a root entry of an Exchange backup set.
 * It refreshes the database through ExchangeDatabaseManager inside a native bridge session, then
 * deletes the output file whether or not the refresh worked. matches ties the task to its own path
 * or to items beneath it, so those items are grouped with it.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;

import java.io.File;

/**
 * Runs the post restore processing of a restored Microsoft Exchange Server
 * database.
 */
public class PostRestoreTask
    implements RestoreTask, RestoreTaskConstants
{
    protected final RestoreSession context;

    protected RestoreFile entry;

    protected String path;
    
    protected File outputFile;

    private Throwable error;

    public PostRestoreTask(RestoreSession context, RestoreFile entry, String path, File outputFile)
    {
        this.context = context;
        this.entry = entry;
        this.path = path;
        this.outputFile = outputFile;
    }

    /**
     * <p>Checks whether the Exchange post restore process is required:</p>
     * <ul>
     * <li>Product is Microsoft Exchange Server</li>
     * <li>Exchange version is supported</li>
     * <li>Prefix is empty</li>
     * <li>Entry is a root entry</li>
     * <li>Entry is not pending</li>
     * <li>Entry is a database type, or a database node</li>
     * </ul>
     */
    public static boolean needsExchangeRestore(RestoreSession context, RestoreFile entry)
    {
        if (! "Microsoft Exchange Server".equals( context.backupSet.getProductName()))
        {
            return false;
        }

        if (! ExchangeUtil.isExchange2010OrLater( context.backupSet.getVersion()))
        {
            return false;
        }

        if (! "".equals( context.prefix))
        {
            return false;
        }

        if (! entry.isRoot())
        {
            return false;
        }

        if (entry.isPending())
        {
            return false;
        }

        if (ExchangeUtil.isDatabaseType( entry.getOwnerName())
        	|| ExchangeUtil.isDatabaseNode(context.backupSet.getVersion(), entry.getName(), true))
        {
            return true;
        }

        return false;
    }

    /**
     * True only for an item named writers.xml in an Exchange backup set whose version passes
     * isExchange2010OrLater; other names and products give false.
     */
    public static boolean isWritersXmlOnExchange(RestoreSession context, RestoreFile item)
    {
        if (! "Microsoft Exchange Server".equals( context.backupSet.getProductName()))
        {
            return false;
        }

        if (! ExchangeUtil.isExchange2010OrLater(context.backupSet.getVersion()))
        {
            return false;
        }

        if (! "writers.xml".equals( item.getName()))
        {
            return false;
        }

        return true;
    }


    @Override
    public boolean matches(BackupItem item)
    {
        // Any post restore task matches any other, whatever its entry or path.
        if (item instanceof PostRestoreTask)
        {
            return true;
        }

        String parent = "";
        // Any item that is not a post restore task must be a RestoreTask, or the cast throws
        // ClassCastException.
        String path = ((RestoreTask)item).getName();

        // A folder entry matches only an item with exactly the same path.
        if (entry.isFolder())
        {
            return this.path.equals( path);
        }
        else
        {
            // Climbs the item's ancestors through FileUtil.parentPath. For example, if /db/a/b
            // yields /db/a and then /db, with this.path /db the second step returns true.
            for (parent = FileUtil.parentPath( path); parent != null; parent = FileUtil.parentPath( parent))
            {
                if (parent.equals( this.path))
                {
                    return true;
                }
                // Stops climbing once an ancestor no longer starts with this.path or is shorter
                // than it, since no higher ancestor can equal it.
                if (!parent.startsWith(this.path) || parent.length() < this.path.length())
                {
                    break;
                }
            }
        }

        return false;
    }


    @Override
    public void onFinish()
    {
    }

    @Override
    public void run()
    {
        if (context.interrupted)
        {
            return;
        }

        // For any other product, run does nothing and leaves the output file in place.
        if ("Microsoft Exchange Server".equals(context.backupSet.getProductName()))
        {
            if (! entry.isRoot())// only the root entry is processed
            {
                return;
            }
            
            // The refresh works in a RestoreDatabase folder under the backup set's temp directory.
            String tempDir = new File(context.backupSet.getTempDir(), "RestoreDatabase").getAbsolutePath();
            NativeBridge nb = new NativeBridge();
            // The bridge is initialised before the manager is created and is released in the
            // finally block below.
            nb.init(0);
            try
            {
                ExchangeDatabaseManager dbMgr = new ExchangeDatabaseManager( tempDir, context.server, context.broadcaster, outputFile.getAbsolutePath());
                // Refreshes the database named after the entry within the restore destination
                // directory.
                dbMgr.refreshDatabase(context.destination.getDir().getAbsolutePath(), entry.getName());
                DebugLog.debug("PostRestoreExchangeTask output", outputFile.getAbsolutePath());
            }
            catch (Throwable t)
            {
                String debugMessage = new StringBuilder().append("[PostRestoreExchangeTask.run(")
                        .append("Exchange")
                        .append(")] ").append("Path=").append(path)
                        .append(" Throwable= ").append(t.getMessage()).toString();
                context.broadcaster.fireRetry(debugMessage);
                // The error is stored and reported as a retry but not rethrown, so the caller
                // carries on.
                error = t;
            }
            finally// always delete the output file
            {
            	FileUtil.deleteQuietly(outputFile);
                nb.release();
            }
        }
    }

    @Override
    public String getName()
    {
        return path;
    }
}
