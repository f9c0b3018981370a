package com.ixdaria.obs;

/**
 * What an address list holds: USER_ITEMS counts the mailboxes of a user's backup sets.
 */
public class ListModes
{
    public static final int USER_ITEMS = 1;
}
