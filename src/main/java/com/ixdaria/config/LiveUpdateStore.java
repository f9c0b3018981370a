package com.ixdaria.config;

/**
 * The client updates offered under the web app's liveUpdate folder. ConfigFileInit holds one for the server.
 */
public class LiveUpdateStore
{
}
