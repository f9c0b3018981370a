/*
 * Holds one policy's named backup sets as a map from key string to value, where each accessor pair
 * reads or writes a single fixed key and a missing key reads as an empty string. The long
 * constructor fills one entry per parameter in parameter order, and the setDefault...BSet methods
 * write the same keys as the matching ...Second setters. writeParams and readParams carry the
 * whole map to and from the base policy's parameters under an "opt-" prefix, alongside the id,
 * name and option. isPolicyEnabled scans the same map, so any non-empty entry, however it arrived,
 * turns the policy on.
 */
package com.ixdaria.config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default backup set policy of a policy group (005 calls it DefaultBackupSetPolicy): per
 * product and OS, the backup set loaded automatically and the one enforced on the users. Each
 * has two values: the first is the older single default, the second the current one; the
 * edit-policy-group form sets the second.
 */
public class AxAttributeCopy extends BasePolicy
{
	/**
	 * The policy type passed to BasePolicy by every constructor here, since the other two chain to
	 * the no-argument one.
	 */
	public static final String UID = "com.ixdaria.afc.cpf.DefaultBackupSetPolicy";

	/**
	 * Key to value for each named backup set; LinkedHashMap keeps insertion order, which is the
	 * order writeParams writes the opt- parameters in. set stores null as an empty string.
	 */
	private final Map values = new LinkedHashMap();

	/**
	 * Starts with an empty map, so isPolicyEnabled is false and every getter returns an empty
	 * string until a setter or readParams adds keys.
	 */
	public AxAttributeCopy()
	{
		super(UID);
		setLocked(false);
	}

	/**
	 * Copies id, name, option and every map entry in order; later puts on either object do not
	 * reach the other, since each has its own map and the strings cannot change.
	 */
	public AxAttributeCopy(AxAttributeCopy policy)
	{
		this();
		setId(policy.getId());
		setName(policy.getName());
		setOption(policy.getOption());
		values.putAll(policy.values);
	}

