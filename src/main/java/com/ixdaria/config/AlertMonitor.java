/*
 * Runs an hourly license check as a scheduled task and raises alerts when the license fails.
 * doWork picks a License from the server config or the alert record and passes it to checkAlert.
 * checkAlert sets the license active or inactive, records a pending message in the AlertRecord,
 * disables or re-enables receivers through AppContext, and mails alerts through sendAlertEmail.
 * The email throttle flags and timestamps are static, so every instance and every direct caller of
 * checkAlert share them. doWork holds mailLock for its whole run.
 */
package com.ixdaria.config;

import java.net.Inet4Address;
import java.util.Calendar;
import java.util.Date;

public class AlertMonitor extends ScheduledTask
{
    /** Name of the thread that loaded this class. */
    private static String threadName = Thread.currentThread().getName();

    private boolean      enabled    = true;
    /**
     * Minute of the hour at which hasWork reports work. With 31, it is true from 10:31:00 to
     * 10:31:59 and again an hour later.
     */
    private int          alertMinute = 31;

    /**
     * Becomes true after the first incompatible-license email. Later emails for that fault wait
     * six hours from lastSentFirst.
     */
    private static boolean      sentFirst  = false;

    private static long         lastSentFirst  = 0L;

    /**
     * The same throttle for the UBS-not-allowed alert, kept apart so each fault has its own
     * six-hour window.
     */
    private static boolean      sentSecond  = false;

    private static long         lastSentSecond  = 0L;

