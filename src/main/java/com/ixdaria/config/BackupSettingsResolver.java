/*
 * Merges a policy group's default settings pairs into a user, maps an account's product type, a
 * product name, a mode and an OS to one settings pair, and gathers the backup sets those pairs
 * point at. Each pair is two string values that are always read and written together through
 * matching First and Second accessors on AxAttributeCopy, and the pairs fall into an auto-load
 * family and an enforcement family. collectEnforcementFiles loads an account's settings once
 * through loadPathSettings and then calls fetchEnforcementEntry for each product and OS
 * combination. fetchEnforcementEntry calls resolvePathPair, which looks up the account and
 * dispatches by mode, then product, then product type and OS, and then queries the primary
 * backup-set store followed by the secondary one. The class has no fields, so every call works
 * only on the objects passed in and on the services it reaches through ServiceRegistry.
 */
package com.ixdaria.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Resolves the per-product settings pairs for the auto-load and
 * enforcement modes, merges a group's default settings into a user's,
 * and collects the enforcement backup sets of an account.
 */
public class BackupSettingsResolver {

    /**
     * Merges the group's default settings into the user's: adds a copy
     * when the user has none, otherwise overrides every pair the group
     * defines.
     */
    public void applyDefaults(User user, PolicyGroup group) {
        // A group without a default policy leaves the user exactly as it was, so nothing below
        // runs and neither getDefaultBackupSetPolicy on the user nor getPolicies is touched.
        AxAttributeCopy groupDef = group.getDefaultBackupSetPolicy();
        if (groupDef == null) {
            return;
        }
        // The user's current default picks the branch: when it is absent a whole new object is
        // added to the policy list, and when it is present only the group's set pairs are written
        // into it field by field.
        AxAttributeCopy userDef = user.getDefaultBackupSetPolicy();
        if (userDef == null) {
            AxAttributeCopy bsa = new AxAttributeCopy(groupDef);
            // The object appended to the user's policy list is built through the AxAttributeCopy
            // constructor, not groupDef itself. It is added with getPolicies().add, not through a
            // setter, so it joins whatever other policies the user already holds.
            user.getPolicies().add(new AxAttributeCopy(bsa));
        } else {
            // Merges in place into the user's existing object. A pair moves only when the group's
            // First value is non-null and non-empty. Example: a group Oracle Linux pair of First
            // "a", Second null overwrites the user's Oracle Linux pair with "a" and null. A group
            // Oracle Mac First of null leaves the user's Mac pair untouched.
            copyAllPaths(groupDef, userDef);
        }
    }

    /**
     * Runs the auto-load family and then the enforcement family. The first group only calls
     * setters with the AutoLoad prefix and the second only setters with the Enforcement prefix.
     * Each half can therefore be changed without reading the other.
     */
    private void copyAllPaths(AxAttributeCopy src, AxAttributeCopy dest) {
        copyFirstPathGroup(src, dest);
        copySecondPathGroup(src, dest);
    }

    /**
     * Calls one helper per product, in the same product order as resolvePairByProduct.
     * copySecondPathGroup lists the same products in the same order for the enforcement family.
     * Adding a product means adding a helper to both lists and a branch to both resolvers.
     */
    private void copyFirstPathGroup(AxAttributeCopy src, AxAttributeCopy dest) {
        copyAutoLoadFileSettings(src, dest);
        copyAutoLoadSqlServerSettings(src, dest);
        copyAutoLoadExchangeSettings(src, dest);
        copyAutoLoadOracleSettings(src, dest);
        copyAutoLoadMySqlSettings(src, dest);
        copyAutoLoadDominoSettings(src, dest);
        copyAutoLoadNotesSettings(src, dest);
        copyAutoLoadSystemStateSettings(src, dest);
        copyAutoLoadMapiSettings(src, dest);
        copyAutoLoadShadowProtectSettings(src, dest);
        copyAutoLoadWindowsBackupSettings(src, dest);
        copyAutoLoadWindowsVirtSettings(src, dest);
        copyAutoLoadVMwareSettings(src, dest);
    }

