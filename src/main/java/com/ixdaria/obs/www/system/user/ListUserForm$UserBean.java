/*
 * Holds one row of the user list page and of the CSV export: identity, storage figures, feature
 * flags, LDAP state, account type, expiry days and owner. The constructor stores every value and
 * derives the usage percentage once. Later calls to setUsed or setQuota do not recompute the
 * percentage. Display getters format bytes, dates and online state as text. The raw byte getters
 * serve the export. getNoOfDays computes days since creation on each call from the create date, so
 * it never returns the stored noOfDays value.
 */
package com.ixdaria.obs.www.system.user;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.afc.util.ByteSizeFormatter;
import com.ixdaria.obs.StringEncoder;
import com.ixdaria.obs.ServerContext;

import java.util.Date;
import java.util.TimeZone;

public class ListUserForm$UserBean
{
	private String loginName = "";
	private String alias = "";
	private String clientType = "";
	private long usedBytes = 0L;
	private long quotaBytes = 0L;
	/**
	 * Whole percent of quota used, fixed at construction time.
	 */
	private long percentage = 0L;
	private boolean online = false;
	private Date createDate = null;

	private long noOfDays = 0L;

	private boolean mssqlEnabled = false;
	private boolean msexchangeEnabled = false;
	private boolean oracleEnabled = false;
	private boolean msexMailEnabled = false;
	private boolean infileDeltaEnabled = false;

	private boolean vssEnabled = false;
	private boolean lotusDominoEnabled = false;
	private boolean lotusNotesEnabled = false;
	private boolean mysqlEnabled = false;
	private boolean nasEnabled = false;

	private boolean cdpEnabled = false;
	private boolean shadowProtectBareMetalEnabled = false;
	private boolean winServer2008BareMetalEnabled = false;
	private boolean deltaMergeEnabled = false;
	private boolean msVmEnabled = false;
	private boolean vmwareEnabled = false;


	/* LDAP User Status*/
	private boolean ldapUser = false;
	/**
	 * LDAP delete and disable values are kept as the longs received from the profile.
	 */
	private long ldapDeleteUser = 0L;
	private long ldapDisableUser = 0L;


	/**
	 * Receives the account type that ListUser passes in.
	 */
	private String type;
	
	/**
	 * Day count produced by the profile's days-to-expiry calculation.
	 */
	private long expiryDays;
	
    private String owner = "";   
    private String ownerRole = "";
	

	public ListUserForm$UserBean(String loginName, String alias, String clientType, long usedBytes, long quotaBytes, boolean online, Date createDate,
					long noOfDays, boolean mssqlEnabled, boolean msExEnabled, boolean oracleEnabled, boolean msexMailEnabled, boolean infileDeltaEnabled,
					boolean vssEnabled, boolean lotusDominoEnabled, boolean lotusNotesEnabled, boolean mysqlEnabled, boolean nasEnabled,
					boolean ldapUser, long ldapDeleteUser, long ldapDisableUser,
					String type, long expiryDays,boolean cdpEnabled, boolean shadowProtectBareMetalEnabled,
					boolean winServer2008BareMetalEnabled, boolean deltaMergeEnabled, boolean msVmEnabled, boolean vmwareEnabled,
					String owner, String ownerRole)
	{
		this.loginName = loginName;
		this.alias = alias;
		this.clientType = clientType;

		this.usedBytes = usedBytes;
		this.quotaBytes = quotaBytes;

		// Workaround for usedBytes=0 and quotaBytes=0, return percentage to 0
		//    usedBytes=0 && quotaBytes=0    return percentage = 0
		//    usedBytes>0 && quotaBytes=0    return percentage = 100
		//    usedBytes=0 && quotaBytes>0    return percentage = 0
		if (usedBytes == 0L && quotaBytes == 0L)
		{
			this.percentage = 0L;
		}
		else if (usedBytes != 0L && quotaBytes == 0L)
		{
			this.percentage = 100L;
		}
		else
		{
			// Multiplying before dividing keeps precision; integer division truncates. For example
			// 750 of 1000 gives 75, 1 of 1000 gives 0, and 1500 of 1000 gives 150.
			this.percentage = ((usedBytes * 100L) / quotaBytes);
		}

		this.online = online;

		this.createDate = createDate;
		this.noOfDays = noOfDays;

		this.mssqlEnabled = mssqlEnabled;
		this.msexchangeEnabled = msExEnabled;
		this.oracleEnabled = oracleEnabled;

		this.msexMailEnabled = msexMailEnabled;
		this.infileDeltaEnabled = infileDeltaEnabled;

		this.vssEnabled = vssEnabled;

		this.lotusDominoEnabled = lotusDominoEnabled;
		this.lotusNotesEnabled = lotusNotesEnabled;

		this.mysqlEnabled = mysqlEnabled;
		this.nasEnabled = nasEnabled;
		
		this.ldapUser = ldapUser;
		this.ldapDeleteUser = ldapDeleteUser;
		this.ldapDisableUser = ldapDisableUser;

        this.type = type;
        this.expiryDays = expiryDays;

		this.cdpEnabled = cdpEnabled;
		this.shadowProtectBareMetalEnabled = shadowProtectBareMetalEnabled;
		this.winServer2008BareMetalEnabled = winServer2008BareMetalEnabled;
		this.deltaMergeEnabled = deltaMergeEnabled;
		this.msVmEnabled = msVmEnabled;
		this.vmwareEnabled = vmwareEnabled;
		
		this.owner = owner;
		this.ownerRole = ownerRole;
	}

