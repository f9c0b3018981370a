/*
 * Represents a public folder as a store mail item and carries its server name, replica database
 * names, owner database and security descriptor as one serialized string. getExtra sizes the
 * record with getBytesSize, writes it into a buffer of exactly that size and encodes it with
 * StringBytes. setNodeProperties decodes such a string and parses it back, restoring the earlier
 * fields if parsing fails. write and parse must keep the same field order: server name, a replica
 * count with that many names, owner database, then the descriptor string.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PublicFolderNode
    extends StoreMailItem
{
    /**
     * Empty until parse sets it; getExtraValue returns it.
     */
    private String sOwnerDatabase = "";

    private ArrayList alReplicaDatabase = new ArrayList();

    private SecurityDescriptor oSecurityDescriptor;

    public PublicFolderNode(String sName, String sEntryPath, String sShortPath, SecurityDescriptor oSecurityDescriptor, long lStoreId, String sDisplayName, int lSecurityIdLength, byte[] m_abSecurityIdentifier)
    {
        super(sName, sEntryPath, sShortPath, "", true, oSecurityDescriptor, lStoreId, sDisplayName);
        // The descriptor kept here is built from the SID length and bytes, not the one passed to
        // super, and it is the one that write serializes.
        this.oSecurityDescriptor = new SecurityDescriptor(lSecurityIdLength, m_abSecurityIdentifier);
    }

    /**
     * 
     * @return String The owner database of the Public Folder
     */
    @Override
    public String getExtraValue(){
        return sOwnerDatabase;
    }
    
    public ArrayList getReplicaDatabases(){
        // Sorts the stored list in place, so after this call write also emits the replicas in
        // sorted order.
        Collections.sort(alReplicaDatabase);
        return alReplicaDatabase;
    }
    
    /**
     * The server the node was built for.
     */
    public String getServerName()
    {
        // parse stores the first field of the record as the name, so this returns the server name
        // read back.
        return getName();
    }

    /**
     * Message key reported when the folder's database is not active on this server.
     */
    public String getStatusKey()
    {
        return "PUBLIC_FOLDER_NOT_ACTIVE";
    }

    public String getUniqueId()
    {
        return getValue();
    }

    public SecurityDescriptor getSecurityDescriptor()
    {
        return oSecurityDescriptor;
    }
    
    public String getSecurityDescriptorString()
    {
        return oSecurityDescriptor.toString();
    }
    
    /**
     * Serializes the node properties into a string
     * 
     * @return String
     */
    @Override
    public String getExtra(){
        String sNodeProperties = "";
        
        try{
            // The buffer is allocated at exactly this size, so this sizing pass and the write
            // below must walk the same fields to give the same length.
            int iAllocBufferSize = getBytesSize();
            
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][getNodeProperties] getBytesSize = " + iAllocBufferSize);
            byte[] abBuffer = new byte[iAllocBufferSize];
    
            int iWriten = write(abBuffer, 0, iAllocBufferSize);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][getNodeProperties] write = " + iWriten);
     
            // If sizing or writing fails, the empty string is returned, which setNodeProperties
            // treats as nothing to parse.
            sNodeProperties = StringBytes.encode(abBuffer);
        }catch (IOException oEx){
            ;   //Log here
        }
        
        return sNodeProperties;
    }

    /**
     * @param sProperties
     */
    public void setNodeProperties(String sProperties)
    {
        byte[] abBuffer = null;
        String sOldName = getName();
        // parse may set the name or the replica list before it fails, so the old values are held
        // to roll the node back to its prior state.
        ArrayList alOldReplicaDatabase = alReplicaDatabase;
        String sOldOwnerDatabase = sOwnerDatabase;
        SecurityDescriptor oOldSecurityDescriptor = oSecurityDescriptor;
        try{
            // An empty string leaves the node unchanged.
            if (!"".equals(sProperties)){
                abBuffer = StringBytes.decode(sProperties);
                parse(abBuffer, 0, abBuffer.length);
            }
            
        }catch (IOException oEx){
            setName(sOldName);
            alReplicaDatabase = alOldReplicaDatabase;
            sOwnerDatabase = sOldOwnerDatabase;
            oSecurityDescriptor = oOldSecurityDescriptor;
            ;   //Log here
        }
    }
    
    public int getBytesSize()
        throws BlockException
    {
        // Runs write with a null buffer from offset 0 and takes the returned end offset as the
        // byte count, so the size follows the same field sequence as the real write.
        return write(null, 0, Integer.MAX_VALUE);
    }

    public int write(byte[] abBuffer, int iOffset, int iLength)
        throws BlockException
    {
        try
        {
            int iOffset0 = 0;

            // Write server name
            iOffset = StringUtil.writeString(getName(), "UTF8", abBuffer, iOffset, true);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] getServerName = " + getName());
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] iOffset = " + iOffset);
            
            // The replica count is a 4-byte int; iOffset0 holds the index after it, and the names
            // are written from there.
            iOffset0 = NumberIo.writeInt(alReplicaDatabase.size(), abBuffer, iOffset, true);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] alReplicaDatabase.size() = " + alReplicaDatabase.size());
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] iOffset = " + iOffset0);
            
            iOffset = iOffset0;
            for(Iterator oIter = alReplicaDatabase.iterator();oIter.hasNext();){
                String sReplicaDatabase = (String)oIter.next();
                iOffset = StringUtil.writeString(sReplicaDatabase, "UTF8", abBuffer, iOffset, true);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] sReplicaDatabase = " + sReplicaDatabase);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] iOffset = " + iOffset);
            }
            
            iOffset = StringUtil.writeString(sOwnerDatabase, "UTF8", abBuffer, iOffset, true);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] sOwnerDatabase = " + sOwnerDatabase);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] iOffset = " + iOffset);
            
            //Write SecurityIdentifier...
            String sSecurityDescriptor = getSecurityDescriptorString();
            // The descriptor goes last as a string, and parse reads it only when bytes remain
            // after the owner database.
            iOffset = StringUtil.writeString(sSecurityDescriptor, "UTF8", abBuffer, iOffset, true);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] SecurityDescriptor = " + sSecurityDescriptor);
            if (DebugFlags.debug) System.out.println("[PublicFolderNode][write] iOffset = " + iOffset);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new BlockException("[RestoreFile.write] Unexpected UnsupportedEncodingException");
        }

        return iOffset;
    }
    
    public int parse(byte[] abBuffer, int iOffset, int iLength)
            throws BlockException
        {
            int iIdx = iOffset;         // use iIdx to read from buffer
            StringBuffer sbStr = new StringBuffer(1024);

            try
            {
                // Read server name
                iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);

                setName(sbStr.toString());
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] iIdx =" + iIdx + " iLength = " + iLength + " iOffset = " + iOffset);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] Server Name = " + sbStr.toString());

                //Read ReplicaDatabases...
                int iReplicasSize = NumberIo.readInt(abBuffer, iIdx, true);
                iIdx += 4;
                // Sized from the stored count; a count of 0 gives an empty list and the owner
                // database follows at once.
                alReplicaDatabase = new ArrayList(iReplicasSize);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] iIdx =" + iIdx + " iLength = " + iLength + " iOffset = " + iOffset);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] alReplicaDatabase size = " + iReplicasSize);
                for (int i = 0; i < iReplicasSize; i++)
                {
                    iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
                    alReplicaDatabase.add(sbStr.toString());
                    if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] iIdx =" + iIdx + " iLength = " + iLength + " iOffset = " + iOffset);
                    if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] ReplicaDatabase = " + sbStr.toString());
                }

                //Read OwnerDatabase
                iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
                sOwnerDatabase = sbStr.toString();
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] iIdx =" + iIdx + " iLength = " + iLength + " iOffset = " + iOffset);
                if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] sOwnerDatabase = " + sbStr.toString());
              
                //Read SecurityIdentifier
                if(iIdx < iLength+iOffset)
                {
                    // Reached only when bytes remain before iOffset+iLength; a record that ends
                    // right after the owner database, for example offset 0, length 40 and an index
                    // of 40 after the owner, keeps the descriptor set in the constructor.
                    iIdx = StringUtil.readString(abBuffer, iIdx , true, "UTF8", sbStr);
                    if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] iIdx =" + iIdx + " iLength = " + iLength + " iOffset = " + iOffset);
                    if (DebugFlags.debug) System.out.println("[PublicFolderNode][parseBytes] SecurityDescriptor = " + sbStr.toString());
                    
                    oSecurityDescriptor = new SecurityDescriptor(sbStr.toString());
                }
                
                
                // Rejects reads that ran past the given range, that is, an end index beyond
                // iOffset+iLength.
                if (iIdx > iLength+iOffset) throw new BlockException("[RestoreFile.parse] iIdx=" + iIdx + " > iLength+iOffset=" + (iLength+iOffset));
                
                return iIdx; 
            }
            catch (Exception e)
            {
                // Every failure inside, including the range check, is rethrown as a new
                // BlockException that carries only the message.
                throw new BlockException("[RestoreFile.parse] Error='" + e.getMessage() + "'");
            }
        }
}
