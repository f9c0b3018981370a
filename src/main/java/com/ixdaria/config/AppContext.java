/*
 * Owns the replication receiver's process-wide state: a lazily built single instance, static
 * settings, licence, alert record, event log and scheduler, and the list of receivers with their
 * listening services. getInstance builds the instance, then loads receivers from rpsRecvFile and
 * the licence and alert record from rpsLicenseFile. start must follow before logs, scheduler,
 * alert monitor and services exist, and stop tears them down again. Receivers added before start
 * get their service when start runs, those added while it runs start at once. Receivers are saved
 * through a temporary file, while the licence file is written in place.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.afc.net.rps.ReceiverService;
import com.ixdaria.afc.net.rps.ReplicationReceiver;

/**
 * The registry of the replication receiver (/rps): its settings, licence, alert record, event log,
 * receivers and scheduled tasks. ConfigStore, ConfigRegistry, ServiceRegistry, ServerContext and
 * ReplicationManager are this class under the other names its callers use.
 */
public class AppContext implements ConfigPaths
{
    /** The licence ("brand") settings: licensee, key, contact; kept in rpsLicense.xml. */
    public static ServerConfig brandSettings = new ServerConfig();

    /**
     * The single instance, set on the first getInstance call and created as a ReceiverManager, a
     * subtype of this class.
     */
    private static AppContext instance;

    /**
     * Null until the first getInstance call, which is why getSettings goes through getInstance
     * before returning it.
     */
    private static ServerSettings settings;

    private static AlertRecord alertRecord = new AlertRecord();

    private static EventLog eventLog = new EventLog();

    /** The receivers, kept in conf/rpsRecv.xml. */
    private ArrayList receivers = new ArrayList();

    private boolean receiversDisabled = false;

    private static FileStore fileStore = new FileStore();

    /**
     * Created by start, so getScheduler returns null before the first start; each start replaces
     * it.
     */
    private static TaskScheduler scheduler;

    /**
     * Set by start and cleared by stop; startService and stop use it to tell whether the context
     * runs.
     */
    private LogManager logManager;

    private AlertMonitor alertMonitor;

    /** The listening services of the receivers, by receiver name, while the context runs. */
    private HashMap services = new HashMap();

    public static synchronized AppContext getInstance()
    {
        if (instance == null)
        {
            // The whole method holds the class lock, so a second caller waits until the instance,
            // settings, receivers and licence are all loaded.
            instance = new com.ixdaria.ars.ReceiverManager();
            settings = new ServerSettings(rpsXmlFile);
            // Receivers load before the licence settings; an I/O or XML read failure in either is
            // logged rather than thrown.
            instance.loadReceivers();
            instance.loadLicenseSettings();
        }
        return instance;
    }

    /**
     * Starts what runs by itself with the /rps context: the system, traffic and replication logs,
     * the scheduled tasks, the licence alert monitor (its licence check also runs once now, so an
     * unlicensed receiver refuses from the first session) and the receivers' listening services.
     */
    public synchronized void start(ServletContext servletContext)
    {
        // The log manager comes first and is attached to the event log, so the later steps run
        // with logs already in place.
        logManager = new LogManager(servletContext, this);
        logManager.startThreads();
        eventLog.setLogManager(logManager);
        scheduler = new TaskScheduler();
        scheduler.start();
        alertMonitor = new AlertMonitor();
        alertMonitor.doWork();
        new Thread(alertMonitor, "[Thread][Job][AlertMonitor]").start();
        // Iterates a copy of the receivers; since logManager is now set, startService opens a
        // service for each enabled one.
        for (Iterator i = getReceivers().iterator(); i.hasNext();)
            startService((Receiver) i.next());
        eventLog.log("[start] Replication server started");
    }

    public synchronized void stop()
    {
        // A null log manager means start never ran or stop already did, so a repeated stop returns
        // here.
        if (logManager == null)
            return;
        // Services close first, while the replication log they were given is still open.
        for (Iterator i = services.values().iterator(); i.hasNext();)
            ((ReceiverService) i.next()).close();
        services.clear();
        alertMonitor.stop();
        scheduler.stop();
        // Logged while the event log is still attached to the log manager; the detach and close
        // follow.
        eventLog.log("[stop] Replication server stopped");
        eventLog.setLogManager(null);
        logManager.close();
        logManager = null;
    }

