package com.ixdaria.config;

/**
 * Copies a group's AlertAttribute onto a user.
 */
public class AlertAttributeCopier
{
	/**
	 * Copies the exclude network share policy of the specified
	 * <code>PolicyGroup</code> object into the specified 
	 * <code>User</code> object.
	 * @param user <code>User</code> object receiving the policy.
	 * @param policyGroup <code>PolicyGroup</code> object
	 * containing the policy.
	 */	
	public void copyAlertAttribute(User user, PolicyGroup policyGroup)
	{
		 AlertAttribute settings = policyGroup.getExcludeNetworkSharePolicy();
		 
		 // A group without the policy leaves the user unchanged.
		 if (settings == null) return;
		 
		 // The policy is appended when the user has none, and replaced otherwise.
		 if (user.getExcludeNetworkSharePolicy() == null) {
			 user.getPolicies().add(new AlertAttribute(settings)); 
		 } else {
			 user.setExcludeNetworkSharePolicy(new AlertAttribute(settings));
		 }
	}
}