	public String getLoginName()
	{
		return loginName;
	}
	public String getEncodedLoginName()
	{
		// Returns the login name passed through StringEncoder.encode; the plain value is
		// unchanged.
		return StringEncoder.encode(loginName);
	}
	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}


	public String getAlias()
	{
		return alias;
	}
	public void setAlias(String alias)
	{
	    this.alias = alias;
	}


	public String getClientType()
	{
		return clientType;
	}
	public void setClientType(String clientType)
	{
		this.clientType = clientType;
	}


	/**
	 * Formatted for display; the export uses getQuotaBytes for the raw count.
	 */
	public String getQuota()
	{
		return ByteSizeFormatter.format(quotaBytes);
	}
	public long getQuotaBytes()
	{
		return quotaBytes;
	}
	/**
	 * Changes only the stored bytes; the percentage keeps the value computed in the constructor.
	 */
	public void setQuota(long quotaBytes)
	{
		this.quotaBytes = quotaBytes;
	}


	public String getUsed()
	{
		return ByteSizeFormatter.format(usedBytes);
	}
	public long getUsedBytes()
	{
		return usedBytes;
	}
	public void setUsed(long usedBytes)
	{
		this.usedBytes = usedBytes;
	}


	public void setPercentage(long percentage)
	{
		this.percentage = percentage;
	}
	public long getPercentage()
	{
		return percentage;
	}


	public void setOnline(boolean online)
	{
		this.online = online;
	}
	/**
	 * Returns a text label rather than the boolean, for direct display.
	 */
	public String getOnline()
	{
		if(online)
		   return "Online";
		else
		   return "Offline";
	}


	public String getCreateDate()
	{
		// Falls back to "yyyy-MM-dd" when no server date format is configured.
		if(ServerContext.DATE_FORMAT == null || "".equals(ServerContext.DATE_FORMAT))
		{
			return DateFormatter.format(createDate, "yyyy-MM-dd");
		}

		return DateFormatter.format(createDate, ServerContext.DATE_FORMAT);
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}


	public long getNoOfDays()
	{
		TimeZone timeZone = TimeZone.getDefault();
		// Both instants are shifted by the default zone's offset before dividing, so days are
		// counted on local calendar dates. For example, created at 23:00 yesterday and now 01:00
		// gives 1. A null createDate would throw here.
		long now = (System.currentTimeMillis() + timeZone.getOffset(System.currentTimeMillis()));
		long user_creation_date = (createDate.getTime() + timeZone.getOffset(createDate.getTime()));

		// 1000*60*60*24 is 86,400,000 milliseconds per day, which fits in an int before being
		// applied to the long values.
		long now_days = now/(1000*60*60*24);
		long created_days = user_creation_date/(1000*60*60*24);
		return (now_days - created_days);
	}

	public void setNoOfDays(long noOfDays)
	{
		this.noOfDays = noOfDays;
	}


	public boolean isMssqlEnabled()
	{
	    return mssqlEnabled;
	}

	public boolean isMsexchangeEnabled()
	{
	    return msexchangeEnabled;
	}

	public boolean isOracleEnabled()
	{
		return oracleEnabled;
	}


	public boolean isMsexMailEnabled()
	{
		return msexMailEnabled;
	}

	public boolean isInfileDeltaEnabled()
	{
		return infileDeltaEnabled;
	}


	public boolean isVssEnabled()
	{
		return vssEnabled;
	}

	public boolean isLotusDominoEnabled()
	{
		return lotusDominoEnabled;
	}
	public boolean isLotusNotesEnabled()
	{
		return lotusNotesEnabled;
	}

	public boolean isMysqlEnabled()
	{
		return mysqlEnabled;
	}
	public boolean isNasEnabled()
	{
		return nasEnabled;
	}

	public boolean isCdpEnabled()
	{
	    return cdpEnabled;
	}

	public boolean isShadowProtectBareMetalEnabled()
	{
	    return shadowProtectBareMetalEnabled;
	}

	public boolean isWinServer2008BareMetalEnabled()
	{
	    return winServer2008BareMetalEnabled;
	}

	public boolean isDeltaMergeEnabled()
	{
	    return deltaMergeEnabled;
	}

	public boolean isMsVmEnabled()
	{
	    return msVmEnabled;
	}
	public boolean isVmwareEnabled()
	{
	    return vmwareEnabled;
	}

	public boolean isLdapUser()
	{
		return ldapUser;
	}
	public void setLdapUser(boolean ldapUser)
	{
		this.ldapUser = ldapUser;
	}
	public long getLdapDeleteUser()
	{
		return ldapDeleteUser;
	}		
	public void setLdapDeleteUser(long ldapDeleteUser)
	{
		this.ldapDeleteUser = ldapDeleteUser;
	}	
	public long getLdapDisableUser()
	{
		return ldapDisableUser;
	}    
	public void setLdapDisableUser(long ldapDisableUser)
	{
		this.ldapDisableUser = ldapDisableUser;
	}	

    public long getExpiryDays()
    {
        return expiryDays;
    }

    /**
     * Despite its name, stores a day count into expiryDays.
     */
    public void setExpiryDate(long expiryDays)
    {
        this.expiryDays = expiryDays;
    }
	
    public String getType()
    {
       return type;
    }

    public void setType(String type)
    {
       this.type = type;
    }
    
    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    
    public String getOwnerRole()
    {
        return ownerRole;
    }
    
    public void setOwnerRole(String ownerRole)
    {
        this.ownerRole = ownerRole;
    }
	
}