	/**
	 * The policy as the edit form builds it: id, name, the older defaults, then the current ones.
	 */
	public AxAttributeCopy(String id, String name,
		String autoLoadAcbFileWindowsFirst,
		String enforcementAcbFileWindowsFirst,
		String enforcementObmFileWindowsFirst,
		String autoLoadAcbFileMacFirst,
		String enforcementAcbFileMacFirst,
		String enforcementObmFileMacFirst,
		String enforcementSqlServerWindowsFirst,
		String enforcementSystemStateWindowsFirst,
		String enforcementExchangeWindowsFirst,
		String enforcementOracleWindowsFirst,
		String enforcementOracleMacFirst,
		String enforcementMySqlWindowsFirst,
		String enforcementMySqlMacFirst,
		String enforcementDominoWindowsFirst,
		String autoLoadAcbFileWindowsSecond,
		String autoLoadAcbFileMacSecond,
		String enforcementAcbFileWindowsSecond,
		String enforcementAcbFileMacSecond,
		String autoLoadObmFileWindowsSecond,
		String autoLoadObmFileMacSecond,
		String autoLoadObmFileLinuxSecond,
		String autoLoadObmFileNetwareSecond,
		String autoLoadSqlServerWindowsSecond,
		String autoLoadExchangeWindowsSecond,
		String autoLoadOracleWindowsSecond,
		String autoLoadOracleMacSecond,
		String autoLoadOracleLinuxSecond,
		String autoLoadMySqlWindowsSecond,
		String autoLoadMySqlMacSecond,
		String autoLoadMySqlLinuxSecond,
		String autoLoadDominoWindowsSecond,
		String autoLoadDominoLinuxSecond,
		String autoLoadNotesWindowsSecond,
		String autoLoadSystemStateWindowsSecond,
		String autoLoadMapiWindowsSecond,
		String autoLoadShadowProtectWindowsSecond,
		String autoLoadWindowsBackupWindowsSecond,
		String autoLoadWindowsVirtWindowsSecond,
		String autoLoadVMwareWindowsSecond,
		String enforcementObmFileWindowsSecond,
		String enforcementObmFileMacSecond,
		String enforcementObmFileLinuxSecond,
		String enforcementObmFileNetwareSecond,
		String enforcementSqlServerWindowsSecond,
		String enforcementExchangeWindowsSecond,
		String enforcementOracleWindowsSecond,
		String enforcementOracleMacSecond,
		String enforcementOracleLinuxSecond,
		String enforcementMySqlWindowsSecond,
		String enforcementMySqlMacSecond,
		String enforcementMySqlLinuxSecond,
		String enforcementDominoWindowsSecond,
		String enforcementDominoLinuxSecond,
		String enforcementNotesWindowsSecond,
		String enforcementSystemStateWindowsSecond,
		String enforcementMapiWindowsSecond,
		String enforcementShadowProtectWindowsSecond,
		String enforcementWindowsBackupWindowsSecond,
		String enforcementWindowsVirtWindowsSecond,
		String enforcementVMwareWindowsSecond)
	{
		// Each parameter below becomes one map entry in the order listed, so writeParams later
		// emits the opt- keys in this order; null parameters are stored as empty strings by set.
		this();
		setId(id);
		setName(name);
		// The form carries no option, so it is set empty.
		setOption("");
		set("AutoLoadAcbFileWindowsFirst", autoLoadAcbFileWindowsFirst);
		set("EnforcementAcbFileWindowsFirst", enforcementAcbFileWindowsFirst);
		set("EnforcementObmFileWindowsFirst", enforcementObmFileWindowsFirst);
		set("AutoLoadAcbFileMacFirst", autoLoadAcbFileMacFirst);
		set("EnforcementAcbFileMacFirst", enforcementAcbFileMacFirst);
		set("EnforcementObmFileMacFirst", enforcementObmFileMacFirst);
		set("EnforcementSqlServerWindowsFirst", enforcementSqlServerWindowsFirst);
		set("EnforcementSystemStateWindowsFirst", enforcementSystemStateWindowsFirst);
		set("EnforcementExchangeWindowsFirst", enforcementExchangeWindowsFirst);
		set("EnforcementOracleWindowsFirst", enforcementOracleWindowsFirst);
		set("EnforcementOracleMacFirst", enforcementOracleMacFirst);
		set("EnforcementMySqlWindowsFirst", enforcementMySqlWindowsFirst);
		set("EnforcementMySqlMacFirst", enforcementMySqlMacFirst);
		set("EnforcementDominoWindowsFirst", enforcementDominoWindowsFirst);
		set("AutoLoadAcbFileWindowsSecond", autoLoadAcbFileWindowsSecond);
		set("AutoLoadAcbFileMacSecond", autoLoadAcbFileMacSecond);
		set("EnforcementAcbFileWindowsSecond", enforcementAcbFileWindowsSecond);
		set("EnforcementAcbFileMacSecond", enforcementAcbFileMacSecond);
		set("AutoLoadObmFileWindowsSecond", autoLoadObmFileWindowsSecond);
		set("AutoLoadObmFileMacSecond", autoLoadObmFileMacSecond);
		set("AutoLoadObmFileLinuxSecond", autoLoadObmFileLinuxSecond);
		set("AutoLoadObmFileNetwareSecond", autoLoadObmFileNetwareSecond);
		set("AutoLoadSqlServerWindowsSecond", autoLoadSqlServerWindowsSecond);
		set("AutoLoadExchangeWindowsSecond", autoLoadExchangeWindowsSecond);
		set("AutoLoadOracleWindowsSecond", autoLoadOracleWindowsSecond);
		set("AutoLoadOracleMacSecond", autoLoadOracleMacSecond);
		set("AutoLoadOracleLinuxSecond", autoLoadOracleLinuxSecond);
		set("AutoLoadMySqlWindowsSecond", autoLoadMySqlWindowsSecond);
		set("AutoLoadMySqlMacSecond", autoLoadMySqlMacSecond);
		set("AutoLoadMySqlLinuxSecond", autoLoadMySqlLinuxSecond);
		set("AutoLoadDominoWindowsSecond", autoLoadDominoWindowsSecond);
		set("AutoLoadDominoLinuxSecond", autoLoadDominoLinuxSecond);
		set("AutoLoadNotesWindowsSecond", autoLoadNotesWindowsSecond);
		set("AutoLoadSystemStateWindowsSecond", autoLoadSystemStateWindowsSecond);
		set("AutoLoadMapiWindowsSecond", autoLoadMapiWindowsSecond);
		set("AutoLoadShadowProtectWindowsSecond", autoLoadShadowProtectWindowsSecond);
		set("AutoLoadWindowsBackupWindowsSecond", autoLoadWindowsBackupWindowsSecond);
		set("AutoLoadWindowsVirtWindowsSecond", autoLoadWindowsVirtWindowsSecond);
		set("AutoLoadVMwareWindowsSecond", autoLoadVMwareWindowsSecond);
		set("EnforcementObmFileWindowsSecond", enforcementObmFileWindowsSecond);
		set("EnforcementObmFileMacSecond", enforcementObmFileMacSecond);
		set("EnforcementObmFileLinuxSecond", enforcementObmFileLinuxSecond);
		set("EnforcementObmFileNetwareSecond", enforcementObmFileNetwareSecond);
		set("EnforcementSqlServerWindowsSecond", enforcementSqlServerWindowsSecond);
		set("EnforcementExchangeWindowsSecond", enforcementExchangeWindowsSecond);
		set("EnforcementOracleWindowsSecond", enforcementOracleWindowsSecond);
		set("EnforcementOracleMacSecond", enforcementOracleMacSecond);
		set("EnforcementOracleLinuxSecond", enforcementOracleLinuxSecond);
		set("EnforcementMySqlWindowsSecond", enforcementMySqlWindowsSecond);
		set("EnforcementMySqlMacSecond", enforcementMySqlMacSecond);
		set("EnforcementMySqlLinuxSecond", enforcementMySqlLinuxSecond);
		set("EnforcementDominoWindowsSecond", enforcementDominoWindowsSecond);
		set("EnforcementDominoLinuxSecond", enforcementDominoLinuxSecond);
		set("EnforcementNotesWindowsSecond", enforcementNotesWindowsSecond);
		set("EnforcementSystemStateWindowsSecond", enforcementSystemStateWindowsSecond);
		set("EnforcementMapiWindowsSecond", enforcementMapiWindowsSecond);
		set("EnforcementShadowProtectWindowsSecond", enforcementShadowProtectWindowsSecond);
		set("EnforcementWindowsBackupWindowsSecond", enforcementWindowsBackupWindowsSecond);
		set("EnforcementWindowsVirtWindowsSecond", enforcementWindowsVirtWindowsSecond);
		set("EnforcementVMwareWindowsSecond", enforcementVMwareWindowsSecond);
	}

	/**
	 * Missing keys and stored nulls both read as an empty string: a key the form constructor does
	 * not list, such as AutoLoadObmFileWindowsFirst, reads "" until it is set.
	 */
	private String get(String key)
	{
		String s = (String) values.get(key);
		return s == null ? "" : s;
	}

	/**
	 * Every setter and alias goes through here; setting an absent key appends it at the end of the
	 * insertion order, while setting an existing key keeps its place.
	 */
	private void set(String key, String value)
	{
		values.put(key, value == null ? "" : value);
	}

	/** True when any default backup set is named. */
	public boolean isPolicyEnabled()
	{
		// Scans all values, whichever way they arrived, and counts "" as unset. Example: the form
		// constructor with only enforcementVMwareWindowsSecond = "VM" gives true; with every
		// parameter empty or null it gives false.
		for (Iterator i = values.values().iterator(); i.hasNext(); )
			if (!"".equals(i.next()))
				return true;
		return false;
	}

