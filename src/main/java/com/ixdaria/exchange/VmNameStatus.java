package com.ixdaria.exchange;

/**
 * Whether a name can be given to a restored VM at its target, or why not.
 */
public enum VmNameStatus
{
    Valid, InValidNameLen, InValidNameChar, VmExistsInLocation, VmExistsInResPool, VmExistsInDatastore
}
