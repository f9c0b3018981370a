/*
 * Untyped vector with a chosen initial capacity and growth increment.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class ObjectList extends Vector
{
	public ObjectList(int size, int incr)
	{
		super(size, incr);
	}

}
