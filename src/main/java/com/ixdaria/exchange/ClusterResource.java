/*
 * Models one cluster resource as a group record extended with a resource type and a list of
 * dependency names, all read from one binary buffer. parse first lets ClusterGroup.parse read the
 * group fields, then continues at the offset that call returns, so the resource fields must follow
 * the group fields in the buffer. The cluster name comes only from the constructor, the properties
 * map is filled by callers, and the state code is mapped to resource state names of its own.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Representation of a cluster resource
 */

public class ClusterResource extends ClusterGroup
{
    /**
     * Filled by parse in buffer order and replaced by a new list on each parse.
     */
    private ArrayList dependencies = new ArrayList();
    private String resourceType;
    /**
     * Never assigned here; callers fill the map returned by getProperties, and the cluster manager
     * reads its Vmid entry for virtual machine resources.
     */
    private HashMap properties = new HashMap();
    private String clusterName;
    
    /**
     * Default contructor
     * 
     * @param sClusterName
     */
    public ClusterResource(String sClusterName){
        super();
        // Stored so getClusterName can report it, since the group version returns null.
        this.clusterName = sClusterName;
    }
    
    
    @Override
    public String getClusterName(){
        return clusterName;
    }
    
    /**
     * get resource type name
     * 
     * @return string
     */
    public String getResourceType(){
        return resourceType;
    }
    /**
     * set resource type name
     * 
     * @param sType String
     */
    public void setResourceType(String  sType){
        this.resourceType = sType;
    }
    
    /**
     * get all properties
     * 
     * @return HashMap
     */
    public HashMap getProperties(){
         return properties;
    }
    
    /**
     * get all dependencies
     * 
     * @return ArrayList
     */
    public ArrayList getDependencies(){
        return dependencies;
    }
    
    /**
     * get state name
     * 
     * @return string
     */
    @Override
    public String getStateName(){
        
        // Resource codes differ from group codes: 2 is Online here but Failed for a group, and
        // 0x80 to 0x82 are pending states; any other value, including the initial 0, gives
        // Unknown.
        switch ( state )
        {
        case 0x00000001: 
            return  "Initializing";
        case 0x00000002:
            return  "Online";
        case 0x00000003:
            return  "Offline";
        case 0x00000004:
            return  "Failed";
        case 0x00000080: 
            return  "Pending";
        case 0x00000081: 
            return  "OnlinePending";
        case 0x00000082: 
            return  "OfflinePending";
        default: 
            return "Unknown";
        }
    }
    
    @Override
    public String getQualifiedName(){
        // Resources are addressed by their name, whereas a group uses its identifier.
        return getName();
    }
    
    @Override
    public String toString(){
        
        String sPreferOwners = "";
        ArrayList alPreferOwnerList = getPreferOwners();
        for(int i = 0; i < alPreferOwnerList.size(); i++){
            
            sPreferOwners += alPreferOwnerList.get(i);
            sPreferOwners += " ";
        }
        
        
        //Get Dependcies
        String sDependencies = "";
        ArrayList alDependencyList = getDependencies();
        for(int i = 0; i < alDependencyList.size(); i++){
            
            sDependencies += alDependencyList.get(i);
            sDependencies += " ";
        }
        
        //Get Map key<->values
        HashMap hmProps = getProperties();
        
        // Like the group version, the property arrays are shown as null before parse has run.
        return "Resource Name=" + getName() + " Type=" + getResourceType() + " Status=" + getStateName() + " Current Owner=" + getCurrentOwner() + " PreferOwner=" + sPreferOwners
                        + " Dependencies= " + sDependencies + " Properies=" + hmProps.toString() +
                        " CommonProperties=" + (commonProperties == null ? "null" : String.valueOf(commonProperties.length)) +
                        " PrivateProperties=" + (privateProperties == null ? "null" : String.valueOf(privateProperties.length));
        
    }
    
    
    /**
     *   <b>
     *     Read the resource from byte array
     *   </b>
     *   
     * @param abData byte[]
     * @exception IOException
     * @return int
     */
    @Override
    public int parse(byte[] abData)
     throws java.io.IOException
    {
        return this.parse(abData, 0, abData.length);
    }
    
    @Override
    public int parse(byte[] abBuffer, int iOffset, int iLength)
    throws java.io.IOException
    {   
        // Starting at iOffset, super.parse reads the group fields and returns the index after
        // them; the resource type string, a 4-byte dependency count and that many strings follow.
        int iIdx = iOffset;  // use iIdx to read from buffer
        String sStr = null;  // temporary string space
        StringBuffer sbStr = new StringBuffer(1024);
        
        try  
        {
            //Call parents
            iIdx = super.parse(abBuffer, iIdx, iLength);
            
            //Read resource type;
            iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
            this.setResourceType(sbStr.toString());
            
            //Read Dependencies
            int iDependenciesCount = NumberIo.readInt(abBuffer, iIdx, true);
            iIdx += 4;
            // Sized from the count read just before; a count of 0 leaves the list empty and ends
            // the reads.
            dependencies = new ArrayList(iDependenciesCount);
            for (int i = 0; i < iDependenciesCount; i++)
            {
                iIdx = StringUtil.readString(abBuffer, iIdx, true, "UTF8", sbStr);
                sStr = sbStr.toString();
                this.dependencies.add(i, sStr);
            }
            
            // Rejects reads that ran past iOffset+iLength; for example, offset 10 and length 50
            // allow an end index of at most 60.
            if (iIdx > iLength+iOffset) throw new IOException("[ClusterGroup.parse] iIdx=" + iIdx + " > iLength+iOffset=" + (iLength+iOffset));
            
            
            return iIdx;
        }
        catch (Exception oEx)
        {
            // Any failure, including the range check above, is rethrown as a new IOException that
            // keeps only the message text.
            throw new IOException("[ClusterGroup.parse] Error='" + oEx.getMessage() + "'");
        }
    }
}
