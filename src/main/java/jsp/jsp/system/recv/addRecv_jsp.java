/*
 * Renders the HTML admin page for adding a receiver: a Struts form bound to the editNewRecvForm
 * bean, with fields for login name, password, alias, home directory, listen host and port, restore
 * point interval, retention policy and an enabled select, then a key table that repeats each label
 * beside its definition text. _jspService writes the page top to bottom and calls one private
 * helper per tag. Each helper borrows a handler from a pool, configures it and runs it, and
 * returns true only when the tag's end answers SKIP_PAGE; the caller then returns at once. The
 * twelve pools are created in _jspInit, released in _jspDestroy and shared by every request this
 * instance serves. Client-side script checks the fields before submission. Three settings switch
 * fields to read-only variants: two debug flags combined with a non-loopback caller, and a
 * headless platform flag.
 */
package jsp.jsp.system.recv;

import com.ixdaria.config.DebugFlags;
import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.Platform;
import com.ixdaria.ars.www.system.recv.EditNewRecvForm;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.BaseTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.PasswordTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

public final class addRecv_jsp extends HttpJspBase
       implements JspSourceDependent {

  /**
   * Holds the four tag library descriptor paths that this page's tags come from. It is filled once
   * in the static block and returned by getDependants, so the JSP container knows the page depends
   * on those descriptors.
   */
  private static Vector dependants;
  static {
    dependants = new Vector(4);
    dependants.add("/WEB-INF/tlds/struts-bean.tld");
    dependants.add("/WEB-INF/tlds/struts-html.tld");
    dependants.add("/WEB-INF/tlds/struts-logic.tld");
    dependants.add("/WEB-INF/tlds/struts-nested.tld");
  }

  /**
   * Returns the shared Vector itself rather than a copy, so every caller sees the same list that
   * the static block built.
   */
  public List getDependants() {
    return dependants;
  }

  /**
   * Each pool holds reusable handlers for one tag kind and attribute set. A tag use borrows a
   * handler with get, sets its page context, parent and attributes, and runs it. reuse returns the
   * handler only on the normal path, never after a SKIP_PAGE end.
   */
  private TagHandlerPool defineTagPool;
  private TagHandlerPool baseTagPool;
  private TagHandlerPool formTagPool;
  private TagHandlerPool hiddenTagPool;
  private TagHandlerPool notEqualTagPool;
  private TagHandlerPool nestedWriteTagPool;
  private TagHandlerPool messageTagPool;
  /**
   * Serves only the username field, the one text field that is given an onkeyup script. A reused
   * handler keeps the setter values it had before, so keeping this pool apart from
   * smallTextTagPool stops that script from appearing on other text fields.
   */
  private TagHandlerPool textTagPool;
  private TagHandlerPool passwordTagPool;
  /**
   * Shared by the editable alias, home directory, listen host, listen port, restore point interval
   * and retention policy fields. Each of them sets property, size and style on every use, so a
   * handler carries none of these values over from one field to the next.
   */
  private TagHandlerPool smallTextTagPool;
  /**
   * Used only by the four read-only field variants. Each one sets readonly to true, so a handler
   * that carries that flag never goes back to a pool that serves editable fields.
   */
  private TagHandlerPool readonlyTextTagPool;
  private TagHandlerPool selectTagPool;

  /**
   * Creates every pool from the servlet config before any request is served. _jspService and the
   * helpers dereference these fields with no null check, so they rely on this method having run
   * first.
   */
  public void _jspInit() {
    defineTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    baseTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    formTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    hiddenTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    notEqualTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    nestedWriteTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    messageTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    textTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    passwordTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    smallTextTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    readonlyTextTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    selectTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool when the page is taken out of service, in the same order the pools were
   * created. A pool added to _jspInit needs a matching release here.
   */
  public void _jspDestroy() {
    defineTagPool.release();
    baseTagPool.release();
    formTagPool.release();
    hiddenTagPool.release();
    notEqualTagPool.release();
    nestedWriteTagPool.release();
    messageTagPool.release();
    textTagPool.release();
    passwordTagPool.release();
    smallTextTagPool.release();
    readonlyTextTagPool.release();
    selectTagPool.release();
  }

  /**
   * Writes the page in document order: the no-cache headers, the bean lookup, the head with its
   * locale-specific stylesheet and scripts, the validation script, the form, then the key table.
   * Every helper call follows one rule. A true result means a tag asked to skip the rest of the
   * page, so this method returns at once. The finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory jspFactory = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the page's top-level writer. out is swapped for a body writer while the select tag
    // buffers its options. The error path must clear the page buffer, not that body, so it reads
    // the writer from here.
    JspWriter pageOut = null;
    PageContext pageContext = null;


    try {
      jspFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=utf-8");
      // Requests a page context with no error page, with a session, with an 8192-character buffer
      // and with automatic flushing. The buffer is what lets the error path below throw away
      // output that has not yet been sent.
      pageContext = jspFactory.getPageContext(this, request, response,
    			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      pageOut = out;
      out.write("  \r\n  \r\n  \r\n  \r\n  \r\n  \r\n  \r\n  \r\n \r\n\r\n ");
      out.write("\r\n\r\n ");
      out.write(" \r\n ");

	response.addHeader("Pragma", "No-cache");
	response.addHeader("Cache-Control", "no-cache");
	response.addHeader("Expires", "1");
	// A request counts as local only when its remote address string is exactly 127.0.0.1. The
	// result decides between editable and read-only home directory and listen host fields further
	// down.
	boolean isLocal = "127.0.0.1".equals(request.getRemoteAddr());

      out.write(" \r\n ");
      //  bean:define
      DefineTag defineTag = (DefineTag) defineTagPool.get(DefineTag.class);
      defineTag.setPageContext(pageContext);
      defineTag.setParent(null);
      defineTag.setId("editNewRecvForm");
      defineTag.setName("editNewRecvForm");
      defineTag.setType("com.ixdaria.ars.www.system.recv.EditNewRecvForm");
      defineTag.doStartTag();
      if (defineTag.doEndTag() == Tag.SKIP_PAGE)
        return;
      defineTagPool.reuse(defineTag);
      // Fetches the same bean as a Java variable, searching the page, request, session and
      // application scopes in turn. Only the enabled select uses it, calling isEnabled with no
      // null check, so the bean must be present by then.
      EditNewRecvForm editNewRecvForm = (EditNewRecvForm) pageContext.findAttribute("editNewRecvForm");
      out.write(" \r\n <html> \r\n <head> \r\n <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> \r\n <meta http-equiv=\"Content-Language\" content=\"");
      // The locale name from LocaleHelper goes into the Content-Language meta tag. With an
      // underscore in front, it also goes into the stylesheet and resource script names just
      // below. For example, a locale name xx yields ../../lib/jsp_xx.css and
      // ../../lib/resource_xx.js.
      out.print(LocaleHelper.getLocaleName(request));
      out.write("\"> \r\n ");
      // Writes the html:base element before the relative ../../lib links and the include that
      // follow, so those relative URLs resolve against the address it sets.
      if (writeBase(pageContext))
        return;
      out.write(" \r\n <link rel=stylesheet type=\"text/css\" href=\"../../lib/jsp");
      out.print( "_" + LocaleHelper.getLocaleName(request) );
      out.write(".css\"> \r\n <script language=\"JavaScript\" src=\"../../lib/resource");
      out.print( "_" + LocaleHelper.getLocaleName(request) );
      out.write(".js\"></script> \r\n <script language=\"JavaScript\" src=\"../../lib/common.js\"></script>\r\n ");
      // Inserts the output of js_variable.jsp at this point without flushing first; the last
      // argument is false. The validation script below uses names such as s2001, EMPTY_LOGIN_NAME,
      // EMPTY_PASSWORD and validatePositiveInt, none of which this page defines. They must come
      // from this include or from the scripts loaded just above.
      JspRuntimeLibrary.include(request, response, "../../js_variable.jsp", out, false);
      // containInvalidChar scans the login name one character at a time. On the first character
      // that matches any of ten listed codes, it shows one alert and returns true. check then
      // requires a non-empty login name, password and home directory, and stops at the first
      // failure, so each submit shows at most one alert. The character test runs before the empty
      // test; an empty name passes it and is then caught by the empty test.
      out.write(" \r\n <script language=\"JavaScript1.2\"> \r\n <!--  \r\n \tfunction containInvalidChar(str) { \r\n\t\tfor(var i=0; i<str.length; i++) { \r\n\t\t\tif (str.charCodeAt(i)==92 || str.charCodeAt(i)==46 || str.charCodeAt(i)==47 || str.charCodeAt(i)==58 || str.charCodeAt(i)==42 || str.charCodeAt(i)==63 || str.charCodeAt(i)==34 || str.charCodeAt(i)==60 || str.charCodeAt(i)==62 || str.charCodeAt(i)==124)\r\n\t\t\t{ \r\n\t\t\t\talert(s2001); \r\n\t\t\t\treturn true; \r\n\t\t\t} \r\n\t\t} \r\n\t\treturn false; \r\n\t} \r\n\t\r\n\tfunction check(form) { \r\n\t\tsLoginName = new String(form.username.value); \r\n\t\tif(containInvalidChar(sLoginName)) return false ; \r\n\t\tif(form.username.value=='') { \r\n\t\t\talert(EMPTY_LOGIN_NAME); \r\n\t\t\treturn false ; \r\n\t\t} \r\n\t\tif(form.password.value=='') { \r\n\t\t\talert(EMPTY_PASSWORD); \r\n\t\t\treturn false ; \r\n\t\t} \r\n\t\tif (form.homeDir.value == \"\") {\r\n\t\t\talert(EMPTY_HOMEDIR);\r\n\t\t\treturn false;\t\t\r\n\t\t}\r\n\t\t");
      // The interval must pass validatePositiveInt and parse above 0. The retention value must
      // pass validatePositiveInt and be no smaller than the interval. For example, interval 7 with
      // retention 30 passes; interval 7 with retention 5 alerts
      // INVALID_RETENTION_CUSTOMIZATION_POLICY; interval 0 fails the first test. parseInt makes
      // the comparison numeric, so 30 against 7 is compared as numbers, not as text.
      out.write("\r\n\t\tif (!validatePositiveInt(form.restorePointInterval.value) || parseInt(form.restorePointInterval.value) <= 0) {\r\n\t\t\talert(INVALID_RESTORE_POINT_INTERVAL);\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\tif (!validatePositiveInt(form.retentionCustomizationPolicy.value)\r\n\t\t\t\t|| parseInt(form.restorePointInterval.value) > parseInt(form.retentionCustomizationPolicy.value)) {\r\n\t\t\talert(INVALID_RETENTION_CUSTOMIZATION_POLICY);\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\treturn true; \r\n\t} \r\n  \r\n //--> \r\n </script> \r\n </head> \r\n <body class=\"adminbody\"> \r\n ");
      //  html:form
      FormTag formTag = (FormTag) formTagPool.get(FormTag.class);
      formTag.setPageContext(pageContext);
      formTag.setParent(null);
      formTag.setAction("/system/recv/addRecv");
      formTag.setOnsubmit("return check(this)");
      formTag.setTarget("_parent");
      // If the start tag answers SKIP_BODY, no fields are written, but doEndTag below still runs.
      // Otherwise the body is written at least once and written again while doAfterBody answers
      // EVAL_BODY_AGAIN.
      int evalForm = formTag.doStartTag();
      if (evalForm != Tag.SKIP_BODY) {
        do {
          out.write(" \r\n ");
          // The hidden defaultHomeDir field has to be inside this form, because the username
          // field's key-up script reads this.form.defaultHomeDir.
          if (writeDefaultHomeDirField(formTag, pageContext))
            return;
          out.write('\r');
          out.write('\n');
          out.write(' ');
          out.write('\r');
          out.write('\n');
          out.write(' ');
          // The red message banner sits above the settings table and is written only when the
          // bean's message property is not the empty string.
          if (writeMessageBanner(formTag, pageContext))
            return;
          out.write(" \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n  <tr> \r\n <td class=\"adminsetting_outline\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\"> \r\n <tr> \r\n <td class=\"adminsetting_titlebar\" style=\"height: 22px; padding-top: 0mm; padding-left: 0mm; padding-bottom: 0mm; padding-right: 0mm\"> \r\n &nbsp;");
          if (writeNewReceiverTitle(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr> \r\n <td class=\"adminsetting_background\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\"> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeLoginNameLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeLoginNameColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">");
          // The username input is the one field whose key-up script rewrites another field, the
          // home directory further down.
          if (writeUsernameField(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writePasswordLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writePasswordColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">");
          if (writePasswordField(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n  \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeAliasLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeAliasColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">");
          if (writeAliasField(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n  \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeHomeDirLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeHomeDirColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">\r\n ");
          out.write('\r');
          out.write('\n');
          out.write(' ');
          out.write('\r');
          out.write('\n');
          out.write(' ');
          // remote requests get a read-only home directory while this flag is set
          if (DebugFlags.restrictHomeDir && !isLocal) {
            out.write('\r');
            out.write('\n');
            out.write(' ');
            out.write('\r');
            out.write('\n');
            out.write(' ');
            // The read-only variant still renders an input named homeDir. check() can read it, and
            // the username key-up script can still rewrite it, because readonly blocks typing but
            // not script changes. A read-only input is also still submitted with the form.
            if (writeReadonlyHomeDirField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
            out.write(' ');
          } else {
            out.write(" \r\n ");
            // Both branches render the homeDir property, so the check script and the username
            // key-up script find the field whichever way the flag and the caller's address fall.
            if (writeHomeDirField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
          }
          out.write(" \r\n  </td> \r\n </tr> \r\n  \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeListenHostLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeListenHostColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> \r\n <tr> \r\n <td class=\"adminsetting_valuetext\">\r\n ");
          out.write('\r');
          out.write('\n');
          out.write(' ');
          out.write('\r');
          out.write('\n');
          out.write(' ');
          // remote requests get a read-only listen host while this flag is set
          if (DebugFlags.restrictListenHost && !isLocal) {
            out.write('\r');
            out.write('\n');
            out.write(' ');
            out.write('\r');
            out.write('\n');
            out.write(' ');
            // Like the home directory, the read-only listen host is still part of the submitted
            // form. The flag only stops the user from typing into it.
            if (writeReadonlyListenHostField(formTag, pageContext))
              return;
            out.write(" \r\n ");
          } else {
            out.write(" \r\n ");
            if (writeListenHostField(formTag, pageContext))
              return;
            out.write(' ');
            out.write('\r');
            out.write('\n');
          }
          out.write(" \r\n ");
          out.write(" \r\n </td> \r\n <td class=\"adminsetting_fieldtext\" style=\"padding-left: 5mm\">");
          if (writePortLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\">");
          if (writePortColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">");
          // The port field shares a nested table row with the listen host. The check script does
          // not look at it, so its value is not checked before posting.
          if (writeListenPortField(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n </table> \r\n </td> \r\n </tr> \r\n ");
          out.write("\r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>\r\n <tr>\r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeRestorePointIntervalLabel(formTag, pageContext))
            return;
          out.write("</td>\r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeRestorePointIntervalColon(formTag, pageContext))
            return;
          out.write("</td>\r\n <td class=\"adminsetting_valuetext\">\r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n <tr>\r\n <td class=\"adminsetting_valuetext\">\r\n  ");
          // On a headless platform, the restore point interval is shown read-only. Unlike the two
          // checks above, this one does not look at whether the request is local.
          if (Platform.IS_AWT_HEADLESS) {
            out.write("\r\n  ");
            // The check script still validates this value even though the user cannot change it
            // here, so whatever the bean holds must be a positive integer for the form to submit.
            if (writeReadonlyRestorePointIntervalField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
            out.write(' ');
          } else {
            out.write("\r\n  ");
            if (writeRestorePointIntervalField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
          }
          out.write("\r\n </td>\r\n <td class=\"adminsetting_fieldtext\">&nbsp;");
          if (writeRestorePointIntervalDays(formTag, pageContext))
            return;
          out.write("</td>\r\n </tr>\r\n </table>\r\n </td>\r\n </tr>\r\n ");
          out.write("\r\n\r\n  ");
          out.write("\r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>\r\n <tr>\r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeRetentionPolicyLabel(formTag, pageContext))
            return;
          out.write("</td>\r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeRetentionPolicyColon(formTag, pageContext))
            return;
          out.write("</td>\r\n <td class=\"adminsetting_valuetext\">\r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n <tr>\r\n <td class=\"adminsetting_valuetext\">\r\n  ");
          // The retention policy follows the same headless rule as the restore point interval.
          // check still compares the two fields' values in either mode.
          if (Platform.IS_AWT_HEADLESS) {
            out.write("\r\n  ");
            if (writeReadonlyRetentionPolicyField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
            out.write(' ');
          } else {
            out.write("\r\n  ");
            if (writeRetentionPolicyField(formTag, pageContext))
              return;
            out.write('\r');
            out.write('\n');
          }
          out.write("\r\n </td>\r\n <td class=\"adminsetting_fieldtext\">&nbsp;");
          // Both the interval and the retention rows use the same days unit text.
          if (writeRetentionPolicyDays(formTag, pageContext))
            return;
          out.write("</td>\r\n ");
          out.write("\r\n <td class=\"adminsetting_valuetext\">&nbsp;(");
          // The remark is written inside the parentheses that sit in the surrounding literal text.
          if (writeRetentionPolicyRemark(formTag, pageContext))
            return;
          out.write(")</td>\r\n </tr>\r\n </table>\r\n </td>\r\n </tr>\r\n ");
          out.write(" \r\n <tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td class=\"adminsetting_fieldtext\" width=\"150\"> ");
          if (writeEnableLabel(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_fieldtext\" width=\"1\">");
          if (writeEnableColon(formTag, pageContext))
            return;
          out.write("</td> \r\n <td class=\"adminsetting_valuetext\">");
          //  html:select
          SelectTag selectTag = (SelectTag) selectTagPool.get(SelectTag.class);
          selectTag.setPageContext(pageContext);
          selectTag.setParent(formTag);
          selectTag.setProperty("enabled");
          int evalSelect = selectTag.doStartTag();
          if (evalSelect != Tag.SKIP_BODY) {
            // Unless the start tag answers EVAL_BODY_INCLUDE, the option markup goes into a pushed
            // BodyContent. That BodyContent becomes out and is handed to the tag before
            // doInitBody. With EVAL_BODY_INCLUDE, the options go straight to the page writer.
            if (evalSelect != Tag.EVAL_BODY_INCLUDE) {
              out = pageContext.pushBody();
              selectTag.setBodyContent((BodyContent) out);
              selectTag.doInitBody();
            }
            do {
              out.write(" \r\n <option value=\"true\" ");
              out.print(editNewRecvForm.isEnabled() ? "SELECTED" : "");
              out.write('>');
              if (writeYesOption(selectTag, pageContext))
                return;
              out.write("</option> \r\n <option value=\"false\" ");
              out.print(editNewRecvForm.isEnabled() ? "" : "SELECTED");
              out.write('>');
              if (writeNoOption(selectTag, pageContext))
                return;
              out.write("</option> \r\n ");
              // Writes the option block again while doAfterBody answers EVAL_BODY_AGAIN. Each pass
              // calls isEnabled again.
              int selectAfterBody = selectTag.doAfterBody();
              if (selectAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // popBody must undo the pushBody before anything else is written. Otherwise the rest
            // of the page would land in the select's body buffer instead of the page.
            if (evalSelect != Tag.EVAL_BODY_INCLUDE)
              out = pageContext.popBody();
          }
          // If the end tag answers SKIP_PAGE, the method returns before the handler goes back to
          // the pool, as with every tag on the page.
          if (selectTag.doEndTag() == Tag.SKIP_PAGE)
            return;
          selectTagPool.reuse(selectTag);
          out.write("</td> \r\n  \r\n </tr> \r\n </table> \r\n </td> \r\n </tr> \r\n </table> \r\n </tr> \r\n <tr> \r\n <td align=\"center\" class=\"adminsetting_outline\" style=\"padding-top: 1mm; padding-bottom: 1mm\"> \r\n <input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" value='");
          // The button captions come straight from LocaleHelper.getMessage, not from a message
          // tag. The submit button runs the form's onsubmit check. The reset button restores the
          // values the page was rendered with, not empty fields.
          out.print(LocaleHelper.getMessage(request, "GLOBAL.Label.Add"));
          out.write("' name=\"B2\" > \r\n <input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"reset\" value='");
          out.print(LocaleHelper.getMessage(request, "GLOBAL.Label.Reset"));
          out.write("'  > \r\n </td> \r\n </tr> \r\n </table> \r\n <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\"> \r\n <tr> \r\n <td class=\"keytable_background\"> \r\n <table border=\"0\" cellpadding=\"0\" cellspacing=\"4\" width=\"100%\"> \r\n <tr> \r\n <td colspan=\"2\" class=\"keytable_typetext\"><a name=\"Key\">");
          // The key table repeats each field label beside a definition message. The title and its
          // colon are written back to back inside the anchor named Key, with no text between them.
          if (writeKeyTitle(formTag, pageContext))
            return;
          if (writeKeyTitleColon(formTag, pageContext))
            return;
          out.write("</a></td> \r\n </tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyLoginName(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyLoginNameDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyPassword(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyPasswordDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyAlias(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyAliasDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyHomeDir(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyHomeDirDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyListenHost(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyListenHostDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyPort(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyPortDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr> \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyRestorePointInterval(formTag, pageContext))
            return;
          out.write("</td>\r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyRestorePointIntervalDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr>  \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>  \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyRetentionPolicy(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyRetentionPolicyDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr>  \r\n <tr><td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr> \r\n <tr> \r\n <td valign=\"top\" class=\"keytable_keytext\">");
          if (writeKeyEnable(formTag, pageContext))
            return;
          out.write("</td> \r\n <td valign=\"top\" class=\"keytable_deftext\">");
          if (writeKeyEnableDef(formTag, pageContext))
            return;
          out.write("</td> \r\n </tr>  \r\n </table> \r\n  \r\n ");
          // The form body, fields and key table alike, is written again only while doAfterBody
          // answers EVAL_BODY_AGAIN.
          int formAfterBody = formTag.doAfterBody();
          if (formAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The form's end tag runs whether or not its body was written. It can also end the page with
      // SKIP_PAGE, which skips the closing body markup.
      if (formTag.doEndTag() == Tag.SKIP_PAGE)
        return;
      formTagPool.reuse(formTag);
      out.write(" \r\n </body> \r\n  \r\n  \r\n  \r\n  \r\n  \r\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = pageOut;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE. The page context is given
      // back whenever a factory was obtained; the null check covers a failure before that point.
      if (jspFactory != null) jspFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Writes the html:base element with no parent tag. Like every helper below, it returns true only
   * when the end tag answers SKIP_PAGE. In that case the handler is not returned to its pool, and
   * the caller must stop writing the page.
   */
  private boolean writeBase(PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:base
    BaseTag baseTag = (BaseTag) baseTagPool.get(BaseTag.class);
    baseTag.setPageContext(pageContext);
    baseTag.setParent(null);
    baseTag.doStartTag();
    if (baseTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    baseTagPool.reuse(baseTag);
    return false;
  }

  /**
   * Renders the hidden defaultHomeDir input from the bean, with the form tag as its parent. The
   * username key-up script reads this value and joins it with the typed name.
   */
  private boolean writeDefaultHomeDirField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:hidden
    HiddenTag hiddenTag = (HiddenTag) hiddenTagPool.get(HiddenTag.class);
    hiddenTag.setPageContext(pageContext);
    hiddenTag.setParent((Tag) parent);
    hiddenTag.setProperty("defaultHomeDir");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    hiddenTagPool.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes the red centred h3 banner around the bean's message, but only when message differs from
   * the empty string. The body repeats while doAfterBody answers EVAL_BODY_AGAIN. If the nested
   * writeMessageText returns true, that result is passed up at once, and this tag's handler is not
   * returned to its pool.
   */
  private boolean writeMessageBanner(JspTag parent, PageContext pageContext)
          throws Throwable {
    JspWriter out = pageContext.getOut();
    //  nested:notEqual
    NestedNotEqualTag notEqualTag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
    notEqualTag.setPageContext(pageContext);
    notEqualTag.setParent((Tag) parent);
    notEqualTag.setProperty("message");
    // Comparing against the empty string is what hides the banner when the message property holds
    // no text.
    notEqualTag.setValue("");
    int evalNotEqual = notEqualTag.doStartTag();
    if (evalNotEqual != Tag.SKIP_BODY) {
      do {
        out.write("<h3 align=\"center\">\r\n<font color=\"#FF0000\">\r\n");
        if (writeMessageText(notEqualTag, pageContext))
          return true;
        out.write("\r\n</font>\r\n</h3>");
        int evalDoAfterBody = notEqualTag.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (notEqualTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    notEqualTagPool.reuse(notEqualTag);
    return false;
  }

  /**
   * Writes the message property through a nested:write tag whose parent is the notEqual tag. The
   * text it writes sits between the font tags written by writeMessageBanner.
   */
  private boolean writeMessageText(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  nested:write
    NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    writeTag.setPageContext(pageContext);
    writeTag.setParent((Tag) parent);
    writeTag.setProperty("message");
    writeTag.doStartTag();
    if (writeTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(writeTag);
    return false;
  }

  /**
   * Writes the localized title bar text above the settings rows through a bean:message tag whose
   * parent is the form tag.
   */
  private boolean writeNewReceiverTitle(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("jsp.system.recv.addRecv.jsp.NewReceiver");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the label for the login name row. writeKeyLoginName uses the same key, so the settings
   * row and the key table show the same text.
   */
  private boolean writeLoginNameLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverLoginName");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the localized separator between a label and its value. The same key is used by ten
   * helpers on this page, one per settings row plus the key title.
   */
  private boolean writeLoginNameColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the username text input, the only field drawn from textTagPool. On each key release,
   * its script sets homeDir to defaultHomeDir followed by the whole typed name. For example, a
   * default of /home/ and a name of anna give /home/anna. The next key-up in this field overwrites
   * any manual edit to homeDir.
   */
  private boolean writeUsernameField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) textTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("username");
    textTag.setSize("32");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 325px");
    textTag.setOnkeyup("this.form.homeDir.value=this.form.defaultHomeDir.value + this.value");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    textTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the label for the password row; writeKeyPassword uses the same key in the key table.
   */
  private boolean writePasswordLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverPassword");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the password label, using the same key as the other colon helpers.
   */
  private boolean writePasswordColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders a password input bound to the password property, with the same size and style as the
   * username field. The check script refuses submission while it is empty.
   */
  private boolean writePasswordField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:password
    PasswordTag passwordTag = (PasswordTag) passwordTagPool.get(PasswordTag.class);
    passwordTag.setPageContext(pageContext);
    passwordTag.setParent((Tag) parent);
    passwordTag.setProperty("password");
    passwordTag.setSize("32");
    passwordTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 325px");
    passwordTag.doStartTag();
    if (passwordTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    passwordTagPool.reuse(passwordTag);
    return false;
  }

  /**
   * Writes the label for the alias row; writeKeyAlias repeats the same key in the key table.
   */
  private boolean writeAliasLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Alias");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the alias label.
   */
  private boolean writeAliasColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the alias text input from smallTextTagPool. The check script does not look at alias,
   * so it can be submitted empty.
   */
  private boolean writeAliasField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("alias");
    textTag.setSize("32");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 325px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the label for the home directory row; writeKeyHomeDir repeats the same key.
   */
  private boolean writeHomeDirLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.HomeDirectory");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the home directory label.
   */
  private boolean writeHomeDirColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the read-only home directory input, used for non-loopback callers while
   * restrictHomeDir is set. The grey background and text only show that state; the readonly
   * attribute is what blocks typing.
   */
  private boolean writeReadonlyHomeDirField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) readonlyTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("homeDir");
    textTag.setReadonly(true);
    textTag.setSize("32");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 475px; background-color: #DDDDDD; color: gray");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    readonlyTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Renders the editable home directory input. It uses the same 475px width and size 32 as the
   * read-only variant. The check script requires it to be non-empty.
   */
  private boolean writeHomeDirField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("homeDir");
    textTag.setSize("32");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 475px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the label for the listen host row; writeKeyListenHost repeats the same key.
   */
  private boolean writeListenHostLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.Receive");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the listen host label.
   */
  private boolean writeListenHostColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the read-only listen host input, used for non-loopback callers while
   * restrictListenHost is set. Its size and width match the editable variant, and it adds the grey
   * look.
   */
  private boolean writeReadonlyListenHostField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) readonlyTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("listenHost");
    textTag.setReadonly(true);
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px; background-color: #DDDDDD; color: gray");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    readonlyTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Renders the editable listen host input, bound to the same listenHost property as the read-only
   * variant.
   */
  private boolean writeListenHostField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("listenHost");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the port label. It sits in the same nested table row as the listen host, indented by
   * 5mm of left padding.
   */
  private boolean writePortLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Port");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the port label.
   */
  private boolean writePortColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the listenPort input at 50px wide, the narrowest field on the form.
   */
  private boolean writeListenPortField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("listenPort");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 50px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the label for the restore point interval row; writeKeyRestorePointInterval repeats the
   * same key.
   */
  private boolean writeRestorePointIntervalLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RestorePointInterval");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the restore point interval label.
   */
  private boolean writeRestorePointIntervalColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the read-only restore point interval used on headless platforms. It sets readonly
   * before property, and the order of these setters makes no difference to the output.
   */
  private boolean writeReadonlyRestorePointIntervalField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) readonlyTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setReadonly(true);
    textTag.setProperty("restorePointInterval");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px; background-color: #DDDDDD; color: gray");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    readonlyTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Renders the editable restore point interval. The check script requires it to parse as a
   * positive integer greater than 0.
   */
  private boolean writeRestorePointIntervalField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("restorePointInterval");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the days unit after the interval field; writeRetentionPolicyDays writes the same key
   * for the retention row.
   */
  private boolean writeRestorePointIntervalDays(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.DateTime.Days");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the label for the retention policy row; writeKeyRetentionPolicy repeats the same key.
   */
  private boolean writeRetentionPolicyLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RetentionCustomizationPolicy");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the retention policy label.
   */
  private boolean writeRetentionPolicyColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Renders the read-only retention policy input used on headless platforms, styled like the other
   * read-only fields.
   */
  private boolean writeReadonlyRetentionPolicyField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) readonlyTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setReadonly(true);
    textTag.setProperty("retentionCustomizationPolicy");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px; background-color: #DDDDDD; color: gray");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    readonlyTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Renders the editable retention policy input. The check script requires it to be a positive
   * integer no smaller than the restore point interval.
   */
  private boolean writeRetentionPolicyField(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  html:text
    TextTag textTag = (TextTag) smallTextTagPool.get(TextTag.class);
    textTag.setPageContext(pageContext);
    textTag.setParent((Tag) parent);
    textTag.setProperty("retentionCustomizationPolicy");
    textTag.setSize("16");
    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 22px; width: 150px");
    textTag.doStartTag();
    if (textTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    smallTextTagPool.reuse(textTag);
    return false;
  }

  /**
   * Writes the days unit after the retention field.
   */
  private boolean writeRetentionPolicyDays(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.DateTime.Days");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the remark text shown in parentheses after the retention field's unit.
   */
  private boolean writeRetentionPolicyRemark(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RetentionCustomizationPolicy.remark");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the label for the enabled row. The key table uses a different key for this row, in
   * writeKeyEnable.
   */
  private boolean writeEnableLabel(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Enable");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator after the enabled label.
   */
  private boolean writeEnableColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the text of the true option. Its parent is the select tag, not the form, so its output
   * goes to whatever writer the select body is using.
   */
  private boolean writeYesOption(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.General.Yes");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the text of the false option, also with the select tag as its parent.
   */
  private boolean writeNoOption(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.General.No");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the key table's title inside the Key anchor; writeKeyTitleColon follows it directly.
   */
  private boolean writeKeyTitle(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Key");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the separator straight after the key title, with no space between them.
   */
  private boolean writeKeyTitleColon(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("GLOBAL.Label.Colon");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the login name term in the key table's left column, using the same key as the settings
   * row label.
   */
  private boolean writeKeyLoginName(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverLoginName");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the login name definition in the key table's right column.
   */
  private boolean writeKeyLoginNameDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverLoginName.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the password term in the key table, using the same key as the settings row label.
   */
  private boolean writeKeyPassword(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverPassword");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the password definition in the key table.
   */
  private boolean writeKeyPasswordDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.ReceiverPassword.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the alias term in the key table, using the same key as the settings row label.
   */
  private boolean writeKeyAlias(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Alias");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the alias definition in the key table.
   */
  private boolean writeKeyAliasDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Alias.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the home directory term in the key table, using the same key as the settings row label.
   */
  private boolean writeKeyHomeDir(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.HomeDirectory");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the home directory definition in the key table.
   */
  private boolean writeKeyHomeDirDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.HomeDirectory.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the listen host term in the key table, using the same key as the settings row label.
   */
  private boolean writeKeyListenHost(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.Receive");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the listen host definition in the key table.
   */
  private boolean writeKeyListenHostDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.Receive.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the port term in the key table, using the same key as the port label.
   */
  private boolean writeKeyPort(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Port");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the port definition in the key table.
   */
  private boolean writeKeyPortDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Port.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the restore point interval term in the key table, using the same key as the settings
   * row label.
   */
  private boolean writeKeyRestorePointInterval(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RestorePointInterval");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the restore point interval definition. Its key ends in a lowercase def, unlike most
   * definition keys here.
   */
  private boolean writeKeyRestorePointIntervalDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RestorePointInterval.def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the retention policy term in the key table, using the same key as the settings row
   * label.
   */
  private boolean writeKeyRetentionPolicy(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RetentionCustomizationPolicy");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the retention policy definition. Like the restore point interval definition, its key
   * ends in a lowercase def.
   */
  private boolean writeKeyRetentionPolicyDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.Host.RetentionCustomizationPolicy.def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the term for the enabled row in the key table, with a key different from the settings
   * row label.
   */
  private boolean writeKeyEnable(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.EnableARS");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }

  /**
   * Writes the enabled definition, the last row of the key table before the closing table markup.
   */
  private boolean writeKeyEnableDef(JspTag parent, PageContext pageContext)
          throws Throwable {
    pageContext.getOut();
    //  bean:message
    MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
    messageTag.setPageContext(pageContext);
    messageTag.setParent((Tag) parent);
    messageTag.setKey("Global.ARS.EnableARS.Def");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(messageTag);
    return false;
  }
}