    /**
     * Six file pairs: ACB Windows and Mac, and OBM Windows, Mac, Linux and NetWare. Each pair is
     * gated on its First value alone. When First is non-null and non-empty, Second is copied as
     * well even if it is null or empty, so the destination's Second can be cleared by the merge.
     */
    private void copyAutoLoadFileSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        // The null test comes before the equals call only for readability. "".equals(null) is
        // false, so the condition fails for null either way. The getter is called up to three
        // times and must return the same value each time for the gate to be meaningful.
        if (src.getAutoLoadAcbFileWindowsFirst() != null && !"".equals(src.getAutoLoadAcbFileWindowsFirst())) {
            dest.setAutoLoadAcbFileWindowsFirst(src.getAutoLoadAcbFileWindowsFirst());
            dest.setAutoLoadAcbFileWindowsSecond(src.getAutoLoadAcbFileWindowsSecond());
        }
        if (src.getAutoLoadAcbFileMacFirst() != null && !"".equals(src.getAutoLoadAcbFileMacFirst())) {
            dest.setAutoLoadAcbFileMacFirst(src.getAutoLoadAcbFileMacFirst());
            dest.setAutoLoadAcbFileMacSecond(src.getAutoLoadAcbFileMacSecond());
        }
        // The OBM file pairs cover the four OS values, windows, mac, linux and netware, that the
        // OBM branch of resolveFilePairByOs and resolveFileEnforcement accept.
        if (src.getAutoLoadObmFileWindowsFirst() != null && !"".equals(src.getAutoLoadObmFileWindowsFirst())) {
            dest.setAutoLoadObmFileWindowsFirst(src.getAutoLoadObmFileWindowsFirst());
            dest.setAutoLoadObmFileWindowsSecond(src.getAutoLoadObmFileWindowsSecond());
        }
        if (src.getAutoLoadObmFileMacFirst() != null && !"".equals(src.getAutoLoadObmFileMacFirst())) {
            dest.setAutoLoadObmFileMacFirst(src.getAutoLoadObmFileMacFirst());
            dest.setAutoLoadObmFileMacSecond(src.getAutoLoadObmFileMacSecond());
        }
        if (src.getAutoLoadObmFileLinuxFirst() != null && !"".equals(src.getAutoLoadObmFileLinuxFirst())) {
            dest.setAutoLoadObmFileLinuxFirst(src.getAutoLoadObmFileLinuxFirst());
            dest.setAutoLoadObmFileLinuxSecond(src.getAutoLoadObmFileLinuxSecond());
        }
        if (src.getAutoLoadObmFileNetwareFirst() != null && !"".equals(src.getAutoLoadObmFileNetwareFirst())) {
            dest.setAutoLoadObmFileNetwareFirst(src.getAutoLoadObmFileNetwareFirst());
            dest.setAutoLoadObmFileNetwareSecond(src.getAutoLoadObmFileNetwareSecond());
        }
    }

    /**
     * SQL Server has only a Windows pair here, just as resolveSqlServerPair answers only for
     * "windows". A Mac or Linux value would never be read even if one existed.
     */
    private void copyAutoLoadSqlServerSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadSqlServerWindowsFirst() != null && !"".equals(src.getAutoLoadSqlServerWindowsFirst())) {
            dest.setAutoLoadSqlServerWindowsFirst(src.getAutoLoadSqlServerWindowsFirst());
            dest.setAutoLoadSqlServerWindowsSecond(src.getAutoLoadSqlServerWindowsSecond());
        }
    }

    /**
     * Exchange follows the same single Windows pair pattern and the same First-only gate as SQL
     * Server.
     */
    private void copyAutoLoadExchangeSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadExchangeWindowsFirst() != null && !"".equals(src.getAutoLoadExchangeWindowsFirst())) {
            dest.setAutoLoadExchangeWindowsFirst(src.getAutoLoadExchangeWindowsFirst());
            dest.setAutoLoadExchangeWindowsSecond(src.getAutoLoadExchangeWindowsSecond());
        }
    }

    /**
     * Oracle has Windows, Mac and Linux pairs, each tested on its own. A group can therefore
     * override one OS while the user's other two Oracle pairs keep their values.
     */
    private void copyAutoLoadOracleSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadOracleWindowsFirst() != null && !"".equals(src.getAutoLoadOracleWindowsFirst())) {
            dest.setAutoLoadOracleWindowsFirst(src.getAutoLoadOracleWindowsFirst());
            dest.setAutoLoadOracleWindowsSecond(src.getAutoLoadOracleWindowsSecond());
        }
        if (src.getAutoLoadOracleMacFirst() != null && !"".equals(src.getAutoLoadOracleMacFirst())) {
            dest.setAutoLoadOracleMacFirst(src.getAutoLoadOracleMacFirst());
            dest.setAutoLoadOracleMacSecond(src.getAutoLoadOracleMacSecond());
        }
        if (src.getAutoLoadOracleLinuxFirst() != null && !"".equals(src.getAutoLoadOracleLinuxFirst())) {
            dest.setAutoLoadOracleLinuxFirst(src.getAutoLoadOracleLinuxFirst());
            dest.setAutoLoadOracleLinuxSecond(src.getAutoLoadOracleLinuxSecond());
        }
    }

    /**
     * MySQL mirrors Oracle: three independent OS pairs, each copied only when the group's First
     * value for that OS is set.
     */
    private void copyAutoLoadMySqlSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadMySqlWindowsFirst() != null && !"".equals(src.getAutoLoadMySqlWindowsFirst())) {
            dest.setAutoLoadMySqlWindowsFirst(src.getAutoLoadMySqlWindowsFirst());
            dest.setAutoLoadMySqlWindowsSecond(src.getAutoLoadMySqlWindowsSecond());
        }
        if (src.getAutoLoadMySqlMacFirst() != null && !"".equals(src.getAutoLoadMySqlMacFirst())) {
            dest.setAutoLoadMySqlMacFirst(src.getAutoLoadMySqlMacFirst());
            dest.setAutoLoadMySqlMacSecond(src.getAutoLoadMySqlMacSecond());
        }
        if (src.getAutoLoadMySqlLinuxFirst() != null && !"".equals(src.getAutoLoadMySqlLinuxFirst())) {
            dest.setAutoLoadMySqlLinuxFirst(src.getAutoLoadMySqlLinuxFirst());
            dest.setAutoLoadMySqlLinuxSecond(src.getAutoLoadMySqlLinuxSecond());
        }
    }

    /**
     * Domino has Windows and Linux pairs but no Mac pair, matching resolveDominoPair, which
     * returns null for "mac".
     */
    private void copyAutoLoadDominoSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadDominoWindowsFirst() != null && !"".equals(src.getAutoLoadDominoWindowsFirst())) {
            dest.setAutoLoadDominoWindowsFirst(src.getAutoLoadDominoWindowsFirst());
            dest.setAutoLoadDominoWindowsSecond(src.getAutoLoadDominoWindowsSecond());
        }
        if (src.getAutoLoadDominoLinuxFirst() != null && !"".equals(src.getAutoLoadDominoLinuxFirst())) {
            dest.setAutoLoadDominoLinuxFirst(src.getAutoLoadDominoLinuxFirst());
            dest.setAutoLoadDominoLinuxSecond(src.getAutoLoadDominoLinuxSecond());
        }
    }

    /**
     * Notes here, and System State, MAPI, ShadowProtect, Windows Backup and Windows virtualization
     * below, each carry a single Windows pair with the same First-only gate.
     */
    private void copyAutoLoadNotesSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadNotesWindowsFirst() != null && !"".equals(src.getAutoLoadNotesWindowsFirst())) {
            dest.setAutoLoadNotesWindowsFirst(src.getAutoLoadNotesWindowsFirst());
            dest.setAutoLoadNotesWindowsSecond(src.getAutoLoadNotesWindowsSecond());
        }
    }

    private void copyAutoLoadSystemStateSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadSystemStateWindowsFirst() != null && !"".equals(src.getAutoLoadSystemStateWindowsFirst())) {
            dest.setAutoLoadSystemStateWindowsFirst(src.getAutoLoadSystemStateWindowsFirst());
            dest.setAutoLoadSystemStateWindowsSecond(src.getAutoLoadSystemStateWindowsSecond());
        }
    }

    private void copyAutoLoadMapiSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadMapiWindowsFirst() != null && !"".equals(src.getAutoLoadMapiWindowsFirst())) {
            dest.setAutoLoadMapiWindowsFirst(src.getAutoLoadMapiWindowsFirst());
            dest.setAutoLoadMapiWindowsSecond(src.getAutoLoadMapiWindowsSecond());
        }
    }

    private void copyAutoLoadShadowProtectSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadShadowProtectWindowsFirst() != null && !"".equals(src.getAutoLoadShadowProtectWindowsFirst())) {
            dest.setAutoLoadShadowProtectWindowsFirst(src.getAutoLoadShadowProtectWindowsFirst());
            dest.setAutoLoadShadowProtectWindowsSecond(src.getAutoLoadShadowProtectWindowsSecond());
        }
    }

    private void copyAutoLoadWindowsBackupSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadWindowsBackupWindowsFirst() != null && !"".equals(src.getAutoLoadWindowsBackupWindowsFirst())) {
            dest.setAutoLoadWindowsBackupWindowsFirst(src.getAutoLoadWindowsBackupWindowsFirst());
            dest.setAutoLoadWindowsBackupWindowsSecond(src.getAutoLoadWindowsBackupWindowsSecond());
        }
    }

    private void copyAutoLoadWindowsVirtSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadWindowsVirtWindowsFirst() != null && !"".equals(src.getAutoLoadWindowsVirtWindowsFirst())) {
            dest.setAutoLoadWindowsVirtWindowsFirst(src.getAutoLoadWindowsVirtWindowsFirst());
            dest.setAutoLoadWindowsVirtWindowsSecond(src.getAutoLoadWindowsVirtWindowsSecond());
        }
    }

    /**
     * VMware is the last product of the auto-load family and, like Oracle and MySQL, has Windows,
     * Mac and Linux pairs that are copied independently.
     */
    private void copyAutoLoadVMwareSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getAutoLoadVMwareWindowsFirst() != null && !"".equals(src.getAutoLoadVMwareWindowsFirst())) {
            dest.setAutoLoadVMwareWindowsFirst(src.getAutoLoadVMwareWindowsFirst());
            dest.setAutoLoadVMwareWindowsSecond(src.getAutoLoadVMwareWindowsSecond());
        }
        if (src.getAutoLoadVMwareMacFirst() != null && !"".equals(src.getAutoLoadVMwareMacFirst())) {
            dest.setAutoLoadVMwareMacFirst(src.getAutoLoadVMwareMacFirst());
            dest.setAutoLoadVMwareMacSecond(src.getAutoLoadVMwareMacSecond());
        }
        if (src.getAutoLoadVMwareLinuxFirst() != null && !"".equals(src.getAutoLoadVMwareLinuxFirst())) {
            dest.setAutoLoadVMwareLinuxFirst(src.getAutoLoadVMwareLinuxFirst());
            dest.setAutoLoadVMwareLinuxSecond(src.getAutoLoadVMwareLinuxSecond());
        }
    }

    /**
     * Mirrors copyFirstPathGroup for the Enforcement-prefixed values. These are the pairs
     * resolveEnforcementByProduct reads, and so the ones collectEnforcementFiles ends up turning
     * into backup-set lookups.
     */
    private void copySecondPathGroup(AxAttributeCopy src, AxAttributeCopy dest) {
        copyEnforcementFileSettings(src, dest);
        copyEnforcementSqlServerSettings(src, dest);
        copyEnforcementExchangeSettings(src, dest);
        copyEnforcementOracleSettings(src, dest);
        copyEnforcementMySqlSettings(src, dest);
        copyEnforcementDominoSettings(src, dest);
        copyEnforcementNotesSettings(src, dest);
        copyEnforcementSystemStateSettings(src, dest);
        copyEnforcementMapiSettings(src, dest);
        copyEnforcementShadowProtectSettings(src, dest);
        copyEnforcementWindowsBackupSettings(src, dest);
        copyEnforcementWindowsVirtSettings(src, dest);
        copyEnforcementVMwareSettings(src, dest);
    }

    /**
     * Same First-value gate as copyAutoLoadFileSettings, applied to the enforcement file pairs:
     * ACB Windows and Mac, then OBM Windows, Mac, Linux and NetWare.
     */
    private void copyEnforcementFileSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementAcbFileWindowsFirst() != null && !"".equals(src.getEnforcementAcbFileWindowsFirst())) {
            dest.setEnforcementAcbFileWindowsFirst(src.getEnforcementAcbFileWindowsFirst());
            dest.setEnforcementAcbFileWindowsSecond(src.getEnforcementAcbFileWindowsSecond());
        }
        if (src.getEnforcementAcbFileMacFirst() != null && !"".equals(src.getEnforcementAcbFileMacFirst())) {
            dest.setEnforcementAcbFileMacFirst(src.getEnforcementAcbFileMacFirst());
            dest.setEnforcementAcbFileMacSecond(src.getEnforcementAcbFileMacSecond());
        }
        if (src.getEnforcementObmFileWindowsFirst() != null && !"".equals(src.getEnforcementObmFileWindowsFirst())) {
            dest.setEnforcementObmFileWindowsFirst(src.getEnforcementObmFileWindowsFirst());
            dest.setEnforcementObmFileWindowsSecond(src.getEnforcementObmFileWindowsSecond());
        }
        if (src.getEnforcementObmFileMacFirst() != null && !"".equals(src.getEnforcementObmFileMacFirst())) {
            dest.setEnforcementObmFileMacFirst(src.getEnforcementObmFileMacFirst());
            dest.setEnforcementObmFileMacSecond(src.getEnforcementObmFileMacSecond());
        }
        if (src.getEnforcementObmFileLinuxFirst() != null && !"".equals(src.getEnforcementObmFileLinuxFirst())) {
            dest.setEnforcementObmFileLinuxFirst(src.getEnforcementObmFileLinuxFirst());
            dest.setEnforcementObmFileLinuxSecond(src.getEnforcementObmFileLinuxSecond());
        }
        if (src.getEnforcementObmFileNetwareFirst() != null && !"".equals(src.getEnforcementObmFileNetwareFirst())) {
            dest.setEnforcementObmFileNetwareFirst(src.getEnforcementObmFileNetwareFirst());
            dest.setEnforcementObmFileNetwareSecond(src.getEnforcementObmFileNetwareSecond());
        }
    }

    /**
     * SQL Server and Exchange enforcement again carry only Windows pairs, mirroring
     * resolveSqlServerEnforcement and resolveExchangeEnforcement.
     */
    private void copyEnforcementSqlServerSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementSqlServerWindowsFirst() != null && !"".equals(src.getEnforcementSqlServerWindowsFirst())) {
            dest.setEnforcementSqlServerWindowsFirst(src.getEnforcementSqlServerWindowsFirst());
            dest.setEnforcementSqlServerWindowsSecond(src.getEnforcementSqlServerWindowsSecond());
        }
    }

    private void copyEnforcementExchangeSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementExchangeWindowsFirst() != null && !"".equals(src.getEnforcementExchangeWindowsFirst())) {
            dest.setEnforcementExchangeWindowsFirst(src.getEnforcementExchangeWindowsFirst());
            dest.setEnforcementExchangeWindowsSecond(src.getEnforcementExchangeWindowsSecond());
        }
    }

    /**
     * Three independent Oracle enforcement pairs. A group that sets only the Linux First value
     * changes only the user's Linux enforcement pair.
     */
    private void copyEnforcementOracleSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementOracleWindowsFirst() != null && !"".equals(src.getEnforcementOracleWindowsFirst())) {
            dest.setEnforcementOracleWindowsFirst(src.getEnforcementOracleWindowsFirst());
            dest.setEnforcementOracleWindowsSecond(src.getEnforcementOracleWindowsSecond());
        }
        if (src.getEnforcementOracleMacFirst() != null && !"".equals(src.getEnforcementOracleMacFirst())) {
            dest.setEnforcementOracleMacFirst(src.getEnforcementOracleMacFirst());
            dest.setEnforcementOracleMacSecond(src.getEnforcementOracleMacSecond());
        }
        if (src.getEnforcementOracleLinuxFirst() != null && !"".equals(src.getEnforcementOracleLinuxFirst())) {
            dest.setEnforcementOracleLinuxFirst(src.getEnforcementOracleLinuxFirst());
            dest.setEnforcementOracleLinuxSecond(src.getEnforcementOracleLinuxSecond());
        }
    }

    /**
     * MySQL enforcement also copies Windows, Mac and Linux pairs separately, with the same gate.
     */
    private void copyEnforcementMySqlSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementMySqlWindowsFirst() != null && !"".equals(src.getEnforcementMySqlWindowsFirst())) {
            dest.setEnforcementMySqlWindowsFirst(src.getEnforcementMySqlWindowsFirst());
            dest.setEnforcementMySqlWindowsSecond(src.getEnforcementMySqlWindowsSecond());
        }
        if (src.getEnforcementMySqlMacFirst() != null && !"".equals(src.getEnforcementMySqlMacFirst())) {
            dest.setEnforcementMySqlMacFirst(src.getEnforcementMySqlMacFirst());
            dest.setEnforcementMySqlMacSecond(src.getEnforcementMySqlMacSecond());
        }
        if (src.getEnforcementMySqlLinuxFirst() != null && !"".equals(src.getEnforcementMySqlLinuxFirst())) {
            dest.setEnforcementMySqlLinuxFirst(src.getEnforcementMySqlLinuxFirst());
            dest.setEnforcementMySqlLinuxSecond(src.getEnforcementMySqlLinuxSecond());
        }
    }

    /**
     * Domino enforcement has no Mac pair, matching the absence of a Mac lookup for Domino in
     * collectEnforcementFiles.
     */
    private void copyEnforcementDominoSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementDominoWindowsFirst() != null && !"".equals(src.getEnforcementDominoWindowsFirst())) {
            dest.setEnforcementDominoWindowsFirst(src.getEnforcementDominoWindowsFirst());
            dest.setEnforcementDominoWindowsSecond(src.getEnforcementDominoWindowsSecond());
        }
        if (src.getEnforcementDominoLinuxFirst() != null && !"".equals(src.getEnforcementDominoLinuxFirst())) {
            dest.setEnforcementDominoLinuxFirst(src.getEnforcementDominoLinuxFirst());
            dest.setEnforcementDominoLinuxSecond(src.getEnforcementDominoLinuxSecond());
        }
    }

    /**
     * The single-OS enforcement helpers from here down to Windows virtualization differ only in
     * the accessor names they call.
     */
    private void copyEnforcementNotesSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementNotesWindowsFirst() != null && !"".equals(src.getEnforcementNotesWindowsFirst())) {
            dest.setEnforcementNotesWindowsFirst(src.getEnforcementNotesWindowsFirst());
            dest.setEnforcementNotesWindowsSecond(src.getEnforcementNotesWindowsSecond());
        }
    }

    private void copyEnforcementSystemStateSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementSystemStateWindowsFirst() != null && !"".equals(src.getEnforcementSystemStateWindowsFirst())) {
            dest.setEnforcementSystemStateWindowsFirst(src.getEnforcementSystemStateWindowsFirst());
            dest.setEnforcementSystemStateWindowsSecond(src.getEnforcementSystemStateWindowsSecond());
        }
    }

    private void copyEnforcementMapiSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementMapiWindowsFirst() != null && !"".equals(src.getEnforcementMapiWindowsFirst())) {
            dest.setEnforcementMapiWindowsFirst(src.getEnforcementMapiWindowsFirst());
            dest.setEnforcementMapiWindowsSecond(src.getEnforcementMapiWindowsSecond());
        }
    }

    private void copyEnforcementShadowProtectSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementShadowProtectWindowsFirst() != null && !"".equals(src.getEnforcementShadowProtectWindowsFirst())) {
            dest.setEnforcementShadowProtectWindowsFirst(src.getEnforcementShadowProtectWindowsFirst());
            dest.setEnforcementShadowProtectWindowsSecond(src.getEnforcementShadowProtectWindowsSecond());
        }
    }

    private void copyEnforcementWindowsBackupSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementWindowsBackupWindowsFirst() != null && !"".equals(src.getEnforcementWindowsBackupWindowsFirst())) {
            dest.setEnforcementWindowsBackupWindowsFirst(src.getEnforcementWindowsBackupWindowsFirst());
            dest.setEnforcementWindowsBackupWindowsSecond(src.getEnforcementWindowsBackupWindowsSecond());
        }
    }

    private void copyEnforcementWindowsVirtSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementWindowsVirtWindowsFirst() != null && !"".equals(src.getEnforcementWindowsVirtWindowsFirst())) {
            dest.setEnforcementWindowsVirtWindowsFirst(src.getEnforcementWindowsVirtWindowsFirst());
            dest.setEnforcementWindowsVirtWindowsSecond(src.getEnforcementWindowsVirtWindowsSecond());
        }
    }

    /**
     * VMware enforcement ends the enforcement family, with three OS pairs like its auto-load
     * counterpart.
     */
    private void copyEnforcementVMwareSettings(AxAttributeCopy src, AxAttributeCopy dest) {
        if (src.getEnforcementVMwareWindowsFirst() != null && !"".equals(src.getEnforcementVMwareWindowsFirst())) {
            dest.setEnforcementVMwareWindowsFirst(src.getEnforcementVMwareWindowsFirst());
            dest.setEnforcementVMwareWindowsSecond(src.getEnforcementVMwareWindowsSecond());
        }
        if (src.getEnforcementVMwareMacFirst() != null && !"".equals(src.getEnforcementVMwareMacFirst())) {
            dest.setEnforcementVMwareMacFirst(src.getEnforcementVMwareMacFirst());
            dest.setEnforcementVMwareMacSecond(src.getEnforcementVMwareMacSecond());
        }
        if (src.getEnforcementVMwareLinuxFirst() != null && !"".equals(src.getEnforcementVMwareLinuxFirst())) {
            dest.setEnforcementVMwareLinuxFirst(src.getEnforcementVMwareLinuxFirst());
            dest.setEnforcementVMwareLinuxSecond(src.getEnforcementVMwareLinuxSecond());
        }
    }

    /**
     * Resolves the settings pair for the account's product type, the given
     * product, mode ("auto-load" or "enforcement") and OS, or null if none
     * applies.
     */
    public PathPair resolvePathPair(String name, String product,
                                    String mode, String os, AxAttributeCopy ps) {
        // Without a settings object there is nothing to read a pair from, so the account lookup is
        // skipped entirely.
        if (ps == null) {
            return null;
        }
        // The account is fetched only to read its product type, which later picks between the ACB
        // and OBM pairs. This lookup uses only the name passed in, not a separate domain argument.
        AccountConfig ac = ServiceRegistry.getAccountManager()
                .getAccount(name, "");
        // A missing account gives null rather than an exception, and fetchEnforcementEntry treats
        // that the same as "no backup set".
        if (ac == null) {
            return null;
        }
        // Example: an OBM account with product "MySQL", mode "auto-load" and os "linux" goes
        // through resolvePairByProduct into resolveMySqlPair and yields a pair built from
        // getAutoLoadMySqlLinuxFirst and getAutoLoadMySqlLinuxSecond. The same request for an ACB
        // account returns null at the product type guard.
        return resolvePairByMode(ac, ps, product, mode, os);
    }

    private PathPair resolvePairByMode(
            AccountConfig ac, AxAttributeCopy ps,
            String product, String mode, String os) {
        // Mode strings are compared with equals on the literal, so the match is exact and
        // case-sensitive. A null mode or "Auto-Load" falls through both tests and returns null.
        if ("auto-load".equals(mode)) {
            return resolvePairByProduct(ac, ps, os, product);
        }
        if ("enforcement".equals(mode)) {
            return resolveEnforcementByProduct(ac, ps, os, product);
        }
        return null;
    }

    /**
     * Product names are full display strings matched exactly. Any other text, or null, ends in
     * null after all thirteen comparisons.
     */
    private PathPair resolvePairByProduct(
            AccountConfig ac, AxAttributeCopy ps,
            String os, String product) {
        // FILE is the only product whose helper accepts ACB accounts. Every other helper below
        // returns null unless the account's product type is "OBM".
        if ("FILE".equals(product)) {
            return resolveFilePairByOs(ac, ps, os);
        }
        if ("Microsoft SQL Server".equals(product)) {
            return resolveSqlServerPair(ac, ps, os);
        }
        if ("Microsoft Exchange Server".equals(product)) {
            return resolveExchangePair(ac, ps, os);
        }
        if ("Oracle Database Server".equals(product)) {
            return resolveOraclePair(ac, ps, os);
        }
        if ("MySQL".equals(product)) {
            return resolveMySqlPair(ac, ps, os);
        }
        if ("Lotus Domino".equals(product)) {
            return resolveDominoPair(ac, ps, os);
        }
        if ("Lotus Notes".equals(product)) {
            return resolveNotesPair(ac, ps, os);
        }
        if ("System State".equals(product)) {
            return resolveSystemStatePair(ac, ps, os);
        }
        if ("Microsoft Exchange Mail (MAPI)".equals(product)) {
            return resolveMapiPair(ac, ps, os);
        }
        if ("ShadowProtect Bare Metal".equals(product)) {
            return resolveShadowProtectPair(ac, ps, os);
        }
        if ("Microsoft Windows System Backup".equals(product)) {
            return resolveWindowsBackupPair(ac, ps, os);
        }
        if ("Microsoft Windows Virtualization".equals(product)) {
            return resolveWindowsVirtPair(ac, ps, os);
        }
        if ("VMware Virtualization".equals(product)) {
            return resolveVMwarePair(ac, ps, os);
        }
        return null;
    }

    /**
     * Chooses by product type first and OS second. Example: an ACB account with os "linux" matches
     * neither ACB branch. Because the OBM block is an else-if, it is skipped as well, and the
     * method returns null instead of an OBM value.
     */
    private PathPair resolveFilePairByOs(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        // The literal-first equals means a null product type simply fails both the ACB and OBM
        // tests and reaches the final null.
        if ("ACB".equals(ac.getProductType())) {
            if ("windows".equals(os)) {
                return new PathPair(ps.getAutoLoadAcbFileWindowsFirst(), ps.getAutoLoadAcbFileWindowsSecond());
            }
            if ("mac".equals(os)) {
                return new PathPair(ps.getAutoLoadAcbFileMacFirst(), ps.getAutoLoadAcbFileMacSecond());
            }
        } else if ("OBM".equals(ac.getProductType())) {
            if ("windows".equals(os)) {
                return new PathPair(ps.getAutoLoadObmFileWindowsFirst(), ps.getAutoLoadObmFileWindowsSecond());
            }
            if ("mac".equals(os)) {
                return new PathPair(ps.getAutoLoadObmFileMacFirst(), ps.getAutoLoadObmFileMacSecond());
            }
            if ("linux".equals(os)) {
                return new PathPair(ps.getAutoLoadObmFileLinuxFirst(), ps.getAutoLoadObmFileLinuxSecond());
            }
            if ("netware".equals(os)) {
                return new PathPair(ps.getAutoLoadObmFileNetwareFirst(), ps.getAutoLoadObmFileNetwareSecond());
            }
        }
        // Reached for any product type other than ACB or OBM, and for an OS that the matching
        // branch does not list.
        return null;
    }

    private PathPair resolveSqlServerPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        // The product type guard comes first, so an ACB account never reads an OBM-only value even
        // when the OS would match.
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        // Only "windows" is matched. "mac" or "linux" return null even for OBM accounts.
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadSqlServerWindowsFirst(), ps.getAutoLoadSqlServerWindowsSecond());
        }
        return null;
    }

    private PathPair resolveExchangePair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadExchangeWindowsFirst(), ps.getAutoLoadExchangeWindowsSecond());
        }
        return null;
    }

    /**
     * Oracle accepts three OS values for OBM accounts. Example: os "netware" passes the guard but
     * matches no branch and returns null.
     */
    private PathPair resolveOraclePair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadOracleWindowsFirst(), ps.getAutoLoadOracleWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getAutoLoadOracleMacFirst(), ps.getAutoLoadOracleMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getAutoLoadOracleLinuxFirst(), ps.getAutoLoadOracleLinuxSecond());
        }
        return null;
    }

    /**
     * MySQL has the same shape as resolveOraclePair, reading the MySQL auto-load getters for
     * Windows, Mac and Linux.
     */
    private PathPair resolveMySqlPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadMySqlWindowsFirst(), ps.getAutoLoadMySqlWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getAutoLoadMySqlMacFirst(), ps.getAutoLoadMySqlMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getAutoLoadMySqlLinuxFirst(), ps.getAutoLoadMySqlLinuxSecond());
        }
        return null;
    }

    /**
     * Domino accepts "windows" and "linux" only. An OBM request for "mac" returns null.
     */
    private PathPair resolveDominoPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadDominoWindowsFirst(), ps.getAutoLoadDominoWindowsSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getAutoLoadDominoLinuxFirst(), ps.getAutoLoadDominoLinuxSecond());
        }
        return null;
    }

    /**
     * Notes, System State, MAPI, ShadowProtect, Windows Backup and Windows virtualization below
     * share one pattern: an OBM guard followed by a single Windows branch.
     */
    private PathPair resolveNotesPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadNotesWindowsFirst(), ps.getAutoLoadNotesWindowsSecond());
        }
        return null;
    }

    private PathPair resolveSystemStatePair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadSystemStateWindowsFirst(), ps.getAutoLoadSystemStateWindowsSecond());
        }
        return null;
    }

    private PathPair resolveMapiPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadMapiWindowsFirst(), ps.getAutoLoadMapiWindowsSecond());
        }
        return null;
    }

    private PathPair resolveShadowProtectPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadShadowProtectWindowsFirst(), ps.getAutoLoadShadowProtectWindowsSecond());
        }
        return null;
    }

    private PathPair resolveWindowsBackupPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadWindowsBackupWindowsFirst(), ps.getAutoLoadWindowsBackupWindowsSecond());
        }
        return null;
    }

    private PathPair resolveWindowsVirtPair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadWindowsVirtWindowsFirst(), ps.getAutoLoadWindowsVirtWindowsSecond());
        }
        return null;
    }

    /**
     * VMware accepts the same three OS values as Oracle and MySQL, behind the same OBM guard.
     */
    private PathPair resolveVMwarePair(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getAutoLoadVMwareWindowsFirst(), ps.getAutoLoadVMwareWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getAutoLoadVMwareMacFirst(), ps.getAutoLoadVMwareMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getAutoLoadVMwareLinuxFirst(), ps.getAutoLoadVMwareLinuxSecond());
        }
        return null;
    }

    /**
     * Same dispatch order and product strings as resolvePairByProduct, but every branch reads
     * Enforcement-prefixed getters. A product string changed in one method but not the other would
     * resolve in only one mode.
     */
    private PathPair resolveEnforcementByProduct(
            AccountConfig ac, AxAttributeCopy ps,
            String os, String product) {
        if ("FILE".equals(product)) {
            return resolveFileEnforcement(ac, ps, os);
        }
        if ("Microsoft SQL Server".equals(product)) {
            return resolveSqlServerEnforcement(ac, ps, os);
        }
        if ("Microsoft Exchange Server".equals(product)) {
            return resolveExchangeEnforcement(ac, ps, os);
        }
        if ("Oracle Database Server".equals(product)) {
            return resolveOracleEnforcement(ac, ps, os);
        }
        if ("MySQL".equals(product)) {
            return resolveMySqlEnforcement(ac, ps, os);
        }
        if ("Lotus Domino".equals(product)) {
            return resolveDominoEnforcement(ac, ps, os);
        }
        if ("Lotus Notes".equals(product)) {
            return resolveNotesEnforcement(ac, ps, os);
        }
        if ("System State".equals(product)) {
            return resolveSystemStateEnforcement(ac, ps, os);
        }
        if ("Microsoft Exchange Mail (MAPI)".equals(product)) {
            return resolveMapiEnforcement(ac, ps, os);
        }
        if ("ShadowProtect Bare Metal".equals(product)) {
            return resolveShadowProtectEnforcement(ac, ps, os);
        }
        if ("Microsoft Windows System Backup".equals(product)) {
            return resolveWindowsBackupEnforcement(ac, ps, os);
        }
        if ("Microsoft Windows Virtualization".equals(product)) {
            return resolveWindowsVirtEnforcement(ac, ps, os);
        }
        if ("VMware Virtualization".equals(product)) {
            return resolveVMwareEnforcement(ac, ps, os);
        }
        return null;
    }

    /**
     * Enforcement counterpart of resolveFilePairByOs. ACB reaches Windows and Mac, OBM reaches
     * Windows, Mac, Linux and NetWare, and any other combination returns null.
     */
    private PathPair resolveFileEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        // As in the auto-load version, the else-if keeps an ACB account from falling into the OBM
        // pairs when its OS is not listed.
        if ("ACB".equals(ac.getProductType())) {
            if ("windows".equals(os)) {
                return new PathPair(ps.getEnforcementAcbFileWindowsFirst(), ps.getEnforcementAcbFileWindowsSecond());
            }
            if ("mac".equals(os)) {
                return new PathPair(ps.getEnforcementAcbFileMacFirst(), ps.getEnforcementAcbFileMacSecond());
            }
        } else if ("OBM".equals(ac.getProductType())) {
            if ("windows".equals(os)) {
                return new PathPair(ps.getEnforcementObmFileWindowsFirst(), ps.getEnforcementObmFileWindowsSecond());
            }
            if ("mac".equals(os)) {
                return new PathPair(ps.getEnforcementObmFileMacFirst(), ps.getEnforcementObmFileMacSecond());
            }
            if ("linux".equals(os)) {
                return new PathPair(ps.getEnforcementObmFileLinuxFirst(), ps.getEnforcementObmFileLinuxSecond());
            }
            if ("netware".equals(os)) {
                return new PathPair(ps.getEnforcementObmFileNetwareFirst(), ps.getEnforcementObmFileNetwareSecond());
            }
        }
        return null;
    }

    /**
     * From here on each enforcement resolver begins with the OBM guard, so collectEnforcementFiles
     * never gets a non-FILE pair for an ACB account.
     */
    private PathPair resolveSqlServerEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementSqlServerWindowsFirst(), ps.getEnforcementSqlServerWindowsSecond());
        }
        return null;
    }

    private PathPair resolveExchangeEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementExchangeWindowsFirst(), ps.getEnforcementExchangeWindowsSecond());
        }
        return null;
    }

    /**
     * Oracle enforcement answers for Windows, Mac and Linux, which are exactly the three Oracle
     * lookups collectEnforcementFiles makes.
     */
    private PathPair resolveOracleEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementOracleWindowsFirst(), ps.getEnforcementOracleWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getEnforcementOracleMacFirst(), ps.getEnforcementOracleMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getEnforcementOracleLinuxFirst(), ps.getEnforcementOracleLinuxSecond());
        }
        return null;
    }

    private PathPair resolveMySqlEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementMySqlWindowsFirst(), ps.getEnforcementMySqlWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getEnforcementMySqlMacFirst(), ps.getEnforcementMySqlMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getEnforcementMySqlLinuxFirst(), ps.getEnforcementMySqlLinuxSecond());
        }
        return null;
    }

    /**
     * Domino enforcement answers for Windows and Linux only, so a "mac" request returns null here.
     */
    private PathPair resolveDominoEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementDominoWindowsFirst(), ps.getEnforcementDominoWindowsSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getEnforcementDominoLinuxFirst(), ps.getEnforcementDominoLinuxSecond());
        }
        return null;
    }

    /**
     * The single-Windows enforcement resolvers below return null for every other OS, even on OBM
     * accounts.
     */
    private PathPair resolveNotesEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementNotesWindowsFirst(), ps.getEnforcementNotesWindowsSecond());
        }
        return null;
    }

    private PathPair resolveSystemStateEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementSystemStateWindowsFirst(), ps.getEnforcementSystemStateWindowsSecond());
        }
        return null;
    }

    private PathPair resolveMapiEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementMapiWindowsFirst(), ps.getEnforcementMapiWindowsSecond());
        }
        return null;
    }

    private PathPair resolveShadowProtectEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementShadowProtectWindowsFirst(), ps.getEnforcementShadowProtectWindowsSecond());
        }
        return null;
    }

    private PathPair resolveWindowsBackupEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementWindowsBackupWindowsFirst(), ps.getEnforcementWindowsBackupWindowsSecond());
        }
        return null;
    }

    private PathPair resolveWindowsVirtEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementWindowsVirtWindowsFirst(), ps.getEnforcementWindowsVirtWindowsSecond());
        }
        return null;
    }

    /**
     * VMware enforcement supports Windows, Mac and Linux, the last three lookups made in
     * collectEnforcementFiles.
     */
    private PathPair resolveVMwareEnforcement(
            AccountConfig ac, AxAttributeCopy ps, String os) {
        if (!"OBM".equals(ac.getProductType())) {
            return null;
        }
        if ("windows".equals(os)) {
            return new PathPair(ps.getEnforcementVMwareWindowsFirst(), ps.getEnforcementVMwareWindowsSecond());
        }
        if ("mac".equals(os)) {
            return new PathPair(ps.getEnforcementVMwareMacFirst(), ps.getEnforcementVMwareMacSecond());
        }
        if ("linux".equals(os)) {
            return new PathPair(ps.getEnforcementVMwareLinuxFirst(), ps.getEnforcementVMwareLinuxSecond());
        }
        return null;
    }

    /**
     * Looks up the backup set referenced by the resolved pair, first in the
     * primary store and then in the secondary one.
     */
    public BackupSet fetchEnforcementEntry(
            String name, String product, String mode,
            String os, AxAttributeCopy ps)
            throws AccountException, IOException {
        // The mode is passed straight through, so although the method is named for enforcement, an
        // "auto-load" mode would resolve and look up an auto-load pair just the same.
        PathPair pair = resolvePathPair(
                name, product, mode, os, ps);
        // A null pair means the settings, account, mode, product, product type or OS did not
        // apply. In that case no store is queried at all.
        if (pair == null) {
            return null;
        }
        // getFirst and getSecond of the resolved pair together form the lookup key passed to the
        // primary store's findBackupSet.
        BackupSet result =
                ServiceRegistry.getBackupSetStore(
                                ServiceRegistry.PRIMARY_STORE)
                        .findBackupSet(
                                pair.getFirst(),
                                pair.getSecond());
        // The secondary store is queried only when the primary returns null. A match in the
        // primary always wins, even if the secondary holds a set under the same key.
        if (result == null) {
            result =
                    ServiceRegistry.getBackupSetStore(ServiceRegistry.SECONDARY_STORE)
                            .findBackupSet(
                                    pair.getFirst(),
                                    pair.getSecond());
        }
        // Still null when neither store knows the pair. Exceptions raised by either store
        // propagate through the throws clause.
        return result;
    }

    /**
     * Collects the enforcement backup sets of every product and OS
     * supported by the account's product type.
     */
    public Collection collectEnforcementFiles(String name, String domain)
            throws AccountException, IOException {
        // Raw Collection of BackupSet objects. It is returned empty rather than null when the
        // account cannot be found.
        Collection result = new ArrayList();
        AccountConfig ac = null;
        // A ProductNotFoundException from the lookup is treated like a missing account and returns
        // the empty collection. AccountException, IOException and unchecked exceptions are not
        // caught here.
        try {
            ac = ServiceRegistry.getAccountManager().getAccount(name, domain);
            if (ac == null) {
                return result;
            }
        } catch (ProductNotFoundException pnfe) {
            return result;
        }
        ServiceRegistry.getUserManager();
        // The name is qualified with the domain once. That qualified form is then used both to
        // load the settings and as the name for every lookup below.
        String qualifiedName = SysUserManager.qualifyName(name, domain);
        // The settings are loaded once and shared by every fetchEnforcementEntry call. If this
        // returns null, each call returns null at the settings check and the collection stays
        // empty.
        AxAttributeCopy ps = loadPathSettings(qualifiedName);
        // ACB accounts get only the two FILE lookups, Windows and Mac, which are the OS values
        // resolveFileEnforcement accepts for ACB.
        if ("ACB".equals(ac.getProductType())) {
            BackupSet bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "windows", ps);
            // Null results are skipped, so only found sets are kept. ArrayList keeps duplicates,
            // so a set found for two combinations would appear twice.
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "mac", ps);
            if (bs != null) {
                result.add(bs);
            }
        } else if ("OBM".equals(ac.getProductType())) {
            // OBM accounts walk 23 product and OS combinations, in the same product order as
            // resolveEnforcementByProduct: four FILE lookups, then each product with only the OS
            // values its enforcement resolver accepts.
            BackupSet bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "mac", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "linux", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "FILE", "enforcement",
                    "netware", ps);
            if (bs != null) {
                result.add(bs);
            }
            // From here on every product is OBM-only. The resolvers would return null for ACB
            // accounts anyway, so these lookups are made only inside the OBM branch.
            bs = fetchEnforcementEntry(
                    qualifiedName, "Microsoft SQL Server",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Microsoft Exchange Server",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            // Oracle is looked up for Windows, Mac and Linux, matching the three branches of
            // resolveOracleEnforcement.
            bs = fetchEnforcementEntry(
                    qualifiedName, "Oracle Database Server",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Oracle Database Server",
                    "enforcement", "mac", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Oracle Database Server",
                    "enforcement", "linux", ps);
            if (bs != null) {
                result.add(bs);
            }
            // MySQL takes the same three OS lookups as Oracle.
            bs = fetchEnforcementEntry(
                    qualifiedName, "MySQL",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "MySQL",
                    "enforcement", "mac", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "MySQL",
                    "enforcement", "linux", ps);
            if (bs != null) {
                result.add(bs);
            }
            // Domino has no Mac lookup, because resolveDominoEnforcement has no Mac pair to
            // return.
            bs = fetchEnforcementEntry(
                    qualifiedName, "Lotus Domino",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Lotus Domino",
                    "enforcement", "linux", ps);
            if (bs != null) {
                result.add(bs);
            }
            // Notes through Windows virtualization are each looked up for Windows only, matching
            // their single-branch resolvers.
            bs = fetchEnforcementEntry(
                    qualifiedName, "Lotus Notes",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "System State",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Microsoft Exchange Mail (MAPI)",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "ShadowProtect Bare Metal",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Microsoft Windows System Backup",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "Microsoft Windows Virtualization",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            // VMware closes the list with Windows, Mac and Linux lookups.
            bs = fetchEnforcementEntry(
                    qualifiedName, "VMware Virtualization",
                    "enforcement", "windows", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName,
                    "VMware Virtualization",
                    "enforcement", "mac", ps);
            if (bs != null) {
                result.add(bs);
            }
            bs = fetchEnforcementEntry(
                    qualifiedName, "VMware Virtualization",
                    "enforcement", "linux", ps);
            if (bs != null) {
                result.add(bs);
            }
        }
        // The order of the collection follows the lookup order above. Any product type other than
        // ACB or OBM leaves it empty.
        return result;
    }

    /**
     * Loads the settings of the given account.
     */
    public AxAttributeCopy loadPathSettings(String qualifiedName)
            throws IOException {
        // Only the account name varies between calls; the boolean arguments are passed as fixed
        // literals. The cast means a null result stays null, while a returned object of another
        // type raises ClassCastException before any caller sees it.
        return (AxAttributeCopy)
                ServiceRegistry.getSettingsManager().loadSettings(
                        qualifiedName, true,
                        false, false, false,
                        false, false);
    }
}
