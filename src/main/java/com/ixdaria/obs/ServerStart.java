package com.ixdaria.obs;

import java.io.File;

import org.apache.catalina.startup.Tomcat;

/**
 * Starts the embedded Tomcat that serves the backup server (/obs) and the replication
 * receiver (/rps). Its base directory (catalina.base) holds conf/ and webapps/.
 * Settings: -Dserver.base (default "server") and -Dserver.port (default 8080).
 */
public class ServerStart
{
    public static void main(String[] args) throws Exception
    {
        File base = new File(System.getProperty("server.base", "server")).getAbsoluteFile();
        start(base, Integer.getInteger("server.port", 8080)).getServer().await();
    }

    public static Tomcat start(File base, int port) throws Exception
    {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getHost().setAppBase(new File(base, "webapps").getPath());
        tomcat.addWebapp("/obs", new File(base, "webapps/obs").getPath());
        tomcat.addWebapp("/rps", new File(base, "webapps/rps").getPath());
        tomcat.start();
        return tomcat;
    }
}
