/*
 * Orders path strings, ignoring case when Platform reports Windows or macOS and comparing exactly
 * otherwise; a non-String argument throws a RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp path
 *
 */
final class PathComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpPath");
		if (!(o1 instanceof String))
			throw new RuntimeException("[cmpPath]" + " o1 is not an instance of String");
		else
		if (!(o2 instanceof String))
			throw new RuntimeException("[cmpPath]" + " o2 is not an instance of String");
		else
		{
			String s1 = (String) o1;
			String s2 = (String) o2;
			if (Platform.IS_WINDOWS || Platform.IS_MAC)
			{
				return s1.compareToIgnoreCase(s2);
			}
			else
			{
				// Here the comparison is case-sensitive: "B" sorts before "a" because uppercase
				// letters have lower code points.
				return s1.compareTo(s2);
			}
		}
	}
}
