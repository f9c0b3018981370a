/*
 * Orders User objects by login name in case-sensitive ascending order. Non-User arguments throw
 * RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class CpfUserNameComparator implements Comparator
{
	CpfUserNameComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpCpfUserName");

		if (!(o1 instanceof User))
		{
			throw new RuntimeException("[cmpCpfUserName] o1 is not an instance of User");
		}

		if (!(o2 instanceof User))
		{
			throw new RuntimeException("[cmpCpfUserName] o2 is not an instance of User");
		}

		User user1 = (User)o1;
		User user2 = (User)o2;

		String str1 = user1.getLoginName();
		String str2 = user2.getLoginName();

		Comparators.requireBothNonNull(str1, str2, "cmpCpfUserName");

		// The order is case-sensitive, so "Bob" sorts before "alice".
		return str1.compareTo(str2);
	}
}
