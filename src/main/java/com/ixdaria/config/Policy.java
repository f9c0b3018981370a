package com.ixdaria.config;

/**
 * A policy as the user list matches it: by the first letter of its display name.
 */
public interface Policy
{
    String getDisplayName();
}
