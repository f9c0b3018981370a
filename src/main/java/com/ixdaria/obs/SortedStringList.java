/*
 * Keeps distinct strings sorted by the comparator given at construction, and add and addAll insert
 * each element at its binary-search position.
 */
package com.ixdaria.obs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of strings kept in the order of its comparator, each string once.
 */
public class SortedStringList extends ArrayList
{
  private final Comparator comparator;

  public SortedStringList(Comparator comparator)
  {
    this.comparator = comparator;
  }

  public boolean add(Object o)
  {
    // A negative result encodes the insertion point as -(point)-1, so adding "b" to ["a","c"]
    // gives -2 and it goes at index 1.
    int i = Collections.binarySearch(this, o, comparator);
    if (i >= 0)
      return false;
    super.add(-i - 1, o);
    return true;
  }

  public boolean addAll(Collection c)
  {
    boolean changed = false;
    for (java.util.Iterator it = c.iterator(); it.hasNext();)
      changed |= add(it.next());
    return changed;
  }
}
