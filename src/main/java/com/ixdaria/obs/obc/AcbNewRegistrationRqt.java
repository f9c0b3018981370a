package com.ixdaria.obs.obc;

/**
 * Trial sign-up from the ACB client (/acb6/file/NewRegistration.obc).
 */
public class AcbNewRegistrationRqt extends NewRegistrationRqt
{
    protected String getRegistrationType()
    {
        return "ACB";
    }
}
