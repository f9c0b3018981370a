/*
 * Stand-in for the licence server (the host that registers licence keys and returns signed
 * licence data), which is not had here. It refuses every request, so no licence passes.
 */
package com.ixdaria.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LicenseServerStub
{
    private HttpServer server;

    /** Listens on the loopback address at the port (0: any free port). */
    public LicenseServerStub(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws IOException
            {
                InputStream in = ex.getRequestBody();
                while (in.read() != -1)
                    ;
                byte[] reply = "Registration refused by the license server stand-in".getBytes("UTF-8");
                ex.sendResponseHeaders(403, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        LicenseServerStub stub = new LicenseServerStub(Integer.parseInt(args[0]));
        System.out.println("License server stand-in on 127.0.0.1:" + stub.getPort());
    }
}
