/*
 * Builds the URL that asks for the ad following a given ad id, with only the id and the login name
 * as query parameters. The ads flag picks the base path as in AdFileRequest: the ads path plus
 * "ads/" when set, the ads data path otherwise. Both paths are read from the current backup set
 * when buildUrl runs.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

public class NextAdInfoRequest extends BaseRequest
{
    private String adId;

    public NextAdInfoRequest(ObcSession context, String loginName, String password, String adId, boolean isAds)
    {
        super(loginName, password, context, isAds);
        this.adId = adId;
    }

    @Override
    public String buildUrl()
    {
        String basePath = "";
        if (ads)
            basePath = ObcSession.getCurrentBackupSet().getAdsPath() + "ads/";
        else
            basePath = ObcSession.getCurrentBackupSet().getAdsDataPath();

        return
          basePath + "GetNextAdInfoRqt." + BackupSet.appCode + "?"
        + "id=" + UrlEncoder.encode(adId) + "&"
        + "u=" + UrlEncoder.encode(loginName);
    }
}
