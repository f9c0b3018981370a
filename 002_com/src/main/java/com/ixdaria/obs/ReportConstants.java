package com.ixdaria.obs;

/**
 * Names shared by the server's pages and reports.
 */
public class ReportConstants
{
    /**
     * The request parameter that names what the licence page asks the licence server for.
     */
    public static final String PARAM_ACTION = "action";
    public static final String ACTION_GENERATE_OLR = "generateOlr";
    public static final String ACTION_IMPORT_OLR = "importOlr";
    public static final String ACTION_REQUEST_FREE_LICENSE = "requestFreeLicense";
}
