package com.ixdaria.obs.obc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds request blocks the way the backup client writes them (BackupBlock.write: the fields,
 * then FILE1, FILE2 ... each framed by FieldLengthParamList.writeWithTag) and posts them to a
 * handler at /obs/obm6/file/&lt;Command&gt;.obc?u=..&amp;ver=29.0.0, as BaseRequest.buildCommandUrl does.
 */
public class ObcClient
{
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(body);

    public ObcClient(String login, String password)
    {
        field("LOGIN_NAME", login).field("PASSWORD", password).field("SEQ", "0");
    }

    public ObcClient field(String name, String value)
    {
        frame(out, name, utf8(value));
        return this;
    }

    /** One file of the block: name/value pairs as the client puts them (a value is text or bytes). */
    public ObcClient file(int n, Object... nameValues)
    {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        DataOutputStream fo = new DataOutputStream(f);
        for (int i = 0; i < nameValues.length; i += 2)
            frame(fo, (String) nameValues[i], nameValues[i + 1] instanceof byte[] ? (byte[]) nameValues[i + 1] : utf8((String) nameValues[i + 1]));
        frame(out, "FILE" + n, f.toByteArray());
        return this;
    }

    /** One file of the block as the client's own request class writes it */
    public ObcClient file(int n, com.ixdaria.exchange.FieldLengthParamList file) throws IOException
    {
        file.writeWithTag("FILE" + n, out);
        return this;
    }

    /** Posts the block and returns the reply's first line. */
    public String post(int port, String command) throws IOException
    {
        return postAll(port, command).split("\n")[0];
    }

    /** Posts the block and returns the whole reply. */
    String postAll(int port, String command) throws IOException
    {
        return new String(postBytes(port, command), "UTF-8");
    }

    /** Posts the block and returns the reply's bytes. */
    byte[] postBytes(int port, String command) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/obs/obm6/file/" + command
            + ".obc?u=test&ver=29.0.0&os=Linux&ip=127.0.0.1&host=localhost").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    private static byte[] utf8(String s)
    {
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void frame(DataOutputStream o, String name, byte[] value)
    {
        try {
            o.write('P');
            o.writeInt(utf8(name).length);
            o.write(utf8(name));
            o.writeInt(value.length);
            o.write(value);
            o.write('P');
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
