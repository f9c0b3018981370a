package com.ixdaria.obs.www.system.config;

import org.apache.struts.action.ActionForm;

/**
 * Server settings form; the licence page uses its language rows.
 */
public class EditServerConfigForm extends ActionForm
{
	/**
	 * One supported language: the message key of its name and whether it is enabled.
	 */
	public static class LanguageBean
	{
		private String propertyName;
		private boolean enable;

		public LanguageBean(String propertyName, boolean enable)
		{
			this.propertyName = propertyName;
			this.enable = enable;
		}

		public String getPropertyName() { return propertyName; }
		public boolean getEnable() { return enable; }
	}
}
