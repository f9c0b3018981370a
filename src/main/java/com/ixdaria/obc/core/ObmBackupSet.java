package com.ixdaria.obc.core;

/**
 * Subclass specific to OBM edition backup set
 */
public class ObmBackupSet extends BackupSet
{
	@Override
	public String getTypeCode()
	{
		return "obm";
	}
	
	@Override
	public String getStartMarker()
	{
		return "BS_OBM_START";
	}
	
	@Override
	public boolean supportsSchedule()
	{
		return true;
	}
}
