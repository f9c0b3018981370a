/*
 * Keeps tree key nodes and tree value nodes in one file, each stored as a chain of fixed-size
 * blocks, with a header block read from offset 0. Space for a chain comes from per-unit-length
 * free lists kept in the header, or from growing the file. Reads go through optional offset-keyed
 * caches; saveBlock keeps those caches in step. When a save moves a block, save finds the node
 * that refers to it by walking down from the root and rewrites that reference. The constructor
 * opens or initializes the file and writes a lock file; commit persists the header before
 * committing the stream, rollback rereads it, and close deletes the lock file.
 */
package com.ixdaria.exchange;

import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import lombok.SneakyThrows;

class BlockFile implements Block
{
	/**
	 * Both logging switches are read once, when the class loads; only the text "true", in any
	 * letter case, turns them on.
	 */
	private final static String debugProperty = System.getProperty("com.ixdaria.afc.db.bdb.BlockFile.debug");
	private final static boolean debugEnabled = "true".equalsIgnoreCase(debugProperty);
	private final static String	infoProperty = System.getProperty("com.ixdaria.afc.db.bdb.BlockFile.info");
	private final static boolean infoEnabled = "true".equalsIgnoreCase(infoProperty);
	public  final static Comparator keyComparator = new BlockOffsetComparator();
	
	/**
	 * Both caches map a block's start offset, as a Long, to its node object. They stay null when
	 * the matching multiplier is zero or less, and every cache step below checks for null first.
	 */
	private SortedLinkedMap       keyNodeCache;
	private SortedLinkedMap	      valueNodeCache;
	/**
	 * Every read and write goes through this stream, always as a seek to a block offset followed
	 * by a header write and a data write.
	 */
	private BlockInput            stream;
	private FileManager2          fileManager;
	private File                  file;
	private File                  lockFile;
	/**
	 * The live header supplies the root offset, the block size and the free-list heads; it is
	 * saved again after every allocation and every free.
	 */
	private HeaderBlock           header;
	/**
	 * These instances come from the classes given to the constructor and are returned as they are
	 * by getKeyType and getValueType.
	 */
	private BlockKey              keyType;
	private ValueType             valueType;
	private String                pathName;
	
	/**
	 * Opens the given file as a BlockFile. A missing or empty file is created and initialized
	 * with a new header block and an empty root key node.
	 */
	public BlockFile(FileManager2 fileManager, File file, String mode, int winUtilAttribFlags, int brafCacheBitSize, byte blockUnitBitSize, short blockSize, Class keyClass, Class valueClass, boolean uniqueKey, int keyNodeCacheMultiplier, int valueNodeCacheMultiplier)
		throws BlockException
	{
		if ( this.infoEnabled )
		{
			String msg = DateUtil.getTimestamp()
		    	        + "[BlockFile.init][" + this.pathName + "] Opening BlockFile ..."
		    	        + " f=" + (null == file ? "null" : file.getPath())
						+ " sMode=" + (null == mode ? "null" : mode)
						+ " iWinUtilAttribFlags=" + winUtilAttribFlags
						+ " iBrafCacheBitSize=" + brafCacheBitSize
						+ " byBlockUnitBitSize=" + blockUnitBitSize
						+ " clsKey=" + keyClass.getName() + " clsValue=" + valueClass.getName()
						+ " bUniqueKey=" + uniqueKey
						+ " iKeyNodeCacheMultiplier=" + keyNodeCacheMultiplier
						+ " iValueNodeCacheMultiplier=" + valueNodeCacheMultiplier;
			System.out.println(msg);
		}

		this.fileManager  = fileManager;
		this.file         = file;
		// The lock file sits beside the data file with ".lck" appended, and close deletes it.
		this.lockFile     = BlockFile.getLockFile(this.file);
		this.pathName     = file.getPath();

		try
		{
			// Each class needs an accessible no-argument constructor; a failure is turned into a
			// BlockException by the first two catch blocks.
			this.keyType      = (BlockKey)keyClass.newInstance();
			this.valueType =   (ValueType)valueClass.newInstance();

			byte _blockUnitBitSize = blockUnitBitSize;
			boolean _bCommitImmediate = true;

            String fileName = file.getPath();

            boolean exists;
            // Without a file manager the file is handled through java.io.File and a
            // FileBlockStream; otherwise every existence, length, delete and open call goes
            // through the manager. The rules are the same in both branches.
            if ( this.fileManager == null )
            {
            	exists = file.exists();

            	// A zero-length file is deleted and handled as missing, so an interrupted creation
            	// is initialized again instead of being read as a header.
            	if ( exists && file.length() == 0L )
            	{
            		file.delete();
            		exists = false;
            	}

            	// Creation needs a "w" in the mode: mode "r" on a missing file throws an
            	// IOException before any stream is opened, and the catch below turns it into a
            	// BlockException.
            	if ( !exists && mode.indexOf("w") == -1 )
            	{
            		throw new IOException("[BlockFile.init] Failed to create new file '" + file.getPath() + "' with mode=" + mode);
            	}

            	this.stream = new FileBlockStream(null, fileName, mode, null, _blockUnitBitSize, false, brafCacheBitSize, 1, _bCommitImmediate);

                // The lock file holds this instance's hash code in hex and replaces any earlier
                // contents. It is written after the stream opens, so a failure here still reaches
                // the stream-closing catch.
                OutputStream lockStream = new FileOutputStream(this.lockFile);
                try
                {
                	lockStream.write(Integer.toHexString(this.hashCode()).getBytes());
                }
                finally
                {
                	lockStream.close();
                }
            }
            else
            {
                exists = fileManager.exists(fileName);

            	if ( exists && fileManager.getLength(fileName) == 0L )
            	{
            	    fileManager.delete(fileName);
            		exists = false;
            	}

            	if ( !exists && mode.indexOf("w") == -1 )
            	{
            		throw new IOException("[BlockFile.init] Failed to create new file '" + file.getPath() + "' with mode=" + mode);
            	}
            	this.stream = fileManager.open(fileName, mode, _blockUnitBitSize, false, brafCacheBitSize, 1, _bCommitImmediate);

        		OutputStream lockStream = new FileOutputStream(this.lockFile);
        		try
        		{
        			lockStream.write(Integer.toHexString(this.hashCode()).getBytes());
        		}
        		finally
        		{
        			lockStream.close();
        		}
            }
            
			// The flag was set by whichever branch ran above, after the empty-file deletion.
			if ( exists )
			{
				// This is an existing file. So load the header from disk
				this.header = this.loadHeaderFromDisk();
				
                if ( keyNodeCacheMultiplier > 0 )
                {
                    // The cache capacity scales with the node count stored in the header. With 50
                    // nodes and a multiplier of 4, the cache holds 200 entries.
                    this.keyNodeCache = new BoundedList(this.header.getNodeCount() * keyNodeCacheMultiplier);
                }
                
		        if ( valueNodeCacheMultiplier > 0 )
                {
                    this.valueNodeCache = new BoundedList(this.header.getNodeCount() * valueNodeCacheMultiplier);
                }

                byte unitSize = this.header.getBlockUnitBitSize();

                // For an existing file, the unit size comes from the stored header, not from the
                // constructor argument.
                this.stream.setUnitSize(unitSize << 4);
			}
			else
			{
                if ( keyNodeCacheMultiplier > 0 )
                {
                    // A new file has no node count yet, so the block size stands in as the cache
                    // scale.
                    this.keyNodeCache = new BoundedList(blockSize * keyNodeCacheMultiplier);
                }
		        
                if ( valueNodeCacheMultiplier > 0 )
                {
                    this.valueNodeCache = new BoundedList(blockSize * valueNodeCacheMultiplier);
                }

				// This is a new file, so initialize the header block
				this.header = new HeaderBlock(this, (short) 0, blockSize, blockUnitBitSize, -1, uniqueKey, 0L, 0);
				// The header is saved with a root offset of -1 before the root node exists,
				// because allocating the root's blocks may update the header's free-list state.
				this.save(this.header);
				
				// Allocate space for the root key node.
				TreeKeyNode rootKey = new TreeKeyNode(this);
				// Saving an unsaved node gives it a start offset; save skips its relocation
				// handling because the offset was -1 before.
				this.save(rootKey);

				long rootOffset = rootKey.getStartOffset();
				this.header.setRootOffset(rootOffset);

				// Persist the header with the new root offset
				this.commit();
			}
		}
		catch (InstantiationException ex)
		{
			throw new BlockException("[BlockFile.init][InstantiationException] Default constructor is probably missing for " + keyClass.getName() + " or " + valueClass.getName(), ex);
		}
		catch (IllegalAccessException ex)
		{
			throw new BlockException("[BlockFile.init][InstantiationException] Default constructor is probably missing for " + keyClass.getName() + " or " + valueClass.getName(), ex);
		}
		catch (IOException ex)
		{
			// The stream is null when the failure came before it was opened, for example the mode
			// check above. It is closed without flushing so nothing half-written is kept.
			if ( this.stream != null )
			{
				this.stream.close(false);
			}
			throw new BlockException("[BlockFile.init] Failed to use '" + file + "' as BlockFile", ex);
		}
	}
	
