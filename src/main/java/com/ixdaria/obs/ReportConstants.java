/*
 * Holds only string constants and no state: a request parameter name with three values for it, the
 * log texts the user profile writes for each licensed module, and the reply for an exceeded
 * licence limit. Each field is static final and set from a literal, so Java inlines its value into
 * every class that reads it. A changed text shows up there only after that class is compiled
 * again.
 */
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
    /**
     * Each action value is made of letters only, so it can travel in a URL or form field without
     * any encoding.
     */
    public static final String ACTION_GENERATE_OLR = "generateOlr";
    public static final String ACTION_IMPORT_OLR = "importOlr";
    public static final String ACTION_REQUEST_FREE_LICENSE = "requestFreeLicense";

    /**
     * The lines the user profile logs when a module it has is not (or no longer) licensed, or the
     * licence state cannot be read.
     */
    public static final String POLICY_BACKUP_SET_NOT_SUPPORTED = "[UserProfile] Policy backup sets is not supported by the licence";
    /**
     * From the line above, the log texts come in pairs per module: a NOT_SUPPORTED text for a
     * module the licence lacks, and an ERROR text for when its state cannot be read. Every text
     * opens with the same [UserProfile] tag.
     */
    public static final String POLICY_BACKUP_SET_ERROR = "[UserProfile] Cannot read the licence state of Policy backup sets";
    public static final String EXCHANGE_NOT_SUPPORTED = "[UserProfile] MS Exchange is not supported by the licence";
    public static final String EXCHANGE_ERROR = "[UserProfile] Cannot read the licence state of MS Exchange";
    /**
     * The mailbox state has only an error text, with no not-supported text of its own.
     */
    public static final String EXCHANGE_MAILBOX_ERROR = "[UserProfile] Cannot read the licence state of MS Exchange Mailbox";
    public static final String SQL_SERVER_NOT_SUPPORTED = "[UserProfile] MS SQL Server is not supported by the licence";
    public static final String SQL_SERVER_ERROR = "[UserProfile] Cannot read the licence state of MS SQL Server";
    public static final String ORACLE_NOT_SUPPORTED = "[UserProfile] Oracle is not supported by the licence";
    public static final String ORACLE_ERROR = "[UserProfile] Cannot read the licence state of Oracle";
    public static final String LOTUS_DOMINO_NOT_SUPPORTED = "[UserProfile] Lotus Domino is not supported by the licence";
    public static final String LOTUS_DOMINO_ERROR = "[UserProfile] Cannot read the licence state of Lotus Domino";
    public static final String LOTUS_NOTES_NOT_SUPPORTED = "[UserProfile] Lotus Notes is not supported by the licence";
    public static final String LOTUS_NOTES_ERROR = "[UserProfile] Cannot read the licence state of Lotus Notes";
    /**
     * The text names a module as the user reads it, which can differ from the constant's name:
     * DELTA_BLOCK reads as In-file delta.
     */
    public static final String DELTA_BLOCK_NOT_SUPPORTED = "[UserProfile] In-file delta is not supported by the licence";
    public static final String DELTA_BLOCK_ERROR = "[UserProfile] Cannot read the licence state of In-file delta";
    public static final String NAS_CLIENT_NOT_SUPPORTED = "[UserProfile] NAS client is not supported by the licence";
    public static final String NAS_CLIENT_ERROR = "[UserProfile] Cannot read the licence state of NAS client";
    public static final String DELTA_MERGE_NOT_SUPPORTED = "[UserProfile] Delta merge is not supported by the licence";
    public static final String DELTA_MERGE_ERROR = "[UserProfile] Cannot read the licence state of Delta merge";
    public static final String MS_VM_NOT_SUPPORTED = "[UserProfile] MS Windows Virtualization is not supported by the licence";
    public static final String MS_VM_ERROR = "[UserProfile] Cannot read the licence state of MS Windows Virtualization";
    public static final String VMWARE_NOT_SUPPORTED = "[UserProfile] VMware is not supported by the licence";
    public static final String VMWARE_ERROR = "[UserProfile] Cannot read the licence state of VMware";
    public static final String SHADOW_COPY_NOT_SUPPORTED = "[UserProfile] Shadow copy is not supported by the licence";
    public static final String SHADOW_COPY_ERROR = "[UserProfile] Cannot read the licence state of Shadow copy";
    /**
     * The trial quota likewise has only an error text; it is the last of the [UserProfile] lines.
     */
    public static final String TRIAL_QUOTA_ERROR = "[UserProfile] Cannot read the licence state of the trial quota";

    /** The reply when the licence has no room for a paid user of a client type */
    public static final String LIMIT_EXCEEDED = "[Error] The licence limit is exceeded";
}
