package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A class represents a user within a cpf file.
 */
public class User extends ConfigRecord implements Comparable
{
  /**
   * Only userId and loginName are persisted by this record. The policy collections live in memory
   * only.
   */
  private String userId;
  private String loginName;
  private Collection legacyPolicies = new ArrayList();
  private Collection policies = new ArrayList();

  public User()
  {
          // Leaves both policy collections as empty ArrayLists and, unlike the other constructors,
          // does not call setLocked.
          super("com.ixdaria.afc.cpf.User");
  }


  public User(String userId, String loginName)
  {
          this(userId, loginName, new ArrayList(), new ArrayList());
  }

  public User(String userId, String loginName, Collection legacyPolicies, Collection policies)
  {
    super("com.ixdaria.afc.cpf.User");
    setLocked(true);

    this.userId = userId;
    this.loginName = loginName;
    // Keeps the caller's collections rather than copies, so the set and remove methods below
    // change them. Every element must be a BasePolicy, or the lookups throw ClassCastException.
    this.legacyPolicies = legacyPolicies;
    this.policies = policies;
  }

  // return the user id of the record.
  public String getUserId()
  {
          return userId;
  }

  // return the login name of the user.
  public String getLoginName()
  {
          return loginName;
  }

  public Collection getLegacyPolicies()
  {
    return legacyPolicies;
  }

  public Collection getPolicies()
  {
    return policies;
  }

  public void setPolicies(Collection p)
  {
    policies = p;
  }

  /**
   * Returns the first SharedQuotaPolicy in list order, or null if there is none.
   */
  public SharedQuotaPolicy getSharedQuotaPolicy()
  {
    Iterator i = policies.iterator();
    while (i.hasNext())
    {
      BasePolicy cr = (BasePolicy) i.next();
      if (cr instanceof SharedQuotaPolicy)
      {
        return (SharedQuotaPolicy) cr;
      }
    }
    return null;
  }

  /**
   * Removes every existing SharedQuotaPolicy and then appends sqp, so the getter finds sqp. A null
   * sqp is appended as a null element, and the getter then returns null.
   */
  public void setSharedQuotaPolicy(SharedQuotaPolicy sqp)
  {
  	  //Remove SharedQuotaPolicy from the policies first.
  	  Iterator i = policies.iterator();
  	  BasePolicy cr;
  	  while (i.hasNext())
  	  {
  	  	 cr = (BasePolicy) i.next();
  	  	 if (cr instanceof SharedQuotaPolicy)
  	  	 {
  	  	    i.remove();
  	  	 }
  	  }
      policies.add(sqp);  	  
  }

  public AxAttributeCopy getDefaultBackupSetPolicy()
  {
      Iterator i = policies.iterator();
      while (i.hasNext())
      {
          BasePolicy ob = (BasePolicy) i.next();
          if (ob instanceof AxAttributeCopy)
          {
              return (AxAttributeCopy) ob;
          }
      }
      return null;
  }
  
  /**
   * Only the first AxAttributeCopy decides. The result is false when there is none.
   */
  public boolean isDefaultBackupSetEnabled()
  {
	     AxAttributeCopy acp = null;
	     Iterator i = policies.iterator();
	     while (i.hasNext())
	     {
	    	 BasePolicy ob = (BasePolicy) i.next();
	    	 if (ob instanceof AxAttributeCopy)
	    	 {
	    	     acp = (AxAttributeCopy) ob;
	    	     if(acp != null)
	    	     {
	    	        return acp.isPolicyEnabled();
	    	     }
	    	}
	     }
         return false;
  }

  /**
   * Whether the user keeps its policy backup sets: while its default backup set policy is on.
   */
  public boolean isPolicyBackupSetKept()
  {
    return isDefaultBackupSetEnabled();
  }

  /**
   * Retrieve all FilterPolicy object(s) defined for a user.
   *
   * @return  Collection of FilterPolicy objects
   */
  public Collection getFilterPolicies()
  {
    return getFilterPolicies(false);
  }

