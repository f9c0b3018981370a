/*
 * Maps each version code to its display text for getVersionDescription. The numeric codes match
 * what getCurrentVersion returns, and the DAG codes match isDagType and normalizeVersion.
 */
package com.ixdaria.exchange;

public interface ExchangeVersionTable {
    static final ComboItem [] versions =
    {
	new ComboItem( "6.0",   "Microsoft Exchange 2000 Server post-SP3" ),
	new ComboItem( "6.5",   "Microsoft Exchange Server 2003" ),
	new ComboItem( "8",     "Microsoft Exchange Server 2007" ),
	new ComboItem( "14",    "Microsoft Exchange Server 2010" ),
	new ComboItem( "15",    "Microsoft Exchange Server 2013" ),
	new ComboItem( "DAG",   "Microsoft Exchange Server 2010 (Database Availability Group)" ),
	new ComboItem( "DAG13",   "Microsoft Exchange Server 2013 (Database Availability Group)" )
    };
}
