/*
 * Builds the URL that fetches one ad file, in gif or swf format, and for ads requests appends
 * details about the client and the server. The constructors only store the ad id and the format.
 * buildUrl reads the current backup set's paths, and for ads requests also the session's contacts,
 * native bridge and server endpoint, at the moment it is called. BaseRequest.openStream calls it,
 * so all of these must be ready before the request is opened.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

import java.util.ArrayList;
import java.util.Locale;

public class AdFileRequest extends BaseRequest
{
    private String adId;
    /**
     * Defaults to gif. Only the exact string "swf" switches it, so null, "SWF" or any other value
     * keeps gif.
     */
    private String imageType = "gif";

    public AdFileRequest(ObcSession context, String loginName, String password, String adId, boolean isAds)
    {
        super(loginName, password, context, isAds);
        this.adId = adId;
    }

    public AdFileRequest(ObcSession context, String loginName, String password, String adId, String imageType, boolean isAds)
    {
        // Delegates first so that imageType already holds its gif default before the swf check
        // runs.
        this(context, loginName, password, adId, isAds);

        if ("swf".equals(imageType))
            this.imageType = "swf";
    }

    @Override
    public String buildUrl()
    {
        String basePath;
        // The ads flag picks the base path: ads requests use the ads path plus an "ads/" folder,
        // all others use the ads data path.
        if (ads)
            basePath = ObcSession.getCurrentBackupSet().getAdsPath() + "ads/";
        else
            basePath = ObcSession.getCurrentBackupSet().getAdsDataPath();

        // Every value is URL-encoded. With ads off the URL ends here, e.g. base + "GetAdFileRqt."
        // + appCode + "?id=7&u=bob&img=gif".
        String result =
          basePath + "GetAdFileRqt." + BackupSet.appCode + "?"
        + "id=" + UrlEncoder.encode(adId) + "&"
        + "u=" + UrlEncoder.encode(loginName) + "&"
        + "img=" + UrlEncoder.encode(imageType);

        if (ads)
        {
            UserProfile profile = context.getBackupSet();
            // Empty defaults are still sent when there is no contact or no native bridge, so every
            // parameter name always appears in the URL.
            String contactName = "";
            String contactEmail = "";
            String clientDomainName = "";
            String clientDomainUser = "";

            ArrayList contacts = profile.getContacts();
            if (contacts != null && !contacts.isEmpty())
            {
                // Only the first contact in the list is reported.
                ContactEntry contact = (ContactEntry)contacts.get(0);
                contactName = contact.getName();
                contactEmail = contact.getEmail();
            }

            NativeBridge fileSystem = (context != null)?context.getFileSystem():null;
            if (fileSystem != null)
            {
                clientDomainName = fileSystem.getDomainName();
                clientDomainUser = fileSystem.getDomainUser();
            }

            ServerEndpoint serverAddress = context.getServerAddress();
            // location is the country code of the JVM default locale, which may be an empty
            // string.
            result +=
              "&os=" + UrlEncoder.encode(AppConfig.osFullName) + "&"
            + "location=" + UrlEncoder.encode(Locale.getDefault().getCountry()) + "&"
            + "protocol=" + UrlEncoder.encode(serverAddress.getProtocol()) + "&"
            + "obsHostName=" + UrlEncoder.encode(serverAddress.getHost()) + "&"
            + "port=" + UrlEncoder.encode(serverAddress.getPort()) + "&"
            + "contactName=" + UrlEncoder.encode(contactName) + "&"
            + "contactEmail=" + UrlEncoder.encode(contactEmail) + "&"
            + "clientDomainName=" + UrlEncoder.encode(clientDomainName) + "&"
            + "clientDomainUser=" + UrlEncoder.encode(clientDomainUser);
        }

        return result;
    }
}
