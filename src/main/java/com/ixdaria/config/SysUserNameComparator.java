/*
 * Orders Account objects by name, ascending and ignoring case; a non-Account argument throws a
 * RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class SysUserNameComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpSysUserName");
		if (!(o1 instanceof Account))
			throw new RuntimeException("[cmpSysUserName]" + " o1 is not an instance of SysUserBean");
		else
		if (!(o2 instanceof Account))
			throw new RuntimeException("[cmpSysUserName]" + " o2 is not an instance of SysUserBean");
		else
		if (!(o1 instanceof Account && o2 instanceof Account))
			return 0;
		else
		{
			Account s1 = (Account)o1;
			Account s2 = (Account)o2;
			String n1 = s1.getName();
			String n2 = s2.getName();
			Comparators.requireBothNonNull(n1, n2, "cmpSysUserName");
			// Names that differ only in case, such as "Admin" and "admin", return 0 and count as
			// equal under this order.
			return n1.compareToIgnoreCase(n2);
		}
	}
}
