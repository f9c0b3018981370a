package jsp.jsp.system;

import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.StringUtil;
import com.ixdaria.config.UrlEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.BaseTag;

public final class index_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Tag library descriptors this page depends on. They are filled once when the class loads.
   */
  private static java.util.Vector dependants;
  static {
    dependants = new java.util.Vector(3);
    dependants.add("/WEB-INF/tlds/struts-bean.tld");
    dependants.add("/WEB-INF/tlds/struts-html.tld");
    dependants.add("/WEB-INF/tlds/struts-logic.tld");
  }

    /**
     * Handler pools exist from _jspInit until _jspDestroy, and the print helpers borrow tags from
     * them for each request.
     */
    private TagHandlerPool messageTagPool;
    private TagHandlerPool baseTagPool;

    public java.util.List getDependants() {
        return dependants;
    }

    public void _jspInit() {
        messageTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        baseTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy() {
        messageTagPool.release();
        baseTagPool.release();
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

    out.write(" \r\n \r\n \r\n \r\n \r\n \r\n\r\n \r\n\r\n\r\n\r\n");


/************************************** Redirect starts **************************************************************/

String lastVisitedLink = "";

String url = request.getRequestURL().toString();
// Plain substring tests on the whole URL, so a match anywhere in it counts, query string included.
boolean rpsDomain = url.indexOf(".vendor.example") != -1 ? true:false;
boolean evalDomain = url.indexOf("://eval.") != -1 ? true:false;

if(rpsDomain && !evalDomain)
 if(!request.isSecure())
   lastVisitedLink = "https://" + url.substring("http://".length())
     + (request.getQueryString() != null ? "?" + request.getQueryString() : "");

if(lastVisitedLink.equals(""))
{
	// The cookie fallback is used only when no HTTPS redirect was chosen. The first cookie with
	// the exact name wins, and its value is decoded from the URL-encoded form before use.
	Cookie[] cs = request.getCookies();

	for (int i = 0; cs != null && i < cs.length; i++)
	{
		Cookie c = cs[i];

		if("rpsLastVisitedLink".equals(c.getName()))
		{
			lastVisitedLink = new String(UrlEncoder.decodeBytes(c.getValue()));
			break;
		}
	}
}

if(!"".equals(lastVisitedLink))
{
	// Append the locale to the last visited link so that the login page gets it from the URL

	Cookie[] cs = request.getCookies();

	for (int i = 0; cs != null && i < cs.length; i++)
	{
		Cookie c = cs[i];

		if("locale".equals(c.getName()) && "/rps".equals(c.getPath()))
		{
			// The locale is appended with '&', and only from a "locale" cookie whose path is
			// exactly "/rps".
			lastVisitedLink += "&locale=" + c.getValue();
		  break;
		}
	}

	response.sendRedirect(lastVisitedLink);
}

/************************************** Redirect ends ****************************************************************/

    out.write("\r\n\r\n ");
    out.write(" \r\n ");
// These headers keep browsers and proxies from caching the frameset.
response.addHeader("Pragma", "No-cache");
response.addHeader("Cache-Control", "no-cache");
response.addHeader("Expires", "1");

    out.write(" \r\n ");

final String paramName = "content";
final int TAB_NAME = 0;
final int TAB_PAGE = 1;
// Each row pairs a tab name with its page. With the single row, any "content" value maps to
// logon.jsp: "logon" matches it directly, and an unknown value such as "foo" falls back to row 0.
String[] tabs[] =
{
	{"logon", "logon.jsp"}
};
String param = request.getParameter(paramName);

if (param != null)
{
	// The parameter is URL-decoded before the table lookup and before it is echoed into the menu
	// frame's URL.
	param = UrlEncoder.decode(param);
}

if (param == null)
{
	param = tabs[0][TAB_NAME];
}
String contentPage = tabs[0][TAB_PAGE];
for (int k = 0; k < tabs.length; k++)
{
	if (param.equals(tabs[k][TAB_NAME]))
	{
		contentPage = tabs[k][TAB_PAGE];
		break;
	}
}

// Sets the locale from the request's "locale" parameter before the title message is resolved, so
// the title can use that locale.
LocaleHelper.setLocale(request, response, request.getParameter("locale"));

    out.write(" \r\n <html> \r\n <head> \r\n <title>");
    if (printSystemTitle(pageContext)) return;
    out.write("</title> \r\n ");
    if (printBaseTag(pageContext)) return;
    out.write(" \r\n </head> \r\n <frameset rows=\"46,*,40\" frameborder=\"no\" framespacing=\"0\"> \r\n <frame scrolling=\"no\" src=\"menu.jsp?");
    out.print(paramName
      );
    out.write(61);
    // The decoded parameter is XML-escaped here because it is written inside a quoted src
    // attribute.
    out.print(StringUtil.escapeXml(param)
      );
    out.write("\" marginheight=\"0\" noresize> \r\n <frame scrolling=\"auto\" src=\"");
    out.print(contentPage
      );
    out.write("\" noresize> \r\n <frame scrolling=\"no\" src=\"copyright.jsp\" marginheight=\"0\" noresize> \r\n <noframes> \r\n <p>You need to have a frame enabled browser to use Example Vault \r\n Services. \r\n For more information on <a href=\"http://www.vendor.example\">online backup</a>, \r\n please visit the website of Example Vault at <a href=\"http://www.vendor.example\">www.vendor.example</a></p> \r\n </noframes> \r\n </frameset> \r\n </html> \r\n");
        } catch (Throwable t) {
            if (!(t instanceof SkipPageException)) {
                out = writer;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (pageContext != null) pageContext.handlePageException(t);
            }
        } finally {
            if (factory != null) factory.releasePageContext(pageContext);
        }
    }


  /**
   * Returns true only when the message tag asks to skip the rest of the page, and the caller then
   * returns at once. In that case the tag is not handed back to the pool; otherwise it is reused.
   */
  private boolean printSystemTitle(PageContext context)
          throws Throwable {

    PageContext pageContext = context;
    JspWriter out = context.getOut();

    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(pageContext);
    tag.setParent(null);
    // The title text comes from the resource bundle key, not from this page.
    tag.setKey("Global.ARS.SystemTitle");
    tag.doStartTag();
    if (tag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }


  /**
   * Works the same way as printSystemTitle but with no attributes set on the tag. A true result
   * means the page must stop.
   */
  private boolean printBaseTag(PageContext context)
          throws Throwable {

    PageContext pageContext = context;
    JspWriter out = context.getOut();

    BaseTag tag = (BaseTag) baseTagPool.get(BaseTag.class);
    tag.setPageContext(pageContext);
    tag.setParent(null);
    tag.doStartTag();
    if (tag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    baseTagPool.reuse(tag);
    return false;
  }
}
