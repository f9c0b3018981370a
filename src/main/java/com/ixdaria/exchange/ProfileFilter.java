/*
 * Decides whether a file or directory falls under one backup filter, and combines a list of
 * filters into one verdict. Each filter is scoped to its top directory, or to FilterDefaults' top
 * directories when topDir is "*" or empty. matchesFilter and matchesPath check that scope, and
 * matchesPattern or cached ORO regexes check names. getStatus2 turns the outcome into -1 (does not
 * apply), include ? 0 : 1 on a pattern hit, or a final status derived from 2 (in scope, no hit).
 * getCombinedStatus lets the filter with the longest topDir settle between 0 and 1.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Filter a filter profile setting.
 */
public class ProfileFilter
{
	private String id;
	private String name;
	private String topDir;
	private String matchType;
	private boolean include;
	private boolean only;
	private boolean applyToDirs;
	private boolean applyToFiles;
	/**
	 * A raw list of String patterns. For START_WITH, END_WITH and CONTAIN they are read as plain
	 * text; for CUSTOM they are compiled as Perl5 regexes.
	 */
	private ArrayList patterns;
	
	/**
	 * Both the compiler and the matcher are static, so every ProfileFilter instance shares one of
	 * each.
	 */
	private static PatternCompiler regexCompiler = new Perl5Compiler();
	private static PatternMatcher regexMatcher = new Perl5Matcher();
	/**
	 * A lazy cache of the compiled CUSTOM regexes. getStatus2 fills it on the first CUSTOM call
	 * and never refreshes it, so later edits to patterns through getPatterns go unseen. Malformed
	 * patterns are skipped, and if every pattern fails to compile the list stays empty and
	 * compilation is retried on each call.
	 */
	private ArrayList compiledPatterns = new ArrayList(5);
	/**
	 * When true, CUSTOM matching skips the walk over ancestor directory names. The non-CUSTOM
	 * branch ignores this flag.
	 */
	private boolean stopAtRoot = false;
	
