/*
 * Declares an empty class that has no fields, methods or constructor of its own.
 */
package com.ixdaria.exchange;

public class ObrPlaceholder
{
}
