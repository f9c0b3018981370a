package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of the explorer tree nodes. A node holds its item as user object, loads its children the
 * first time it is expanded (loadChildNodes) and shows a placeholder child until then, so the tree
 * draws an expand handle. The default loading lists the folder a File user object names.
 */
public class ExplorerTreeNode extends DefaultMutableTreeNode
{
    /** Icon states of the selection box. */
    public static final int UNCHECKED = 0;
    public static final int CHECKED = 1;
    public static final int PARTIAL = 2;

    protected BackupSetInfo fileSystem = null;
    protected Icon icon = null;
    protected String label = "";
    protected boolean expandable = false;
    protected boolean selectable = true;
    protected boolean loadable = true;
    protected boolean marked = false;
    protected boolean visible = true;
    protected int iconState = UNCHECKED;

    /** Set once the children were loaded. */
    protected boolean childrenLoaded = false;

    /** The folder entries of a File user object, once loadFiles ran. */
    protected File[] files = null;

    public ExplorerTreeNode()
    {
        super();
    }

    public ExplorerTreeNode(Object userObject)
    {
        super(userObject);
    }

    public ExplorerTreeNode(Object userObject, BackupSetInfo fileSystem, boolean expandable, boolean visible)
    {
        super(userObject);
        this.fileSystem = fileSystem;
        this.expandable = expandable;
        this.visible = visible;
        this.label = userObject instanceof File ? getDisplayName((File) userObject) : String.valueOf(userObject);
        if (expandable)
            addPlaceholder();
    }

    public ExplorerTreeNode(Object userObject, BackupSetInfo fileSystem, Icon icon, String label, boolean expandable,
        boolean selectable, boolean loadable, boolean marked)
    {
        super(userObject);
        this.fileSystem = fileSystem;
        this.icon = icon;
        this.label = label;
        this.expandable = expandable;
        this.selectable = selectable;
        this.loadable = loadable;
        this.marked = marked;
        if (expandable && loadable)
            addPlaceholder();
    }

    private static String getDisplayName(File f)
    {
        return "".equals(f.getName()) ? f.getPath() : f.getName();
    }

    /**
     * Adds the one empty child that stands for the children not loaded yet.
     */
    public void addPlaceholder()
    {
        if (getChildCount() == 0)
            add(new DefaultMutableTreeNode(""));
    }

    /**
     * Loads the children once, replacing the placeholder; a node that is not loadable keeps the
     * children it was built with.
     */
    public synchronized void loadChildNodes()
    {
        if (childrenLoaded || !loadable)
            return;
        removeAllChildren();
        populateChildren();
        childrenLoaded = true;
    }

    /**
     * Adds one child per loaded entry.
     */
    protected void populateChildren()
    {
        if (getFileCount() <= 0)
            return;
        for (int i = 0; i < files.length; i++)
        {
            ExplorerTreeNode child = createNode(files[i], files[i].isDirectory());
            if (child != null)
                add(child);
        }
    }

    /**
     * Lists the folder a File user object names, folders first.
     */
    protected synchronized void loadFiles()
    {
        if (files != null)
            return;
        files = userObject instanceof File ? listFiles((File) userObject) : new File[0];
    }

    public int getFileCount()
    {
        loadFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Builds a child for an entry; the base class makes a plain node.
     */
    protected ExplorerTreeNode createNode(Object userObject, boolean hasChildren)
    {
        return new ExplorerTreeNode(userObject, fileSystem, hasChildren, true);
    }

    /**
     * Adds the children of one page to the collection and returns the total count; the base class
     * pages the loaded children.
     */
    public int loadChildren(Collection childNodes, int page, int pageSize)
    {
        loadChildNodes();
        int count = getChildCount();
        int start = page <= 0 || pageSize < 0 ? 0 : (page - 1) * pageSize;
        for (int i = start; i < count && (pageSize < 0 || i < start + pageSize); i++)
            childNodes.add(getChildAt(i));
        return count;
    }

    /**
     * The entries of a folder, folders first, then by name; an unreadable folder gives none.
     */
    public static File[] listFiles(File dir)
    {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null)
            return new File[0];
        Arrays.sort(list, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                File f1 = (File) a;
                File f2 = (File) b;
                if (f1.isDirectory() != f2.isDirectory())
                    return f1.isDirectory() ? -1 : 1;
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        return list;
    }

    protected String getFilePath()
    {
        return userObject instanceof File ? ((File) userObject).getPath() : String.valueOf(userObject);
    }

    /**
     * Checks that the node may be selected; throws with the reason when not.
     */
    protected void validateSelection() throws ExplorerException
    {
    }

    protected boolean isHiddenFile()
    {
        return userObject instanceof File && ((File) userObject).isHidden();
    }

    protected boolean isDirectory()
    {
        return userObject instanceof File ? ((File) userObject).isDirectory() : expandable;
    }

    protected void openFile()
    {
    }

    protected void previewFile()
    {
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public int getIconState()
    {
        return iconState;
    }

    public void setIconState(int iconState)
    {
        this.iconState = iconState;
    }

    public boolean isExpandable()
    {
        return expandable;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isAccessible()
    {
        return !isHiddenFile();
    }

    public boolean isMarked()
    {
        return marked;
    }

    public BackupSetInfo getFileSystem()
    {
        return fileSystem;
    }

    @Override
    public boolean isLeaf()
    {
        return !expandable;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
