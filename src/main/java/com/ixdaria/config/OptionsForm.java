/*
 * Struts form holding an options page's state: a config bean, a detail bean, a settings bean and
 * several lists, each created at construction so none starts out null.
 */
package com.ixdaria.config;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class OptionsForm extends ActionForm
{
    private ConfigBean settings = new ConfigBean();
    private ArrayList settingsList = new ArrayList();
    private ConfigDetailBean details = new ConfigDetailBean();
    private ArrayList optionList = new ArrayList();
    private ArrayList valueList = new ArrayList();
    private ArrayList selectedList = new ArrayList();
    private ArrayList availableList = new ArrayList();
    private ArrayList extraList = new ArrayList();
    private SettingsBean settingsBean = new SettingsBean();
    /**
     * True on every new form; no code in this class changes it.
     */
    private boolean initialized = true;
}
