/*
 * Four public int counters that callers update directly; reset sets all four back to zero.
 */
package com.ixdaria.exchange;

public class CounterSet
{
   public int first = 0;
   public int second = 0;
   public int third = 0;
   public int fourth = 0;

   public void reset()
   {
      first = 0;
      second = 0;
      third = 0;
      fourth = 0;
   } // reset
} // CounterSet
