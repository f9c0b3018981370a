package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * component names and changed extents of a ChangeTracker
 */
public class ChangeTree {

  /* can be null */
  ArrayList childNames;

  public ArrayList extents;

  final ChangeTracker owner;

  ChangeTree(ChangeTracker owner) {
    this.owner = owner;

    // Stays null until readTree finds a name count above zero. While null, hasExtents is false
    // even when there are extents.
    childNames = null;

    extents = new ArrayList();
  }

  /** Are there component names and at least one extent? */
  public boolean hasExtents() {
    return childNames != null && extents.size() > 0;
  }
}
