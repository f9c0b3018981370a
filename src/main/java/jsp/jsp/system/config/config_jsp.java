/*
 * Renders the server configuration form as HTML: system login name, password and home, a numbered
 * list of SMTP servers with an empty row for a new one, a report sender, numbered admin contacts
 * with a new-contact row, update and reset buttons, and a key table of captions and definitions.
 * _jspService writes the fixed markup and hands each Struts tag to a private render helper. Each
 * helper borrows a handler from one of the pool fields, runs its start and end calls, and returns
 * true when the rest of the page must be skipped. The pools exist only between _jspInit and
 * _jspDestroy, so requests rely on init having run first.
 */
package jsp.jsp.system.config;

import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.Flags;
import com.ixdaria.ars.www.system.config.EditServerConfigForm;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet whose HttpJspBase side drives the _jspInit, _jspService and _jspDestroy lifecycle,
 * and whose JspSourceDependent side reports the tag library descriptors it uses. Every instance
 * field is a handler pool shared by all requests that this servlet instance serves, so handlers
 * must be borrowed and returned one at a time per use.
 */
public final class config_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {
  
    /**
     * Static list of the Struts tag library descriptor paths this page depends on. It is filled
     * once when the class loads and is not modified anywhere else in this class.
     */
    private static java.util.Vector _jspx_dependants;
    static {
        // An initial capacity of 4 matches the four add calls that follow, so the Vector never has
        // to grow while it is being filled.
        _jspx_dependants = new java.util.Vector(4);
        _jspx_dependants.add("/WEB-INF/tlds/struts-bean.tld");
        _jspx_dependants.add("/WEB-INF/tlds/struts-html.tld");
        _jspx_dependants.add("/WEB-INF/tlds/struts-logic.tld");
        _jspx_dependants.add("/WEB-INF/tlds/struts-nested.tld");
    }
    
    /**
     * Returns the static Vector itself rather than a copy, so every caller sees the same four
     * descriptor paths in the order bean, html, logic, nested.
     */
    public java.util.List getDependants() {
        return _jspx_dependants;
    }
    
    /**
     * Pool for the root html:html handler. One handler is borrowed per request and goes back after
     * the html end tag near the bottom of _jspService.
     */
    private TagHandlerPool _jspx_pool_html_html_0;
    /**
     * Pool for html:base handlers, used only by renderBaseTag while the head element is written.
     */
    private TagHandlerPool _jspx_pool_html_base_2;
    /**
     * Pool for the nested:form handler. That handler wraps every field and both iterations, and it
     * is the parent passed to most of the render helpers below.
     */
    private TagHandlerPool _jspx_pool_nested_form;
    /**
     * Pool shared by every bean:message lookup on the page, from the section titles to the key
     * table. Thirty-one helpers borrow from it in sequence, and each returns its handler at the
     * end of its own call before the next helper asks.
     */
    private TagHandlerPool _jspx_pool_bean_message_key;
    /**
     * Pool for editable html:text fields. The login name field and the editable system home field
     * both draw from it, so both carry the same attribute set of property, size and style.
     */
    private TagHandlerPool _jspx_pool_html_text_styleClass_property_style_size;
    /**
     * Pool for the single html:password field, which is bound to the form bean's password
     * property.
     */
    private TagHandlerPool _jspx_pool_html_password_property_size_style;
    /**
     * Separate pool for the read-only system home field. Handlers that had readonly set to true go
     * back only here, so the editable text pool never hands a read-only handler to the login name
     * or editable home field.
     */
    private TagHandlerPool _jspx_pool_html_text_readonly_property_size_style;
    /**
     * Pool for nested:iterate handlers. The SMTP server loop and the admin contact loop borrow
     * from it in turn, and the second borrow happens only after the first handler has been
     * returned.
     */
    private TagHandlerPool _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id;
    /**
     * Pool for every nested:text field: SMTP host and auth user, report sender name and email,
     * admin contact name and email, and the text fields of both new-entry rows.
     */
    private TagHandlerPool _jspx_pool_nested_text_styleClass_property_style_size;
    /**
     * Pool for nested:password fields. It serves the authPwd input in each SMTP list row and the
     * authPwd input in the new SMTP row.
     */
    private TagHandlerPool _jspx_pool_nested_password_styleClass_property_style_size;
    /**
     * Pool for nested:property handlers. These shift the nesting level to newSmtpServer,
     * reportSender or newAdminContact, so that inner fields bind relative to that property.
     */
    private TagHandlerPool _jspx_pool_nested_property_property;
    
    /**
     * Creates all eleven pools from the servlet config. _jspService and the helpers use these
     * fields without null checks, so this must have run before the first request arrives.
     */
    public void _jspInit() {
        _jspx_pool_html_html_0 = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_html_base_2 = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_nested_form = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_bean_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_html_text_styleClass_property_style_size = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_html_password_property_size_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_html_text_readonly_property_size_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_nested_text_styleClass_property_style_size = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_nested_password_styleClass_property_style_size = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_pool_nested_property_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }
    
    /**
     * Releases the same eleven pools in the order they were created, handing every pooled handler
     * its release call when the servlet leaves service. After this, no request may borrow from the
     * pools.
     */
    public void _jspDestroy() {
        _jspx_pool_html_html_0.release();
        _jspx_pool_html_base_2.release();
        _jspx_pool_nested_form.release();
        _jspx_pool_bean_message_key.release();
        _jspx_pool_html_text_styleClass_property_style_size.release();
        _jspx_pool_html_password_property_size_style.release();
        _jspx_pool_html_text_readonly_property_size_style.release();
        _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id.release();
        _jspx_pool_nested_text_styleClass_property_style_size.release();
        _jspx_pool_nested_password_styleClass_property_style_size.release();
        _jspx_pool_nested_property_property.release();
    }
    