    /**
     * The lock file for "data/a.db" is "data/a.db.lck" in the same directory.
     */
    public static File getLockFile(File file)
    {
        return new File(file.getParentFile(), file.getName() + ".lck");
    }

	/**
	 * Lombok's SneakyThrows lets the checked BlockException thrown below and by loadFromDisk leave
	 * this method without a throws clause.
	 */
	@SneakyThrows
	public TreeKeyNode getTreeKeyNode(long offset)
	{
		if ( this.infoEnabled )
		{
			String msg = DateUtil.getTimestamp()
		                       + "[BlockFile.getTreeKeyNode][" + this.pathName + "] Getting getTreeKeyNode ..."
		                       + " lOffset=0x" + Long.toHexString(offset);
			System.out.println(msg);
		}

		// On a cache hit the cached node object is returned as is, so the caller shares it with
		// every other holder of that offset.
		if ( this.keyNodeCache != null )
		{
		    Long key = new Long(offset);
		    TreeKeyNode cached = (TreeKeyNode) this.keyNodeCache.get(key);
		    if ( cached != null )
		    {
		        return cached;
		    }
		}

		// 2 = tree key node
		AbstractBlock block = this.loadFromDisk((byte) 2, offset, null);
		// Offset 0 makes loadFromDisk return the header, so this check fails and a BlockException
		// names the block type that was found.
		if ( block instanceof TreeKeyNode )
		{
		    TreeKeyNode node = (TreeKeyNode) block;

			if ( this.infoEnabled )
			{
				String msg = DateUtil.getTimestamp()
		                   + "[BlockFile.getTreeValueNode][" + this.pathName + "] Returning TreeKeyNode"
                           + " tkn=" + (null == node ? "null" : node.toString());
				System.out.println(msg);
			}

			return node;
		}
		else
		{
		    String msg = "[Bptree.getTreeKeyNode] lOffset=0x" + Long.toHexString(offset)
		               + " is not an instance of TreeKeyNode."
		               + " It is of type=0x" + block.getBlockType() + ".";
		    throw new BlockException(msg);
		}
	}
	
	/**
	 * Returns a <code>TreeValueNode</code> object after reading from disk at the specified offset
	 * 
	 * @param offset    Disk starting offset of a <code>TreeValueNode</code> object
	 * @return			<code>TreeValueNode</code> object read from disk at the specified starting offset
	 */
	public TreeValueNode getTreeValueNode(long offset, BlockKey key)
	{
		if ( this.infoEnabled )
		{
			String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getTreeValueNode][" + this.pathName + "] Getting TreeValueNode ..."
                       + " lOffset=0x" + Long.toHexString(offset)
                       + " ibptkey=" + (null == key ? "null" : key.toString());
			System.out.println(msg);
		}

		// A cache hit returns the node without calling setKey, so it keeps the key it was given
		// when first loaded.
		if ( this.valueNodeCache != null )
		{
		    Long cacheKey = new Long(offset);
		    TreeValueNode cached = (TreeValueNode) this.valueNodeCache.get(cacheKey);
		    if ( cached != null )
		    {
		        return cached;
		    }
		}

