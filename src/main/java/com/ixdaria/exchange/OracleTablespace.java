/*
 * Names one Oracle tablespace by container id, relative path and name. The path is stored with
 * leading and trailing separators trimmed, and getPathUnder rebuilds a full path from it,
 * optionally beneath a parent folder.
 */
package com.ixdaria.exchange;

import java.io.File;

public class OracleTablespace {
    private String id = "";

    private String path = "";
    private String fileName = "";

    protected OracleTablespace(String id, String path, String fileName) {
        this.id = id;

        // Trimming at both ends lets getPathUnder add exactly one separator between parts; a null
        // path is stored as null.
        if (path != null) {
            if (path.startsWith(File.separator)) {
                path = StringUtil.trimStart(path, File.separator);
            }

            if (path.endsWith(File.separator)) {
                path = StringUtil.trimEnd(path, File.separator);
            }
        }

        this.path = path;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * For example, path "data", name "USERS" and parent "/backup" on Unix give
     * "/backup/data/USERS", and parent "/backup/" gives the same; an empty path leaves out the
     * middle part.
     */
    public String getPathUnder(String parentFolder) {
        String s = getFileName();
        if (path != null && !"".equals(path)) {
            s = path + File.separator + s;
        }

        if (parentFolder != null && !"".equals(parentFolder)) {
            if (parentFolder.endsWith(File.separator)) {
                s = parentFolder + s;
            } else {
                s = parentFolder + File.separator + s;
            }
        }

        // Removes a trailing separator, for example when the name is empty.
        return StringUtil.trimEnd(s, File.separator);
    }

    /**
     * Same as getPathUnder with no parent, for example "data/USERS".
     */
    public String getPath() {
        return getPathUnder(null);
    }
}
