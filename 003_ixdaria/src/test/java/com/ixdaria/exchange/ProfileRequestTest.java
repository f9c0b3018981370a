package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Log-on (GetProfile) and the profile save (SetProfile) are tested against the real server in
 * RestoreFromServerTest; these helpers stay only while the wizard tests still call them.
 */
public class ProfileRequestTest
{
    static final String PROFILE = "<Profile LOGIN_NAME=\"alice\" SERVER_NAME=\"obs\" STATUS=\"0\">"
        + "<BackupSet ID=\"1001\" NAME=\"Documents\" TYPE=\"FILE\"><Source PATH=\"/home/alice\"/></BackupSet>"
        + "<BackupSet ID=\"1002\" NAME=\"Mail\" TYPE=\"Microsoft Exchange Mail (MAPI)\"/></Profile>";

    /** Reads 'P', name length, name, value length, value, 'P' fields until the end. */
    static Map readBlock(InputStream in) throws Exception
    {
        Map values = new HashMap();
        DataInputStream din = new DataInputStream(in);
        int b;
        while ((b = din.read()) == 'P')
        {
            byte[] name = new byte[din.readInt()];
            din.readFully(name);
            byte[] value = new byte[din.readInt()];
            din.readFully(value);
            assertEquals('P', din.read());
            values.put(new String(name, "UTF8"), new String(value, "UTF8"));
        }
        assertEquals(-1, b);
        return values;
    }
}
