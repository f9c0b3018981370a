/*
 * Drops the deletion result from the session, so a later refresh call reports that no deletion is
 * in progress. It then sends a fixed OK reply as gzip-compressed UTF-8.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Ends the deletion of this session and drops its result; replies <Reply><OK/></Reply>.
 */
public class StopDeleteBackupFile extends AbstractRestore
{
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Passing false avoids creating a session just to clear it. With no session there is
        // nothing to remove, and the same OK reply still goes out.
        HttpSession session = request.getSession (false);
        if (session != null)
            session.removeAttribute (DeleteBackupFile.RESULT_KEY);

        response.setContentType ("application/octet-stream");
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        writer.write ("<Reply><OK/></Reply>\n");
        writer.close ();
        return null;
    }
}
