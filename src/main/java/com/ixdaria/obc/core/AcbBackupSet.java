package com.ixdaria.obc.core;

/**
 * Subclass specific to ACB edition backup set
 */
public class AcbBackupSet extends BackupSet
{
	/**
	 * Type code "acb" feeds every server path built in BackupSet.
	 */
	@Override
	public String getTypeCode()
	{
		return "acb";
	}
	
	@Override
	public String getStartMarker()
	{
		return "BS_ACB_START";
	}
	
	/**
	 * Sets of this type never support a schedule.
	 */
	@Override
	public boolean supportsSchedule()
	{
		return false;
	}
}
