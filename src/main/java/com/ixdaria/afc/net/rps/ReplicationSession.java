/*
 * Serves one inbound replication connection on its own thread. run checks the logon, then receives
 * each redo log into a temp file and replays it through the RedoManager that redoManager builds,
 * while holding a lock on the RedoManager class. After each replay it gives the restore point's
 * new files their CRC records. The restore point is chosen once per connection, so every file of a
 * session lands in the same folder. Listeners reach each outcome through fire, and those added
 * before start see every event.
 */
package com.ixdaria.afc.net.rps;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ixdaria.config.AppContext;
import com.ixdaria.config.DateUtil;
import com.ixdaria.config.RedoManager;
import com.ixdaria.config.ReplicationEvent;
import com.ixdaria.config.ReplicatedFile;

/**
 * One connection of a replicating server to a receiver. The server logs on with the receiver's
 * login name and password (UTF strings; the reply byte is 0 when accepted, else 1 and a UTF
 * reason), then sends redo log files, each as a long length and its bytes, and ends with -1.
 * Each file is replayed into the receiver's "files" folder; the versions it replaces go to the
 * current restore point (a yyyy-MM-dd-HH-mm-ss folder, new once the restore point interval has
 * passed). Each file is answered with 0 when replayed, 1 when not.
 */
public class ReplicationSession extends Thread
{
    private Socket socket;
    private Receiver receiver;
    /**
     * The copy-on-write list lets other threads add or remove listeners while fire iterates over a
     * snapshot.
     */
    private List listeners = new CopyOnWriteArrayList();

    public ReplicationSession(Socket socket, Receiver receiver)
    {
        super("[ReplicationSession][" + receiver.getName() + "]");
        this.socket = socket;
        this.receiver = receiver;
    }

    public void addListener(ReplicationEventListener l)
    {
        listeners.add(l);
    }

    public void removeListener(ReplicationEventListener l)
    {
        listeners.remove(l);
    }

    public ReceiverConfig getReceiverConfig()
    {
        // The Receiver is handed out as its ReceiverConfig view.
        return receiver;
    }

    public void run()
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            String loginName = in.readUTF();
            String password = in.readUTF();
            String refusal = null;
            // Name and password are checked before the enabled flags, so a wrong password is
            // reported as such even for a disabled receiver.
            if (!receiver.getName().equals(loginName) || !receiver.getPassword().equals(password))
                refusal = "Invalid login name or password";
            else if (!receiver.isEnabled())
                refusal = "Receiver is disabled";
            else if (AppContext.getInstance().isReceiversDisabled())
                refusal = "Receiver is disabled by the license check";
            if (refusal != null)
            {
                // The refusal byte and reason are flushed before returning, because the finally
                // block closes the socket.
                out.writeByte(1);
                out.writeUTF(refusal);
                out.flush();
                fire("Error", "Logon of '" + loginName + "' from " + socket.getInetAddress().getHostAddress() + " refused: " + refusal);
                return;
            }
            // Without this flush the buffered stream would hold the acceptance byte, and the
            // sender would wait.
            out.writeByte(0);
            out.flush();
            fire("Message", "[Start] Replication from " + socket.getInetAddress().getHostAddress());

            // Built once, so the restore point folder stays fixed for the whole session.
            RedoManager redo = redoManager();
            // resolveBasePath("") resolves to the restore point folder itself, which lies inside
            // "files" and passes the path check.
            File snapshot = new File(redo.resolveBasePath(""));

