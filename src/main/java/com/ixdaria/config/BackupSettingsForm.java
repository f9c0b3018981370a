package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Presents a data transfer object to hold backup settings.
 */
public class BackupSettingsForm
    extends ActionForm
{
    private String name;
    private String description;
    private boolean enabled;
    private boolean running;
    private boolean secure;
    private int maxConnections;
    private int bufferSize;
    private boolean compression;
    private byte mode;
    private ArrayList ipFilters;
    private String bindAddress;
    private int port;
    private int threadCount;
    private String logDir;
    private String logFile;
    private boolean restarted;
    private String dataDir;
    private String tempDir;
    private String sslProtocol;
    private String keystoreFile;
    private String keystorePassword;
    private long timeoutMillis;
    private BackupSettingsBean config = new BackupSettingsBean();

    private int pageIndex = 0;
    private boolean searched = false;
    private boolean showAll = true;
    /**
     * Elements must be SortableEntry instances, because reset casts each one.
     */
    private Collection selectedItems = new ArrayList(1);
    // Layout properties
    private boolean showHeader = true;
    private boolean showFooter = true;
    private boolean allowEdit = true;
    private boolean allowDelete = true;

    /**
     * Default constructor.
     */
    public BackupSettingsForm()
    {
        // Each argument is stored in the field assigned at the same position in the constructor
        // body. For example, 8 becomes maxConnections, 262144 (256 × 1024) becomes bufferSize,
        // 8444 becomes port, and 300000L becomes timeoutMillis (5 minutes).
        this("", "", true, true, 8,
            262144, true, (byte)0, new ArrayList(10), "0.0.0.0", 8444,
            4, "", "", "", "", "",
            "keystore", "changeit", 300000L);
    }

    /**
     * Custom constructor.
     */
    public BackupSettingsForm(String name, String description, boolean logging, boolean compressed,
        int secured, int clientConnections, boolean status, byte bufferSize,
        ArrayList ipFilters, String bindAddress, int port, int threadCount, String logDir,
        String logFile, String dataDir, String tempDir,
        String sslProtocol, String keystore, String keystorePassword, long serverTimeout)
    {
        this.name = name;
        this.description = description;
        this.enabled = logging;
        this.secure = compressed;
        this.maxConnections = secured;
        this.bufferSize = clientConnections;
        this.compression = status;
        this.mode = bufferSize;
        this.ipFilters = ipFilters;
        this.bindAddress = bindAddress;
        this.port = port;
        this.threadCount = threadCount;
        this.logDir = logDir;
        this.logFile = logFile;
        this.dataDir = dataDir;
        this.tempDir = tempDir;
        this.sslProtocol = sslProtocol;
        this.keystoreFile = keystore;
        this.keystorePassword = keystorePassword;
        this.timeoutMillis = serverTimeout;
    }

    /**
     * Sets the running status of the backup.
     *
     * @param flag the running status (<code>true</code> to enable; <code>false</code> otherwise).
     */
    public final void setRunning(boolean flag)
    {
        this.running = flag;
    }

    /**
     * Sets the status indicating if the backup has been restarted.
     *
     * @param flag the restarted status (<code>true</code> to enable; <code>false</code> otherwise).
     */
    public final void setRestarted(boolean flag)
    {
        this.restarted = flag;
    }

    /**
     * Sets the visibility of the list header in the target page.
     * @param visible <code>true</code> to show the header; <code>false</code> otherwise.
     */
    public final void setShowHeader(boolean visible)
    {
        this.showHeader = visible;
    }

    /**
     * Sets the visibility of the list footer in the target page.
     * @param visible <code>true</code> to show the footer; <code>false</code> otherwise.
     */
    public final void setShowFooter(boolean visible)
    {
        this.showFooter = visible;
    }

    /**
     * Sets the enabled status of edit functionality (edit checkbox) in the target page.
     * @param enabled <code>true</code> to enable it; <code>false</code> otherwise.
     */
    public final void setAllowEdit(boolean enabled)
    {
        this.allowEdit = enabled;
    }

    /**
     * Sets the enabled status of delete functionality (delete checkbox) in the target page.
     * @param enabled <code>true</code> to enable it; <code>false</code> otherwise.
     */
    public final void setAllowDelete(boolean enabled)
    {
        this.allowDelete = enabled;
    }

    /**
     * Resets transient properties.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Struts calls reset before populating the form from a request. An unchecked checkbox
        // sends no parameter, so these flags start false and only become true when a request
        // submits them. The true field defaults apply only until the first reset.
        setRunning(false);
        setRestarted(false);
        setShowHeader(false);
        setShowFooter(false);
        setAllowEdit(false);
        setAllowDelete(false);

        // Clears the selection on every entry so that entries not resubmitted read as unselected.
        for (SortableEntry se : (Collection<SortableEntry>)selectedItems)
        {
            se.setSelected(false);
        }
    }
}
