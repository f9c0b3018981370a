package com.ixdaria.exchange;

/**
 * Supplies a display name and description, plus a five-string comparison.
 */
public interface ItemSource
{

    public String getDisplayName();


    public String getDescription();


    public int compareRecords(String filter, String nameExtractorClassName, String str2, String obmNamespace, String language);

}
