/*
 * Struts form holding one user's account data: login fields, roles, flags such as active, locked
 * and expired, plus group and permission lists. Its reset runs before request binding and restores
 * only passwordChanged and systemUser.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * User management action form.
 */
public class UserForm
    extends ActionForm
{
    private String username = "";
    private String password = "";
    private ArrayList roles = new ArrayList();
    private String email = "";
    private boolean active = false;
    private String description = "";
    private String systemUser = "";
    private String tenant = "";
    private boolean locked = false;
    private boolean expired = false;
    /**
     * No initializer, so it starts false by the Java default, and reset clears it again.
     */
    private boolean passwordChanged;

    private String department = "";

    private Collection groupList = new ArrayList();
    private Collection permissionList = new ArrayList();

    /**
     * Defaults the user type to system user and resets the password state.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        passwordChanged = false;
        systemUser = "system-user";
    }
}
