package com.ixdaria.exchange;

import java.util.Comparator;

/**
 * Orders the mail tree's items by name ignoring case. Anything that is not a NodeData compares as
 * equal.
 */
class ItemNameComparator implements Comparator {

	@Override
	public int compare (Object obj1, Object obj2) {
		if (!(obj1 instanceof NodeData) || !(obj2 instanceof NodeData)) {
			return 0;
		}
		String s1 = ((NodeData) obj1).getName ();
		String s2 = ((NodeData) obj2).getName ();
		return String.valueOf (s1).compareToIgnoreCase (String.valueOf (s2));
	} // compare

} // class ItemNameComparator
