package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a Struts application.
 * <ul>
 * <li>sortField - to sort the item list
 * </ul>
 */
public class BrowseForm extends ActionForm {
    
    // field values
    private String path = "";
    private String currentPath = "";
    private String sortField = "Name";
    private Collection items = new ArrayList(1);
    private String filter = "";
    private Collection selected = new ArrayList();
    private String status;
    
    public BrowseForm() {
    }
    
    // reset entries selection
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Clears status and each item's selection before Struts populates the form. Every item
        // must be an Item, or the cast throws ClassCastException.
        status = "";
        // reset entries selection
        Iterator it = items.iterator();
        while(it.hasNext()) {
            ((Item) it.next()).setSelected(false);
        }
    }
}
