package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The key of a BlockDB row. Keys are ordered by compareTo and stored with the table, so a key
 * class is Serializable.
 */
public abstract class Key implements Comparable, Serializable
{
}
