package com.ixdaria.obs.obc;

/**
 * Trial sign-up from the OBM client (/obm6/file/NewRegistration.obc).
 */
public class ObmNewRegistrationRqt extends NewRegistrationRqt
{
    protected String getRegistrationType()
    {
        return "OBM";
    }
}
