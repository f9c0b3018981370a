/*
 * Portable file layer built on java.io.File and FileInputStream, with no owner, group, permission,
 * ACL, link-creation or named-pipe support. It offers two ways to read. FileStreamHandle objects
 * wrap a stream directly, while openFile stores a stream in a static map under a numeric handle
 * that readFile, skipFile and closeFile look up. A caller goes through openFile, then reads and
 * skips, then one closeFile, which removes the entry, so the handle fails with IOException after
 * that. IOExceptions raised while opening are rethrown unchecked through sneakyThrow.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DefaultFileUtil
    extends AbstractFileUtil
{
    /**
     * Shared by every instance: maps boxed Long handles to open streams from openFile until
     * closeFile removes them; opening and closing lock on this map.
     */
    private static HashMap openStreams = new HashMap();
    /**
     * Next handle to give out; the first openFile returns 0, and the counter only advances inside
     * the lock on openStreams.
     */
    private static long nextHandle = 0;

    public DefaultFileUtil()
    {
        super( false);
    }

    @Override
    public FileStat fileInfo( String path)
        throws IOException
    {
        File file = new File( path);
        // A path counts as linked when its absolute and canonical forms differ, so "/tmp/a/../b"
        // (canonical "/tmp/b") is flagged as well as symlinks. For a missing file, length and
        // lastModified come back as 0.
        return new FileStat( path, file.isDirectory(), !file.getAbsolutePath().equals( file.getCanonicalPath()), file.length(), file.lastModified());
    }

    @Override
    public int getOwnerId( String path)
    {
        // Always -1 whatever the path; getGroupId and getPermissions do the same, in line with
        // supportsOwner returning false.
        return -1;
    }

    @Override
    public int getGroupId( String path)
    {
        return -1;
    }

    @Override
    public int getPermissions( String path)
    {
        return -1;
    }

    /**
     * Empty body, so owner, group and mode passed in have no effect here.
     */
    @Override
    public void setOwnership( String path, int owner, int group, int mode)
    {
    }

    @Override
    public FileStreamHandle openInputStream( String path)
    {
        try
        {
            // The stream opens at once; a missing file raises FileNotFoundException, which reaches
            // the caller unchecked although this method declares no IOException.
            return new FileStreamHandle( new FileInputStream( path));
        }
        catch( IOException ex)
        {
            throw sneakyThrow( ex);
        }
    }

    @Override
    public boolean isLinkedPath( String path)
        throws IOException
    {
        File file = new File( path);
        // Compares File.getPath, the path as given, with the canonical path, which resolves
        // symlinks and "." or ".." parts.
        if(!file.getPath().equals(file.getCanonicalPath()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int readStream( FileStreamHandle fis, byte buffer[], int offset, int length)
        throws IOException
    {
        // Returns the count read, which may be less than length, or -1 at end of stream, as
        // InputStream.read does.
        return fis.stream.read( buffer, offset, length);
    }

    @Override
    public long skipStream( FileStreamHandle fis, long bytesToSkip)
        throws IOException
    {
        // May skip fewer bytes than asked; the return value is the count actually skipped.
        return fis.stream.skip( bytesToSkip);
    }

    @Override
    public void closeStream( FileStreamHandle fis)
        throws IOException
    {
        if( fis.stream != null)
            fis.stream.close();
    }

    @Override
    protected long openFile( String path)
    {
        try {
            // Opening the stream and taking the handle under one lock keeps handles unique across
            // threads; if FileInputStream fails, nextHandle is not advanced and nothing is stored.
            synchronized( openStreams) {
                InputStream is = new FileInputStream( path);
                long handle = nextHandle++;
                // The long handle is boxed to a Long key, the same type the long lookups in
                // readFile, skipFile and closeFile box to, so they match.
                openStreams.put( handle, is);
                return handle;
            }
        } catch ( IOException ex ) {
            throw sneakyThrow( ex);
        }
    }

    @Override
    public int readFile( long handle, byte buffer[], int offset, int length)
        throws IOException
    {
        // An unknown or already closed handle gives null here and becomes an IOException naming
        // the handle.
        InputStream is = (InputStream)openStreams.get( handle);
        if( is == null)
            throw new IOException( "[DefaultUtil.read] InputStream not found for " + handle);
        return is.read( buffer, offset, length);
    }

    @Override
    public long skipFile( long handle, long bytesToSkip)
        throws IOException
    {
        InputStream is = (InputStream)openStreams.get( handle);
        if( is == null)
            throw new IOException( "[DefaultUtil.skip] InputStream not found for " + handle);
        return is.skip( bytesToSkip);
    }

    @Override
    public void closeFile( long handle)
        throws IOException
    {
        synchronized( openStreams) {
            // The entry is removed before close runs, so a second closeFile on the same handle
            // throws, even if the first close failed.
            InputStream is = (InputStream)openStreams.remove( handle);
            if( is == null)
                throw new IOException( "[DefaultUtil.closeFile] InputStream not found for " + handle);
            is.close();
        }
    }

    @Override
    public boolean createSymbolicLink( String link, String path)
    {
        // Unsupported here: every call throws an unchecked RuntimeException rather than returning
        // false.
        throw new RuntimeException( "[DefaultUtil.createSymbolicLink] Not supported");
    }

    @Override
    public boolean makeDirectory( String path)
    {
        // mkdir creates only the last path element; it returns false if the parent is missing or
        // the directory already exists.
        return new File( path).mkdir();
    }

    @Override
    public boolean exists( String path)
    {
        return new File( path).exists();
    }

    @Override
    public boolean deleteFile( String path)
    {
        // File.delete returns false for a non-empty directory or a missing path.
        return new File( path).delete();
    }

    @Override
    protected boolean supportsAcl()
    {
        return false;
    }

    @Override
    protected boolean supportsOwner()
    {
        return false;
    }

    @Override
    protected String getOwnerName( String path)
    {
        return "DEFAULT_UTIL_UNKNOWN";
    }

    @Override
    protected boolean applyAcl( String path, String uidgid)
    {
        return false;
    }

    @Override
    public boolean isSpecialEntry( String path)
    {
        // Never true here, since isSpecialFile always returns false.
        return isSpecialFile( path);
    }

    @Override
    public boolean isDirectoryEntry( String path)
    {
        return isDirectory( path);
    }

    @Override
    public boolean isDirectory( String path)
    {
        return new File( path).isDirectory();
    }

    @Override
    public boolean isSpecialFile( String path)
    {
        return false;
    }

    @Override
    public boolean createNamedPipe( String path)
    {
        throw new RuntimeException( "[DefaultUtil.createNamedPipe] Not supported");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings( "unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t)
        throws T
    {
        // Because T is erased, the cast does nothing at run time and t is thrown unchanged;
        // callers write "throw sneakyThrow(ex)" so the calling method need not return a value
        // afterwards.
        throw (T) t;
    }

}
