/*
 * Serves a Struts API request that returns an XML billing report of user accounts and their
 * storage figures for one month. execute opens a UTF-8 writer on the response and hands it to
 * writeUsers, which runs the request, YearMonth, subscription and owner checks before reading any
 * user. It then walks each login name from getLoginNames(false), drops users outside the requested
 * Owner, and appends one User element per account, plus extra group entries, through appendUser.
 * The whole document is built in a StringBuffer and written in one call, so an exception raised
 * before that write leaves only the err element from execute in the response.
 */
package com.ixdaria.obs.api.support.bill;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.LicenseKeyException;
import com.ixdaria.obs.LicenseSettings;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UsageCounters;
import com.ixdaria.obs.UsageSnapshot;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.user.bean.ShowUserStorageStatForm;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that writes the response body itself and returns a null forward.
 */
public class getBillingInfo extends ApiStructsAction
{

    /** Constant for line separator */
    private final static String lineSeparator = System.getProperty("line.separator");

    @Override
    @SneakyThrows
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    {
        response.setContentType("text/xml");
        Writer out = null;
        String owner = request.getParameter("Owner");
        try
        {
            // The writer is created before any check runs, so the catch block below has somewhere
            // to report validation failures from writeUsers, such as an expired subscription.
            out = new OutputStreamWriter(response.getOutputStream(), "UTF8");

            writeUsers(request, out, owner);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            ServerContext.getLogger().logError("[Api][getBillingInfo]", e, "", "");
            // The exception message is inserted as given; MessageFormat renders a null message as
            // the text null.
            out.write(MessageFormat.format("<err>{0}</err>", e.getMessage()));
        }
        finally
        {
            if (out != null)
            {
                // Closing the writer flushes its buffered characters to the response stream, so
                // the XML or error text is sent.
                out.close();
            }
        }
        // A null ActionForward tells Struts the response is already complete, so no view is
        // forwarded to.
        return null;
    }

    @SneakyThrows
    private void writeUsers(HttpServletRequest request, Writer out, String owner)
    {
        // All checks run before the user list is read, and a failing check throws, ending the
        // method with nothing written to out.
        checkRequest(request);

        String sYearMonth = request.getParameter("YearMonth");

        checkParameter("YearMonth", sYearMonth);

        //check the license key and expiry date
        checkSubscription(ServerContext.getUsageCounters(), ServerContext.getLicenseSettings());        
        
        checkOwner(owner);

        AccessControl acl = ServerContext.getAccessControl();
        UserManager uMgr = ServerContext.getUserManager();
        
        Collection userIds = uMgr.getLoginNames(false);

        // Quota plans are loaded once and passed to every appendUser call, where getQuota resolves
        // each profile's quota against them.
        Collection quotaPlans = ServerContext.getQuotaPlanStore().getQuotaPlans();
        
        StringBuffer sb = new StringBuffer("");
        sb.append("<Users>").append(lineSeparator);

        Iterator it = userIds.iterator();
        while (it.hasNext())
        {
            String loginName = (String) it.next();

            UserProfile profile = uMgr.getUser(loginName, "");
            
            // skip users not belonging to the requested owner
            if (owner != null  &&
                ("".equals(owner) && (!owner.equals(profile.getOwner()) && (acl.findAccount(owner, false) == null || !"admin".equals(acl.findAccount(owner, false).getRole()))) ||
                !"".equals(owner) && !owner.equals(profile.getOwner())))
            {
                // A non-empty Owner keeps only profiles whose owner equals it: Owner=resellerA
                // drops a user owned by resellerB. An empty Owner drops users with a non-empty
                // owner unless findAccount for the empty name returns an account with role admin.
                // With no Owner parameter, every user is listed.
                continue;
            }

            ShowUserStorageStatForm form = new ShowUserStorageStatForm();
            // The form is filled for the requested YearMonth. Its minimum, maximum, average and
            // total beans then supply the storage attributes of the primary entry.
            uMgr.loadStorageStat(profile, form, sYearMonth);

            //write normal user
            appendUser(sb, profile, "",
                    form.getMininumStorage(), form.getMaxinumStorage(),
                    form.getAverageStorage(), form.getTotalStorage(), quotaPlans);

            //write DAG user
            int groupUserCount = profile.getGroupUserCount();
            // Starts at 1, so a count of 3 adds entries *DAG1 and *DAG2 after the primary one, and
            // a count of 0 or 1 adds none.
            for (int i = 1; i < groupUserCount; i++)
            {
                // Each group entry gets a new UserProfile constructed from the primary profile,
                // which setClonedProfile then adjusts for the group name.
                UserProfile cloneProfile = new UserProfile(profile);

                String groupName = "*DAG" + i;
                String dagUserId = Util.appendDAGSeparator(cloneProfile.getLoginName(), cloneProfile.getUserId(), groupName);
                Util.setClonedProfile(cloneProfile, groupName);

                // Storage beans are passed as null, so group entries carry no min, max, avg or
                // total storage attributes, only the profile-derived ones.
                appendUser(sb, cloneProfile, dagUserId,
                        null, null, null, null, quotaPlans);
            }
        }
        sb.append("</Users>");
        // This single write is the report's only output, so a failure in any loop iteration leaves
        // the response empty for execute's error path.
        out.write(sb.toString());
    }
    
