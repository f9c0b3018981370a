package com.ixdaria.exchange;

/**
 * Power state of a VM.
 */
public enum VmPowerState
{
    PoweredOn, PoweredOff, Suspended
}
