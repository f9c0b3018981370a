/*
 * Finishes a virtual machine restore. It resolves and creates the VMX path for the item's parent
 * folder, reads the VM name and physical folder from the item's metadata, and unregisters every
 * listed VM file other than the restored folder. It then either adds the VMX to the hypervisor
 * inventory or, when inventory is not supported, logs a message asking for a manual re-register.
 * Errors are logged and kept in lastError, and a registration failure is also reported before
 * being rethrown to the outer handler.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Map;

public class PostRestoreVMTask
    implements RestoreTask, RestoreTaskConstants
{
    private final RestoreSession context;
    private RestoreFile item;
    private String path;
    private Throwable lastError;
    /**
     * Holds String paths, each compared with the VM's physical folder.
     */
    private ArrayList vmFiles;
    private VmwareConnection vmRegistry;

    public PostRestoreVMTask(RestoreSession session, RestoreFile restoreFile, ArrayList vmFiles, String path, VmwareConnection registry)
    {
        this.context = session;
        this.item = restoreFile;
        this.path = path;
        this.vmFiles = vmFiles;
        this.vmRegistry = registry;
    }
    
    @Override
    public boolean matches(BackupItem item) 
    {
        if (!(item instanceof RestoreFileTask) 
        && !(item instanceof PostRestoreTimeTask)
        && !(item instanceof DeltaMergeTask)
        && !(item instanceof StreamRestoreTask))
            return false;
        
        // The walk starts at the parent, so a task whose path equals this path does not match;
        // only items strictly below it do.
        String itemPath = ((RestoreTask)item).getPath();
        // Walks up from the item's parent. An item below this path matches, and a parent
        // outside it ends the search.
        for (String parent = FileUtil.getParentPath(itemPath); parent != null; parent = FileUtil.getParentPath(parent))
        {
            if (parent.equals(this.path))
                return true;
            
            if (parent.startsWith(this.path))
            {
                if (parent.length() < this.path.length())
                    return false;
                else
                    continue;
            }
            else
                return false;
            
        }
        return false;
    }
    
    @Override
    public void run()
    {
    	// A task built without an item does nothing.
    	if(item == null)
    		return;
        if(context.interrupted)
            return;
        
        try
        {
            String parentDir = item.getParentDir();
            String vmx = vmRegistry.resolveVmxPath(parentDir);

            Map map = AbstractVm.parseVmMeta(this.item.getPath());
            String vmFolderPhysical = (String)map.get("vmFolderPhysical");

            // Creates the resolved VMX path itself before anything is unregistered.
            FileUtil.mkdirs(vmx);
            
            // append the folder's base name if it is missing
            String dirName = FileUtil.getBaseName(parentDir);
            
            // With physical folder /store/ and parent folder vm1, this gives /store/vm1; a folder
            // that already ends in vm1 is left as it is.
            if (!vmFolderPhysical.endsWith(dirName))
                vmFolderPhysical += dirName;

            String vmName = (String)map.get("vmName");
            String uuid = (String)map.get("uuid");
            
            // Unregister every vm file other than the restored folder
			for (int i = 0; i < vmFiles.size(); i++)
			{
                String vmFile = (String)vmFiles.get(i);
                // Only entries exactly equal to the restored folder are kept; every other listed
                // file is logged, reported and unregistered.
                if (!vmFile.equals(vmFolderPhysical))
	            {
	                String title = context.res.getString("RS_DELETE_FILE");
	                String message = context.res.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", title, vmFile);
	                context.logger.info(message);
	                context.logger.report(title, vmFile, 0);

	                vmRegistry.unregisterVm(vmFile);
	            }
			}
           
            try
            {
                if (vmRegistry.getHypervisor().supportsInventory())
                {
                    String message = context.res.format("VM_ADD_TO_INVENTORY", vmName);
                    context.logger.info(message);
                    message = context.res.format("BS_GENERAL_MSG_WITH_SYMBOL", message);
                    context.logger.report(message, "", 0);
                    
                    vmRegistry.addToInventory(vmx);
                }
                else
                {
                	// add vmxPath in the message
                    String msg = context.res.format("VMWARE_MANUAL_REREGISTER", vmName, vmx);
                    context.logger.info(msg);
                    context.logger.report(msg, "", 0);
                }
            }
            catch (Exception e)
            {
            	String message = context.res.getString("VMWARE_REGISTER_VM_AGAINST_HYPERVISOR_FAILED");
            	context.logger.error(message);
            	context.logger.report(message, "", -1);
            	
            	// Rethrown so the outer catch also logs the path and records lastError.
            	throw e;
            }
        }
        catch(Throwable t)
        {
            String message = "[PostRestoreVMTask.run] Path=" + this.path + " Throwable= " + t.getMessage();
            context.logger.error(message);
            lastError = t;
        }
        finally
        {
        }
    }
    
    @Override
    public String getPath()
    {
        return this.path;
    }
    
    @Override
    public void onComplete()
    {

    }
}