    /**
     * Returns normally when the expiry mode is 0 or when the current time is at or before the
     * expiry time (equality passes). Otherwise it throws with the expiry time formatted as
     * dd-MMM-yyyy in US English.
     */
    private void checkSubscription(UsageCounters us, LicenseSettings licenseSettings) throws UserApiException
    {
        try
        {
            UsageSnapshot usw = us.getSnapshot();
            if (0 == usw.getExpiryMode())
            {
                return;
            }

            long expiryDate = usw.getExpiryTime();
            if (System.currentTimeMillis() <= expiryDate)
            {
                return;
            }
                
            String sExpiryDate = DateFormatter.format(new Date(expiryDate), 
                "dd-MMM-yyyy", Locale.US);
            String error = "This billing module has been disabled because your support " +
                            "and maintenance subscription has expired on " + sExpiryDate + ". " +
                            "Please contact our sales representative to renew your subscription.";
            throw new UserApiException(error);
        }
        catch (LicenseKeyException licenseError)
        {
            ServerContext.getLogger().logException(licenseError, "", "");
            // A LicenseKeyException from reading the usage snapshot is logged and converted to
            // UserApiException, the only checked type this method declares.
            throw new UserApiException("License key error! Error=" + licenseError.getMessage());
        }        
    }

    /**
     * Appends one self-closing User element and a line separator to sb. An empty dagUserId writes
     * the profile's own user id, while any other value replaces UserId. Each storage bean adds its
     * attribute group only when non-null.
     */
    private void appendUser(StringBuffer sb, UserProfile profile, String dagUserId,
            ShowUserStorageStatForm.StorageStatBean minStorage, ShowUserStorageStatForm.StorageStatBean maxStorage,
            ShowUserStorageStatForm.StorageStatBean avgStorage, ShowUserStorageStatForm.StorageStatBean totalStorage,
            Collection quotaPlans)
    {

        sb.append("<User");
        sb.append(toXmlAttribute((Object) "loginName", (Object) profile.getLoginName()));
        sb.append(toXmlAttribute((Object) "Owner", (Object) profile.getOwner()));
        if ("".equals(dagUserId))
        {
            sb.append(toXmlAttribute((Object) "UserId", (Object) profile.getUserId()));
        }
        else
        {
            sb.append(toXmlAttribute((Object) "UserId", (Object) dagUserId));
        }

        if (minStorage != null)
        {
            sb.append(toXmlAttribute((Object) "minDataSize", (Object) minStorage.getRawDataSize()));
            sb.append(toXmlAttribute((Object) "minDataFileNo", (Object) minStorage.getDataNo()));

            sb.append(toXmlAttribute((Object) "minRetainSize", (Object) minStorage.getRawRetainSize()));
            sb.append(toXmlAttribute((Object) "minRetainFileNo", (Object) minStorage.getRetainNo()));

            sb.append(toXmlAttribute((Object) "minUploadSize", (Object) minStorage.getRawUploadSize()));
            sb.append(toXmlAttribute((Object) "minUploadFileNo", (Object) minStorage.getUploadNo()));
        }

        if (maxStorage != null)
        {
            sb.append(toXmlAttribute((Object) "maxDataSize", (Object) maxStorage.getRawDataSize()));
            sb.append(toXmlAttribute((Object) "maxDataFileNo", (Object) maxStorage.getDataNo()));

            sb.append(toXmlAttribute((Object) "maxRetainSize", (Object) maxStorage.getRawRetainSize()));
            sb.append(toXmlAttribute((Object) "maxRetainFileNo", (Object) maxStorage.getRetainNo()));

            sb.append(toXmlAttribute((Object) "maxUploadSize", (Object) maxStorage.getRawUploadSize()));
            sb.append(toXmlAttribute((Object) "maxUploadFileNo", (Object) maxStorage.getUploadNo()));
        }

        if (avgStorage != null)
        {
            sb.append(toXmlAttribute((Object) "avgDataSize", (Object) avgStorage.getRawDataSize()));
            sb.append(toXmlAttribute((Object) "avgDataFileNo", (Object) avgStorage.getDataNo()));

            sb.append(toXmlAttribute((Object) "avgRetainSize", (Object) avgStorage.getRawRetainSize()));
            sb.append(toXmlAttribute((Object) "avgRetainFileNo", (Object) avgStorage.getRetainNo()));

            sb.append(toXmlAttribute((Object) "avgUploadSize", (Object) avgStorage.getRawUploadSize()));
            sb.append(toXmlAttribute((Object) "avgUploadFileNo", (Object) avgStorage.getUploadNo()));
        }

        // From the total bean, only the upload size is reported.
        if (totalStorage != null)
        {
            sb.append(toXmlAttribute((Object) "totalUploadSize", (Object) totalStorage.getRawUploadSize()));
        }

        sb.append(toSizeAttribute("exchangeMailboxQuota", profile.getExchangeMailboxQuota()));

        sb.append(toXmlAttribute((Object) "enableExchangeMailbox", (Object) profile.isExchangeMailboxEnabled()));

        sb.append(toFlagAttribute((Object) "enableMSSQL", profile.isMSSQLEnabled()));
        sb.append(toFlagAttribute((Object) "enableMSExchange", profile.isMSExchangeEnabled()));
        sb.append(toFlagAttribute((Object) "enableOracle", profile.isOracleEnabled()));
        sb.append(toFlagAttribute((Object) "enableLotusNotes", profile.isLotusNotesEnabled()));
        sb.append(toFlagAttribute((Object) "enableLotusDomino", profile.isLotusDominoEnabled()));
        sb.append(toFlagAttribute((Object) "enableMySQL", profile.isMySQLEnabled()));

        sb.append(toFlagAttribute((Object) "enableInFileDelta", profile.isInFileDeltaEnabled()));
        sb.append(toFlagAttribute((Object) "enableShadowCopy", profile.isShadowCopyEnabled()));

        sb.append(toXmlAttribute((Object) "EnableNASClient", (Object) profile.isNASClientEnabled()));
        sb.append(toXmlAttribute((Object) "EnableDeltaMerge", (Object) profile.isDeltaMergeEnabled()));

        sb.append(toSizeAttribute("msVMQuota", profile.getMsVMQuota() ));
        sb.append(toXmlAttribute((Object) "enableMsVm", (Object) profile.isMsVmEnabled() ));

        sb.append(toSizeAttribute("VMwareQuota", profile.getVMwareQuota() ));
        sb.append(toXmlAttribute((Object) "enableVMware", (Object) profile.isVMwareEnabled() ));
        sb.append(toFlagAttribute((Object) "EnableCDP", profile.isCDPEnabled()));
        sb.append(toFlagAttribute((Object) "EnableShadowProtectBareMetal", profile.isShadowProtectBareMetalEnabled()));
        sb.append(toFlagAttribute((Object) "EnableWinServer2008BareMetal", profile.isWinServer2008BareMetalEnabled()));
        sb.append(toSizeAttribute("quota", profile.getQuota(quotaPlans)));

        sb.append(toXmlAttribute((Object) "type", (Object) profile.getType()));
        sb.append(toXmlAttribute((Object) "clientType", (Object) profile.getClientType() ));
        sb.append(toSizeAttribute("bandwidth", profile.getBandwidth()));
        // The registration date is written as yyyy-MM-dd in the US locale, regardless of the
        // server's default locale.
        sb.append(toXmlAttribute((Object) "registrationDate", (Object) DateFormatter.format(profile.getRegistrationDate(), "yyyy-MM-dd", Locale.US)));
        sb.append(toXmlAttribute((Object) "status", (Object) profile.getStatus()));

        sb.append("/>");
        sb.append(lineSeparator);
    }

}
