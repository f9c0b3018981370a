package com.ixdaria.exchange;

/**
 * Base of the Windows registry entries; it declares no members.
 */
public class RegistryEntry
{
}
