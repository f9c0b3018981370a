/*
 * Links header-key nodes into one parent chain. create turns a key with vddkFile=, id= and pntid=
 * fields into a node. resolveChain sorts a list of nodes and walks parent links up from the
 * highest-sorted node that reaches a root. It then writes each chain member's position into index
 * and leaves the other nodes at -1.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class VddkChainNode {
  String key = null;
  private String parentKey = null;
  private Object value = null;
  private int index = -1;

  /**
   * Returns null when the key lacks the vddkFile= prefix; a missing id= or pntid= field yields an
   * empty string, and an empty parent key makes the node a root.
   */
  public static VddkChainNode create(String headerKey, Object value) {
    VddkChainNode node = null;

    if (VddkFileKeys.isFileKey(headerKey)) {
      node = new VddkChainNode(VddkFileKeys.parseId(headerKey), VddkFileKeys.parsePntId(headerKey), value);
    }

    return node;
  }

  private VddkChainNode(String key, String parentKey, Object value) {
    this.key = key;
    this.parentKey = parentKey;
    this.value = value;
    this.index = -1;
  }

  private boolean isRoot() {
    return (parentKey == null || "".equals(parentKey));
  }

  public Object getValue() {
    return value;
  }

  public int getIndex() {
    return index;
  }

  /**
   * Example: keys 1 (root), 2 (parent 1), 3 (parent 2) and 4 (parent 9) sort as 1,2,3,4; node 4
   * fails because 9 is absent, and node 3 yields path 1,2,3, so 3 is returned. Sorting is by
   * string, so "10" comes before "2".
   */
  public static int resolveChain(ArrayList nodes) {
    // All nodes will be sorted by key first.
    if (nodes.size() ==0 ){
      return 0;
    }

    sortByKey(nodes);

    // If key is VddkChain is null, it should be first object.
    // If key is not null, it means there is precondition not accomplish.
    VddkChainNode first = (VddkChainNode) nodes.get(0);
    // Only the lowest-sorted node is checked, so a root found elsewhere in the list still gives 0.
    if (!first.isRoot()) {
      return 0;
    }

    //Search from Chain from last.
    ArrayList path = new ArrayList();
    int last = nodes.size() - 1;
    for (int i = last; i >= 0; i--) {
      VddkChainNode node = (VddkChainNode) nodes.get(i);
      if (appendAncestors(path, nodes, node) == true) {
        break;
      }
      path.clear();
    }

    // All nodes will be index by path, and return node lastIndex+1.
    int count = path.size();
    if (count > 0) {
      Iterator iterator = nodes.iterator();
      VddkChainNode node;
      while (iterator.hasNext()) {
        node = (VddkChainNode) iterator.next();
        if (path.contains(node)) {
          node.index = path.indexOf(node);
        }
      }
    }

    return count;
  }

  /**
   * Builds the path root-first by inserting at the front; it ends only at a root (true) or at a
   * parent key that no node has (false).
   */
  private static boolean appendAncestors(ArrayList path, ArrayList nodes, VddkChainNode parent) {
    path.add(0, parent); // Append parent as first

    if (parent.isRoot()) {
      return true;
    }

    VddkChainNode parentNode = findByKey(nodes, parent.parentKey);
    if (parentNode == null) {
      return false;
    } else {
      return appendAncestors(path, nodes, parentNode);
    }
  }

  private static VddkChainNode findByKey(ArrayList nodes, String key) {
    if (key == null || "".equals(key)) {
      return null;
    }

    Iterator chain = nodes.iterator();
    VddkChainNode node;
    while (chain.hasNext()) {
      node = (VddkChainNode) chain.next();
      if (key.equals(node.key)) {
        return node;
      }
    }
    return null;
  }

  private static void sortByKey(ArrayList nodes) {
    VddkKeyComparator comparator = new VddkKeyComparator();
    Collections.sort(nodes, comparator);
  }
}
