package com.ixdaria.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ReportRepository
{
    /**
     * Holds null, not an empty collection.
     */
    public static final Collection emptyCollection = null;

  
    /**
     * Compares the toString() of each member with child by exact, case-sensitive equality. child
     * must not be null.
     */
    private boolean hasHostName(PolicyGroup permissions, String child)
    {
        for(Iterator i = permissions.getMembers().iterator(); i.hasNext(); )
        {
            String target = i.next().toString();
            
            if(child.equals(target))
            {
            	return true;
            }
        }
        return false;
    }
    
    /**
     * Rebuilds the user's policies from scratch. Every policy group of every legacy group that
     * lists the user is applied in order, so later groups overwrite earlier ones. mergeReports
     * runs once per policy group and rebuilds the filter policies each time.
     */
    private void propagateNode(User user)
    {
        clearChildren(user);
        
        for(Iterator i = user.getLegacyPolicies().iterator(); i.hasNext(); )
        {
            UserGroup group = (UserGroup)i.next();
            
            // Groups that do not list this login contribute nothing.
            if(group.getUserByLoginName(user.getLoginName()) == null)
                continue;
            
            for(Iterator j = group.getPolicyGroups().iterator(); j.hasNext(); )
            {
            	PolicyGroup permissions = (PolicyGroup)j.next();
            	ServiceRegistry.getDefaultBackupSetPolicyCopier().copyDefaultBackupSetPolicy(user, permissions);
            	ServiceRegistry.getAlertAttributeCopier().copyAlertAttribute(user, permissions);
            	ServiceRegistry.getReportMerger().mergeReports(user);
            	ServiceRegistry.getFileSizeFilterPolicyCopier().copyFileSizeFilterPolicy(user, permissions);
            	ServiceRegistry.getAttributeMerger().mergeAttributes(user, permissions);
            	ServiceRegistry.getSharedBackupUserPolicyAccessor().copySharedBackupUserPolicy(user, permissions);
            	ServiceRegistry.getSharedQuotaPolicyAccessor().copySharedQuotaPolicy(user, permissions);
            }
        }
    }
        
	/**
	 * Retrieves the hosts from the host index.
	 * @return Collection of <code>UserGroup</code> objects that was retrieved
     * from the host index.
	 */
	public Collection getHosts() throws IOException
	{
		// EntryIndex.isStale always returns false, so only a stale host index triggers the reload.
		if(needsRefresh())
        {
        	refreshSources();
        }

		Collection hostList = new ArrayList();
        
		HostIndex hostIndex = new HostIndex(ServiceRegistry.getHostIndex());
		EntryIndex entryIndex = new EntryIndex(ServiceRegistry.getEntryIndex());

        for(Iterator i = hostIndex.getHosts().iterator(); i.hasNext(); )
        {
        	UserGroup group = (UserGroup)i.next();
            
            // The first group for a host name wins. Later groups with the same host name are
            // skipped.
            if(containsHost(group.getHostName(), hostList))
            	continue;
            
            UserGroup name = new UserGroup(group);
            
            // The entry index is loaded again for every host.
            for(Iterator j = entryIndex.loadEntries().iterator(); j.hasNext(); )
            {
            	PolicyGroup permissions = (PolicyGroup)j.next();
                
            	if(hasHostName(permissions, name.getHostName()))
                {
                	name.getPolicyGroups().add(permissions);
                }
            }
            
			hostList.add(name);
	    }
		return hostList;
	}
    
    private void clearChildren(User user)
    {
        user.setPolicies(new ArrayList());
    }
    
    /**
     * True when either index reports itself stale.
     */
    private boolean needsRefresh()
    {
        ServiceRegistry.getHostIndex();
        
        if(!HostIndex.isStale())
        {
            ServiceRegistry.getEntryIndex();
            
            if(!(EntryIndex.isStale()))
            {
                return false;
            }
        }
        return true;
    }
    
    private void refreshSources() throws IOException
    {
        ServiceRegistry.reloadHostIndex();
        ServiceRegistry.reloadEntryIndex();
    }

    public User findNode(String loginName, boolean isBackup) throws IOException
    {
        // The system login name and an empty name have no node
        if((ServiceRegistry.getServerConfig().getSystemLoginName()).equals(loginName) || "".equals(loginName))
            return null;
            
        User rightUser = null;
        
        // Optionally use the merged node of the user
        if(isBackup)
        {
            rightUser = ServiceRegistry.getReportMerger().loadNode(loginName);
            
	    	// With isBackup, a node from the report merger is returned at once. A null node falls
	    	// through to the index lookup.
	    	if(rightUser != null)
        	{
        		return rightUser;
        	}
			
        }
        
        HostIndex hostIndex = new HostIndex(ServiceRegistry.getHostIndex());
        EntryIndex entryIndex = new EntryIndex(ServiceRegistry.getEntryIndex());
        
        for(Iterator i = hostIndex.getHosts().iterator(); i.hasNext(); )
        {
            UserGroup currGroup = (UserGroup)i.next();
            
            UserGroup host = new UserGroup(currGroup);
            
            boolean validated = false;
            
            for(Iterator j = host.getUsers().iterator(); j.hasNext(); )
            {
                User ro = (User)j.next();

                if(!loginName.equals(ro.getLoginName()))
                	continue;
                
                // The User is created from the first host that lists the login. Each later
                // matching host only adds a legacy group.
                if(rightUser == null)
                	rightUser = new User(ro.getUserId(), ro.getLoginName());
                
                // The host is added before its policy groups are attached. It is the same object,
                // so the groups attached below are visible through the user.
                rightUser.getLegacyPolicies().add(host);
                validated = true;
                break;
            }
            
            if(!validated)
            	continue;
            
            // Get the permissions associated with this group
            for(Iterator k = entryIndex.loadEntries().iterator(); k.hasNext(); )
            {
            	PolicyGroup permissions = (PolicyGroup) k.next();
                // Attach the policy groups of this host
                if(hasHostName(permissions, host.getHostName()))
                	host.getPolicyGroups().add(permissions);
            }
        }
        
        // Returns null when no host lists the login.
        if(rightUser != null)
        {
        	propagateNode(rightUser);
        }
        return rightUser;
    }

    /**
     * Checks whether the specified host name is already included
     * in the specified collection of <code>UserGroup</code>
     * objects.
     * @param hostName String containing the host name
     * to check.
     * @param hosts Collection of <code>UserGroup</code>
     * objects.
     * @return true if the specified collection
     * contains the specified host name; and false otherwise.
     */
    private boolean containsHost(String hostName, Collection hosts)
    {
        for(Iterator i = hosts.iterator(); i.hasNext(); )
        {
            UserGroup group = (UserGroup)i.next();
            
            if(hostName.equals(group.getHostName()))
            {
            	return true;
            }
        }
        return false;
    }


    /**
	 * Finds the first policy of the selected kind that applies to the target.
	 * @param targetGroup Login name to find.
	 * @return <code>BasePolicy</code> object containing the selected policy,
     * <code>null</code> if the target is not found.
	 */
	public BasePolicy findReport(String targetGroup
                                        , boolean includeDbs
                                        , boolean includeNs
                                        , boolean includeFs
                                        , boolean includeGl
                                        , boolean includeSbu
                                        , boolean includeSq) 
            throws IOException
	{		
		HostIndex hostIndex = new HostIndex(ServiceRegistry.getHostIndex());
		EntryIndex entryIndex = new EntryIndex(ServiceRegistry.getEntryIndex());
	    
        // Returns the first entry, in index order, whose selected policy is set and that covers a
        // host listing the target.
        for(Iterator i = entryIndex.loadEntries().iterator(); i.hasNext(); )
        {
        	PolicyGroup entry = (PolicyGroup)i.next();
            
            PolicyGroup currReport = new PolicyGroup(entry);
            BasePolicy report = buildReportItem(currReport, includeDbs, includeNs, includeFs
                                                            , includeGl, includeSbu, includeSq);
            
            if(report == null)
            	continue;
            
            for(Iterator j = currReport.getHostNames().iterator(); j.hasNext(); )
            {
                String hostName = (String)j.next();
                
                // Host names that are not in the host index are skipped.
                UserGroup host = hostIndex.findHost(hostName);
                
                if(host == null)
                	continue;
                
                UserGroup group = new UserGroup(host);
                
                User ro = group.getUserByLoginName(targetGroup);
                
                if(ro == null)
                	continue;
                
                return report;
            }
        }
        return null;
	}
    
    /**
	 * Lists the policies of the selected kind for all users of the hosts.
	 * @return <code>NodeList</code> object containing a <code>User</code> node
     * for every user and policy found.
	 */
	public Collection listReports(boolean includeDbs
                                        , boolean includeNs
                                        , boolean includeFs
                                        , boolean includeGl
                                        , boolean includeSbu
                                        , boolean includeSq) 
            throws IOException
	{
		HostIndex hostIndex = new HostIndex(ServiceRegistry.getHostIndex());
	  	EntryIndex entryIndex = new EntryIndex(ServiceRegistry.getEntryIndex());
        
		// Each user of each matching host gets its own new User node holding one policy, for every
		// entry that has the selected policy.
		Collection nodes = new NodeList(SysComparators.NODE_COMPARATOR);
        
        for(Iterator i = entryIndex.loadEntries().iterator(); i.hasNext(); )
        {
            PolicyGroup entry = (PolicyGroup)i.next();
            
            PolicyGroup currReport = new PolicyGroup(entry);
            BasePolicy report = buildReportItem(currReport, includeDbs, includeNs, includeFs
                                                            , includeGl, includeSbu, includeSq);
            
            if(report == null)
                continue;
            
            for(Iterator j = currReport.getHostNames().iterator(); j.hasNext(); )
            {
                String hostName = (String)j.next();
                
                UserGroup host = hostIndex.findHost(hostName);
                
                if(host == null)
                    continue;
                
                UserGroup group = new UserGroup(host);
                
                for(Iterator k = (group.getUsers()).iterator(); k.hasNext(); )
                {
                    User ro = (User)k.next();
                    
                    // Null users are skipped.
                    if(ro == null)
                        continue;
                    
                    User node = new User(ro.getUserId(), ro.getLoginName());
                    node.getPolicies().add(report);
                    
                    nodes.add(node);
                }
            }
        }
		return nodes;
	}
    
    /**
     * Builds a <code>BasePolicy</code> object from the information contained
     * in the specified <code>PolicyGroup</code> object.
     * @param entry <code>PolicyGroup</code> object containing the policies.
     * @param includeDbs Flag that selects the default backup set policy. 
     * @param includeNs Flag that selects the exclude network share policy.
     * @param includeFs Flag that selects the file size filter policy.
     * @param includeGl Flag that selects the global filter policy.
     * @param includeSbu Flag that selects the shared backup user policy.
     * @param includeSq Flag that selects the shared quota policy.
     * @return <code>BasePolicy</code> object copied from the first selected
     * policy that is set, or <code>null</code>.
     */
    private BasePolicy buildReportItem(PolicyGroup entry, boolean includeDbs
                                                        , boolean includeNs
                                                        , boolean includeFs
                                                        , boolean includeGl
                                                        , boolean includeSbu
                                                        , boolean includeSq)
                        
    
    {
        // Only the first selected kind that is set is used, checked in the order Dbs, Ns, Fs, Gl,
        // Sbu, Sq. Example: with includeDbs and includeFs true and both policies present, only the
        // default backup set policy is copied. If that policy is absent, the file size filter
        // policy is used instead.
        BasePolicy report = null;
        
        if(includeDbs && entry.getDefaultBackupSetPolicy() != null)
        {
            report = new DefaultBackupSetPolicy(entry.getDefaultBackupSetPolicy());
        }
        else if(includeNs && entry.getExcludeNetworkSharePolicy() != null)
        {
            report = new AlertAttribute(entry.getExcludeNetworkSharePolicy());
        }
        else if(includeFs && entry.getFileSizeFilterPolicy() != null)
        {
            report = new FileSizeFilterPolicy(entry.getFileSizeFilterPolicy());
        }
        else if(includeGl && entry.getGlobalFilterPolicy() != null)
        {
            report = new GlobalFilterPolicy(entry.getGlobalFilterPolicy());
        }
        else if(includeSbu && entry.getSharedBackupUserPolicy() != null)
        {
            report = new SharedBackupUserPolicy(entry.getSharedBackupUserPolicy());
        }
        else if(includeSq && entry.getSharedQuotaPolicy() != null)
        {
            report = new SharedQuotaPolicy(entry.getSharedQuotaPolicy());
        }
        return report;
    }
    
    /**
     * Gets the policy of the selected kind of the target
     * from the node list passed as the first parameter.
     * @param nodes Node list to search from.
     * @param target Login name of the node whose policy will be retrieved.
     * @param includeDbs Flag that selects the default backup set policy. 
     * @param includeNs Flag that selects the exclude network share policy.
     * @param includeFs Flag that selects the file size filter policy.
     * @param includeGl Flag that selects the global filter policy.
     * @param includeSbu Flag that selects the shared backup user policy.
     * @param includeSq Flag that selects the shared quota policy.
     * @return <code>BasePolicy</code> object containing the retrieved policy,
     * or <code>null</code> if none is found.
     */
    public BasePolicy getNodeItem(Collection nodes, String target,
                                                boolean includeDbs, boolean includeNs, boolean includeFs,
                                                boolean includeGl, boolean includeSbu, boolean includeSq)
    {
        // nodes must be a NodeList or the cast fails.
        NodeList list = (NodeList)nodes;
        
        // The node is found by indexOf with a probe User that has an empty ID and the target
        // login.
        int pos = list.indexOf(new User("", target));
        if(pos <= -1)
            return null;
        
        // The first true flag decides the kind. Unlike buildReportItem, a null policy of that kind
        // is returned without trying the next flag.
        if(includeDbs)
        {
            return ((User)list.get(pos)).getDefaultBackupSetPolicy();
        }
        else if(includeNs)
        {
            return ((User)list.get(pos)).getExcludeNetworkSharePolicy();
        }
        else if(includeFs)
        {
            return ((User)list.get(pos)).getFileSizeFilterPolicy();
        }
        else if(includeGl)
        {
            return ((User)list.get(pos)).getGlobalFilterPolicy();
        }
        else if(includeSbu)
        {
            return ((User)list.get(pos)).getSharedBackupUserPolicy();
        }
        else if(includeSq)
        {
            return ((User)list.get(pos)).getSharedQuotaPolicy();
        }
        return null;
    }
}
