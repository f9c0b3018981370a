/*
 * Orders retention directory or file beans by name, ignoring case, and accepts retention listing
 * beans only. Both arguments must be the same bean kind. Nulls, a DirBean paired with a FileBean,
 * or any other type throw a RuntimeException, and so does a null name.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * Compares the names of two retention directory or file beans, ignoring case.
 * If either is null, or is not such a bean, then an exception is thrown.
 */       
final class RetentionFileNameComparator implements Comparator {

    /**
     * Compares two retention bean objects by name.
     */
    public int compare(Object o1, Object o2) {
        Comparators.checkNotNull(o1, o2, "cmpRetentFileNameCI");
        
        String name1;
        String name2;
        // Beans from the plain receive listing fall through to the else branch and throw here,
        // although FileNameComparator accepts them.
        if (o1 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean && o2 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean) {
            com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean file1 = (com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean) o1;
            com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean file2 = (com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean) o2;
            name1 = file1.getName();
            name2 = file2.getName();
        } else if (o1 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean && o2 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean) {
            com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean file1 = (com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean) o1;
            com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean file2 = (com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.FileBean) o2;
            name1 = file1.getName();
            name2 = file2.getName();
        } else {
            throw new RuntimeException("[cmpRetentFileNameCI] o1 is not DirBean or FileBean");
        }
        
        Comparators.checkNotNull(name1, name2, "cmpRetentFileNameCI.name");
        
        // Names that differ only in case, such as "Log" and "LOG", compare as 0.
        return name1.compareToIgnoreCase(name2);
    }
}
