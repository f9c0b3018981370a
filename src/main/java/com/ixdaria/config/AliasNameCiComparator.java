/*
 * Orders pairs of user-like records by display name, ignoring case. Ties are broken by login name
 * joined to email. Both arguments must be the same one of five classes: UserEntry, BackupUserItem,
 * ListUserForm, AutoUpdateForm or ChangeOwnershipItem. Any other pairing, including two different
 * classes from that list, falls through to the RuntimeException at the end. Null arguments and
 * null display names or names go to Comparators.requireBothNonNull, each under its own label.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class AliasNameCiComparator implements Comparator
{
	AliasNameCiComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		// This check runs before any instanceof test, so a null argument is reported under the
		// general label rather than as a type mismatch.
		Comparators.requireBothNonNull(o1, o2, "cmpAliasCI");

		// Each branch needs both sides to be the same class, so a UserEntry against a
		// BackupUserItem matches no branch and throws.
		if (o1 instanceof UserEntry && o2 instanceof UserEntry)
		{
			int ret;

			UserEntry obj1 = (UserEntry)o1;
			UserEntry obj2 = (UserEntry)o2;

			// Comparing alias
			String str1 = obj1.getDisplayName();
			String str2 = obj2.getDisplayName();

			Comparators.requireBothNonNull(str1, str2, "EditUserGroupForm.alias");

			// Example: "alice" against "Alice" gives 0 and moves on to the tie-break; "Bob"
			// against "alice" is positive, so "alice" sorts first.
			ret = str1.compareToIgnoreCase(str2);

			if (ret != 0)
			{
				return ret;
			}

			// Comparing name and email
			str1 = obj1.getName();
			str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "EditUserGroupForm.name");

			// Email is appended after "#" without a null check, so a null email becomes the text
			// "null". Because '#' sorts below letters and digits, name "Ann" sorts before "Anna"
			// whatever the emails are. Two entries differ here only when their emails differ.
			str1 += "#" + obj1.getEmail();
			str2 += "#" + obj2.getEmail();

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof BackupUserItem && o2 instanceof BackupUserItem)
		{
			int ret;

			BackupUserItem obj1 = (BackupUserItem)o1;
			BackupUserItem obj2 = (BackupUserItem)o2;

			// Comparing alias
			String str1 = obj1.getDisplayName();
			String str2 = obj2.getDisplayName();

			Comparators.requireBothNonNull(str1, str2, "BackupUserForm.alias");

			ret = str1.compareToIgnoreCase(str2);

			if (ret != 0)
			{
				return ret;
			}

			// Comparing name and email
			str1 = obj1.getName();
			str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "BackupUserForm.name");

			str1 += "#" + obj1.getEmail();
			str2 += "#" + obj2.getEmail();

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof ListUserForm && o2 instanceof ListUserForm)
		{
			int ret;

			ListUserForm obj1 = (ListUserForm)o1;
			ListUserForm obj2 = (ListUserForm)o2;

			// Comparing alias
			String str1 = obj1.getDisplayName();
			String str2 = obj2.getDisplayName();

			Comparators.requireBothNonNull(str1, str2, "ListUser.alias");

			ret = str1.compareToIgnoreCase(str2);

			if (ret != 0)
			{
				return ret;
			}

			// Comparing name and email
			str1 = obj1.getName();
			str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "ListUser.name");

			str1 += "#" + obj1.getEmail();
			str2 += "#" + obj2.getEmail();

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof AutoUpdateForm && o2 instanceof AutoUpdateForm)
		{
			int ret;

			AutoUpdateForm obj1 = (AutoUpdateForm)o1;
			AutoUpdateForm obj2 = (AutoUpdateForm)o2;

			// Comparing alias
			String str1 = obj1.getDisplayName();
			String str2 = obj2.getDisplayName();

			Comparators.requireBothNonNull(str1, str2, "AutoUpdateForm.alias");

			ret = str1.compareToIgnoreCase(str2);

			if (ret != 0)
			{
				return ret;
			}

			// Comparing name and email
			str1 = obj1.getName();
			str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "AutoUpdateForm.name");

			str1 += "#" + obj1.getEmail();
			str2 += "#" + obj2.getEmail();

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof ChangeOwnershipItem && o2 instanceof ChangeOwnershipItem)
		{
			int ret;

			ChangeOwnershipItem obj1 = (ChangeOwnershipItem)o1;
			ChangeOwnershipItem obj2 = (ChangeOwnershipItem)o2;

			// Comparing alias
			String str1 = obj1.getDisplayName();
			String str2 = obj2.getDisplayName();

			Comparators.requireBothNonNull(str1, str2, "EditChangeOwnershipForm.alias");

			ret = str1.compareToIgnoreCase(str2);

			if (ret != 0)
			{
				return ret;
			}

			// Comparing name and email
			str1 = obj1.getName();
			str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "EditChangeOwnershipForm.name");

			str1 += "#" + obj1.getEmail();
			str2 += "#" + obj2.getEmail();

			return str1.compareToIgnoreCase(str2);
		}

		// Incorrect input type
		throw new RuntimeException("[cmpAliasCI] Type does not match");
	}
}
