/*
 * Struts form bean for a report's title, sections, columns, rows and fields, along with counters,
 * a format and several flags. The KEY_ constants repeat the shared FormKeys names, so code using
 * this form can refer to the same keys that FormKeys defines.
 */
package com.ixdaria.config;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for a Struts application.
 */
public class ReportForm extends ActionForm {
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

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Initial field values
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private String title = "";
    /**
     * All lists start empty, counters start at 0 and every flag starts false.
     */
    private ArrayList sections = new ArrayList();
    private ArrayList columns = new ArrayList();
    private long total = 0;
    private int count = 0;
    private ArrayList rows = new ArrayList();
    private ArrayList fields = new ArrayList();
    private boolean sorted = false;
    private boolean grouped = false;
    private boolean summary = false;
    private boolean exported = false;
    private long timestamp = 0;
    private String format = "";

}
