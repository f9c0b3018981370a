/*
 * Builds a parameter list of named fields for one file entry or file mapping and serializes it,
 * with file content kept apart as byte chunks. Callers fill fields through a constructor and
 * setters, append content with addData, then serialize with write, writeWithTag or getBytes. When
 * a DATA field exists and FROM_FILE does not, write streams the chunks in DATA's place, and
 * getLength swaps the one-byte placeholder for dataSize so length prefixes match the body.
 * getTagLength predicts the byte count that writeWithTag returns.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

public class FieldLengthParamList extends ParamList
{

    /**
     * Copies of each addData range, kept in arrival order and joined only when serializing.
     */
    private Vector dataChunks;

    /**
     * Running total of chunk bytes; getLength and getBytes use it as the size of the DATA content.
     */
    private int dataSize;

    private String sourceDescription;		
	
	/**
	 * Entry fields with no DATA placeholder, so write, getLength and getBytes ignore any chunks
	 * added later.
	 */
	public FieldLengthParamList(       
			String sFileName
		  , String sBjob
		  , long lLastModified
		  , String sCltVer
		  , String sType
		  , String sOther
		  , int iCurrentFileCount
		  , int iTotalFileCount
		  , long lUploadedFileSize
		  , long lTotalFileSize
		  )
		{
			super();
	
			this.dataChunks = new Vector(32);
	        this.dataSize = 0;		
	        this.sourceDescription = "";
			
	        putString("FILE_NAME", sFileName);
	        putString("BACKUP_JOB", sBjob);
	        putString("LAST_MODIFIED", Long.toString(lLastModified));	       
	        
	        putString("CLIENT_VERSION", sCltVer);
	        putString("TYPE", sType);       
	        putString("OTHER", sOther);
	        putString("CURRENT_FILE_COUNT",Integer.toString(iCurrentFileCount));
	        putString("TOTAL_FILE_COUNT", Integer.toString(iTotalFileCount));
	        putLong("UPLOADED_FILE_SIZE", lUploadedFileSize);
	        putLong("TOTAL_FILE_SIZE", lTotalFileSize);	        
		}

	/**
	 * Constructor for a from/to file mapping between backup jobs
	 */
	public FieldLengthParamList(
		  String sBjob
		  , String sFromBjob
		  , String sFromFile
		  , String sToBjob
		  , String sToFile
		  , String sFpmit
		  , String sEtype
		  , String sCltVer
		  , int iCurrentFileCount
		  , int iTotalFileCount
		  , long lUploadedFileSize
		  , long lTotalFileSize
		  ) 
	{
		super();

		this.dataChunks = new Vector(32);
        this.dataSize = 0;		
        this.sourceDescription = "";

        	    
        // A mapping puts no DATA field and sets FROM_FILE, so write never streams chunks for it.
        putString( "BACKUP_JOB",         sBjob      );
        putString( "FROM_BJOB",          sFromBjob  );
        putString( "FROM_FILE",          sFromFile  );
        putString( "TO_BJOB",            sToBjob    );
        putString( "TO_FILE",            sToFile    );       
        
        putString ("CLIENT_VERSION", sCltVer);
        
        // FPMIT and ETYPE are optional here: a null leaves the field out instead of storing it.
        if (sFpmit != null)
        {
            putString( "FPMIT",	sFpmit );
        }
        if (sEtype != null)
        {
            putString( "ETYPE",	sEtype );
        }

        putString("CURRENT_FILE_COUNT",Integer.toString(iCurrentFileCount));
        putString("TOTAL_FILE_COUNT", Integer.toString(iTotalFileCount));
        putLong("UPLOADED_FILE_SIZE", lUploadedFileSize);
        putLong("TOTAL_FILE_SIZE", lTotalFileSize);	
        

	}
    
	
	/**
	 * Full entry constructor, the only one that puts the DATA placeholder, SEQ and CHECKSUM, so
	 * chunks added later become the DATA content. Unlike the mapping constructor, it puts FPMIT
	 * and ETYPE with no null check.
	 */
	public FieldLengthParamList( 
		  String sFileName
		, String sBjob
		, long   lLastModified
		, String sCRYPTO
		, String sCltVer
		, long   lSeq
		, long   lOsize
		, String sType
		, int    iDbSize
		, String sPBjob
		, String sMailId
		, String sMailFrom
		, String sMailTo
		, String sMailRdate
		, String sMailSDate
		, String sMailSubj
		, String sFpmit
		, String sEtype
		, long   lAosize
		, String sSourceDescription
		, byte   cFileSystemObjectType
		, String sTargetPath
		, String sTargetCanonicalPath
		, byte   cTargetPathType
		, int    iCurrentFileCount
		, int    iTotalFileCount
		, long   lUploadedFileSize
		, long   lTotalFileSize
		, String sEdn               
		) 
	{
		super();
		
        this.dataChunks = new Vector(32);
        this.dataSize = 0;

        	    
        putString( "FILE_NAME",          sFileName      );	    	    
        putString( "BACKUP_JOB",         sBjob          );
        putString( "LAST_MODIFIED",		 Long.toString( lLastModified ) ); 
        // -1 stands until setChecksum puts the real value under this key.
        putLong(   "CHECKSUM",           -1             ); 
        putLong(   "SEQ",                lSeq           );
        putLong(   "OSIZE",              lOsize         );
        putString( "CRYPTO",             sCRYPTO        );

        putString( "CLIENT_VERSION",	sCltVer );

         
        // The one-character "0" is a placeholder: getLength subtracts its 1 and adds dataSize,
        // write streams the chunks in its place, and getBytes swaps in the joined bytes.
        putString( "DATA",				"0"			 );
        putString( "TYPE",				sType        );	      
        putString( "DBSIZE",			Integer.toString( iDbSize ) );	      
        putString( "P_BJOB",			sPBjob       );
        putString( "MID",				sMailId      );
        putString( "MFROM",				sMailFrom    );
        putString( "MTO",				sMailTo      );
        putString( "MSUB",				sMailSubj    );
        putString( "MRDATE",			sMailRdate   );
        putString( "MSDATE",			sMailSDate   );
        putString( "FPMIT",				sFpmit       );
		putString( "ETYPE",				sEtype       );
		putLong( "AOSIZE", lAosize );
		// Byte codes are stored as decimal text, so a type of 2 becomes "2".
		putString( "FILE_SYSTEM_OBJECT_TYPE",	Byte.toString(cFileSystemObjectType));
		putString( "FILE_SYSTEM_OBJECT_TARGET_PATH", sTargetPath);
		putString( "FILE_SYSTEM_OBJECT_TARGET_CANONICAL_PATH", sTargetCanonicalPath);
		putString( "FILE_SYSTEM_OBJECT_TARGET_TYPE", Byte.toString(cTargetPathType));
		this.sourceDescription = sSourceDescription;

        putString("CURRENT_FILE_COUNT",Integer.toString(iCurrentFileCount));
        putString("TOTAL_FILE_COUNT", Integer.toString(iTotalFileCount));
        putLong("UPLOADED_FILE_SIZE", lUploadedFileSize);
        putLong("TOTAL_FILE_SIZE", lTotalFileSize);	        

        putString( "EDN",				sEdn		 ); 
	}

    /**
     * Entry fields including FPMIT and ETYPE but no DATA placeholder, so added chunks are never
     * serialized.
     */
    public FieldLengthParamList(
        String sBjob
        , String sFpmit
        , String sType
        , String sFileName
        , long    lLastModified
        , String sEtype
        , long   lAosize
        , int    iCurrentFileCount
        , int    iTotalFileCount
        , long   lUploadedFileSize
        , long   lTotalFileSize
    )
    {
        super();

        this.dataChunks = new Vector(32);
        this.dataSize = 0;
        this.sourceDescription = "";

        putString( "FILE_NAME",    sFileName );
        putString( "BACKUP_JOB",   sBjob     );
        putString( "TYPE",         sType     );
        putString( "FPMIT",        sFpmit    );
        putString( "ETYPE",        sEtype    );
        putLong( "AOSIZE", lAosize );
        putString( "LAST_MODIFIED", Long.toString( lLastModified ) );

        putString("CURRENT_FILE_COUNT",Integer.toString(iCurrentFileCount));
        putString("TOTAL_FILE_COUNT", Integer.toString(iTotalFileCount));
        putLong("UPLOADED_FILE_SIZE", lUploadedFileSize);
        putLong("TOTAL_FILE_SIZE", lTotalFileSize);

    }    

    /**
     * Same fields as the previous constructor without FPMIT; setFpmit can add it afterwards.
     */
    public FieldLengthParamList(
                                String sBjob
                                , String sType
                                , String sFileName
                                , long    lLastModified
                                , String sEtype
                                , long   lAosize
                                , int    iCurrentFileCount
                                , int    iTotalFileCount
                                , long   lUploadedFileSize
                                , long   lTotalFileSize
                                ) 
    {
        super();
        
        this.dataChunks = new Vector(32);
        this.dataSize = 0;
        this.sourceDescription = "";

        putString( "FILE_NAME",    sFileName );
        putString( "BACKUP_JOB",   sBjob     );
        putString( "TYPE",         sType     );
        putString( "ETYPE",        sEtype    );
        putLong( "AOSIZE", lAosize );
        putString( "LAST_MODIFIED", Long.toString( lLastModified ) );

        putString("CURRENT_FILE_COUNT",Integer.toString(iCurrentFileCount));
        putString("TOTAL_FILE_COUNT", Integer.toString(iTotalFileCount));
        putLong("UPLOADED_FILE_SIZE", lUploadedFileSize);
        putLong("TOTAL_FILE_SIZE", lTotalFileSize);
        
    }

    public void setChecksum( long lChecksum )
	{
		putLong( "CHECKSUM", lChecksum );
	}

	public void setEdn( String sEdn )
	{
		putString( "EDN", sEdn );
	}

	public void setFpmit( String sFpmit )
	{
		putString( "FPMIT", sFpmit);
	}
    
	/**
	 * Reads SEQ, which only the full entry constructor puts.
	 */
	public long getSeq()
	{
	    return getLong("SEQ");
	}

    /**
     * Copies buffer[offset, offset+len) into a new chunk, so the caller may reuse its buffer
     * afterwards; a null buffer or a zero len adds nothing.
     */
    public void addData( byte[] buffer, int offset, int len)
	    {
	        if (buffer == null) { return; }        
	        if (len == 0) {return; }
	        
	        byte[] data = new byte[len];	        
	        
	        System.arraycopy(buffer,offset,data,0,len);
	        
	        dataChunks.add(data);
			// arraycopy has already thrown if the range runs past the buffer, so this adds len; a
			// 100-byte buffer at offset 40 with len 60 adds 60.
			dataSize += buffer.length-offset<len?buffer.length-offset:len;
	    }
	    
	    /**
	     * CSIZE is only put by this call; no constructor sets it.
	     */
	    public void setCompressedSize( long lCsize )
	    {
	        putLong("CSIZE",lCsize);
	    }
	    
	    
	    /**
	     * Writes header, each non-null field, then trailer, and returns the total bytes, counting
	     * each field by what its own write reports.
	     */
	    @Override
	    public int write( OutputStream output )
	        throws IOException
	    {
	        output.write( header );
	        int iLen = header.length;      

	        ParamField field; 
	        
	        Iterator i = fields.iterator();
	                
	        while (i.hasNext())
	            
	        {	            
	            field = (ParamField)i.next();
	            
	            if ( field != null )
	            {
	                int chunk = 0;
	                    
	                // DATA is streamed from the chunks only when FROM_FILE is absent; otherwise
	                // the field writes its stored value.
	                if(    "DATA".equals( field.getName() ) 
	                    && getString("FROM_FILE") == null) 
	                { 
	                    chunk += ParamField.writeChunks( output,"DATA",dataChunks );
	                }
	                else
	                { 
	                    chunk += field.write( output );
	                }
	                iLen += chunk;
	            }      
	        }
	        
	        output.write( trailer );
	        iLen += trailer.length;
	        
	        return iLen;
	    }

        /**
         * Frames the list as 'P', 4-byte tag length, UTF-8 tag, 4-byte body length, body, 'P'; a
         * null tag throws before anything is written.
         */
        @Override
        public int writeWithTag( String sTagIdx, OutputStream output )
        throws IOException
	    {
     
        if(sTagIdx != null)
		{
	        output.write((byte) 'P');	
	        byte[] bytes = sTagIdx.getBytes("UTF8");
	        int tagLength = bytes.length;			    				    			
	        output.write(NumberIo.toBytes(tagLength));
	        output.write(bytes);
            
	        // The length prefix comes from getLength, not from write's result, so the two must
	        // agree for a reader to find the closing 'P'.
	        int len = this.getLength();
	        byte[] b = NumberIo.toBytes(len);
	        output.write(b);

	        write(output);
	        output.write((byte) 'P');
	        
	        // With tag "ab" and a body length of 100 this gives 1+4+2+4+100+1 = 112; the sum
	        // counts each NumberIo.toBytes result as 4 bytes.
	        return (1)+4+tagLength+4+len+(1);
		}else
			throw new IOException("[FieldLengthParamList.write] sFileTagIdx is null");
	
	    }    
    
	
    /**
     * Without a DATA field the chunks are ignored. Otherwise they are joined and stored as DATA
     * while serializing, rebuilt on every call, and DATA then returns to its "0" placeholder.
     */
    @Override
    public byte[] getBytes ()
	    {
	        if ( getString("DATA") == null )
	        {   
	            return super.getBytes();
	        }

	        // Chunks are joined in the order addData received them, into an array sized by
	        // dataSize.
	        byte[] dataBytes = new byte[dataSize];	        
	        int length = 0;
	        
	        for(int i=0;i<dataChunks.size();i++)
	        {
	            byte[] temp = (byte[])dataChunks.elementAt(i);
	            System.arraycopy(temp,0,dataBytes,length,temp.length);
	            length += temp.length;
	        }
	        
	        // DATA now holds the real content, so the superclass serializes it in place of the
	        // placeholder.
	        putBytes("DATA",dataBytes);

	        byte[] result = super.getBytes();
	        putString("DATA", "0");
	        return result;
	    }
	    
	    
	    /**
	     * Body length for framing: with DATA present, a superclass length of 50 and 1000 chunk
	     * bytes gives 50 - 1 + 1000 = 1049.
	     */
	    @Override
	    public int getLength()
	    {
	        if (getString("DATA") != null)
	        {
	            // put the length from the dataChunks vector, not from the fields vector
	            return super.getLength() - 1 + dataSize;	            
	        } else
	        {
	            return super.getLength();
	        }        
	    }
	    
	    /**
	     * Returns the count writeWithTag would return, using the same UTF-8 tag length and the
	     * platform encoding only if UTF8 is unsupported.
	     */
	    public int getTagLength( String sTagidx) {
	    	int tagLength;
            
            try {
    	        byte[] bytes = sTagidx.getBytes("UTF8");
    	        tagLength = bytes.length;
    	    } catch (UnsupportedEncodingException e) {    	    	
                byte[] bytes = sTagidx.getBytes();      
    	        tagLength = bytes.length; 
    	    }
    	    return (1)+4+tagLength+4+getLength()+(1);
    	}
	    
	    /**
	     * Clears the data chunks and the params.
	     */
	    @Override
	    public void clear()
	    {   
	        // Chunks are dropped before the superclass clears the fields.
	        dataChunks.clear();
	        super.clear();
	    }	


}
