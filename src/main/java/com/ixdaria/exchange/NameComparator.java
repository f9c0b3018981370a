/*
 * Orders NodeInfo items case-insensitively by the node's sort key; any pair that includes a
 * non-NodeInfo compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class NameComparator implements Comparator {

	final MailTreeNode node;

	NameComparator (MailTreeNode node) {
		this.node = node;
	}

	@Override
	public int compare (Object obj1, Object obj2) {
		if (!(obj1 instanceof NodeInfo) || !(obj2 instanceof NodeInfo)) {
			return 0;
		}
		String s1 = node.getSortKey ((NodeInfo) obj1);
		String s2 = node.getSortKey ((NodeInfo) obj2);
		return s1.compareToIgnoreCase (s2);
	} // compare

} // class NameComparator
