/*
 * Holds the edit-policy-group page as flat text and flag properties that Struts reads and fills by
 * name. Besides the group's id, name and an error message, it carries a shared-quota switch with
 * two text values and two opt-out flags. It also holds one string per product, backup type and OS
 * for each of three settings: auto-load default, enforcement default and global filter. Every
 * string field starts as "" and every flag as false, so a new form renders blank and unticked.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * The edit-policy-group form: the group's name, its shared disk quota, its default backup sets
 * (auto-load and enforcement, per product and OS) and its global filters.
 */
public class EditPolicyGroupForm extends ActionForm
{
    /**
     * Id and name of the group being edited. Both start blank, so a form that has not been filled
     * shows no group.
     */
    private String policyGroupId = "";
    private String policyGroupName = "";
    /**
     * Raw list with no element type. The class only stores it and returns the same list object it
     * was given.
     */
    private ArrayList policyGroups = new ArrayList();
    /**
     * Message for the page; "" means there is none. Only the setter changes it, so once set it
     * stays until set again.
     */
    private String error = "";
    /**
     * Has no initializer, so like the other flags it is false: a new form has the shared disk
     * quota switched off.
     */
    private boolean enableSharedDiskQuota;
    /**
     * Kept as the text entered. This class does no parsing or range check, so "abc" or "-5" is
     * stored and returned as given.
     */
    private String sharedDiskQuota = "";
    /**
     * Also text, stored as typed. The class keeps no relation between this value and
     * sharedDiskQuota or the enable flag.
     */
    private String maxQuotaPercentage = "";
    /**
     * Two opt-out flags, both false on a new form. Nothing in this class links them to the strings
     * below, so a field can hold a value while its flag is true.
     */
    private boolean noDefaultBackupSet;
    private boolean noGlobalFilter;
    /**
     * Global filter fields follow the pattern product, backup type, OS, then Normal or Cdp, then
     * Filter. ACB has only Normal filters, one for Mac and one for Windows.
     */
    private String acbFileMacNormalFilter = "";
    private String acbFileWindowsNormalFilter = "";
    /**
     * Auto-load defaults hold one string per product, backup type and OS. Each is named
     * defaultAutoLoad, then ACB or OBM, then the type and OS, then BSet. There are 23: two for ACB
     * and 21 for OBM, sorted by name.
     */
    private String defaultAutoLoadACBMacBSet = "";
    private String defaultAutoLoadACBWindowsBSet = "";
    private String defaultAutoLoadOBMDominoLinuxBSet = "";
    private String defaultAutoLoadOBMDominoWindowsBSet = "";
    private String defaultAutoLoadOBMExchangeMapiWindowsBSet = "";
    private String defaultAutoLoadOBMExchangeWindowsBSet = "";
    private String defaultAutoLoadOBMFileLinuxBSet = "";
    private String defaultAutoLoadOBMFileMacBSet = "";
    private String defaultAutoLoadOBMFileNetwareBSet = "";
    private String defaultAutoLoadOBMFileWindowsBSet = "";
    private String defaultAutoLoadOBMMSSQLWindowsBSet = "";
    private String defaultAutoLoadOBMMsVmWindowsBSet = "";
    private String defaultAutoLoadOBMMySQLLinuxBSet = "";
    private String defaultAutoLoadOBMMySQLMacBSet = "";
    private String defaultAutoLoadOBMMySQLWindowsBSet = "";
    private String defaultAutoLoadOBMNotesWindowsBSet = "";
    private String defaultAutoLoadOBMOracleLinuxBSet = "";
    private String defaultAutoLoadOBMOracleMacBSet = "";
    private String defaultAutoLoadOBMOracleWindowsBSet = "";
    private String defaultAutoLoadOBMShadowProtectWindowsBSet = "";
    private String defaultAutoLoadOBMSysStateWindowsBSet = "";
    private String defaultAutoLoadOBMVMwareWindowsBSet = "";
    private String defaultAutoLoadOBMWinSysWindowsBSet = "";
    /**
     * Enforcement defaults use the same 23 product, type and OS combinations as the auto-load
     * defaults, in the same order. Each auto-load field therefore has an enforcement partner, and
     * adding a combination means adding both fields and their four accessors.
     */
    private String defaultEnforcementACBMacBSet = "";
    private String defaultEnforcementACBWindowsBSet = "";
    private String defaultEnforcementOBMDominoLinuxBSet = "";
    private String defaultEnforcementOBMDominoWindowsBSet = "";
    private String defaultEnforcementOBMExchangeMapiWindowsBSet = "";
    private String defaultEnforcementOBMExchangeWindowsBSet = "";
    private String defaultEnforcementOBMFileLinuxBSet = "";
    private String defaultEnforcementOBMFileMacBSet = "";
    private String defaultEnforcementOBMFileNetwareBSet = "";
    private String defaultEnforcementOBMFileWindowsBSet = "";
    private String defaultEnforcementOBMMSSQLWindowsBSet = "";
    private String defaultEnforcementOBMMsVmWindowsBSet = "";
    private String defaultEnforcementOBMMySQLLinuxBSet = "";
    private String defaultEnforcementOBMMySQLMacBSet = "";
    private String defaultEnforcementOBMMySQLWindowsBSet = "";
    private String defaultEnforcementOBMNotesWindowsBSet = "";
    private String defaultEnforcementOBMOracleLinuxBSet = "";
    private String defaultEnforcementOBMOracleMacBSet = "";
    private String defaultEnforcementOBMOracleWindowsBSet = "";
    private String defaultEnforcementOBMShadowProtectWindowsBSet = "";
    private String defaultEnforcementOBMSysStateWindowsBSet = "";
    private String defaultEnforcementOBMVMwareWindowsBSet = "";
    private String defaultEnforcementOBMWinSysWindowsBSet = "";
    /**
     * OBM global filters exist only for Domino, File and Notes. Of these, only the four File ones
     * (Linux, Mac, Netware, Windows) also have a Cdp filter. That gives 11 OBM and 2 ACB filter
     * fields, against 23 default backup set combinations.
     */
    private String obmDominoLinuxNormalFilter = "";
    private String obmDominoWindowsNormalFilter = "";
    private String obmFileLinuxCdpFilter = "";
    private String obmFileLinuxNormalFilter = "";
    private String obmFileMacCdpFilter = "";
    private String obmFileMacNormalFilter = "";
    private String obmFileNetwareCdpFilter = "";
    private String obmFileNetwareNormalFilter = "";
    private String obmFileWindowsCdpFilter = "";
    private String obmFileWindowsNormalFilter = "";
    /**
     * Notes has only a Windows filter, matching its Windows-only auto-load and enforcement fields.
     */
    private String obmNotesWindowsNormalFilter = "";

