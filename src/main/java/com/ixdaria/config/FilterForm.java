/*
 * Struts form bean for a filter's name, value and type plus lists of filters, conditions and
 * options, all starting empty rather than null.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for a Struts application.
 */
public class FilterForm extends ActionForm {

    private String name = "";
    private Collection filters = new ArrayList();
    private String value = "";
    private String type = "";
    private Collection conditions = new ArrayList();
    private Collection options = new ArrayList();

}
