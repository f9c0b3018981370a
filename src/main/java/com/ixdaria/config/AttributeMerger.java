/*
 * Brings a user's global filter policy in line with the one a policy group holds. If the group has
 * none, the user stays untouched. If the user has none, a new policy built from the group's
 * settings is added to the user's policy list. Otherwise the user's existing policy is updated in
 * place, one field at a time, taking only the group's fields that are set.
 */
package com.ixdaria.config;

public class AttributeMerger
{
	/**
	 * Merges the global filter policy of the specified
	 * <code>PolicyGroup</code> object into the specified 
	 * <code>User</code> object.
	 * @param user <code>User</code> object 
	 * containing the current global setup.
	 * @param policyGroup <code>PolicyGroup</code> object
	 * containing the updated global setup.
	 */	
	public void mergeAttributes(User user, PolicyGroup policyGroup)
	{
		GlobalFilterPolicy settings = policyGroup.getGlobalFilterPolicy();
		if (settings == null) return;

		GlobalFilterPolicy userPolicy = user.getGlobalFilterPolicy();
		
		// Without a user policy there is nothing to merge into, so the group's settings are added
		// whole and the field checks below are skipped.
		if (userPolicy == null) {
			GlobalFilterPolicy filter = new GlobalFilterPolicy(settings);
			user.getPolicies().add(new GlobalFilterPolicy(filter));
			return;
        }

		// Update global settings that are set
		if (settings.getName() != null && !"".equals(settings.getName())) {
			// Null and empty both mean unset, so a group can never clear a user field: a group
			// name of "" leaves the user's name as it was, while "Audit" replaces it.
			userPolicy.setName(settings.getName());
	    }

	    if (settings.getDescription() != null && !"".equals(settings.getDescription())) {
	    	userPolicy.setDescription(settings.getDescription());
	    }

	    if (settings.getIncludePattern() != null && !"".equals(settings.getIncludePattern())) {
	    	userPolicy.setIncludePattern(settings.getIncludePattern());
	    }

	    if (settings.getExcludePattern() != null && !"".equals(settings.getExcludePattern())) {
	    	userPolicy.setExcludePattern(settings.getExcludePattern());
	    }

	    if (settings.getIncludeDirectory() != null && !"".equals(settings.getIncludeDirectory())) {
	    	userPolicy.setIncludeDirectory(settings.getIncludeDirectory());
	    }

	    if (settings.getExcludeDirectory() != null && !"".equals(settings.getExcludeDirectory())) {
	    	userPolicy.setExcludeDirectory(settings.getExcludeDirectory());
	    }

	    if (settings.getIncludeFileType() != null && !"".equals(settings.getIncludeFileType())) {
	    	userPolicy.setIncludeFileType(settings.getIncludeFileType());
	    }

	    if (settings.getExcludeFileType() != null && !"".equals(settings.getExcludeFileType())) {
	    	userPolicy.setExcludeFileType(settings.getExcludeFileType());
	    }

	    if (settings.getIncludeExpression() != null && !"".equals(settings.getIncludeExpression())) {
	    	userPolicy.setIncludeExpression(settings.getIncludeExpression());
	    }

	    if (settings.getExcludeExpression() != null && !"".equals(settings.getExcludeExpression())) {
	    	userPolicy.setExcludeExpression(settings.getExcludeExpression());
	    }

	    // Each field is judged alone, so a group that sets only the match mode changes just that
	    // field on the user.
	    if (settings.getMatchMode() != null && !"".equals(settings.getMatchMode())) {
	    	userPolicy.setMatchMode(settings.getMatchMode());
	    }

	    if (settings.getTopDirectory() != null && !"".equals(settings.getTopDirectory())) {
	    	userPolicy.setTopDirectory(settings.getTopDirectory());
	    }

	    // The filter mode follows the same rule, and the user policy's other fields keep their
	    // values.
	    if (settings.getFilterMode() != null && !"".equals(settings.getFilterMode())) {
	    	userPolicy.setFilterMode(settings.getFilterMode());
	    }
	}
}
