package com.ixdaria.obs.www.restore;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import org.apache.struts.action.Action;

/**
 * Base of the restore actions called by the restore applet. Every reply is one document between
 * writeStartTag and writeEndTag; the client reads it as ROOT with the entries as its children.
 */
public abstract class AbstractRestore extends Action
{
    public static final String START_TAG = "<ROOT>";
    public static final String END_TAG = "</ROOT>";

    /**
     * Writes the document's start tag. A null writer (the stream could not be opened) writes
     * nothing.
     */
    protected void writeStartTag (Writer writer) throws IOException
    {
        if (writer != null)
            writer.write (START_TAG);
    }

    /**
     * Writes the document's end tag. Called in finally blocks, so a null writer writes nothing.
     */
    protected void writeEndTag (Writer writer) throws IOException
    {
        if (writer != null)
        {
            writer.write (END_TAG);
            writer.flush ();
        }
    }

    /**
     * Returns ' name="value"' with the value escaped for an XML attribute.
     */
    protected String formatAttribute (String name, String value)
    {
        return " " + name + "=\"" + escape (value) + "\"";
    }

    public static String escape (String value)
    {
        if (value == null)
            return "";
        StringBuffer sb = new StringBuffer (value.length ());
        for (int i = 0; i < value.length (); i++)
        {
            char c = value.charAt (i);
            switch (c)
            {
                case '&': sb.append ("&amp;"); break;
                case '<': sb.append ("&lt;"); break;
                case '>': sb.append ("&gt;"); break;
                case '"': sb.append ("&quot;"); break;
                default: sb.append (c);
            }
        }
        return sb.toString ();
    }

    protected Locale getLocale (HttpServletRequest request)
    {
        return request.getLocale ();
    }

    /**
     * The client sends its version in the "ver" parameter.
     */
    protected String getClientVersion (HttpServletRequest request)
    {
        return request.getParameter ("ver");
    }

    /**
     * Hook run once the parameters are read; the generations served here need nothing more.
     */
    protected void initRequest (HttpServletRequest request)
    {
    }

    protected void prepareRequest (HttpServletRequest request)
    {
        initRequest (request);
    }

    /**
     * Fails unless the user has the backup set.
     */
    protected void checkBackupSetAccess (UserRecord user, String backupSetId, String remoteAddr) throws IOException
    {
        if (user.getBackupSet (backupSetId) == null)
            throw new IOException ("Backup set " + backupSetId + " not found (from " + remoteAddr + ")");
    }

    /**
     * Writes one entry by itself, without a version chain.
     */
    @SneakyThrows
    protected void writeSingleEntry (Writer writer, BackupFileInfo info)
    {
        FileEntryWriter.writeEntry (writer, info.getBackupSetId (), info);
    }

    /**
     * Logs the failure and writes it as an Err element: its message, or its class name when it
     * has none.
     */
    protected void writeError (Writer writer, Exception e, String login, String hostName) throws IOException
    {
        ServerContext.getLogger ().log (e, ServerContext.getLoginResolver ().getDisplayLogin (login, hostName), "");

        String msg = e.getMessage ();
        writer.write ("<Err>" + escape (msg == null ? e.getClass ().getName () : msg) + "</Err>");
    }
}