	/**
	 * Mac ACB file sets: all four keys here are filled by the form constructor, and the two Second
	 * keys are also written by setDefaultAutoLoadACBMacBSet and setDefaultEnforcementACBMacBSet,
	 * so whichever call runs last wins.
	 */
	public String getAutoLoadAcbFileMacFirst() { return get("AutoLoadAcbFileMacFirst"); }
	public void setAutoLoadAcbFileMacFirst(String s) { set("AutoLoadAcbFileMacFirst", s); }
	public String getAutoLoadAcbFileMacSecond() { return get("AutoLoadAcbFileMacSecond"); }
	public void setAutoLoadAcbFileMacSecond(String s) { set("AutoLoadAcbFileMacSecond", s); }
	public String getEnforcementAcbFileMacFirst() { return get("EnforcementAcbFileMacFirst"); }
	public void setEnforcementAcbFileMacFirst(String s) { set("EnforcementAcbFileMacFirst", s); }
	public String getEnforcementAcbFileMacSecond() { return get("EnforcementAcbFileMacSecond"); }
	public void setEnforcementAcbFileMacSecond(String s) { set("EnforcementAcbFileMacSecond", s); }
	/**
	 * Windows ACB file sets, likewise all four filled by the form constructor; the Second keys are
	 * also written by setDefaultAutoLoadACBWindowsBSet and setDefaultEnforcementACBWindowsBSet.
	 */
	public String getAutoLoadAcbFileWindowsFirst() { return get("AutoLoadAcbFileWindowsFirst"); }
	public void setAutoLoadAcbFileWindowsFirst(String s) { set("AutoLoadAcbFileWindowsFirst", s); }
	public String getAutoLoadAcbFileWindowsSecond() { return get("AutoLoadAcbFileWindowsSecond"); }
	public void setAutoLoadAcbFileWindowsSecond(String s) { set("AutoLoadAcbFileWindowsSecond", s); }
	public String getEnforcementAcbFileWindowsFirst() { return get("EnforcementAcbFileWindowsFirst"); }
	public void setEnforcementAcbFileWindowsFirst(String s) { set("EnforcementAcbFileWindowsFirst", s); }
	public String getEnforcementAcbFileWindowsSecond() { return get("EnforcementAcbFileWindowsSecond"); }
	public void setEnforcementAcbFileWindowsSecond(String s) { set("EnforcementAcbFileWindowsSecond", s); }
	/**
	 * Domino on Linux: the form constructor fills only the two Second keys, so both First getters
	 * return "" until their setters or readParams supply a value.
	 */
	public String getAutoLoadDominoLinuxFirst() { return get("AutoLoadDominoLinuxFirst"); }
	public void setAutoLoadDominoLinuxFirst(String s) { set("AutoLoadDominoLinuxFirst", s); }
	public String getAutoLoadDominoLinuxSecond() { return get("AutoLoadDominoLinuxSecond"); }
	public void setAutoLoadDominoLinuxSecond(String s) { set("AutoLoadDominoLinuxSecond", s); }
	public String getEnforcementDominoLinuxFirst() { return get("EnforcementDominoLinuxFirst"); }
	public void setEnforcementDominoLinuxFirst(String s) { set("EnforcementDominoLinuxFirst", s); }
	public String getEnforcementDominoLinuxSecond() { return get("EnforcementDominoLinuxSecond"); }
	public void setEnforcementDominoLinuxSecond(String s) { set("EnforcementDominoLinuxSecond", s); }
	/**
	 * Domino on Windows: the form constructor fills EnforcementDominoWindowsFirst and both Second
	 * keys but not AutoLoadDominoWindowsFirst, which reads "" unless set here or restored by
	 * readParams.
	 */
	public String getAutoLoadDominoWindowsFirst() { return get("AutoLoadDominoWindowsFirst"); }
	public void setAutoLoadDominoWindowsFirst(String s) { set("AutoLoadDominoWindowsFirst", s); }
	public String getAutoLoadDominoWindowsSecond() { return get("AutoLoadDominoWindowsSecond"); }
	public void setAutoLoadDominoWindowsSecond(String s) { set("AutoLoadDominoWindowsSecond", s); }
	public String getEnforcementDominoWindowsFirst() { return get("EnforcementDominoWindowsFirst"); }
	public void setEnforcementDominoWindowsFirst(String s) { set("EnforcementDominoWindowsFirst", s); }
	public String getEnforcementDominoWindowsSecond() { return get("EnforcementDominoWindowsSecond"); }
	public void setEnforcementDominoWindowsSecond(String s) { set("EnforcementDominoWindowsSecond", s); }
	/**
	 * Exchange on Windows splits the same way as Domino on Windows: AutoLoadExchangeWindowsFirst
	 * is the only key of these four that the form constructor leaves absent.
	 */
	public String getAutoLoadExchangeWindowsFirst() { return get("AutoLoadExchangeWindowsFirst"); }
	public void setAutoLoadExchangeWindowsFirst(String s) { set("AutoLoadExchangeWindowsFirst", s); }
	public String getAutoLoadExchangeWindowsSecond() { return get("AutoLoadExchangeWindowsSecond"); }
	public void setAutoLoadExchangeWindowsSecond(String s) { set("AutoLoadExchangeWindowsSecond", s); }
	public String getEnforcementExchangeWindowsFirst() { return get("EnforcementExchangeWindowsFirst"); }
	public void setEnforcementExchangeWindowsFirst(String s) { set("EnforcementExchangeWindowsFirst", s); }
	public String getEnforcementExchangeWindowsSecond() { return get("EnforcementExchangeWindowsSecond"); }
	public void setEnforcementExchangeWindowsSecond(String s) { set("EnforcementExchangeWindowsSecond", s); }
	/**
	 * Mapi on Windows: only the Second keys come from the form constructor, and
	 * setDefaultAutoLoadOBMExchangeMapiWindowsBSet and
	 * setDefaultEnforcementOBMExchangeMapiWindowsBSet write those same keys.
	 */
	public String getAutoLoadMapiWindowsFirst() { return get("AutoLoadMapiWindowsFirst"); }
	public void setAutoLoadMapiWindowsFirst(String s) { set("AutoLoadMapiWindowsFirst", s); }
	public String getAutoLoadMapiWindowsSecond() { return get("AutoLoadMapiWindowsSecond"); }
	public void setAutoLoadMapiWindowsSecond(String s) { set("AutoLoadMapiWindowsSecond", s); }
	public String getEnforcementMapiWindowsFirst() { return get("EnforcementMapiWindowsFirst"); }
	public void setEnforcementMapiWindowsFirst(String s) { set("EnforcementMapiWindowsFirst", s); }
	public String getEnforcementMapiWindowsSecond() { return get("EnforcementMapiWindowsSecond"); }
	public void setEnforcementMapiWindowsSecond(String s) { set("EnforcementMapiWindowsSecond", s); }
	/**
	 * MySQL on Linux: the form constructor fills the two Second keys; the First keys enter the map
	 * only through these setters or readParams, and only then does writeParams emit them.
	 */
	public String getAutoLoadMySqlLinuxFirst() { return get("AutoLoadMySqlLinuxFirst"); }
	public void setAutoLoadMySqlLinuxFirst(String s) { set("AutoLoadMySqlLinuxFirst", s); }
	public String getAutoLoadMySqlLinuxSecond() { return get("AutoLoadMySqlLinuxSecond"); }
	public void setAutoLoadMySqlLinuxSecond(String s) { set("AutoLoadMySqlLinuxSecond", s); }
	public String getEnforcementMySqlLinuxFirst() { return get("EnforcementMySqlLinuxFirst"); }
	public void setEnforcementMySqlLinuxFirst(String s) { set("EnforcementMySqlLinuxFirst", s); }
	public String getEnforcementMySqlLinuxSecond() { return get("EnforcementMySqlLinuxSecond"); }
	public void setEnforcementMySqlLinuxSecond(String s) { set("EnforcementMySqlLinuxSecond", s); }
	/**
	 * MySQL on Mac: besides both Second keys, the form constructor fills EnforcementMySqlMacFirst;
	 * AutoLoadMySqlMacFirst stays absent and reads "".
	 */
	public String getAutoLoadMySqlMacFirst() { return get("AutoLoadMySqlMacFirst"); }
	public void setAutoLoadMySqlMacFirst(String s) { set("AutoLoadMySqlMacFirst", s); }
	public String getAutoLoadMySqlMacSecond() { return get("AutoLoadMySqlMacSecond"); }
	public void setAutoLoadMySqlMacSecond(String s) { set("AutoLoadMySqlMacSecond", s); }
	public String getEnforcementMySqlMacFirst() { return get("EnforcementMySqlMacFirst"); }
	public void setEnforcementMySqlMacFirst(String s) { set("EnforcementMySqlMacFirst", s); }
	public String getEnforcementMySqlMacSecond() { return get("EnforcementMySqlMacSecond"); }
	public void setEnforcementMySqlMacSecond(String s) { set("EnforcementMySqlMacSecond", s); }
	/**
	 * MySQL on Windows splits like Mac: EnforcementMySqlWindowsFirst is filled by the form
	 * constructor, AutoLoadMySqlWindowsFirst is not.
	 */
	public String getAutoLoadMySqlWindowsFirst() { return get("AutoLoadMySqlWindowsFirst"); }
	public void setAutoLoadMySqlWindowsFirst(String s) { set("AutoLoadMySqlWindowsFirst", s); }
	public String getAutoLoadMySqlWindowsSecond() { return get("AutoLoadMySqlWindowsSecond"); }
	public void setAutoLoadMySqlWindowsSecond(String s) { set("AutoLoadMySqlWindowsSecond", s); }
	public String getEnforcementMySqlWindowsFirst() { return get("EnforcementMySqlWindowsFirst"); }
	public void setEnforcementMySqlWindowsFirst(String s) { set("EnforcementMySqlWindowsFirst", s); }
	public String getEnforcementMySqlWindowsSecond() { return get("EnforcementMySqlWindowsSecond"); }
	public void setEnforcementMySqlWindowsSecond(String s) { set("EnforcementMySqlWindowsSecond", s); }
	/**
	 * Notes on Windows: only the Second keys are filled by the form constructor. Setting a First
	 * key to "" still adds it to the map, so writeParams writes it, yet isPolicyEnabled ignores
	 * it.
	 */
	public String getAutoLoadNotesWindowsFirst() { return get("AutoLoadNotesWindowsFirst"); }
	public void setAutoLoadNotesWindowsFirst(String s) { set("AutoLoadNotesWindowsFirst", s); }
	public String getAutoLoadNotesWindowsSecond() { return get("AutoLoadNotesWindowsSecond"); }
	public void setAutoLoadNotesWindowsSecond(String s) { set("AutoLoadNotesWindowsSecond", s); }
	public String getEnforcementNotesWindowsFirst() { return get("EnforcementNotesWindowsFirst"); }
	public void setEnforcementNotesWindowsFirst(String s) { set("EnforcementNotesWindowsFirst", s); }
	public String getEnforcementNotesWindowsSecond() { return get("EnforcementNotesWindowsSecond"); }
	public void setEnforcementNotesWindowsSecond(String s) { set("EnforcementNotesWindowsSecond", s); }
	/**
	 * OBM file sets on Linux: the Second keys come from the form constructor, the First keys only
	 * through these setters or readParams.
	 */
	public String getAutoLoadObmFileLinuxFirst() { return get("AutoLoadObmFileLinuxFirst"); }
	public void setAutoLoadObmFileLinuxFirst(String s) { set("AutoLoadObmFileLinuxFirst", s); }
	public String getAutoLoadObmFileLinuxSecond() { return get("AutoLoadObmFileLinuxSecond"); }
	public void setAutoLoadObmFileLinuxSecond(String s) { set("AutoLoadObmFileLinuxSecond", s); }
	public String getEnforcementObmFileLinuxFirst() { return get("EnforcementObmFileLinuxFirst"); }
	public void setEnforcementObmFileLinuxFirst(String s) { set("EnforcementObmFileLinuxFirst", s); }
	public String getEnforcementObmFileLinuxSecond() { return get("EnforcementObmFileLinuxSecond"); }
	public void setEnforcementObmFileLinuxSecond(String s) { set("EnforcementObmFileLinuxSecond", s); }
	/**
	 * OBM file sets on Mac: the form constructor fills EnforcementObmFileMacFirst and both Second
	 * keys; AutoLoadObmFileMacFirst has no constructor parameter.
	 */
	public String getAutoLoadObmFileMacFirst() { return get("AutoLoadObmFileMacFirst"); }
	public void setAutoLoadObmFileMacFirst(String s) { set("AutoLoadObmFileMacFirst", s); }
	public String getAutoLoadObmFileMacSecond() { return get("AutoLoadObmFileMacSecond"); }
	public void setAutoLoadObmFileMacSecond(String s) { set("AutoLoadObmFileMacSecond", s); }
	public String getEnforcementObmFileMacFirst() { return get("EnforcementObmFileMacFirst"); }
	public void setEnforcementObmFileMacFirst(String s) { set("EnforcementObmFileMacFirst", s); }
	public String getEnforcementObmFileMacSecond() { return get("EnforcementObmFileMacSecond"); }
	public void setEnforcementObmFileMacSecond(String s) { set("EnforcementObmFileMacSecond", s); }
	/**
	 * Netware has only its Second keys in the form constructor; a First value set here survives a
	 * writeParams and readParams round trip as opt-AutoLoadObmFileNetwareFirst or
	 * opt-EnforcementObmFileNetwareFirst.
	 */
	public String getAutoLoadObmFileNetwareFirst() { return get("AutoLoadObmFileNetwareFirst"); }
	public void setAutoLoadObmFileNetwareFirst(String s) { set("AutoLoadObmFileNetwareFirst", s); }
	public String getAutoLoadObmFileNetwareSecond() { return get("AutoLoadObmFileNetwareSecond"); }
	public void setAutoLoadObmFileNetwareSecond(String s) { set("AutoLoadObmFileNetwareSecond", s); }
	public String getEnforcementObmFileNetwareFirst() { return get("EnforcementObmFileNetwareFirst"); }
	public void setEnforcementObmFileNetwareFirst(String s) { set("EnforcementObmFileNetwareFirst", s); }
	public String getEnforcementObmFileNetwareSecond() { return get("EnforcementObmFileNetwareSecond"); }
	public void setEnforcementObmFileNetwareSecond(String s) { set("EnforcementObmFileNetwareSecond", s); }
	/**
	 * OBM file sets on Windows: EnforcementObmFileWindowsFirst and both Second keys come from the
	 * form constructor, AutoLoadObmFileWindowsFirst does not.
	 */
	public String getAutoLoadObmFileWindowsFirst() { return get("AutoLoadObmFileWindowsFirst"); }
	public void setAutoLoadObmFileWindowsFirst(String s) { set("AutoLoadObmFileWindowsFirst", s); }
	public String getAutoLoadObmFileWindowsSecond() { return get("AutoLoadObmFileWindowsSecond"); }
	public void setAutoLoadObmFileWindowsSecond(String s) { set("AutoLoadObmFileWindowsSecond", s); }
	public String getEnforcementObmFileWindowsFirst() { return get("EnforcementObmFileWindowsFirst"); }
	public void setEnforcementObmFileWindowsFirst(String s) { set("EnforcementObmFileWindowsFirst", s); }
	public String getEnforcementObmFileWindowsSecond() { return get("EnforcementObmFileWindowsSecond"); }
	public void setEnforcementObmFileWindowsSecond(String s) { set("EnforcementObmFileWindowsSecond", s); }
	/**
	 * Oracle on Linux: only the two Second keys are form constructor parameters; the First getters
	 * read "" until set.
	 */
	public String getAutoLoadOracleLinuxFirst() { return get("AutoLoadOracleLinuxFirst"); }
	public void setAutoLoadOracleLinuxFirst(String s) { set("AutoLoadOracleLinuxFirst", s); }
	public String getAutoLoadOracleLinuxSecond() { return get("AutoLoadOracleLinuxSecond"); }
	public void setAutoLoadOracleLinuxSecond(String s) { set("AutoLoadOracleLinuxSecond", s); }
	public String getEnforcementOracleLinuxFirst() { return get("EnforcementOracleLinuxFirst"); }
	public void setEnforcementOracleLinuxFirst(String s) { set("EnforcementOracleLinuxFirst", s); }
	public String getEnforcementOracleLinuxSecond() { return get("EnforcementOracleLinuxSecond"); }
	public void setEnforcementOracleLinuxSecond(String s) { set("EnforcementOracleLinuxSecond", s); }
	/**
	 * Oracle on Mac: EnforcementOracleMacFirst and both Second keys are constructor parameters;
	 * AutoLoadOracleMacFirst is not.
	 */
	public String getAutoLoadOracleMacFirst() { return get("AutoLoadOracleMacFirst"); }
	public void setAutoLoadOracleMacFirst(String s) { set("AutoLoadOracleMacFirst", s); }
	public String getAutoLoadOracleMacSecond() { return get("AutoLoadOracleMacSecond"); }
	public void setAutoLoadOracleMacSecond(String s) { set("AutoLoadOracleMacSecond", s); }
	public String getEnforcementOracleMacFirst() { return get("EnforcementOracleMacFirst"); }
	public void setEnforcementOracleMacFirst(String s) { set("EnforcementOracleMacFirst", s); }
	public String getEnforcementOracleMacSecond() { return get("EnforcementOracleMacSecond"); }
	public void setEnforcementOracleMacSecond(String s) { set("EnforcementOracleMacSecond", s); }
	/**
	 * Oracle on Windows: the same split as Mac, with EnforcementOracleWindowsFirst filled and
	 * AutoLoadOracleWindowsFirst left absent.
	 */
	public String getAutoLoadOracleWindowsFirst() { return get("AutoLoadOracleWindowsFirst"); }
	public void setAutoLoadOracleWindowsFirst(String s) { set("AutoLoadOracleWindowsFirst", s); }
	public String getAutoLoadOracleWindowsSecond() { return get("AutoLoadOracleWindowsSecond"); }
	public void setAutoLoadOracleWindowsSecond(String s) { set("AutoLoadOracleWindowsSecond", s); }
	public String getEnforcementOracleWindowsFirst() { return get("EnforcementOracleWindowsFirst"); }
	public void setEnforcementOracleWindowsFirst(String s) { set("EnforcementOracleWindowsFirst", s); }
	public String getEnforcementOracleWindowsSecond() { return get("EnforcementOracleWindowsSecond"); }
	public void setEnforcementOracleWindowsSecond(String s) { set("EnforcementOracleWindowsSecond", s); }
	/**
	 * ShadowProtect on Windows: only the Second keys come from the form constructor;
	 * setDefaultAutoLoadOBMShadowProtectWindowsBSet and
	 * setDefaultEnforcementOBMShadowProtectWindowsBSet write the same keys.
	 */
	public String getAutoLoadShadowProtectWindowsFirst() { return get("AutoLoadShadowProtectWindowsFirst"); }
	public void setAutoLoadShadowProtectWindowsFirst(String s) { set("AutoLoadShadowProtectWindowsFirst", s); }
	public String getAutoLoadShadowProtectWindowsSecond() { return get("AutoLoadShadowProtectWindowsSecond"); }
	public void setAutoLoadShadowProtectWindowsSecond(String s) { set("AutoLoadShadowProtectWindowsSecond", s); }
	public String getEnforcementShadowProtectWindowsFirst() { return get("EnforcementShadowProtectWindowsFirst"); }
	public void setEnforcementShadowProtectWindowsFirst(String s) { set("EnforcementShadowProtectWindowsFirst", s); }
	public String getEnforcementShadowProtectWindowsSecond() { return get("EnforcementShadowProtectWindowsSecond"); }
	public void setEnforcementShadowProtectWindowsSecond(String s) { set("EnforcementShadowProtectWindowsSecond", s); }
	/**
	 * SQL Server on Windows: EnforcementSqlServerWindowsFirst and both Second keys are constructor
	 * parameters; the MSSQL aliases below write these SqlServer Second keys, and the key alone
	 * decides what the getters return.
	 */
	public String getAutoLoadSqlServerWindowsFirst() { return get("AutoLoadSqlServerWindowsFirst"); }
	public void setAutoLoadSqlServerWindowsFirst(String s) { set("AutoLoadSqlServerWindowsFirst", s); }
	public String getAutoLoadSqlServerWindowsSecond() { return get("AutoLoadSqlServerWindowsSecond"); }
	public void setAutoLoadSqlServerWindowsSecond(String s) { set("AutoLoadSqlServerWindowsSecond", s); }
	public String getEnforcementSqlServerWindowsFirst() { return get("EnforcementSqlServerWindowsFirst"); }
	public void setEnforcementSqlServerWindowsFirst(String s) { set("EnforcementSqlServerWindowsFirst", s); }
	public String getEnforcementSqlServerWindowsSecond() { return get("EnforcementSqlServerWindowsSecond"); }
	public void setEnforcementSqlServerWindowsSecond(String s) { set("EnforcementSqlServerWindowsSecond", s); }
	/**
	 * System state on Windows: EnforcementSystemStateWindowsFirst and both Second keys come from
	 * the form constructor; the SysState aliases write the Second keys.
	 */
	public String getAutoLoadSystemStateWindowsFirst() { return get("AutoLoadSystemStateWindowsFirst"); }
	public void setAutoLoadSystemStateWindowsFirst(String s) { set("AutoLoadSystemStateWindowsFirst", s); }
	public String getAutoLoadSystemStateWindowsSecond() { return get("AutoLoadSystemStateWindowsSecond"); }
	public void setAutoLoadSystemStateWindowsSecond(String s) { set("AutoLoadSystemStateWindowsSecond", s); }
	public String getEnforcementSystemStateWindowsFirst() { return get("EnforcementSystemStateWindowsFirst"); }
	public void setEnforcementSystemStateWindowsFirst(String s) { set("EnforcementSystemStateWindowsFirst", s); }
	public String getEnforcementSystemStateWindowsSecond() { return get("EnforcementSystemStateWindowsSecond"); }
	public void setEnforcementSystemStateWindowsSecond(String s) { set("EnforcementSystemStateWindowsSecond", s); }
	/**
	 * VMware on Linux: none of these four keys is a form constructor parameter and no alias writes
	 * them, so they enter the map only through these setters or readParams. Example:
	 * setEnforcementVMwareLinuxSecond("V") on a new policy makes isPolicyEnabled true and adds
	 * opt-EnforcementVMwareLinuxSecond to the written params.
	 */
	public String getAutoLoadVMwareLinuxFirst() { return get("AutoLoadVMwareLinuxFirst"); }
	public void setAutoLoadVMwareLinuxFirst(String s) { set("AutoLoadVMwareLinuxFirst", s); }
	public String getAutoLoadVMwareLinuxSecond() { return get("AutoLoadVMwareLinuxSecond"); }
	public void setAutoLoadVMwareLinuxSecond(String s) { set("AutoLoadVMwareLinuxSecond", s); }
	public String getEnforcementVMwareLinuxFirst() { return get("EnforcementVMwareLinuxFirst"); }
	public void setEnforcementVMwareLinuxFirst(String s) { set("EnforcementVMwareLinuxFirst", s); }
	public String getEnforcementVMwareLinuxSecond() { return get("EnforcementVMwareLinuxSecond"); }
	public void setEnforcementVMwareLinuxSecond(String s) { set("EnforcementVMwareLinuxSecond", s); }
	/**
	 * VMware on Mac is in the same position as VMware on Linux: reachable only through these
	 * accessors and readParams.
	 */
	public String getAutoLoadVMwareMacFirst() { return get("AutoLoadVMwareMacFirst"); }
	public void setAutoLoadVMwareMacFirst(String s) { set("AutoLoadVMwareMacFirst", s); }
	public String getAutoLoadVMwareMacSecond() { return get("AutoLoadVMwareMacSecond"); }
	public void setAutoLoadVMwareMacSecond(String s) { set("AutoLoadVMwareMacSecond", s); }
	public String getEnforcementVMwareMacFirst() { return get("EnforcementVMwareMacFirst"); }
	public void setEnforcementVMwareMacFirst(String s) { set("EnforcementVMwareMacFirst", s); }
	public String getEnforcementVMwareMacSecond() { return get("EnforcementVMwareMacSecond"); }
	public void setEnforcementVMwareMacSecond(String s) { set("EnforcementVMwareMacSecond", s); }
	/**
	 * VMware on Windows: only the Second keys are constructor parameters, and they are the only
	 * VMware keys any alias writes.
	 */
	public String getAutoLoadVMwareWindowsFirst() { return get("AutoLoadVMwareWindowsFirst"); }
	public void setAutoLoadVMwareWindowsFirst(String s) { set("AutoLoadVMwareWindowsFirst", s); }
	public String getAutoLoadVMwareWindowsSecond() { return get("AutoLoadVMwareWindowsSecond"); }
	public void setAutoLoadVMwareWindowsSecond(String s) { set("AutoLoadVMwareWindowsSecond", s); }
	public String getEnforcementVMwareWindowsFirst() { return get("EnforcementVMwareWindowsFirst"); }
	public void setEnforcementVMwareWindowsFirst(String s) { set("EnforcementVMwareWindowsFirst", s); }
	public String getEnforcementVMwareWindowsSecond() { return get("EnforcementVMwareWindowsSecond"); }
	public void setEnforcementVMwareWindowsSecond(String s) { set("EnforcementVMwareWindowsSecond", s); }
	/**
	 * WindowsBackup sets: the Second keys come from the form constructor, and the aliases
	 * containing WinSys write them too.
	 */
	public String getAutoLoadWindowsBackupWindowsFirst() { return get("AutoLoadWindowsBackupWindowsFirst"); }
	public void setAutoLoadWindowsBackupWindowsFirst(String s) { set("AutoLoadWindowsBackupWindowsFirst", s); }
	public String getAutoLoadWindowsBackupWindowsSecond() { return get("AutoLoadWindowsBackupWindowsSecond"); }
	public void setAutoLoadWindowsBackupWindowsSecond(String s) { set("AutoLoadWindowsBackupWindowsSecond", s); }
	public String getEnforcementWindowsBackupWindowsFirst() { return get("EnforcementWindowsBackupWindowsFirst"); }
	public void setEnforcementWindowsBackupWindowsFirst(String s) { set("EnforcementWindowsBackupWindowsFirst", s); }
	public String getEnforcementWindowsBackupWindowsSecond() { return get("EnforcementWindowsBackupWindowsSecond"); }
	public void setEnforcementWindowsBackupWindowsSecond(String s) { set("EnforcementWindowsBackupWindowsSecond", s); }
	/**
	 * WindowsVirt sets: the Second keys come from the form constructor, and the aliases containing
	 * MsVm write them too.
	 */
	public String getAutoLoadWindowsVirtWindowsFirst() { return get("AutoLoadWindowsVirtWindowsFirst"); }
	public void setAutoLoadWindowsVirtWindowsFirst(String s) { set("AutoLoadWindowsVirtWindowsFirst", s); }
	public String getAutoLoadWindowsVirtWindowsSecond() { return get("AutoLoadWindowsVirtWindowsSecond"); }
	public void setAutoLoadWindowsVirtWindowsSecond(String s) { set("AutoLoadWindowsVirtWindowsSecond", s); }
	public String getEnforcementWindowsVirtWindowsFirst() { return get("EnforcementWindowsVirtWindowsFirst"); }
	public void setEnforcementWindowsVirtWindowsFirst(String s) { set("EnforcementWindowsVirtWindowsFirst", s); }
	public String getEnforcementWindowsVirtWindowsSecond() { return get("EnforcementWindowsVirtWindowsSecond"); }
	public void setEnforcementWindowsVirtWindowsSecond(String s) { set("EnforcementWindowsVirtWindowsSecond", s); }

