package com.ixdaria.config;

import java.util.Comparator;

/**
 * Compares the names of two receiver beans, ignoring case.
 * If either is null, or is not a ReceiverBean instance, then an exception is thrown.
 */       
final class ReceiverNameComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Comparators.checkNotNull(o1, o2, "cmpRecrNameCI");
        
        // Each argument is checked on its own, so the exception names whichever one is not a
        // ReceiverBean.
        if (! (o1 instanceof com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean)) {
            throw new RuntimeException("[cmpRecrNameCI] o1 is not an instance of ReceiverBean");
        }
        
        if (! (o2 instanceof com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean)) {
            throw new RuntimeException("[cmpRecrNameCI] o2 is not an instance of ReceiverBean");
        }
        
        com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean r1 = (com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean) o1;
        com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean r2 = (com.ixdaria.ars.www.system.recv.ListRecvForm.ReceiverBean) o2;
        
        String r1Name = r1.getName();
        String r2Name = r2.getName();
        
        // A null receiver name throws instead of being sorted.
        Comparators.checkNotNull(r1Name, r2Name, "cmpRecrNameCI.name");
        
        // Case is ignored, so "Alpha" and "alpha" compare as 0.
        return r1Name.compareToIgnoreCase(r2Name);
    }
}
