/*
 * Orders AccountConfig objects by getName, not by login name, in case-sensitive ascending order.
 * Non-AccountConfig arguments throw RuntimeException. Exceptions raised while reading or checking
 * names are logged, and the names read so far are compared.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class UserLoginNameComparator implements Comparator
{
	UserLoginNameComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpUserLoginName");

		if (!(o1 instanceof AccountConfig))
		{
			throw new RuntimeException("[cmpUserLoginName] o1 is not an instance of User");
		}

		if (!(o2 instanceof AccountConfig))
		{
			throw new RuntimeException("[cmpUserLoginName] o2 is not an instance of User");
		}

		// Starting values are kept for any name whose getName call throws before assignment.
		String str1 = "";
		String str2 = "";

		try
		{
			str1 = ((AccountConfig)o1).getName();
			str2 = ((AccountConfig)o2).getName();

			Comparators.requireBothNonNull(str1, str2, "cmpUserLoginName");

			return str1.compareTo(str2);
		}
		catch (Exception e)
		{
			// After logging, the comparison uses the values assigned so far: if o1's getName
			// threw, both strings are still "" and the result is 0.
			ServiceRegistry.getLogger().logError("[cmpUserLoginName]", e, "", "");
			return str1.compareTo(str2);
		}
	}
}
