/*
 * Renders an HTML page listing directories from a ShowRecvRetentionForm and reporting the state of
 * a restoration run, using pooled Struts tag handlers. _jspService drives the whole page. It reads
 * the form, then writes the head (which refreshes itself every three seconds while status is
 * restoration), the title row, an error or status message, a Stop button, an up-folder row and one
 * row per entry in the form's dirs. Every tag is handled the same way: a handler is taken from its
 * pool, configured, run through doStartTag, doAfterBody and doEndTag, then handed back. The
 * private _jspx_meth_ helpers each do this for one tag and return true when that tag asks to skip
 * the rest of the page. The page-scope attribute param is shared state: it is set to a map holding
 * the parent path, then reset to each row's path, just before the links that read it.
 */
package jsp.jsp.system.recv;

import com.ixdaria.config.LocaleHelper;
import com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm;
import com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean;
import com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.ParentBean;

import java.util.HashMap;
import java.util.Map;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Runs on the Jasper HttpJspBase runtime, which calls _jspInit before serving, _jspService for
 * each request and _jspDestroy on unload. The pool fields are instance state shared by every
 * request this servlet instance serves.
 */
public final class showRecvRetention_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the four tag library descriptor paths this page uses. The vector is filled once when the
   * class loads and is returned by reference from getDependants.
   */
  private static java.util.Vector tldDependencies = new java.util.Vector(4);
  static {
    tldDependencies.add("/WEB-INF/tlds/struts-bean.tld");
    tldDependencies.add("/WEB-INF/tlds/struts-html.tld");
    tldDependencies.add("/WEB-INF/tlds/struts-logic.tld");
    tldDependencies.add("/WEB-INF/tlds/struts-nested.tld");
  }

  /**
   * Tells the JSP runtime which descriptor files this page depends on, so it can detect a change
   * to any of them.
   */
  public java.util.List getDependants() {
    return tldDependencies;
  }

  /**
   * Each pool serves tags that share one tag class and one attribute set. This pool serves the
   * bean:define that sets id, name and type and has no body.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_bean_define_type_id_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_html_html_locale;
  /**
   * Serves every logic:equal on the page that compares a form property with a value. These tags
   * nest: the stop-button check holds a second equal. So this pool can have two handlers handed
   * out at the same moment.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_logic_equal_value_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_html_base;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_html_hidden_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_bean_message_key;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_logic_notEmpty_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_nested_write_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_logic_empty_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_logic_notEqual_value_property_name;
  /**
   * Separate from the other define pool because this define also sets property, which selects a
   * property of the named bean instead of the bean itself.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_bean_define_type_id_property_name_nobody;
  /**
   * Serves all four html:link tags. Each one names the page-scope map param as its query
   * parameters.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_html_link_page_name;
  /**
   * Serves the single nested:iterate that walks the form's dirs property.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_pagePool_nested_iterate_type_id_property_name;

  /**
   * Creates every pool from this servlet's configuration. It must run before the first _jspService
   * call, because the service code uses these fields without checking them for null.
   */
  public void _jspInit() {
    _jspx_pagePool_bean_define_type_id_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_html_html_locale = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_logic_equal_value_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_html_base = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_html_hidden_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_bean_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_logic_notEmpty_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_nested_write_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_logic_empty_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_logic_notEqual_value_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_bean_define_type_id_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_html_link_page_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_pagePool_nested_iterate_type_id_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Lets go of the handlers each pool still holds. It pairs with _jspInit, and the pools are not
   * touched again by this instance afterwards.
   */
  public void _jspDestroy() {
    _jspx_pagePool_bean_define_type_id_name_nobody.release();
    _jspx_pagePool_html_html_locale.release();
    _jspx_pagePool_logic_equal_value_property_name.release();
    _jspx_pagePool_html_base.release();
    _jspx_pagePool_html_form_action.release();
    _jspx_pagePool_html_hidden_property_name.release();
    _jspx_pagePool_bean_message_key.release();
    _jspx_pagePool_logic_notEmpty_property_name.release();
    _jspx_pagePool_nested_write_property.release();
    _jspx_pagePool_logic_empty_property_name.release();
    _jspx_pagePool_logic_notEqual_value_property_name.release();
    _jspx_pagePool_bean_define_type_id_property_name_nobody.release();
    _jspx_pagePool_html_link_page_name.release();
    _jspx_pagePool_nested_iterate_type_id_property_name.release();
  }

  /**
   * Builds the response in one pass. A tag's handler goes back to its pool only after its doEndTag
   * returns normally. Whenever a doEndTag returns SKIP_PAGE, whether here or inside a helper, the
   * method returns at once and sends nothing more.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    // page, session, application and config are the standard JSP implicit objects. Apart from the
    // session that getPageContext creates or joins, they are set up but not read below.
    Object page = this;
    // Keeps the page's own writer. The catch block can then restore it if out had been switched to
    // a pushed body buffer when the failure happened.
    JspWriter _jspx_out = null;


    try {
      // Gets the container's JSP factory, which creates and later recycles the PageContext for
      // this request.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context exists. The writer obtained
      // from it then encodes in UTF-8, matching the meta tag written in the head.
      response.setContentType("text/html; charset=utf-8");
      // The arguments mean: no error page URL, a session is required, an 8192-byte output buffer,
      // and automatic flush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // out starts as the page's buffered JspWriter. During the directory iteration it may be
      // swapped for a body buffer.
      out = pageContext.getOut();
      _jspx_out = out;

    out.write(" \n \n \n \n \n \n \n \n \n \n\n ");
      out.write("\n \n ");
      out.write('\n');
      out.write(' ');

  // The three headers together discourage caching. An Expires value of "1" is not a valid HTTP
  // date, and HTTP caching rules treat an invalid Expires as already past. Each three-second
  // refresh therefore asks the server again instead of reusing a stored copy.
  response.addHeader("Pragma", "No-cache");
  response.addHeader("Cache-Control", "no-cache");
  response.addHeader("Expires", "1");

      out.write('\n');
      out.write(' ');
      //  bean:define
      org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_pagePool_bean_define_type_id_name_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
      _jspx_th_bean_define_0.setPageContext(pageContext);
      _jspx_th_bean_define_0.setParent(null);
      _jspx_th_bean_define_0.setId("showRecvRetentionForm");
      _jspx_th_bean_define_0.setName("showRecvRetentionForm");
      _jspx_th_bean_define_0.setType("com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm");
      int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_pagePool_bean_define_type_id_name_nobody.reuse(_jspx_th_bean_define_0);
      ShowRecvRetentionForm showRecvRetentionForm = null;
      // Reads back the attribute the define tag stored, giving the scriptlets below a typed
      // reference. It is used again for setStatus in the finishedRestoration branch.
      showRecvRetentionForm = (ShowRecvRetentionForm) pageContext.findAttribute("showRecvRetentionForm");
      out.write('\n');
      out.write(' ');
      //  html:html
      org.apache.struts.taglib.html.HtmlTag _jspx_th_html_html_0 = (org.apache.struts.taglib.html.HtmlTag) _jspx_pagePool_html_html_locale.get(org.apache.struts.taglib.html.HtmlTag.class);
      _jspx_th_html_html_0.setPageContext(pageContext);
      _jspx_th_html_html_0.setParent(null);
      _jspx_th_html_html_0.setLocale(true);
      int _jspx_eval_html_html_0 = _jspx_th_html_html_0.doStartTag();
      // This is the body loop used for every tag with a body on the page. The body is written
      // once, and written again only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_html_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n <head>\n <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n <meta http-equiv=\"Content-Language\" content=\"");
          // Content-Language carries the same locale name that later picks the stylesheet and
          // resource script.
          out.print( LocaleHelper.getLocaleName(request) );
          out.write("\">\n ");
          //  logic:equal
          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
          _jspx_th_logic_equal_0.setPageContext(pageContext);
          _jspx_th_logic_equal_0.setParent(_jspx_th_html_html_0);
          _jspx_th_logic_equal_0.setName("showRecvRetentionForm");
          _jspx_th_logic_equal_0.setProperty("status");
          _jspx_th_logic_equal_0.setValue("restoration");
          int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
          if (_jspx_eval_logic_equal_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n <meta http-equiv=\"refresh\" content=\"3; URL=");
              out.print( request.getScheme() );
              out.write(':');
              out.write('/');
              out.write('/');
              out.print( request.getServerName() );
              out.write(':');
              out.print( request.getServerPort() );
              out.write("/rps/system/recv/showRecvRetention.do\"/>\n ");
              int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // SKIP_PAGE from any end tag stops the page at this point. The handler is not returned
          // to its pool on that path.
          if (_jspx_th_logic_equal_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          // The handler goes back to the pool only after its end tag completes, so a later
          // logic:equal can reuse it.
          _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_0);
          out.write('\n');
          out.write(' ');
          // Each helper returns true only when a tag inside it returned SKIP_PAGE. The caller then
          // stops rendering as well.
          if (_jspx_meth_html_base_0(_jspx_th_html_html_0, pageContext))
            return;
          // The stylesheet and resource script names carry a locale suffix. For example, a locale
          // name of en gives ../../lib/jsp_en.css and ../../lib/resource_en.js, while common.js is
          // shared.
          out.write("\n <link rel=stylesheet type=\"text/css\" href=\"../../lib/jsp");
          out.print( "_" + LocaleHelper.getLocaleName(request) );
          out.write(".css\">\n <script language=\"JavaScript\" src=\"../../lib/resource");
          out.print( "_" + LocaleHelper.getLocaleName(request) );
          // terminate() points the form at suspendRecvRetentionRestore.do and submits it,
          // bypassing the form's own action. The active Stop button calls it. The script reaches
          // the form as document.showRecvRetentionForm, so the form must render under that name.
          out.write(".js\"></script>\n <script language=\"JavaScript\" src=\"../../lib/common.js\"></script>\n <script language=\"JavaScript1.2\">\n\n function terminate() {\n     document.showRecvRetentionForm.action = \"/rps/system/recv/suspendRecvRetentionRestore.do\";\n     document.showRecvRetentionForm.submit();\n }\n\n </script>\n </head>\n <body class=\"userbody\">\n\n ");
          //  html:form
          org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_pagePool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
          _jspx_th_html_form_0.setPageContext(pageContext);
          _jspx_th_html_form_0.setParent(_jspx_th_html_html_0);
          _jspx_th_html_form_0.setAction("/system/recv/editRecvRetention");
          int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
          if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
            do {
              out.write('\n');
              out.write(' ');
              // Adds the form's directory value as a hidden field, so both submit targets receive
              // the directory currently shown.
              if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, pageContext))
                return;
              out.write("\n <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n <tr>\n <td width=\"100%\" class=\"explorer_outline\">\n <div align=\"center\">\n <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\" width=\"100%\">\n <tr>\n <td class=\"explorer_background\">\n <table border=\"0\" width=\"100%\" cellpadding=\"0\" cellspacing=\"1\">\n <tr>\n <td colspan=\"3\" class=\"adminsetting_titlebar\">\n\t");
              // Title bar text comes from the message resources, keyed per page.
              if (_jspx_meth_bean_message_0(_jspx_th_html_form_0, pageContext))
                return;
              out.write("\n </td>\n </tr>\n <tr>\n ");
              out.write("\n <td width=\"1%\" class=\"explorer_field\" ><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"16\" height=\"16\"> </td>\n <td width=\"29%\" class=\"explorer_field\" >");
              // Writes the localized Name label in the header cell. The error or status text
              // follows it in the same cell.
              if (_jspx_meth_bean_message_1(_jspx_th_html_form_0, pageContext))
                return;
              out.write('\n');
              out.write('\t');
              // Shows the form's errMsg in bold red inside brackets when errMsg is non-empty.
              if (_jspx_meth_logic_notEmpty_1(_jspx_th_html_form_0, pageContext))
                return;
              out.write('\n');
              out.write('\t');
              //  logic:empty
              org.apache.struts.taglib.logic.EmptyTag _jspx_th_logic_empty_1 = (org.apache.struts.taglib.logic.EmptyTag) _jspx_pagePool_logic_empty_property_name.get(org.apache.struts.taglib.logic.EmptyTag.class);
              _jspx_th_logic_empty_1.setPageContext(pageContext);
              _jspx_th_logic_empty_1.setParent(_jspx_th_html_form_0);
              _jspx_th_logic_empty_1.setName("showRecvRetentionForm");
              _jspx_th_logic_empty_1.setProperty("errMsg");
              int _jspx_eval_logic_empty_1 = _jspx_th_logic_empty_1.doStartTag();
              if (_jspx_eval_logic_empty_1 != Tag.SKIP_BODY) {
                do {
                  out.write("\n\t\t");
                  //  logic:notEmpty
                  org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_2 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_pagePool_logic_notEmpty_property_name.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
                  _jspx_th_logic_notEmpty_2.setPageContext(pageContext);
                  _jspx_th_logic_notEmpty_2.setParent(_jspx_th_logic_empty_1);
                  _jspx_th_logic_notEmpty_2.setName("showRecvRetentionForm");
                  _jspx_th_logic_notEmpty_2.setProperty("status");
                  int _jspx_eval_logic_notEmpty_2 = _jspx_th_logic_notEmpty_2.doStartTag();
                  if (_jspx_eval_logic_notEmpty_2 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n\t\t\t<font style=\"font-weight: bold\" color=#006699>\n\t\t\t\t");
                      // A non-empty statusMsg is shown as is, blinking and in brackets. The fixed
                      // texts below are used only when statusMsg is empty.
                      if (_jspx_meth_logic_notEmpty_3(_jspx_th_logic_notEmpty_2, pageContext))
                        return;
                      out.write("\n\t\t\t\t");
                      //  logic:empty
                      org.apache.struts.taglib.logic.EmptyTag _jspx_th_logic_empty_2 = (org.apache.struts.taglib.logic.EmptyTag) _jspx_pagePool_logic_empty_property_name.get(org.apache.struts.taglib.logic.EmptyTag.class);
                      _jspx_th_logic_empty_2.setPageContext(pageContext);
                      _jspx_th_logic_empty_2.setParent(_jspx_th_logic_notEmpty_2);
                      _jspx_th_logic_empty_2.setName("showRecvRetentionForm");
                      _jspx_th_logic_empty_2.setProperty("statusMsg");
                      int _jspx_eval_logic_empty_2 = _jspx_th_logic_empty_2.doStartTag();
                      if (_jspx_eval_logic_empty_2 != Tag.SKIP_BODY) {
                        do {
                          out.write("\n\t\t\t\t\t");
                          if (_jspx_meth_bean_message_8(_jspx_th_logic_empty_2, pageContext))
                            return;
                          out.write("\t\t\t\t\t\n\t\t\t\t\t");
                          //  logic:equal
                          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_2 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                          _jspx_th_logic_equal_2.setPageContext(pageContext);
                          _jspx_th_logic_equal_2.setParent(_jspx_th_logic_empty_2);
                          _jspx_th_logic_equal_2.setName("showRecvRetentionForm");
                          _jspx_th_logic_equal_2.setProperty("status");
                          _jspx_th_logic_equal_2.setValue("restoration");
                          int _jspx_eval_logic_equal_2 = _jspx_th_logic_equal_2.doStartTag();
                          if (_jspx_eval_logic_equal_2 != Tag.SKIP_BODY) {
                            do {
                              out.write("\n\t\t\t\t\t\t");
                              if (_jspx_meth_bean_message_9(_jspx_th_logic_equal_2, pageContext))
                                return;
                              out.write("\n\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_logic_equal_2.doAfterBody();
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_equal_2.doEndTag() == Tag.SKIP_PAGE)
                            return;
                          _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_2);
                          out.write("\n\t\t\t\t\t");
                          //  logic:equal
                          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_3 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                          _jspx_th_logic_equal_3.setPageContext(pageContext);
                          _jspx_th_logic_equal_3.setParent(_jspx_th_logic_empty_2);
                          _jspx_th_logic_equal_3.setName("showRecvRetentionForm");
                          _jspx_th_logic_equal_3.setProperty("status");
                          _jspx_th_logic_equal_3.setValue("finishedRestoration");
                          int _jspx_eval_logic_equal_3 = _jspx_th_logic_equal_3.doStartTag();
                          if (_jspx_eval_logic_equal_3 != Tag.SKIP_BODY) {
                            do {
                              out.write("\n\t\t\t\t\t\t");
                              // Clears the form's status while this page renders. The checks later
                              // on this page already treat finishedRestoration like an empty
                              // status, since both differ from restoration. Whatever else holds
                              // this form object afterwards sees an empty status.
                              showRecvRetentionForm.setStatus("");
                              out.write("\n\t\t\t\t\t\t");
                              if (_jspx_meth_bean_message_10(_jspx_th_logic_equal_3, pageContext))
                                return;
                              out.write("\n\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_logic_equal_3.doAfterBody();
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_equal_3.doEndTag() == Tag.SKIP_PAGE)
                            return;
                          _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_3);
                          out.write("\n\t\t\t\t\t");
                          //  logic:equal
                          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_4 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                          _jspx_th_logic_equal_4.setPageContext(pageContext);
                          _jspx_th_logic_equal_4.setParent(_jspx_th_logic_empty_2);
                          _jspx_th_logic_equal_4.setName("showRecvRetentionForm");
                          _jspx_th_logic_equal_4.setProperty("status");
                          _jspx_th_logic_equal_4.setValue("terminatedRestoration");
                          int _jspx_eval_logic_equal_4 = _jspx_th_logic_equal_4.doStartTag();
                          if (_jspx_eval_logic_equal_4 != Tag.SKIP_BODY) {
                            do {
                              out.write("\n\t\t\t\t\t\t");
                              if (_jspx_meth_bean_message_11(_jspx_th_logic_equal_4, pageContext))
                                return;
                              out.write("\n\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_logic_equal_4.doAfterBody();
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_equal_4.doEndTag() == Tag.SKIP_PAGE)
                            return;
                          _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_4);
                          out.write("\n\t\t\t\t\t");
                          //  logic:equal
                          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_5 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                          _jspx_th_logic_equal_5.setPageContext(pageContext);
                          _jspx_th_logic_equal_5.setParent(_jspx_th_logic_empty_2);
                          _jspx_th_logic_equal_5.setName("showRecvRetentionForm");
                          _jspx_th_logic_equal_5.setProperty("status");
                          _jspx_th_logic_equal_5.setValue("outofspace");
                          int _jspx_eval_logic_equal_5 = _jspx_th_logic_equal_5.doStartTag();
                          if (_jspx_eval_logic_equal_5 != Tag.SKIP_BODY) {
                            do {
                              out.write("\n\t\t\t\t\t\t");
                              if (_jspx_meth_bean_message_12(_jspx_th_logic_equal_5, pageContext))
                                return;
                              out.write("\n\t\t\t\t\t");
                              int evalDoAfterBody = _jspx_th_logic_equal_5.doAfterBody();
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_equal_5.doEndTag() == Tag.SKIP_PAGE)
                            return;
                          _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_5);
                          out.write("\n\t\t\t\t\t");
                          // Closes the bracket opened before the status-specific text. It is
                          // written even when no status value matched.
                          if (_jspx_meth_bean_message_13(_jspx_th_logic_empty_2, pageContext))
                            return;
                          out.write("\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_logic_empty_2.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_logic_empty_2.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_pagePool_logic_empty_property_name.reuse(_jspx_th_logic_empty_2);
                      // Closes the font element opened for the status line. It is written only in
                      // the non-empty status branch that opened it.
                      out.write("\n\t\t\t</font>\n\t\t");
                      int evalDoAfterBody = _jspx_th_logic_notEmpty_2.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_notEmpty_2.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_pagePool_logic_notEmpty_property_name.reuse(_jspx_th_logic_notEmpty_2);
                  out.write("\n\t");
                  int evalDoAfterBody = _jspx_th_logic_empty_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              // The outer errMsg-empty check ends here. Its handler is returned only after the
              // nested notEmpty and empty handlers inside it have been returned.
              if (_jspx_th_logic_empty_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_pagePool_logic_empty_property_name.reuse(_jspx_th_logic_empty_1);
              out.write("\n </td>\n <td width=\"70%\" class=\"explorer_titlebar\" style=\"padding-top: 1mm; padding-bottom: 1mm\">\n ");
              // The Stop button cell is filled only while status is restoration. Otherwise the
              // cell is left empty.
              if (_jspx_meth_html_stopButtons_0(_jspx_th_html_form_0, pageContext))
                return;
              out.write("\n </td>\n </tr>\n </table>\n  <table border=\"0\" width=\"100%\" cellpadding=\"0\" cellspacing=\"1\">\n\n ");

int fileCount = 1;
String rowTagAttr = "class='explorer_value1'";

                out.write("\n\n\n ");
                //  bean:define
                org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_pagePool_bean_define_type_id_property_name_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                _jspx_th_bean_define_1.setPageContext(pageContext);
                _jspx_th_bean_define_1.setParent(_jspx_th_html_form_0);
                _jspx_th_bean_define_1.setId("up");
                _jspx_th_bean_define_1.setName("showRecvRetentionForm");
                _jspx_th_bean_define_1.setProperty("up");
                _jspx_th_bean_define_1.setType("com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.ParentBean");
                int _jspx_eval_bean_define_1 = _jspx_th_bean_define_1.doStartTag();
                if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_pagePool_bean_define_type_id_property_name_nobody.reuse(_jspx_th_bean_define_1);
                ParentBean up = null;
                // Reads back the ParentBean the define tag stored, so the scriptlet below can call
                // getSafeFullPath on it.
                up = (ParentBean) pageContext.findAttribute("up");
                out.write('\n');
                out.write(' ');

 // Each html:link on the page names the page-scope attribute param as a map of query parameters.
 // This map makes the up-folder links carry dir set to the parent's full path. The same attribute
 // is replaced for each directory row further down, so this assignment must come before the
 // up-folder row is rendered.
 Map paramList = new HashMap();
 // getSafeFullPath is called before the directory-is-empty check in the up-row helper. The form
 // must therefore supply a non-null up even at the top level. A NullPointerException here would
 // reach the catch block below.
 paramList.put("dir", up.getSafeFullPath());
 pageContext.setAttribute("param", paramList, PageContext.PAGE_SCOPE);

                out.write('\n');
                out.write(' ');
                // Renders the up-folder row, both icon and "..", linking back to
                // editRecvRetention.do with the parent path, unless the form's directory is empty.
                if (_jspx_meth_html_messages_0(_jspx_th_html_form_0, pageContext))
                  return;
                out.write("\n\n ");

// fIndex counts the rows written so far. trTagAttr is the class attribute pasted into each cell of
// the current row. The first row uses explorer_value2.
int fIndex = 0;
String trTagAttr = " class='explorer_value2'";

                out.write("\n ");
                out.write('\n');
                out.write(' ');
                //  nested:iterate
                org.apache.struts.taglib.nested.logic.NestedIterateTag _jspx_th_nested_iterate_0 = (org.apache.struts.taglib.nested.logic.NestedIterateTag) _jspx_pagePool_nested_iterate_type_id_property_name.get(org.apache.struts.taglib.nested.logic.NestedIterateTag.class);
                _jspx_th_nested_iterate_0.setPageContext(pageContext);
                _jspx_th_nested_iterate_0.setParent(_jspx_th_html_form_0);
                _jspx_th_nested_iterate_0.setId("dir");
                _jspx_th_nested_iterate_0.setName("showRecvRetentionForm");
                _jspx_th_nested_iterate_0.setProperty("dirs");
                _jspx_th_nested_iterate_0.setType("com.ixdaria.ars.www.system.recv.ShowRecvRetentionForm.DirBean");
                int _jspx_eval_nested_iterate_0 = _jspx_th_nested_iterate_0.doStartTag();
                if (_jspx_eval_nested_iterate_0 != Tag.SKIP_BODY) {
                  // If the iterate tag asks for a buffered body, out is redirected into a
                  // BodyContent, and the tag emits that buffer itself. Helpers called inside the
                  // loop fetch out from the page context, so their output lands in the same
                  // buffer.
                  if (_jspx_eval_nested_iterate_0 != BodyTag.EVAL_BODY_INCLUDE) {
                    out = pageContext.pushBody();
                    _jspx_th_nested_iterate_0.setBodyContent((BodyContent) out);
                    _jspx_th_nested_iterate_0.doInitBody();
                  }
                  // Reads the first element the iterate tag exposed. It is refreshed after each
                  // doAfterBody so each pass sees its own element.
                  DirBean dir = null;
                  dir = (DirBean) pageContext.findAttribute("dir");
                  do {
                    out.write("\n <tr>\n ");
                    out.write('\n');
                    //  logic:equal
                    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                    _jspx_th_logic_equal_1.setPageContext(pageContext);
                    _jspx_th_logic_equal_1.setParent(_jspx_th_nested_iterate_0);
                    _jspx_th_logic_equal_1.setName("showRecvRetentionForm");
                    _jspx_th_logic_equal_1.setProperty("status");
                    _jspx_th_logic_equal_1.setValue("restoration");
                    int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
                    if (_jspx_eval_logic_equal_1 != Tag.SKIP_BODY) {
                      do {
                        out.write("\n <td width=\"1%\" ");
                        out.print(trTagAttr);
                        out.write('>');

 // Sets param to this row's path, though this branch renders no html:link that reads it.
 Map dirParamList = new HashMap();
 dirParamList.put("dir", dir.getSafeFullPath());
 pageContext.setAttribute("param", dirParamList, PageContext.PAGE_SCOPE);

                        out.write("<img border=\"0\" src=\"../../icon/folder.gif\" width=\"16\" height=\"16\"></td>\n <td ");
                        out.print(trTagAttr);
                        out.write('>');
                        // Writes the current element's name through the nested context, so it
                        // comes from this row's DirBean.
                        if (_jspx_meth_nested_write_2(_jspx_th_logic_equal_1, pageContext))
                          return;
                        out.write("</td>\n");
                        int evalDoAfterBody2 = _jspx_th_logic_equal_1.doAfterBody();
                        if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                    }
                    if (_jspx_th_logic_equal_1.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_1);
                    out.write('\n');
                    //  logic:notEqual
                    org.apache.struts.taglib.logic.NotEqualTag _jspx_th_logic_notEqual_0 = (org.apache.struts.taglib.logic.NotEqualTag) _jspx_pagePool_logic_notEqual_value_property_name.get(org.apache.struts.taglib.logic.NotEqualTag.class);
                    _jspx_th_logic_notEqual_0.setPageContext(pageContext);
                    _jspx_th_logic_notEqual_0.setParent(_jspx_th_nested_iterate_0);
                    _jspx_th_logic_notEqual_0.setName("showRecvRetentionForm");
                    _jspx_th_logic_notEqual_0.setProperty("status");
                    _jspx_th_logic_notEqual_0.setValue("restoration");
                    int _jspx_eval_logic_notEqual_0 = _jspx_th_logic_notEqual_0.doStartTag();
                    if (_jspx_eval_logic_notEqual_0 != Tag.SKIP_BODY) {
                      do {
                        out.write("\n <td width=\"1%\" ");
                        out.print(trTagAttr);
                        out.write('>');

 // Resets param to this row's path just before the two links that read it. Each link therefore
 // points at its own row. For example, a row whose getSafeFullPath returns a/b links to
 // editRecvRetention.do with dir set to a/b.
 Map dirParamList = new HashMap();
 dirParamList.put("dir", dir.getSafeFullPath());
 pageContext.setAttribute("param", dirParamList, PageContext.PAGE_SCOPE);

                        // The folder icon link. Its query parameters come from the map set just
                        // above.
                        if (_jspx_meth_html_link_0(_jspx_th_logic_notEqual_0, pageContext))
                          return;
                        out.write("\n </td>\n <td ");
                        out.print(trTagAttr);
                        out.write('>');
                        // The name link. It uses the same param map, so icon and name lead to the
                        // same directory.
                        if (_jspx_meth_html_link_1(_jspx_th_logic_notEqual_0, pageContext))
                          return;
                        out.write("</td>\n");
                        int evalDoAfterBody2 = _jspx_th_logic_notEqual_0.doAfterBody();
                        if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                    }
                    // The equal and notEqual checks compare status with the same value, so each
                    // row gets exactly one of the two cell pairs.
                    if (_jspx_th_logic_notEqual_0.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    _jspx_pagePool_logic_notEqual_value_property_name.reuse(_jspx_th_logic_notEqual_0);
                    out.write("\n </tr>\n ");

 // Alternates row styles. After row 0, fIndex is 1 (odd), giving explorer_value1. After row 1,
 // fIndex is 2, giving explorer_value2 again. Rows therefore run value2, value1, value2 and so on.
 fIndex ++;
 trTagAttr = (fIndex % 2 == 0)? " class='explorer_value2'" : "class='explorer_value1'";

                    out.write('\n');
                    out.write(' ');
                    // doAfterBody moves the iterator to the next element and exposes it as dir.
                    // The element is read back before the loop decides whether to run again.
                    // Without that read, every row would reuse the first element's path.
                    int evalDoAfterBody = _jspx_th_nested_iterate_0.doAfterBody();
                    dir = (DirBean) pageContext.findAttribute("dir");
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  // Restores the enclosing writer only if one was pushed. It must pair with the
                  // pushBody above, or later output would go into the iterate tag's buffer.
                  if (_jspx_eval_nested_iterate_0 != BodyTag.EVAL_BODY_INCLUDE)
                    out = pageContext.popBody();
                }
                if (_jspx_th_nested_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_pagePool_nested_iterate_type_id_property_name.reuse(_jspx_th_nested_iterate_0);
                // Closes the nested tables opened before the title row. These are written inside
                // the form body, so the form element wraps them.
                out.write("\n </table>\n </td>\n </tr>\n </table>\n </div>\n </td>\n </tr>\n </table>\n ");
                int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
              return;
            }
            _jspx_pagePool_html_form_action.reuse(_jspx_th_html_form_0);
            // Closes the body element inside html:html's body. The html element itself is closed
            // by that tag's end.
            out.write("\n\n </body>\n ");
            int evalDoAfterBody = _jspx_th_html_html_0.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_html_html_0.doEndTag() == Tag.SKIP_PAGE) {
          return;
        }
        _jspx_pagePool_html_html_locale.reuse(_jspx_th_html_html_0);
        out.write("\n\n\n\n\n\n\n\n\n");
    }
    catch (Throwable t) {
      // SkipPageException is a normal way for a tag to stop the page, so it is dropped without
      // touching the output.
      if (!(t instanceof SkipPageException)){
        // Switches back to the page's own writer in case out still pointed at a pushed body buffer
        // when the failure happened.
        out = _jspx_out;
        // Discards buffered output that has not yet been sent, so error handling starts from a
        // clean buffer. This is only possible when the page is buffered.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the failure to the page context's exception handling. With no error page
        // configured for this page, this is the only route by which the exception leaves the page.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, including early returns after
      // SKIP_PAGE, which happen inside this try.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Renders html:base inside html:html, which writes a base element for the current page. Relative
   * references such as ../../lib and ../../icon then resolve from this page's address. It returns
   * true only on SKIP_PAGE, and that handler is not returned to the pool.
   */
  private boolean _jspx_meth_html_base_0(JspTag _jspx_th_html_html_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:base
    org.apache.struts.taglib.html.BaseTag _jspx_th_html_base_1 = (org.apache.struts.taglib.html.BaseTag) _jspx_pagePool_html_base.get(org.apache.struts.taglib.html.BaseTag.class);
    _jspx_th_html_base_1.setPageContext(_jspx_page_context);
    _jspx_th_html_base_1.setParent((Tag) _jspx_th_html_html_0);
    int _jspx_eval_html_base_1 = _jspx_th_html_base_1.doStartTag();
    if (_jspx_th_html_base_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_base.reuse(_jspx_th_html_base_1);
    return false;
  }

  /**
   * Writes a hidden input carrying the form bean's directory property. It sits inside the form, so
   * it is submitted with whichever action the form posts to.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_pagePool_html_hidden_property_name.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setName("showRecvRetentionForm");
    _jspx_th_html_hidden_0.setProperty("directory");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_hidden_property_name.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the localized page title for key jsp.system.recv.showRecvRetention.jsp.Title into the
   * title bar.
   */
  private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_0.setKey("jsp.system.recv.showRecvRetention.jsp.Title");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the shared Name label from the message resources. It heads the first column next to the
   * stub icon.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_1.setKey("GLOBAL.Label.Name");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Shown only when errMsg is non-empty. It writes the bracketed error text in bold red. Each
   * nested helper stops this method with true if that helper hit SKIP_PAGE.
   */
  private boolean _jspx_meth_logic_notEmpty_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // out is fetched from the page context rather than passed in. Output therefore goes to
    // whatever writer is current, including a pushed body buffer.
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notEmpty
    org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_1 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_pagePool_logic_notEmpty_property_name.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
    _jspx_th_logic_notEmpty_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_logic_notEmpty_1.setName("showRecvRetentionForm");
    _jspx_th_logic_notEmpty_1.setProperty("errMsg");
    int _jspx_eval_logic_notEmpty_1 = _jspx_th_logic_notEmpty_1.doStartTag();
    if (_jspx_eval_logic_notEmpty_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t<font style=\"font-weight: bold; color: red\">\n\t\t\t");
        if (_jspx_meth_bean_message_2(_jspx_th_logic_notEmpty_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t");
        if (_jspx_meth_nested_write_0(_jspx_th_logic_notEmpty_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t");
        if (_jspx_meth_bean_message_4(_jspx_th_logic_notEmpty_1, _jspx_page_context))
          return true;
        out.write("\n         </font>\t\t\t\t\n\t");
        int evalDoAfterBody = _jspx_th_logic_notEmpty_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_notEmpty_property_name.reuse(_jspx_th_logic_notEmpty_1);
    return false;
  }

  /**
   * Opening bracket before the error text, taken from the message resources so each locale can use
   * its own bracket characters.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_notEmpty_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_notEmpty_1);
    _jspx_th_bean_message_2.setKey("GLOBAL.Label.OpenRoundBracket");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes errMsg through the nested tag library. Outside the iteration its nesting context is the
   * form, so the text comes from the form bean.
   */
  private boolean _jspx_meth_nested_write_0(JspTag _jspx_th_logic_notEmpty_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:write
    org.apache.struts.taglib.nested.bean.NestedWriteTag _jspx_th_nested_write_0 = (org.apache.struts.taglib.nested.bean.NestedWriteTag) _jspx_pagePool_nested_write_property.get(org.apache.struts.taglib.nested.bean.NestedWriteTag.class);
    _jspx_th_nested_write_0.setPageContext(_jspx_page_context);
    _jspx_th_nested_write_0.setParent((Tag) _jspx_th_logic_notEmpty_1);
    _jspx_th_nested_write_0.setProperty("errMsg");
    int _jspx_eval_nested_write_0 = _jspx_th_nested_write_0.doStartTag();
    if (_jspx_th_nested_write_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_nested_write_property.reuse(_jspx_th_nested_write_0);
    return false;
  }

  /**
   * Closing bracket after the error text. It pairs with the opening bracket written two helpers
   * earlier.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_logic_notEmpty_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_logic_notEmpty_1);
    _jspx_th_bean_message_4.setKey("GLOBAL.Label.CloseRoundBracket");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * When statusMsg is non-empty, it is written between brackets inside a blink element. The fixed
   * status texts are used only in the complementary empty branch.
   */
  private boolean _jspx_meth_logic_notEmpty_3(JspTag _jspx_th_logic_notEmpty_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notEmpty
    org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_3 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_pagePool_logic_notEmpty_property_name.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
    _jspx_th_logic_notEmpty_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_3.setParent((Tag) _jspx_th_logic_notEmpty_2);
    _jspx_th_logic_notEmpty_3.setName("showRecvRetentionForm");
    _jspx_th_logic_notEmpty_3.setProperty("statusMsg");
    int _jspx_eval_logic_notEmpty_3 = _jspx_th_logic_notEmpty_3.doStartTag();
    if (_jspx_eval_logic_notEmpty_3 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t<blink>\t\t\t\t\t\n\t\t\t\t\t\t");
        if (_jspx_meth_bean_message_5(_jspx_th_logic_notEmpty_3, _jspx_page_context))
          return true;
        out.write("\t\t\t\t\t\n\t\t\t\t\t\t");
        if (_jspx_meth_nested_write_1(_jspx_th_logic_notEmpty_3, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t\t");
        if (_jspx_meth_bean_message_7(_jspx_th_logic_notEmpty_3, _jspx_page_context))
          return true;
        out.write("\t\t\t\t\t\t\n\t\t\t\t\t</blink>\t\t\t\t\t\t\t\n\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_notEmpty_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_notEmpty_property_name.reuse(_jspx_th_logic_notEmpty_3);
    return false;
  }

  /**
   * Opening bracket for the statusMsg display, from the same key as the error text's bracket.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_logic_notEmpty_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_logic_notEmpty_3);
    _jspx_th_bean_message_5.setKey("GLOBAL.Label.OpenRoundBracket");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes statusMsg through the nested context. Like errMsg, it is read from the form bean rather
   * than from a directory element.
   */
  private boolean _jspx_meth_nested_write_1(JspTag _jspx_th_logic_notEmpty_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:write
    org.apache.struts.taglib.nested.bean.NestedWriteTag _jspx_th_nested_write_1 = (org.apache.struts.taglib.nested.bean.NestedWriteTag) _jspx_pagePool_nested_write_property.get(org.apache.struts.taglib.nested.bean.NestedWriteTag.class);
    _jspx_th_nested_write_1.setPageContext(_jspx_page_context);
    _jspx_th_nested_write_1.setParent((Tag) _jspx_th_logic_notEmpty_3);
    _jspx_th_nested_write_1.setProperty("statusMsg");
    int _jspx_eval_nested_write_1 = _jspx_th_nested_write_1.doStartTag();
    if (_jspx_th_nested_write_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_nested_write_property.reuse(_jspx_th_nested_write_1);
    return false;
  }

  /**
   * Closing bracket that ends the statusMsg display.
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_logic_notEmpty_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_logic_notEmpty_3);
    _jspx_th_bean_message_7.setKey("GLOBAL.Label.CloseRoundBracket");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Opening bracket for the fallback status text. It is written before any status check, so it
   * appears even when no status value matches.
   */
  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_logic_empty_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) _jspx_th_logic_empty_2);
    _jspx_th_bean_message_8.setKey("GLOBAL.Label.OpenRoundBracket");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Message for a running restoration. It is written only when status equals restoration.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_logic_equal_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag) _jspx_th_logic_equal_2);
    _jspx_th_bean_message_9.setKey("jsp.system.recv.showRecvRetention.jsp.match.restoration");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Message for a finished restoration. It runs right after the scriptlet that clears the form's
   * status.
   */
  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_logic_equal_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag) _jspx_th_logic_equal_3);
    _jspx_th_bean_message_10.setKey("jsp.system.recv.showRecvRetention.jsp.match.finishedrestoration");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Message for a run that ended through suspension (status terminatedRestoration).
   */
  private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_logic_equal_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((Tag) _jspx_th_logic_equal_4);
    _jspx_th_bean_message_11.setKey("jsp.system.recv.showRecvRetention.jsp.match.terminatedrestoration");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Message for the outofspace status.
   */
  private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_logic_equal_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((Tag) _jspx_th_logic_equal_5);
    _jspx_th_bean_message_12.setKey("jsp.system.recv.showRecvRetention.jsp.match.OutOfSpace");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Closing bracket for the fallback status text. It pairs with the bracket written before the
   * status checks.
   */
  private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_logic_empty_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_pagePool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((Tag) _jspx_th_logic_empty_2);
    _jspx_th_bean_message_13.setKey("GLOBAL.Label.CloseRoundBracket");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_bean_message_key.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Applies only while status is restoration. It then writes one Stop button: a disabled one when
   * disableStop equals "true", an active one otherwise. The two inner checks compare the same
   * property and value with equal and notEqual, so they are complements.
   */
  private boolean _jspx_meth_html_stopButtons_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_6 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_6.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_logic_equal_6.setName("showRecvRetentionForm");
    _jspx_th_logic_equal_6.setProperty("status");
    _jspx_th_logic_equal_6.setValue("restoration");
    int _jspx_eval_logic_equal_6 = _jspx_th_logic_equal_6.doStartTag();
    if (_jspx_eval_logic_equal_6 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t");
        if (_jspx_meth_logic_equal_7(_jspx_th_logic_equal_6, _jspx_page_context))
          return true;
        out.write("\n\t");
        if (_jspx_meth_logic_notEqual_5(_jspx_th_logic_equal_6, _jspx_page_context))
          return true;
        out.write("\n");
        out.write(' ');
        int evalDoAfterBody = _jspx_th_logic_equal_6.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_6);
    return false;
  }

  /**
   * The active Stop button. Clicking it runs terminate(), which posts the form to
   * suspendRecvRetentionRestore.do instead of the form's own action.
   */
  private boolean _jspx_meth_logic_notEqual_5(JspTag _jspx_th_logic_equal_6, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notEqual
    org.apache.struts.taglib.logic.NotEqualTag _jspx_th_logic_notEqual_1 = (org.apache.struts.taglib.logic.NotEqualTag) _jspx_pagePool_logic_notEqual_value_property_name.get(org.apache.struts.taglib.logic.NotEqualTag.class);
    _jspx_th_logic_notEqual_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEqual_1.setParent((Tag) _jspx_th_logic_equal_6);
    _jspx_th_logic_notEqual_1.setName("showRecvRetentionForm");
    _jspx_th_logic_notEqual_1.setProperty("disableStop");
    _jspx_th_logic_notEqual_1.setValue("true");
    int _jspx_eval_logic_notEqual_1 = _jspx_th_logic_notEqual_1.doStartTag();
    if (_jspx_eval_logic_notEqual_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"button\" value='Stop' onclick=\"terminate()\">\t\n\t");
        int evalDoAfterBody = _jspx_th_logic_notEqual_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEqual_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_notEqual_value_property_name.reuse(_jspx_th_logic_notEqual_1);
    return false;
  }

  /**
   * The disabled Stop button, written when disableStop equals "true". It has no click handler, so
   * the restoration cannot be suspended from this page in that state.
   */
  private boolean _jspx_meth_logic_equal_7(JspTag _jspx_th_logic_equal_6, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_7 = (org.apache.struts.taglib.logic.EqualTag) _jspx_pagePool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_7.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_7.setParent((Tag) _jspx_th_logic_equal_6);
    _jspx_th_logic_equal_7.setName("showRecvRetentionForm");
    _jspx_th_logic_equal_7.setProperty("disableStop");
    _jspx_th_logic_equal_7.setValue("true");
    int _jspx_eval_logic_equal_7 = _jspx_th_logic_equal_7.doStartTag();
    if (_jspx_eval_logic_equal_7 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"button\" value='Stop' disabled='true'>\n\t");
        int evalDoAfterBody = _jspx_th_logic_equal_7.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_7);
    return false;
  }

  /**
   * Writes the up-folder row only when the form's directory is not the empty string. At the top
   * level no parent row appears. Both links in the row read the param map that holds the parent
   * path.
   */
  private boolean _jspx_meth_html_messages_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notEqual
    org.apache.struts.taglib.logic.NotEqualTag _jspx_th_logic_notEqual_3 = (org.apache.struts.taglib.logic.NotEqualTag) _jspx_pagePool_logic_notEqual_value_property_name.get(org.apache.struts.taglib.logic.NotEqualTag.class);
    _jspx_th_logic_notEqual_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEqual_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_logic_notEqual_3.setName("showRecvRetentionForm");
    _jspx_th_logic_notEqual_3.setProperty("directory");
    _jspx_th_logic_notEqual_3.setValue("");
    int _jspx_eval_logic_notEqual_3 = _jspx_th_logic_notEqual_3.doStartTag();
    if (_jspx_eval_logic_notEqual_3 != Tag.SKIP_BODY) {
      do {
        out.write("\n <tr>\n ");
        out.write("\n <td width = \"1%\" class=\"explorer_value1\" >");
        if (_jspx_meth_html_link_5(_jspx_th_logic_notEqual_3, _jspx_page_context))
          return true;
        out.write("</td>\n <td class=\"explorer_value1\" >");
        if (_jspx_meth_html_link_7(_jspx_th_logic_notEqual_3, _jspx_page_context))
          return true;
        out.write("</td>\n </tr>\n ");
        int evalDoAfterBody = _jspx_th_logic_notEqual_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEqual_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_logic_notEqual_value_property_name.reuse(_jspx_th_logic_notEqual_3);
    return false;
  }

  /**
   * Icon link to the parent folder. The param map supplies dir as the up bean's path, so the URL
   * is editRecvRetention.do with that dir. With a buffered body, the image markup goes into the
   * pushed buffer and the link tag wraps it.
   */
  private boolean _jspx_meth_html_link_5(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:link
    org.apache.struts.taglib.html.LinkTag _jspx_th_html_link_0 = (org.apache.struts.taglib.html.LinkTag) _jspx_pagePool_html_link_page_name.get(org.apache.struts.taglib.html.LinkTag.class);
    _jspx_th_html_link_0.setPageContext(_jspx_page_context);
    _jspx_th_html_link_0.setParent((Tag) _jspx_th_logic_notEqual_3);
    _jspx_th_html_link_0.setPage("/system/recv/editRecvRetention.do");
    _jspx_th_html_link_0.setName("param");
    int _jspx_eval_html_link_0 = _jspx_th_html_link_0.doStartTag();
    if (_jspx_eval_html_link_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_link_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_html_link_0.setBodyContent((BodyContent) out);
        _jspx_th_html_link_0.doInitBody();
      }
      do {
        out.write("<img border=\"0\" src=\"../../icon/upfolder.gif\" width=\"16\" height=\"16\">");
        int evalDoAfterBody = _jspx_th_html_link_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pops only if a body buffer was pushed, restoring the writer for the rest of the row.
      if (_jspx_eval_html_link_0 != BodyTag.EVAL_BODY_INCLUDE)
        out = pageContext.popBody();
    }
    if (_jspx_th_html_link_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_link_page_name.reuse(_jspx_th_html_link_0);
    return false;
  }

  /**
   * Text link ".." to the same parent folder. It reads the same param map as the icon link, so
   * both lead to the same URL.
   */
  private boolean _jspx_meth_html_link_7(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:link
    org.apache.struts.taglib.html.LinkTag _jspx_th_html_link_1 = (org.apache.struts.taglib.html.LinkTag) _jspx_pagePool_html_link_page_name.get(org.apache.struts.taglib.html.LinkTag.class);
    _jspx_th_html_link_1.setPageContext(_jspx_page_context);
    _jspx_th_html_link_1.setParent((Tag) _jspx_th_logic_notEqual_3);
    _jspx_th_html_link_1.setPage("/system/recv/editRecvRetention.do");
    _jspx_th_html_link_1.setName("param");
    int _jspx_eval_html_link_1 = _jspx_th_html_link_1.doStartTag();
    if (_jspx_eval_html_link_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_link_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_html_link_1.setBodyContent((BodyContent) out);
        _jspx_th_html_link_1.doInitBody();
      }
      do {
        out.write("<font size=\"2\">..</font>");
        int evalDoAfterBody = _jspx_th_html_link_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_link_1 != BodyTag.EVAL_BODY_INCLUDE)
        out = pageContext.popBody();
    }
    if (_jspx_th_html_link_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_link_page_name.reuse(_jspx_th_html_link_1);
    return false;
  }

  /**
   * Writes the current directory element's name as plain cell text. It is used in the restoration
   * branch, where rows carry no links.
   */
  private boolean _jspx_meth_nested_write_2(JspTag _jspx_th_logic_equal_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:write
    org.apache.struts.taglib.nested.bean.NestedWriteTag _jspx_th_nested_write_2 = (org.apache.struts.taglib.nested.bean.NestedWriteTag) _jspx_pagePool_nested_write_property.get(org.apache.struts.taglib.nested.bean.NestedWriteTag.class);
    _jspx_th_nested_write_2.setPageContext(_jspx_page_context);
    _jspx_th_nested_write_2.setParent((Tag) _jspx_th_logic_equal_1);
    _jspx_th_nested_write_2.setProperty("name");
    int _jspx_eval_nested_write_2 = _jspx_th_nested_write_2.doStartTag();
    if (_jspx_th_nested_write_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_nested_write_property.reuse(_jspx_th_nested_write_2);
    return false;
  }

  /**
   * Folder icon link for one directory row. The param map was set to this row's path just before
   * the call, so the link targets this row's directory.
   */
  private boolean _jspx_meth_html_link_0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:link
    org.apache.struts.taglib.html.LinkTag _jspx_th_html_link_2 = (org.apache.struts.taglib.html.LinkTag) _jspx_pagePool_html_link_page_name.get(org.apache.struts.taglib.html.LinkTag.class);
    _jspx_th_html_link_2.setPageContext(_jspx_page_context);
    _jspx_th_html_link_2.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_html_link_2.setPage("/system/recv/editRecvRetention.do");
    _jspx_th_html_link_2.setName("param");
    int _jspx_eval_html_link_2 = _jspx_th_html_link_2.doStartTag();
    if (_jspx_eval_html_link_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_link_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_html_link_2.setBodyContent((BodyContent) out);
        _jspx_th_html_link_2.doInitBody();
      }
      do {
        out.write("\n <img border=\"0\" src=\"../../icon/folder.gif\" width=\"16\" height=\"16\">\n ");
        int evalDoAfterBody = _jspx_th_html_link_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_link_2 != BodyTag.EVAL_BODY_INCLUDE)
        out = pageContext.popBody();
    }
    if (_jspx_th_html_link_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_link_page_name.reuse(_jspx_th_html_link_2);
    return false;
  }

  /**
   * Name link for one directory row. The link's body is the element's name, written by a nested
   * helper into the link's body buffer.
   */
  private boolean _jspx_meth_html_link_1(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:link
    org.apache.struts.taglib.html.LinkTag _jspx_th_html_link_3 = (org.apache.struts.taglib.html.LinkTag) _jspx_pagePool_html_link_page_name.get(org.apache.struts.taglib.html.LinkTag.class);
    _jspx_th_html_link_3.setPageContext(_jspx_page_context);
    _jspx_th_html_link_3.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_html_link_3.setPage("/system/recv/editRecvRetention.do");
    _jspx_th_html_link_3.setName("param");
    int _jspx_eval_html_link_3 = _jspx_th_html_link_3.doStartTag();
    if (_jspx_eval_html_link_3 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_link_3 != BodyTag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_html_link_3.setBodyContent((BodyContent) out);
        _jspx_th_html_link_3.doInitBody();
      }
      do {
        out.write("\n");
        out.write(' ');
        if (_jspx_meth_nested_write_3(_jspx_th_html_link_3, _jspx_page_context))
          return true;
        out.write("\n");
        out.write(' ');
        int evalDoAfterBody = _jspx_th_html_link_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_link_3 != BodyTag.EVAL_BODY_INCLUDE)
        out = pageContext.popBody();
    }
    if (_jspx_th_html_link_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_html_link_page_name.reuse(_jspx_th_html_link_3);
    return false;
  }

  /**
   * Writes the current element's name inside the name link. The nested context inside the
   * iteration resolves name against that row's DirBean.
   */
  private boolean _jspx_meth_nested_write_3(JspTag _jspx_th_html_link_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  nested:write
    org.apache.struts.taglib.nested.bean.NestedWriteTag _jspx_th_nested_write_3 = (org.apache.struts.taglib.nested.bean.NestedWriteTag) _jspx_pagePool_nested_write_property.get(org.apache.struts.taglib.nested.bean.NestedWriteTag.class);
    _jspx_th_nested_write_3.setPageContext(_jspx_page_context);
    _jspx_th_nested_write_3.setParent((Tag) _jspx_th_html_link_3);
    _jspx_th_nested_write_3.setProperty("name");
    int _jspx_eval_nested_write_3 = _jspx_th_nested_write_3.doStartTag();
    if (_jspx_th_nested_write_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_pagePool_nested_write_property.reuse(_jspx_th_nested_write_3);
    return false;
  }
}
