package com.ixdaria.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the filter policy node of a user from the filter policy store and the user's groups.
 */
public class ReportMerger
{
    /**
     * Each store policy that some group also defines loses read, write, modify or delete unless
     * every matching group item grants it. Example: the store policy is readable and writable,
     * group A grants both, group B grants only read; the result keeps read and loses write.
     */
    public void mergeReports(User item)
    {
        // The old policies are dropped first, so repeated calls do not add duplicates.
        clearNode(item);
        
        // Iterate though all the filter policies
        for(Iterator i = getAllItems().iterator(); i.hasNext(); )
        {
            FilterPolicy aum = (FilterPolicy)i.next();
            
            // Collect all the elements named by the item ID from the groups
            Collection items = collectMatches(aum.getId(), item.getLegacyPolicies());
                
            // There are no elements from the groups, simply add this defined node
            // and continue to the next
            if(items.size() <= 0)
            {
                // The store's own object is added, not a new one.
                item.addFilterPolicy(aum);
                continue;
            }

			// The merged policy starts with a new, empty member list.
			FilterPolicy merged = new FilterPolicy(aum.getId(), aum.getName(), aum.getOption(), 
                            aum.getType(), aum.getHostName(), aum.getValue(), aum.getPattern(), new ArrayList());

			// Revoke every flag that a matching group item does not grant
            for(Iterator j = items.iterator(); j.hasNext(); )
            {
                FilterPolicy ali = (FilterPolicy)j.next();
                
                if (aum.isReadable() && !(ali.isReadGranted()))
                	merged.revokeRead();

                if (aum.isWritable() && !(ali.isWriteGranted()))
		    		merged.revokeWrite();
                
                if (aum.isModifiable() && !(ali.isModifyGranted()))
                	merged.revokeModify();
                
		    	if (aum.isDeletable() && !(ali.isDeleteGranted()))
		    		merged.revokeDelete();
	   	    }
            
            // Add the merged item to the parent
            item.addFilterPolicy(merged);
        }
        
        // Runs after all policies are added, because it only updates policies already on the user.
        linkParents(item);
    }
        
    /**
     * Gathers every function area with this ID from every policy group of every legacy group.
     * Duplicates across groups are all kept. Items must be UserGroup objects or the cast fails.
     */
    private Collection collectMatches(String id, Collection legacyPolicies)
    {
        Collection mergePool = new ArrayList();

        for(Iterator i = legacyPolicies.iterator(); i.hasNext(); )
        {
            UserGroup node = (UserGroup)i.next();
            
            for(Iterator g = node.getPolicyGroups().iterator(); g.hasNext(); )
            {
                PolicyGroup groupNode = (PolicyGroup)g.next();
                
                for(Iterator u = groupNode.getFunctionAreas().iterator(); u.hasNext(); )
                {
                    FilterPolicy aum = (FilterPolicy)u.next();
                    
                    if(id.equals(aum.getId()))
                    {
                        mergePool.add(aum);
                    }
                }
            }
        }
        return mergePool;
    }
    
    private void clearNode(User item)
    {
        if(item.getFilterPolicies().size() > 0)
        {
            item.removeFilterPolicies();
        }
    }
    
    /**
     * For each group function area, the first user policy with the same ID takes that group's host
     * name. Later groups overwrite earlier ones.
     */
    private void linkParents(User item)
    {
        for(Iterator i = item.getLegacyPolicies().iterator(); i.hasNext(); )
        {
            UserGroup parent = (UserGroup)i.next();
            
            for(Iterator j = parent.getFunctionAreas().iterator(); j.hasNext(); )
            {
                FilterPolicy parentUnit = (FilterPolicy)j.next();
                
                // Parse the child's filter policies
                for(Iterator u = item.getFilterPolicies().iterator(); u.hasNext(); )
                {
                    FilterPolicy unit = (FilterPolicy)u.next();
                    
                    if(parentUnit.getId().equals(unit.getId()))
                    {
                        unit.setHostName(parent.getHostName());
                        break;
                    }
                }
            }
        }
    }

	/**
	 * Loads all filter policies from the filter policy store.
	 * @return the collection containing the filter policies.
	 */
	public Collection getAllItems()
	{
        return ServiceRegistry.getFilterPolicyStore().getAllFilterPolicies();
	}
    
