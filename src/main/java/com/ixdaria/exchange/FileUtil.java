package com.ixdaria.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Local file helpers of the client, and path helpers for the paths the server lists (which may use
 * either separator).
 */
public class FileUtil
{
    /** Object types of a local entry, as the listings give them. */
    public static final byte TYPE_FILE = 0;
    public static final byte TYPE_DIRECTORY = 2;
    public static final byte TYPE_FILE_LINK = 3;
    public static final byte TYPE_DIRECTORY_LINK = 4;

    public static boolean exists(File f)
    {
        return f != null && (f.exists() || Files.isSymbolicLink(f.toPath()));
    }

    public static boolean isDirectory(File f)
    {
        return f != null && f.isDirectory();
    }

    public static boolean isFile(File f)
    {
        return f != null && f.isFile();
    }

    public static boolean isLink(File f)
    {
        return f != null && Files.isSymbolicLink(f.toPath());
    }

    public static long getSize(File f)
    {
        return f == null ? 0L : f.length();
    }

    public static long getLastModified(File f)
    {
        return f == null ? 0L : f.lastModified();
    }

    public static boolean setLastModified(File f, long time)
    {
        return f != null && f.setLastModified(time);
    }

    public static File toFile(String path)
    {
        return new File(toSystemPath(path));
    }

    /**
     * Creates the folder and, when parents is set, the folders above it; true when it exists after.
     */
    public static boolean mkdirs(File dir, boolean parents)
    {
        if (dir == null)
            return false;
        if (dir.isDirectory())
            return true;
        return parents ? dir.mkdirs() : dir.mkdir();
    }

    public static boolean mkdirs(File dir)
    {
        return mkdirs(dir, true);
    }

    public static boolean mkdirs(String dir)
    {
        return mkdirs(new File(dir), true);
    }

    public static boolean createDirectory(File dir, boolean parents)
    {
        return mkdirs(dir, parents);
    }

    public static boolean ensureDirectory(File dir, boolean parents)
    {
        return mkdirs(dir, parents);
    }

    public static boolean makeDirectories(File dir, boolean parents)
    {
        return mkdirs(dir, parents);
    }

    public static boolean makeDirs(File dir, boolean parents)
    {
        return mkdirs(dir, parents);
    }

    /**
     * Creates the folders above the file (or the folder itself when it is one to be).
     */
    public static boolean createDirs(File f, boolean parents)
    {
        File dir = f == null ? null : f.getParentFile();
        return dir == null || mkdirs(dir, parents);
    }

    public static boolean ensureDir(File dir)
    {
        return mkdirs(dir, true);
    }

    public static boolean createFolder(File dir)
    {
        return mkdirs(dir, true);
    }

    /**
     * A folder ready to take files: created with its parents when it is not there; what it holds
     * is kept.
     */
    public static boolean prepareDir(File dir)
    {
        return dir.isDirectory() || mkdirs(dir, true);
    }

    /**
     * Creates an empty file, replacing one that is there when overwrite is set.
     */
    public static boolean createFile(File f, boolean overwrite) throws IOException
    {
        if (f.exists())
        {
            if (!overwrite)
                return false;
            f.delete();
        }
        createDirs(f, true);
        return f.createNewFile();
    }

    /**
     * Deletes a file, a link, or a folder with all it holds.
     */
    public static boolean delete(File f)
    {
        if (f == null)
            return false;
        if (f.isDirectory() && !isLink(f))
        {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
                delete(files[i]);
        }
        return f.delete();
    }

    public static boolean deleteFile(File f)
    {
        return delete(f);
    }

    public static boolean deleteDirectory(File f)
    {
        return delete(f);
    }

    public static boolean deleteDir(String path)
    {
        return delete(new File(path));
    }

    public static void deleteQuietly(File f)
    {
        try
        {
            delete(f);
        }
        catch (Exception e)
        {
        }
    }

