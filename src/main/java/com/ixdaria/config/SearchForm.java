/*
 * Struts form bean holding search criteria (name, path, owner, host, keyword), sort and match
 * settings, and the result list. reset clears the selection and priority-download marks on every
 * result before each request, so only entries the request marks again end up true.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a Struts application.
 */
public class SearchForm extends ActionForm {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Initial field values
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private String searchName;
    private String searchPath;
    private String searchOwner;
    private String searchHost;
    private String sortBy = "";
    private String sortField = "Name";
    private String matchMode = "Matched";
    private Collection results = new ArrayList();
    private String keyword = "";
    private Collection filters = new ArrayList();
    private Collection selected = new ArrayList();
    private Collection excluded = new ArrayList();
    private Collection tags = new ArrayList();
    private boolean caseSensitive = false;
    
    /**
     * The four criteria strings are set here rather than at declaration; either way a new form
     * starts with them empty.
     */
    public SearchForm() {
        searchName = "";
        searchPath = "";
        searchOwner = "";
        searchHost = "";
    }
    
    // reset entries selection
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        Entry entry;
        Iterator it = results.iterator();
        
        while (it.hasNext()) {
            // Every element of results must be an Entry, or this cast throws ClassCastException.
            entry = (Entry) it.next();
            
            entry.setSelected(false);
            entry.setPriorityDownload(false);
        }
    }
}
