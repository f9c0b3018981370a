/*
 * Struts form bean holding a path, the current path, a sort field, a filter, a list of items and a
 * selection.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a Struts application.
 */
public class RestoreForm extends ActionForm {
    
    // field values
    private String path = "";
    private String currentPath = "";
    private String sortField = "Name";
    private Collection items = new ArrayList(1);
    private String filter = "";
    private Collection selected = new ArrayList();
    /**
     * Starts null and becomes empty text after the first reset.
     */
    private String status;
    
    /**
     * Constructor for RestoreForm.
     */
    public RestoreForm() {
    }
    
    /**
     * Clears only status, so path, filter, items and selection carry over on a reused form.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        status = "";
    }
}
