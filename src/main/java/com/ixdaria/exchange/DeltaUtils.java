/*
 * Provides helpers for VDDK restore: the parent directory of a RestoreFile serves as its key,
 * which is checked with VddkFileKeys and turned into an int, or -1. buildDeltaArray places a list
 * of chain nodes into an array indexed by each node's position and checks that every slot is
 * filled.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Iterator;

public class DeltaUtils
{

    public static String getPath( RestoreFile file )
    {
        return file.getParentDir();
    }

    public static boolean hasValidPath( RestoreFile file )
    {
        return file != null && VddkFileKeys.isFileKey( getPath( file ) );
    }

    /**
     * Throws if the list is empty, if resolveChain reports size 0, or if any slot stays null.
     * Nodes whose index is out of range are skipped, and a later node with the same index
     * overwrites an earlier one. Example: size 3 with nodes at indexes 0 and 2 leaves slot 1 null,
     * so the method throws.
     */
    public static Object[] buildDeltaArray( ArrayList chain ) throws VddkStreamException
    {
        if ( chain.size() == 0 )
        {
            throw new VddkStreamException( "VDDK delta is broken" );
        }

        final int deltaSize = VddkChainNode.resolveChain( chain );

        if ( 0 == deltaSize )
        {
            throw new VddkStreamException( "VDDK delta is broken" );
        }

        Object[] output = new Object[ deltaSize ];

        for ( Iterator it = chain.iterator(); it.hasNext(); )
        {
            VddkChainNode node = ( VddkChainNode ) it.next();
            if ( node.getIndex() >= 0 && node.getIndex() < output.length )
            {
                output[ node.getIndex() ] = node.getValue();
            }
        }

        // Verify all values are filled up
        for ( int i = 0; i < output.length; ++i )
        {
            if ( null == output[ i ] )
                throw new VddkStreamException( "VDDK delta is broken" );
        }

        return output;
    }

    public static int getPathValue( RestoreFile file )
    {
        if ( hasValidPath( file ) )
        {
            // Reached only after isFileKey has accepted the same path.
            return Integer.valueOf( VddkFileKeys.parseKey( getPath( file ) ) ).intValue();
        }
        else
        {
            return -1;
        }
    }


}
