/*
 * Container entry that reuses OracleTablespace's id, path and name handling so listings can mix
 * both.
 */
package com.ixdaria.exchange;

public class OracleContainer extends OracleTablespace {
    protected OracleContainer(String id, String path, String name) {
        super(id, path, name);
    }
}
