// Stand-in for the commercial SCP client com.jscape.inet.scp.Scp: the members the project calls,
// handed on to the open-source SSH library com.github.mwiede:jsch.
package com.jscape.inet.scp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Scp
{
    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private Session session;
    private Channel channel;

    public Scp(String host, int port, String user, String password)
    {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public void connect() throws IOException
    {
        try
        {
            session = new JSch().getSession(user, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
        }
        catch (JSchException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public boolean isConnected()
    {
        return session != null && session.isConnected();
    }

    /**
     * Stops a running upload by closing its channel.
     */
    public void interrupt()
    {
        if (channel != null)
            channel.disconnect();
    }

    /**
     * Copies size bytes from in to remoteDir/remoteFile with the scp sink protocol.
     */
    public void upload(InputStream in, long size, String remoteDir, String remoteFile) throws IOException
    {
        try
        {
            ChannelExec exec = (ChannelExec) session.openChannel("exec");
            channel = exec;
            exec.setCommand("scp -t '" + remoteDir + "/" + remoteFile + "'");
            OutputStream out = exec.getOutputStream();
            InputStream ack = exec.getInputStream();
            exec.connect();
            checkAck(ack);
            out.write(("C0644 " + size + " " + remoteFile + "\n").getBytes("UTF-8"));
            out.flush();
            checkAck(ack);
            byte[] buffer = new byte[65536];
            long left = size;
            while (left > 0)
            {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0)
                    throw new IOException("Unexpected end of input, " + left + " bytes left");
                out.write(buffer, 0, n);
                left -= n;
            }
            out.write(0);
            out.flush();
            checkAck(ack);
            out.close();
        }
        catch (JSchException e)
        {
            throw new IOException(e.getMessage(), e);
        }
        finally
        {
            if (channel != null)
                channel.disconnect();
            channel = null;
        }
    }

    public void disconnect()
    {
        if (session != null)
            session.disconnect();
        session = null;
    }

    private static void checkAck(InputStream in) throws IOException
    {
        int b = in.read();
        if (b == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c > 0 && c != '\n'; c = in.read())
            sb.append((char) c);
        throw new IOException(b < 0 ? "scp: connection closed" : "scp: " + sb);
    }
}
