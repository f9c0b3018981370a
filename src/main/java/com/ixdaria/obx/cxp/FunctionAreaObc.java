package com.ixdaria.obx.cxp;

/**
 * Visibility and enabled state the server sets for one function area of the client; a state the
 * server leaves out is not set.
 */
public class FunctionAreaObc
{
	private String id;
	private String visible;
	private String enabled;

	public FunctionAreaObc( String id, String visible, String enabled )
	{
		this.id = id;
		this.visible = visible;
		this.enabled = enabled;
	}

	public String getId()
	{
		return id;
	}

	public boolean hasVisibleSetting()
	{
		return visible != null && !"".equals( visible );
	}

	public boolean isVisible()
	{
		return "Y".equalsIgnoreCase( visible ) || "true".equalsIgnoreCase( visible );
	}

	public boolean hasEnabledSetting()
	{
		return enabled != null && !"".equals( enabled );
	}

	public boolean isEnabled()
	{
		return "Y".equalsIgnoreCase( enabled ) || "true".equalsIgnoreCase( enabled );
	}
}
