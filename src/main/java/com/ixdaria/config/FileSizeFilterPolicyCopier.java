package com.ixdaria.config;

/**
 * Copies a group's file size filter policy onto a user.
 */
public class FileSizeFilterPolicyCopier
{
	/**
	 * Copies the file size filter policy of the specified
	 * <code>PolicyGroup</code> object into the specified 
	 * <code>User</code> object.
	 * @param user <code>User</code> object receiving the policy.
	 * @param policyGroup <code>PolicyGroup</code> object
	 * containing the policy.
	 */	
	public void copyFileSizeFilterPolicy(User user, PolicyGroup policyGroup)
	{
		FileSizeFilterPolicy settings = policyGroup.getFileSizeFilterPolicy();
		// A group without the policy leaves the user unchanged.
		if (settings == null) return;

		// The policy is appended when the user has none, and replaced otherwise.
		if (user.getFileSizeFilterPolicy() == null) {
			user.getPolicies().add(new FileSizeFilterPolicy(settings));
		} else {
			user.setFileSizeFilterPolicy(new FileSizeFilterPolicy(settings));
		}
	}
}
