package com.ixdaria.exchange;

/**
 * Empty and package-private, so it is visible only inside com.ixdaria.exchange.
 */
class VddkPackageStub
{
  
}
