/*
 * Raw Vector of RegistryEntry objects that grows in steps of 64 or a given size. addRegistryRoots
 * appends five top-level root names in a fixed order, each tagged "HKEY"; calling it again appends
 * them again, because Vector keeps duplicates.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class RegistryRootList
    extends Vector
{
    public RegistryRootList()
    {
        super( 64, 64);
    }

    public RegistryRootList( int size)
    {
        super( size, size);
    }

    public void addRegistryRoots()
    {
        addRootKey( "HKEY_CLASSES_ROOT");
        addRootKey( "HKEY_CURRENT_USER");
        addRootKey( "HKEY_LOCAL_MACHINE");
        addRootKey( "HKEY_USERS");
        addRootKey( "HKEY_CURRENT_CONFIG");
    }

    private void addRootKey( String name)
    {
        add( new RegistryEntry( name, "HKEY"));
    }
}
