/*
 * Keeps thirteen filter id strings in one array, next to the id, name and option from BasePolicy,
 * and saves them as the parameters opt-filter-1 to opt-filter-13. Every accessor reads or writes
 * one array slot directly, so setters of different names on the same index overwrite each other.
 * Nulls given to the full constructor become empty strings, and filter keys missing on load read
 * as empty.
 */
package com.ixdaria.config;

/**
 * The global filter policy of a policy group: thirteen filter ids, one per kind of backup set
 * (file sets of each client and OS, Domino, Notes and the CDP filters). The callers read the
 * same thirteen slots under several names: the filter's place in the edit form, its ordinal
 * (getFirstPattern...) and its role in a backup set (getFileExcludeFilter...).
 */
public class GlobalFilterPolicy extends BasePolicy
{
	public static final String UID = "com.ixdaria.afc.cpf.GlobalFilterPolicy";

	/**
	 * Always 13 slots; slot i is saved under opt-filter-(i+1), so slot 0 is opt-filter-1 and slot
	 * 12 is opt-filter-13.
	 */
	private final String[] filters = new String[13];

	/**
	 * Every filter, the id and the name start empty.
	 */
	public GlobalFilterPolicy()
	{
		this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	/**
	 * f0 to f12 fill slots 0 to 12 in order; the option is set to empty and the record unlocked.
	 */
	public GlobalFilterPolicy(String id, String name, String f0, String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12)
	{
		super(UID);
		setId(id);
		setName(name);
		setOption("");
		setLocked(false);
		// Gathering the arguments into an array lets one loop apply the null-to-empty rule to each
		// slot.
		String[] f = { f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12 };
		for (int i = 0; i < filters.length; i++)
			filters[i] = f[i] == null ? "" : f[i];
	}

	/**
	 * Copies id, name and all thirteen slots through the full constructor, which sets the option
	 * to empty.
	 */
	public GlobalFilterPolicy(GlobalFilterPolicy policy)
	{
		this(policy.getId(), policy.getName(), policy.filters[0], policy.filters[1], policy.filters[2], policy.filters[3], policy.filters[4], policy.filters[5], policy.filters[6], policy.filters[7], policy.filters[8], policy.filters[9], policy.filters[10], policy.filters[11], policy.filters[12]);
	}

	/** A filter id of the windows platform (see BasePolicy.getPlatformOf). */
	public static boolean isWindowsFilter(String id) { return "windows".equals(getPlatformOf(id)); }
	/**
	 * Like isWindowsFilter, each compares getPlatformOf(id) with one platform name, so at most one
	 * of the four holds for a given id.
	 */
	public static boolean isMacFilter(String id) { return "mac".equals(getPlatformOf(id)); }
	public static boolean isLinuxFilter(String id) { return "linux".equals(getPlatformOf(id)); }
	public static boolean isNetwareFilter(String id) { return "netware".equals(getPlatformOf(id)); }


	/**
	 * Slot 0, key opt-filter-1, read under its form name, its ordinal (getFirstPattern), its role
	 * (getFileExcludeFilter) and as the description.
	 */
	public String getAcbFileWindowsNormalFilter() { return filters[0]; }
	public void setAcbFileWindowsNormalFilter(String s) { filters[0] = s; }
	public String getFirstPattern() { return filters[0]; }
	public String getFileExcludeFilter() { return filters[0]; }
	public String getDescription() { return filters[0]; }
	public void setDescription(String s) { filters[0] = s; }

	/**
	 * Slot 1, key opt-filter-2; setAcbFileMacNormalFilter and setIncludePattern write the same
	 * slot, so the later call wins.
	 */
	public String getAcbFileMacNormalFilter() { return filters[1]; }
	public void setAcbFileMacNormalFilter(String s) { filters[1] = s; }
	public String getSecondPattern() { return filters[1]; }
	public String getFileIncludeFilter() { return filters[1]; }
	public String getIncludePattern() { return filters[1]; }
	public void setIncludePattern(String s) { filters[1] = s; }

	/**
	 * Slot 2, key opt-filter-3.
	 */
	public String getObmFileWindowsNormalFilter() { return filters[2]; }
	public void setObmFileWindowsNormalFilter(String s) { filters[2] = s; }
	public String getThirdPattern() { return filters[2]; }
	public String getDeltaDirFilter() { return filters[2]; }
	public String getExcludePattern() { return filters[2]; }
	public void setExcludePattern(String s) { filters[2] = s; }

	/**
	 * Slot 3, key opt-filter-4.
	 */
	public String getObmFileMacNormalFilter() { return filters[3]; }
	public void setObmFileMacNormalFilter(String s) { filters[3] = s; }
	public String getFourthPattern() { return filters[3]; }
	public String getDeltaDirAllFilter() { return filters[3]; }
	public String getIncludeDirectory() { return filters[3]; }
	public void setIncludeDirectory(String s) { filters[3] = s; }

	/**
	 * Slot 4, key opt-filter-5.
	 */
	public String getObmFileLinuxNormalFilter() { return filters[4]; }
	public void setObmFileLinuxNormalFilter(String s) { filters[4] = s; }
	/**
	 * The ordinal names skip Fifth from here on: slot 4 is getSixthPattern, and so slot 12 ends as
	 * getFourteenthPattern.
	 */
	public String getSixthPattern() { return filters[4]; }
	public String getDeltaExtFilter() { return filters[4]; }
	public String getExcludeDirectory() { return filters[4]; }
	public void setExcludeDirectory(String s) { filters[4] = s; }

	/**
	 * Slot 5, key opt-filter-6.
	 */
	public String getObmFileNetwareNormalFilter() { return filters[5]; }
	public void setObmFileNetwareNormalFilter(String s) { filters[5] = s; }
	public String getSeventhPattern() { return filters[5]; }
	public String getDeltaExtAllFilter() { return filters[5]; }
	public String getIncludeFileType() { return filters[5]; }
	public void setIncludeFileType(String s) { filters[5] = s; }

	/**
	 * Slot 6, key opt-filter-7.
	 */
	public String getObmDominoWindowsNormalFilter() { return filters[6]; }
	public void setObmDominoWindowsNormalFilter(String s) { filters[6] = s; }
	public String getEighthPattern() { return filters[6]; }
	public String getDominoLogNameFilter() { return filters[6]; }
	public String getExcludeFileType() { return filters[6]; }
	public void setExcludeFileType(String s) { filters[6] = s; }

	/**
	 * Slot 7, key opt-filter-8.
	 */
	public String getObmDominoLinuxNormalFilter() { return filters[7]; }
	public void setObmDominoLinuxNormalFilter(String s) { filters[7] = s; }
	public String getNinthPattern() { return filters[7]; }
	public String getDominoLogAllFilter() { return filters[7]; }
	public String getIncludeExpression() { return filters[7]; }
	public void setIncludeExpression(String s) { filters[7] = s; }

	/**
	 * Slot 8, key opt-filter-9.
	 */
	public String getObmNotesWindowsNormalFilter() { return filters[8]; }
	public void setObmNotesWindowsNormalFilter(String s) { filters[8] = s; }
	public String getTenthPattern() { return filters[8]; }
	public String getNotesFilter() { return filters[8]; }
	public String getExcludeExpression() { return filters[8]; }
	public void setExcludeExpression(String s) { filters[8] = s; }

	/**
	 * Slot 9, key opt-filter-10, the first of the four CDP slots.
	 */
	public String getObmFileWindowsCdpFilter() { return filters[9]; }
	public void setObmFileWindowsCdpFilter(String s) { filters[9] = s; }
	public String getEleventhPattern() { return filters[9]; }
	public String getCdpDeltaDirFilter() { return filters[9]; }
	public String getMatchMode() { return filters[9]; }
	public void setMatchMode(String s) { filters[9] = s; }

	/**
	 * Slot 10, key opt-filter-11.
	 */
	public String getObmFileMacCdpFilter() { return filters[10]; }
	public void setObmFileMacCdpFilter(String s) { filters[10] = s; }
	public String getTwelfthPattern() { return filters[10]; }
	public String getCdpDeltaDirAllFilter() { return filters[10]; }
	public String getFilterMode() { return filters[10]; }
	public void setFilterMode(String s) { filters[10] = s; }

	/**
	 * Slot 11, key opt-filter-12.
	 */
	public String getObmFileLinuxCdpFilter() { return filters[11]; }
	public void setObmFileLinuxCdpFilter(String s) { filters[11] = s; }
	public String getThirteenthPattern() { return filters[11]; }
	public String getCdpDeltaExtFilter() { return filters[11]; }
	public String getTopDirectory() { return filters[11]; }
	public void setTopDirectory(String s) { filters[11] = s; }

	/**
	 * Slot 12, key opt-filter-13, the only slot with a single setter, setObmFileNetwareCdpFilter.
	 */
	public String getObmFileNetwareCdpFilter() { return filters[12]; }
	public void setObmFileNetwareCdpFilter(String s) { filters[12] = s; }
	public String getFourteenthPattern() { return filters[12]; }
	public String getCdpDeltaExtAllFilter() { return filters[12]; }

	@Override
	protected void writeParams()
	{
		// Clearing first keeps keys of an earlier read out of the saved map; then id, name, option
		// and the thirteen filters follow in slot order, slot 9 going out as opt-filter-10, and
		// writeString stores a null slot as empty.
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		for (int i = 0; i < filters.length; i++)
			writeString("opt-filter-" + Integer.toString(i + 1), filters[i]);
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		// Id, name and option are required and throw MissingKeyException when absent, leaving the
		// filters unread; each filter key is optional.
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		for (int i = 0; i < filters.length; i++)
		{
			try
			{
				// Integer.toString(i + 1) gives 1-based key numbers, so i = 0 reads opt-filter-1.
				filters[i] = readString("opt-filter-" + Integer.toString(i + 1));
			}
			catch (MissingKeyException e)
			{
				// A missing filter key sets the slot to empty instead of failing the record, so a
				// record lacking some filter keys still loads.
				filters[i] = "";
			}
		}
	}
}