    /**
     * Serves one request. It sets no-cache headers, opens a page context, and writes the form
     * through the tag helpers. On any throwable other than SkipPageException, it clears buffered
     * output and passes the error to the page context. The page context is released whenever the
     * factory was obtained.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {
        
        // These locals are declared null before the try block, so the catch and finally blocks can
        // test how far setup got before a failure.
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        // Holds the top-level writer, because out is swapped for body buffers inside the iterate
        // sections. The catch block puts this writer back before clearing output.
        JspWriter _jspx_out = null;
        
        
        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and UTF-8 charset are set before the page context takes the
            // response writer, so the encoding applies to everything written afterwards.
            response.setContentType("text/html; charset=utf-8");
            // Arguments: no error page URL, a session is required, an 8192-byte buffer, and auto
            // flush on. The application, config, session and writer below all come from this
            // context.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Taken right after the writer is obtained and before any tag can push a body buffer,
            // so it always refers to the page-level writer.
            _jspx_out = out;
            out.write("  \r\n  \r\n  \r\n  \r\n  \r\n  \r\n ");
            out.write("\r\n \r\n  \r\n  \r\n ");
            out.write(" \r\n ");
            // These three headers ask browsers and proxies not to keep a copy of this page, which
            // carries login, password and SMTP credential fields. Expires is given the value 1
            // instead of a date.
            response.addHeader("Pragma", "No-cache");
            response.addHeader("Cache-Control", "no-cache");
            response.addHeader("Expires", "1");
            
boolean localAccess = "127.0.0.1".equals(request.getRemoteAddr());
            
            out.write(" \r\n ");
            
  // Borrows the root html:html handler. It has no parent, and every other tag on the page is its
  // descendant.
  org.apache.struts.taglib.html.HtmlTag _jspx_th_html_html_0 = (org.apache.struts.taglib.html.HtmlTag) _jspx_pool_html_html_0.get(org.apache.struts.taglib.html.HtmlTag.class);
  _jspx_th_html_html_0.setPageContext((javax.servlet.jsp.PageContext)pageContext);
  _jspx_th_html_html_0.setParent(null);
  int _jspx_eval_html_html_0 = _jspx_th_html_html_0.doStartTag();
  // If the html tag does not skip its body, the body is written straight to out with no body
  // buffer. The do loop runs once unless doAfterBody asks for EVAL_BODY_AGAIN.
  if (_jspx_eval_html_html_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
      out.write(" \r\n <head> \r\n <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> \r\n <meta http-equiv=\"Content-Language\" content=\"");
      // The locale name from LocaleHelper fills the Content-Language meta value. The same call is
      // repeated below to choose the stylesheet.
      out.print( LocaleHelper.getLocaleName(request));
      out.write("\"> \r\n ");
      // This is the pattern used for every helper call: true means a tag ended with SKIP_PAGE, so
      // the service method returns at once and writes nothing more. The finally block still
      // releases the page context.
      if (renderBaseTag((javax.servlet.jsp.tagext.JspTag)_jspx_th_html_html_0, pageContext))
        return;
      out.write(" \r\n <link rel=stylesheet type=\"text/css\" href=\"../../lib/jsp");
      // Builds the locale-specific stylesheet name. For a locale name of en, the link becomes
      // ../../lib/jsp_en.css.
      out.print( "_" + LocaleHelper.getLocaleName(request));
      out.write(".css\"> \r\n <script language=\"JavaScript\" src=\"../../lib/common.js\"></script> \r\n  \r\n <STYLE type=\"text/css\"> \r\n <!-- \r\n a:visited    { color: #0000FF } \r\n --> \r\n </STYLE> \r\n <script language=\"JavaScript\"> \r\n <!-- \r\n  \r\n //--> \r\n </script> \r\n </head> \r\n <body class=\"adminbody\"> \r\n ");
      int i = 1;
      out.write(" \r\n ");
      //  nested:form
      org.apache.struts.taglib.nested.html.NestedFormTag _jspx_th_nested_form_0 = (org.apache.struts.taglib.nested.html.NestedFormTag) _jspx_pool_nested_form.get(org.apache.struts.taglib.nested.html.NestedFormTag.class);
      _jspx_th_nested_form_0.setPageContext(pageContext);
      // The form handler's parent is the html tag. The form handler in turn is passed as the
      // parent to every form-level helper call below.
      _jspx_th_nested_form_0.setParent(_jspx_th_html_html_0);
      // The action path names the Struts mapping that receives the submitted form. Through that
      // mapping, the form tag finds the form bean whose property values fill the fields below.
      _jspx_th_nested_form_0.setAction("/system/config/updateServerConfig");
      int _jspx_eval_nested_form_0 = _jspx_th_nested_form_0.doStartTag();
      // Same single-pass body handling as the html tag: the form body writes directly to out, with
      // no push or pop of a body buffer.
      if (_jspx_eval_nested_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write(" \r\n  \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"> \r\n ");
          out.write("\r\n <tr> \r\n <td class=\"adminsetting_outline\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\"> \r\n <tr><td class=\"adminsetting_titlebar\">");
          // Title cell of the system settings section. Everything from here down to the home field
          // belongs to that section.
          if (renderSystemSettingTitle((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td></tr> \r\n <tr> \r\n <td class=\"adminsetting_background\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\"> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"160\">");
          if (renderLoginNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">:</td> \r\n <td class=\"adminsetting_valuetext\">");
          // Text input bound to the form bean's loginName property, placed in the value column
          // after the caption and colon cells.
          if (renderLoginNameField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"160\">");
          if (renderPasswordLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">:</td> \r\n <td class=\"adminsetting_valuetext\">");
          // Password input in the second row of the system section, followed by a one-pixel
          // separator row.
          if (renderPasswordField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"160\">");
          // Caption for the home row. The branch below decides which of the two home inputs
          // follows it.
          if (renderHomeLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">:</td> \r\n  <td class=\"adminsetting_valuetext\">\r\n ");
          // Template whitespace is written one character at a time. It changes only the HTML
          // source, not the rendered layout.
          out.write('\r');
          out.write('\n');
          out.write(' ');
          out.write('\r');
          out.write('\n');
          out.write(' ');
          // remote requests get a read-only system home field when the flag is set
          if (Flags.restrictRemoteAccess && !localAccess) {
            out.write('\r');
            out.write('\n');
            out.write(' ');
            out.write("\r\n  ");
            // The read-only, grayed system home input appears for remote requests while
            // Flags.restrictRemoteAccess is true. The field still shows the current value, and
            // browsers still submit read-only inputs with the form.
            if (renderReadonlyHomeField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
              return;
            out.write('\r');
            out.write('\n');
            out.write(' ');
          } else {
            out.write('\r');
            out.write('\n');
            out.write(' ');
            if (renderHomeField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
              return;
            out.write('\r');
            out.write('\n');
            out.write(' ');
          }
          // Closes the system settings section's inner tables. The email section opens as a new
          // row of the same outer table.
          out.write("\r\n </td> \r\n </tr> \r\n </table> \r\n </td> \r\n </tr> \r\n </table> \r\n </td> \r\n </tr> \r\n ");
          out.write("\r\n <tr> \r\n <td class=\"adminsetting_outline\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\"> \r\n <tr><td class=\"adminsetting_titlebar\">");
          // Title of the email section, which holds the SMTP server list, the report sender and
          // the admin contacts.
          if (renderEmailSettingTitle((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td></tr> \r\n <tr> \r\n <td class=\"adminsetting_background\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\"> \r\n ");
          out.write("\r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"160\" valign=\"top\">");
          if (renderSmtpServerLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\" valign=\"top\">:</td> \r\n <td class=\"adminsetting_valuetext\" valign=\"top\">\r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n<tr>\r\n<td></td>\r\n<td style=\"padding-left: 1mm\" class=\"adminsetting_valuetypetext\">\r\n");
          // Column headers of the SMTP table: an empty cell above the row numbers, then host name,
          // login name and password captions.
          if (renderHostNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\" class=\"adminsetting_valuetypetext\">\r\n");
          if (renderSettingLoginNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\" class=\"adminsetting_valuetypetext\">\r\n");
          if (renderSettingPasswordLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n</tr>\r\n");
          // Row counter printed beside each SMTP entry. It starts at 1 and rises once per rendered
          // row, so three servers are numbered 1., 2. and 3. With no servers it stays at 1 and
          // only the new-server row appears.
          int smtpIndex = 1;
          out.write('\r');
          out.write('\n');
          //  nested:iterate
          org.apache.struts.taglib.nested.logic.NestedIterateTag _jspx_th_nested_iterate_0 = (org.apache.struts.taglib.nested.logic.NestedIterateTag) _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id.get(org.apache.struts.taglib.nested.logic.NestedIterateTag.class);
          _jspx_th_nested_iterate_0.setPageContext(pageContext);
          _jspx_th_nested_iterate_0.setParent(_jspx_th_nested_form_0);
          // While a row renders, each element is exposed as the page attribute smtpServer.
          _jspx_th_nested_iterate_0.setId("smtpServer");
          _jspx_th_nested_iterate_0.setProperty("smtpServers");
          // The type attribute names the element class that the smtpServer attribute is cast to
          // below.
          _jspx_th_nested_iterate_0.setType("com.ixdaria.ars.www.system.config.EditServerConfigForm.SMTPServerBean");
          // doStartTag moves to the first element, or returns SKIP_BODY when the collection has
          // none, in which case no SMTP rows are written.
          int _jspx_eval_nested_iterate_0 = _jspx_th_nested_iterate_0.doStartTag();
          if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // pushBody swaps out for a buffer. The row helpers call pageContext.getOut()
              // themselves, so they write into this buffer, and the iterate tag moves its content
              // to the enclosing writer.
              out = pageContext.pushBody();
              _jspx_th_nested_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_nested_iterate_0.doInitBody();
            }
            // Typed view of the current element. It is read from the page attribute here and
            // refreshed after each doAfterBody.
            EditServerConfigForm.SMTPServerBean smtpServer = (EditServerConfigForm.SMTPServerBean) pageContext.findAttribute("smtpServer");
            do {
              out.write("\r\n<tr>\r\n<td align=\"right\" class=\"adminsetting_valuetext\">");
              // Prints the 1-based position in the right-aligned number column, followed by a
              // period.
              out.print(smtpIndex);
              out.write(". </td>\r\n<td style=\"padding-left: 1mm\">\r\n");
              // Nested fields inside the iteration get indexed names. For the second server, host
              // becomes smtpServers[1].host, so submitted values map back to the same list
              // position.
              if (renderSmtpHostField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_iterate_0, pageContext))
                return;
              out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
              if (renderSmtpAuthUserField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_iterate_0, pageContext))
                return;
              out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
              if (renderSmtpAuthPwdField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_iterate_0, pageContext))
                return;
              out.write("\r\n</td>\r\n</tr>\r\n");
              // Incremented after the row has been written, so the number shown always matches the
              // row's position counted from 1.
              smtpIndex++;
              out.write('\r');
              out.write('\n');
              // doAfterBody moves to the next element and returns EVAL_BODY_AGAIN while one
              // remains. Any other result ends the loop after the current row.
              int evalSmtpDoAfterBody = _jspx_th_nested_iterate_0.doAfterBody();
              smtpServer = (EditServerConfigForm.SMTPServerBean) pageContext.findAttribute("smtpServer");
              if (evalSmtpDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Pops the buffer in exactly the case where pushBody ran, which keeps the writer stack
            // balanced before any later output.
            if (_jspx_eval_nested_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = pageContext.popBody();
          }
          // A SKIP_PAGE end result stops the whole page. Otherwise the handler goes back to its
          // pool, where the contact iteration below can pick it up.
          if (_jspx_th_nested_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id.reuse(_jspx_th_nested_iterate_0);
          out.write('\r');
          out.write('\n');
          out.write('\r');
          out.write('\n');
          // Extra row for entering a new SMTP server. It is bound to the newSmtpServer property
          // rather than to a list element and is written after the numbered rows, inside the same
          // table.
          if (renderNewSmtpServerRow((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</table>\r\n </td> \r\n </tr> \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n ");
          out.write("\r\n <tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"160\" valign=\"top\">\r\n");
          // Report sender row: a caption cell, a colon cell, then a nested table holding name and
          // email inputs.
          if (renderReportSenderLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\" valign=\"top\">:</td>\r\n<td class=\"adminsetting_valuetext\" valign=\"top\">\r\n");
          // The whole value cell comes from renderReportSenderRow, which switches the nesting to
          // reportSender.
          if (renderReportSenderRow((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n</tr>\r\n<tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n");
          out.write("\r\n <tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"160\" valign=\"top\">\r\n");
          // Admin contact section. It is laid out like the SMTP list but has only name and email
          // columns.
          if (renderAdminContactLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\" valign=\"top\">:</td>\r\n<td class=\"adminsetting_valuetext\" valign=\"top\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n<tr>\r\n<td>                          </td>\r\n<td class=\"adminsetting_valuetypetext\" style=\"padding-left: 1mm\">\r\n");
          if (renderAdminContactNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n<td class=\"adminsetting_valuetypetext\" style=\"padding-left: 1mm\">\r\n");
          if (renderAdminContactEmailLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</td>\r\n</tr>\r\n");
          // Numbering for contact rows, independent of smtpIndex. It starts at 1 and rises once
          // per contact.
          int contactIndex = 1;
          out.write('\r');
          out.write('\n');
          //  nested:iterate
          org.apache.struts.taglib.nested.logic.NestedIterateTag _jspx_th_nested_iterate_1 = (org.apache.struts.taglib.nested.logic.NestedIterateTag) _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id.get(org.apache.struts.taglib.nested.logic.NestedIterateTag.class);
          _jspx_th_nested_iterate_1.setPageContext(pageContext);
          _jspx_th_nested_iterate_1.setParent(_jspx_th_nested_form_0);
          _jspx_th_nested_iterate_1.setId("adminContact");
          _jspx_th_nested_iterate_1.setProperty("adminContacts");
          _jspx_th_nested_iterate_1.setType("com.ixdaria.ars.www.system.config.EditServerConfigForm.EmailBean");
          int _jspx_eval_nested_iterate_1 = _jspx_th_nested_iterate_1.doStartTag();
          if (_jspx_eval_nested_iterate_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_nested_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = pageContext.pushBody();
              _jspx_th_nested_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_nested_iterate_1.doInitBody();
            }
            // Current contact element of type EmailBean, read from the adminContact page attribute
            // and refreshed after each doAfterBody.
            EditServerConfigForm.EmailBean adminContact = (EditServerConfigForm.EmailBean) pageContext.findAttribute("adminContact");
            do {
              out.write("\r\n<tr>\r\n<td align=\"right\" class=\"adminsetting_valuetext\">");
              out.print(contactIndex);
              out.write(". </td>\r\n<td style=\"padding-left: 1mm\">\r\n");
              // Name and email fields bind to adminContacts[n].name and adminContacts[n].email.
              // With two contacts, the second row posts adminContacts[1].email.
              if (renderAdminNameField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_iterate_1, pageContext))
                return;
              out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
              if (renderAdminEmailField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_iterate_1, pageContext))
                return;
              out.write("\r\n</td>\r\n</tr>\r\n");
              contactIndex++;
              out.write('\r');
              out.write('\n');
              // Same advance-and-test as the SMTP loop: a result other than EVAL_BODY_AGAIN stops
              // after the current contact.
              int evalContactDoAfterBody = _jspx_th_nested_iterate_1.doAfterBody();
              adminContact = (EditServerConfigForm.EmailBean) pageContext.findAttribute("adminContact");
              if (evalContactDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_nested_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = pageContext.popBody();
          }
          if (_jspx_th_nested_iterate_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          // Returns the iterate handler to its pool only after doEndTag has finished without
          // SKIP_PAGE.
          _jspx_pool_nested_iterate_type_property_parentProperty_offset_limit_id.reuse(_jspx_th_nested_iterate_1);
          out.write('\r');
          out.write('\n');
          // Blank contact row bound to newAdminContact. It is written after the numbered rows and
          // before the email section closes.
          if (renderNewAdminContactRow((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("\r\n</table>\r\n</td>\r\n</tr> \r\n </table>\r\n </td>\r\n </tr>\r\n </table>\r\n </td>\r\n </tr>\r\n ");
          // Update submits the form to the action set above. Reset puts every input back to the
          // value it had when this page was rendered.
          out.write("\r\n <tr> \r\n <td align=\"center\" class=\"adminsetting_outline\" style=\"padding-top: 1mm; padding-bottom: 1mm\"> \r\n <input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" value='");
          // Button captions are looked up through LocaleHelper.getMessage for the request, using
          // the GLOBAL.Label.Update and GLOBAL.Label.Reset keys.
          out.print( LocaleHelper.getMessage(request, "GLOBAL.Label.Update"));
          out.write("' > \r\n <input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"reset\" value='");
          out.print( LocaleHelper.getMessage(request, "GLOBAL.Label.Reset"));
          out.write("' > \r\n </td> \r\n </tr> \r\n </table> \r\n  \r\n <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\"> \r\n <tr> \r\n <td class=\"keytable_background\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"4\" width=\"100%\"> \r\n <tr> \r\n <td colspan=\"2\" class=\"keytable_typetext\"><a name=\"Key\">");
          // Heading of the key table: the Key caption followed directly by the colon caption, with
          // no markup between them, inside the anchor named Key.
          if (renderKeyHeaderLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          if (renderColonLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</a></td> \r\n </tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          // Each key row pairs a caption with its definition text. The captions reuse the message
          // keys of the matching form rows above.
          if (renderKeyLoginNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (renderKeyLoginNameDefLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"2\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (renderKeyPasswordLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (renderKeyPasswordDefLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"2\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (renderKeyHomeLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (renderKeyHomeDefLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"2\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (renderKeySmtpServerLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          // The definition text for the SMTP server entry comes from the Key6 value message. The
          // next two entries use Key7 and Key8.
          if (renderKeyItemSixValue((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"2\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (renderKeyReportSenderLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (renderKeyItemSevenValue((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"2\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (renderKeyAdminContactLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (renderKeyItemEightValue((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_form_0, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n </table> \r\n </td> \r\n </tr> \r\n </table> \r\n ");
          // Form body loop. Like the html loop, it runs once unless the form tag returns
          // EVAL_BODY_AGAIN.
          int evalFormDoAfterBody = _jspx_th_nested_form_0.doAfterBody();
          if (evalFormDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // doEndTag writes the form's closing markup. A SKIP_PAGE result here would also leave out
      // the closing body element and the html tag's end.
      if (_jspx_th_nested_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      // The form handler goes back to its pool only now, after every helper that used it as a
      // parent has finished.
      _jspx_pool_nested_form.reuse(_jspx_th_nested_form_0);
      out.write(" \r\n </body> \r\n ");
      int evalDoAfterBody = _jspx_th_html_html_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // The html tag's end call comes last among the tags, after the body element has been closed.
  if (_jspx_th_html_html_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
    return;
  // The last pooled handler of the request goes back. The trailing whitespace is the page's final
  // output.
  _jspx_pool_html_html_0.reuse(_jspx_th_html_html_0);
  out.write(" \r\n  \r\n  \r\n  \r\n  \r\n");
    } catch (Throwable t) {
      // SkipPageException means a tag asked to stop the page quietly, so it is swallowed. Every
      // other throwable goes through the error handling below.
      if (!(t instanceof SkipPageException)){
        // out may still point at an iterate body buffer when the failure happened, so the saved
        // top-level writer is restored first.
        out = _jspx_out;
        // Clears only output that has not yet been flushed. Content already sent from the
        // 8192-byte buffer stays sent.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Passes the failure to the page context, which decides how it is reported for this page.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs after the return statements inside the try as well, so the page context is handed
      // back to the factory on each exit path once the factory exists.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Writes the html:base element inside head, with the html tag as its parent. Returns true only
   * when the base tag ends with SKIP_PAGE. The handler is returned to the base pool only on the
   * normal path.
   */
  private boolean renderBaseTag(javax.servlet.jsp.tagext.JspTag _jspx_th_html_html_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  html:base
    org.apache.struts.taglib.html.BaseTag _jspx_th_html_base_0 = (org.apache.struts.taglib.html.BaseTag) _jspx_pool_html_base_2.get(org.apache.struts.taglib.html.BaseTag.class);
    _jspx_th_html_base_0.setPageContext(pageContext);
    _jspx_th_html_base_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_html_0);
    int _jspx_eval_html_base_0 = _jspx_th_html_base_0.doStartTag();
    if (_jspx_th_html_base_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_html_base_2.reuse(_jspx_th_html_base_0);
    return false;
  }