            File tmpDir = new File(receiver.getHomeDir(), "tmp");
            // The mkdirs result is not checked, and createTempFile throws an IOException if the
            // folder still does not exist, which ends the session.
            tmpDir.mkdirs();
            long length;
            // Any negative length, not only -1, ends the file loop.
            while ((length = in.readLong()) >= 0)
            {
                File tmp = File.createTempFile("redo", ".log", tmpDir);
                OutputStream os = new FileOutputStream(tmp);
                try
                {
                    byte[] b = new byte[65536];
                    for (long left = length; left > 0;)
                    {
                        // Each read is capped at the bytes left, so the next file's length is not
                        // consumed. For example, 100000 bytes take reads of at most 65536 and then
                        // 34464.
                        int n = in.read(b, 0, (int) Math.min(b.length, left));
                        // When the stream ends mid-file, the partial temp file is deleted and the
                        // exception ends the session without a reply byte.
                        if (n < 0)
                            throw new IOException("Connection closed while receiving " + tmp.getName());
                        os.write(b, 0, n);
                        left -= n;
                    }
                }
                catch (IOException e)
                {
                    // The stream is closed first so that an open handle does not block the delete.
                    os.close();
                    tmp.delete();
                    throw e;
                }
                finally
                {
                    os.close();
                }
                boolean replayed = false;
                try
                {
                    // The class lock lets only one session in this class loader replay at a time.
                    synchronized (RedoManager.class)
                    {
                        try
                        {
                            redo.redoLogFile(tmp);
                        }
                        finally
                        {
                            // closeAll runs even when the replay throws, and it runs before the
                            // lock is released.
                            redo.closeAll();
                        }
                    }
                    // A CRC failure also counts as not replayed and gets reply 1.
                    recordCrcs(snapshot);
                    replayed = true;
                }
                catch (Throwable t)
                {
                    // Catching each file's failure lets the loop answer 1 and go on with the next
                    // file.
                    fire("Error", t);
                }
                // The temp file is removed whether or not the replay succeeded.
                tmp.delete();
                out.writeByte(replayed ? 0 : 1);
                out.flush();
            }
            fire("End", "");
        }
        catch (Throwable t)
        {
            // Logon or receive failures land here; they fire Error and send no reply.
            fire("Error", t);
        }
        finally
        {
            try
            {
                // Closing the socket also closes its streams.
                socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Replays redo logs into the receiver's "files" folder and keeps the versions they replace in
     * the current restore point; each entry applied is fired as its event, naming its own file.
     */
    public RedoManager redoManager()
    {
        File filesDir = new File(receiver.getHomeDir(), "files");
        final String filesPath = filesDir.getPath();
        // The restore point name is taken once, at build time, so every later resolveBasePath call
        // uses the same folder.
        final String snapshotPath = new File(filesDir, restorePoint(filesDir)).getPath();
        return new RedoManager(new File(receiver.getHomeDir(), "redo-debug.log"))
        {
            public String resolvePath(String path)
            {
                return inFiles(new File(filesPath, path), path);
            }

            public String resolveBasePath(String path)
            {
                return inFiles(new File(snapshotPath, path), path);
            }

            private String inFiles(File f, String path)
            {
                try
                {
                    String base = new File(filesPath).getCanonicalPath();
                    String c = f.getCanonicalPath();
                    // Both paths are canonical, so ".." or links that lead outside "files" are
                    // rejected. For example, "../x" resolves to the home folder's x. Requiring the
                    // separator after the base keeps a sibling such as "files2" from matching.
                    if (!c.equals(base) && !c.startsWith(base + File.separator))
                        throw new IllegalArgumentException("Path outside of the files folder: " + path);
                }
                catch (IOException e)
                {
                    throw new IllegalArgumentException("Cannot resolve path: " + path, e);
                }
                // The path is returned as built, not in its canonical form.
                return f.getPath();
            }

            public void applied(String event, File file)
            {
                // fire ignores any event name it does not map, so such entries reach no listener.
                fire(event, file);
            }
        };
    }

    /**
     * The newest restore point folder if it is younger than the restore point interval, else a
     * new one named after the current time.
     */
    private String restorePoint(File filesDir)
    {
        // list returns null when "files" is missing, which leads to a new restore point.
        String[] names = filesDir.list();
        String latest = null;
        if (names != null)
        {
            // Zero-padded timestamp names sort in time order, so the last match after sorting is
            // the newest.
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++)
            {
                if (names[i].matches("\\d{4}(-\\d{2}){5}"))
                    latest = names[i];
            }
        }
        String now = DateUtil.format(new Date(), "yyyy-MM-dd-HH-mm-ss");
        // The 24L makes the product long, so large day counts do not overflow int; 7 days is
        // 604800000 ms.
        long interval = receiver.getRestorePointInterval() * 24L * 60L * 60L * 1000L;
        String oldest = DateUtil.format(new Date(System.currentTimeMillis() - interval), "yyyy-MM-dd-HH-mm-ss");
        // The newest folder is reused only if it is strictly newer than now minus the interval.
        // With an interval of 0, the cutoff is now, so each session normally gets a new folder.
        return latest != null && latest.compareTo(oldest) > 0 ? latest : now;
    }

    /** Gives each file stored in the restore point its CRC record, for the CRC check. */
    private void recordCrcs(File dir) throws IOException
    {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String name = files[i].getName();
            if (files[i].isDirectory())
                recordCrcs(files[i]);
            else if (!name.endsWith(".add") && !name.endsWith(".mov") && !name.endsWith(".hdr") && !name.endsWith(".att"))
            {
                ReplicatedFile rf = new ReplicatedFile(files[i], null);
                // Files that already have a CRC are left alone, so calling this after each redo
                // log only touches files that are new.
                if (rf.isValid() && !rf.hasCrc())
                {
                    rf.setCrc();
                    rf.save();
                }
            }
        }
    }

    private void fire(String type, Object data)
    {
        // One event object is shared by all listeners for this firing.
        ReplicationEvent e = new ReplicationEvent(this, data);
        for (Iterator i = listeners.iterator(); i.hasNext();)
        {
            ReplicationEventListener l = (ReplicationEventListener) i.next();
            if ("Message".equals(type))
                l.onMessage(e);
            else if ("Error".equals(type))
                l.onError(e);
            else if ("FileStart".equals(type))
                l.onFileStart(e);
            else if ("FileReceived".equals(type))
                l.onFileReceived(e);
            else if ("FileReceiving".equals(type))
                l.onFileReceiving(e);
            else if ("FileDeleted".equals(type))
                l.onFileDeleted(e);
            else if ("FileRetained".equals(type))
                l.onFileRetained(e);
            else if ("HeaderUpdated".equals(type))
                l.onHeaderUpdated(e);
            else if ("End".equals(type))
                l.onEnd(e);
        }
    }
}
