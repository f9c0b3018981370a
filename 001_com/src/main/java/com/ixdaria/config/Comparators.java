package com.ixdaria.config;

import java.util.Comparator;

/**
 * Utility class that wraps commonly used comparators.
 */
public class Comparators
{    
    /**
     * Compares the names of two directory or file beans, ignoring case.
     * If either is null, or is not such a bean, then an exception is thrown.
     */
    public static final Comparator fileNameComparator = new
        FileNameComparator();
    
    /**
     * Compares the names of two retention directory or file beans, ignoring case.
     * If either is null, or is not such a bean, then an exception is thrown.
     */
    public static final Comparator retentionFileNameComparator = new
        RetentionFileNameComparator();
    
    /**
     * Compares the names of two receiver beans, ignoring case.
     * If either is null, or is not a ReceiverBean instance, then an exception is thrown.
     */
    public static final Comparator receiverNameComparator = new
        ReceiverNameComparator();
    
    /**
     * Utility method that asserts that neither of the two objects 
     * are null. If either are equal to null, then a RuntimeException
     * is thrown with the specified label inserted into the message.
     */
    public static void checkNotNull(Object o1, Object o2, String label) {
        // o1 is checked first, so when both are null the message names o1.
        if (o1 == null) {
            throw new RuntimeException("["+label+"] o1 is null");
        }
        
        // The label is placed in brackets at the start of the message, letting the failing
        // comparator be identified from the exception text.
        if (o2 == null) {
            throw new RuntimeException("["+label+"] o2 is null");
        }
    }
}