  /**
   * Writes the system settings title from message key jsp.system.config.config.jsp.SystemSetting,
   * using the form tag as parent. A true result tells _jspService to stop the page.
   */
  private boolean renderSystemSettingTitle(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(pageContext);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_0.setKey("jsp.system.config.config.jsp.SystemSetting");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Caption for the login name row. The key Global.ARS.SystemLoginName is also used by
   * renderKeyLoginNameLabel, so editing that message changes both places.
   */
  private boolean renderLoginNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(pageContext);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_1.setKey("Global.ARS.SystemLoginName");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Input named loginName, filled from the form bean. size is 32 characters, while the inline
   * style fixes the visible width at 325px. The handler comes from, and returns to, the editable
   * text pool.
   */
  private boolean renderLoginNameField(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_pool_html_text_styleClass_property_style_size.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(pageContext);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("loginName");
    _jspx_th_html_text_0.setSize("32");
    _jspx_th_html_text_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 325px");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_html_text_styleClass_property_style_size.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Caption for the password row. Its key, Global.ARS.SystemPassword, is shared with
   * renderKeyPasswordLabel in the key table.
   */
  private boolean renderPasswordLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(pageContext);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_2.setKey("Global.ARS.SystemPassword");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Password input named password, with the same size and style as the login name input so the two
   * rows line up. Its handler uses the password pool only.
   */
  private boolean renderPasswordField(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  html:password
    org.apache.struts.taglib.html.PasswordTag _jspx_th_html_password_0 = (org.apache.struts.taglib.html.PasswordTag) _jspx_pool_html_password_property_size_style.get(org.apache.struts.taglib.html.PasswordTag.class);
    _jspx_th_html_password_0.setPageContext(pageContext);
    _jspx_th_html_password_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_password_0.setProperty("password");
    _jspx_th_html_password_0.setSize("32");
    _jspx_th_html_password_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 325px");
    int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
    if (_jspx_th_html_password_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_html_password_property_size_style.reuse(_jspx_th_html_password_0);
    return false;
  }

  /**
   * Caption for the home row. Its key, Global.ARS.SystemHome, is shared with renderKeyHomeLabel.
   */
  private boolean renderHomeLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(pageContext);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_3.setKey("Global.ARS.SystemHome");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Grayed input named systemHome with readonly set. Its handler moves only through the read-only
   * pool. The 425px width matches the editable variant, so the row keeps its layout whichever
   * branch runs.
   */
  private boolean renderReadonlyHomeField(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_pool_html_text_readonly_property_size_style.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(pageContext);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setProperty("systemHome");
    _jspx_th_html_text_2.setReadonly(true);
    _jspx_th_html_text_2.setSize("32");
    _jspx_th_html_text_2.setStyle("font-family: Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 425px; background-color: #DDDDDD; color: gray");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_html_text_readonly_property_size_style.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Editable systemHome input, drawn from the same pool as the login name field. Its size and
   * width are identical to the read-only variant; only the gray colors and readonly are absent.
   */
  private boolean renderHomeField(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_pool_html_text_styleClass_property_style_size.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(pageContext);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("systemHome");
    _jspx_th_html_text_1.setSize("32");
    _jspx_th_html_text_1.setStyle("font-family: Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 425px");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_html_text_styleClass_property_style_size.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Title of the email section, from a configuration.jsp key, with the form tag as parent.
   */
  private boolean renderEmailSettingTitle(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(pageContext);
    _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_4.setKey("jsp.system.config.configuration.jsp.EmailSetting");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Caption for the SMTP server row. Its key is shared with renderKeySmtpServerLabel in the key
   * table.
   */
  private boolean renderSmtpServerLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(pageContext);
    _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_5.setKey("jsp.system.config.configuration.jsp.EmailSetting.SMTPServer");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Column header above the SMTP host inputs, read from the SystemSetting.HostName message key.
   */
  private boolean renderHostNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(pageContext);
    _jspx_th_bean_message_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_6.setKey("jsp.system.config.configuration.jsp.SystemSetting.HostName");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Column header above the authUser inputs, from the SystemSetting.LoginName key, which is
   * separate from the system login name caption.
   */
  private boolean renderSettingLoginNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(pageContext);
    _jspx_th_bean_message_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_7.setKey("jsp.system.config.configuration.jsp.SystemSetting.LoginName");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Column header above the authPwd inputs, from the SystemSetting.Password key.
   */
  private boolean renderSettingPasswordLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(pageContext);
    _jspx_th_bean_message_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_8.setKey("jsp.system.config.configuration.jsp.SystemSetting.Password");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * The parent is the SMTP iterate tag, so host resolves against the current element; the first
   * row yields smtpServers[0].host. The 140px width fits the host column.
   */
  private boolean renderSmtpHostField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_0 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_0.setPageContext(pageContext);
    _jspx_th_nested_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_text_0.setProperty("host");
    _jspx_th_nested_text_0.setSize("32");
    _jspx_th_nested_text_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 140px");
    int _jspx_eval_nested_text_0 = _jspx_th_nested_text_0.doStartTag();
    if (_jspx_th_nested_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_0);
    return false;
  }

  /**
   * Input for authUser of the current SMTP element, 115px wide. Its handler shares the nested text
   * pool with the host field.
   */
  private boolean renderSmtpAuthUserField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_1 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_1.setPageContext(pageContext);
    _jspx_th_nested_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_text_1.setProperty("authUser");
    _jspx_th_nested_text_1.setSize("32");
    _jspx_th_nested_text_1.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 115px");
    int _jspx_eval_nested_text_1 = _jspx_th_nested_text_1.doStartTag();
    if (_jspx_th_nested_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_1);
    return false;
  }

  /**
   * Masked authPwd input for the current SMTP element. Its handler comes from the nested password
   * pool and goes back there.
   */
  private boolean renderSmtpAuthPwdField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:password
    org.apache.struts.taglib.nested.html.NestedPasswordTag _jspx_th_nested_password_0 = (org.apache.struts.taglib.nested.html.NestedPasswordTag) _jspx_pool_nested_password_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedPasswordTag.class);
    _jspx_th_nested_password_0.setPageContext(pageContext);
    _jspx_th_nested_password_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_0);
    _jspx_th_nested_password_0.setProperty("authPwd");
    _jspx_th_nested_password_0.setSize("32");
    _jspx_th_nested_password_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 115px");
    int _jspx_eval_nested_password_0 = _jspx_th_nested_password_0.doStartTag();
    if (_jspx_th_nested_password_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_password_styleClass_property_style_size.reuse(_jspx_th_nested_password_0);
    return false;
  }

  /**
   * Switches the nesting to the form's newSmtpServer property and writes one row: a New caption,
   * then host, user and password inputs named, for example, newSmtpServer.host. Returns true as
   * soon as a child helper or this tag's end reports SKIP_PAGE.
   */
  private boolean renderNewSmtpServerRow(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:property
    org.apache.struts.taglib.nested.NestedPropertyTag _jspx_th_nested_property_0 = (org.apache.struts.taglib.nested.NestedPropertyTag) _jspx_pool_nested_property_property.get(org.apache.struts.taglib.nested.NestedPropertyTag.class);
    _jspx_th_nested_property_0.setPageContext(pageContext);
    _jspx_th_nested_property_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_nested_property_0.setProperty("newSmtpServer");
    int _jspx_eval_nested_property_0 = _jspx_th_nested_property_0.doStartTag();
    if (_jspx_eval_nested_property_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_nested_property_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Buffered case: the row markup goes into a BodyContent that the tag receives. The child
        // helpers fetch pageContext.getOut(), so they write into that buffer too.
        out = pageContext.pushBody();
        _jspx_th_nested_property_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_nested_property_0.doInitBody();
      }
      do {
        out.write("\r\n<tr>\r\n<td class=\"adminsetting_valuetext\" align=\"right\">");
        if (renderNewLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderNewSmtpHostField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_0, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderNewSmtpAuthUserField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_0, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderNewSmtpAuthPwdField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_0, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n</tr>\r\n");
        // The row is written once unless the property tag asks for EVAL_BODY_AGAIN.
        int evalDoAfterBody = _jspx_th_nested_property_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pops the buffer only when one was pushed, which restores the writer that _jspService is
      // still holding.
      if (_jspx_eval_nested_property_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        pageContext.popBody();
    }
    // SKIP_PAGE from the property tag's end propagates as true. Otherwise the handler is returned
    // to the nested property pool.
    if (_jspx_th_nested_property_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_property_property.reuse(_jspx_th_nested_property_0);
    return false;
  }

  /**
   * Writes the New caption in the row-number column, with the newSmtpServer property tag as its
   * parent.
   */
  private boolean renderNewLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(pageContext);
    _jspx_th_bean_message_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_0);
    _jspx_th_bean_message_9.setKey("GLOBAL.Label.New");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Same host input as in the list rows, but resolved under newSmtpServer, which gives the name
   * newSmtpServer.host.
   */
  private boolean renderNewSmtpHostField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_2 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_2.setPageContext(pageContext);
    _jspx_th_nested_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_0);
    _jspx_th_nested_text_2.setProperty("host");
    _jspx_th_nested_text_2.setSize("32");
    _jspx_th_nested_text_2.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 140px");
    int _jspx_eval_nested_text_2 = _jspx_th_nested_text_2.doStartTag();
    if (_jspx_th_nested_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_2);
    return false;
  }

  /**
   * User input for the new server, named newSmtpServer.authUser and 115px wide like the list
   * column above it.
   */
  private boolean renderNewSmtpAuthUserField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_3 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_3.setPageContext(pageContext);
    _jspx_th_nested_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_0);
    _jspx_th_nested_text_3.setProperty("authUser");
    _jspx_th_nested_text_3.setSize("32");
    _jspx_th_nested_text_3.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 115px");
    int _jspx_eval_nested_text_3 = _jspx_th_nested_text_3.doStartTag();
    if (_jspx_th_nested_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_3);
    return false;
  }

