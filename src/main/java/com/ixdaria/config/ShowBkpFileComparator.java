/*
 * Orders five kinds of pairs, each by its own key. Identifier and Description sort ascending,
 * ignoring case. Title puts "Current" first and the rest descending, ignoring case. Pair sorts by
 * first value ascending, ignoring case, then by second value descending and case-sensitive. Code
 * sorts descending, ignoring case. Both arguments must be the same kind; otherwise
 * RuntimeException is thrown.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class ShowBkpFileComparator implements Comparator
{
	ShowBkpFileComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpShowBkpFile");

		// A pair of two different kinds, such as Identifier and Title, matches no branch and
		// reaches the exception.
		if (o1 instanceof Identifier && o2 instanceof Identifier)
		{
			Identifier obj1 = (Identifier)o1;
			Identifier obj2 = (Identifier)o2;

			String str1 = obj1.getId();
			String str2 = obj2.getId();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.name");

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof Title && o2 instanceof Title)
		{
			Title obj1 = (Title)o1;
			Title obj2 = (Title)o2;

			String str1 = obj1.getTitle();
			String str2 = obj2.getTitle();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.job");

			// "Current" always comes first, the rest in descending order
			if ("Current".equals(str1))
			{
				return "Current".equals(str2) ? 0 : -1;
			}
			else if ("Current".equals(str2))
			{
				return 1;
			}
			else
			{
				// Negating the result puts "Job2" before "Job1".
				return (str1.compareToIgnoreCase(str2)) * -1;
			}
		}

		else if (o1 instanceof Description && o2 instanceof Description)
		{
			Description obj1 = (Description)o1;
			Description obj2 = (Description)o2;

			String str1 = obj1.getDescription();
			String str2 = obj2.getDescription();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.dir.name");

			return str1.compareToIgnoreCase(str2);
		}

		else if (o1 instanceof Pair && o2 instanceof Pair)
		{
			int result;

			Pair obj1 = (Pair)o1;
			Pair obj2 = (Pair)o2;

			String str1 = obj1.getFirst();
			String str2 = obj2.getFirst();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.file.name");

			result = str1.compareToIgnoreCase(str2);

			// comparing file name
			if (result != 0)
			{
				return result;
			}

			// comparing current in-job

			str1 = obj1.getSecond();
			str2 = obj2.getSecond();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.file.inJob");

			// Swapped and case-sensitive: for equal first values, second value "b" sorts before
			// "a", and "a" sorts before "B".
			return str2.compareTo(str1);
		}

		else if (o1 instanceof Code && o2 instanceof Code)
		{
			Code obj1 = (Code)o1;
			Code obj2 = (Code)o2;

			String str1 = obj1.getCode();
			String str2 = obj2.getCode();

			Comparators.requireBothNonNull(str1, str2, "cmpShowBkpFile.pit.name");

			// Swapped operands give descending order, so "v2" comes before "v1".
			return str2.compareToIgnoreCase(str1);
		}

		// Incorrect input type
		throw new RuntimeException("[cmpShowBkpFile] Type does not match");
	}
}
