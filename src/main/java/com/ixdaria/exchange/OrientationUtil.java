/*
 * Reports whether a component's orientation reads left to right.
 */
package com.ixdaria.exchange;

import java.awt.Component;

public class OrientationUtil
{
	static boolean isLeftToRight2(Component c)
	{
		return c.getComponentOrientation().isLeftToRight();
	}
}
