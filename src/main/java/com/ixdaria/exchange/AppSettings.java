/*
 * Holds a fixed map of string settings filled in by the constructor, with only the product name
 * taken from the caller, and answers key lookups plus two boolean checks read from that map.
 */
package com.ixdaria.exchange;

import java.util.HashMap;

public class AppSettings
{

	private HashMap properties = new HashMap();

	public AppSettings(String appName)
	{
		properties.put("app.system.ui.vm.opt.xms",      "32");
		properties.put("app.system.ui.vm.opt.xmx",      "384");
		properties.put("app.system.common.format.datetime.hourinday", "true");
		properties.put("app.system.product.name",		appName);
		properties.put("app.system.common.format.log.detail", "true");

	} // AppSettings


	public String getProperty(String key)
	{
		return (String) properties.get(key);
	} // getProperty

	public boolean isHourInDay()
	{
		// Lower-cases the stored value before comparing, so any casing of true counts.
		return "true".equals(getProperty("app.system.common.format.datetime.hourinday").toLowerCase());
	} // isHourInDay

	/**
	 * Whether log lines carry the milliseconds of their time stamp.
	 */
	public boolean isLogFormatDetail()
	{
		return "true".equals(getProperty("app.system.common.format.log.detail"));
	} // isLogFormatDetail

} // AppSettings