	/**
	 * Each alias writes the same key as the matching ...Second setter, so the two are
	 * interchangeable and the later call wins; none has a getter of its own, so values are read
	 * back through the getters above.
	 */
	public void setDefaultAutoLoadACBMacBSet(String s) { set("AutoLoadAcbFileMacSecond", s); }
	public void setDefaultAutoLoadACBWindowsBSet(String s) { set("AutoLoadAcbFileWindowsSecond", s); }
	/**
	 * The Domino aliases write the Domino Second keys, the same ones the form constructor fills
	 * from its Domino Second parameters.
	 */
	public void setDefaultAutoLoadOBMDominoLinuxBSet(String s) { set("AutoLoadDominoLinuxSecond", s); }
	public void setDefaultAutoLoadOBMDominoWindowsBSet(String s) { set("AutoLoadDominoWindowsSecond", s); }
	public void setDefaultAutoLoadOBMExchangeMapiWindowsBSet(String s) { set("AutoLoadMapiWindowsSecond", s); }
	public void setDefaultAutoLoadOBMExchangeWindowsBSet(String s) { set("AutoLoadExchangeWindowsSecond", s); }
	public void setDefaultAutoLoadOBMFileLinuxBSet(String s) { set("AutoLoadObmFileLinuxSecond", s); }
	public void setDefaultAutoLoadOBMFileMacBSet(String s) { set("AutoLoadObmFileMacSecond", s); }
	public void setDefaultAutoLoadOBMFileNetwareBSet(String s) { set("AutoLoadObmFileNetwareSecond", s); }
	public void setDefaultAutoLoadOBMFileWindowsBSet(String s) { set("AutoLoadObmFileWindowsSecond", s); }
	/**
	 * The MSSQL alias writes AutoLoadSqlServerWindowsSecond and the MsVm alias writes
	 * AutoLoadWindowsVirtWindowsSecond.
	 */
	public void setDefaultAutoLoadOBMMSSQLWindowsBSet(String s) { set("AutoLoadSqlServerWindowsSecond", s); }
	public void setDefaultAutoLoadOBMMsVmWindowsBSet(String s) { set("AutoLoadWindowsVirtWindowsSecond", s); }
	public void setDefaultAutoLoadOBMMySQLLinuxBSet(String s) { set("AutoLoadMySqlLinuxSecond", s); }
	public void setDefaultAutoLoadOBMMySQLMacBSet(String s) { set("AutoLoadMySqlMacSecond", s); }
	public void setDefaultAutoLoadOBMMySQLWindowsBSet(String s) { set("AutoLoadMySqlWindowsSecond", s); }
	public void setDefaultAutoLoadOBMNotesWindowsBSet(String s) { set("AutoLoadNotesWindowsSecond", s); }
	public void setDefaultAutoLoadOBMOracleLinuxBSet(String s) { set("AutoLoadOracleLinuxSecond", s); }
	public void setDefaultAutoLoadOBMOracleMacBSet(String s) { set("AutoLoadOracleMacSecond", s); }
	public void setDefaultAutoLoadOBMOracleWindowsBSet(String s) { set("AutoLoadOracleWindowsSecond", s); }
	public void setDefaultAutoLoadOBMShadowProtectWindowsBSet(String s) { set("AutoLoadShadowProtectWindowsSecond", s); }
	public void setDefaultAutoLoadOBMSysStateWindowsBSet(String s) { set("AutoLoadSystemStateWindowsSecond", s); }
	public void setDefaultAutoLoadOBMVMwareWindowsBSet(String s) { set("AutoLoadVMwareWindowsSecond", s); }
	/**
	 * The WinSys alias writes AutoLoadWindowsBackupWindowsSecond.
	 */
	public void setDefaultAutoLoadOBMWinSysWindowsBSet(String s) { set("AutoLoadWindowsBackupWindowsSecond", s); }
	/**
	 * The enforcement aliases mirror the auto-load ones above key for key, with Enforcement in
	 * place of AutoLoad.
	 */
	public void setDefaultEnforcementACBMacBSet(String s) { set("EnforcementAcbFileMacSecond", s); }
	public void setDefaultEnforcementACBWindowsBSet(String s) { set("EnforcementAcbFileWindowsSecond", s); }
	public void setDefaultEnforcementOBMDominoLinuxBSet(String s) { set("EnforcementDominoLinuxSecond", s); }
	public void setDefaultEnforcementOBMDominoWindowsBSet(String s) { set("EnforcementDominoWindowsSecond", s); }
	public void setDefaultEnforcementOBMExchangeMapiWindowsBSet(String s) { set("EnforcementMapiWindowsSecond", s); }
	public void setDefaultEnforcementOBMExchangeWindowsBSet(String s) { set("EnforcementExchangeWindowsSecond", s); }
	public void setDefaultEnforcementOBMFileLinuxBSet(String s) { set("EnforcementObmFileLinuxSecond", s); }
	public void setDefaultEnforcementOBMFileMacBSet(String s) { set("EnforcementObmFileMacSecond", s); }
	public void setDefaultEnforcementOBMFileNetwareBSet(String s) { set("EnforcementObmFileNetwareSecond", s); }
	public void setDefaultEnforcementOBMFileWindowsBSet(String s) { set("EnforcementObmFileWindowsSecond", s); }
	public void setDefaultEnforcementOBMMSSQLWindowsBSet(String s) { set("EnforcementSqlServerWindowsSecond", s); }
	public void setDefaultEnforcementOBMMsVmWindowsBSet(String s) { set("EnforcementWindowsVirtWindowsSecond", s); }
	public void setDefaultEnforcementOBMMySQLLinuxBSet(String s) { set("EnforcementMySqlLinuxSecond", s); }
	public void setDefaultEnforcementOBMMySQLMacBSet(String s) { set("EnforcementMySqlMacSecond", s); }
	public void setDefaultEnforcementOBMMySQLWindowsBSet(String s) { set("EnforcementMySqlWindowsSecond", s); }
	public void setDefaultEnforcementOBMNotesWindowsBSet(String s) { set("EnforcementNotesWindowsSecond", s); }
	public void setDefaultEnforcementOBMOracleLinuxBSet(String s) { set("EnforcementOracleLinuxSecond", s); }
	public void setDefaultEnforcementOBMOracleMacBSet(String s) { set("EnforcementOracleMacSecond", s); }
	public void setDefaultEnforcementOBMOracleWindowsBSet(String s) { set("EnforcementOracleWindowsSecond", s); }
	public void setDefaultEnforcementOBMShadowProtectWindowsBSet(String s) { set("EnforcementShadowProtectWindowsSecond", s); }
	public void setDefaultEnforcementOBMSysStateWindowsBSet(String s) { set("EnforcementSystemStateWindowsSecond", s); }
	/**
	 * The only VMware enforcement alias writes the Windows Second key; the VMware Linux and Mac
	 * keys have no alias.
	 */
	public void setDefaultEnforcementOBMVMwareWindowsBSet(String s) { set("EnforcementVMwareWindowsSecond", s); }
	public void setDefaultEnforcementOBMWinSysWindowsBSet(String s) { set("EnforcementWindowsBackupWindowsSecond", s); }

	@Override
	protected void writeParams()
	{
		// Params are cleared before writing, so what this call writes is not mixed with what an
		// earlier call wrote.
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		// Each map entry is written as opt- plus its key, in insertion order, and a key holding ""
		// is still written. Example: EnforcementOracleMacSecond = "ora" becomes
		// opt-EnforcementOracleMacSecond = "ora".
		for (Iterator i = values.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry) i.next();
			writeString("opt-" + e.getKey(), (String) e.getValue());
		}
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		// If readString throws MissingKeyException for one of these, the map is left as it was,
		// since it is cleared only after them.
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		// Emptied first so keys from before the read do not survive; afterwards the map holds just
		// the opt- parameters found.
		values.clear();
		for (Iterator i = getParamNames().iterator(); i.hasNext(); )
		{
			String key = (String) i.next();
			// Only names with the opt- prefix become map entries, and substring(4) strips the
			// four-character prefix, so opt-AutoLoadNotesWindowsSecond becomes
			// AutoLoadNotesWindowsSecond. Entries go in in getParamNames order, which then sets
			// the order of the next writeParams.
			if (key.startsWith("opt-"))
				values.put(key.substring(4), readString(key));
		}
	}
}
