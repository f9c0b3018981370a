package com.ixdaria.exchange;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Plays the browser's part for the restore applet: its code base is the server's URL and its
 * parameters come from the command line.
 * Usage: RestorerHost serverUrl loginName password [language [productName [deleteDisable]]]
 */
public class RestorerHost implements AppletStub
{
    private URL codeBase;
    private Map params = new HashMap();

    public RestorerHost(URL codeBase, String login, String password, String language, String product, String deleteDisable)
    {
        this.codeBase = codeBase;
        // The page hands the login name over encoded, as the applet decodes it.
        params.put("LOGIN_NAME", StringBytes.encode(login.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        params.put("PASSWORD", password);
        params.put("LANGUAGE", language);
        params.put("PRODUCT_NAME", product);
        params.put("DELETE_DISABLE", deleteDisable);
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return codeBase;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int width, int height)
    {
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 3)
        {
            System.err.println("usage: RestorerHost serverUrl loginName password [language [productName [deleteDisable]]]");
            System.exit(2);
        }
        RestorerHost host = new RestorerHost(new URL(args[0]), args[1], args[2], args.length > 3 ? args[3] : "en",
            args.length > 4 ? args[4] : "obm", args.length > 5 ? args[5] : "false");
        restorer applet = new restorer();
        applet.setStub(host);
        JFrame frame = new JFrame("Restore");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(300, 120);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