    /** Listens for replication to an enabled receiver while the context runs. */
    private void startService(Receiver r)
    {
        // Does nothing before start, after stop, or for a disabled receiver; a later start covers
        // receivers skipped for the first reason.
        if (logManager == null || !r.isEnabled())
            return;
        try
        {
            ReceiverService service = new ReceiverService(r, logManager.getReplicationLog());
            // Kept by receiver name so that removeReceiver and stop can find and close it.
            services.put(r.getName(), service);
            service.start();
        }
        catch (IOException e)
        {
            // A listening failure is only logged; the receiver stays in the list and the remaining
            // receivers still start.
            eventLog.error("Receiver '" + r.getName() + "' cannot listen on " + r.getIp() + ":" + r.getPort(), e);
        }
    }

    /** The logs while the context runs, else null. */
    public LogManager getLogManager()
    {
        return logManager;
    }

    public static TaskScheduler getScheduler()
    {
        return scheduler;
    }

    public static FileStore getFileStore()
    {
        return fileStore;
    }

    public EventLog getEventLog()
    {
        return eventLog;
    }

    public static EventLog getLogger()
    {
        return eventLog;
    }

    public static ServerSettings getSettings()
    {
        getInstance();
        return settings;
    }

    public static ServerSettings getServerSettings()
    {
        return getSettings();
    }

    public static ServerSettings getMailSettings()
    {
        return getSettings();
    }

    public static AlertRecord getAlertRecord()
    {
        return alertRecord;
    }

    public static ServerConfig getServerConfig()
    {
        return brandSettings;
    }

    public static ServerConfig getBrandSettings()
    {
        return brandSettings;
    }

    public static ServerConfig getSystemConfig()
    {
        return brandSettings;
    }

    /** Where diagnostic files are written: the system home. */
    public static File getOutputDir()
    {
        return new File(getSettings().getSystemHome());
    }

