/*
 * Holds the key info, profile settings and event listener for a restore. Each one stays null until
 * its setter is called, and this class only stores them.
 */
package com.ixdaria.exchange;

public class RestoreContext
{
	private KeyInfo keyInfo = null;
	private ProfileSettings profileSettings = null;
	private EventListener2 eventListener = null;

	public RestoreContext()
	{
	}

	public void setKeyInfo(KeyInfo keyInfo)
	{
		this.keyInfo = keyInfo;
	}

	public void setProfileSettings(ProfileSettings profileSettings)
	{
		this.profileSettings = profileSettings;
	}

	public void setEventListener(EventListener2 eventListener)
	{
		this.eventListener = eventListener;
	}
}
