/*
 * Tree node over a virtual-machine inventory whose children are listed lazily from the wrapped
 * userObject: containers give items, connections give VMs, named nodes give children and VMs give
 * disks. loadFiles fetches that listing once, adds a synthetic item for each path filter not
 * already covered by a listed item, and sorts the result by name. populateChildren then wraps each
 * item through createNode, which hands each collection child only the filters lying strictly below
 * its own path. getFileCount and loadChildren both trigger the load.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

public class ExplorerNode extends ExplorerTreeNode
{
    protected ArrayList items = null;
    /**
     * Paths that must appear under this node even when the listing lacks them; createNode fills
     * this list for each child.
     */
    protected ArrayList pathFilters = null;
    protected long lastUpdated    = 0L;
    protected boolean dirty       = false;

    /**
     * <p/>
     * Creates an empty node.
     * </p>
     */
    public ExplorerNode()
    {
        super();
    }

    /**
     * <p/>
     * Creates a node with the given path filters.
     * </p>
     */
    public ExplorerNode(Object userObject, BackupSetInfo fileSystem, Icon icon, String label, boolean expandable, boolean selectable, boolean loadable, boolean marked, ArrayList pathFilters)
    {
        super(userObject, fileSystem, icon, label, expandable, selectable, loadable, marked);
        this.pathFilters = pathFilters;
    }

    /**
     * Returns the path for named nodes and leaves, the id for VMs, and the empty string for
     * anything else, null included.
     */
    public static String getNameOf(Object item)
    {
        if(item instanceof NamedNode)
            return ((NamedNode) item).getPath();
        else
        if(item instanceof AbstractVm)
            return ((AbstractVm) item).getId();
        else
        if(item instanceof LeafObject)
            return ((LeafObject) item).getPath();
        else
            return "";
    }

    @Override
    public String getFilePath()
    {
        return getNameOf(userObject);
    }

    @Override
    protected void populateChildren()
    {
        loadFiles();
        if(items!=null)
            for(int i=0; i<items.size(); i++)
                add(createNode(items.get(i), true));
    }

    @Override
    public int getFileCount()
    {
        loadFiles();
        return (items==null) ? 0 : items.size();
    }

    protected void sortItems(ArrayList v)
    {
        Collections.sort(v, new NodeNameComparator(this));
    }

    /**
     * Plain prefix test against every listed item's name, so an item named dc/vm1 covers
     * dc/vm1/disk. Items with an empty name are skipped.
     */
    protected boolean isPathInItemList(String sPath)
    {
        if(sPath==null)
            throw new NullPointerException("[JVMwareTreeExplorer][isPathInItemList] sPath is NULL");

        if(items!=null)
            for(int i=0; i<items.size(); i++)
            {
                String sName = getNameOf(items.get(i));
                if(sName!=null && !"".equals(sName))
                    if(sPath.startsWith(sName))
                        return true;
            }

        return false;
    }

    /**
     * Builds a placeholder item for the next path segment of f below this node, or returns null
     * when f does not lie under this node's path. Example: path dc/folder and f dc/folder/vm1/disk
     * give separator /, segments [dc, folder, vm1, disk] and [dc, folder], so the result is named
     * vm1 with path dc/folder/vm1.
     */
    protected Object createNodeForPath(String f)
    {
        if(f==null || f.length()==0)
            return null;

        String p = getFilePath();
        if(!f.startsWith(p))
            return null;

        int slash = '/';
        int bslash = '\\';
        String s = "";
        // With an empty own path, the separator is taken from f, and a forward slash is checked
        // first.
        if(p.length()==0)
        {
            if(f.indexOf(slash)!=-1)
                s = String.valueOf((char)slash);
            else
            if(f.indexOf(bslash)!=-1)
                s = String.valueOf((char)bslash);
        }
        else
        {
            // The character right after the prefix must be a separator, so dc/folderX is not
            // treated as lying under dc/folder.
            char c = f.charAt(p.length());
            if(c!=slash && c!=bslash)
                return null;
            s = String.valueOf(c);
        }

        String v[]  = StringUtil.split(f, s);
        String pv[] = StringUtil.split(p, s);
        String name = "";
        String path = "";

        // Container and connection nodes take the first segment of f as the new child's name and
        // path.
        if(userObject instanceof ContainerItem)
        {
            name = v[0];
            return new VmwareGeneralFolderNode(name, name);
        }
        else
        if(userObject instanceof VmwareConnection)
        {
            name = v[0];
            return new VmwareSimpleNode(name, name, (VmwareConnection)userObject);
        }
        else
        if(userObject instanceof AbstractVm)
        {
            if(v.length>pv.length)
            {
                name = v[pv.length];
                path = p + s + name;
                return new SimpleLeaf(name, path);
            }
        }
        else
        if(userObject instanceof NamedNode)
        {
            if(v.length>pv.length)
            {
                name = v[pv.length];
                path = p + s + name;
                return new VmwareGeneralFolderNode(name, path);
            }
        }

        return null;
    }

    /**
     * Once childrenLoaded is set, the cached items are reused. It is set only when items ends
     * non-null, so a failed or empty listing with no filter items is fetched again on the next
     * call.
     */
    @Override
    protected synchronized void loadFiles()
    {
        if(childrenLoaded)
            return;

        if(userObject==null)
        {
            items = null;
            return;
        }

        items = null;
        try
        {
            Collection c = null;

            if(userObject instanceof ContainerItem)
                c = ((ContainerItem)userObject).getItems();
            else
            if(userObject instanceof VmwareConnection)
                c = ((VmwareConnection)userObject).getVms();
            else
            if(userObject instanceof NamedNode)
                c = ((NamedNode)userObject).getChildren();
            else
            if(userObject instanceof AbstractVm)
                c = ((AbstractVm)userObject).getDisks();
            else
                return;

            // Copied so that the filter items added below and the sort leave the source collection
            // untouched.
            if(c!=null)
                items = new ArrayList(c);
        }
        catch(Exception ex)
        {
            return;
        }

        if(pathFilters!=null && pathFilters.size()>0)
        {
            String f;
            Object item;
            for(String path : (ArrayList<String>)pathFilters)
            {
                f = path;
                if(!isPathInItemList(f))
                {
                    item = createNodeForPath(f);
                    if(item!=null)
                    {
                        if(items==null)
                            items = new ArrayList();
                        items.add(item);
                    }
                }
            }
        }

        if(items==null)
            return;

        sortItems(items);
        childrenLoaded = true;
    }

    /**
     * Returns -1 for a null holder, a negative pos or a non-positive cnt. Otherwise it adds up to
     * cnt children starting at pos and returns getFileCount, the total item count, not the number
     * added. With four items, pos 2 and cnt 3 add children 2 and 3 and return 4.
     */
    @Override
    public int loadChildren(Collection holder, int pos, int cnt)
    {
        if(holder == null || pos < 0 || cnt <= 0)
        {
            return -1;
        }

        int cLoaded = 0;
        int nodeCount = 0;

        loadChildNodes();

        nodeCount = getChildCount();
        if(pos < nodeCount)
        {
            int i = pos;
            for(; i < nodeCount && cLoaded < cnt; i++, cLoaded++)
            {
                holder.add(getChildAt(i));
            }
        }

        return getFileCount();
    }

    /**
     * VM items start as expandable collections, are selectable only with a non-empty id, and show
     * the powered-on icon when their connection reports them running; a VmException keeps the
     * plain VM icon. Items of unknown type become an empty node.
     */
    @Override
    protected ExplorerTreeNode createNode(Object item, boolean hasChildren)
    {
        boolean isCollection   = true;
        boolean selectable     = true;
        boolean valid          = true;
        String  displayName    = "";
        Icon    icon           = VmwareRootNode.iconVm;
        ArrayList filters      = new ArrayList();

        if(item instanceof NamedNode)
        {
            NamedNode nn = (NamedNode)item;

            isCollection = nn.isFolder();
            displayName = nn.getDisplayName();
            icon = VmwareRootNode.getIconForType(displayName, nn.getTypeName());
        }
        else
        if(item instanceof AbstractVm)
        {
            AbstractVm vm = (AbstractVm)item;
            isCollection = true;
            displayName = vm.getDisplayName();
            if(displayName==null || "".equals(displayName))
                displayName = vm.getPath();

            icon = VmwareRootNode.iconVm;
            try
            {
                VmwareConnection fs = vm.getFileSystem();
                if(fs!=null)
                    if(fs.isPoweredOn(vm))
                        icon = VmwareRootNode.iconVmOn;
            }
            catch(VmException ex) {}

            String id = vm.getId();
            selectable = (id!=null && !"".equals(id));
            valid = vm.isValid();
        }
        else
        if(item instanceof LeafObject)
        {
            isCollection = false;
            displayName = ((LeafObject)item).getName();
            icon = VmwareRootNode.iconVmdkFile;
        }
        else
            return new ExplorerNode();

        // ***********************************************************************************
        // process path filters here
        // ***********************************************************************************
        if(isCollection && pathFilters!=null && pathFilters.size()>0)
        {
            // Only filters strictly below the child's own name pass down. For child dc/vm1, the
            // filters dc/vm1 and dc/vm1/disk give the child just dc/vm1/disk.
            String p = getNameOf(item);
            if(p!=null && !"".equals(p))
            {
                for(String f : (ArrayList<String>)pathFilters)
                    if(f!=null && !"".equals(f))
                        if(!f.equals(p))
                            if(f.startsWith(p))
                                filters.add(f);
            }
        }

        // The loadable flag comes from this node's visibility, and the marked flag from the VM's
        // isValid result.
        return new ExplorerNode(item, fileSystem, icon, displayName, isCollection, selectable, this.isVisible(), valid, filters);
    }
}
