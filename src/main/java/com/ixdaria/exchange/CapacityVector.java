/*
 * Raw Vector that starts with room for 64 elements, or the given size, and grows by that same step
 * each time it fills.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class CapacityVector
   extends Vector {
  
   public CapacityVector() {
      super(64, 64);
   }
  
  
   public CapacityVector(int size) {
      super(size, size);
   }
    
    
}