    /**
     * Replaces all filter policies in the specified <code>User</code> object
     * with the filter policies in the specified collection, keeping the
     * existing settings where applicable.
     */
    private void mergeInto(User permission, Collection itemList) 
    {
        Collection oldPermissions = permission.getFilterPolicies();
        clearNode(permission);
        
        // Iterate though all the filter policies
        for(Iterator i = itemList.iterator(); i.hasNext(); )
        {
            FilterPolicy aum = (FilterPolicy)i.next();
            
            // A policy with members or criteria keeps the new definition and only narrows its
            // grants from the old entry. Otherwise a matching old entry replaces it wholesale,
            // member list included. If several old entries share the ID, the last one wins.
            boolean hasCriteriaPermission = false;
            
            if((aum.getMemberList() != null && aum.getMemberList().size() > 0) 
             || aum.hasCriteria()) 
            {
                hasCriteriaPermission = true;
            }
            
            FilterPolicy newPermission = new FilterPolicy(aum.getId(), aum.getName(), aum.getOption(), 
                                        aum.getType(), aum.getHostName(), aum.getValue(), aum.getPattern(), new ArrayList(), hasCriteriaPermission);

            // Look up the existing elements with the same ID
            for(Iterator j = oldPermissions.iterator(); j.hasNext(); )
            {
                FilterPolicy oldPermission = (FilterPolicy)j.next();
                
                if(!oldPermission.getId().equals(aum.getId()))
                	continue;

                if (hasCriteriaPermission)
                {

	                if(aum.isReadable() && !(oldPermission.isReadGranted()))
	                {
	                	newPermission.revokeRead();
	                }

	                if(aum.isWritable() && !(oldPermission.isWriteGranted()))
	                {
	                    newPermission.revokeWrite();
	                }

	                if (aum.isModifiable() && !(oldPermission.isModifyGranted()))
	                {
	                	newPermission.revokeModify();
	                }

                    if(aum.isDeletable() && !(oldPermission.isDeleteGranted()))
                    {
                        newPermission.revokeDelete();
                    }
                }
                else
                {
                	newPermission = new FilterPolicy(oldPermission.getId(), oldPermission.getName(), oldPermission.getOption(), 
		                    oldPermission.getType(), oldPermission.getHostName(), oldPermission.getValue(), oldPermission.getPattern(), oldPermission.getMemberList(), hasCriteriaPermission);
                }
            }
            
            permission.addFilterPolicy(newPermission);
        }
    }

    /**
     * Builds the node for the specified user account.
     * @param user <code>Account</code> object for which the node 
     * will be created. 
     * @return <code>User</code> object ready to be assigned
     * to the primary tree view container.
     * @exception IOException when IO error occured.
     */
    private User buildNode(Account user) throws IOException
    {
        ReportRepository store = ServiceRegistry.getReportRepository();
        User info = new User("", user.getName());
        
        // User does not have a shared node, return full node information
        if("".equals(user.getNote()))
        {
            User authorizedNode = store.findNode(user.getName(), false); 
            if(authorizedNode == null)
            {
            	authorizedNode = new User("", user.getName());
            }
            
            // A node with no policies is filled with every store policy.
            if(authorizedNode.getFilterPolicies().size() <= 0)
            {
                fillNode(authorizedNode);
            }
            
            return authorizedNode;
        }
        
        // Get master sharing group information 
        User masterGroup = store.findNode(user.getNote(), false); 
        if(masterGroup == null)
        {
            Account masterAccount = ServiceRegistry.getUserManager().findUser(user.getNote(), false);
            if(masterAccount == null)
            {
                return info;
            }
            masterGroup = buildNode(masterAccount);
        }
            
        mergeParent(masterGroup, info);
        return info;
    }

    /**
     * Merges the filter policies from master into child.
     * @param master Master sharing group for the current sharing group of this user.
     * @param child This user's sharing group that will inherit the combined information.
     */
    private void mergeParent(User master, User child)
    {
        // A master with an empty login name gives the child every store policy, but only if the
        // child has none yet.
        if("".equals(master.getLoginName()))
        {
            if(child.getFilterPolicies().size() <= 0)
            {
                fillNode(child);
            }
            return;
        }
                
        // A master with no policies leaves the child untouched.
        if(master.getFilterPolicies().size() > 0)
        {
            mergeInto(child, master.getFilterPolicies());
        }
    }

    /**
     * Fills the specified node with all filter policies.
     * @param node Node item to fill up.
     */
    private void fillNode(User node)
    {
        clearNode(node);
        
        for(Iterator i = getAllItems().iterator(); i.hasNext(); )
        {
            FilterPolicy planet = (FilterPolicy)i.next();
            node.addFilterPolicy(planet);
        }
    }
    
    /**
     * Loads the node of the given user (<code>target</code>).
     * @param target User for which the node will be loaded.
     * @return <code>User</code> node, or <code>null</code> if the target has an
     * account configuration or no user account.
     * @exception IOException if any IO error occured.
     */
    public User loadNode(String target) throws IOException
    {    	
    	// A ProductNotFoundException from the lookup is treated as having no account
    	// configuration.
    	AccountConfig rpUser = null;
    	
    	try
    	{
    		rpUser = ServiceRegistry.getAccountConfigStore().findConfig(target);
    	}
    	catch(ProductNotFoundException ex) {}

        // Targets with an account configuration get no node
        if(rpUser != null)
        {
            return null;
        }
        else
        {
            // Look up the user account
            Account lUser = ServiceRegistry.getUserManager().findUser(target, false);
            
            if(lUser == null)
            {
                return null;
            }
            return buildNode(lUser);
        }
    }
}
