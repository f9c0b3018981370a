package com.ixdaria.config;

import java.io.IOException;
import java.util.Collection;

/**
 * Copies and looks up shared quota policies.
 */
public class SharedQuotaPolicyAccessor
{
	/**
	 * Copies the shared quota policy of the specified
	 * <code>PolicyGroup</code> object into the specified 
	 * <code>User</code> object.
	 * @param user <code>User</code> object receiving the policy.
	 * @param policyGroup <code>PolicyGroup</code> object
	 * containing the policy.
	 */	
	public void copySharedQuotaPolicy(User user, PolicyGroup policyGroup)
	{
        SharedQuotaPolicy settings = policyGroup.getSharedQuotaPolicy();
		
		// A group without the policy leaves the user unchanged.
		if (settings == null) return;
		
		// The policy is appended when the user has none, and replaced otherwise.
		if (user.getSharedQuotaPolicy() == null) {
			user.getPolicies().add(new SharedQuotaPolicy(settings));
		} else {
			user.setSharedQuotaPolicy(new SharedQuotaPolicy(settings));
		}
	}
	
    /**
     * Retrieves the <code>SharedQuotaPolicy</code> object for the specified
     * target from the report repository.
     * @param target Name of the object for which the shared quota 
     * policy will be retrieved.
     * @return <code>SharedQuotaPolicy</code> object representing the shared
     * quota policy of the specified target.
     */
    public SharedQuotaPolicy getSharedQuotaPolicy(String target) throws IOException
    {
        // Returns the first matching entry's shared quota policy, or null when no host lists the
        // target.
        return (SharedQuotaPolicy) ServiceRegistry.getReportRepository()
                            .findReport(target, false, false, 
                                    false, false, false, true);
    }
    
    /**
     * Gets the shared quota policy of the target from the specified
     * collection of <code>User</code> objects.
     * @param target Name of the object whose policy will be retrieved.
     * @param collection Collection of <code>User</code> objects 
     * from which the shared quota policy will be 
     * retrieved.
     * @return <code>BasePolicy</code> object containing the retrieved policy,
     * or <code>null</code> if none is found.
     */
    public BasePolicy findSharedQuotaPolicy(Collection collection, String target)
    {
        // Only the shared quota flag is set. The result is returned uncast as a BasePolicy.
        return ServiceRegistry.getReportRepository()
                    .getNodeItem(collection, target, false, false, 
                                 false, false, false, true);
    }

	
}
