/*
 * Orders AbstractBlock instances by start offset, lowest first, so a block whose offset is still
 * -1 sorts before every stored block. Any argument that is not an AbstractBlock, null included,
 * makes compare throw a RuntimeException.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class BlockOffsetComparator implements Comparator 
{
    public int compare(Object o1, Object o2) 
    {
        if (!(o1 instanceof AbstractBlock)) 
        {
            throw new RuntimeException("[BlockFile.ABLOCK_CMP.compare] o1 is not an instance of ABlock");
        }
        if (!(o2 instanceof AbstractBlock)) 
        {
            throw new RuntimeException("[BlockFile.ABLOCK_CMP.compare] o2 is not an instance of ABlock");
        }
        if (o1 == null) 
        {
            throw new RuntimeException("[BlockFile.ABLOCK_CMP.compare] o1 cannot be null");
        }
        if (o2 == null) 
        {
            throw new RuntimeException("[BlockFile.ABLOCK_CMP.compare] o2 cannot be null");
        }
        
        AbstractBlock blk1 = (AbstractBlock) o1;
        AbstractBlock blk2 = (AbstractBlock) o2;
        long offset1 = blk1.getStartOffset();
        long offset2 = blk2.getStartOffset();
        // Comparing directly gives -1, 0 or 1 without casting a long difference to int, which
        // could overflow and flip the sign.
        if (offset1 == offset2) 
        {
            return 0;
        } 
        else if (offset1 < offset2) 
        {
            return -1;
        } 
        else 
        {
            return 1;
        }
    }    
}