  /**
   * Retrieve FilterPolicy objects defined for a user. When active only active
   * FilterPolicy objects are returned; otherwise all of them are returned.
   *
   * @param active  True when active FilterPolicy objects are required. Otherwise
   *                all FilterPolicy objects are required.
   *
   * @return  Collection of FilterPolicy objects
   */
  public Collection getFilterPolicies(boolean active)
  {
    // This local list shadows the field. The source is this.policies.
    Collection policies = new ArrayList();
    Iterator i = this.policies.iterator();
    while (i.hasNext())
    {
      BasePolicy ob = (BasePolicy) i.next();
      if (ob instanceof FilterPolicy)
      {
        if (active)
        {
          FilterPolicy filter = (FilterPolicy) ob;
          if (filter.isActive())
          {
            policies.add(filter);
          }
        }
        else
        {
          policies.add((FilterPolicy) ob);
        }
      }
    }
    return policies;
  }

  /**
   * Removes all FilterPolicy objects defined for a user.
   **/
  public void removeFilterPolicies()
  {
    // Iterator.remove avoids a ConcurrentModificationException while removing during the loop.
    Iterator i = policies.iterator();
    while (i.hasNext())
    {
      BasePolicy ob = (BasePolicy) i.next();
      if (ob instanceof FilterPolicy)
      {
        i.remove();
      }
    }
  }

  /**
   * Adds a FilterPolicy object to the collection of defined FilterPolicy
   * objects.
   *
   * @param fp  New FilterPolicy object
   **/
  public void addFilterPolicy(FilterPolicy fp)
  {
    // Appends without removing, so several FilterPolicy objects can coexist, unlike the
    // single-slot setters.
    policies.add(fp);
  }

   public SharedBackupUserPolicy getSharedBackupUserPolicy()
   {
    Iterator i = policies.iterator();
    while (i.hasNext())
    {
      BasePolicy cr = (BasePolicy) i.next();
      if (cr instanceof SharedBackupUserPolicy)
      {
        return (SharedBackupUserPolicy) cr;
      }
    }
    return null;
  }


  /**
   * Removes every SharedBackupUserPolicy before appending sbp.
   */
  public void setSharedBackupUserPolicy(SharedBackupUserPolicy sbp)
  {
	  //Remove SharedBackupUserPolicy from the policies first.
          Iterator i = policies.iterator();
          BasePolicy cr;
          while (i.hasNext())
          {
  	  	 cr = (BasePolicy) i.next();
  	  	 if (cr instanceof SharedBackupUserPolicy)
  	  	 {
  	  	    i.remove();
  	  	 }
  	  }
      policies.add(sbp);
  }



