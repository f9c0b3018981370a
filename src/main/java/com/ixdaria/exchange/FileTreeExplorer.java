/*
 * Builds the local file tree for a backup set. On Windows the hidden root holds a computer node
 * filled with drive nodes, then the other desktop shell folders, then a synthetic "/" folder when
 * the set lists Unix-style paths. Elsewhere it holds the file system roots. In both cases, paths
 * from the set's hidden kernel objects and symbolic links that no real root covers are merged in
 * as PathFile roots, so they stay reachable even when absent on disk. containsPath and isDriveRoot
 * are shared with FileTreeNode, and findChildNode walks the tree to locate and select a path.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.ixdaria.obc.core.ObcSession;

/**
 * FileTreeExplorer provides a customized JFileTreeExplorer for the default file system. It uses
 * FileSystemView and FileIconProvider APIs to handle the common-dialog stuff for Windows.
 */
public class FileTreeExplorer extends TreeBrowserPanel
{
	/**
	 * Filled once from the native bridge on the first UNC lookup. While the bridge is unavailable
	 * it stays null and the lookup is retried on the next call.
	 */
	private static String sharedPathPrefix = null;

	/**
	 * Read once when the class loads. It turns on console tracing here and in FileTreeNode.
	 */
	public static final boolean debug = "true".equalsIgnoreCase(
			System.getProperty(
					"com.ixdaria.obc.ui.component.panel.explorer.JFileTreeExplorer.debug"));

