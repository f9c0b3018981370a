/*
 * Struts form bean for a user profile's name, email, phone, note, enabled flag and lists of items,
 * groups and roles; sortField starts at "Name" and every text field starts empty.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for a Struts application.
 */
public class ProfileForm extends ActionForm {
    
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Initial field values
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private String name = "";
    private String email = "";
    private String phone = "";
    private String sortField = "Name";
    private Collection items = new ArrayList(1);
    private Collection groups = new ArrayList();;
    private String note = "";
    private Collection roles = new ArrayList();;
    private boolean enabled = false;
    
    public ProfileForm() {
    }
}