  /**
   * Masked password input for the new server, named newSmtpServer.authPwd, from the nested
   * password pool.
   */
  private boolean renderNewSmtpAuthPwdField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:password
    org.apache.struts.taglib.nested.html.NestedPasswordTag _jspx_th_nested_password_1 = (org.apache.struts.taglib.nested.html.NestedPasswordTag) _jspx_pool_nested_password_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedPasswordTag.class);
    _jspx_th_nested_password_1.setPageContext(pageContext);
    _jspx_th_nested_password_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_0);
    _jspx_th_nested_password_1.setProperty("authPwd");
    _jspx_th_nested_password_1.setSize("32");
    _jspx_th_nested_password_1.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 115px");
    int _jspx_eval_nested_password_1 = _jspx_th_nested_password_1.doStartTag();
    if (_jspx_th_nested_password_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_password_styleClass_property_style_size.reuse(_jspx_th_nested_password_1);
    return false;
  }

  /**
   * Caption for the report sender row. Its key is shared with renderKeyReportSenderLabel.
   */
  private boolean renderReportSenderLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(pageContext);
    _jspx_th_bean_message_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_10.setKey("jsp.system.config.configuration.jsp.EmailSetting.ReportSender");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Nests under reportSender and writes a two-by-two table: Name and Email captions on top, then
   * the inputs reportSender.name and reportSender.email. Push, pop and SKIP_PAGE handling follow
   * the same steps as renderNewSmtpServerRow.
   */
  private boolean renderReportSenderRow(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:property
    org.apache.struts.taglib.nested.NestedPropertyTag _jspx_th_nested_property_1 = (org.apache.struts.taglib.nested.NestedPropertyTag) _jspx_pool_nested_property_property.get(org.apache.struts.taglib.nested.NestedPropertyTag.class);
    _jspx_th_nested_property_1.setPageContext(pageContext);
    _jspx_th_nested_property_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_nested_property_1.setProperty("reportSender");
    int _jspx_eval_nested_property_1 = _jspx_th_nested_property_1.doStartTag();
    if (_jspx_eval_nested_property_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_nested_property_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_nested_property_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_nested_property_1.doInitBody();
      }
      do {
        // Captions and inputs sit in a small table of their own, so each caption stays directly
        // above its field.
        out.write("\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n<tr>\r\n<td class=\"adminsetting_valuetypetext\">\r\n");
        if (renderEmailNameLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_1, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td class=\"adminsetting_valuetypetext\" style=\"padding-left: 1mm\">\r\n");
        if (renderEmailAddressLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_1, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td>\r\n");
        if (renderReportSenderNameField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_1, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderReportSenderEmailField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_1, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n");
        int evalDoAfterBody = _jspx_th_nested_property_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_nested_property_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        pageContext.popBody();
    }
    if (_jspx_th_nested_property_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_property_property.reuse(_jspx_th_nested_property_1);
    return false;
  }

  /**
   * Name caption inside the report sender table. It uses the same key as
   * renderAdminContactNameLabel.
   */
  private boolean renderEmailNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(pageContext);
    _jspx_th_bean_message_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_1);
    _jspx_th_bean_message_11.setKey("jsp.system.config.configuration.jsp.EmailSetting.Name");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Email caption inside the report sender table. It uses the same key as
   * renderAdminContactEmailLabel.
   */
  private boolean renderEmailAddressLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(pageContext);
    _jspx_th_bean_message_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_1);
    _jspx_th_bean_message_12.setKey("jsp.system.config.configuration.jsp.EmailSetting.Email");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Input named reportSender.name, 120px wide, the same width as the admin contact name column.
   */
  private boolean renderReportSenderNameField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_4 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_4.setPageContext(pageContext);
    _jspx_th_nested_text_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_1);
    _jspx_th_nested_text_4.setProperty("name");
    _jspx_th_nested_text_4.setSize("32");
    _jspx_th_nested_text_4.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 120px");
    int _jspx_eval_nested_text_4 = _jspx_th_nested_text_4.doStartTag();
    if (_jspx_th_nested_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_4);
    return false;
  }

  /**
   * Input named reportSender.email, 200px wide, matching the admin contact email column.
   */
  private boolean renderReportSenderEmailField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_5 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_5.setPageContext(pageContext);
    _jspx_th_nested_text_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_1);
    _jspx_th_nested_text_5.setProperty("email");
    _jspx_th_nested_text_5.setSize("32");
    _jspx_th_nested_text_5.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 200px");
    int _jspx_eval_nested_text_5 = _jspx_th_nested_text_5.doStartTag();
    if (_jspx_th_nested_text_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_5);
    return false;
  }

  /**
   * Caption for the admin contact row. Its key is shared with renderKeyAdminContactLabel in the
   * key table.
   */
  private boolean renderAdminContactLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(pageContext);
    _jspx_th_bean_message_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_13.setKey("jsp.system.config.configuration.jsp.EmailSetting.AdminContact");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Name column header above the admin contact list, using the same Name key as the report sender
   * table.
   */
  private boolean renderAdminContactNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(pageContext);
    _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_14.setKey("jsp.system.config.configuration.jsp.EmailSetting.Name");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Email column header above the admin contact list, using the same Email key as the report
   * sender table.
   */
  private boolean renderAdminContactEmailLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(pageContext);
    _jspx_th_bean_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_15.setKey("jsp.system.config.configuration.jsp.EmailSetting.Email");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * The parent is the contact iterate tag, so name resolves to adminContacts[n].name for the
   * current element. The input is 120px wide.
   */
  private boolean renderAdminNameField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_6 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_6.setPageContext(pageContext);
    _jspx_th_nested_text_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_1);
    _jspx_th_nested_text_6.setProperty("name");
    _jspx_th_nested_text_6.setSize("32");
    _jspx_th_nested_text_6.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 120px");
    int _jspx_eval_nested_text_6 = _jspx_th_nested_text_6.doStartTag();
    if (_jspx_th_nested_text_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_6);
    return false;
  }

  /**
   * Input for adminContacts[n].email of the current element, 200px wide, drawn from the nested
   * text pool.
   */
  private boolean renderAdminEmailField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_iterate_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_7 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_7.setPageContext(pageContext);
    _jspx_th_nested_text_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_iterate_1);
    _jspx_th_nested_text_7.setProperty("email");
    _jspx_th_nested_text_7.setSize("32");
    _jspx_th_nested_text_7.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 200px");
    int _jspx_eval_nested_text_7 = _jspx_th_nested_text_7.doStartTag();
    if (_jspx_th_nested_text_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_7);
    return false;
  }

  /**
   * Nests under newAdminContact and writes one row with a New caption and the inputs
   * newAdminContact.name and newAdminContact.email. Returns true when any child or this tag's end
   * reports SKIP_PAGE.
   */
  private boolean renderNewAdminContactRow(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:property
    org.apache.struts.taglib.nested.NestedPropertyTag _jspx_th_nested_property_2 = (org.apache.struts.taglib.nested.NestedPropertyTag) _jspx_pool_nested_property_property.get(org.apache.struts.taglib.nested.NestedPropertyTag.class);
    _jspx_th_nested_property_2.setPageContext(pageContext);
    _jspx_th_nested_property_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_nested_property_2.setProperty("newAdminContact");
    int _jspx_eval_nested_property_2 = _jspx_th_nested_property_2.doStartTag();
    if (_jspx_eval_nested_property_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_nested_property_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Buffered body case: the children write through pageContext.getOut() into this buffer
        // until popBody below.
        out = pageContext.pushBody();
        _jspx_th_nested_property_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_nested_property_2.doInitBody();
      }
      do {
        out.write("\r\n<tr>\r\n<td align=\"right\" class=\"adminsetting_valuetext\">\r\n");
        if (renderNewAdminLabel((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_2, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderNewAdminNameField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_2, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n<td style=\"padding-left: 1mm\">\r\n");
        if (renderNewAdminEmailField((javax.servlet.jsp.tagext.JspTag)_jspx_th_nested_property_2, _jspx_page_context))
          return true;
        out.write("\r\n</td>\r\n</tr>\r\n");
        int evalDoAfterBody = _jspx_th_nested_property_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the enclosing writer when a buffer was pushed, so later output from _jspService
      // reaches the page writer.
      if (_jspx_eval_nested_property_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        pageContext.popBody();
    }
    if (_jspx_th_nested_property_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_property_property.reuse(_jspx_th_nested_property_2);
    return false;
  }

  /**
   * New caption for the contact row. It uses the GLOBAL.Label.New key, just as renderNewLabel does
   * for the SMTP row.
   */
  private boolean renderNewAdminLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(pageContext);
    _jspx_th_bean_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_2);
    _jspx_th_bean_message_16.setKey("GLOBAL.Label.New");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Input named newAdminContact.name, with the same 120px width as the numbered contact rows.
   */
  private boolean renderNewAdminNameField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_8 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_8.setPageContext(pageContext);
    _jspx_th_nested_text_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_2);
    _jspx_th_nested_text_8.setProperty("name");
    _jspx_th_nested_text_8.setSize("32");
    _jspx_th_nested_text_8.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 120px");
    int _jspx_eval_nested_text_8 = _jspx_th_nested_text_8.doStartTag();
    if (_jspx_th_nested_text_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_8);
    return false;
  }

  /**
   * Input named newAdminContact.email, with the same 200px width as the numbered contact rows.
   */
  private boolean renderNewAdminEmailField(javax.servlet.jsp.tagext.JspTag _jspx_th_nested_property_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  nested:text
    org.apache.struts.taglib.nested.html.NestedTextTag _jspx_th_nested_text_9 = (org.apache.struts.taglib.nested.html.NestedTextTag) _jspx_pool_nested_text_styleClass_property_style_size.get(org.apache.struts.taglib.nested.html.NestedTextTag.class);
    _jspx_th_nested_text_9.setPageContext(pageContext);
    _jspx_th_nested_text_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_nested_property_2);
    _jspx_th_nested_text_9.setProperty("email");
    _jspx_th_nested_text_9.setSize("32");
    _jspx_th_nested_text_9.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 200px");
    int _jspx_eval_nested_text_9 = _jspx_th_nested_text_9.doStartTag();
    if (_jspx_th_nested_text_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_nested_text_styleClass_property_style_size.reuse(_jspx_th_nested_text_9);
    return false;
  }

  /**
   * Writes the Key caption that opens the key table, from GLOBAL.Label.Key.
   */
  private boolean renderKeyHeaderLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(pageContext);
    _jspx_th_bean_message_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_17.setKey("GLOBAL.Label.Key");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * The colon after the Key caption comes from message resources rather than a literal, so each
   * locale's bundle supplies the character.
   */
  private boolean renderColonLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(pageContext);
    _jspx_th_bean_message_18.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_18.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_18);
    return false;
  }

  /**
   * First key entry caption, using the login name key also shown beside the login name input.
   */
  private boolean renderKeyLoginNameLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(pageContext);
    _jspx_th_bean_message_19.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_19.setKey("Global.ARS.SystemLoginName");
    int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_19);
    return false;
  }

  /**
   * Definition text for the login name entry, from the .Def variant of the caption key.
   */
  private boolean renderKeyLoginNameDefLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_20.setPageContext(pageContext);
    _jspx_th_bean_message_20.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_20.setKey("Global.ARS.SystemLoginName.Def");
    int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
    if (_jspx_th_bean_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_20);
    return false;
  }

  /**
   * Caption of the password key entry, using the same key as the password row caption.
   */
  private boolean renderKeyPasswordLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_21.setPageContext(pageContext);
    _jspx_th_bean_message_21.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_21.setKey("Global.ARS.SystemPassword");
    int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
    if (_jspx_th_bean_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_21);
    return false;
  }

  /**
   * Definition text for the password entry, from Global.ARS.SystemPassword.Def.
   */
  private boolean renderKeyPasswordDefLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_22.setPageContext(pageContext);
    _jspx_th_bean_message_22.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_22.setKey("Global.ARS.SystemPassword.Def");
    int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22.doStartTag();
    if (_jspx_th_bean_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_22);
    return false;
  }

  /**
   * Caption of the home key entry, matching the home row caption.
   */
  private boolean renderKeyHomeLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_23.setPageContext(pageContext);
    _jspx_th_bean_message_23.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_23.setKey("Global.ARS.SystemHome");
    int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23.doStartTag();
    if (_jspx_th_bean_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_23);
    return false;
  }

  /**
   * Definition text for the home entry, from Global.ARS.SystemHome.Def.
   */
  private boolean renderKeyHomeDefLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_24.setPageContext(pageContext);
    _jspx_th_bean_message_24.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_24.setKey("Global.ARS.SystemHome.Def");
    int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24.doStartTag();
    if (_jspx_th_bean_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_24);
    return false;
  }

  /**
   * Caption of the SMTP server key entry, using the same key as the SMTP row caption in the email
   * section.
   */
  private boolean renderKeySmtpServerLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_25.setPageContext(pageContext);
    _jspx_th_bean_message_25.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_25.setKey("jsp.system.config.configuration.jsp.EmailSetting.SMTPServer");
    int _jspx_eval_bean_message_25 = _jspx_th_bean_message_25.doStartTag();
    if (_jspx_th_bean_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_25);
    return false;
  }

  /**
   * Definition text for the SMTP server entry, read from the Key6.Value message instead of a .Def
   * key.
   */
  private boolean renderKeyItemSixValue(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_26.setPageContext(pageContext);
    _jspx_th_bean_message_26.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_26.setKey("jsp.system.config.configuration.jsp.Key6.Value");
    int _jspx_eval_bean_message_26 = _jspx_th_bean_message_26.doStartTag();
    if (_jspx_th_bean_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_26);
    return false;
  }

  /**
   * Caption of the report sender key entry, matching the report sender row caption.
   */
  private boolean renderKeyReportSenderLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_27.setPageContext(pageContext);
    _jspx_th_bean_message_27.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_27.setKey("jsp.system.config.configuration.jsp.EmailSetting.ReportSender");
    int _jspx_eval_bean_message_27 = _jspx_th_bean_message_27.doStartTag();
    if (_jspx_th_bean_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_27);
    return false;
  }

  /**
   * Definition text for the report sender entry, from the Key7.Value message.
   */
  private boolean renderKeyItemSevenValue(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_28 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_28.setPageContext(pageContext);
    _jspx_th_bean_message_28.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_28.setKey("jsp.system.config.configuration.jsp.Key7.Value");
    int _jspx_eval_bean_message_28 = _jspx_th_bean_message_28.doStartTag();
    if (_jspx_th_bean_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_28);
    return false;
  }

  /**
   * Caption of the admin contact key entry, matching the admin contact row caption.
   */
  private boolean renderKeyAdminContactLabel(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_29 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_29.setPageContext(pageContext);
    _jspx_th_bean_message_29.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_29.setKey("jsp.system.config.configuration.jsp.EmailSetting.AdminContact");
    int _jspx_eval_bean_message_29 = _jspx_th_bean_message_29.doStartTag();
    if (_jspx_th_bean_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_29);
    return false;
  }

  /**
   * Definition text for the admin contact entry, from the Key8.Value message. It is the last tag
   * on the page before the key table and form close.
   */
  private boolean renderKeyItemEightValue(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = pageContext.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_30 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_30.setPageContext(pageContext);
    _jspx_th_bean_message_30.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_30.setKey("jsp.system.config.configuration.jsp.Key8.Value");
    int _jspx_eval_bean_message_30 = _jspx_th_bean_message_30.doStartTag();
    if (_jspx_th_bean_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_pool_bean_message_key.reuse(_jspx_th_bean_message_30);
    return false;
  }
}