    /**
     * Each accessor pair is a plain get and set over one field, and the JavaBeans property name a
     * page uses comes from the method names. For example, getDefaultAutoLoadOBMFileLinuxBSet gives
     * defaultAutoLoadOBMFileLinuxBSet, and getObmFileLinuxNormalFilter gives
     * obmFileLinuxNormalFilter. Renaming a field alone leaves the page unchanged; renaming a
     * method does not.
     */
    public String getPolicyGroupId() { return policyGroupId; }
    public void setPolicyGroupId(String value) { policyGroupId = value; }
    public String getPolicyGroupName() { return policyGroupName; }
    public void setPolicyGroupName(String value) { policyGroupName = value; }
    /**
     * Returns the stored list itself, so changes made through the result show up in this form.
     */
    public ArrayList getPolicyGroups() { return policyGroups; }
    public void setPolicyGroups(ArrayList value) { policyGroups = value; }
    public String getError() { return error; }
    public void setError(String value) { error = value; }
    /**
     * Flag accessors use get, not is. JavaBeans accepts get for a boolean, so the property names
     * stay enableSharedDiskQuota, noDefaultBackupSet and noGlobalFilter.
     */
    public boolean getEnableSharedDiskQuota() { return enableSharedDiskQuota; }
    public void setEnableSharedDiskQuota(boolean value) { enableSharedDiskQuota = value; }
    /**
     * Setters store null as given. The getter then returns null in place of the "" default.
     */
    public String getSharedDiskQuota() { return sharedDiskQuota; }
    public void setSharedDiskQuota(String value) { sharedDiskQuota = value; }
    public String getMaxQuotaPercentage() { return maxQuotaPercentage; }
    public void setMaxQuotaPercentage(String value) { maxQuotaPercentage = value; }
    public boolean getNoDefaultBackupSet() { return noDefaultBackupSet; }
    public void setNoDefaultBackupSet(boolean value) { noDefaultBackupSet = value; }
    public boolean getNoGlobalFilter() { return noGlobalFilter; }
    public void setNoGlobalFilter(boolean value) { noGlobalFilter = value; }
    public String getAcbFileMacNormalFilter() { return acbFileMacNormalFilter; }
    public void setAcbFileMacNormalFilter(String value) { acbFileMacNormalFilter = value; }
    public String getAcbFileWindowsNormalFilter() { return acbFileWindowsNormalFilter; }
    public void setAcbFileWindowsNormalFilter(String value) { acbFileWindowsNormalFilter = value; }
    /**
     * Auto-load accessors follow their fields' order: ACB first, then OBM sorted by backup type
     * and OS.
     */
    public String getDefaultAutoLoadACBMacBSet() { return defaultAutoLoadACBMacBSet; }
    public void setDefaultAutoLoadACBMacBSet(String value) { defaultAutoLoadACBMacBSet = value; }
    public String getDefaultAutoLoadACBWindowsBSet() { return defaultAutoLoadACBWindowsBSet; }
    public void setDefaultAutoLoadACBWindowsBSet(String value) { defaultAutoLoadACBWindowsBSet = value; }
    public String getDefaultAutoLoadOBMDominoLinuxBSet() { return defaultAutoLoadOBMDominoLinuxBSet; }
    public void setDefaultAutoLoadOBMDominoLinuxBSet(String value) { defaultAutoLoadOBMDominoLinuxBSet = value; }
    public String getDefaultAutoLoadOBMDominoWindowsBSet() { return defaultAutoLoadOBMDominoWindowsBSet; }
    public void setDefaultAutoLoadOBMDominoWindowsBSet(String value) { defaultAutoLoadOBMDominoWindowsBSet = value; }
    public String getDefaultAutoLoadOBMExchangeMapiWindowsBSet() { return defaultAutoLoadOBMExchangeMapiWindowsBSet; }
    public void setDefaultAutoLoadOBMExchangeMapiWindowsBSet(String value) { defaultAutoLoadOBMExchangeMapiWindowsBSet = value; }
    public String getDefaultAutoLoadOBMExchangeWindowsBSet() { return defaultAutoLoadOBMExchangeWindowsBSet; }
    public void setDefaultAutoLoadOBMExchangeWindowsBSet(String value) { defaultAutoLoadOBMExchangeWindowsBSet = value; }
    public String getDefaultAutoLoadOBMFileLinuxBSet() { return defaultAutoLoadOBMFileLinuxBSet; }
    public void setDefaultAutoLoadOBMFileLinuxBSet(String value) { defaultAutoLoadOBMFileLinuxBSet = value; }
    public String getDefaultAutoLoadOBMFileMacBSet() { return defaultAutoLoadOBMFileMacBSet; }
    public void setDefaultAutoLoadOBMFileMacBSet(String value) { defaultAutoLoadOBMFileMacBSet = value; }
    public String getDefaultAutoLoadOBMFileNetwareBSet() { return defaultAutoLoadOBMFileNetwareBSet; }
    public void setDefaultAutoLoadOBMFileNetwareBSet(String value) { defaultAutoLoadOBMFileNetwareBSet = value; }
    public String getDefaultAutoLoadOBMFileWindowsBSet() { return defaultAutoLoadOBMFileWindowsBSet; }
    public void setDefaultAutoLoadOBMFileWindowsBSet(String value) { defaultAutoLoadOBMFileWindowsBSet = value; }
    public String getDefaultAutoLoadOBMMSSQLWindowsBSet() { return defaultAutoLoadOBMMSSQLWindowsBSet; }
    public void setDefaultAutoLoadOBMMSSQLWindowsBSet(String value) { defaultAutoLoadOBMMSSQLWindowsBSet = value; }
    public String getDefaultAutoLoadOBMMsVmWindowsBSet() { return defaultAutoLoadOBMMsVmWindowsBSet; }
    public void setDefaultAutoLoadOBMMsVmWindowsBSet(String value) { defaultAutoLoadOBMMsVmWindowsBSet = value; }
    public String getDefaultAutoLoadOBMMySQLLinuxBSet() { return defaultAutoLoadOBMMySQLLinuxBSet; }
    public void setDefaultAutoLoadOBMMySQLLinuxBSet(String value) { defaultAutoLoadOBMMySQLLinuxBSet = value; }
    public String getDefaultAutoLoadOBMMySQLMacBSet() { return defaultAutoLoadOBMMySQLMacBSet; }
    public void setDefaultAutoLoadOBMMySQLMacBSet(String value) { defaultAutoLoadOBMMySQLMacBSet = value; }
    public String getDefaultAutoLoadOBMMySQLWindowsBSet() { return defaultAutoLoadOBMMySQLWindowsBSet; }
    public void setDefaultAutoLoadOBMMySQLWindowsBSet(String value) { defaultAutoLoadOBMMySQLWindowsBSet = value; }
    public String getDefaultAutoLoadOBMNotesWindowsBSet() { return defaultAutoLoadOBMNotesWindowsBSet; }
    public void setDefaultAutoLoadOBMNotesWindowsBSet(String value) { defaultAutoLoadOBMNotesWindowsBSet = value; }
    public String getDefaultAutoLoadOBMOracleLinuxBSet() { return defaultAutoLoadOBMOracleLinuxBSet; }
    public void setDefaultAutoLoadOBMOracleLinuxBSet(String value) { defaultAutoLoadOBMOracleLinuxBSet = value; }
    public String getDefaultAutoLoadOBMOracleMacBSet() { return defaultAutoLoadOBMOracleMacBSet; }
    public void setDefaultAutoLoadOBMOracleMacBSet(String value) { defaultAutoLoadOBMOracleMacBSet = value; }
    public String getDefaultAutoLoadOBMOracleWindowsBSet() { return defaultAutoLoadOBMOracleWindowsBSet; }
    public void setDefaultAutoLoadOBMOracleWindowsBSet(String value) { defaultAutoLoadOBMOracleWindowsBSet = value; }
    public String getDefaultAutoLoadOBMShadowProtectWindowsBSet() { return defaultAutoLoadOBMShadowProtectWindowsBSet; }
    public void setDefaultAutoLoadOBMShadowProtectWindowsBSet(String value) { defaultAutoLoadOBMShadowProtectWindowsBSet = value; }
    public String getDefaultAutoLoadOBMSysStateWindowsBSet() { return defaultAutoLoadOBMSysStateWindowsBSet; }
    public void setDefaultAutoLoadOBMSysStateWindowsBSet(String value) { defaultAutoLoadOBMSysStateWindowsBSet = value; }
    public String getDefaultAutoLoadOBMVMwareWindowsBSet() { return defaultAutoLoadOBMVMwareWindowsBSet; }
    public void setDefaultAutoLoadOBMVMwareWindowsBSet(String value) { defaultAutoLoadOBMVMwareWindowsBSet = value; }
    public String getDefaultAutoLoadOBMWinSysWindowsBSet() { return defaultAutoLoadOBMWinSysWindowsBSet; }
    public void setDefaultAutoLoadOBMWinSysWindowsBSet(String value) { defaultAutoLoadOBMWinSysWindowsBSet = value; }
    /**
     * Enforcement accessors mirror the auto-load block above, one for one. Keep the two blocks in
     * step when adding a combination, so the page finds a property for each.
     */
    public String getDefaultEnforcementACBMacBSet() { return defaultEnforcementACBMacBSet; }
    public void setDefaultEnforcementACBMacBSet(String value) { defaultEnforcementACBMacBSet = value; }
    public String getDefaultEnforcementACBWindowsBSet() { return defaultEnforcementACBWindowsBSet; }
    public void setDefaultEnforcementACBWindowsBSet(String value) { defaultEnforcementACBWindowsBSet = value; }
    public String getDefaultEnforcementOBMDominoLinuxBSet() { return defaultEnforcementOBMDominoLinuxBSet; }
    public void setDefaultEnforcementOBMDominoLinuxBSet(String value) { defaultEnforcementOBMDominoLinuxBSet = value; }
    public String getDefaultEnforcementOBMDominoWindowsBSet() { return defaultEnforcementOBMDominoWindowsBSet; }
    public void setDefaultEnforcementOBMDominoWindowsBSet(String value) { defaultEnforcementOBMDominoWindowsBSet = value; }
    public String getDefaultEnforcementOBMExchangeMapiWindowsBSet() { return defaultEnforcementOBMExchangeMapiWindowsBSet; }
    public void setDefaultEnforcementOBMExchangeMapiWindowsBSet(String value) { defaultEnforcementOBMExchangeMapiWindowsBSet = value; }
    public String getDefaultEnforcementOBMExchangeWindowsBSet() { return defaultEnforcementOBMExchangeWindowsBSet; }
    public void setDefaultEnforcementOBMExchangeWindowsBSet(String value) { defaultEnforcementOBMExchangeWindowsBSet = value; }
    public String getDefaultEnforcementOBMFileLinuxBSet() { return defaultEnforcementOBMFileLinuxBSet; }
    public void setDefaultEnforcementOBMFileLinuxBSet(String value) { defaultEnforcementOBMFileLinuxBSet = value; }
    public String getDefaultEnforcementOBMFileMacBSet() { return defaultEnforcementOBMFileMacBSet; }
    public void setDefaultEnforcementOBMFileMacBSet(String value) { defaultEnforcementOBMFileMacBSet = value; }
    public String getDefaultEnforcementOBMFileNetwareBSet() { return defaultEnforcementOBMFileNetwareBSet; }
    public void setDefaultEnforcementOBMFileNetwareBSet(String value) { defaultEnforcementOBMFileNetwareBSet = value; }
    public String getDefaultEnforcementOBMFileWindowsBSet() { return defaultEnforcementOBMFileWindowsBSet; }
    public void setDefaultEnforcementOBMFileWindowsBSet(String value) { defaultEnforcementOBMFileWindowsBSet = value; }
    public String getDefaultEnforcementOBMMSSQLWindowsBSet() { return defaultEnforcementOBMMSSQLWindowsBSet; }
    public void setDefaultEnforcementOBMMSSQLWindowsBSet(String value) { defaultEnforcementOBMMSSQLWindowsBSet = value; }
    public String getDefaultEnforcementOBMMsVmWindowsBSet() { return defaultEnforcementOBMMsVmWindowsBSet; }
    public void setDefaultEnforcementOBMMsVmWindowsBSet(String value) { defaultEnforcementOBMMsVmWindowsBSet = value; }
    public String getDefaultEnforcementOBMMySQLLinuxBSet() { return defaultEnforcementOBMMySQLLinuxBSet; }
    public void setDefaultEnforcementOBMMySQLLinuxBSet(String value) { defaultEnforcementOBMMySQLLinuxBSet = value; }
    public String getDefaultEnforcementOBMMySQLMacBSet() { return defaultEnforcementOBMMySQLMacBSet; }
    public void setDefaultEnforcementOBMMySQLMacBSet(String value) { defaultEnforcementOBMMySQLMacBSet = value; }
    public String getDefaultEnforcementOBMMySQLWindowsBSet() { return defaultEnforcementOBMMySQLWindowsBSet; }
    public void setDefaultEnforcementOBMMySQLWindowsBSet(String value) { defaultEnforcementOBMMySQLWindowsBSet = value; }
    public String getDefaultEnforcementOBMNotesWindowsBSet() { return defaultEnforcementOBMNotesWindowsBSet; }
    public void setDefaultEnforcementOBMNotesWindowsBSet(String value) { defaultEnforcementOBMNotesWindowsBSet = value; }
    public String getDefaultEnforcementOBMOracleLinuxBSet() { return defaultEnforcementOBMOracleLinuxBSet; }
    public void setDefaultEnforcementOBMOracleLinuxBSet(String value) { defaultEnforcementOBMOracleLinuxBSet = value; }
    public String getDefaultEnforcementOBMOracleMacBSet() { return defaultEnforcementOBMOracleMacBSet; }
    public void setDefaultEnforcementOBMOracleMacBSet(String value) { defaultEnforcementOBMOracleMacBSet = value; }
    public String getDefaultEnforcementOBMOracleWindowsBSet() { return defaultEnforcementOBMOracleWindowsBSet; }
    public void setDefaultEnforcementOBMOracleWindowsBSet(String value) { defaultEnforcementOBMOracleWindowsBSet = value; }
    public String getDefaultEnforcementOBMShadowProtectWindowsBSet() { return defaultEnforcementOBMShadowProtectWindowsBSet; }
    public void setDefaultEnforcementOBMShadowProtectWindowsBSet(String value) { defaultEnforcementOBMShadowProtectWindowsBSet = value; }
    public String getDefaultEnforcementOBMSysStateWindowsBSet() { return defaultEnforcementOBMSysStateWindowsBSet; }
    public void setDefaultEnforcementOBMSysStateWindowsBSet(String value) { defaultEnforcementOBMSysStateWindowsBSet = value; }
    public String getDefaultEnforcementOBMVMwareWindowsBSet() { return defaultEnforcementOBMVMwareWindowsBSet; }
    public void setDefaultEnforcementOBMVMwareWindowsBSet(String value) { defaultEnforcementOBMVMwareWindowsBSet = value; }
    public String getDefaultEnforcementOBMWinSysWindowsBSet() { return defaultEnforcementOBMWinSysWindowsBSet; }
    public void setDefaultEnforcementOBMWinSysWindowsBSet(String value) { defaultEnforcementOBMWinSysWindowsBSet = value; }
    /**
     * OBM filter accessors. The Normal and Cdp filters for the same type and OS are separate
     * properties, so setting one never changes the other.
     */
    public String getObmDominoLinuxNormalFilter() { return obmDominoLinuxNormalFilter; }
    public void setObmDominoLinuxNormalFilter(String value) { obmDominoLinuxNormalFilter = value; }
    public String getObmDominoWindowsNormalFilter() { return obmDominoWindowsNormalFilter; }
    public void setObmDominoWindowsNormalFilter(String value) { obmDominoWindowsNormalFilter = value; }
    public String getObmFileLinuxCdpFilter() { return obmFileLinuxCdpFilter; }
    public void setObmFileLinuxCdpFilter(String value) { obmFileLinuxCdpFilter = value; }
    public String getObmFileLinuxNormalFilter() { return obmFileLinuxNormalFilter; }
    public void setObmFileLinuxNormalFilter(String value) { obmFileLinuxNormalFilter = value; }
    public String getObmFileMacCdpFilter() { return obmFileMacCdpFilter; }
    public void setObmFileMacCdpFilter(String value) { obmFileMacCdpFilter = value; }
    public String getObmFileMacNormalFilter() { return obmFileMacNormalFilter; }
    public void setObmFileMacNormalFilter(String value) { obmFileMacNormalFilter = value; }
    public String getObmFileNetwareCdpFilter() { return obmFileNetwareCdpFilter; }
    public void setObmFileNetwareCdpFilter(String value) { obmFileNetwareCdpFilter = value; }
    public String getObmFileNetwareNormalFilter() { return obmFileNetwareNormalFilter; }
    public void setObmFileNetwareNormalFilter(String value) { obmFileNetwareNormalFilter = value; }
    public String getObmFileWindowsCdpFilter() { return obmFileWindowsCdpFilter; }
    public void setObmFileWindowsCdpFilter(String value) { obmFileWindowsCdpFilter = value; }
    public String getObmFileWindowsNormalFilter() { return obmFileWindowsNormalFilter; }
    public void setObmFileWindowsNormalFilter(String value) { obmFileWindowsNormalFilter = value; }
    /**
     * This form does not override reset or validate, so it clears nothing before Struts fills it
     * and checks nothing afterwards.
     */
    public String getObmNotesWindowsNormalFilter() { return obmNotesWindowsNormalFilter; }
    public void setObmNotesWindowsNormalFilter(String value) { obmNotesWindowsNormalFilter = value; }
}
