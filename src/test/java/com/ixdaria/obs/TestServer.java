package com.ixdaria.obs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.apache.catalina.startup.Tomcat;

/** Starts the server (ServerStart) on a free loopback port against a fresh copy of server/. */
public class TestServer implements AutoCloseable
{
    public final File base;
    public int port;
    private Tomcat tomcat;

    public TestServer() throws Exception
    {
        base = Files.createTempDirectory("obs-server").toFile();
        Path src = new File("server").toPath();
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = base.toPath().resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        start();
    }

    private void start() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        tomcat = ServerStart.start(base, port);
        // host.name carries the port the report tasks fetch this server's own pages from
        AppContext.getServerConfig().set("host.name", "localhost:" + port);
        AppContext.getServerConfig().save();
    }

    /** Stops the server and starts it on the same base again (on another port), its services read anew */
    public void restart() throws Exception
    {
        close();
        start();
        AppContext.reset();
    }

    public String url(String path)
    {
        return "http://localhost:" + port + path;
    }

    /** GET (body == null) or POST of a form body; returns the status code and the reply text. */
    public String[] request(String path, String body, String cookie) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(buf);
            in.close();
        }
        String setCookie = c.getHeaderField("Set-Cookie");
        return new String[] { String.valueOf(code), buf.toString("UTF-8"), setCookie == null ? cookie : setCookie.split(";")[0] };
    }

    public void close() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
    }
}
