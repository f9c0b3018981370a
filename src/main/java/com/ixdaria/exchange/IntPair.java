/*
 * Mutable pair of package-visible ints, set by its constructor.
 */
package com.ixdaria.exchange;

class IntPair
{
   int first = 0;
   int second = 0;

   public IntPair(int first, int second)
   {
      this.first = first;
      this.second = second;
   } // IntPair
} // IntPair
