package com.ixdaria.config;

import java.io.IOException;
import java.util.Collection;

/**
 * Copies and looks up shared backup user policies.
 */
public class SharedBackupUserPolicyAccessor
{
	/**
	 * Copies the shared backup user policy of the specified
	 * <code>PolicyGroup</code> object into the specified 
	 * <code>User</code> object.
	 * @param user <code>User</code> object receiving the policy.
	 * @param policyGroup <code>PolicyGroup</code> object
	 * containing the policy.
	 */	
	public void copySharedBackupUserPolicy(User user, PolicyGroup policyGroup)
	{
        SharedBackupUserPolicy settings = policyGroup.getSharedBackupUserPolicy();
		
		// A group without the policy leaves the user unchanged.
		if (settings == null) return;
		
		// The policy is appended when the user has none, and replaced otherwise.
		if (user.getSharedBackupUserPolicy() == null) {
			user.getPolicies().add(new SharedBackupUserPolicy(settings));
		} else {
			user.setSharedBackupUserPolicy(new SharedBackupUserPolicy(settings));
		}
	}
	
    /**
     * Retrieves all the shared backup user policies into a
     * <code>NodeList</code> object.
     * @return <code>NodeList</code> containing the shared backup user 
     * policies.
     */
    public Collection getSharedBackupUserPolicies() throws IOException
    {
        ReportRepository store = ServiceRegistry.getReportRepository();
        // Only the shared backup user flag is set, so each node holds that policy.
        return store.listReports(false, false, false, false, true, false);
    }
    
    /**
     * Gets the shared backup user policy of the target from the specified
     * collection of <code>User</code> objects.
     * @param target Name of the object whose policy will be retrieved.
     * @param collection Collection of <code>User</code> objects 
     * from which the shared backup user policy will be 
     * retrieved.
     * @return <code>SharedBackupUserPolicy</code> object containing the retrieved policy,
     * or <code>null</code> if none is found.
     */
    public SharedBackupUserPolicy findSharedBackupUserPolicy(Collection collection, String target)
    { 
        // Only the shared backup user flag is set, so the result is the node's shared backup user
        // policy, or null when the target is absent.
        return (SharedBackupUserPolicy) ServiceRegistry.getReportRepository().getNodeItem(collection, target,
                                                false, false, false, false, true, false);
    }
	
}
