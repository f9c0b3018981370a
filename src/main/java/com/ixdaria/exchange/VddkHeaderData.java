/*
 * Pairs a file key with a payload; a null payload is written as length 0.
 */
package com.ixdaria.exchange;

class VddkHeaderData {
  public String fileKey = "";
  public byte[] payload = null;
}
