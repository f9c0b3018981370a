package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * Representation of a cluster
 */

public class Cluster
{
    private ArrayList groups = new ArrayList();
    private String name;
    /**
     * An empty domain makes the first getQualifiedName call fetch it from the native bridge.
     */
    private String domain = "";
    private long handle = 0;
    private String basePath;
    
    //Groups owned by this computer
    private ArrayList ownedGroups = new ArrayList();
    //Groups owned by other computers
    private ArrayList foreignGroups = new ArrayList();
    
    private ArrayList cachedGroups = new ArrayList();
   
    /**
     * get the cluster handle
     * 
     * @return long
     */
    public long getHandle(){
        return handle;
    }
    
    /**
     * set the cluster handle
     * 
     * @param lHandle long
     */
    public void setHandle(long lHandle){
        this.handle = lHandle;
    }
    
    /**
     * get the cluster Domain name
     * 
     * @return sDomain
     */
    public String getDomain(){
        return domain;
    }
    
    /**
     * get the cluster name
     * 
     * @return sName
     */
    public String getName(){
        return name;
    }
    
    /**
     * set the cluster name
     * 
     * @param sName String
     */
    public void setName(String sName){
        this.name = sName;
    }
   
    /**
     * get all groups from the cluster
     * 
     * @return ArrayList
     */
    public ArrayList getGroups(){
        return groups;
    }
    
    /**
     * add group into the cluster
     * 
     * @param oGroup ClusterGroup
     */
    public void addOwnedGroup(ClusterGroup oGroup){
        ownedGroups.add(oGroup);
    }
    
    /**
     * add group into the cluster
     * 
     * @param oGroup ClusterGroup
     */
    public void addForeignGroup(ClusterGroup oGroup){
        foreignGroups.add(oGroup);
    }
    
    public String getQualifiedName(){
        // The domain is fetched once and then cached. For example, name "HV" with domain
        // "corp.local" gives "HV.corp.local", and a null name gives "null.<domain>".
        domain = "".equals(domain) ? MsClusterManager.libraryLoader.getDomainName() : domain;
        return name + "." + domain;
    }
    
    @Override
    public String toString(){
        return "Cluster Name=" + getName();
    }
    
    public void setBasePath(String sPath){
        basePath = sPath;
    }
    
    public String getBasePath(){
        return basePath;
    }
    
    /**
     * Removes the group from the owned, foreign and full lists. remove matches by equals and drops
     * only the first occurrence.
     */
    public void removeGroup(ClusterGroup oGroup){
        
        if(ownedGroups.contains(oGroup))
            ownedGroups.remove(oGroup);
        
        if(foreignGroups.contains(oGroup))
            foreignGroups.remove(oGroup);
            
        if(groups.contains(oGroup))
            groups.remove(oGroup);
    }
}
