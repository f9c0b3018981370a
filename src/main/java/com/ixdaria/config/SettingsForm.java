/*
 * Struts form bean with a single value, a list of values and a public items list, plus KEY_
 * constants that repeat the shared FormKeys names, ORDER among them.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for a Struts application.
 */
public class SettingsForm extends ActionForm {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Field keys
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public static final String KEY_ACTION = FormKeys.ACTION;
    public static final String KEY_TARGET = FormKeys.TARGET;
    public static final String KEY_SOURCE = FormKeys.SOURCE;
    public static final String KEY_MODE = FormKeys.MODE;
    public static final String KEY_STATUS = FormKeys.STATUS;
    public static final String KEY_SCOPE = FormKeys.SCOPE;
    public static final String KEY_FILTER = FormKeys.FILTER;
    public static final String KEY_ORDER = FormKeys.ORDER;

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Initial field values
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private String value = "";
    private Collection values = new ArrayList();;
    /**
     * Public and mutable, so other code can read or replace the list directly without going
     * through the form.
     */
    public ArrayList items = new ArrayList();

}
