/*
 * Base class for records kept in a block file as a chain of fixed-size pieces, each led by a
 * header holding a type byte checked against the subclass, a stored type byte, a 2-byte used size
 * and 6-byte next, previous and parent offsets. load walks the next-offset chain from a start
 * offset, keeping each piece's payload, offset and type in three parallel lists and summing the
 * used sizes, then calls the subclass hook onLoaded. collectData joins the payloads into one
 * array. Static helpers store offsets as six big-endian bytes, all ones meaning -1, and
 * calcAllocation works out how many pieces a subclass's data needs.
 */
package com.ixdaria.exchange;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

abstract class AbstractBlock implements Block
{
    /**
     * Byte layout of one header: subclass type, stored type, used size, next, previous and parent
     * offsets, then a reserved tail.
     */
    public static final int headerSize = 1 + 1 + 2 + 6 + 6 + 6 + reservedSize;
    
    private BlockFile owner;
    private byte blockType;
    private int usedSize;
    private long startOffset;
    private long nextOffset;
    private long prevOffset;
    private long parentOffset;
    private long totalSize;
    
    /**
     * Parallel lists filled by load, one entry per piece in chain order; index i in each describes
     * the same piece.
     */
    private LinkedList blocks = new LinkedList();
    private LinkedList offsets = new LinkedList();
    private LinkedList types = new LinkedList();
    private boolean loaded = false;
    private boolean dirty = false;
    private boolean locked = false;

    public abstract byte getBlockType();
    public abstract int readData(byte[] bData, int start, int length) throws BlockException;
    public abstract int getDataLength() throws BlockException;
    protected abstract void onLoaded();
    
    public AbstractBlock(BlockFile owner)
    {
        this(owner, -1, -1, -1, -1);
    }
    
    public AbstractBlock(BlockFile owner, long startOffset, long nextOffset, long prevOffset, long parentOffset)
    {
        this.owner = owner;
        this.startOffset = startOffset;
        this.prevOffset = prevOffset;
        this.parentOffset = parentOffset;
        this.nextOffset = nextOffset;
    }

    public void load(BlockInput input, long startOffset) throws BlockException
    {
        // Reset first so a reload of the same object does not add a second chain's pieces to the
        // old lists and total.
        totalSize = 0;
        loaded = false;
        blocks.clear();
        offsets.clear();
        types.clear();
        
        long elOffset = startOffset;
        // The first piece's offset becomes the start offset that BlockOffsetComparator sorts by.
        setStartOffset(startOffset);
        do
        {
            input.seek(elOffset);
            readHeader((DataInput) input);
            // readHeader has just set usedSize, so the buffer is sized to this piece's payload,
            // which is read directly after its header.
            byte[] aData = new byte[usedSize];
            input.readFully(aData);
            blocks.add(aData);
            offsets.add(new Long(elOffset));
            types.add(new Byte(blockType));
            totalSize += usedSize;
            // readHeader overwrote nextOffset with this piece's link, so once the loop ends every
            // header field holds the values of the last piece read.
            elOffset = this.nextOffset;
        }
        while (elOffset != -1 && this.getBlockType() != 0);
        
        // The hook runs before loaded is set to true.
        onLoaded();
        loaded = true;
    }

    public LinkedList getOffsets()
    {
        return offsets;
    }

    public LinkedList getTypes()
    {
        return types;
    }

    public long getStartOffset()
    {
        return startOffset;
    }

    public void setStartOffset(long offset)
    {
        this.startOffset = offset;
    }

    public void setBlockType(byte blockType)
    {
        this.blockType = blockType;
    }

    public long getNextOffset()
    {
        return nextOffset;
    }

    public void setNextOffset(long nextOffset)
    {
        this.nextOffset = nextOffset;
    }

    public long getPrevOffset()
    {
        return prevOffset;
    }

    public void setPrevOffset(long prevOffset)
    {
        this.prevOffset = prevOffset;
    }

    public long getParentOffset()
    {
        return parentOffset;
    }

    public void setParentOffset(long parentOffset)
    {
        this.parentOffset = parentOffset;
    }

    public void setUsedSize(int usedSize)
    {
        this.usedSize = usedSize;
    }
    
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    public int getBlockSize()
    {
        return owner.getHeader().getBlockSize();
    }
    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    protected void writeHeader(DataOutput output) 
    {
        try 
        {
            // The first byte is the subclass's fixed type, which readHeader compares on read; the
            // second is the stored blockType field.
            output.writeByte(getBlockType());
            output.writeByte(blockType);
            writeUsedSize(output, usedSize);
            writeOffset(output, nextOffset);
            writeOffset(output, prevOffset);
            writeOffset(output, parentOffset);
            output.write(padding);
        } 
        catch (Throwable t) 
        {
            // The BlockException and IOException thrown by the helpers leave this method unwrapped
            // even though it declares no checked exception.
            throw sneakyThrow(t);
        }
    }

    protected void readHeader(DataInput input) throws BlockException 
    {   
        try 
        {
            byte dipBlockType = input.readByte();
            if (dipBlockType != getBlockType()) 
            {
                String msg = "[ABlock.readBlockHeader] DipBlockType=" + dipBlockType + " and InstanceBlockType=" + getBlockType() + " must " + "match";
                
                // This exception is caught below and rethrown as is by sneakyThrow.
                throw new BlockException(msg);
            }
            blockType = input.readByte();
            usedSize = readUsedSize(input);
            nextOffset = readOffset(input);
            prevOffset = readOffset(input);
            parentOffset = readOffset(input);
            input.skipBytes(reservedSize);
        } 
        catch (Throwable t) 
        {
            throw sneakyThrow(t);
        }
    }

