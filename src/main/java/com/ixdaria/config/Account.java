/*
 * Holds one user account's identity, credentials, group memberships, permissions, role
 * assignments, note and a Schedule created along with it. The add methods keep each collection
 * free of duplicates by scanning it before appending; entries added straight to the collections
 * returned by the getters bypass that check. Equality is delegated to
 * Comparators.sysUserNameComparator.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An account with a schedule
 */
public class Account {
    
    String name;
    String alias;
    String role;
    String email;
    String phone;
    /**
     * groups and selectedGroups always start as new empty lists, since the constructor takes no
     * argument for them.
     */
    Collection groups;
    Collection selectedGroups;
    String password;
    String domain;
    boolean enabled;
    Collection permissions;
    Collection roles;
    Schedule schedule;
    String note;
    
    // create default account
    public Account() {
        // Defaults: every text field empty, account disabled, new empty permission and role lists,
        // and a schedule with scheduling off.
        this("", "", "", "", "", "", "", false, new ArrayList(), new ArrayList(), false, "");
    }
    
    public Account(String name, String alias, String role, String email, String phone, String password, String domain, boolean enabled, Collection permissions, Collection roles, boolean enabledScheduling, String note) {
        this.name = name;
        this.alias = alias;
        this.role = role;
        this.email = email;
        this.phone = phone;
        this.groups = new ArrayList();
        this.selectedGroups = new ArrayList();
        this.password = password;
        this.domain = domain;
        this.enabled = enabled;
        // The given collections are kept by reference, so later changes made by the caller show
        // through getPermissions and getRoles.
        this.permissions = permissions;
        this.roles = roles;
        // a schedule is created at creation time
        this.schedule = new Schedule(enabledScheduling);
        this.note = note;
    }
    
    public String getName() {
        return name;
    }
    
    public String getAlias() {
        return alias;
    }
    
    public String getRole() {
        return role;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getPassword() {
        return this.password;
    }
    
    public String getDomain() {
        return this.domain;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void addGroup(String group) {
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            // Comparison ignores case, so adding "Staff" after "staff" leaves one entry with the
            // first spelling kept.
            if (group.equalsIgnoreCase(it.next().toString())) return;
        }
        groups.add(group);
    }
    
    public void addSelectedGroup(String group) {
        Iterator it = selectedGroups.iterator();
        while (it.hasNext()) {
            if (group.equalsIgnoreCase(it.next().toString())) return;
        }
        selectedGroups.add(group);
    }
    
    public void clearSelectedGroups() {
        selectedGroups.clear();
    }
    
    public void setGroups(Collection groups) {
        // Replaces the list outright, with no duplicate check on its contents.
        this.groups = groups;
    }
    
    public Collection getGroups() {
        return groups;
    }
    
    public void addPermission(Permission permission) {
        Iterator it = permissions.iterator();
        while (it.hasNext()) {
            Permission p = (Permission) it.next();
            // A permission counts as a duplicate only when name, type and value all match exactly,
            // case included.
            if (p.getName().equals(permission.getName()) && p.getType().equals(permission.getType()) && p.getValue().equals(permission.getValue())) return;
        }
        permissions.add(permission);
    }
    
    public Collection getPermissions() {
        return permissions;
    }
    
    public void addRole(Assignment role) {
        Iterator it = roles.iterator();
        while (it.hasNext()) {
            Assignment r = (Assignment) it.next();
            // Roles match on name and value only; no other property of the assignment is compared.
            if (r.getName().equals(role.getName()) && r.getValue().equals(role.getValue())) return;
        }
        roles.add(role);
    }
    
    public Collection getRoles() {
        return roles;
    }
    
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }
    
    public Schedule getSchedule() {
        return schedule;
    }
    
    public void setNote(String note) {
        this.note = note;
    }
    
    public String getNote() {
        return this.note;
    }
    
    public boolean equals(Object o) {
        // Two accounts are equal when sysUserNameComparator ranks them as zero; o is passed
        // through unchecked, so the comparator decides how null or non-Account arguments compare.
        return (Comparators.sysUserNameComparator.compare(this, o) == 0);
    }
    
    /**
     * Agrees with equals: built from the name ignoring case.
     */
    public int hashCode() {
        return StringUtil.hashIgnoreCase(name);
    }
    
    public boolean isAdmin() {
        // Exact, case-sensitive match; a null role yields false rather than throwing.
        return "admin".equals(role);
    }
}