	public FileTreeExplorer()
	{
		try
		{
			// A failure while configuring the tree is printed and the panel is still constructed.
			configureTree();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void configureTree()
	{
		tree.setRootVisible(false);
		FileTreeCellRenderer ftcr = new FileTreeCellRenderer();
		tree.setCellRenderer(ftcr);
	}

	/**
	 * Provides the root of a tree.
	 */
	@Override
	protected ExplorerTreeNode createRootNode()
	{
		if (AppConfig.isWindows)
		{
			return createDesktopRootNode();
		}

		FileTreeNode treeNode = new FileTreeNode();

		File[] roots = FileIconProvider.getFileSystemView().getRoots();

		// Hidden kernel objects come first, then symbolic links; each non-empty path not covered
		// by a real root adds one synthetic root.
		ArrayList alHiddenKernelObjectsOrSymbolicLinks = new ArrayList();

		//Add hidden kernel objects.
		alHiddenKernelObjectsOrSymbolicLinks.addAll(backupSet.getHiddenKernelObjects());

		//Add symbolic links.
		alHiddenKernelObjectsOrSymbolicLinks.addAll(backupSet.getSymbolicLinks());

		// The same array comes back unless at least one synthetic root was added.
		roots = mergeRoots(roots, alHiddenKernelObjectsOrSymbolicLinks);

		if (roots != null)
		{
			TreeSorter.sortRoots(roots);

			for (int i = 0; i < roots.length; i++)
			{
				String toolTip = roots[i].getPath();
				// Synthetic roots get the root icon for "/" and real roots their drive icon; the
				// root's path doubles as its label.
				Icon icon = (roots[i] instanceof PathFile) ?
						FileIconProvider.getRootIcon("/") : FileIconProvider.getDriveIcon(roots[i]);

				// create Drive icons...
				FileTreeNode node = new FileTreeNode(roots[i],
													 backupSet,
													 icon,
													 toolTip,
													 true,
													 true,
													 canSelect(),
													 true);

				node.addPlaceholder();

				treeNode.add(node);
			}
		}

		return treeNode;
	}

	/**
	 * Matches are returned in list order, hidden kernel objects before symbolic links, so a path
	 * present in both lists appears twice.
	 */
	private ArrayList getPathsStartingWith(String startWith)
	{
		ArrayList items = new ArrayList();
		ArrayList<String> hiddenObjects = (ArrayList<String>) backupSet.getHiddenKernelObjects();
		for (String file: hiddenObjects)
		{
			if (file.startsWith(startWith))
			{
				items.add(file);
			}
		}

		ArrayList<String> links = (ArrayList<String>) backupSet.getSymbolicLinks();
		for (String file: links)
		{
			if (file.startsWith(startWith))
			{
				items.add(file);
			}
		}
		return items;
	}

	/**
	 * Complement of getPathsStartingWith: it gathers, from both lists, the paths lacking the
	 * prefix.
	 */
	private ArrayList getPathsNotStartingWith(String startWith)
	{
		ArrayList items = new ArrayList();
		ArrayList<String> hiddenObjects = (ArrayList<String>) backupSet.getHiddenKernelObjects();
		for (String file: hiddenObjects)
		{
			if (!file.startsWith(startWith))
			{
				items.add(file);
			}
		}

		ArrayList<String> links = (ArrayList<String>) backupSet.getSymbolicLinks();
		for (String file: links)
		{
			if (!file.startsWith(startWith))
			{
				items.add(file);
			}
		}
		return items;
	}


	/** Builds the root from the shell folders of the desktop. */
	private ExplorerTreeNode createDesktopRootNode()
	{
		FileTreeNode treeNode = new FileTreeNode();

		FileTreeNode parentNode = null;
		File[] entries = null;
		File[] roots = FileIconProvider.getFileSystemView().getRoots();

		ArrayList alSubFolder = new ArrayList();

		// The Java version is compared as a string. "1.8.0" and "11" both compare at or above
		// "1.4" because '8' > '4' and '1' > '.', while "1.3.1" falls below it.
		if (System.getProperty("java.version").compareToIgnoreCase("1.4") >= 0)
		{
			if (roots != null && roots.length > 0)
			{
				// This flag is static, so switching it on changes isFileSystemEntry for every
				// node, not just this tree.
				FileTreeNode.shellFolderMode = true;

				File[] treeEntries = ExplorerTreeNode.listFiles(roots[0]);

				if (treeEntries != null && treeEntries.length > 0)
				{
					if (debug)
					{
						System.out.println("Desktop Items:");
					}

					ObcSession obcSession = backupSet.getSession();
					UserProfile profile = (obcSession != null) ? obcSession.getBackupSet() : null;

					for (int i = 0; i < treeEntries.length; i++)
					{
						// Only shell folders are considered here; ordinary file system entries on
						// the desktop are not added.
						if (!FileTreeNode.isFileSystemEntry(treeEntries[i]))
						{
							// When the profile hides network drives, two shell folders identified
							// by fixed ids are left out.
							if (profile != null && profile.isNetworkDriveHidden())
							{
								String filePath = treeEntries[i].getPath();
								if ("::{F02C1A0D-BE21-4350-88B0-7367FC96EF3C}"
										.equals(filePath) || "::{208D2C60-3AEA-1069-A2D7-08002B30309D}"
										.equals(filePath))
								{
									continue;
								}
							}

							File[] files = ExplorerTreeNode.listFiles(treeEntries[i]);

							if (debug)
							{
								System.out.println("Path: " + treeEntries[i].getPath());
							}

							// The shell folder whose listing holds a drive root becomes the
							// computer node, and its listing is kept for populateNode. If several
							// qualify, the last one wins.
							if (containsDriveRoot(files))
							{
								parentNode = new FileTreeNode(treeEntries[i],
															  backupSet,
															  FileIconProvider.getFileTypeIcon(
																	  treeEntries[i]),
															  FileIconProvider.getDisplayName(
																	  treeEntries[i]),
															  true,
															  false,
															  canSelect(),
															  false);

								entries = files;

							}
							else
							{
								FileTreeNode node = new FileTreeNode(treeEntries[i],
																	 backupSet,
																	 FileIconProvider.getFileTypeIcon(
																			 treeEntries[i]),
																	 FileIconProvider.getDisplayName(
																			 treeEntries[i]),
																	 true,
																	 false,
																	 canSelect(),
																	 true);

								// Other shell folders get a placeholder only when listing them
								// returned something.
								if (files != null && files.length > 0)
								{
									node.addPlaceholder();
								}
								alSubFolder.add(node);
							}
						}
					}

				}
			}

		}

		// The synthetic "/" folder receives only the matching paths as its child paths, so nothing
		// else appears below it.
		ArrayList itemList = getPathsStartingWith("/");
		if (itemList.size() > 0)
		{
			PathFile pathFile = new PathFile("/", true);
			FileTreeNode node = new FileTreeNode(pathFile,
												 backupSet,
												 FileIconProvider.getRootIcon("C:\\"),
												 pathFile.getName(),
												 true,
												 false,
												 canSelect(),
												 true,
												 itemList);
			node.addPlaceholder();
			alSubFolder.add(node);
		}

		// When no shell folder listed drive roots, a named fallback is used. populateNode then
		// gets null entries and falls back to File.listRoots.
		if (parentNode == null)
		{
			String name = UiResources.resources.getString("MY_COMPUTER");
			parentNode = new FileTreeNode(new File(name),
										  backupSet,
										  FileIconProvider.computerIcon,
										  name,
										  true,
										  false,
										  canSelect(),
										  false);
		}

		populateNode(parentNode, entries);

		treeNode.add(parentNode);
		for (Iterator iter = alSubFolder.iterator(); iter.hasNext(); )
		{
			FileTreeNode node = (FileTreeNode) iter.next();
			treeNode.add(node);
		}

		return treeNode;
	}

	/**
	 * Uses the same search as the desktop build but stops at the first qualifying listing, and
	 * also sets shellFolderMode. Without one it returns File.listRoots.
	 */
	public static File[] listDriveRoots()
	{
		File[] files = null;
		File[] roots = FileIconProvider.getFileSystemView().getRoots();

		if (System.getProperty("java.version").compareToIgnoreCase("1.4") >= 0)
		{
			if (roots != null && roots.length > 0)
			{
				FileTreeNode.shellFolderMode = true;

				File[] treeEntries = ExplorerTreeNode.listFiles(roots[0]);

				if (treeEntries != null && treeEntries.length > 0)
				{

					for (int i = 0; i < treeEntries.length; i++)
					{
						if (!FileTreeNode.isFileSystemEntry(treeEntries[i]))
						{
							File[] entryFiles = ExplorerTreeNode.listFiles(treeEntries[i]);

							if (containsDriveRoot(entryFiles))
							{
								files = entryFiles;
								break;
							}
						}
					}
				}
			}
		}

		if (files == null)
		{
			files = File.listRoots();
		}

		return files;
	}

	/**
	 * Checks whether the UNC share of the path has an entry "share on server" under the shared path prefix.
	 */
	public static boolean isNetworkPathAvailable(String path)
	{
		// The path must be non-null.
		if (!path.startsWith("\\\\"))
		{
			return false;
		}

		if (sharedPathPrefix == null)
		{
			NativeBridge bridge = AppFonts.getNativeBridge();
			if (bridge != null)
			{
				sharedPathPrefix = bridge.getValue((short) 19);
			}
		}

		if (sharedPathPrefix == null || sharedPathPrefix.length() == 0)
		{
			return false;
		}

		// Tokens 2 and 3 are taken as server and share. With fewer than four tokens there is no
		// share to look up.
		String[] tokens = StringUtil.split(path, "\\");

		if (tokens.length < 4)
		{
			return false;
		}

		String entry = tokens[3] + " on " + tokens[2];

		File file = new File(sharedPathPrefix + File.separator + entry);

		return file.exists();

	}

	/**
	 * True when fn equals a listed path ignoring case, or is under one. It is also true when fn is
	 * a UNC path under the UNC target of a listed drive of type 4. On Windows a share reported
	 * available by isNetworkPathAvailable matches before the list is checked.
	 */
	public static boolean containsPath(ArrayList files, String fn)
	{

		if (AppConfig.isWindows && isNetworkPathAvailable(fn))
		{
			return true;
		}

		for (int i = 0; i < files.size(); i++)
		{
			File file = (File) files.get(i);

			String path = file.getPath();

			if (path.compareToIgnoreCase(fn) == 0)
			{
				return true;
			}

			//On UNC path match the share point i.e. \\server1\path1
			if (fn.startsWith("\\\\") && path.endsWith(":\\"))
			{
				if (FilterDefaults.getDriveType(path) == 4)
				{
					String mappedPath = FilterDefaults.getUncPath(path);
					if (mappedPath != null && !"".equals(mappedPath))
					{
						if (mappedPath.endsWith("\\"))
						{
							// The trailing backslash is dropped so that a mapping ending in one
							// compares equal to the same share without it.
							mappedPath = mappedPath.substring(0, mappedPath.length() - 1);
						}
						if (mappedPath.equals(fn) || isPathPrefix(mappedPath, fn))
						{
							return true;
						}
					}
				}
			}

			if (!isPathPrefix(path, fn))
			{
				continue;
			}
			return true;
		}

		return false;
	}


	/**
	 * Each path not already covered adds one synthetic directory root. Unix paths add "/", UNC
	 * paths add their server and share, and other paths add their first component. Empty paths are
	 * ignored.
	 */
	private File[] mergeRoots(File[] roots, ArrayList alHiddenKernelObjectsOrSymbolicLinks)
	{
		int rootCount = (roots == null) ? 0 : roots.length;
		ArrayList rootList = new ArrayList();

		if (rootCount > 0)
		{
			rootList.addAll(Arrays.asList(roots));

		}

		for (Iterator iter = alHiddenKernelObjectsOrSymbolicLinks.iterator(); iter.hasNext(); )
		{
			String path = (String) iter.next();

			if (path.length() == 0 || containsPath(rootList, path))
			{
				continue;
			}

			// if start with "/", it is a Unix style path
			if (path.startsWith("/"))
			{
				rootList.add(new PathFile("/", true));
			}
			// if start with "\\", it is a windows network path
			else if (path.startsWith("\\\\"))
			{
				String[] tokens = StringUtil.split(path, "\\");

				if (tokens.length >= 4)
				{
					path = "\\\\" + tokens[2] + "\\" + tokens[3];
				}

				rootList.add(new PathFile(path, true));
			}
			else
			{
				//Handle case for normal drive letters
				String separator = FileUtil.getSeparator(path);
				int dirEIndex = path.indexOf(separator);

				// Example: "D:\data\x" has its separator at index 2 and a colon at index 1, so it
				// becomes "D:\". "foo/bar" becomes "foo". A path with no separator, or one
				// starting with it, is kept whole.
				if (dirEIndex > 0 && path.length() > 1)
				{
					// Drive letter keeps the separator i.e. "C:\" instead of "C:"
					if (path.charAt(1) == ':')
					{
						path = path.substring(0, (dirEIndex + 1));
					}
					else
					{
						path = path.substring(0, dirEIndex);
					}
				}

				rootList.add(new PathFile(path, true));
			}

		}

		// if drive root is added, convert ArrayList to Array
		if (rootList.size() > rootCount)
		{
			roots = (File[]) rootList.toArray(new File[rootList.size()]);
		}

		return roots;
	}


	/**
	 * Keeps only the drive roots from the given listing, falling back to File.listRoots when there
	 * are none. Paths not starting with "/" are merged in as synthetic roots, and each root
	 * becomes a child drive node of the given node.
	 */
	protected void populateNode(FileTreeNode node, File[] files)
	{
		if (node == null)
		{
			return;
		}

		// Get Drive Root Nodes
		ArrayList alDriveRoots = new ArrayList();
		if (files != null && files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];

				if (isDriveRoot(file))
				{
					alDriveRoots.add(file);
				}
			}
		}

		File[] roots = null;
		if (alDriveRoots.size() > 0)
		{
			roots = new File[alDriveRoots.size()];
			for (int i = 0; i < alDriveRoots.size(); i++)
			{
				roots[i] = (File) alDriveRoots.get(i);
			}
		}
		else
		{
			roots = File.listRoots();
		}

		//For hidden kernel objects.
		ArrayList hiddenKernelObjects = getPathsNotStartingWith("/");
		roots = mergeRoots(roots, hiddenKernelObjects);

		if (roots != null && roots.length > 0)
		{
			TreeSorter.sortRoots(roots);

			ObcSession obcSession = backupSet.getSession();
			UserProfile profile = (obcSession != null) ? obcSession.getBackupSet() : null;

			for (int i = 0; i < roots.length; i++)
			{
				String toolTip = "";
				Icon icon = null;
				if (roots[i] instanceof PathFile)
				{
					toolTip = roots[i].getName();
					icon = FileIconProvider.getRootIcon("C:\\");
				}
				else
				{
					toolTip = FileIconProvider.getDisplayName(roots[i]);
					icon = FileIconProvider.getDriveIcon(roots[i]);
				}

				// Network drives are skipped or shown by their mapped network path
				String path = roots[i].getPath();

				// For drive type 4, the drive is skipped when the profile hides network drives,
				// and otherwise replaced by its UNC path when one is known.
				if (FilterDefaults.getDriveType(path) == 4)
				{
					if (profile != null && profile.isNetworkDriveHidden())
					{
						continue;
					}
					String mappedPath = FilterDefaults.getUncPath(path);
					if (mappedPath != null && !"".equals(mappedPath))
					{
						// Icon and label were already taken from the drive, so the node keeps the
						// drive's label while its file becomes the UNC path.
						roots[i] = new File(mappedPath);
					}
				}

				// create Drive icons...
				FileTreeNode rootNode = new FileTreeNode(roots[i],
														 backupSet,
														 icon,
														 toolTip,
														 true,
														 true,
														 canSelect(),
														 true);

				rootNode.addPlaceholder();

				node.add(rootNode);
			}
		}
	}

