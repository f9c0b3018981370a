/*
 * Orders receiver directory and file beans by name, ignoring case, for both the plain receive
 * listing beans and the retention listing beans. Both arguments must be of the same one of the
 * four bean kinds. A null argument, a mixed pair or any other type throws a RuntimeException, and
 * so does a null name.
 */
package com.ixdaria.config;

import com.ixdaria.ars.www.system.recv.ShowRecvFilesForm;

import java.util.Comparator;

/**
 * Compares the names of two directory or file beans, ignoring case.
 * If either is null, or is not such a bean, then an exception is thrown.
 */       
final class FileNameComparator implements Comparator {

    /**
     * Compares two bean objects by name.
     */
    public int compare(Object o1, Object o2) {
        Comparators.checkNotNull(o1, o2, "cmpFileNameCI");
        
        String name1;
        String name2;
        // Each branch needs both objects to be the same bean kind, so sorting a list that mixes
        // DirBean and FileBean instances throws as soon as one such pair is compared.
        if (o1 instanceof ShowRecvFilesForm.DirBean && o2 instanceof ShowRecvFilesForm.DirBean) {
            ShowRecvFilesForm.DirBean file1 = (ShowRecvFilesForm.DirBean) o1;
            ShowRecvFilesForm.DirBean file2 = (ShowRecvFilesForm.DirBean) o2;
            name1 = file1.getName();
            name2 = file2.getName();
        } else if (o1 instanceof ShowRecvFilesForm.FileBean && o2 instanceof ShowRecvFilesForm.FileBean) {
            ShowRecvFilesForm.FileBean file1 = (ShowRecvFilesForm.FileBean) o1;
            ShowRecvFilesForm.FileBean file2 = (ShowRecvFilesForm.FileBean) o2;
            name1 = file1.getName();
            name2 = file2.getName();
        } else if (o1 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean && o2 instanceof com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean) {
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
            throw new RuntimeException("[cmpFileNameCI] o1 is not DirBean or FileBean");
        }
        
        // Checked after extraction because a bean can return a null name; the label shows which of
        // the two checks failed.
        Comparators.checkNotNull(name1, name2, "cmpFileNameCI.name");
        
        // Case is folded per character, so "Readme" and "README" compare as 0, and a sorted set
        // using this comparator keeps only one of them.
        return name1.compareToIgnoreCase(name2);
    }
}
