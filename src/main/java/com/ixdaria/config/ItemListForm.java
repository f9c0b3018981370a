package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form holding a collection of items.
 */
public class ItemListForm extends ActionForm
{
    /**
     * reset does nothing, so items keeps whatever earlier population put in it.
     */
    private Collection items = new ArrayList();

    /**
     * Reset form method.
     *
     * @param mapping the mapping.
     * @param request the HTTP request.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {}
}