	/**
	 * Checks for the presence of a drive root in the given array
	 *
	 * @param files File[] files
	 * @return boolean
	 */
	public static boolean containsDriveRoot(File[] files)
	{
		if (files == null || files.length <= 0)
		{
			return false;
		}

		for (int i = 0; i < files.length; i++)
		{
			if (isDriveRoot(files[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the specified File is a DriveRoot of the form "C:" or "C:\"
	 *
	 * @param file File
	 * @return boolean
	 */
	public static boolean isDriveRoot(File file)
	{
		if (file == null)
		{
			return false;
		}
		String filePath = file.getPath();

		if (filePath == null)
		{
			return false;
		}
		// Example: "C:" matches with length 2, and "C:\" matches with length 3 when the separator
		// is a backslash. "C:\x" never matches, and on a slash-separated system "C:\" does not
		// match either.
		int minLength = 2;

		if (filePath.endsWith(File.separator))
		{
			minLength = 3;
		}

		if (filePath.length() == minLength && filePath.charAt(1) == ':')
		{
			return true;
		}
		return false;
	}

	/**
	 * Loads and expands the current node, then looks for a File child whose path equals the
	 * target, ignoring case on Windows. A match is selected and returned. Otherwise the search
	 * descends depth-first into children that are a prefix of the target or are shell folders,
	 * returning the first hit or null. Nodes visited on a miss stay expanded.
	 */
	@Override
	protected ExplorerTreeNode findChildNode(ExplorerTreeNode current, String path)
	{
		current.loadChildNodes();
		tree.expandPath(new TreePath(current.getPath()));

		int len = current.getChildCount();
		for (int i = 0; i < len; i++)
		{
			TreeNode node = current.getChildAt(i);
			if (node instanceof ExplorerTreeNode)
			{
				ExplorerTreeNode child = (ExplorerTreeNode) node;
				Object obj = child.getUserObject();

				if (obj instanceof File)
				{
					String childPath = ((File) obj).getPath();

					if (childPath != null)
					{
						boolean matchFound = childPath.equals(path);
						if (!matchFound && AppConfig.isWindows)
						{
							matchFound = (childPath.compareToIgnoreCase(path) == 0);
						}
						if (matchFound)
						{
							tree.setSelectionPath(new TreePath(child.getPath()));
							return child;
						}
						else if (isPathPrefix(childPath, path) || childPath.startsWith("::"))
						{
							ExplorerTreeNode found = findChildNode(child, path);

							if (found != null)
							{
								return found;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
