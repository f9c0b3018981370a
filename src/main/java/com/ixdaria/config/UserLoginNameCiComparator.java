/*
 * Orders AccountConfig objects by login name, ascending and ignoring case. A non-AccountConfig
 * argument throws RuntimeException, and null arguments or login names go through
 * Comparators.requireBothNonNull.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class UserLoginNameCiComparator implements Comparator
{
	UserLoginNameCiComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpUserLoginNameCI");

		if (!(o1 instanceof AccountConfig))
		{
			throw new RuntimeException("[cmpUserLoginNameCI] o1 is not an instance of User");
		}

		if (!(o2 instanceof AccountConfig))
		{
			throw new RuntimeException("[cmpUserLoginNameCI] o2 is not an instance of User");
		}

		String str1 = (((AccountConfig)o1).getLoginName());
		String str2 = (((AccountConfig)o2).getLoginName());

		Comparators.requireBothNonNull(str1, str2, "cmpUserLoginNameCI");

		// Login names that differ only in case compare as 0.
		return str1.compareToIgnoreCase(str2);
	}
}
