/*
 * Renders the footer frame as an HTML page whose content depends on the product licence and the
 * host the request arrived on. The request's host is cut out of the request URL, and the product
 * id is read from the system configuration's licence status. For Agent or OEM products, on a host
 * outside the vendor.example domain or on the eval host, the page shows a logo: a host-specific
 * logo if a file for it exists, otherwise a default one. Every other case shows a "Powered by"
 * line with the product id and version.
 */
package jsp.jsp.system;

import com.ixdaria.config.License;
import com.ixdaria.config.ConfigStore;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

public final class copyright_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    private static java.util.Vector dependants;

    public java.util.List getDependants() {
        return dependants;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {

        JspFactory factory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter writer = null;




        try {
            factory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=utf-8");
            pageContext = factory.getPageContext(this, request, response,
                        null, true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            writer = out;

    out.write("  \r\n  \r\n  \r\n  \r\n \r\n  \r\n   \r\n <html> \r\n <head> \r\n <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> \r\n <meta http-equiv=\"Content-Language\" content=\"en-us\"> \r\n <meta http-equiv=\"X-RS-Version\" content=\"");
    out.print("6.29.0.0"
      );
    out.write("\">\r\n <style> \r\n <!-- \r\n .copyright   { font-family: Arial; font-size: 8pt; color: #AAAAAA } \r\n --> \r\n </style> \r\n </head> \r\n <body onLoad=\"self.focus()\" bgcolor=\"#FFFFFF\"> \r\n  ");

String dom1 = "";
String isAgentOrOEM = "";
int dom = 0;
int i = 0;
String ver = "";
try
{
	// Any exception in this block is swallowed, so the page still renders. Whatever was assigned
	// before the failure is kept, and anything not yet reached stays empty, so a failure can leave
	// dom1 and ver as empty strings.
	License status = ConfigStore.getSystemConfig().getStatus();
	isAgentOrOEM = (status.getProductId().indexOf("Agent") != -1 || status.getProductId().indexOf("OEM") != -1) ? "1" : "0";
	String url = request.getRequestURL().toString();
	// host part of the URL, between "://" and the next "/"
	i = url.indexOf(":");
	i += 3;
	dom = url.indexOf("/", i);
	dom1 = url.substring(i, dom);
	ver = status.getProductId();
}
catch (Exception e)
{}

    out.write(" \r\n ");
// The logo branch needs an Agent or OEM product and either the exact eval host or any host that is
// not a subdomain of vendor.example. Any other host under vendor.example, and every non-Agent,
// non-OEM product, gets the "Powered by" text.
if (isAgentOrOEM.equals("1") && ((dom1.equalsIgnoreCase("eval.vendor.example") || !dom1.toLowerCase().endsWith(".vendor.example"))))
{

    out.write(" \r\n <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" width=\"100%\"> \r\n <tr> \r\n <td valign=\"top\" width=\"30%\"> \r\n <img border=\"0\" \r\n src='");

	String relUrlLogoPath = "/rps/logo/";
	String logoPath = "webapps" + File.separator + "rps" + File.separator + "logo";
	String d = dom1 + ".small.left.gif";
	// The logo file is looked up on disk under the configured base directory, but the page emits
	// the matching web path under /rps/logo/, so the two paths must stay in step.
	File f = new File(new File(ConfigStore.baseDir, logoPath), d);
			if (f.exists())
	{
		out.print(relUrlLogoPath + d
      );
	}
	else
	{
    out.print("/rps/logo/agent.small.left.gif");
}
    out.write("' hspace=\"2\" vspace=\"2\"></td> \r\n <td align=\"center\" class=\"copyright\" width=\"40%\" valign=\"top\"></td> \r\n <td valign=\"top\" align=\"right\" width=\"30%\"> </td> \r\n </tr> \r\n </table>  \r\n \r\n ");
}
else
{
    out.write("  \r\n <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" width=\"100%\"> \r\n <tr> \r\n <td valign=\"top\"> </td> \r\n <td align=\"right\" valign=\"top\">\r\n \r\n ");

    out.write("\r\n <font style=\"font-family: Verdana; font-weight: normal; font-style: normal; font-size: 10px\">Powered \r\n by ");
    // ver holds the full product id from the licence, or an empty string if reading the licence
    // failed.
    out.print(ver
      );
    out.write(" v");
    out.print("6.29.0.0"
      );
    out.write("&nbsp;<br>\r\n Copyright (c) All Rights Reserved.&nbsp;</font>\r\n \r\n ");

    out.write("</td> \r\n </tr> \r\n </table> \r\n ");
}
    out.write("\r\n  \r\n </body> \r\n </html> \r\n");
        } catch (Throwable t) {
            // SkipPageException is raised deliberately to stop rendering, so it is not reported.
            // Other errors discard any buffered output before the page context handles them.
            if (!(t instanceof SkipPageException)) {
                out = writer;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (pageContext != null) pageContext.handlePageException(t);
            }
        } finally {
            // Runs whether or not rendering succeeded, returning the page context to the factory
            // that created it.
            if (factory != null) factory.releasePageContext(pageContext);
        }
    }
}
