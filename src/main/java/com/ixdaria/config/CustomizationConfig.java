package com.ixdaria.config;

/**
 * The interface customization of the web pages. ConfigFileInit holds one for the server.
 */
public class CustomizationConfig
{
}
