/*
 * Sorts file arrays in place with one comparator, PathOrder, set by two switches: compare full
 * paths or only names, and ignore case or not; a null array is left untouched.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sort orders of the local file tree: roots by path, entries by name (case-sensitive, or not on
 * Windows).
 */
public class TreeSorter
{
	public static void sortRoots(File[] roots)
	{
		if (roots != null)
			Arrays.sort(roots, new PathOrder(false, true));
	}

	public static void sortFiles(File[] files)
	{
		if (files != null)
			Arrays.sort(files, new PathOrder(false, false));
	}

	public static void sortFilesIgnoreCase(File[] files)
	{
		if (files != null)
			Arrays.sort(files, new PathOrder(true, false));
	}

	static class PathOrder implements Comparator
	{
		final boolean ignoreCase;
		final boolean byPath;

		PathOrder(boolean ignoreCase, boolean byPath)
		{
			this.ignoreCase = ignoreCase;
			this.byPath = byPath;
		}

		public int compare(Object a, Object b)
		{
			File fa = (File) a;
			File fb = (File) b;
			// With byPath false only the last name counts, so "C:\\x\\b" and "D:\\a" compare as
			// "b" and "a", and the D entry sorts first.
			String sa = byPath ? fa.getPath() : fa.getName();
			String sb = byPath ? fb.getPath() : fb.getName();
			return ignoreCase ? sa.compareToIgnoreCase(sb) : sa.compareTo(sb);
		}
	}
}