	//Enable Debug
	public static final boolean debugLog = DebugLog.debugEnabled || "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.profile.Filter.debug"));

	/**
	 * The default filter has topDir "C:\", START_WITH and no patterns, with both apply flags
	 * false. matchesFilter therefore rejects every path, and getStatus2 returns -1 for any file.
	 */
	public ProfileFilter()
	{
		this("-1", "Filter", "C:\\", "START_WITH", false, false, false, false, new ArrayList());
	}

	/**
	 * stopAtRoot defaults to false.
	 */
	public ProfileFilter(String id, String name, String topDir, String matchType, boolean include, boolean only, boolean applyToDirs, boolean applyToFiles, ArrayList patterns)
	{
		this(id, name, topDir, matchType, include, only, applyToDirs, applyToFiles, patterns, false);
	}

	public ProfileFilter(String id, String name, String topDir, String matchType, boolean include, boolean only, boolean applyToDirs, boolean applyToFiles, ArrayList patterns, boolean stopAtRoot)
	{
		this.id = id;
		this.name = name;
		this.topDir = topDir;
		this.matchType = matchType;
		this.include = include;
		this.only = only;
		this.applyToDirs = applyToDirs;
		this.applyToFiles = applyToFiles;
		this.patterns = patterns;
		this.stopAtRoot = stopAtRoot;
	}

	public String getId()
	{
		return id;
	}

	public void setName(String val)
	{
		name = val;
	}

	public String getName()
	{
		return name;
	}

	public void setTopDir(String val)
	{
		topDir = val;
	}

	public String getTopDir()
	{
		return topDir;
	}

	public String getMatchType()
	{
		return matchType;
	}

	public boolean isInclude()
	{
		return include;
	}

	public boolean isOnly()
	{
		return only;
	}

	public boolean isApplyToDirs()
	{
		return applyToDirs;
	}

	public boolean isApplyToFiles()
	{
		return applyToFiles;
	}

	public ArrayList getPatterns()
	{
		return patterns;
	}

	/**
	 * Tests whether f lies at or under the top-directory pattern. The paths a:\ and b:\ are always
	 * rejected, a filter that applies to neither files nor directories never matches, and an empty
	 * pattern matches everything else. When alwaysLowerCase is set, both strings are lowercased. A
	 * pattern longer than the path cannot match; otherwise matchesPath climbs f's ancestors. For
	 * example, with pattern "C:\Data" and f "C:\Data\a.txt", the parent equals the pattern.
	 */
	public boolean matchesFilter(File f, String pattern, boolean alwaysLowerCase)
	{
		if (f.toString().equalsIgnoreCase("a:\\"))
		{
			return false;
		}
		else if (f.toString().equalsIgnoreCase("b:\\"))
		{
			return false;
		}

		if (!applyToFiles && !applyToDirs)
		{
			return false;
		}

		if (pattern.equals(""))
		{
			return true;
		}

		String path = f.toString();
		String tempPattern = pattern;

		if (alwaysLowerCase)
		{
			path = path.toLowerCase();
			tempPattern = pattern.toLowerCase();
		}

		boolean ret = tempPattern.length() <= path.length() && matchesPath(f, tempPattern);

		// If FileUtil.getRoot gives the same non-null root for the pattern and the path, the match
		// also requires FileUtil.getExtension to return equal, non-null values for both.
		if (ret)
		{
			String sPatRoot = FileUtil.getRoot(tempPattern);
			String sFileRoot = FileUtil.getRoot(path);

			if (sPatRoot != null && sPatRoot.equals(sFileRoot))
			{
				String sPatExt = FileUtil.getExtension(tempPattern);
				String sFileExt = FileUtil.getExtension(path);
				ret = (sPatExt != null && sPatExt.equals(sFileExt));
			}
		}

		return ret;
	}

	/**
	 * Returns this filter's verdict for f. The result is -1 when the filter does not apply,
	 * include ? 0 : 1 on the first pattern hit in any in-scope top directory, or the in-scope
	 * status 2 adjusted at the end for files. Scope comes from matchesFilter, checked against each
	 * candidate top directory.
	 */
	public int getStatus2(File f, boolean alwaysLowerCase)
	{
		int iStatus = -1;

		// only a folder directory name with * pattern entry can became a matched path, always exclude drive letter root folder
		if (f != null && f.equals(new File(topDir)))
		{
			// Early exit for this case: the result depends only on whether f's file or directory
			// type is covered by the apply flags. Without a covered "*" pattern, the code falls
			// through to normal matching.
			Iterator itr = patterns.iterator();
			String sPattern = null;

			while (itr.hasNext())
			{
				sPattern = (String)itr.next();

				if ("*".equals(sPattern))
				{
					if (applyToFiles && f.isFile())
					{
						return include ? 0 : 1;
					}
					else if (applyToDirs && f.isDirectory())
					{
						return include ? 0 : 1;
					}
				}
			}
		}

		ArrayList patternList = null;

		// A topDir of "*" or empty scopes the filter to every directory returned by
		// FilterDefaults.getTopDirs().
		if ("*".equals(topDir) || "".equals(topDir))
		{
			patternList = FilterDefaults.getTopDirs();
		}
		else
		{
			patternList = new ArrayList();
			patternList.add(topDir);
		}

		// This null check comes after the top-directory branch, which guards itself with f !=
		// null.
		if (f == null)
		{
			return -1;
		}
		else
		{
			Iterator it = patternList.iterator();

			while (it.hasNext())
			{
				String pattern = (String)it.next();

				if (!matchesFilter(f, pattern, alwaysLowerCase))
				{
					continue;
				}

				// The value 2 means "in scope, but no pattern hit yet". A filter that is neither
				// include nor only leaves iStatus at -1 when no pattern matches.
				if (include || only)
				{
					iStatus = 2;
				}

				boolean isFile = f.isFile();
				String sFilename = f.getName();

				if (matchType.equals("CUSTOM"))
				{
					PatternMatcher m = regexMatcher;

					if (compiledPatterns.size() == 0)
					{
						String sPattern = "";

						Iterator patternItr = patterns.iterator();
						while (patternItr.hasNext())
						{
							String p = (String)patternItr.next();

							sPattern = p;

							try
							{
								Pattern pat = regexCompiler.compile(sPattern);
								compiledPatterns.add(pat);
							}
							catch (MalformedPatternException e)
							{
								continue;
							}
						}
					}

					// Each compiled regex is tried in order. Perl5Matcher.matches needs the whole
					// string to match, so a file is tested by its bare name. A directory is tested
					// by its full absolute path, and a file's directory by its parent path. Each
					// attempt is logged through DebugLog.writeDebugLog, whatever the debugLog flag
					// says.
					Iterator pItr = compiledPatterns.iterator();
					Pattern pattern2;
					while (pItr.hasNext())
					{
						pattern2 = (Pattern)pItr.next();
						DebugLog.writeDebugLog("[Filter.getStatus] RegExp checking.... Pattern='" + pattern2.getPattern() + "'");

						if (applyToFiles && isFile)
						{
							if (m.matches(sFilename, pattern2))
							{
								return include ? 0 : 1;
							}
							else
							{
								DebugLog.writeDebugLog("[Filter.getStatus] RegExp not matched. Pattern='" + pattern2.getPattern() + "'");
							}
						}

						if (applyToDirs)
						{
							// Get the directory path.
							String sDirName = null;

							if (f.isDirectory())
							{
								sDirName = f.getAbsolutePath();
							}
							else
							{
								sDirName = f.getParent();
							}

							if ((sDirName != null) && m.matches(sDirName, pattern2))
							{
								// Check if include or exclude the file.
								return include ? 0 : 1;
							}

							// Unless stopAtRoot is set, the name of each non-file ancestor,
							// starting with f itself, is matched too. The walk stops at the top
							// directory, which File.equals detects, so names above the top
							// directory never count.
							if (!stopAtRoot)
							{
								// Walk up the parent directories until the top directory.
								File tempFolder = new File(pattern);

								for (File sDirFile = f; sDirFile != null; sDirFile = sDirFile.getParentFile())
								{
									if (!sDirFile.isFile())
									{
										if (sDirFile.equals(tempFolder))
										{
											break;
										}

										sDirName = sDirFile.getName();

										if ((sDirName != null) && m.matches(sDirName, pattern2))
										{
											return include ? 0 : 1;
										}
									}
								}

							}
						}

					}
				}
				else
				{
					// Non-CUSTOM branch. Each plain pattern is checked against the file's name,
					// then against the names of f and its non-file ancestors up to, but not
					// including, the top directory. Unlike the CUSTOM branch, this walk always
					// runs.
					Iterator itr2 = patterns.iterator();
					while (itr2.hasNext())
					{
						String sPattern = (String)itr2.next();

						/*
						 * Check if the actual file should be included or excluded from the tree.
						 */
						if (applyToFiles && isFile && matchesPattern(sFilename, sPattern))
						{
							if (debugLog)
							{
								DebugLog.printDebugWithMethod("Filter", "getStatus(File, boolean)",
										"sFilename='" + sFilename + "' sPattern='" + sPattern + "' ReturnStatus='" + (include ? 0 : 1) + "'");
							}
							return include ? 0 : 1;
						}

						if (applyToDirs)
						{
							File tempFolder = new File(pattern);
							String sDirName = null;

							for (File sDirFile = f; sDirFile != null; sDirFile = sDirFile.getParentFile())
							{
								if (!sDirFile.isFile())
								{
									if (sDirFile.equals(tempFolder))
									{
										break;
									}

									sDirName = sDirFile.getName();

									if ((sDirName != null) && matchesPattern(sDirName, sPattern))
									{
										if (debugLog)
										{
											DebugLog.printDebugWithMethod("Filter", "getStatus(File, boolean)",
													"sDirName='" + sDirName + "' sPattern='" + sPattern + "' ReturnStatus='" + (include ? 0 : 1) + "'");
										}
										return include ? 0 : 1;
									}
								}
							}

						}
					}
				}
			}
		}
		// Reaching -1 here means that no top directory was in scope for an include or only filter,
		// and that no pattern hit occurred.
		if (iStatus == -1)
		{
			if (debugLog)
			{
				DebugLog.printDebugWithMethod("Filter", "getStatus(File, boolean)", "ReturnStatus='-1'");
			}
			return -1;
		}
		else
		{
			if (debugLog)
			{
				DebugLog.printDebugWithMethod("Filter", "getStatus(File, boolean)",
						"Path='" + f.getPath() + "' isDir=" + f.isDirectory() + "' bApply2Dir=" + applyToDirs + "' bOnly=" + only + "' bInclude=" + (include ? 1 : 0) + "' iStatus=" + iStatus + "'");
			}

			// How status 2 ends: a directory, or a path that is neither a file nor a directory,
			// keeps 2. An existing file gets -1 unless the filter is only. In that case an include
			// filter returns 1 and an exclude filter returns 0, the reverse of a pattern hit.
			if (f.isDirectory())
			{
				if (!applyToDirs)
				{
					return iStatus;
				}
			}
			else if (f.isFile())
			{
				if (only)
				{
					return include ? 1 : 0;
				}
				else
				{
					return -1;
				}
			}

			return iStatus;
		}
	}

	/**
	 * Plain-text name matching. The pattern "*" matches every name, and both strings are
	 * lowercased when ObcSession.caseInsensitive is set. The pattern then passes through
	 * StringUtil.trimTrailing, trimLeading, or both with "*", before startsWith, endsWith or
	 * indexOf is applied. Any other match type returns false.
	 */
	private boolean matchesPattern(String name, String pattern)
	{
		boolean ret = false;
		if ("*".equals(pattern))
		{
			return true;
		}
		if (ObcSession.caseInsensitive)
		{
			pattern = pattern.toLowerCase();
			name = name.toLowerCase();
		}

		if (matchType.equals("START_WITH"))
		{
			ret = name.startsWith(StringUtil.trimTrailing(pattern, "*"));
		}
		else if (matchType.equals("END_WITH"))
		{
			ret = name.endsWith(StringUtil.trimLeading(pattern, "*"));
		}
		else if (matchType.equals("CONTAIN"))
		{
			ret = name.indexOf(StringUtil.trimLeading(StringUtil.trimTrailing(pattern, "*"), "*")) != -1;
		}
		return ret;
	}


	/**
	 * Uses lowercase comparison exactly when AppConfig.isWindows is set.
	 */
	public static int getCombinedStatus(ArrayList filters, File f)
	{
		return getCombinedStatus(filters, f, AppConfig.isWindows);
	}

	/**
	 * Combines each filter's getStatus2 result, using the length of topDir as its specificity. A 2
	 * is kept only while no 0 or 1 has been seen. A 0 or 1 replaces the current result only when
	 * its topDir is strictly longer than the topDir that last set 0 or 1, so on a tie the earlier
	 * filter wins. For example, filter A with topDir "C:\" (3 chars) returns 0 and filter B with
	 * topDir "C:\Data" (7 chars) returns 1; the result is 1 in either order. A null or empty list
	 * gives -1.
	 */
	public static int getCombinedStatus(ArrayList filters, File f, boolean alwaysLowerCase)
	{
		int iStatus = -1, iCheckStatus = -1;
		int iMostAccurateFilter = -1;
		int iCheckFilter = -1;

		for (int i = 0; filters != null && i < filters.size(); i++)
		{
			ProfileFilter filter = (ProfileFilter)filters.get(i);
			iCheckStatus = filter.getStatus2(f, alwaysLowerCase);

			if (debugLog)
			{
				DebugLog.printDebugWithMethod("Filter", "getStatus(ArrayList, File, boolean)",
						"Path='" + f.getPath() + "' Filter='" + filter.toString() + "' TopDir='" + filter.getTopDir() + "' iStatus='" + iCheckStatus + "'");
			}

			//Check which filter is most accurate
			iCheckFilter = filter.getTopDir().length();

			if (iCheckStatus != -1) //-1: filter didn't apply
			{
				if (iCheckStatus == 2 && iStatus != 0 && iStatus != 1)
				{
					iStatus = 2;
				}
				else if (iCheckStatus == 0 && iMostAccurateFilter < iCheckFilter)
				{
					iMostAccurateFilter = iCheckFilter;
					iStatus = 0;
				}
				else if (iCheckStatus == 1 && iMostAccurateFilter < iCheckFilter)
				{
					iMostAccurateFilter = iCheckFilter;
					iStatus = 1;
				}
			}
		}
		if (debugLog)
		{
			DebugLog.printDebugWithMethod("Filter", "getStatus(ArrayList, File, boolean)", "Path='" + f.getPath() + "' ReturnStatus='" + iStatus + "'");
		}

		return iStatus;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * Copies the pattern list into a new ArrayList, sharing its String elements, but does not copy
	 * compiledPatterns. The copy therefore compiles its own CUSTOM regexes on first use.
	 */
	public Object clone()
	{
		String val;
		ArrayList a = new ArrayList();
		Iterator itr = patterns.iterator();

		while (itr.hasNext())
		{
			val = (String)itr.next();
			a.add(val);
		}

		return new ProfileFilter(id, name, topDir, matchType, include, only, applyToDirs, applyToFiles, a, stopAtRoot);
	}

	/**
	 * Compares every configuration field. The pattern lists are compared in order by
	 * ArrayList.equals, and the compiled regex cache takes no part in equality.
	 */
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof ProfileFilter))
		{
			return false;
		}

		ProfileFilter theOtherFilter = (ProfileFilter)o;

		return id.equals(theOtherFilter.getId()) && name.equals(theOtherFilter.getName()) && topDir.equals(theOtherFilter.getTopDir()) && matchType.equals(theOtherFilter.getMatchType()) && include == theOtherFilter.isInclude() && only == theOtherFilter.isOnly() && applyToDirs == theOtherFilter.isApplyToDirs() && applyToFiles == theOtherFilter.isApplyToFiles() && patterns.equals(theOtherFilter.getPatterns()) && stopAtRoot == theOtherFilter.isStopAtRoot();
	}

	public boolean isStopAtRoot()
	{
		return stopAtRoot;
	}

	/**
	 * Climbs from f through getParentFile, recursively, until a path equals the pattern, and
	 * returns false once the parent is null. Windows and NetWare compare paths ignoring case;
	 * other systems compare them exactly. On Windows, a drive root such as "C:\" also matches the
	 * bare pattern "C:", because the path is compared with the pattern plus the separator.
	 */
	private boolean matchesPath(File f, String pattern)
	{
		if (f == null || pattern == null)
		{
			return false;
		}

		String sPath = f.getPath();

		if (AppConfig.isWindows)
		{
			if (sPath.equalsIgnoreCase(pattern))
			{
				return true;
			}

			String absPath = f.getAbsolutePath();

			if (absPath.length() == 3 && absPath.charAt(1) == ':' && absPath.charAt(2) == '\\' && 
					pattern.length() == 2 && pattern.charAt(1) == ':')
			{
				return sPath.equalsIgnoreCase(pattern + File.separator);
			}
		}
		else if (AppConfig.isNetWare)
		{
			if (sPath.equalsIgnoreCase(pattern))
			{
				return true;
			}
		}
		else if (sPath.equals(pattern))
		{
			return true;
		}

		return matchesPath(f.getParentFile(), pattern);
	}

}
