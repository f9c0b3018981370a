/*
 * Represents a backup item on local disk by adding to the base BackupFile record a local path, a
 * target path, an encryption flag, two root key names, a compression flag, a delta type, and link
 * and sparse flags. write appends these fields after the base fields, and parse reads them back in
 * exactly the same order, so the two methods must always change together. getSerializedLength
 * reuses write to find the byte length. The copy constructor and clone duplicate every field.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import lombok.SneakyThrows;

public class BackupFileLocal extends BackupFile
{
    /**
     * Path of the item on local disk; getFile wraps it and setFile stores an absolute path here;
     * an empty string by default.
     */
    private String localPath = "";
    /**
     * A null or empty value means there is no target, and getTargetFile then returns null.
     */
    private String targetPath = "";
    private boolean encrypted = false;
    private String encryptionRootKey = "ROOT_KEY";
    private String secondaryRootKey = "ROOT_KEY";
    private boolean compressed = false;
    /**
     * Serialized as one byte holding the ordinal and restored by indexing DeltaType.ALL_VALUES, so
     * the order of the enum constants is part of the stored format.
     */
    private DeltaType fileType = DeltaType.UNKNOWN;
    private boolean linked = false;
    private boolean sparse = false;

    public BackupFileLocal()
    {
    }

    /**
     * Copies only the base-class state; all the local fields keep their defaults.
     */
    public BackupFileLocal( BackupFile backupFile )
    {
        super( backupFile );
    }

    /**
     * Copies every local field as well as the base state; clone depends on this constructor.
     */
    public BackupFileLocal( BackupFileLocal file )
    {
        super( file );
        this.localPath = file.localPath;
        this.targetPath = file.targetPath;
        this.encrypted = file.encrypted;
        this.encryptionRootKey = file.encryptionRootKey;
        this.secondaryRootKey = file.secondaryRootKey;
        this.compressed = file.compressed;
        this.fileType = file.fileType;
        this.linked = file.linked;
        this.sparse = file.sparse;
    }

    /**
     * Returns null instead of File("") for a null or empty target path.
     */
    public File getTargetFile()
    {
        if ( this.targetPath != null && !"".equals( this.targetPath ) )
        {
            return new File( this.targetPath );
        }
        else
        {
            return null;
        }
    }

    @Override
    public int getSerializedLength()
    {
        // Writing from offset 0 with a null buffer and no length limit makes the returned end
        // offset equal to the number of bytes a real write would produce.
        return write( null, 0, Integer.MAX_VALUE );
    }

    /**
     * Writes the base fields through super.write, then the local path and target path as UTF-8
     * strings, the encrypted flag, both root keys, the compressed flag, the type ordinal as one
     * byte, and the linked and sparse flags, and returns the offset after the last byte; maxLength
     * is passed only to super.write.
     */
    @Override
    @SneakyThrows
    public int write( byte[] data, int offset, int maxLength )
    {
        try
        {
            // This branch never runs; it exists only so that the catch for the checked encoding
            // exception below is accepted by the compiler.
            if ( false )
            {
                throw ( UnsupportedEncodingException ) null;
            }
            int newoffset = super.write( data, offset, maxLength );

            newoffset = StringUtil.writeString( this.localPath, "UTF8", data, newoffset, true );
            newoffset = StringUtil.writeString( this.targetPath, "UTF8", data, newoffset, true );
            newoffset = NumberIo.writeBoolean( this.encrypted, data, newoffset );
            newoffset = StringUtil.writeString( this.encryptionRootKey, "UTF8", data, newoffset, true );
            newoffset = StringUtil.writeString( this.secondaryRootKey, "UTF8", data, newoffset, true );
            newoffset = NumberIo.writeBoolean( this.compressed, data, newoffset );
            // The ordinal fits in one byte because DeltaType has 17 constants, numbered 0 to 16.
            newoffset = NumberIo.writeByte( ( byte ) this.fileType.ordinal(), data, newoffset );
            newoffset = NumberIo.writeBoolean( this.linked, data, newoffset );
            newoffset = NumberIo.writeBoolean( this.sparse, data, newoffset );
            return newoffset;
        }
        catch ( UnsupportedEncodingException e )
        {
            // Turns an encoding failure into a BlockException and keeps the original as its cause.
            BlockException blockException = new BlockException( "[BackupFile.write] Unexpected UnsupportedEncodingException" );
            blockException.initCause( e );
            throw blockException;
        }
    }

    /**
     * Reads the fields back in the same order write used and returns the offset after the last
     * one. It fails if that offset is greater than end + start. Every exception, including a bad
     * type byte, is rethrown as a BlockException that has the original as its cause.
     */
    @Override
    @SneakyThrows
    public int parse( byte[] bytes, int offset, int end )
    {
        StringBuffer stringBuffer = new StringBuffer( 1024 );
        // The starting offset is kept for the bounds check after all fields are read.
        final int start = offset;
        try
        {
            offset = super.parse( bytes, offset, end );

            offset = StringUtil.readString( bytes, offset, true, "UTF8", stringBuffer );
            this.localPath = stringBuffer.toString();

            offset = StringUtil.readString( bytes, offset, true, "UTF8", stringBuffer );
            this.targetPath = stringBuffer.toString();

            // Each boolean takes one byte, so the post-increment moves past it.
            this.encrypted = NumberIo.readBoolean( bytes, offset++ );

            offset = StringUtil.readString( bytes, offset, true, "UTF8", stringBuffer );
            this.encryptionRootKey = stringBuffer.toString();

            offset = StringUtil.readString( bytes, offset, true, "UTF8", stringBuffer );
            this.secondaryRootKey = stringBuffer.toString();

            this.compressed = NumberIo.readBoolean( bytes, offset++ );
            
            // The raw byte is used as an array index; for example, byte 10 gives NEW_FILE. A
            // negative or too-large byte throws, and the catch below wraps that exception.
            this.fileType = DeltaType.ALL_VALUES[ bytes[ offset++ ] ];
            this.linked = NumberIo.readBoolean( bytes, offset++ );
            this.sparse = NumberIo.readBoolean( bytes, offset++ );
            
            // ============================================================================================================================
            // SAFETY check
            if ( offset > end + start )
                throw new BlockException( "[BackupFile.parse] iIdx=" + offset + " > iLength+iOffset="
                                           + ( end + start ) );
            // END SAFETY check
            // ============================================================================================================================

            return offset;
        }
        catch ( Exception e )
        {
            // Every failure, including the bounds check just above, is reported with the message
            // of the underlying exception.
            BlockException blockException = new BlockException( "[BackupFile.parse] Error='" + e.getMessage() + "'" );
            blockException.initCause( e );
            throw blockException;
        }
    }

    /**
     * The copy is made by the copy constructor, so every local field is carried over.
     */
    @Override
    public Object clone()
    {
        try
        {
            if ( false )
            {
                throw ( IOException ) null;
            }
            return new BackupFileLocal( this );
        }
        catch( IOException e )
        {
            RuntimeException runtimeException = new RuntimeException( "[BackupFile.clone][IOException] Error='" + e.getMessage() + "'" );
            runtimeException.initCause( e );
            throw runtimeException;
        }
    }

    @Override
    public File getFile()
    {
        // With the default empty localPath this returns File("").
        return new File( this.localPath );
    }
    
    public String getLocalPath()
    {
        return this.localPath;
    }
    
    @Override
    public void setFile( File file )
    {
        // The absolute path is resolved when this is called, so a relative File depends on the
        // working directory at that moment.
        this.setLocalPath( file.getAbsolutePath() );
    }
    
    public void setLocalPath( String localPath )
    {
        this.localPath = localPath;
    }
    
    public boolean isCompressed()
    {
        return this.compressed;
    }
    
    @Override
    public String toString()
    {
        // Uses only base-class accessors; none of the local fields appear.
        return "[BackupFileLocal] " + getPath() + " Type=" + getType() + " FileSystemObjectType=" + getFileSystemObjectType();
    }
    
    public DeltaType getFileType()
    {
        return this.fileType;
    }
    
    public void setFileType( DeltaType fileType )
    {
        this.fileType = fileType;
    }
    
    /**
     * Tests a raw byte code against a fixed value, not a DeltaType ordinal.
     */
    public static boolean isFinishType( byte fileType )
    {
        return 19 == fileType;
    }
    
    public boolean isSparse()
    {
        return this.sparse;
    }
    
    /**
     * Returns true for any of seven fixed raw byte codes; DeltaType ordinals are not consulted.
     */
    public static boolean isNewItemType( byte fileType )
    {
        return 17 == fileType
            || 18 == fileType
            || 50 == fileType
            || 33 == fileType
            || 16 == fileType
            || 49 == fileType
            || 34 == fileType
            ;
    }
}
