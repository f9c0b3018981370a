package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

/**
 * The client's UI globals: the default font and its listeners, date and time patterns, the main
 * window (none in the applet) and the native helpers the screens open.
 */
public class AppFonts
{
    public static Font defaultFont = FontManager.getDialogFont();

    /** Notified (onStart) when the fonts change. */
    public static final ListenerRegistry fontListeners = new ListenerRegistry();

    /** Set once the LAN Manager authentication level was changed in this run. */
    public static boolean authLevelChanged = false;

    public static final FontSettings current = new FontSettings();
    public static final MainWindow mainWindow = new MainWindow();
    public static final MainWindow mainController = mainWindow;

    /**
     * The font settings in force; apply() puts them into the look and feel and tells the listeners.
     */
    public static class FontSettings
    {
        public void apply()
        {
            FontManager.setDialogFont(defaultFont);
            fontListeners.fireStart();
        }
    }

    /**
     * The client's main window, if it has one (the applet has none).
     */
    public static class MainWindow
    {
        public Component window = null;

        public void relayout()
        {
            if (window != null)
            {
                window.invalidate();
                window.validate();
                window.repaint();
            }
        }

        public void refresh()
        {
            relayout();
        }
    }

    public static Font getDefault()
    {
        return defaultFont;
    }

    public static String getDatePattern()
    {
        return "yyyy-MM-dd";
    }

    public static String getDateTimePattern()
    {
        return "yyyy-MM-dd HH:mm:ss";
    }

    public static String getDateFormat()
    {
        return getDatePattern();
    }

    public static String getTimeFormat()
    {
        return "HH:mm:ss";
    }

    public static String getWarningText()
    {
        return UiResources.resources.getString("WARNING");
    }

    /**
     * Folder for files the client keeps between runs (e.g. ad images).
     */
    public static File getCacheDir()
    {
        ObcSession session = ServerContext.getServerInfo();
        return session == null ? new File(System.getProperty("java.io.tmpdir")) : new File(session.getTempDir(), "cache");
    }

    /**
     * The session's native bridge, or null where the native library is absent.
     */
    public static NativeBridge getNativeBridge()
    {
        ObcSession session = ServerContext.getServerInfo();
        return session == null ? null : session.getFileSystem();
    }

    /**
     * Opens the MAPI manager for the Exchange server or version.
     */
    public static MapiMessageBackupManager openMapiManager(String version) throws Exception
    {
        return ExchangeServerLocator.locate(ServerContext.getServerInfo(), version, ObcSession.monitor);
    }

    public static MapiMessageBackupManager createManager(String serverName) throws Exception
    {
        return openMapiManager(serverName);
    }
}
