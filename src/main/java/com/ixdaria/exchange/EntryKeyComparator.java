/*
 * Orders CacheEntry objects by their key, with null keys first. Any argument that is not a
 * CacheEntry raises a RuntimeException before the keys are read.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class EntryKeyComparator implements Comparator {
  // interface implementation

  // Comparator

  public int compare(Object o1, Object o2) {
    if (!(o1 instanceof CacheEntry))
      throw new RuntimeException("[Cache.Entry.DEFAULT_KEY_CMP.compare] o1 is not an instance of Entry");
    if (!(o2 instanceof CacheEntry))
      throw new RuntimeException("[Cache.Entry.DEFAULT_KEY_CMP.compare] o2 is not an instance of Entry");

    CacheEntry ke1 = (CacheEntry) o1;
    CacheEntry ke2 = (CacheEntry) o2;

    Comparable k1 = ke1.key;
    Comparable k2 = ke2.key;

    // Two null keys compare equal, and a null key sorts before any non-null one. Only when both
    // keys are non-null is compareTo used, so key types must be comparable with each other.
    if (k1 == null) {
      if (k2 == null)
        return 0;
      else
        return -1;
    }
    else if (k2 == null)
      return 1;
    else
      return k1.compareTo(k2);
  }
}
