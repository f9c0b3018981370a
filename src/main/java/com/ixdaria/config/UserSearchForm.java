/*
 * Struts form extending SearchForm2 with user and group filters, user result and selection lists,
 * and its own search text and sort field. Reset clears the search text, restores the sort field to
 * Name and unselects each selected user.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Class for holding user search states.
 */
public class UserSearchForm
    extends SearchForm2
{
    private String userFilter = "";
    private String groupFilter = "";
    private Collection users = new ArrayList();
    private Collection selectedUsers = new ArrayList();
    private String searchText = "";
    private String sortField2 = "Name";

    private String destination = "";
    private String source = "";
    private String defaultUserType = "backup-user";
    private String notes = "";

    /**
     * Resets the form fields.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        searchText = "";
        sortField2 = "Name";

        if (selectedUsers != null)
        {
            // Each element must be a SelectableBean, otherwise the cast fails with a
            // ClassCastException.
            for (SelectableBean sb : (Collection<SelectableBean>)selectedUsers)
            {
                sb.setSelected(false);
            }
        }
    }

}
