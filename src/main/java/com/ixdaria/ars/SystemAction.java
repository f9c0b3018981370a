package com.ixdaria.ars;

/**
 * Marks the actions that need a logged-on system user (session key SYSTEM_SESSION_KEY).
 */
public interface SystemAction
{
}
