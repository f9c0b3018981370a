package com.ixdaria.obs.obc;

import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockFileEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the parameter block the backup client posts: a run of fields, each framed as
 * 'P', 4-byte name length, UTF-8 name, 4-byte value length, value, 'P' (lengths big-endian,
 * as in ParameterList40). A field named FILE1, FILE2, ... holds one file entry whose value is
 * itself such a run of fields.
 */
public class RequestBlock
{
    public RequestBlock()
    {
    }

    /** Reads the whole block into a Param; the files come in the order they were sent. */
    public ObcRequest.Param read(InputStream in) throws IOException
    {
        HashMap values = new HashMap();
        ArrayList files = new ArrayList();
        DataInputStream din = new DataInputStream(in);
        while (readField(din, values, files))
            ;
        return new ObcRequest.Param(values, files);
    }

    public ObcRequest.Param readParam(InputStream in) throws IOException { return read(in); }
    public ObcRequest.Param getParams(InputStream in) throws IOException { return read(in); }
    public ObcRequest.Param parse(InputStream in) throws IOException { return read(in); }

    /** Reads a trial registration block. */
    public ObcRequest.NewUserParam readNewUserParam(InputStream in) throws IOException
    {
        ObcRequest.Param p = read(in);
        return new ObcRequest.NewUserParam(p.getLoginName(), p.getPassword(), p.get("NAME"), p.get("EMAIL"),
            p.get("LANGUAGE"), p.get("TIMEZONE"), p.get("REFERRAL_KEY"));
    }

    /**
     * Reads one field into values, or into files when it is a FILEn entry. Returns false at the
     * end of the stream.
     */
    private static boolean readField(DataInputStream in, HashMap values, ArrayList files) throws IOException
    {
        int b = in.read();
        if (b == -1)
            return false;
        if (b != 'P')
            throw new BlockCorruptedException("Block Corruption. Begin parameter ID is missing");
        try
        {
            String name = new String(readBytes(in), "UTF8");
            byte[] value = readBytes(in);
            if (in.read() != 'P')
                throw new BlockCorruptedException("Block Corruption. End parameter ID is missing");

            if (name.startsWith("FILE") && name.length() > 4 && Character.isDigit(name.charAt(4)))
            {
                HashMap fileValues = new HashMap();
                DataInputStream fin = new DataInputStream(new ByteArrayInputStream(value));
                while (readField(fin, fileValues, null))
                    ;
                files.add(new BlockFileEntry(fileValues));
            }
            else if (files == null)
                values.put(name, value);
            else
                values.put(name, new String(value, "UTF8"));
            return true;
        }
        catch (EOFException e)
        {
            throw new BlockCorruptedException("Block Corruption");
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException
    {
        int len = in.readInt();
        if (len < 0)
            throw new NegativeArraySizeException();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] buf = new byte[8192];
        while (len > 0)
        {
            int n = in.read(buf, 0, Math.min(len, buf.length));
            if (n == -1)
                throw new EOFException();
            out.write(buf, 0, n);
            len -= n;
        }
        return out.toByteArray();
    }
}
