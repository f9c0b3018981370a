/*
 * Pairs an offset with a length, boxed into public Long fields.
 */
package com.ixdaria.exchange;

public class Extent {

  public Long offset;

  public Long length;

  public Extent(long offset, long length) {
    this.offset = offset;
    this.length = length;
  }
}