		// 3 = tree value node
		TreeValueNode node = (TreeValueNode) this.loadFromDisk((byte) 3, offset, key);
		// The key is set again after loading so the node carries the key of this lookup.
		node.setKey(key);
		
		if ( this.infoEnabled )
		{
		    String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getTreeValueNode][" + this.pathName + "] Returning TreeValueNode"
                       + " tvn=" + (null == node ? "null" : node.toString());
		    System.out.println(msg);
		}
		
		return node;
	}
	
	/**
	 * Reads a block from disk. Offset 0 returns the header block; otherwise the type selects a
	 * <code>FreeBlock</code> (0), a <code>TreeKeyNode</code> (2) or a <code>TreeValueNode</code> (3)
	 * 
	 * @param type      Type of <code>AbstractBlock</code> to load
	 * @param offset    Disk starting offset of the <code>AbstractBlock</code> object
	 * @param key       Key that was used to store this value <code>TreeValueNode</code>
	 */
	@SneakyThrows
	private AbstractBlock loadFromDisk(byte type, long offset, BlockKey key)
	{
		if ( debugEnabled )
		{
		    String msg = DateUtil.getTimestamp()
		               + "[BlockFile.loadFromDisk][" + this.pathName + "] Loading from disk ..."
		               + " byType=" + type
		               + " lBlockStart=0x" + Long.toHexString(offset)
		               + " ibptkey=" + (null == key ? "null" : key.toString());
		    System.out.println(msg);
		}

		// Offset 0 always means the header, whatever type is requested, so callers that expect a
		// node must check the result.
		if ( offset == 0 )
		{
			return this.loadHeaderFromDisk();
		}
		
		AbstractBlock block = null;

		// Only the three listed types are accepted; any other type throws before anything is read.
		if ( type == 0 )
		{
			block = new FreeBlock(this, offset);
		}
		else if (type == 2)
		{
		    block = new TreeKeyNode(this);
		}
		else if ( type == 3)
		{
		    block = new TreeValueNode(this, -1, -1, key);
		}
		else
		{
			throw new BlockException("[BlockFile.loadFromDisk] Invalid type=" + type);
		}
		
		// The block is created empty and filled from the stream at the offset.
		block.load(this.stream, offset);
		
		// Only key and value nodes are cached; free blocks and the header never are.
		if ( type == 2 && this.keyNodeCache != null )
		{
		    Long cacheKey = new Long(block.getStartOffset());
		    this.keyNodeCache.put(cacheKey, block);
		}
		else if ( type == 3 && this.valueNodeCache != null )
		{
		    Long cacheKey = new Long(block.getStartOffset());
		    this.valueNodeCache.put(cacheKey, block);
		}
		
		if ( debugEnabled )
		{
		    String msg = DateUtil.getTimestamp()
                       + "[BlockFile.loadFromDisk][" + this.pathName + "] Returning ABlock ..."
                       + " blk=" + (null == block ? "null" : block.toString());
		    System.out.println(msg);
		}

		return block;
	}
	
	/**
	 * Finds the leaf left of a node by looking up its smallest key, paired with the offset the
	 * parent still records for it, in the parent's key map. That entry is the node's own, so the
	 * entry before it leads to the left leaf. Returns null when nothing matches or the node's entry
	 * is the first.
	 */
	public TreeKeyNode getLeftLeafNode(TreeKeyNode node, long offset)
		throws BlockException
	{
		if ( this.infoEnabled )
		{
		    String msg = DateUtil.getTimestamp()
		               + "[BlockFile.getLeftLeafNode][" + this.pathName + "] Getting left sibling leaf node for ..."
		               + " tkn=" + (null == node ? "null" : node.toString())
		               + " lBlockStart=0x" + Long.toHexString(offset);
		    System.out.println(msg);
		}

		// The node's smallest key, paired with its old offset, is what the parent list is searched
		// for.
		KeyMapEntry smallest = (KeyMapEntry) node.getKeyMapList().first();
		KeyPath keyPath = this.getParentKeyPath(node, offset);
		KeyMapList parentKeyMapList = ((TreeKeyNode) keyPath.getLast()).getKeyMapList();
		
		KeyMapEntry kmeKey = new KeyMapEntry(smallest.getKey(), offset);
		int index = parentKeyMapList.search(kmeKey);
		// A match at index 0 has no entry to its left in this parent.
		if ( index > 0 )
		{
		    // The entry just before the node's own entry points to its left sibling.
		    TreeKeyNode left = this.getTreeKeyNode(((KeyMapEntry) parentKeyMapList.get(index - 1)).getOffset());

	        if ( this.infoEnabled )
	        {
	            String msg = DateUtil.getTimestamp()
	                       + "[BlockFile.getLeftLeafNode][" + this.pathName + "] Returning TreeKeyNode ..."
	                       + " tknLeftSibling=" + (null == left ? "null" : left.toString());
	            System.out.println(msg);
	        }

		    return left;
		}
		
		TreeKeyNode refNode = (TreeKeyNode) keyPath.getLast();
		if ( refNode == null )
		{
            if ( this.infoEnabled )
            {
                String msg = DateUtil.getTimestamp() + "[BlockFile.getLeftLeafNode][" + this.pathName + "] Returning null ...";
                System.out.println(msg);
            }
            
			return null;
		}
		
		KeyMapList kml = refNode.getKeyMapList();
		index = kml.search(kmeKey);
		if (index > 0)
		{
			// getLargestKeyNode follows last-child offsets from that node down to the rightmost
			// leaf beneath it.
			return this.getLargestKeyNode(null, this.getTreeKeyNode(((KeyMapEntry) kml.get(index - 1)).getOffset()));
		}

		if ( this.infoEnabled )
		{
		    String msg = DateUtil.getTimestamp() + "[BlockFile.getLeftLeafNode][" + this.pathName + "] Returning null ...";
		    System.out.println(msg);
		}
		
		return null;
	}

	public TreeKeyNode getLargestKeyNode(KeyPath stkKeyPath, TreeKeyNode tkn)
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getLargestKeyNode][" + this.pathName + "] Getting largest key node ..."
                       + " stkKeyPath=" + (null == stkKeyPath ? "null" : stkKeyPath.toString())
                       + " tkn=" + (null == tkn ? "null" : tkn.toString());
            System.out.println(msg);
        }

		// When a path is given, every node visited, including the final leaf, is appended to it in
		// top-down order.
		if ( stkKeyPath != null )
		{
			stkKeyPath.add(tkn);
		}
		
		if ( tkn.isLeaf() )
		{
            if ( this.infoEnabled )
            {
                String msg = DateUtil.getTimestamp()
                           + "[BlockFile.getLargestKeyNode][" + this.pathName + "] Returning TreeKeyNode ..."
                           + " tkn=" + (null == tkn ? "null" : tkn.toString());
                System.out.println(msg);
            }

			return tkn;
		}
		
		// Each step follows the node's last-child offset, so a tree of depth 3 costs two node
		// lookups below the starting node.
		return this.getLargestKeyNode(stkKeyPath, (TreeKeyNode) this.getTreeKeyNode(tkn.getLastChildOffset()));
	}

	public KeyMapEntry getSmallestKeyNode(KeyPath stkKeyPath, TreeKeyNode tkn)
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getSmallestKeyNode][" + this.pathName + "] Getting smallest key map ..."
                       + " stkKeyPath=" + (null == stkKeyPath ? "null" : stkKeyPath.toString())
                       + " tkn=" + (null == tkn ? "null" : tkn.toString());
            System.out.println(msg);
        }

		if ( stkKeyPath != null )
		{
			stkKeyPath.add(tkn);
		}
		
		// The result is the leftmost leaf's first entry, not the leaf node itself.
		KeyMapEntry kmLeftMost = (KeyMapEntry) tkn.getKeyMapList().first();
		if ( tkn.isLeaf() )
		{
            if ( this.infoEnabled )
            {
                String msg = DateUtil.getTimestamp()
                           + "[BlockFile.getSmallestKeyMap][" + this.pathName + "] Returning TreeKeyNode ..."
                           + " kmLeftMost=" + (null == kmLeftMost ? "null" : kmLeftMost.toString());
                System.out.println(msg);
            }

			return kmLeftMost;
		}
		
		// The first entry's offset leads to the leftmost child, and the walk repeats until it
		// reaches a leaf.
		return this.getSmallestKeyNode(stkKeyPath, (TreeKeyNode) this.getTreeKeyNode(kmLeftMost.getOffset()));
	}
	
	@SneakyThrows
	public void save(AbstractBlock blk)
	{
	    if ( this.infoEnabled )
	    {
	        String msg = DateUtil.getTimestamp()
	                   + "[BlockFile.save][" + this.pathName + "] Saving block ..."
	                   + " blk=" + (null == blk ? "null" : blk.toString());
	        System.out.println(msg);
	    }

	    // Only this forcing flag, always false, is passed to saveBlock from here.
	    boolean bForceContinuousBlock = false;
	    // The offset is captured before saveBlock, which may move the block to a different chain.
	    long lBlockStart = blk.getStartOffset();
	    this.saveBlock(blk, bForceContinuousBlock);

		long lNewBlockStart = blk.getStartOffset();
		
		// A start of -1 marks a block that was never saved, and nothing on disk refers to it yet.
		// An unchanged start needs no reference updates either.
		if ( lBlockStart != -1 && lNewBlockStart != lBlockStart)
		{
		    long lTreeRootOffset = this.header.getRootOffset();
			// A moved root is referenced only by the header, so the header's root offset is
			// updated and the method returns without searching for a parent.
			if ( lBlockStart == lTreeRootOffset )
			{
			    if ( this.infoEnabled )
			    {
			        String msg = DateUtil.getTimestamp()
			                   + "[BlockFile.save][" + this.pathName + "] Saving tree root node ..."
			                   + " lTreeRootOffset=0x" + Long.toHexString(lTreeRootOffset);
			        System.out.println(msg);
			    }

				// If the offset of the tree root offset has changed, then update the header block
			    this.header.setRootOffset(lNewBlockStart);
			    // saveBlock is called directly, not save, which keeps the header out of the
			    // relocation handling above.
			    this.saveBlock(this.header, bForceContinuousBlock);
				
			    this.header.setDirty(true);
			    return;
			}

			// The parent is found by descending from the root with the block's key and stopping at
			// the block's old offset.
			KeyPath keyPath = this.getParentKeyPath(blk, lBlockStart);
			TreeKeyNode tknParentRef = (TreeKeyNode) keyPath.getLast();
			
			// A moved block that is not the root must have a parent recorded on the path.
			if ( tknParentRef == null )
			{
			    String msg = "[BlockFile.save] tknParent cannot be null for blk (" + blk + ")";
			    throw new BlockException(msg);
			}

			if ( blk instanceof TreeKeyNode )
			{
				// The parent's entry is found by the node's smallest key together with its old
				// offset.
				KeyMapEntry kmeRef = this.getParentKeyRefKeyMap((TreeKeyNode) blk, lBlockStart);
				if ( kmeRef != null )
				{
					KeyMapList kml = tknParentRef.getKeyMapList();
				    // Searches in these lists build entries from a key and an offset, so the entry
				    // is taken out, given its new offset, and added back rather than changed in
				    // place.
				    kml.remove(kmeRef);

					kmeRef.setOffset(lNewBlockStart);
					kml.add(kmeRef);
				}
				else
				{
					// No matching entry means the parent reaches this node through its last-child
					// offset, so that field gets the new start.
					tknParentRef.setLastChildOffset( lNewBlockStart);
				}

				// The left sibling found from the old offset has its last-child offset set to the
				// new start and is written at once.
				TreeKeyNode tknLeftSibling = this.getLeftLeafNode((TreeKeyNode) blk, lBlockStart);
				if (tknLeftSibling != null)
				{
				    tknLeftSibling.setLastChildOffset(lNewBlockStart);
				    this.saveBlock(tknLeftSibling, bForceContinuousBlock);
				}
			}
			else if ( blk instanceof TreeValueNode )
			{
				// A value node is matched in its parent by its own key and old offset.
				KeyMapEntry kmeRef = this.getParentValueRefKeyMap((TreeValueNode) blk, lBlockStart);
				if ( kmeRef != null )
				{
					KeyMapList kml = tknParentRef.getKeyMapList();
				    kml.remove(kmeRef);

					kmeRef.setOffset(lNewBlockStart);
					kml.add(kmeRef);
				}
			}

			// The parent is written with its updated reference and then marked dirty.
			this.saveBlock(tknParentRef, bForceContinuousBlock);
			tknParentRef.setDirty(true);
		}
	}
	
	public KeyMapEntry getParentValueRefKeyMap(TreeValueNode value, long lBlockStart)
		throws BlockException
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getParentRefKeyMap][" + this.pathName + "] Getting parent reference key map ..."
                       + " lBlockStart=0x" + Long.toHexString(lBlockStart)
                       + " (TreeValueNode) tvn=" + (null == value ? "null" : value.toString());
            System.out.println(msg);
        }

	    // The parent is the last node on the path from the root toward the value's old offset.
	    KeyMapList kml = ((TreeKeyNode) this.getParentKeyPath(value, lBlockStart).getLast()).getKeyMapList();
		KeyMapEntry kme = new KeyMapEntry(value.getKey(), lBlockStart);

		int index = kml.search(kme);
		// A negative search result is a miss, and null is returned. A match returns the list's own
		// entry, so the caller can change its offset.
		if ( index >= 0 )
		{
			KeyMapEntry tknkmParentRef = (KeyMapEntry) kml.get(index);

            if ( this.infoEnabled )
            {
                String msg = DateUtil.getTimestamp()
                           + "[BlockFile.getParentRefKeyMap][" + this.pathName + "] Returning ..."
                           + " tknkmParentRef=" + (null == tknkmParentRef ? "null" : tknkmParentRef.toString());
                System.out.println(msg);
            }

			return tknkmParentRef;
		}
		
		return null;
	}
	
	public KeyMapEntry getParentKeyRefKeyMap( TreeKeyNode tkn, long lBlockStart)
		throws BlockException
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp()
                       + "[BlockFile.getParentRefKeyMap][" + this.pathName + "] Getting parent reference key map ..."
                       + " lBlockStart=0x" + Long.toHexString(lBlockStart)
                       + " (TreeKeyNode) tkn=" + (null == tkn ? "null" : tkn.toString());
            System.out.println(msg);
		}

	    // A null result tells the caller that the parent refers to this node through its
	    // last-child offset, not through a list entry.
	    KeyMapList kml = ((TreeKeyNode) this.getParentKeyPath(tkn, lBlockStart).getLast()).getKeyMapList();
		KeyMapEntry kmeLeftMost = (KeyMapEntry) tkn.getKeyMapList().first();
		
		KeyMapEntry kme = new KeyMapEntry(kmeLeftMost.getKey(), lBlockStart);
		int index = kml.search(kme);
		if ( index >= 0 )
		{
			KeyMapEntry tknkmParentRef = (KeyMapEntry) kml.get(index);

            if ( this.infoEnabled )
            {
                String msg = DateUtil.getTimestamp()
                           + "[BlockFile.getParentRefKeyMap][" + this.pathName + "] Returning ..."
                           + " tknkmParentRef=" + (null == tknkmParentRef ? "null" : tknkmParentRef.toString());
                System.out.println(msg);
            }

			return tknkmParentRef;
		}
		
		return null;
	}
	
	public void remove(AbstractBlock blk)
		throws BlockException
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp()
                       + "[BlockFile.remove][" + this.pathName + "] Removing block ..."
                       + " blk=" + (null == blk ? "null" : blk.toString());
            System.out.println(msg);
        }

	    long lBlockStart = blk.getStartOffset();

		// The block is locked before its chain is freed.
		blk.setLocked(true);
		
		LinkedList chainOffsets = blk.getOffsets();
		LinkedList chainUnitLengths = blk.getTypes();

		// Offsets and unit lengths are parallel lists, one pair for each segment of the chain, so
		// unequal sizes mean the chain cannot be freed pair by pair.
		if ( chainOffsets.size() != chainUnitLengths.size() )
		{
			String msg = "[BlockFile.delete] llChainOffsets.size()=" + chainOffsets.size() +
						" is not equal to llChainUnitLengths.size()=" + chainUnitLengths.size();
			throw new BlockException(msg);
		}
		
		Iterator itOffsets = chainOffsets.iterator();
		Iterator itUnitSize = chainUnitLengths.iterator();
		// Each segment goes onto the free list for its own unit length, and every push also saves
		// the header.
		while (itOffsets.hasNext())
		{
			this.freeBlocks(((Long) itOffsets.next()).longValue(), ((Byte) itUnitSize.next()).byteValue());
		}
		chainOffsets.clear();
		chainUnitLengths.clear();

		// The cache entry is dropped under the old start offset, before the offsets are reset
		// below.
		if ( this.keyNodeCache != null && blk instanceof TreeKeyNode )
		{
		    Long key = new Long(lBlockStart);
		    AbstractBlock o = (AbstractBlock) this.keyNodeCache.remove(key);
		}
		else if ( this.valueNodeCache != null && blk instanceof TreeValueNode )
		{
		    Long key = new Long(lBlockStart);
		    AbstractBlock o = (AbstractBlock) this.valueNodeCache.remove(key);
		}

		if ( blk != null )
		{
	        // All chain links and the used size are set to -1, the same mark save uses for a block
	        // that was never written. References in the parent are not touched here.
	        blk.setStartOffset(-1);
	        blk.setNextOffset(-1);
	        blk.setPrevOffset(-1);
	        blk.setParentOffset(-1);
	        blk.setUsedSize(-1);
	    }
	}

	/**
	 * Returns the path of tree key nodes walked from the root of the tree down to a leaf, or for
	 * a tree key node down to its parent, the node that records it at lBlockStart
	 * 
	 * @param blk       Tree key node or tree value node whose parent path is requested
	 * @param lBlockStart Offset the parent records for the block
	 */
	public KeyPath getParentKeyPath(AbstractBlock blk, long lBlockStart)
		throws BlockException
	{
		if ( !(blk instanceof TreeKeyNode) && !(blk instanceof TreeValueNode) )
		{
			throw new BlockException("[BlockFile.getParentTreeKeyNode] ");
		}
		
		// The path holds at most 200 nodes; a deeper descent throws instead of looping over a
		// damaged tree.
		KeyPath path = new BoundedKeyPath(200);
		// Value nodes are routed by their own key and key nodes by their smallest key. Offset 0
		// stands in because only the key is compared on the way down.
		KeyMapEntry searchEntry = blk instanceof TreeValueNode
			? new KeyMapEntry(((TreeValueNode) blk).getKey(), 0)
			: new KeyMapEntry(((KeyMapEntry) ((TreeKeyNode) blk).getKeyMapList().first()).getKey(), 0);

		// The descent always starts at the root offset stored in the header.
		TreeKeyNode tkn = this.getTreeKeyNode(this.getHeader().getRootOffset());
		// The walk stops before adding the node at the target offset, so the path ends at that
		// node's parent. If the root itself is the target, the path is empty.
		while (tkn != null && tkn.getStartOffset() != lBlockStart)
		{
			if ( path.isFull() )
			{
				throw new BlockException("[BlockFile.getParentTreeKeyNode] ");
			}
			
			path.add(tkn);
			// For a value node the descent ends at the leaf, which is the last node added.
			if ( tkn.isLeaf() )
			{
				break;
			}
			
			KeyMapList keyMaps = tkn.getKeyMapList();

			// Descends by searching for the block's key, or a key node's smallest key. A miss gives the insertion point -index-1.
			// At the end of the list the last child is taken, otherwise that entry's child. With
			// entries for 10, 20 and 30, a key of 25 gives point 2 and the child of the entry for
			// 30. A key above 30 gives point 3 and the last child.
			int index = keyMaps.search(searchEntry);
			if ( index < 0 )
			{
				index = -index - 1;
				if ( index == keyMaps.size() )
				{
					tkn = this.getTreeKeyNode(tkn.getLastChildOffset());
				}
				else
				{
					tkn = (TreeKeyNode) this.getTreeKeyNode(((KeyMapEntry) keyMaps.get(index)).getOffset());
				}
			}
			else
			{
				// An exact match on the entry for 20, in a list of 10, 20 and 30, leads to the
				// child of the entry for 30. A match on the last entry leads to the last child.
				if ( index == keyMaps.size() - 1 )
				{
					tkn = this.getTreeKeyNode(tkn.getLastChildOffset());
				}
				else
				{
					tkn = (TreeKeyNode) this.getTreeKeyNode(((KeyMapEntry) keyMaps.get(index + 1)).getOffset());
				}
			}
		}
		
		return path;
	}

	public void close(boolean flush)
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp() + "[BlockFile.close][" + this.pathName + "] Closing ..." + " bFlush=" + flush;
            System.out.println(msg);
        }

        // Cached nodes are dropped first, so no node object outlives the closed stream through the
        // caches.
        if ( this.keyNodeCache != null )
        {
            this.keyNodeCache.clear();
        }

        if ( this.valueNodeCache != null )
        {
            this.valueNodeCache.clear();
        }
        
		// Only a flushing close writes the header; a close without flushing leaves any unsaved
		// header changes off the disk.
		if ( flush )
		{
			this.save(this.header);
		}

		// The lock file is deleted only after the stream is closed.
		this.stream.close(flush);

        this.lockFile.delete();
	}
	
	public void commit()
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp() + "[BlockFile.commit][" + this.pathName + "] Committing ...";
            System.out.println(msg);
        }
		
		// The header is written before the stream commit, so the commit includes the header.
		this.save(this.header);
		this.stream.commit();
	}
	
	public void setLockTime(long time)
	{
		// The time is stamped on the lock file, not on the data file.
		this.lockFile.setLastModified(time);
	}

	@SneakyThrows
	public void rollback()
	{
        if ( this.infoEnabled )
        {
            String msg = DateUtil.getTimestamp() + "[BlockFile.rollback][" + this.pathName + "] Rolling back ...";
            System.out.println(msg);
        }

        // Clear cache
        if ( this.keyNodeCache != null )
        {
            this.keyNodeCache.clear();
        }

        // Clear cache
        if ( this.valueNodeCache != null )
        {
            this.valueNodeCache.clear();
        }
        
		// The caches were emptied first because the cached node objects may hold changes that the
		// stream is now discarding.
		this.stream.rollback();
		// The header is reread after the rollback so that the root offset and free-list heads
		// match the disk again.
		this.header = this.loadHeaderFromDisk();
	}
	
	public void deleteFile()
	{
		if ( this.infoEnabled )
		{
			String msg = DateUtil.getTimestamp() + "[BlockFile.deleteFile][" + this.pathName + "] Deleting file ...";
			System.out.println(msg);
		}

		// The file is closed without flushing, so nothing more is written to it before it is
		// deleted.
		this.close(false);

		if ( this.fileManager != null )
		{
		    this.fileManager.delete(this.file.getPath());
		}
		else
		{
		    this.file.delete();
		}
	}
	
	public HeaderBlock getHeader()
	{
		return this.header;
	}

	public String getPath()
	{
		return this.file.getPath();
	}
	
	public ValueType getValueType()
	{
		return this.valueType;
	}

	public BlockKey getKeyType()
	{
		return this.keyType;
	}

	private HeaderBlock loadHeaderFromDisk()
		throws BlockException
	{
		if ( debugEnabled )
		{
			String msg = DateUtil.getTimestamp() + "[BlockFile.loadHeaderFromDisk][" + this.pathName + "] Loading header from disk ... ";
			System.out.println(msg);
		}

		// The header always sits at offset 0 and is read from there.
		long identifierOffset = 0;
		boolean uniqueKey = false;
		
		this.stream.seek(identifierOffset);

		// The -1 fields are placeholders; load replaces them with the values stored on disk.
		HeaderBlock hb = new HeaderBlock(this, (short) -1, (short) -1, (byte) -1, -1, uniqueKey, identifierOffset, 0);
		hb.load(this.stream, identifierOffset);

		return hb;
	}
	
	private void saveBlock(AbstractBlock blk, boolean bForceContinuousBlock)
		throws BlockException
	{
		if ( debugEnabled )
		{
		    String msg = DateUtil.getTimestamp()
		               + "[BlockFile.saveBlock][" + this.pathName + "] Saving block ... "
		               + " blk=" + (null == blk ? "null" : blk.toString())
		               + " bForceContinuousBlock=" + bForceContinuousBlock;
		    System.out.println(msg);
		}

		// The old start is kept so the cache entry can be moved to the new start at the end.
		long lBlockStart = blk.getStartOffset();
		// The allocation carries the needed blockCount in units and the dataLength in bytes; both
		// are counted down below.
		BlockAllocation blockAlloc = blk.calcAllocation();
		LinkedList llExistingChainOffsets = blk.getOffsets();
		LinkedList llExistingChainUnitLengths = blk.getTypes();

		// A chain whose lists differ in size cannot be paired segment by segment, so the save
		// stops before any block is freed.
		if ( llExistingChainOffsets.size() != llExistingChainUnitLengths.size() )
		{
			String msg = "[BlockFile.saveBlock] (llExistingChainOffsets.size()=" + llExistingChainOffsets.size() + ")" +
						" != (llExistingChainUnitLengths.size()=" + llExistingChainUnitLengths.size() + ")";
			throw new BlockException(msg);
		}
		
		// Scan for any already allocated first block that is big enough
		ArrayList alChainOffsets    = new ArrayList(32);
		ArrayList alChainUnitLengths= new ArrayList(32);
		
		Iterator itOffsets = llExistingChainOffsets.iterator();
		Iterator itUnitSize = llExistingChainUnitLengths.iterator();
		
		// For example, with 5 units needed and an existing chain A of 3 units and B of 4, A is
		// kept (3 is less than 5) and the count drops to 2. B is kept because 4 covers 2, which
		// ends the scan with the count at -2, so nothing new is allocated.
		while (itOffsets.hasNext())
		{
			long offset         = ((Long) itOffsets.next()).longValue();
			byte byUnitLength   = ((Byte) itUnitSize.next()).byteValue();
			
			// The early stop applies only to requests under 16 units, where one segment long
			// enough closes the chain.
			boolean bBlockCountValid = (blockAlloc.blockCount < 16);
			boolean bUnitLengthValid = (byUnitLength >= blockAlloc.blockCount);
			boolean bIsValidChain = bBlockCountValid && bUnitLengthValid;

			// A forced continuous block keeps only full-length units or a chain that already fits
			if ( bForceContinuousBlock && !( blockAlloc.blockCount >= 16 && byUnitLength == 16 ) && !bIsValidChain )
			{
				freeBlocks(offset, byUnitLength);
				break;
			}

			alChainOffsets.add(new Long(offset));
			alChainUnitLengths.add(new Byte(byUnitLength));

			// Decrease block count allocation.
			blockAlloc.blockCount -= byUnitLength;

			// Once a kept segment covers what was left, the scan stops and the later segments are
			// freed below.
			if ( bIsValidChain )
			{
				break;
			}
		}
		
		// Free the remaining existing blocks
		while (itOffsets.hasNext() )
		{
			freeBlocks(((Long) itOffsets.next()).longValue(), ((Byte) itUnitSize.next()).byteValue());
		}

		// Allocate the remainder
		while (blockAlloc.blockCount > 0)
		{
			// New segments take at most 16 units each, so 20 missing units become one segment of
			// 16 and one of 4.
			byte byUnitLength = (byte) Math.min(blockAlloc.blockCount, 16);
			long lNewOffset = allocateBlocks(byUnitLength);

			alChainOffsets.add(new Long(lNewOffset));
			alChainUnitLengths.add(new Byte(byUnitLength));
			
			blockAlloc.blockCount -= byUnitLength;
		}
		
		// The block's chain lists are emptied here and refilled during the write loop, so they end
		// up describing exactly the new chain.
		llExistingChainOffsets.clear();
		llExistingChainUnitLengths.clear();
		
		// The block's whole serialized body is copied into one buffer first, then split across the
		// segments.
		byte byteBuffer[] = new byte[blk.getDataLength()];
		blk.readData(byteBuffer, 0, byteBuffer.length);

		// The first segment's offset becomes the block's start; its prev and parent fields are set
		// from the first and last chain offsets.
		long lFirstOffset   = ((Long) alChainOffsets.get(0)).longValue();
		long lLastOffset    = ((Long) alChainOffsets.get(alChainOffsets.size() - 1)).longValue();
		blk.setStartOffset(lFirstOffset);
		blk.setPrevOffset(lFirstOffset);
		blk.setParentOffset(lLastOffset);
		
		int intBuffPos = 0;
		for (int i = 0; i < alChainOffsets.size(); i++)
		{
			long lCurrentOffset = ((Long) alChainOffsets.get(i)).longValue();
			byte byUnitLength = ((Byte) alChainUnitLengths.get(i)).byteValue();
			// A segment's data room is its unit count times the block size, less the block header.
			// With a block size of 64 and 2 units, that is 128 minus AbstractBlock.headerSize.
			int  length = (int) this.header.getBlockSize() * byUnitLength - AbstractBlock.headerSize;

			if ( lFirstOffset == -1 )
			{
				lFirstOffset = lCurrentOffset;
			}

			long lNextOffset = -1;
			if ( i + 1 < alChainOffsets.size() )
			{
				lNextOffset = ((Long) alChainOffsets.get(i + 1)).longValue();
			}

			// Each segment gets its own header, carrying the next segment's offset (or -1 for the
			// last) and its unit length as the block type.
			this.stream.seek(lCurrentOffset);

			blk.setNextOffset(lNextOffset);
			blk.setBlockType(byUnitLength);
			
			// Each segment is filled as far as it can be, so the last one takes the rest. Of 300
			// bytes over two 200-byte segments, 200 go into the first and 100 into the second.
			int iIndexSize = Math.min((int) blockAlloc.dataLength, length);
			blk.setUsedSize(iIndexSize);

			blk.writeHeader((DataOutput) this.stream);
			
			stream.write(byteBuffer, intBuffPos, iIndexSize);

			intBuffPos += iIndexSize;
			blockAlloc.dataLength -= iIndexSize;
		
			// The chain lists are rebuilt in write order, so the next save or remove sees the
			// segments just written.
			llExistingChainOffsets.add(new Long(lCurrentOffset));
			llExistingChainUnitLengths.add(new Byte(byUnitLength));
		}

		// Bytes still left over mean the segments were too small for the data, and the save fails
		// with an exception.
		if ( blockAlloc.dataLength != 0 )
		{
			throw new BlockException("[BlockFile.saveBlock] Not all data can be written to blocks available");
		}

		long newBlockStart = blk.getStartOffset();
		
		// The cache entry moves from the old start to the new one; for a block never saved before,
		// the old key is -1.
		Long key = new Long(lBlockStart);
		Long newKey = new Long(newBlockStart);
		if ( this.keyNodeCache != null && blk instanceof TreeKeyNode )
		{
		    AbstractBlock o = (AbstractBlock) this.keyNodeCache.remove(key);
            this.keyNodeCache.put(newKey, blk);
		}
		else if ( this.valueNodeCache != null && blk instanceof TreeValueNode )
		{
		    AbstractBlock o = (AbstractBlock) this.valueNodeCache.remove(key);
            this.valueNodeCache.put(newKey, blk);
		}
	}
			
	private void freeBlocks(long lBlockStart, byte byBlockUnitLength)
		throws BlockException
	{
		if ( debugEnabled )
		{
			String msg = DateUtil.getTimestamp()
	                   + "[BlockFile.freeBlocks][" + this.pathName + "] Freeing block ..."
	                   + " lBlockStart=0x" + Long.toHexString(lBlockStart)
	                   + " byBlockUnitLength=" + byBlockUnitLength;
			System.out.println(msg);
		}

		// Unit lengths above 16 are refused, since no free list is kept for them.
		if ( byBlockUnitLength > 16 )
		{
			String msg = "[BlockFile.freeBlocks] byBlockUnitLength=" + byBlockUnitLength
		               + " cannot be greater than " + 16;
			throw new BlockException(msg);
		}
		
		// The block's first setBlockType with the unit length is later overwritten by FREE_TYPE,
		// which is what gets written to disk.
		FreeBlock freeBlk = new FreeBlock(this, lBlockStart);
		freeBlk.setBlockType(byBlockUnitLength);

		// Get the head of the free block of the given block unit length
		long lPrevFreeListHeadOffset = this.header.getFreeListHead(byBlockUnitLength);
		if ( debugEnabled )
		{
			String msg = DateUtil.getTimestamp() 
						        + "[BlockFile.freeBlocks][" + this.pathName + "] lPrevFreeListHeadOffset=0x"
			                + Long.toHexString(lPrevFreeListHeadOffset);
			System.out.println(msg);
		}

		// The previous head of the free block of the given block unit length becomes the next of this new block
		freeBlk.setNextOffset(lPrevFreeListHeadOffset);
		freeBlk.setPrevOffset(-1);
		freeBlk.setParentOffset(-1);
		freeBlk.setBlockType(FreeBlock.FREE_TYPE);
		
		this.stream.seek(lBlockStart);
		
		freeBlk.writeHeader((DataOutput) this.stream);
		// The fill pattern is written right after the block header.
		this.stream.write(FreeBlock.FREE_FILL);

		// Set the head of the free block of the given block unit length to be the offset of this block
		this.header.setFreeListHead(lBlockStart, byBlockUnitLength);

		// The header is saved at once, so the new free-list head is written along with the freed
		// block.
		this.save(this.header);
	}

	private long allocateBlocks(byte byBlockUnitLength)
	{
		if ( debugEnabled )
		{
		    String msg = DateUtil.getTimestamp()
		               + "[BlockFile.allocateBlocks][" + this.pathName + "] Allocating block ..."
		               + " byBlockUnitLength=" + byBlockUnitLength;
		    System.out.println(msg);
		}

		// A head of -1 means the free list for this unit length is empty.
		long lFreeListHead = this.header.getFreeListHead(byBlockUnitLength);
		if (lFreeListHead != -1)
		{
			// 0 = free list block
			AbstractBlock tn = loadFromDisk((byte) 0, lFreeListHead, null);
			// The next offset stored in the free block's header becomes the list's new head.
			long lNextFreeOffset = tn.getNextOffset();

			if ( debugEnabled )
			{
				String msg = DateUtil.getTimestamp()
				           + "[BlockFile.allocateBlocks][" + this.pathName + "] Reusing free node,"
				           + " lFreeListHead=0x" + Long.toHexString(lFreeListHead)
				           + " lNextFreeOffset=0x" + Long.toHexString(lNextFreeOffset);
				System.out.println(msg);
			}

			this.header.setFreeListHead(lNextFreeOffset, byBlockUnitLength);
			this.save(this.header);

			// The reused block keeps its place in the file; the caller writes over it with a new
			// header and data.
			return lFreeListHead;
		}

		// No free list was found for the given blocksize, so expand the file
		long lEndOfFile = this.stream.getLength();
		if ( debugEnabled )
		{
			String msg = DateUtil.getTimestamp()
		               + "[BlockFile.allocateBlocks][" + this.pathName + "] Expanding file, lEndOfFile=0x"
		               + Long.toHexString(lEndOfFile);
			System.out.println(msg);
		}
		
		// Seeking to the last byte of the new span and writing a single byte there reserves the
		// whole span. With the file ending at 1024, a block size of 64 and 2 units, byte 1151 is
		// written.
		this.stream.seek(lEndOfFile + this.header.getBlockSize() * byBlockUnitLength - 1);
		this.stream.write(-1);
		
		// The old end of the file is returned as the new chain segment's start offset.
		return lEndOfFile;
	}
}