    public static void copy(File from, File to) throws IOException
    {
        createDirs(to, true);
        InputStream in = new FileInputStream(from);
        try
        {
            OutputStream out = new FileOutputStream(to);
            try
            {
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
        to.setLastModified(from.lastModified());
    }

    public static void copyFile(File from, File to) throws IOException
    {
        copy(from, to);
    }

    public static boolean renameFile(File from, File to)
    {
        try
        {
            moveFile(from, to);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Moves a file, replacing the target.
     */
    public static void moveFile(File from, File to) throws IOException
    {
        createDirs(to, true);
        Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Creates a symbolic link at path pointing to target; the type tells a file from a folder link.
     */
    public static void createSymlink(byte type, String path, String target) throws IOException
    {
        Path link = new File(path).toPath();
        createDirs(link.toFile(), true);
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, new File(target).toPath());
    }

    /**
     * The local entry with its type (see TYPE_*); with resolve set a link is followed.
     */
    public static AbstractFileEntry getFileEntry(String path, boolean resolve) throws IOException
    {
        File f = new File(path);
        Path p = f.toPath();
        boolean link = Files.isSymbolicLink(p);
        boolean dir = resolve ? Files.isDirectory(p) : Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS);
        byte type = link && !resolve ? (Files.isDirectory(p) ? TYPE_DIRECTORY_LINK : TYPE_FILE_LINK) : dir ? TYPE_DIRECTORY : TYPE_FILE;
        final String canonical = exists(f) ? (link && !resolve ? Files.readSymbolicLink(p).toString() : f.getCanonicalPath()) : path;
        return new FileEntry(path, dir, f.lastModified(), f.lastModified(), type, "")
        {
            public String getCanonicalPath()
            {
                return canonical;
            }
        };
    }

    public static AbstractFileEntry getEntry(String path, boolean resolve) throws IOException
    {
        return getFileEntry(path, resolve);
    }

    public static File getFile(String path, boolean resolve) throws IOException
    {
        return getFileEntry(path, resolve);
    }

    /**
     * A name as it is stored on the local disk (URL-style escapes undone).
     */
    public static String decodeName(String name)
    {
        try
        {
            return URLDecoder.decode(name, "UTF8");
        }
        catch (Exception e)
        {
            return name;
        }
    }

    /**
     * The separator the path uses: "\" when it has one and no "/", else "/".
     */
    public static String getSeparator(String path)
    {
        return String.valueOf(getSeparatorChar(path));
    }

    public static char getSeparatorChar(String path)
    {
        return path != null && path.indexOf('\\') >= 0 && path.indexOf('/') < 0 ? '\\' : '/';
    }

    /**
     * The separator to put after the folder path, or "" when it ends with one.
     */
    public static String getTrailingSeparator(String dir)
    {
        return dir.endsWith("/") || dir.endsWith("\\") ? "" : getSeparator(dir);
    }

    public static String toSystemPath(String path)
    {
        return path == null ? null : path.replace(File.separatorChar == '/' ? '\\' : '/', File.separatorChar);
    }

    public static String normalize(String path)
    {
        if (path == null)
            return null;
        String sep = getSeparator(path);
        String p = path;
        while (p.indexOf(sep + sep, 1) > 0)
            p = p.substring(0, p.indexOf(sep + sep, 1)) + p.substring(p.indexOf(sep + sep, 1) + 1);
        return p.length() > 1 && p.endsWith(sep) && !p.endsWith(":" + sep) ? p.substring(0, p.length() - 1) : p;
    }

    public static String normalizePath(String path)
    {
        return normalize(path);
    }

    public static String getDirName(String path)
    {
        return getParentPath(path);
    }

    /**
     * The folder above the path, or null at a root.
     */
    public static String getParentPath(String path)
    {
        if (path == null)
            return null;
        String p = normalize(path);
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        if (pos < 0)
            return null;
        if (pos == 0)
            return p.length() > 1 ? p.substring(0, 1) : null;
        if (p.charAt(pos - 1) == ':')
            return pos + 1 < p.length() ? p.substring(0, pos + 1) : null;
        return p.substring(0, pos);
    }

    public static String getParent(String path)
    {
        return getParentPath(path);
    }

    public static String parentPath(String path)
    {
        return getParentPath(path);
    }

    /**
     * The last part of the path.
     */
    public static String getFileName(String path)
    {
        if (path == null)
            return null;
        String p = normalize(path);
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return pos < 0 || pos == p.length() - 1 ? p : p.substring(pos + 1);
    }

    public static String getName(String path)
    {
        return getFileName(path);
    }

    public static String getLeafName(String path)
    {
        return getFileName(path);
    }

    public static String getLastSegment(String path)
    {
        return getFileName(path);
    }

    /**
     * The name without its extension.
     */
    public static String getBaseName(String path)
    {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /**
     * The extension without the dot, or "".
     */
    public static String getExtension(String path)
    {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The root of the path ("/", "C:\" or "\\server\share\"), or "".
     */
    public static String getRoot(String path)
    {
        if (path == null || "".equals(path))
            return "";
        if (path.startsWith("\\\\"))
        {
            int share = path.indexOf('\\', 2);
            int end = share < 0 ? -1 : path.indexOf('\\', share + 1);
            return end < 0 ? path : path.substring(0, end + 1);
        }
        if (path.length() >= 2 && path.charAt(1) == ':')
            return path.length() >= 3 ? path.substring(0, 3) : path + "\\";
        return path.startsWith("/") || path.startsWith("\\") ? path.substring(0, 1) : "";
    }

    public static String[] tokenize(String s, String delims)
    {
        ArrayList list = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(s, delims); st.hasMoreTokens();)
            list.add(st.nextToken());
        return (String[]) list.toArray(new String[list.size()]);
    }

    public static String[] split(String path, String separator)
    {
        return StringUtil.split(path, separator);
    }
}
