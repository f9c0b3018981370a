package com.ixdaria.obs.www.report.bean;

import org.apache.struts.action.ActionForm;

/**
 * What every report mail's page shows besides its report: the logo link (cid:default.large.gif,
 * the image the mail carries) and the home page of the user or the server.
 */
public class ReportMailForm extends ActionForm
{
    private String embedLogoLink;
    private String homepage;

    public String getEmbedLogoLink()
    {
        return embedLogoLink;
    }

    public void setEmbedLogoLink(String embedLogoLink)
    {
        this.embedLogoLink = embedLogoLink;
    }

    public String getHomepage()
    {
        return homepage;
    }

    public void setHomepage(String homepage)
    {
        this.homepage = homepage;
    }
}
