/*
 * Orders mail items by data size, largest first; any pair that includes a non-MailNode compares as
 * equal and keeps its relative order.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class SizeComparator implements Comparator {

	final MailTreeNode node;

	SizeComparator (MailTreeNode node) {
		this.node = node;
	}

	@Override
	public int compare (Object obj1, Object obj2) {
		if (!(obj1 instanceof MailNode) || !(obj2 instanceof MailNode)) {
			return 0;
		}
		MailNode n1 = (MailNode) obj1;
		MailNode n2 = (MailNode) obj2;
		Long size1 = new Long (n1.getDataSize ());
		Long size2 = new Long (n2.getDataSize ());
		return size2.compareTo (size1);
	} // compare

} // class SizeComparator
