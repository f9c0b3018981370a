package com.ixdaria.obc.core;

import com.ixdaria.exchange.UserProfile;
import com.ixdaria.exchange.ServerInfo;
import com.ixdaria.obx.cxp.RdrObc;

/**
 * Answers license questions from static state. Each ObcSession constructor sets the session, so
 * the last one built is the one checked.
 */
public class LicenseGuard 
{
	/**
	 * Never assigned here, so while it stays null isFreeEdition falls back to the host check.
	 */
	private static RdrObc rdrObc = null;
	
	/**
	 * Current session
	 */
	private static ObcSession currentSession = null;

	/**
	 * Set current session
	 * @param currentSession current session
	 */
	public static void setCurrentSession( ObcSession currentSession )
	{
		LicenseGuard.currentSession = currentSession;
	}	

	/**
	 * Is account active current Backup Set
	 * @return<code> true</code> if active, otherwise <code>false</code>.
	 */
	static public boolean isAccountActive()
	{
		// With no session or no current job, the account counts as active.
		UserProfile m_bs = currentSession != null ? currentSession.getBackupSet() : null;
		if( m_bs != null )
		{
			if( !isFreeEdition() )
			{
				// Outside the free edition, only these status codes count as active. Any other
				// status is inactive.
				switch( m_bs.getStatus() )
				{
					case 0:
					case 4:
					case 5:
					case 8:
					case 12:
						return true;
					default:
						return false;
				}
			}
		}
		return true;
	}	
	
	/**
	 * Is Free Edition
	 * @return <code>true</code> if it is a free edition, otherwise return <code>false</code>.
	 */
	static public boolean isFreeEdition()
	{
		if( rdrObc == null )
			return isRdrHost();
		
		String userName = rdrObc.getUserName();
		// Compared in lower case after trimming, so case and surrounding spaces do not matter.
		if( userName != null && "free.vendor.example@fb01".equals( userName.toLowerCase().trim() ) )
			return true;
		
		return false;
	}	

	/**
	 * Is redirector server
	 * @return <code>true</code> if host name is rdr.hk.vendor.example, otherwise return <code>false</code>.
	 */
	static protected boolean isRdrHost()
	{
		// No session or no server info means this is not the redirector host.
		ServerInfo serverInfo = currentSession != null ? currentSession.getServerInfo() : null;
		if( serverInfo == null )
			return false;
			
		String hostName = serverInfo.getHost();
		// Compared in lower case after trimming.
		if( hostName != null && "rdr.hk.vendor.example".equals( hostName.toLowerCase().trim() ) )
			return true;
			
		return false;
	}	
	
}
