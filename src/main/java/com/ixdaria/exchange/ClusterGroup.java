package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Representation of a cluster group
 */

public class ClusterGroup extends Cluster
{
    private ArrayList resources = new ArrayList();
    /**
     * State codes are decoded by getStateName. ClusterResource reads the same field with a
     * different code table.
     */
    protected int    state = 0;
    protected ArrayList preferOwners = new ArrayList();
    
    protected byte[] commonProperties;
    protected byte[] privateProperties;
    
    /**
     * The current owner of the group
     */
    private String currentOwner;
    
    private String identifier;
    /**
     * Default constructor...
     */
    public ClusterGroup()
    {
        super();
    }
     
    /**
     * set the identifier of the group
     * 
     * @param sId
     */
    public void setIdentifier(String sId){
        identifier = sId;
    }
    
    /**
     * get the identifier of the group
     * 
     * @return string
     */
    public String getIdentifier(){
        return identifier;
    }
    
    /**
     * The cluster the group belongs to: not in a group's record, so null; a ClusterResource takes
     * it in its constructor.
     */
    public String getClusterName(){
        return null;
    }
    
    /**
     * Add resource into group
     * 
     * @param oResource ClusterResource
     */
    public void addResource(ClusterResource oResource){
        resources.add(oResource);
    }
    
    
    /**
     * get all resource from the group
     * 
     * @return ArrayList
     */
    public ArrayList getResources(){
        return resources;
    }
   
    /**
     * get all prefer owners from the group
     * 
     * @return ArrayList
     */
    public ArrayList getPreferOwners(){
        return preferOwners;
    }
    
    /**
     * The owners of a resource: its prefer owners.
     */
    public ArrayList getOwners(){
        return getPreferOwners();
    }
    
    /**
     * get the current owners from the group
     * 
     * @return String
     */
    public String getCurrentOwner(){
        return currentOwner;
    }
    
    /**
     * get the common properties of the group
     * 
     * @return byte[]
     */
    public byte[] getCommonProperties(){
        return commonProperties;
    }
    /**
     * get the private properties of the group
     * 
     * @return byte[]
     */
    public byte[] getPrivateProperties(){
        return privateProperties;
    }
    /**
     * get state name of the group...
     * 
     * @return string
     */
    public String getStateName(){
        // Codes 0 to 4 map to names, and any other value gives "Unknown".
        switch (state)
        {
        case 0x00000000: 
            return "Online";
        case 0x00000001: 
            return "Offline";
        case 0x00000002: 
            return "Failed";
        case 0x00000003: 
            return "PartialOnline";
        case 0x00000004: 
            return "Pending";
        default:
            return "Unknown";
        }   
    }
    
    /**
     * The state by name (see getStateName).
     */
    public String getState(){
        return getStateName();
    }
    
    @Override
    public String getQualifiedName(){
        // The qualified name is the identifier, not the name. It is null until setIdentifier or
        // parse sets it.
        return getIdentifier();
    }
    
    
    @Override
    public String toString(){
        String sPreferOwners = "";
        ArrayList alPreferOwnerList = getPreferOwners();
        for(int i = 0; i < alPreferOwnerList.size(); i++){
            
            sPreferOwners += alPreferOwnerList.get(i);
            sPreferOwners += " ";
        }
        
        // Before parse has run, the property arrays are null and are shown as null.
        return "Group Name=" + getName() + " Status=" + getStateName() + " Current Owner=" + getCurrentOwner() + " PreferOwner=" + sPreferOwners +
            " CommonProperties=" + (commonProperties == null ? "null" : String.valueOf(commonProperties.length)) +
            " PrivateProperties=" + (privateProperties == null ? "null" : String.valueOf(privateProperties.length));
        
    }
    
    /**
    *   <b>
    *     Read the group from byte array
    *   </b>
    *   
    * @param abData byte[]
    * @exception IOException
    * @return int
    */
    public int parse(byte[] abData)
     throws java.io.IOException
    {
        return this.parse(abData, 0, abData.length);
    }
    
    /**
     * Layout: name, identifier, 4-byte owner count, owner strings, then a 2-byte length followed
     * by common property bytes, and a 2-byte length followed by private property bytes.
     */
    public int parse(byte[] abBuffer, int iOffset, int iLength)
    throws java.io.IOException
    {   
        int iIdx = iOffset;  // use iIdx to read from buffer
        String sStr = null;  // temporary string space
        StringBuffer sbStr = new StringBuffer(1024);
        
        try  
        {
            // Read cluster group name
            iIdx = StringUtil.readString(abBuffer , iIdx, true, "UTF8", sbStr);
            this.setName(sbStr.toString());
            
            // Read identifier
            iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
            this.setIdentifier(sbStr.toString());
            
            //Read owners
            int iOwnersCount = NumberIo.readInt(abBuffer, iIdx, true);
            iIdx = iIdx + 4;
            preferOwners = new ArrayList(iOwnersCount);
            for (int i = 0; i < iOwnersCount; i++)
            {
                iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
                sStr = sbStr.toString();
                // Adding at index i is the same as appending, because i always equals the current
                // size.
                this.preferOwners.add(i, sStr);
            }
            
            //Read Common properties..
            short iCommonProLength = NumberIo.readShort(abBuffer, iIdx, true);
            iIdx += 2;
            commonProperties = new byte[iCommonProLength];
            iIdx = NumberIo.readBytes(abBuffer, iIdx, commonProperties);
            
            //Read Private properties...
            short iPrivateProLength = NumberIo.readShort(abBuffer, iIdx, true);
            iIdx += 2;
            privateProperties = new byte[iPrivateProLength];
            iIdx = NumberIo.readBytes(abBuffer, iIdx, privateProperties);
         
            // Overrun is checked only after all reads.
            if (iIdx > iLength+iOffset) throw new IOException("[ClusterGroup.parse] iIdx=" + iIdx + " > iLength+iOffset=" + (iLength+iOffset));
            
            return iIdx;
        }
        catch (Exception oEx)
        {
            // Any failure becomes an IOException carrying only the original message.
            throw new IOException("[ClusterGroup.parse] Error='" + oEx.getMessage() + "'");
        }
    }
}
