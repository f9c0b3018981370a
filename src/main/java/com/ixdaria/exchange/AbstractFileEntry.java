/*
 * Base for file records that carry a path, type flags, size, timestamps, an attribute byte and a
 * relative path, all captured up front. Subclasses answer from these fields rather than from the
 * disk, and the path is also handed to File.
 */
package com.ixdaria.exchange;

import java.io.File;

public abstract class AbstractFileEntry extends File {

	/**
	 * The parameter order puts attributes before created here. DirEntryFile's constructor takes
	 * them the other way round and swaps them when calling up.
	 */
	public AbstractFileEntry(String path, boolean directoryFlag, boolean fileFlag, long length, long lastModified, byte attributes, long created, String relativePath) {
		super(path);
		this.path = path;
		this.directoryFlag = directoryFlag;
		this.fileFlag = fileFlag;
		this.length = length;
		this.lastModified = lastModified;
		this.created = created;
		this.relativePath = relativePath;
		this.attributes = attributes;
	}

	public abstract String getPath();

	public abstract long getFileLength();

	public abstract long getLastModifiedTime();

	public abstract long getCreatedTime();

	public abstract String getCanonicalPath();

	public abstract byte getAttributes();

	public abstract String getRelativePath();

	public String path;
	public boolean directoryFlag = false;
	public boolean fileFlag = false;
	public long length;
	public long lastModified;
	public byte attributes = 2;
	public long created;
	public String relativePath;
	protected String prefix = "";
}
