/*
 * Shared base for the Lotus classes that holds a static resource handle and a table of ComboItem
 * entries. Each entry pairs a resource key with English text about transaction logging states and
 * errors.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

public abstract class LotusBase
{
	protected static ObcRes resources = ObcSession.getObcResources();

	/**
	 * Seven entries in the order shown; each pairs a resource key with an English text.
	 */
	public static ComboItem errors[] =
	{
		new ComboItem("AFC_LOTUS_ERR_DB_NOT_LOGGED", "Database is not currently logged"),
		new ComboItem("AFC_LOTUS_TRANSLOG_STYLE_UNKNOWN", "Unknown logging is in effect"),
		new ComboItem("AFC_LOTUS_TRANSLOG_STYLE_CIRCULAR", "Circular logging is in effect"),
		new ComboItem("AFC_LOTUS_TRANSLOG_STYLE_ARCHIVE", "Archive logging is in effect"),
		new ComboItem("AFC_LOTUS_TRANSLOG_STYLE_LINEAR", "Linear logging is in effect"),
		new ComboItem("AFC_LOTUS_TRANSLOG_STYLE_NOT_LOGGED", "Transactional Logging must be enabled for this function."),
		new ComboItem("AFC_LOTUS_NO_TRANSLOGS_TO_ARCHIVE", "No transaction log files are waiting to be archived.") };
} // LotusBase
