/*
 * Empty bean with no state; OptionsForm holds one as settingsBean.
 */
package com.ixdaria.config;

public class SettingsBean
{
}