    protected static final long readOffset(DataInput input) throws IOException
    {
        long retValue = 0;
        byte[] tempBuf = new byte[6];        
        input.readFully(tempBuf);
        // Builds the value big-endian; the 0xFF mask stops a negative byte from sign-extending,
        // e.g. bytes 00 00 00 00 01 02 give 258.
        for (int i = 0; i < 6; i++) 
        {
            retValue = retValue << 8 | (0xFF & tempBuf[i]);
        }
        // all 48 bits set marks an unset offset
        if (retValue == 0xFFFFFFFFFFFFL) 
        {
            retValue = -1;
        }
        
        return retValue;
    }

    protected static final void writeOffset(DataOutput output, long offset) throws IOException
    {
        // Offsets must fit in the six bytes written below.
        if (offset > 0x1000000000000L) 
        {
            throw new BlockException("[ABlock.writeOffset] lOffset cannot be larger than 281474976710656");
        }
        byte[] tempBuf = new byte[6];
        
        long l = offset;
        // Bytes go lowest last; for -1 each cast gives 0xFF and the signed shift keeps -1, so six
        // 0xFF bytes are written, which readOffset turns back into -1.
        tempBuf[5] = (byte) l;
        l >>= 8;
        tempBuf[4] = (byte) l;
        l >>= 8;
        tempBuf[3] = (byte) l;
        l >>= 8;
        tempBuf[2] = (byte) l;
        l >>= 8;
        tempBuf[1] = (byte) l;
        l >>= 8;
        tempBuf[0] = (byte) l;
        
        output.write(tempBuf, 0, tempBuf.length);
    }
    
    /**
     * Same decoding as readOffset but from an array; offsetAt + 6 must not pass the array's end or
     * indexing throws.
     */
    protected static final long readOffsetAt(byte[] data, int offsetAt) 
    {
        long retValue = 0;
        for (int i = 0; i < 6; i++) 
        {
            retValue = retValue << 8 | (0xFF & data[offsetAt + i]);
        }
        if (retValue == 0xFFFFFFFFFFFFL) 
        {
            retValue = -1;
        }
        
        return retValue;
    }
    
    protected static final void writeOffsetAt(byte[] data, int offsetAt, long offset) throws BlockException
    {
        if (offset > 0x1000000000000L) 
        {
            throw new BlockException("[ABlock.writeOffset] lOffset cannot be larger than 281474976710656");
        }
        
        long l = offset;
        // Fills the six bytes from the last one backward, so the array ends up big-endian like
        // writeOffset's output.
        for(int i=offsetAt+5; i>=offsetAt; i--){
            data[i] = (byte) l; 
            l >>= 8;
        }
    }

    protected void writeUsedSize(DataOutput output, int iBlockUsed) throws IOException
    {
        if (iBlockUsed > 65536) 
        {
            throw new BlockException("[ABlock.writeBlockUSed] iBlockUsed cannot be larger than 65536");
        }
        output.writeShort(iBlockUsed);
    }

    protected int readUsedSize(DataInput input) throws IOException
    {
        // The mask reads the stored short as unsigned, so values run from 0 to 65535.
        return 0xFFFF & input.readShort();
    }

    protected BlockFile getOwner()
    {
        return owner;
    }

    protected byte[] collectData() 
    {
        int index = 0;
        byte[] byteArray = null;
        // With a single piece the stored payload array itself is returned, not a copy.
        if (blocks.size() == 1) 
        {
            byteArray = (byte[]) blocks.getFirst();
        } 
        else 
        {
            // totalSize is the sum of every piece's used size from load, so the joined array is
            // filled exactly.
            byteArray = new byte[(int) this.totalSize];
            Iterator iter = blocks.iterator();
            while (iter.hasNext()) 
            {
                byte[] buf = (byte[]) iter.next();
                System.arraycopy(buf, 0, byteArray, index, buf.length);
                index += buf.length;
            }
        }
        // The payloads are dropped after joining, so a second call before another load no longer
        // sees them.
        blocks.clear();
        
        return byteArray;
    }
    
    public BlockAllocation calcAllocation() throws BlockException
    {
        BlockAllocation allocation = new BlockAllocation();
        int iBSHeaderSize = AbstractBlock.headerSize;
        int iBlockSize = getBlockSize();
        allocation.dataLength = this.getDataLength();
        int iContentSize = iBlockSize - iBSHeaderSize;
        // Pieces needed is the data length divided by content size, rounded up; with 100 content
        // bytes, 250 bytes need 3 pieces, 450 bytes go to the last branch as 4 plus 1 for the
        // remainder, giving 5, and 0 bytes still take 1.
        if (allocation.dataLength <= iContentSize) 
        {
            // 1 block
            allocation.blockCount = 1;
        } 
        else if (allocation.dataLength <= (iContentSize << 1)) 
        {
            // 2 block
            allocation.blockCount = 2;
        } 
        else if (allocation.dataLength <= (iContentSize * 3)) 
        {
            // 3 block
            allocation.blockCount = 3;
        } 
        else if (allocation.dataLength <= (iContentSize << 2)) 
        {
            // 4 block
            allocation.blockCount = 4;
        } 
        else 
        {
            // multiple blocks
            allocation.blockCount = (int) (allocation.dataLength / iContentSize) + ((allocation.dataLength % iContentSize) == 0 ? 0 : 1);
        }
        return allocation;
    }    

    // rethrows any throwable unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so checked exceptions pass through undeclared;
        // callers write throw sneakyThrow(t) only so the compiler sees the path end.
        throw (T) thrown;
    }
}