    public AlertMonitor()
    {
        try
        {
            initialize();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean hasWork()
    {
        Calendar cal = Calendar.getInstance();
        int currentMinutes = cal.get(Calendar.MINUTE);
        // This stays true for the whole matching minute, so a caller polling more often than once
        // a minute sees it true several times.
        return (currentMinutes == alertMinute);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void doWork()
    {
        synchronized (mailLock)
        {
            License as = null;
            AppContext app = AppContext.getInstance();
            // Kept so both catch blocks can put the label back to its value from before the check.
            String oldLabel = AppContext.getAlertRecord().getLabel();
            try
            {
                // An empty user tries the server config's state first. A non-empty user, or a null
                // result, falls back to the alert record's current state.
                if ("".equals(AppContext.getAlertRecord().getUser()))
                {
                    as = AppContext.getServerConfig().getState();
                }
                
                String user = AppContext.getAlertRecord().getUser();
                
                if (as == null)
                {
                    as = AppContext.getAlertRecord().getCurrentState();
                }
                
                // checkAlert returns at once for an empty user, so with no user set no license
                // action is taken.
                checkAlert(as, user, true);
            }
            catch (LicenseException ae)
            {
                // This alert email is not subject to the six-hour throttle. If disabling receivers
                // fails, the failure is only logged.
                AppContext.getAlertRecord().setLabel(oldLabel);
                String msg = threadName + Messages.LICENSE_ALERT;
                app.getEventLog().error(msg, ae);
                sendAlertEmail(Messages.ALERT_SUBJECT, msg);
                AppContext.getAlertRecord().setPendingMessage(msg);
                try
                {
                    app.disableUnlicensedReceivers();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    app.getEventLog().error(msg, ae);
                }
            }
            catch (Exception e)
            {
                AppContext.getAlertRecord().setLabel(oldLabel);
                String msg = threadName + " Unknown Exception";
                app.getEventLog().error(msg, e);
            }
        }
    }

    /** Sends an alert email with the local IP address and host name appended. */
    public static final void sendAlertEmail(String header, String content)
    {
        try
        {
            String msg = content + "\n";
            msg = msg + "IP: " + getLocalIp() + "\n";
            msg = msg + "Host: " + getLocalHostName() + "\n\n";

            // The subject is the header followed directly by the Date text. The same subject plus
            // " E-mail sent. " is then logged.
            String subj = header + new Date().toString();
            Mailer.send(
                AppContext.getMailSettings().getServer(), 
                AppContext.getMailSettings().getSender(), 
                AppContext.getMailSettings().getRecipients(),
                subj, 
                msg);
            subj += " E-mail sent. ";
            AppContext.getInstance().getEventLog().log(subj);
        }
        catch (Exception e)
        {
            // Send failures are printed and logged but not rethrown, so callers carry on.
            e.printStackTrace();
            AppContext.getInstance().getEventLog().error("Error sending alert email !! ", (Throwable) e);
        }
    }

    private static final String getLocalIp()
    {
        // Any Throwable from the host lookup leaves the fallback text, as in getLocalHostName, so
        // building the mail body does not fail here.
        String ip = "No IP Found.";
        try
        {
            ip = Inet4Address.getLocalHost().getHostAddress();
        }
        catch (Throwable e)
        {
        }
        return ip;
    }

    private static final String getLocalHostName()
    {
        String host = "No Host Found.";
        try
        {
            host = Inet4Address.getLocalHost().getHostName();
        }
        catch (Throwable e)
        {
        }
        return host;
    }
    /**
     * Checks an License for consistency and takes action to ensure integrity.
     * 
     * @param status License to be checked.
     */
    public static void checkAlert(License status, String user, boolean sendEmail)
    {
        AppContext app = AppContext.getInstance();

        // An empty user means no state change, no pending message and no expiry check.
        if ("".equals(user))
            return;

        // The UBS test runs only when the license is headless compatible, so each call raises at
        // most one of the two alerts.
        if (!status.isHeadlessCompatible())
        {
            status.setActive(false);
            String msg = Messages.INCOMPATIBLE_LICENSE + " " + Messages.LICENSE_ALERT;

            AppContext.getAlertRecord().setPendingMessage(msg);

            app.disableUnlicensedReceivers();

            if (sendEmail)
            {
                if (!sentFirst)
                {
                    lastSentFirst = System.currentTimeMillis();
                    sendAlertEmail(Messages.ALERT_SUBJECT, msg);
                    sentFirst=true;
                }
                else if(System.currentTimeMillis()>=lastSentFirst + 6L *60L *60L* 1000L)
                {
                    lastSentFirst = System.currentTimeMillis();
                    sendAlertEmail(Messages.ALERT_SUBJECT, msg);                    
                }
            }
            Exception ae = new Exception(msg);
            app.getEventLog().error(threadName, ae);
        }
        else if (!status.isUbsAllowed())
        {
            status.setActive(false);
            String msg = Messages.UBS_NOT_ALLOWED + " " + Messages.LICENSE_ALERT;
            AppContext.getAlertRecord().setPendingMessage(msg);
            app.disableUnlicensedReceivers();
            if (sendEmail)
            {
                if (!sentSecond)
                {
                    lastSentSecond = System.currentTimeMillis();
                    sendAlertEmail(Messages.ALERT_SUBJECT, msg);
                    sentSecond=true;
                }
                else if(System.currentTimeMillis()>=lastSentSecond + 6L *60L *60L* 1000L)
                {
                    lastSentSecond = System.currentTimeMillis();
                    sendAlertEmail(Messages.ALERT_SUBJECT, msg);                    
                }
                
            }
            Exception ae = new Exception(msg);
            app.getEventLog().error(threadName, ae);
        }
        else
        {
            // No faults, make it active.
            status.setActive(true);
        }

        // Have to test now if clearing pending is necessary as isActive may be changed above.
        if (AppContext.getAlertRecord().isPending() && status.isActive())
        {
            // Clearing happens only when the alert is pending and the license is active, so an
            // inactive license keeps its message and its receivers stay disabled.
            AppContext.getAlertRecord().clearPending();
            app.enableAllReceivers();
        }

        try
        {
            // Expiry is checked after the clear. An expired license that passed the tests above
            // first has all receivers enabled, then unlicensed ones disabled again with a new
            // pending message.
            status.checkExpiry();
        }
        catch (LicenseException ae)
        {
            status.setActive(false);
            String msg = Messages.LICENSE_EXPIRED + " " + Messages.LICENSE_EXPIRED_DETAIL;
            app.disableUnlicensedReceivers();
            AppContext.getAlertRecord().setPendingMessage(msg);
        }
    }

    private void initialize()
    {
    }
}