    /**
     * Reads conf/rpsLicense.xml: the licence settings as attributes of its root element and the
     * alert record as its child.
     */
    private void loadLicenseSettings()
    {
        if (!rpsLicenseFile.exists())
            return;
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // With this parser feature on, a licence file holding a DOCTYPE declaration fails to
            // parse; a parser lacking the feature throws here instead, and either way the catch
            // below logs it and the file is not read.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = f.newDocumentBuilder().parse(rpsLicenseFile).getDocumentElement();
            // DOM getAttribute returns an empty string for a missing attribute, so absent
            // attributes set empty values rather than null.
            brandSettings.setNameAndKind(root.getAttribute("licensee-name"), root.getAttribute("license-key"));
            brandSettings.setCompanyName(root.getAttribute("company"));
            brandSettings.setContactName(root.getAttribute("contact-name"));
            brandSettings.setContactEmail(root.getAttribute("contact-email"));
            brandSettings.setContactPhone(root.getAttribute("contact-phone"));
            brandSettings.setHost(root.getAttribute("server-host"));
            brandSettings.setPort(root.getAttribute("server-port"));
            // Every child node of the root, text nodes included, is passed to the alert record in
            // document order.
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
                alertRecord.loadFromXml(n);
        }
        catch (Exception e)
        {
            // Values already applied to brandSettings before a failure stay in place.
            eventLog.error("Cannot read " + rpsLicenseFile, e);
        }
    }

    /** Writes the licence settings and the alert record to conf/rpsLicense.xml. */
    public static synchronized void saveLicenseSettings() throws IOException
    {
        // The licence file is overwritten in place, unlike the receivers file, which goes through
        // a temporary file.
        rpsLicenseFile.getParentFile().mkdirs();
        java.io.Writer w = new java.io.OutputStreamWriter(new FileOutputStream(rpsLicenseFile), "UTF-8");
        try
        {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rps-license");
            // The attribute names are the ones loadLicenseSettings reads, so a saved file loads
            // back into the same fields.
            w.write(formatAttribute("licensee-name", brandSettings.getName()));
            w.write(formatAttribute("license-key", brandSettings.getKind()));
            w.write(formatAttribute("company", brandSettings.getCompanyName()));
            w.write(formatAttribute("contact-name", brandSettings.getContactName()));
            w.write(formatAttribute("contact-email", brandSettings.getContactEmail()));
            w.write(formatAttribute("contact-phone", brandSettings.getContactPhone()));
            w.write(formatAttribute("server-host", brandSettings.getHost()));
            w.write(formatAttribute("server-port", brandSettings.getPort()));
            w.write(">");
            alertRecord.writeXml(w);
            w.write("</rps-license>\n");
        }
        finally
        {
            w.close();
        }
    }

    /** An XML attribute ' name="value"' with the value escaped. */
    public static String formatAttribute(String name, String value)
    {
        // Example: formatAttribute("company", null) gives company="" with a leading space, so
        // attributes can be appended one after another to the open tag.
        return " " + name + "=\"" + StringUtil.escapeXml(value == null ? "" : value) + "\"";
    }

    /** Called when the licence check fails: receivers stop accepting replication. */
    public void disableUnlicensedReceivers()
    {
        // Only sets the flag read by isReceiversDisabled; the services map is left as it is.
        receiversDisabled = true;
    }

    /** Called when a licence fault clears. */
    public void enableAllReceivers()
    {
        receiversDisabled = false;
    }

    public boolean isReceiversDisabled()
    {
        return receiversDisabled;
    }

    public synchronized Collection getReceivers()
    {
        // A copy, so callers can iterate while receivers are added or removed; the Receiver
        // objects themselves are shared.
        return new ArrayList(receivers);
    }

    public synchronized Receiver getReceiver(String name)
    {
        for (Iterator i = receivers.iterator(); i.hasNext();)
        {
            Receiver r = (Receiver) i.next();
            // The first receiver with an equal name wins; null when none matches.
            if (r.getName().equals(name))
                return r;
        }
        return null;
    }

    public synchronized void addReceiver(Receiver r)
    {
        receivers.add(r);
        startService(r);
    }

    public synchronized void removeReceiver(String name)
    {
        // The service is looked up by name on its own, so it is closed even when the list holds no
        // receiver of that name.
        receivers.remove(getReceiver(name));
        ReceiverService service = (ReceiverService) services.remove(name);
        if (service != null)
            service.close();
    }

    private synchronized void loadReceivers()
    {
        Properties p = new Properties();
        if (rpsRecvFile.exists())
        {
            try
            {
                InputStream in = new FileInputStream(rpsRecvFile);
                try
                {
                    p.loadFromXML(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                eventLog.error("Cannot read " + rpsRecvFile, e);
            }
        }
        // Reads recv.0., recv.1. and so on, stopping at the first index without a name: with
        // recv.0, recv.1 and recv.3 present, only the first two load. A missing file leaves p
        // empty and no receiver loads.
        for (int i = 0; p.getProperty("recv." + i + ".name") != null; i++)
        {
            String k = "recv." + i + ".";
            // Defaults are empty strings, port 0, restore-point interval 1 and retention 7 days;
            // enabled only for the exact text true. A non-numeric number throws
            // NumberFormatException, which is not caught here.
            receivers.add(new ReplicationReceiver(p.getProperty(k + "name"), p.getProperty(k + "password", ""),
                p.getProperty(k + "alias", ""), p.getProperty(k + "home", ""), p.getProperty(k + "host", ""),
                Integer.parseInt(p.getProperty(k + "port", "0")), "true".equals(p.getProperty(k + "enabled")),
                Integer.parseInt(p.getProperty(k + "restore-point-interval", "1")),
                Integer.parseInt(p.getProperty(k + "retention-days", "7"))));
        }
    }

    /** Writes the receivers to conf/rpsRecv.xml through a temporary file. */
    public synchronized void saveSettings() throws IOException
    {
        Properties p = new Properties();
        // Indexes are renumbered from 0 in list order, giving loadReceivers the unbroken sequence
        // it stops on; after removing the receiver at index 1 of three, the last one is saved as
        // recv.1.
        for (int i = 0; i < receivers.size(); i++)
        {
            Receiver r = (Receiver) receivers.get(i);
            String k = "recv." + i + ".";
            p.setProperty(k + "name", r.getName());
            p.setProperty(k + "password", r.getPassword());
            p.setProperty(k + "alias", r.getAlias());
            p.setProperty(k + "home", r.getHomeDir());
            p.setProperty(k + "host", r.getIp());
            p.setProperty(k + "port", String.valueOf(r.getPort()));
            p.setProperty(k + "enabled", String.valueOf(r.isEnabled()));
            p.setProperty(k + "restore-point-interval", String.valueOf(r.getRestorePointInterval()));
            p.setProperty(k + "retention-days", String.valueOf(r.getRetentionDays()));
        }
        rpsRecvTmpFile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(rpsRecvTmpFile);
        try
        {
            p.storeToXML(out, null, "UTF-8");
        }
        finally
        {
            out.close();
        }
        // File.renameTo can fail on some platforms when the target exists, so the old file is
        // deleted first; a failed rename is reported as an IOException.
        rpsRecvFile.delete();
        if (!rpsRecvTmpFile.renameTo(rpsRecvFile))
            throw new IOException("Cannot rename " + rpsRecvTmpFile + " to " + rpsRecvFile);
    }
}
