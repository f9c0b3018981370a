/*
 * Maps a VM file's alias path to a restore path, swapping folder names for the escaped extra info
 * recorded for them. Non-folder files fill a cache keyed by their last path component and later
 * folder calls read it, so the order of calls decides which names are replaced.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VmPathResolver
{

    private Map cache;

    public VmPathResolver(RestoreVMwareCmd owner)
    {
        this.owner = owner;

        cache = new HashMap();
    }

    /**
     * Escapes % first so the % in %2f and %5c is not escaped again: a/b%c becomes a%2fb%25c. Null
     * or empty input gives null.
     */
    private String escape(String inStr)
    {
        if (inStr == null || inStr.length() == 0)
        {
            return null;
        }

        inStr = StringUtil.replace(inStr, "%", "%25");
        inStr = StringUtil.replace(inStr, "/", "%2f");
        inStr = StringUtil.replace(inStr, "\\", "%5c");

        return inStr;
    }

    protected String resolveVmPath(RestoreFile vmFileWs)
    {
        String dsPath = vmFileWs.getAlias();
        String folderName = FileUtil.getName(dsPath);
        if (folderName == null || "".equals(folderName))
        {
            return null;
        }

        if (vmFileWs.isFolder())
        {
            // For alias VMs/vm01/Disks with vm01 cached as My%2fVM, the parts give VMs/My%2fVM/,
            // the VMs prefix is dropped and Disks appended, giving My%2fVM/Disks with '/'
            // separators; missing or empty cache values keep the raw name.
            String[] tempPaths = FileUtil.split(FileUtil.getParentPath(dsPath), FileUtil.getSeparator(dsPath));
            if (tempPaths != null)
            {
                String sourceFolderPath = "";

                for (String folderPath : tempPaths)
                {
                    String tempPath = (String) cache.get(folderPath);
                    if (tempPath == null || "".equals(tempPath))
                    {
                        tempPath = folderPath;
                    }
                    sourceFolderPath += (tempPath + File.separator);
                }

                if (sourceFolderPath.startsWith("VMs" + File.separator))
                {
                    sourceFolderPath = StringUtil.removePrefix(sourceFolderPath,
                                                    "VMs" + File.separator);
                }

                sourceFolderPath += folderName;
                return sourceFolderPath;
            }
        }
        else
        {
            cache.put(folderName, escape(vmFileWs.getExtraInfo()));
        }

        return null;
    }

    private final RestoreVMwareCmd owner;
}
