/*
 * Tree node for a local file or a synthetic path. It carries extra child paths taken from the
 * backup set's hidden kernel objects and symbolic links. Each node keeps only the extra paths
 * under its own path and hands them to the children it creates. loadFiles can then add PathFile
 * entries for paths the disk listing lacks. Symbolic links and PathFiles are not listed from disk,
 * so their children come only from these extra paths. The static shellFolderMode flag makes
 * isFileSystemEntry consult FileSystemView.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.Icon;

public class FileTreeNode
	extends ExplorerTreeNode
{
	// different implementation for getting the file list of "My Computer"
	public static boolean shellFolderMode = false;

	/**
	 * Null means no extra paths; for File nodes it holds only strings lying under this node's
	 * path.
	 */
	protected ArrayList childPaths = null;

	public FileTreeNode()
	{
	}

	public FileTreeNode(Object userObj,
						ArrayList childPaths)
	{
		super(userObj);
		setChildPaths(childPaths);
	}

	public FileTreeNode(File file,
						BackupSetInfo bkpSet,
						boolean expand,
						boolean visible,
						ArrayList childPaths)
	{
		super(file, bkpSet, expand, visible);
		this.selectable = isFileSystemEntry(file);
		setChildPaths(childPaths);
	}

	public FileTreeNode(Object userObj,
						BackupSetInfo bkpSet,
						Icon icon,
						String label,
						boolean expandable,
						boolean selectable,
						boolean loadable,
						boolean marked)
	{
		super(userObj, bkpSet, icon, label, expandable, selectable, loadable, marked);

		ArrayList childPaths = null;

		if (bkpSet != null)
		{
			// The hidden object list is copied before the links are appended, so the set's own
			// list is not extended.
			childPaths = new ArrayList(bkpSet.getHiddenKernelObjects());
			childPaths.addAll(bkpSet.getSymbolicLinks());
		}
		setChildPaths(childPaths);
	}

	public FileTreeNode(Object userObj,
						BackupSetInfo bkpSet,
						Icon icon,
						String label,
						boolean expandable,
						boolean selectable,
						boolean loadable,
						boolean marked,
						ArrayList childPaths)
	{
		super(userObj, bkpSet, icon, label, expandable, selectable, loadable, marked);
		setChildPaths(childPaths);
	}

	protected void setChildPaths(ArrayList childPaths)
	{
		this.childPaths = filterChildPaths(childPaths);

		Object obj = getUserObject();
		// A node whose file is a symbolic link is never loadable, whatever the constructor was
		// given, because this runs after the superclass constructor.
		if (obj != null && obj instanceof File && FileIconProvider.isSymbolicLink( (File) obj))
		{
			loadable = false;
		}
	}

	protected ArrayList filterChildPaths(ArrayList childPaths)
	{
		if (childPaths == null)
		{
			return null;
		}

		// A node without a File keeps the whole list unfiltered, so its children can still filter
		// it by their own paths.
		if (userObject instanceof File == false)
		{
			return childPaths;
		}

		ArrayList list = new ArrayList();

		String path = ( (File) userObject).getPath();

		for (int i = 0; i < childPaths.size(); i++)
		{
			Object obj = childPaths.get(i);
			if (obj instanceof String)
			{
				String childPath = (String) obj;
				if (TreeBrowserPanel.isPathPrefix(path, childPath))
				{
					list.add(childPath);
				}
			}
		}
		return list;
	}

	@Override
	synchronized protected void loadFiles()
	{
		// Loading runs once per node, and the method is synchronized so that concurrent expansions
		// do not load twice.
		if (childrenLoaded)
		{
			return;
		}

		//if file is PathFile or symbolic link and type is folder, only load child from hidden kernel objects or symbolic links.
		if (!(userObject instanceof PathFile) && !(userObject instanceof File &&
				FileIconProvider.isSymbolicLink( (File) userObject)))
		{
			super.loadFiles();
		}

		if (childPaths != null)
		{
			ArrayList list = new ArrayList();

			// files can be null here when the disk listing was skipped for a PathFile or symbolic
			// link.
			int len = (files != null) ? files.length : 0;

			for (int i = 0; i < len; i++)
			{
				list.add(files[i]);
			}

			for (int i = 0; i < childPaths.size(); i++)
			{
				Object obj = childPaths.get(i);
				if (obj instanceof String)
				{
					String childPath = (String) obj;
					if (FileTreeExplorer.containsPath(list, childPath) == false)
					{
						String path = ( (File) userObject).getPath();
						// Example: node "C:\a" and extra path "C:\a\b\c". The search starts at
						// index 5 and finds the separator at 6, so the child becomes directory
						// "C:\a\b". For the extra path "C:\a\b" nothing is found, and the entry is
						// a directory only if a later extra path lies under it.
						int index = childPath.indexOf(FileUtil.getSeparator(childPath), path.length() + 1);
						if (index >= 0)
						{
							childPath = childPath.substring(0, index);
						}
						boolean dir = (index >= 0);
						if (dir == false)
						{
							// Only the paths after position i are scanned, so an earlier path
							// lying under this one does not mark it as a directory.
							for (int k = (i + 1); k < childPaths.size(); k++)
							{
								String next = (String) childPaths.get(k);
								if (TreeBrowserPanel.isPathPrefix(childPath, next))
								{
									dir = true;
									break;
								}
							}
						}
						PathFile pathFile = new PathFile(childPath, dir);
						list.add(pathFile);
					}
				}
			}

			// The merged array is sorted only when an entry was added: case-insensitively on
			// Windows, and with the default ordering elsewhere.
			if (list.size() > len)
			{
				files = (File[]) list.toArray(new File[0]);
				if (AppConfig.isWindows)
				{
					TreeSorter.sortFilesIgnoreCase(files);
				}
				else
				{
					TreeSorter.sortFiles(files);
				}
			}
		}
		childrenLoaded = true;
	}

	@Override
	protected ExplorerTreeNode createNode(Object userObj,
										  boolean hasChildren)
	{
		// A non-File object gets a bare node with this node's extra paths. A PathFile keeps its
		// own icon and name, and a real File uses the default file node. Each child then filters
		// the extra paths by its own path.
		if (userObj instanceof File == false)
		{
			return new FileTreeNode(userObj, childPaths);
		}

		if (userObj instanceof PathFile)
		{
			PathFile pathFile = (PathFile) userObj;
			return new FileTreeNode( (File) userObj,
									 fileSystem,
									 pathFile.getIcon(),
									 pathFile.getName(),
									 hasChildren,
									 true,
									 isVisible(),
									 true,
									 childPaths);

		}

		return new FileTreeNode( (File) userObj,
								 fileSystem,
								 hasChildren,
								 isVisible(),
								 childPaths);
	}

	@Override
	protected void populateChildren()
	{
		if (getFileCount() <= 0)
		{
			return;
		}

		if (FileTreeExplorer.debug)
		{
			System.out.println("[info][JFileTreeExplorer.insertAllChlidren] " +
									   "chlidrenList.length: " + files.length);
		}

		for (int index = 0; index < files.length; index++)
		{
			if (FileTreeExplorer.debug)
			{
				System.out.println("[info][JFileTreeExplorer.insertAllChlidren] " + index +
										   ": " + files[index].getPath());
				System.out.println("[info][JFileTreeExplorer.insertAllChlidren] " +
										   "isDirectory(): " + files[index].isDirectory());
				System.out.println("[info][JFileTreeExplorer.insertAllChlidren] isFile(): " +
										   files[index].isFile());
			}

			// The loop stops at the first entry that is not a directory, so only the leading run
			// of directories becomes child nodes.
			if (files[index].isDirectory() == false)
			{
				break;
			}

			if (FileTreeExplorer.debug)
			{
				System.out.println(
						"[info][JFileTreeExplorer.insertAllChlidren] Insert to " +
								"Directory Tree Node.");
			}

			add(createNode(files[index], true));
		}
	}

	/**
	 * Return true if the entry is file system entry Some entry might be "System files", such as C:\Document and
	 * Settings. They are not flagged by File.isHidden(), so we need to use Javax.swing.filechooser.FileSystemView to
	 * know
	 */
	protected static boolean isFileSystemEntry(File entry)
	{
		// Outside shell folder mode every entry counts as a file system entry.
		if (shellFolderMode == false)
		{
			return true;
		}

		// System files and .lnk files count as file system entries
		if (FileIconProvider.isSystemFile(entry) || entry.getName().endsWith(".lnk"))
		{
			return true;
		}

		boolean isAvailable = true;
		try
		{
			// The check runs through reflection. Any failure switches shell folder mode off for
			// all nodes and counts this entry as a file system entry.
			Class cls = Class.forName("javax.swing.filechooser.FileSystemView");

			Method method = cls.getMethod("isFileSystem", new Class[] {File.class});

			Object obj = method.invoke(FileIconProvider.getFileSystemView(),
									   new Object[] {entry});

			isAvailable = ( (Boolean) obj).booleanValue();

		}
		catch (Exception ex)
		{
			shellFolderMode = false;
		}

		return isAvailable;
	}
}
