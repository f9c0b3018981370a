package com.ixdaria.config;

/**
 * Merges a group's global filter policy into a user field by field.
 */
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
		// A group without the policy leaves the user unchanged.
		if (settings == null) return;

		GlobalFilterPolicy user_settings = user.getGlobalFilterPolicy();
		
		// When the user has no global filter, one is added that is built from the group's
		// settings.
		if (user_settings == null) {
			GlobalFilterPolicy filter = new GlobalFilterPolicy(settings);
			user.getPolicies().add(new GlobalFilterPolicy(filter));
			return;
        }

		// Update global settings that are set
		if (settings.getName() != null && !"".equals(settings.getName())) {
			// Only fields that are non-null and non-empty overwrite the user's values, so an empty
			// string can never clear a field. Example: a group that sets only the exclude pattern
			// changes only that field on the user.
			user_settings.setName(settings.getName());
	    }

	    if (settings.getDescription() != null && !"".equals(settings.getDescription())) {
	    	user_settings.setDescription(settings.getDescription());
	    }

	    if (settings.getIncludePattern() != null && !"".equals(settings.getIncludePattern())) {
	    	user_settings.setIncludePattern(settings.getIncludePattern());
	    }

	    if (settings.getExcludePattern() != null && !"".equals(settings.getExcludePattern())) {
	    	user_settings.setExcludePattern(settings.getExcludePattern());
	    }

	    if (settings.getIncludeDirectory() != null && !"".equals(settings.getIncludeDirectory())) {
	    	user_settings.setIncludeDirectory(settings.getIncludeDirectory());
	    }

	    if (settings.getExcludeDirectory() != null && !"".equals(settings.getExcludeDirectory())) {
	    	user_settings.setExcludeDirectory(settings.getExcludeDirectory());
	    }

	    if (settings.getIncludeFileType() != null && !"".equals(settings.getIncludeFileType())) {
	    	user_settings.setIncludeFileType(settings.getIncludeFileType());
	    }

	    if (settings.getExcludeFileType() != null && !"".equals(settings.getExcludeFileType())) {
	    	user_settings.setExcludeFileType(settings.getExcludeFileType());
	    }

	    if (settings.getIncludeExpression() != null && !"".equals(settings.getIncludeExpression())) {
	    	user_settings.setIncludeExpression(settings.getIncludeExpression());
	    }

	    if (settings.getExcludeExpression() != null && !"".equals(settings.getExcludeExpression())) {
	    	user_settings.setExcludeExpression(settings.getExcludeExpression());
	    }

	    if (settings.getMatchMode() != null && !"".equals(settings.getMatchMode())) {
	    	user_settings.setMatchMode(settings.getMatchMode());
	    }

	    if (settings.getTopDirectory() != null && !"".equals(settings.getTopDirectory())) {
	    	user_settings.setTopDirectory(settings.getTopDirectory());
	    }

	    if (settings.getFilterMode() != null && !"".equals(settings.getFilterMode())) {
	    	user_settings.setFilterMode(settings.getFilterMode());
	    }
	}
}
