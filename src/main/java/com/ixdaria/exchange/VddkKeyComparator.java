/*
 * Orders VddkChainNode objects by string key; any other object, or a failure such as a null key,
 * compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class VddkKeyComparator implements Comparator
{
  public int compare(Object o1, Object o2) {
    try {
      String keyA = "", keyB = ""; // return 0 is result of sort is equal

      if (!(o1 instanceof VddkChainNode) || !(o2 instanceof VddkChainNode)) {
        return 0;
      }

      keyA = ((VddkChainNode)o1).key;
      keyB = ((VddkChainNode)o2).key;
      return keyA.compareTo(keyB);
    } catch (Exception e) {
    }
    return 0;
  }
}
