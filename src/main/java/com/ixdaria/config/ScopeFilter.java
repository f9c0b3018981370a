/*
 * Holds one scope string, set at construction or later, which defaults to "ALL".
 */
package com.ixdaria.config;

public class ScopeFilter {
    private String scope;

    public ScopeFilter() {
        this("ALL");
    }

    public ScopeFilter(String scope) {
        this.scope = scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
