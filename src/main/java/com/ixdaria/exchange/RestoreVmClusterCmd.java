/*
 * Restores Hyper-V virtual machines from a backup set, either through the parent file restore or
 * through a cluster-aware path chosen in the constructor. In cluster mode, restoreFiles reads the
 * restore node's record stream. Server and cluster records set the group folder, resource records
 * are collected, and each VM record starts a cycle: fetch components.xml and writers.xml into temp
 * files, pass them to restoreItems to get path mappings, then stream the VM's data records to the
 * mapped locations. On a cluster node the backed-up cluster group is then rebuilt with its
 * resources, owners, dependencies and online states. restoredKeys makes each VM name be handled
 * once.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;

public class RestoreVmClusterCmd
    extends RestoreFilesCmd
{
    /**
     * Created only in cluster mode and null otherwise, so every method on the cluster path relies
     * on clusterMode being true.
     */
    protected HyperVManager2 clusterRestorer = null;
    /**
     * Fixed temp-dir destinations for the two XML config files: restoreConfigFiles writes them and
     * restoreFiles deletes them after each VM, so each VM starts with fresh copies.
     */
    protected File componentsFile;
    protected File writersFile;
    
    /**
     * True only when the target is null or in default mode; restoreFiles reads it to choose
     * between the parent restore and the cluster path.
     */
    private boolean clusterMode = false;
    /**
     * Used as a set whose values are empty strings: it holds VM names already handled and also the
     * absolute paths of the two temp XML files.
     */
    private HashMap restoredKeys = new HashMap();
    /**
     * Overwritten by nextVmFileCollecting whenever a SERVER_TYPE or CLUSTER_TYPE record arrives,
     * so the latest such record wins. It is the fallback folder for the XML files and is passed to
     * restoreItems; a VM read before any such record uses "".
     */
    private String clusterGroupName = "";
    /**
     * This machine as a node of the cluster: a group another node owns is skipped.
     */
    private HyperVBaseItem localNode = new HyperVServerItem(OsFlags.getComputerName());
    
    public RestoreVmClusterCmd(ObcSession session, BackupServer server, String sToken, RestoreTarget target, SyncOptions syncOptions, EventBroadcaster broadcaster)
        throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2, HyperVException
    {
        super(session, server, sToken, target, syncOptions, broadcaster);
        
        // A non-default target clears options.enabled and leaves clusterMode false, so
        // restoreFiles defers wholly to the parent; a null target counts as default mode.
        if (target != null && !target.defaultMode)
        {
            options.enabled = false;
        }
        else
        {
            clusterMode = true;
            clusterRestorer = new HyperVManager2(server, broadcaster);
            
            componentsFile = new File(server.getTempDir(), "components.xml");
            writersFile = new File(server.getTempDir(), "writers.xml");
            
            // The temp dir is created when missing so the XML restores have a place to write.
            if (!server.getTempDir().exists())
                FileUtil.mkdirs(server.getTempDir());            
        }
    }
    
    /**
     * In cluster mode, copies the server's session id onto the current job, then branches on
     * whether this host is a cluster node. Each branch loops over VM records until the job is
     * interrupted or the stream ends.
     */
    @Override
    protected void restoreFiles(RestoreNode node, String sDirectory, Collection restoreFiles)
        throws ExchangeException, HyperVException, VmException, ObrException2, IOException, InterruptedException
    {
        if (!clusterMode)
        {
            super.restoreFiles(node, sDirectory, restoreFiles);
            return;
        }
        
        SessionInfo session = options.server.getSessionInfo();
        if (session != null)
        {
            String sCd = session.getSessionId();
            options.currentJob.setSessionId(sCd);
        }
        
        options.state = 3;
        
        // Checked once before the database is opened, so a job cancelled by then fails with
        // USER_INTERRUPTED before any cluster work starts.
        if (options.interrupted)
            throw new ObrException2(resources.getString("USER_INTERRUPTED"));
        
        if (clusterRestorer.isClusterNode())
        {
            // This database handle is used by every group, resource, owner and dependency call
            // below and is closed after the loop.
            long nDatabase = clusterRestorer.openDatabase(HostUtil.getHostName(), options.monitor);
            
            RestoreFile vmFile = null;
            // The first VM record; server, cluster and resource records read on the way are
            // consumed by the reader rather than returned.
            vmFile = nextVmFile(node, null);
            
            String clusterDataName = null;
            
            while (!options.interrupted && vmFile != null)
            {
                clusterDataName = FileUtil.getName(vmFile.getPath());
                // A repeated VM name drops the record and reads the next one. This is also how the
                // loop moves on after a skip, because the skip paths below continue without
                // reading a new record.
                if (restoredKeys.containsKey(clusterDataName))
                {
                    vmFile = nextVmFile(node, null);
                    continue;
                }
                
                restoredKeys.put(clusterDataName, "");
                                
                String vmName = vmFile.getName();
                // The display name is used unless it is the empty string; for example name "vm01"
                // with display "" gives systemName "vm01".
                String systemName = "".equals(vmFile.getDisplayName()) ? vmName : vmFile.getDisplayName();
                
                String sMsg = resources.format("BS_GENERAL_MSG", resources.getString("RS_RESTORE_VM"), "\"" +  systemName + "\"");
                options.monitor.fireComplete(sMsg);
                options.monitor.fireMessage(sMsg, "", 0);
                
                // Both XML files are fetched before any group is touched, because restoreItems
                // below reads them.
                restoreConfigFiles(vmFile);
                
                          
                ClusterGroup groupEntry = clusterRestorer.getEntry(clusterDataName);
                if (groupEntry != null)
                {
                	// A group whose current owner is another node is reported as failed and
                	// skipped; its name is already in restoredKeys, so the next pass reads on.
                	if (!groupEntry.getCurrentOwner().equals(localNode.getName()))
                	{
                		String sMsg2 = resources.format("SKIP_RESTORE_VM_IN_DIFFERENT_NODE", groupEntry.getName(), groupEntry.getCurrentOwner());
                        options.monitor.fireFail(sMsg2);
                        options.monitor.fireMessage(sMsg2, "", 0);                                        		
                		continue;
                	}

                    // confirmAction is kept across VMs: once it is 3 or 5 the user is not asked
                    // again, so that answer covers every later existing group. 4 and 5 skip the
                    // VM, 0 aborts the restore, and any other value goes on to replace.
                    if (5 != options.confirmAction && 3 != options.confirmAction)
                    {
                        options.confirmAction = confirmReplaceVm(groupEntry.getName());
                    }
                    
                    if (4 == options.confirmAction || 5 == options.confirmAction)
                    {
                        options.monitor.fireComplete(resources.format("BS_GENERAL_MSG", options.skipMsgKey, groupEntry.getName()));
                        options.monitor.fireMessage(options.skipMsgKey, groupEntry.getName(), -1);
                        continue;
                    }
                    
                    if (0 == options.confirmAction)
                    {
                        throw new ObrException2(options.resources.getString("USER_INTERRUPTED"));
                    }
                    
                    // remove the cluster group first
                    options.monitor.fireComplete(resources.format("DESTROY_CLUSTER_GROUP", groupEntry.getName()));
                    options.monitor.fireMessage(resources.format("DESTROY_CLUSTER_GROUP", groupEntry.getName()), "", 0);
                                    
                    // The existing group is destroyed before the VM data is restored and the group
                    // is recreated further down.
                    clusterRestorer.destroyGroup(nDatabase, groupEntry);                  
                    groupEntry = null;                    
                }
                
                // Returns the path mappings that decide where each data record of this VM is
                // written; it is built from the two temp XML files.
                Collection onlineWriter = clusterRestorer.restoreItems(clusterGroupName, componentsFile.getAbsolutePath(), writersFile.getAbsolutePath(), clusterDataName);
                HashMap clusterRestoreFile = new HashMap();
                // Reading this VM's data files below moves vmFile on, so the group is made from
                // the record kept here.
                RestoreFile groupVmFile = vmFile;
                
                
                try
                {
                    // Reads up to the next VM record. Data records met on the way are restored
                    // through findRestoreFile, and supported resource records are gathered into
                    // clusterRestoreFile keyed by path. The returned record is the VM for the next
                    // pass.
                    vmFile = nextVmFileCollecting(node, onlineWriter, clusterRestoreFile);
                    // Polls every 500 ms until the queue is empty, so completion is not reported
                    // while writes are pending; an interrupt ends the wait early.
                    while (!options.interrupted && (options.queue.getPendingCount() > 0))
                    {
                        (new Sleeper()).sleep(500);
                    }
                    
                    sMsg = resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_COMPLETE"));
                    options.monitor.fireComplete(sMsg);
                    options.monitor.fireMessage(sMsg, "", 0);
                }
                finally 
                {
                    // Runs whether the data restore succeeds or throws, closing the restorer and
                    // removing both temp XML files.
                    clusterRestorer.close();                
                    FileUtil.delete(componentsFile);
                    FileUtil.delete(writersFile);                
                }
                
                // A VM that ObrEnv reports as registered gets no group; the loop goes on with the
                // record already read above.
                if (ObrEnv.isRegisteredVm(clusterDataName))
                    continue;
                
                // Step 2
                sMsg = resources.format("CREATE_CLUSTER_GROUP", systemName);
                options.monitor.fireComplete(sMsg);
                options.monitor.fireMessage(sMsg, "", 0);
                
                // A missing restored VM aborts the whole restore with VM_NOT_EXIST rather than
                // skipping this VM.
                HyperVBaseItem vmEntry = clusterRestorer.findItem(clusterDataName);
                if (vmEntry == null)
                    throw new HyperVException(resources.format("VM_NOT_EXIST", systemName));
                
                // addVm returns the new group handle; 0 is reported as a failure of this VM only
                // and the loop continues.
                long nGroup = clusterRestorer.addVm(nDatabase, vmEntry.getName(), systemName, options.monitor);
                if (nGroup != 0)
                {
                    // Step 3, set properties of ClusterGroup and add ClusterResource
                    ClusterGroup backupGroup = new ClusterGroup();
                    // The group's backed-up data comes from the VM record kept before reading on.
                    // Empty data leaves backupGroup unparsed, so no group properties or preferred
                    // owners are set and addResources creates nothing.
                    byte[] bytes = StringBytes.toBytes(groupVmFile.getData());
                    if (bytes.length > 0)
                    {
                        backupGroup.parse(bytes);
                        clusterRestorer.setGroupProperties(nGroup, backupGroup.getCommonProperties(), backupGroup.getPrivateProperties());
                        
                        // Preferred owners are copied in list order into a String array and passed
                        // along with their count.
                        ArrayList types = backupGroup.getPreferOwners();
                        int size = types.size();
                        
                        String[] resourceNames = new String[size];
                        
                        for (int i = 0; i < types.size(); i++)
                            resourceNames[i] = (String)types.get(i);
                        
                        clusterRestorer.addResourceNames(nDatabase, nGroup, resourceNames, size);
                    }
                    
                    // Creates each resource the parsed group lists and stores its handle on the
                    // list entry, so the type lookup below can find and reuse it.
                    addResources(nDatabase, nGroup, backupGroup);
                    
                    // add each backed-up resource to the group and apply its properties
                    Iterator iter = clusterRestoreFile.values().iterator();
                    // The order follows HashMap iteration, so the collected resources are added in
                    // no fixed order.
                    while (iter.hasNext())
                    {
                        RestoreFile resourceFile = (RestoreFile)iter.next();
                        ClusterResource resourceEntry = new ClusterResource(backupGroup.getClusterName());
                        // Each collected record's data is parsed as a resource under the group's
                        // cluster name.
                        resourceEntry.parse( StringBytes.toBytes(resourceFile.getData()) );
                        
                        String resName = resourceEntry.getName();
                        // -1 stands for no handle until one of the branches below assigns one.
                        long nResource = -1;
                        
                        String sMsg2 = resources.format("ADD_CLUSTER_RESOURCE", resName);
                        options.monitor.fireComplete(sMsg2);
                        options.monitor.fireMessage(sMsg2, "", 0);
                        
                       
                        ClusterResource clusterResourceEntry = null;
                        // The first resource in backupGroup whose type matches exactly is reused.
                        // Its list entry is then swapped for the parsed one carrying the same
                        // handle, so the state pass below uses the backed-up state and
                        // dependencies.
                        ClusterResource existingResourceEntry = findResourceByType(backupGroup, resourceEntry.getResourceType());
                        if (existingResourceEntry != null)
                        {
                        	// rename the existing resource to the backed-up name
                        	nResource = existingResourceEntry.getHandle();
                            clusterRestorer.setResourceName(nResource, resName);
                            clusterRestorer.setResourceProps(nResource, resourceEntry.getCommonProperties(), resourceEntry.getPrivateProperties());
                            
                            resourceEntry.setHandle(nResource);
                            replaceResource(backupGroup, existingResourceEntry, resourceEntry);
                        }
                        else if ("Physical Disk".equals(resourceEntry.getResourceType()))
                        {
                            // A handle of 0 or less reports CLUSTER_DISK_NOT_FOUND and skips only
                            // this resource; the group is still finished.
                            nResource = clusterRestorer.addDiskResource(nDatabase, nGroup, resourceEntry.getName(), resourceEntry.getCommonProperties(), resourceEntry.getPrivateProperties());
                            if (nResource <= 0)
                            {
                                options.monitor.fireFail(resources.format("CLUSTER_DISK_NOT_FOUND", resourceEntry.getName()));
                                continue;
                            }
                            existingResourceEntry = new ClusterResource(backupGroup.getClusterName());
                            // A fresh entry is handed to setResource with the new handle; its
                            // owner list is what the owner sync below treats as the created
                            // resource's owners.
                            clusterRestorer.setResource(nDatabase, nResource, existingResourceEntry); //disk properties are set through disk resource add
                            resourceEntry.setHandle(nResource);
                            
                            backupGroup.addResource(resourceEntry);
                        }
                        else
                        {
                            // Other types are created with their backed-up type; a handle of 0 or
                            // less is reported as failed and only this resource is skipped.
                            nResource = clusterRestorer.addResource(nDatabase, nGroup, resName, resourceEntry.getResourceType(), options.monitor);
                            if (nResource <= 0)
                            {
                                options.monitor.fireFail(resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg2, resources.getString("BS_FAILED")));
                                continue;
                            }

                            existingResourceEntry = new ClusterResource(backupGroup.getClusterName());
                            clusterRestorer.setResource(nDatabase, nResource, existingResourceEntry);
                            clusterRestorer.setResourceProps(nResource, resourceEntry.getCommonProperties(), resourceEntry.getPrivateProperties());

                            resourceEntry.setHandle(nResource);
                            backupGroup.addResource(resourceEntry);
                        }
                        
                        // remove duplicate owners                                  
                        ArrayList backupResourceOwners = resourceEntry.getOwners();
                        ArrayList createdResourceOwners = existingResourceEntry.getOwners();
                        
                        // Each owner on the created resource is paired with at most one
                        // case-insensitive match among the backup owners, and both are dropped.
                        // For example, created [NodeA, NodeB] and backup [nodeb, NodeC] leave
                        // [NodeA] and [NodeC].
                        Iterator createdIter = createdResourceOwners.iterator();
                        while (createdIter.hasNext())
                        {
                            String owner = (String)createdIter.next();
                            Iterator backupIter = backupResourceOwners.iterator();
                            while (backupIter.hasNext())
                            {
                                String backupOwner = (String)backupIter.next();
                                if (backupOwner.equalsIgnoreCase(owner))
                                {
                                    createdIter.remove();
                                    backupIter.remove();
                                    break;
                                }
                            }
                        }
                        
                        // maintains owners info
                        for (int i = 0; i < createdResourceOwners.size(); i++)
                        {
                            // Owners only on the created resource are removed, such as NodeA in
                            // the example above.
                            String owner = (String)createdResourceOwners.get(i);
                            clusterRestorer.removeOwner(nDatabase, nResource, owner);
                        }
                        for (int i = 0; i < backupResourceOwners.size(); i++)
                        {
                            // Owners only in the backup are added, such as NodeC, so the final
                            // owner set equals the backed-up one while common owners are left in
                            // place.
                            String owner = (String)backupResourceOwners.get(i);
                            clusterRestorer.addOwner(nDatabase, nResource, owner);
                        }
                    }
                    
                    // change resource state
                    ArrayList arResources = backupGroup.getResources();
                    // Covers every entry in backupGroup, whether created by addResources, replaced
                    // or appended above. An entry without a positive handle gets no state or
                    // dependencies but is still passed to finishResource.
                    for (int i = 0; i < arResources.size(); i++)
                    {
                        ClusterResource res = (ClusterResource)arResources.get(i);
                        long reshandle = res.getHandle();
                        
                        if (reshandle > 0)
                        {
                            boolean isOnline = false;
                            
                            // Only Online and OnlinePending backup states lead to setOnline and
                            // the later bringOnline; any other state leaves the resource as
                            // created.
                            if ("Online".equals(res.getState()) || "OnlinePending".equals(res.getState()))
                            {
                                clusterRestorer.setOnline(reshandle);
                                isOnline = true;
                            }
                                
                            ArrayList deps = res.getDependencies();
                            for (int j = 0; j < deps.size(); j++)
                            {
                                String dep = (String)deps.get(j);
                                // Dependencies are added by the names stored in the backup.
                                clusterRestorer.addDependency(nDatabase, reshandle, dep);
                            }
                            
                            if (isOnline)
                            {
                                // set resource online after setting dependencies
                                clusterRestorer.bringOnline(reshandle);
                            }
                        }

                        clusterRestorer.finishResource(reshandle, options.monitor);
                    }
                            
                    // The group is finished only after all of its resources have been processed,
                    // then the VM is reported complete.
                    clusterRestorer.finishGroup(nGroup, options.monitor);
                    String sMsg3 = resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_COMPLETE"));
                    options.monitor.fireComplete(sMsg3);
                    options.monitor.fireMessage(sMsg3, "", 0);                                        
                }
                else
                {
                    String sMsg2 = resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_FAILED"));
                    options.monitor.fireFail(sMsg2);
                    options.monitor.fireMessage(sMsg2, "", 0);
                }
            }
                        
            // Reached when the stream ends or the job is interrupted; an exception thrown inside
            // the loop skips this close.
            clusterRestorer.closeDatabase(nDatabase);
        }
        else
        {
            // On a host that is not a cluster node, existing items in the store location are
            // listed once before the loop and matched by id; no cluster group is destroyed or
            // created in this branch.
            ArrayList groups = clusterRestorer.listItems(clusterRestorer.getStore().getLocation());
            
            RestoreFile vmFile = null;
            vmFile = nextVmFile(node, null);

            while (!options.interrupted && vmFile != null)
            {            
                String clusterDataName = FileUtil.getName(vmFile.getPath());
                if (restoredKeys.containsKey(clusterDataName))
                {
                    vmFile = nextVmFile(node, null);
                    continue;
                }
                
                restoredKeys.put(clusterDataName, "");
                                
                String vmName = vmFile.getName();
                String systemName = "".equals(vmFile.getDisplayName()) ? vmName : vmFile.getDisplayName();
                
                String sMsg = resources.format("BS_GENERAL_MSG", resources.getString("RS_RESTORE_VM"), "\"" +  systemName + "\"");
                options.monitor.fireComplete(sMsg);
                options.monitor.fireMessage(sMsg, "", 0);
                
                restoreConfigFiles(vmFile);
                              
                // findVmByName compares each item's id exactly with the backed-up VM name.
                HyperVBaseItem clusterEntry = findVmByName(groups, clusterDataName);
                if (clusterEntry != null)
                { 
                    // The same confirmation rules as the cluster branch apply, sharing the same
                    // remembered confirmAction.
                    if (5 != options.confirmAction && 3 != options.confirmAction)
                    {
                        options.confirmAction = confirmReplaceVm(clusterEntry.getName());
                    }
                    
                    if (4 == options.confirmAction || 5 == options.confirmAction)
                    {
                        options.monitor.fireComplete(resources.format("BS_GENERAL_MSG", options.skipMsgKey, clusterEntry.getName()));
                        options.monitor.fireMessage(options.skipMsgKey, clusterEntry.getName(), -1);
                        continue;
                    }
                    
                    if (0 == options.confirmAction)
                    {
                        throw new ObrException2(options.resources.getString("USER_INTERRUPTED"));
                    }
                    
                    // Only a message is fired here; the VM then goes through restoreItems like a
                    // new one.
                    String sMsg2 = resources.format("VM_REMOVE_FROM_INVENTORY", "\"" +  clusterEntry.getName() + "\"");
                    options.monitor.fireComplete(sMsg2);
                    options.monitor.fireMessage(sMsg2, "", 0);
                }
                
                Collection onlineWriter = clusterRestorer.restoreItems(clusterGroupName, componentsFile.getAbsolutePath(), writersFile.getAbsolutePath(), clusterDataName);
                try
                {
                    // Resource records met here go into a throwaway map, since this branch builds
                    // no group.
                    vmFile = nextVmFile(node, onlineWriter);
                    while (!options.interrupted && (options.queue.getPendingCount() > 0))
                    {
                        (new Sleeper()).sleep(500);
                    }
                    
                    sMsg = resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_COMPLETE"));
                    options.monitor.fireComplete(sMsg);
                    options.monitor.fireMessage(sMsg, "", 0);
                }
                finally 
                {
                    clusterRestorer.close();                
                    FileUtil.delete(componentsFile);
                    FileUtil.delete(writersFile);                
                }
            }
        }
    }
    
    @SneakyThrows
    private void restoreConfigFiles(RestoreFile vmFile)
    {
        String componentsXmlFile = clusterRestorer.buildPath(vmFile.getPath(), "components.xml");
        String writersXmlFile = clusterRestorer.buildPath(vmFile.getPath(), "writers.xml");

        String vmName = vmFile.getName();
        String systemName = "".equals(vmFile.getDisplayName()) ? vmName : vmFile.getDisplayName();
        

        String sMsg = resources.getString("RS_GET_CONFIG_XML") + " [" + systemName + "]";
        options.monitor.fireComplete(sMsg);
        options.monitor.fireMessage(sMsg, "", 0);
        
        RestoreFile componentFile = fetchFileTreeInfo(componentsXmlFile);
        // A null record, a null item list or an empty one all count as not found; for example, a
        // VM folder without components.xml leads to clusterGroupName/components.xml, and a miss
        // there too throws.
        if (componentFile == null || componentFile.getItems() == null || componentFile.getItems().size() == 0)
        {
            componentFile = fetchFileTreeInfo(clusterRestorer.buildPath(clusterGroupName, "components.xml"));
            if (componentFile == null || componentFile.getItems() == null || componentFile.getItems().size() == 0)
                throw new Exception(resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_FAILED")));
        }
            
        
        FileRestorer componentRestorer = createRestorer(componentFile, componentsFile, "", null, null);
        componentRestorer.restore();
        
        // The temp path shares restoredKeys with VM names, so a VM record whose name equals it
        // would be taken as done.
        restoredKeys.put(componentsFile.getAbsolutePath(), "");
            
        RestoreFile writerFile = fetchFileTreeInfo(writersXmlFile);
        if (writerFile == null || writerFile.getItems() == null || writerFile.getItems().size() == 0)
        {
            writerFile = fetchFileTreeInfo(clusterRestorer.buildPath(clusterGroupName, "writers.xml"));
            if (writerFile == null || writerFile.getItems() == null || writerFile.getItems().size() == 0)
                throw new Exception(resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_FAILED")));
        }
        
        FileRestorer writerRestorer = createRestorer(writerFile, writersFile, "", null, null);
        writerRestorer.restore();
        
        // Waits until the queue drains so both files are fully written before restoreItems reads
        // them.
        while (!options.interrupted && (options.queue.getPendingCount() > 0))
        {
            (new Sleeper()).sleep(500);
        }
        
        String sMsg2 = resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", sMsg, resources.getString("BS_COMPLETE"));
        options.monitor.fireComplete(sMsg2);
        options.monitor.fireMessage(sMsg2, "", 0);
        
        restoredKeys.put(writersFile.getAbsolutePath(), "");
    }
    
    /**
     * Same reader as nextVmFileCollecting, but collected resource records go into a map nobody
     * keeps.
     */
    private RestoreFile nextVmFile(RestoreNode node, Collection onlineWriter)
        throws ObrException2, InterruptedException
    {
        return nextVmFileCollecting(node, onlineWriter, new HashMap());
    }
    
    /**
     * Loops until the node is both drained and stopped; a null from next means nothing is ready
     * yet, so it sleeps 500 ms and polls again. Returns null only when the stream ends.
     */
    private RestoreFile nextVmFileCollecting(RestoreNode node, Collection onlineWriter, HashMap fileList)
        throws ObrException2, InterruptedException
    {
        while (!node.isDrained() || !node.isStopped())
        {
            RestoreFile vmFile = node.next();
            if (vmFile == null)
            {
                (new Sleeper()).sleep(500);
            }
            else
            {
                if ("SERVER_TYPE".equals(vmFile.getType()) 
                     || "CLUSTER_TYPE".equals(vmFile.getType()) )
                {
                    clusterGroupName = vmFile.getPath();
                    continue;
                }
                else if ( MsClusterManager.isSupportedResourceType(vmFile.getType()) )
                {
                    // The first record for a path is kept and later ones with the same path are
                    // ignored.
                    if (!fileList.containsKey(vmFile.getPath()))
                        fileList.put(vmFile.getPath(), vmFile);
                                        
                    continue;
                }
                else if ("VM_TYPE".equals(vmFile.getType()))
                {        
                    return vmFile;
                }
                else if (onlineWriter != null)
                {
                    if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile dSet=" + vmFile.getPath());
                    RestorePathMapping restoreFile = findRestoreFile(onlineWriter, vmFile);

                    if (restoreFile != null)
                    {
                        String writerPath = restoreFile.getRestorePath();
                        if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile return=" + writerPath);
                        // Writes the record to the mapped restore path, passing the mapping's
                        // server path to the restorer.
                        FileRestorer restorer =  createRestorer(vmFile, new File(writerPath), restoreFile.getServerPath(), null, null);
                        restorer.restore();
                    }
                }
            }
        }

        return null;
    }
    
    /**
     * Looks the path up in the current backup set of this server and session.
     */
    protected RestoreFile fetchFileTreeInfo(String path)
        throws IOException, InterruptedException, ParserConfigurationException, SAXException
    {
        return RestoreListCmd.getFileTreeInfo(options.session, options.server, options.server.getBackupSetId(), path, "F");
    }
    
    /**
     * Returns the first resource whose type matches case-sensitively, or null when none does.
     */
    private ClusterResource findResourceByType(ClusterGroup groupEntry, String type)
    {
        ArrayList resources = groupEntry.getResources();
        for (int i = 0; i < resources.size(); i++)
        {
            ClusterResource res = (ClusterResource)resources.get(i);
            if (res.getResourceType().equals(type))
                return res;
        }
        
        return null;
    }

    /**
     * Every element equal to oldRes is replaced by newRes at the same index; removing and
     * inserting at i keeps the size, so the loop index stays valid.
     */
    private void replaceResource(ClusterGroup dstGroupEntry, ClusterResource oldRes, ClusterResource newRes)
    {
        ArrayList resources = dstGroupEntry.getResources();
        for (int i = 0; i < resources.size(); i++)
        {
            ClusterResource res = (ClusterResource)resources.get(i);
            
            if (res.equals(oldRes))
            {
                resources.remove(i);
                resources.add(i, newRes);
            }
        }
    }
    
    /**
     * Registers the group through setGroup, then creates each listed resource by name with an
     * empty type and stores the handle on its entry. Handles are not checked here; the state pass
     * in restoreFiles skips entries whose handle is not positive.
     */
    private void addResources(long nDatabase, long nGroup, ClusterGroup groupEntry)
    {
        clusterRestorer.setGroup(nGroup, groupEntry);
        
        ArrayList types = groupEntry.getResources();
        
        for (int i = 0; i < types.size(); i++)
        {
            ClusterResource resource = (ClusterResource)types.get(i);
            String resName = resource.getName();
            long nResource = clusterRestorer.addResource(nDatabase, nGroup, resName, "", options.monitor);
            resource.setHandle(nResource);
            
            clusterRestorer.setResource(nDatabase, nResource, resource);        
        }
    }
    
    /**
     * Returns the raw answer, which restoreFiles stores in options.confirmAction and tests against
     * 0, 3, 4 and 5.
     */
    private int confirmReplaceVm(String vmName)
    {
        int answer = options.confirm(
                        2, 
                        options.resources.getString("VMWARE_CONFIRM_REPLACE_VM_TITLE"), 
                        "", 
                        options.resources.format("VMWARE_CONFIRM_VM_EXIST", vmName), 
                        options.resources.getString("VMWARE_REPLACE_VM"));

        return answer;
    }
    
    /**
     * A null collection gives null; otherwise returns the first item whose id equals the name
     * exactly.
     */
    private HyperVBaseItem findVmByName(Collection nodes, String name)
    {
        if (nodes == null)
            return null;
        
        Iterator it = nodes.iterator();
        
        while (it.hasNext())
        {
            HyperVBaseItem node = (HyperVBaseItem)it.next();
            if (node.getId().equals(name))
                return node;
        }
        
        return null;
    }
       
    /**
     * Each mapping is cloned before its paths are rewritten, and the first mapping that matches is
     * returned; null means the record has nowhere to go.
     */
    public RestorePathMapping findRestoreFile(Collection onlineWriter, RestoreFile vmFile)
    {
    	String sFilePath = vmFile.getFilePath();
        Iterator iterator = onlineWriter.iterator();
        while (iterator.hasNext())
        {
            RestorePathMapping restoreFile = ((RestorePathMapping) iterator.next()).clone();
            
            String sServerPath = restoreFile.getServerPath();
            String sRestoreFilePath = restoreFile.getRestorePath();
            String sDownloadFileSetName = FileUtil.getName(vmFile.getPath());
            String sName = FileUtil.getName(restoreFile.getServerPath());
            
            if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile sServerPath=" + sServerPath + ", sRestoreFilePath=" + sRestoreFilePath + ", sDownloadFileSetName =" + sDownloadFileSetName + ", sName=" + sName);
            
            // A server-path name starting with "*" is a pattern. For example, server path
            // "D:\VMs\*.vhdx" with a record named "disk1.vhdx" becomes "D:\VMs\disk1.vhdx" in both
            // paths. The text from the first dot, ".vhdx", must end the record's path, or this
            // mapping is skipped.
            if (sName.startsWith("*"))
            {
                sServerPath = sServerPath.replace(sName, sDownloadFileSetName);
                sRestoreFilePath = sRestoreFilePath.replace(sName, sDownloadFileSetName);
                if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile sServerPath=" + sServerPath + ", sRestoreFilePath=" + sRestoreFilePath);
                
                int iPos = sName.indexOf(".");
                if (iPos > -1){
                    String sExtension = sName.substring(iPos);
                    if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile sExtension=" + sExtension);
                    if (!vmFile.getPath().endsWith(sExtension))
                    {
                        continue;
                    }
                }
                
                restoreFile.setServerPath(sServerPath);
                restoreFile.setRestorePath(sRestoreFilePath);
            }
            
            // A record with an empty file path is matched by comparing its path with the server
            // path; otherwise its file path is compared with the restore path. Both comparisons
            // ignore case.
            if ("".equals(sFilePath))
            {
                if (vmFile.getPath().equalsIgnoreCase(restoreFile.getServerPath()))
                {
                    return restoreFile;
                }
            }
            else
            {
                if (ObrEnv.debug) System.out.println("[RestoreMSVMCmd] getRestoreFile sFilePath=" + sFilePath);
                if (sFilePath.equalsIgnoreCase(restoreFile.getRestorePath()))
                {
                    return restoreFile;
                }
            }
        }
        
        return null;
    }
}
