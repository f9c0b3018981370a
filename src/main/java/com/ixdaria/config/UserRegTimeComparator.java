/*
 * Orders UserBean objects by registration time, earliest first, with equal times giving 0; a null
 * or non-UserBean argument throws a RuntimeException before any field is read.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp user bean reg time
 *
 */
final class UserRegTimeComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		if (o1 == null)
			throw new RuntimeException("[cmpUserBeanRegTime] o1 is null");
		else
		if (o2 == null)
			throw new RuntimeException("[cmpUserBeanRegTime] o2 is null");
		else
		if (!(o1 instanceof UserBean))
			throw new RuntimeException("[cmpUserBeanRegTime]" + " o1 is not an instance of UserBean");
		else
		if (!(o2 instanceof UserBean))
			throw new RuntimeException("[cmpUserBeanRegTime]" + " o2 is not an instance of UserBean");
		else
		{
			UserBean s1 = (UserBean) o1;
			UserBean s2 = (UserBean) o2;
			long regTime1 = s1.getRegTime();
			long regTime2 = s2.getRegTime();
			// Explicit comparisons instead of subtraction keep the result within -1 to 1 with no
			// long-to-int overflow; for times 100 and 40 this returns +1.
			if (regTime1 > regTime2)
				return +1;
			else
			if (regTime1 < regTime2)
				return -1;
			else
				return 0;
		}
	}
}
