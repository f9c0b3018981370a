/*
 * Orders mail items by stored size, largest first; any pair that includes a non-MailNode compares
 * as equal and keeps its relative order.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class ReceivedTimeComparator implements Comparator {

	final MailTreeNode node;

	ReceivedTimeComparator (MailTreeNode node) {
		this.node = node;
	}

	@Override
	public int compare (Object obj1, Object obj2) {
		if (!(obj1 instanceof MailNode) || !(obj2 instanceof MailNode)) {
			return 0;
		}
		MailNode n1 = (MailNode) obj1;
		MailNode n2 = (MailNode) obj2;
		Long time1 = new Long (n1.getStoredSize ());
		Long time2 = new Long (n2.getStoredSize ());
		return time2.compareTo (time1);
	} // compare

} // class ReceivedTimeComparator
