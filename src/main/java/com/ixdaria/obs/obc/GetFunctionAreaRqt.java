/*
 * Answers the client's GetFunctionArea request. It reads the parameter block, resolves the site
 * and checks the account, then lists every function area of the user's policy groups with
 * visibility and write flags. The reply is sent as one UTF-8 line. A failed login gets a
 * ROOT/ERROR reply; any other failure is logged and sent in the Reply/ERROR form.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.config.FunctionArea;
import com.ixdaria.config.User;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.LoginFailedException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GetFunctionArea: the function areas the policy groups of the user's user groups set, as the
 * client reads them: &lt;FunctionArea&gt;&lt;F ID VISIBLE ENABLED/&gt;...&lt;/FunctionArea&gt;. An area is
 * visible when it grants a view right and enabled when it grants a write right.
 */
public class GetFunctionAreaRqt extends ObcRequest
{
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/html");
        InputStream in = new BufferedInputStream(request.getInputStream());
        Param param = null;
        try
        {
            param = new RequestBlock().parse(in);
            String site = AppContext.getSiteManager().getSite(request.getServerName(), param.getUser());
            // The account's return value is not used here; only its exceptions matter, and a
            // LoginFailedException becomes the error reply below.
            AppContext.getBackupFileManager().getUserAccount(param.getUser(), param.getPassword(), site);
            StringBuffer sb = new StringBuffer("<FunctionArea>");
            // An unknown user yields an empty list, so the reply is just the opening and closing
            // FunctionArea tags.
            User user = AppContext.getQuotaKey().getUser(param.getUser(), false);
            for (Iterator i = user == null ? new java.util.ArrayList().iterator() : user.getFunctionAreas().iterator(); i.hasNext();)
            {
                FunctionArea a = (FunctionArea) i.next();
                // Any one of the four view rights makes the area visible. For example, an area
                // with only a folder view right gives VISIBLE="Y" and ENABLED="N".
                boolean visible = a.hasFolderView() || a.hasFileView() || a.hasOtherView() || a.hasLoopView();
                boolean enabled = a.hasFolderWrite() || a.hasFileWrite() || a.hasOtherWrite() || a.hasLoopWrite();
                sb.append("<F").append(formatAttribute("ID", a.getId())).append(formatAttribute("VISIBLE", visible ? "Y" : "N"))
                    .append(formatAttribute("ENABLED", enabled ? "Y" : "N")).append("/>");
            }
            send(response, sb.append("</FunctionArea>").toString());
        }
        catch (LoginFailedException e)
        {
            // errorReply(String) produces the ROOT/ERROR/REASON form. An exception without a
            // message gives an empty REASON, because escape turns null into "".
            send(response, errorReply(e.getMessage()));
        }
        catch (Exception e)
        {
            AppContext.getLogger().logError("[GetFunctionAreaRqt]", e, param == null ? "" : param.getUser(), "");
            // Other failures use the Throwable overload, so the client gets the Reply/ERROR form
            // here instead.
            sendError(response, e);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * send flushes but does not close the writer; the container finishes the response after doPost
     * returns.
     */
    private static void send(HttpServletResponse response, String reply) throws IOException
    {
        java.io.Writer out = new java.io.OutputStreamWriter(response.getOutputStream(), "UTF-8");
        out.write(reply + "\n");
        out.flush();
    }
}
