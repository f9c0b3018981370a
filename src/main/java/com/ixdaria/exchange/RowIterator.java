/*
 * Marker interface for an Iterator over rows, adding no methods.
 */
package com.ixdaria.exchange;

import java.util.Iterator;

public interface RowIterator extends Iterator
{
}
