package com.ixdaria.exchange;

/**
 * Per-job restore counts; the session holds one.
 */
public class RestoreCounter
{
}
