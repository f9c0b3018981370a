/*
 * Binds the socket in the constructor, so bind failures reach the caller. run then accepts
 * connections until close shuts the socket, attaching each connection's ReplicationSession to the
 * shared log before starting it. As a daemon thread it does not keep the JVM running.
 */
package com.ixdaria.afc.net.rps;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.ixdaria.config.ReplicationLog;

/**
 * Listens on a receiver's address and port and runs a replication session for each replicating
 * server that connects; the replication log records the events of each session.
 */
public class ReceiverService extends Thread
{
    private Receiver receiver;
    private ReplicationLog log;
    private ServerSocket serverSocket;

    public ReceiverService(Receiver receiver, ReplicationLog log) throws IOException
    {
        super("[ReceiverService][" + receiver.getName() + "]");
        this.receiver = receiver;
        this.log = log;
        serverSocket = new ServerSocket();
        try
        {
            // Set before bind, where it takes effect; it lets a restarted service rebind a
            // lingering port.
            serverSocket.setReuseAddress(true);
            String host = receiver.getIp();
            // An empty ip binds the wildcard address, on every local interface.
            serverSocket.bind(host.length() == 0 ? new InetSocketAddress(receiver.getPort())
                : new InetSocketAddress(host, receiver.getPort()));
        }
        catch (IOException e)
        {
            serverSocket.close();
            throw e;
        }
        setDaemon(true);
    }

    public Receiver getReceiver()
    {
        return receiver;
    }

    public void run()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                Socket socket = serverSocket.accept();
                ReplicationSession session = new ReplicationSession(socket, receiver);
                log.attachListener(session);
                session.start();
            }
            catch (IOException e)
            {
                // close makes the blocked accept throw; that is the normal exit, so only failures
                // on an open socket are printed.
                if (!serverSocket.isClosed())
                    e.printStackTrace();
            }
        }
    }

    public void close()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
        }
    }
}