  public GlobalFilterPolicy getGlobalFilterPolicy()
  {
      Iterator i = policies.iterator();
      while (i.hasNext())
      {
          BasePolicy ob = (BasePolicy) i.next();
          if (ob instanceof GlobalFilterPolicy)
          {
              return (GlobalFilterPolicy) ob;
          }
      }
      return null;
  }
  /**
   * 
   * @return true when the user has a GlobalFilterPolicy object set and there is at least
   * one filter set in the policy
   */
  public boolean isGlobalFilterEnabled()
  {
      GlobalFilterPolicy gfp = null;
      // A GlobalFilterPolicy counts when at least one of its filter pattern strings is not empty.
      Iterator i = policies.iterator();
      while (i.hasNext())
      {
          BasePolicy ob = (BasePolicy) i.next();
          if (ob instanceof GlobalFilterPolicy)
          {
              gfp = (GlobalFilterPolicy) ob;
              if (gfp != null)
              {
                   if (gfp.getFirstPattern() != null
                   		&& !"".equals(gfp.getFirstPattern()))
                   {
                	   return true;
                   }
                   if (gfp.getSecondPattern() != null
                	   		&& !"".equals(gfp.getSecondPattern()))
                   {
                   		return true;
                   }
                   
                   if (gfp.getThirdPattern() != null
                    		&& !"".equals(gfp.getThirdPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getFourthPattern() != null
                     	&& !"".equals(gfp.getFourthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getSixthPattern() != null
                   		&& !"".equals(gfp.getSixthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getSeventhPattern() != null
                   		&& !"".equals(gfp.getSeventhPattern()))
                   {
                	   return true;
                   }

                   if (gfp.getEighthPattern() != null
                   		&& !"".equals(gfp.getEighthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getNinthPattern() != null
               			&& !"".equals(gfp.getNinthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getTenthPattern() != null
                   		&& !"".equals(gfp.getTenthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getEleventhPattern() != null
                  		&& !"".equals(gfp.getEleventhPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getTwelfthPattern() != null
                   		&& !"".equals(gfp.getTwelfthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getThirteenthPattern() != null
                   		&& !"".equals(gfp.getThirteenthPattern()))
                   {
                	   return true;
                   }
                   
                   if (gfp.getFourteenthPattern() != null
                   		&& !"".equals(gfp.getFourteenthPattern()))
                   {
                	   return true;
                   }
              }
          }
      }
      return false;
  }

  public  FileSizeFilterPolicy getFileSizeFilterPolicy()
  {
      Iterator i = policies.iterator();
      while (i.hasNext())
      {
          BasePolicy ob = (BasePolicy) i.next();
          if (ob instanceof FileSizeFilterPolicy)
          {
            return (FileSizeFilterPolicy) ob;
          }
      }
      return null;
  }

  /**
   * Removes every FileSizeFilterPolicy before appending fsfp.
   */
  public void setFileSizeFilterPolicy(FileSizeFilterPolicy fsfp)
  {
	  //Remove FileSizeFilterPolicy from the policies first.
	  Iterator i = policies.iterator();
	  while (i.hasNext())
	  {
		 BasePolicy ob = (BasePolicy) i.next();
		 if (ob instanceof FileSizeFilterPolicy)
		 {
		    i.remove();
		 }
	  }
	  policies.add(fsfp);	  
  }
  


  /**
   * Any AlertAttribute in the list is taken as the exclude network share policy, and the first one
   * wins.
   */
  public AlertAttribute getExcludeNetworkSharePolicy()
  {
  	 Iterator i = policies.iterator();
     while (i.hasNext())
     {
	     BasePolicy ob = (BasePolicy) i.next();
	     if (ob instanceof AlertAttribute)
	     {
	    	 return (AlertAttribute) ob;
	     }
     }
     return null;  	        
  }
  
  /**
   * Every AlertAttribute is removed before aa is appended.
   */
  public void setExcludeNetworkSharePolicy(AlertAttribute aa)
  {
  	  //Remove the exclude network share policy from the policies first.
  	  Iterator i = policies.iterator();
  	  while (i.hasNext())
  	  {
  	  	  BasePolicy ob = (BasePolicy) i.next();
	  	  if (ob instanceof AlertAttribute)
	  	  {
	  	  	 i.remove();
	  	  }
  	  }
      policies.add(aa);  	  
  }

  @Override
  protected void writeParams()
  {
          clearParams();

          writeString("rsv-id", userId);
          writeString("rsv-login-name", loginName);
  }

  @Override
  protected void readParams() throws MissingKeyException
  {
          userId = readString("rsv-id");
          loginName = readString("rsv-login-name");
  }

  //compare if they are the same using login name
  @Override
  public boolean equals(Object obj)
  {
    // Equality is by login name. A null or non-User argument throws RuntimeException instead of
    // returning false, and a null login name throws NullPointerException.
    if(obj instanceof User == false)
      throw new RuntimeException("[User] obj is not an instance of User");

    return getLoginName().equals(((User)obj).getLoginName());
  }

  @Override
  public int hashCode()
  {
    return loginName == null ? 0 : loginName.hashCode();
  }

  /** The name the admin pages show for the user: its login name */
  public String getDisplayName()
  {
    return getLoginName();
  }

  /** The function areas of the user's policy groups */
  public Collection getFunctionAreas()
  {
    ArrayList areas = new ArrayList();
    for (Iterator i = policies.iterator(); i.hasNext();)
    {
      Object p = i.next();
      if (p instanceof FunctionArea)
        areas.add(p);
    }
    return areas;
  }
}
