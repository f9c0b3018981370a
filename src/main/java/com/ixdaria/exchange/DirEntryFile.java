/*
 * File record that answers every query from fields set at construction, without touching the file
 * system.
 */
package com.ixdaria.exchange;

import java.io.File;

public class DirEntryFile extends AbstractFileEntry {

	public DirEntryFile(String path, boolean directoryFlag, boolean fileFlag, long length, long lastModified, long created, byte attributes, String relativePath) {
		super(path, directoryFlag, fileFlag, length, lastModified, attributes, created, relativePath);
	}

	public String getPath() {
		return path;
	}

	public boolean isFile() {
		return fileFlag;
	}

	public long getFileLength() {
		return length;
	}

	public long getLastModifiedTime() {
		return lastModified;
	}

	public long getCreatedTime() {
		return created;
	}

	public byte getAttributes() {
		return attributes;
	}

	/**
	 * Returns the relative path when one is set and the full path otherwise; there is no disk
	 * lookup, so no IOException.
	 */
	public String getCanonicalPath() {
		return "".equals(getRelativePath()) ? path : relativePath;
	}

	public String getRelativePath() {
		if (relativePath == null)
			relativePath = "";
		return relativePath;
	}

	/**
	 * Orders by plain string comparison of paths; a null argument counts as equal.
	 */
	public int compareTo(File pathname) {
		if (pathname != null)
			return path.compareTo(pathname.getPath());
		else
			return 0;
	}
}
