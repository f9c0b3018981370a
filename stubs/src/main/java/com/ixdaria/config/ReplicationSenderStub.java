/*
 * Stand-in for the replicating server (the backup server that sends its data to a replication
 * receiver), which is not had here. It logs on to a receiver and sends redo logs written with
 * the receiver's own redo entry classes: the files of a folder (create, write, close) and
 * deletions.
 */
package com.ixdaria.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

public class ReplicationSenderStub
{
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private static long sequence = 0;

    public ReplicationSenderStub(String host, int port) throws IOException
    {
        socket = new Socket(host, port);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** Null when the receiver accepts the logon, else its reason. */
    public String logon(String loginName, String password) throws IOException
    {
        out.writeUTF(loginName);
        out.writeUTF(password);
        out.flush();
        return in.readByte() == 0 ? null : in.readUTF();
    }

    /** Sends the files below the folder under their relative paths; true when replayed. */
    public boolean sendFiles(File folder) throws IOException
    {
        return send(redoLog(folder, null));
    }

    /** Sends the deletion of a file by its relative path; true when replayed. */
    public boolean sendDelete(String path) throws IOException
    {
        return send(redoLog(null, path));
    }

    /**
     * Writes a redo log as the replicating server does: the files below the folder (create, write,
     * close) under their relative paths, or else the deletion of a relative path.
     */
    public static File redoLog(File folder, String deleted) throws IOException
    {
        File log = File.createTempFile("redo", ".log");
        LogDataStream ds = new LogDataStream(log, "rw", false);
        try
        {
            ds.write(new byte[16], 0, 16);
            if (folder != null)
                writeFiles(ds, folder, "");
            else
                new DeleteFileEntry(++sequence, System.currentTimeMillis(), deleted).writeTo(ds);
        }
        finally
        {
            ds.close();
        }
        return log;
    }

    private static void writeFiles(LogDataStream ds, File dir, String prefix) throws IOException
    {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String path = prefix + files[i].getName();
            if (files[i].isDirectory())
            {
                writeFiles(ds, files[i], path + File.separator);
                continue;
            }
            byte[] data = Files.readAllBytes(files[i].toPath());
            long now = System.currentTimeMillis();
            new CreateFileEntry(++sequence, now, path, false).writeTo(ds);
            new WriteBytesEntry(++sequence, now, path, data, 0, data.length, (byte) 0).writeTo(ds);
            new CloseFileEntry(++sequence, now, path, files[i].lastModified(), (byte) 0, data.length).writeTo(ds);
        }
    }

    private boolean send(File log) throws IOException
    {
        out.writeLong(log.length());
        FileInputStream fin = new FileInputStream(log);
        try
        {
            byte[] b = new byte[65536];
            int n;
            while ((n = fin.read(b)) != -1)
                out.write(b, 0, n);
        }
        finally
        {
            fin.close();
        }
        out.flush();
        log.delete();
        return in.readByte() == 0;
    }

    /** Ends the session. */
    public void close() throws IOException
    {
        out.writeLong(-1);
        out.flush();
        socket.close();
    }

    /** host port loginName password folder */
    public static void main(String[] args) throws IOException
    {
        ReplicationSenderStub sender = new ReplicationSenderStub(args[0], Integer.parseInt(args[1]));
        String refused = sender.logon(args[2], args[3]);
        if (refused != null)
        {
            System.out.println("Refused: " + refused);
            return;
        }
        System.out.println("Replayed: " + sender.sendFiles(new File(args[4])));
        sender.close();
    }
}
