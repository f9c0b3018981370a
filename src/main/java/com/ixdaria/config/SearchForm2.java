package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form for search text and order type.
 */
public class SearchForm2 extends ActionForm
{
    private String filter = "";
    /**
     * Default sort key, the same value UserSearchForm restores for sortField2.
     */
    private String sortField = "Name";
    private Collection results = new ArrayList(1);

}
