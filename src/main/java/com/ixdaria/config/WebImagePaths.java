/*
 * Two image paths, built once at class load under ConfigFileInit.homeDir and joined with forward
 * slashes.
 */
package com.ixdaria.config;

public class WebImagePaths
{
	public static final String logoPath      = ConfigFileInit.homeDir.getPath() + "/webapps/obs/logo/default.large.gif";
	public static final String stubImagePath = ConfigFileInit.homeDir.getPath() + "/webapps/obs/jsp/images/stub.gif";
}
