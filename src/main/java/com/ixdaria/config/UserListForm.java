/*
 * Struts form bean for a user list: the listed users, the selected users, filter and sort
 * controls, user properties and collected errors. reset restores the filter to empty and the sort
 * to "Name" and deselects every listed user, while the user properties, the selected-users list
 * and errors keep their values.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form bean for a Struts application.
 */
public class UserListForm extends BaseForm {
    
    private String name = "";
    private String email = "";
    
    private Collection selectedUsers = new ArrayList();
    private Collection users = new ArrayList();;
    
    // browse control
    private String filter = "";
    private String sortField = "Name";
    
    // user properties
    private String domain = "";;
    private String role = "";;
    /**
     * New forms default to the "backup-user" type.
     */
    private String userType = "backup-user";;
    private String group = "";;
    private String alias = "";;
    
    private Collection errors = new ArrayList();;
    
    public UserListForm() {
    }
    
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        
        Iterator it;
        
        // reset the controls
        filter = "";
        sortField = "Name";
        
        // reset selection
        if (users != null) {
            it = users.iterator();
            while (it.hasNext()) {
                ((UserEntry) it.next()).setSelected(false);
            }
        }
    }
}
