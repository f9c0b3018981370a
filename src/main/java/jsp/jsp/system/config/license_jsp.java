/*
 * Renders an administration page for license settings as HTML. The page holds a form that posts to
 * /system/config/updateLicense, with licensee name and key fields, contact fields, module enable
 * states and read-only license details, and a legend table of terms and definitions after it.
 * _jspInit creates one tag handler pool per distinct tag-and-attribute combination. _jspService
 * borrows handlers from those pools while it writes markup in document order, and _jspDestroy
 * releases the pools, so the pools are shared state that must exist before any request is served.
 * Each private helper renders one tag and returns true when the page must stop, and _jspService
 * then returns at once.
 */
package jsp.jsp.system.config;

import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.StringUtil;
import com.ixdaria.ars.www.system.config.EditLicenseForm;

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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HtmlTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedEqualTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 * Pools live on the instance, so every request served by one instance draws tag handlers from the
 * same pools; the dependency list is static and shared by all instances.
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent
{
    /**
     * Lists the resources the page depends on. The static initializer fills it once and
     * getDependants hands it out; under the JspSourceDependent contract it tells the container
     * which tag library descriptors and included file the page must be checked against.
     */
    private static Vector _jspx_dependants;
    /**
     * Pool for the form tag that carries only an action attribute; it is used once per request for
     * the update form, and the handler goes back only after its end tag completes normally.
     */
    private TagHandlerPool _jspx_tagPool_html_form_action;
    /**
     * Pool for nested notEqual tags with property and value attributes; only the error-message
     * block at the top of the form draws from it.
     */
    private TagHandlerPool _jspx_tagPool_nested_nest2_value_property_notEqual;
    /**
     * Pool for the outer html tag whose body holds head, form and legend; the form handler and the
     * legend message helpers name this handler as their parent.
     */
    private TagHandlerPool _jspx_tagPool_html_html;
    /**
     * Pool for the define tag with name, id and type attributes, used once before any markup to
     * expose the form bean under the id editLicenseForm.
     */
    private TagHandlerPool _jspx_tagPool_define_name_id_type;
    /**
     * Pool shared by the six nested write helpers, which print errMsg, infoMsg, productName,
     * version, expiryDate and supportExpiryDate from the bean.
     */
    private TagHandlerPool _jspx_tagPool_nested_write_property_nobody;
    /**
     * Pool shared by the five nested equal helpers: the info-message test and the true and false
     * tests on the two module flags.
     */
    private TagHandlerPool _jspx_tagPool_nested_nest2_value_property_equal;
    /**
     * Pool shared by every message helper; each helper sets the key on the borrowed handler before
     * doStartTag, so a reused handler prints the newly set key.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    /**
     * Pool for the disabled licensee-name field with size and style, rendered only when the host
     * test marks an evaluation host.
     */
    private TagHandlerPool _jspx_tagPool_html_text_style_size_property_disabled_nobody;
    /**
     * Pool shared by the editable text fields with size and style: licensee name and key on other
     * hosts, plus company, contact name, email and phone on every host.
     */
    private TagHandlerPool _jspx_tagPool_html_text_style_size_property_nobody;
    /**
     * Pool for the disabled license-key field that also carries a fixed value, so on evaluation
     * hosts the field shows a masked literal in place of the bean's key.
     */
    private TagHandlerPool _jspx_tagPool_html_text_style_value_size_property_disabled_nobody;
    /**
     * Pool for define tags with property, name and id, shared by the expiry date and support
     * expiry date lookups inside the form.
     */
    private TagHandlerPool _jspx_tagPool_define_property_name_id_nobody;
    
    static {
        (license_jsp._jspx_dependants = new Vector(5)).add("/WEB-INF/tlds/struts-bean.tld");
        // The Vector is created with capacity five, which matches the five entries added in this
        // block; the first add sits in the same expression that assigns the field.
        license_jsp._jspx_dependants.add("/WEB-INF/tlds/struts-html.tld");
        license_jsp._jspx_dependants.add("/WEB-INF/tlds/struts-logic.tld");
        license_jsp._jspx_dependants.add("/WEB-INF/tlds/struts-nested.tld");
        // This included fragment supplies the localized JavaScript message variables written into
        // the head, so a change to it counts as a change to this page.
        license_jsp._jspx_dependants.add("/jsp/js_variable.jsp");
    }
    
    /**
     * Pools start null and are only created in _jspInit; the service and destroy methods call get,
     * reuse and release on them, so init has to have run first.
     */
    public license_jsp() {
        this._jspx_tagPool_html_form_action = null;
        this._jspx_tagPool_nested_nest2_value_property_notEqual = null;
        this._jspx_tagPool_html_html = null;
        this._jspx_tagPool_define_name_id_type = null;
        this._jspx_tagPool_nested_write_property_nobody = null;
        this._jspx_tagPool_nested_nest2_value_property_equal = null;
        this._jspx_tagPool_bean_message_key_nobody = null;
        this._jspx_tagPool_html_text_style_size_property_disabled_nobody = null;
        this._jspx_tagPool_html_text_style_size_property_nobody = null;
        this._jspx_tagPool_html_text_style_value_size_property_disabled_nobody = null;
        this._jspx_tagPool_define_property_name_id_nobody = null;
    }
    
    /**
     * Returns the shared static list itself, so callers see all five paths, and any change made
     * through the returned reference affects every instance.
     */
    public List getDependants() {
        return license_jsp._jspx_dependants;
    }
    
    /**
     * Creates one pool per field through TagHandlerPool.getTagHandlerPool, which takes its
     * settings from the servlet config; this must run before the first request because every
     * helper calls get and reuse on these fields.
     */
    public void _jspInit() {
        this._jspx_tagPool_define_name_id_type = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_html_html = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_nested_nest2_value_property_notEqual = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_nested_write_property_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_nested_nest2_value_property_equal = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_html_text_style_size_property_disabled_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_html_text_style_size_property_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_html_text_style_value_size_property_disabled_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._jspx_tagPool_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    }
    
    /**
     * Releases every pool created in _jspInit so each can release the handlers it still holds;
     * after this the instance must not serve requests, since the pools are no longer usable.
     */
    public void _jspDestroy() {
        this._jspx_tagPool_define_name_id_type.release();
        this._jspx_tagPool_html_html.release();
        this._jspx_tagPool_html_form_action.release();
        this._jspx_tagPool_nested_nest2_value_property_notEqual.release();
        this._jspx_tagPool_nested_write_property_nobody.release();
        this._jspx_tagPool_nested_nest2_value_property_equal.release();
        this._jspx_tagPool_bean_message_key_nobody.release();
        this._jspx_tagPool_html_text_style_size_property_disabled_nobody.release();
        this._jspx_tagPool_html_text_style_size_property_nobody.release();
        this._jspx_tagPool_html_text_style_value_size_property_disabled_nobody.release();
        this._jspx_tagPool_define_property_name_id_nobody.release();
    }
    
    /**
     * Writes the page in document order: response headers, the host test, the form bean lookup,
     * then the html tag whose body carries head, update form and legend. A helper returning true
     * or an end tag reporting skip-page ends the method with return, which still passes through
     * finally, so the page context is released on every path. Exceptions other than
     * SkipPageException drop buffered output and go to the page context's error handling.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        JspFactory jspxFactory = null;
        final Object page = this;
        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // The container's default factory hands out and later takes back the page context used
            // for this request.
            jspxFactory = JspFactory.getDefaultFactory();
            // The content type with UTF-8 is set before getPageContext obtains the writer, so
            // output is encoded as UTF-8 and agrees with the meta tag written in the head.
            response.setContentType("text/html; charset=utf-8");
            // Arguments are: no error page URL, a session required, an 8192-character buffer and
            // auto-flush on; because output is buffered, clearBuffer in the catch block can still
            // drop anything not yet flushed when an error occurs.
            pageContext = jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            // The results of these three getters are discarded; the session was already requested
            // through the needsSession argument of getPageContext.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            // Every write in this method goes through this writer; _jspx_out keeps its own
            // reference so the catch block can reach the writer after reassigning out.
            out = pageContext.getOut();
            _jspx_out = out;
            // Blank lines come before the markup; write(13) and write(10) then emit a carriage
            // return and a line feed as single characters, and the same pair recurs around each
            // conditional block below.
            out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
            out.write(13);
            out.write(10);
            // Three headers tell browsers and proxies not to cache the page, so after an update
            // the form is fetched again and shows current bean values; an Expires value that is
            // not a valid HTTP date counts as already expired.
            response.addHeader("Pragma", "No-cache");
            response.addHeader("Cache-Control", "no-cache");
            response.addHeader("Expires", "1");
            // getRequestURL yields scheme, host, any port and path, without the query string, so
            // the slash after the host is always present.
            final String sCompleteHost = request.getRequestURL().toString();
            final String sHost = sCompleteHost.substring(sCompleteHost.indexOf(":") + 3, sCompleteHost.indexOf("/", sCompleteHost.indexOf(":") + 3)).toLowerCase();
            // licensee name and key are shown read-only on evaluation hosts
            final boolean isCloudEval = sHost.startsWith("eval") && (sHost.endsWith("vendor.example") || sHost.endsWith("vendoruk.example"));
            out.write(13);
            out.write(10);
            // The define tag takes the bean found under the name editLicenseForm and stores it
            // under the id editLicenseForm with the given type; it has no parent because it sits
            // outside the html tag.
            DefineTag _jspx_th_define_0 = (DefineTag)this._jspx_tagPool_define_name_id_type.get((Class)DefineTag.class);
            _jspx_th_define_0.setPageContext(_jspx_page_context);
            _jspx_th_define_0.setParent((Tag)null);
            _jspx_th_define_0.setId("editLicenseForm");
            _jspx_th_define_0.setName("editLicenseForm");
            _jspx_th_define_0.setType("com.ixdaria.ars.www.system.config.EditLicenseForm");
            // The start result is not used; for this body-less tag only the end result decides
            // whether the page goes on.
            int _jspx_eval_define_1 = _jspx_th_define_0.doStartTag();
            // A skip-page result ends the request here, before the handler is returned to its
            // pool.
            if (_jspx_th_define_0.doEndTag() == 5) {
                return;
            }
            // The handler goes back to the pool only after doEndTag completes normally, so a
            // handler that ended the page never re-enters circulation.
            this._jspx_tagPool_define_name_id_type.reuse((Tag)_jspx_th_define_0);
            Object _jspx_th_define_0_temp = null;
            // findAttribute searches page, request, session and application scope in that order,
            // so it returns the page-scope entry the define tag just stored; a failed cast here
            // would land in the catch block.
            final EditLicenseForm theForm = (EditLicenseForm)_jspx_page_context.findAttribute("editLicenseForm");
            out.write(13);
            out.write(10);
            // The html tag has no parent and becomes the parent of the form and of the legend
            // messages; its start writes the opening html element.
            HtmlTag _jspx_th_html_html_2 = (HtmlTag)this._jspx_tagPool_html_html.get((Class)HtmlTag.class);
            _jspx_th_html_html_2.setPageContext(_jspx_page_context);
            _jspx_th_html_html_2.setParent((Tag)null);
            int _jspx_eval_html_2 = _jspx_th_html_html_2.doStartTag();
            // A zero start result skips the body, which would leave out head, form and legend and
            // write only what doEndTag emits.
            if (_jspx_eval_html_2 != 0) {
                do {
                    // The Content-Language meta value is the locale name taken from the request,
                    // the same name used further down to choose the stylesheet.
                    out.write("\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\r\n<meta http-equiv=\"Content-Language\" content=\"");
                    out.print(LocaleHelper.getLocaleName(request));
                    out.write("\">\r\n");
                    out.write("\r\n\r\n\r\n\r\n ");
                    // Each script variable receives a localized message passed through
                    // StringUtil.escapeJs, because the text is placed between double quotes inside
                    // a JavaScript string literal.
                    out.write("\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nvar s1024=\"");
                    // The literal written after this value puts a space before the closing quote,
                    // so s1024 ends with a trailing space that the other variables lack.
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.RemoveRecv")));
                    out.write(" \"; \r\nvar s2001=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidLoginName")));
                    out.write("\"; \r\nvar EMPTY_LOGIN_NAME=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyLoginName")));
                    out.write("\";\r\nvar EMPTY_PASSWORD=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyPassword")));
                    out.write("\"; \r\nvar EMPTY_HOMEDIR=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyHomeDir")));
                    out.write("\";\r\nvar EMPTY_RESTORE_PATH=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyRestorePath")));
                    out.write("\";\r\nvar EMPTY_USER_SELECTION=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyUserSelection")));
                    out.write("\";\r\n");
                    // Two further validation messages, for a restore-point interval and a
                    // retention policy, follow the ones for login name, password, home directory,
                    // restore path and user selection.
                    out.write("\r\nvar INVALID_RESTORE_POINT_INTERVAL=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidRestorePointInterval")));
                    out.write("\";\r\nvar INVALID_RETENTION_CUSTOMIZATION_POLICY=\"");
                    out.print(StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidRetentionCustomizationPolicy")));
                    out.write("\";\r\n//-->\r\n</script>\r\n");
                    out.write(" \r\n<link rel=stylesheet type=\"text/css\" href=\"/rps/jsp/lib/jsp");
                    // The stylesheet name is built from the locale, so locale name en gives
                    // /rps/jsp/lib/jsp_en.css; a locale without a matching file gets no styles
                    // from this link.
                    out.print("_" + LocaleHelper.getLocaleName(request));
                    // common.js is included after the inline variables have been defined, ahead of
                    // the end of the head.
                    out.write(".css\">\r\n<style> \r\n<!-- \r\na:link { color:#0000FF; }\r\na:visited { color: #0000FF; }\r\n--> \r\n</style> \r\n<script language=\"JavaScript\" src=\"/rps/jsp/lib/common.js\"></script>\r\n</head>\r\n\r\n");
                    // The onLoad handler reloads the third frame of the parent window, so this
                    // page expects to sit in a frameset with at least three frames whenever it
                    // finishes loading.
                    out.write("\r\n<body class=\"adminbody\" onLoad=\"javascript:parent.frames[2].location.reload();\">\r\n");
                    // The form tag is nested in the html tag; Struts resolves the action path to
                    // its mapping and form bean, and the nested tags and text fields below read
                    // their properties from that bean.
                    FormTag _jspx_th_html_form_3 = (FormTag)this._jspx_tagPool_html_form_action.get((Class)FormTag.class);
                    _jspx_th_html_form_3.setPageContext(_jspx_page_context);
                    _jspx_th_html_form_3.setParent((Tag)_jspx_th_html_html_2);
                    _jspx_th_html_form_3.setAction("/system/config/updateLicense");
                    int _jspx_eval_html_form_3 = _jspx_th_html_form_3.doStartTag();
                    // The body loop follows the same contract as the outer tag: it runs again only
                    // while doAfterBody returns 2.
                    if (_jspx_eval_html_form_3 != 0) {
                        do {
                            out.write(13);
                            out.write(10);
                            // The error block renders only when errMsg differs from the empty
                            // string; a true result means the page was skipped and nothing more
                            // may be written.
                            if (this._jspx_meth_nested_notEqual_0((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write(13);
                            out.write(10);
                            // The info block renders only when haveInfoMsg equals "true"; it is
                            // tested separately from the error block, so both headings can appear
                            // together.
                            if (this._jspx_meth_nested_equal_0((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            // Opens the outer settings table; its first inner table holds the
                            // licensee name and license key rows under the license title bar.
                            out.write("\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_outline\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_titlebar\">\r\n");
                            if (this._jspx_meth_bean_message_0((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_background\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            // Label cell for the licensee name, followed by a literal colon cell
                            // and the cell that holds the input.
                            if (this._jspx_meth_bean_message_1((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td>\r\n");
                            // The host test selects a disabled, greyed field on evaluation hosts
                            // and an editable one elsewhere; browsers leave disabled inputs out of
                            // a submitted form, so on those hosts the update request carries no
                            // licensee name.
                            if (isCloudEval) {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_html_text_0((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            else {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_html_text_1((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n\r\n<tr>\r\n<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            // Label cell for the license key row, laid out the same way as the
                            // licensee name row above.
                            if (this._jspx_meth_bean_message_2((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td>\r\n");
                            // The same host split applies to the license key: evaluation hosts get
                            // a disabled field showing asterisks in place of the stored key, other
                            // hosts an editable field bound to licenseKey.
                            if (isCloudEval) {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_html_text_2((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            else {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_html_text_3((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            // Closes the license table and starts the contact section, whose title
                            // bar text comes from a shared profile key.
                            out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n\r\n");
                            out.write("\r\n<tr>\r\n<td class=\"adminsetting_outline\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_titlebar\">\r\n");
                            if (this._jspx_meth_bean_message_3((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_background\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            // Each contact row takes its colon from a message helper rather than a
                            // literal colon, and its separator cells span four columns where the
                            // license rows span three.
                            if (this._jspx_meth_bean_message_4((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">");
                            if (this._jspx_meth_bean_message_5((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("</td>\r\n<td>\r\n");
                            // Company name field; like the other contact fields it is editable on
                            // every host, whatever the host test gave.
                            if (this._jspx_meth_html_text_4((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_6((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">");
                            if (this._jspx_meth_bean_message_7((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("</td>\r\n<td>\r\n");
                            // Contact name field, bound to the bean property name and preceded by
                            // its own label and colon helpers.
                            if (this._jspx_meth_html_text_5((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_8((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">");
                            if (this._jspx_meth_bean_message_9((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("</td>\r\n<td>\r\n");
                            // The email row repeats the label, colon and field pattern; phone
                            // follows as the last contact row.
                            if (this._jspx_meth_html_text_6((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_10((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">");
                            if (this._jspx_meth_bean_message_11((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("</td>\r\n<td>\r\n");
                            if (this._jspx_meth_html_text_7((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n\r\n");
                            // The module section shows each add-on module's state as text, not as
                            // an input, so these states cannot be changed from this form.
                            out.write("\r\n<tr>\r\n<td class=\"adminsetting_titlebar\">\r\n");
                            if (this._jspx_meth_bean_message_12((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_background\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_13((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            // Two equal tests on enableNasServer print either the enable or the
                            // disable label; a value other than "true" or "false" leaves the cell
                            // empty.
                            if (this._jspx_meth_nested_equal_1((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write(13);
                            out.write(10);
                            if (this._jspx_meth_nested_equal_2((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_14((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            // The same pair of tests runs on enableUbs, so this row behaves like
                            // the one above, including the empty cell for any other value.
                            if (this._jspx_meth_nested_equal_3((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write(13);
                            out.write(10);
                            if (this._jspx_meth_nested_equal_4((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n\r\n");
                            // The details section lists product name, version, expiry date and
                            // support expiry date, all printed as plain text.
                            out.write("\r\n<tr>\r\n<td class=\"adminsetting_titlebar\">\r\n");
                            if (this._jspx_meth_bean_message_15((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_background\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_16((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            // Writes the bean's productName into the value cell through a nested
                            // write.
                            if (this._jspx_meth_nested_write_0((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_17((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            if (this._jspx_meth_nested_write_1((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_18((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n");
                            // A second define exposes the bean's expiryDate property under the id
                            // expiryDate so the Java code below can compare it; it shares its pool
                            // with the support-date define further down.
                            DefineTag _jspx_th_define_4 = (DefineTag)this._jspx_tagPool_define_property_name_id_nobody.get((Class)DefineTag.class);
                            _jspx_th_define_4.setPageContext(_jspx_page_context);
                            _jspx_th_define_4.setParent((Tag)_jspx_th_html_form_3);
                            _jspx_th_define_4.setId("expiryDate");
                            _jspx_th_define_4.setName("editLicenseForm");
                            _jspx_th_define_4.setProperty("expiryDate");
                            int _jspx_eval_define_4 = _jspx_th_define_4.doStartTag();
                            if (_jspx_th_define_4.doEndTag() == 5) {
                                return;
                            }
                            this._jspx_tagPool_define_property_name_id_nobody.reuse((Tag)_jspx_th_define_4);
                            Object _jspx_th_define_4_temp = null;
                            // The value is read back by attribute name from page scope and typed
                            // as Object, so the tests below call equals on the string literal,
                            // which also copes with a null value.
                            final Object expiryDate = _jspx_page_context.findAttribute("expiryDate");
                            out.write("\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            // "UNLIMITED" prints the localized unlimited label, an empty string
                            // prints the not-available label, and any other value is written from
                            // the bean's expiryDate property by a nested write.
                            if ("UNLIMITED".equals(expiryDate)) {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_bean_message_19((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            else if ("".equals(expiryDate)) {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_bean_message_20((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            else {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_nested_write_2((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n");
                            if (this._jspx_meth_bean_message_21((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                return;
                            }
                            out.write("\r\n</td>\r\n<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n");
                            // Same define pattern as for the expiry date, this time exposing
                            // supportExpiryDate under an id of the same name.
                            DefineTag _jspx_th_define_5 = (DefineTag)this._jspx_tagPool_define_property_name_id_nobody.get((Class)DefineTag.class);
                            _jspx_th_define_5.setPageContext(_jspx_page_context);
                            _jspx_th_define_5.setParent((Tag)_jspx_th_html_form_3);
                            _jspx_th_define_5.setId("supportExpiryDate");
                            _jspx_th_define_5.setName("editLicenseForm");
                            _jspx_th_define_5.setProperty("supportExpiryDate");
                            int _jspx_eval_define_5 = _jspx_th_define_5.doStartTag();
                            if (_jspx_th_define_5.doEndTag() == 5) {
                                return;
                            }
                            this._jspx_tagPool_define_property_name_id_nobody.reuse((Tag)_jspx_th_define_5);
                            Object _jspx_th_define_5_temp = null;
                            final Object supportExpiryDate = _jspx_page_context.findAttribute("supportExpiryDate");
                            out.write("\r\n<td class=\"adminsetting_valuetext\">\r\n");
                            // Support expiry has only two cases: an empty string prints
                            // not-available, and anything else, "UNLIMITED" included, is printed
                            // as stored.
                            if ("".equals(supportExpiryDate)) {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_bean_message_22((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            else {
                                out.write(13);
                                out.write(10);
                                if (this._jspx_meth_nested_write_3((Tag)_jspx_th_html_form_3, _jspx_page_context)) {
                                    return;
                                }
                                out.write(13);
                                out.write(10);
                            }
                            out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n\r\n");
                            // Submit and reset buttons take their labels straight from
                            // LocaleHelper and place them in single-quoted value attributes;
                            // submit posts to the form's action, reset restores the values the
                            // page was rendered with.
                            out.write("\r\n<tr>\r\n<td align=\"center\" class=\"adminsetting_outline\" style=\"padding-top: 1mm; padding-bottom: 1mm\">\r\n<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" value='");
                            out.print(LocaleHelper.getMessageByRequest(request, "GLOBAL.Label.Update"));
                            out.write("'>\r\n<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"reset\" value='");
                            out.print(LocaleHelper.getMessageByRequest(request, "GLOBAL.Label.Reset"));
                            out.write("'>\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n</table>\r\n");
                            // A result of 2 repeats the whole form body; any other result leaves
                            // the loop.
                            final int n = _jspx_th_html_form_3.doAfterBody();
                            if (n == 2) {
                                continue;
                            }
                            break;
                        } while (true);
                    }
                    // The form's end tag writes the closing form element; a skip-page result
                    // returns before the handler is pooled again.
                    if (_jspx_th_html_form_3.doEndTag() == 5) {
                        return;
                    }
                    this._jspx_tagPool_html_form_action.reuse((Tag)_jspx_th_html_form_3);
                    out.write("\r\n\r\n");
                    // The legend table sits after the form, so its message helpers take the html
                    // tag as parent instead of the form.
                    out.write("\r\n<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\r\n<tr>\r\n<td class=\"keytable_background\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"4\" width=\"100%\">\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_typetext\">\r\n<a name=\"Key\">\r\n");
                    // Legend heading: a key label followed by a colon label, both inside an anchor
                    // named Key.
                    if (this._jspx_meth_bean_message_23((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write(13);
                    out.write(10);
                    if (this._jspx_meth_bean_message_24((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</a>\r\n</td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n<div style=\"width: 120\">\r\n");
                    // Each legend row pairs a term cell, mostly reusing a label key from the form,
                    // with a definition cell; one-pixel stub images separate the rows.
                    if (this._jspx_meth_bean_message_25((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</div>\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_26((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    if (this._jspx_meth_bean_message_27((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_28((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    if (this._jspx_meth_bean_message_29((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_30((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    // The second module's term comes from helper 31 and its definition from helper
                    // 34, whose key has the Def suffix.
                    if (this._jspx_meth_bean_message_31((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_34((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    if (this._jspx_meth_bean_message_35((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_36((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    // The version row uses helpers 43 and 44 and comes before the expiry rows that
                    // use helpers 39 to 42, so helper numbers do not follow row order.
                    if (this._jspx_meth_bean_message_43((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_44((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    if (this._jspx_meth_bean_message_39((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_40((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n<tr>\r\n<td colspan=\"2\" class=\"keytable_line\"><img border=\"0\" src=\"/rps/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n</tr>\r\n<tr>\r\n<td valign=\"top\" class=\"keytable_keytext\">\r\n");
                    if (this._jspx_meth_bean_message_41((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n<td valign=\"top\" class=\"keytable_deftext\">\r\n");
                    if (this._jspx_meth_bean_message_42((Tag)_jspx_th_html_html_2, _jspx_page_context)) {
                        return;
                    }
                    out.write("\r\n</td>\r\n</tr>\r\n</table>\r\n</td>\r\n</tr>\r\n</table>\r\n</body>\r\n");
                    // Same repeat contract for the html body: a result of 2 writes head, form and
                    // legend again.
                    final int _jspx_eval_html_2_ = _jspx_th_html_html_2.doAfterBody();
                    if (_jspx_eval_html_2_ == 2) {
                        continue;
                    }
                    break;
                } while (true);
            }
            // The html end tag writes the closing html element; on skip-page the handler stays out
            // of the pool.
            if (_jspx_th_html_html_2.doEndTag() == 5) {
                return;
            }
            // Only after a normal end is the html handler pooled, followed by the trailing blank
            // lines.
            this._jspx_tagPool_html_html.reuse((Tag)_jspx_th_html_html_2);
            out.write("\r\n\r\n\r\n");
        }
        catch (Throwable t) {
            // SkipPageException marks a deliberate stop and needs no handling; any other throwable
            // clears unflushed output and is passed to handlePageException.
            if (!(t instanceof SkipPageException)) {
                out = (JspWriter)_jspx_out;
                // Clearing only applies when a writer was obtained and it has a buffer; output
                // already flushed to the client stays sent.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        }
        finally {
            // releasePageContext runs on every exit, the early returns inside try included, and
            // returns the page context to the factory.
            if (jspxFactory != null) {
                jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
    
    /**
     * Renders the error heading: the notEqual tag compares the bean's errMsg with the empty
     * string, and when they differ its body writes a red centred h3 around the message. It returns
     * true if the inner write or this tag's end asks to skip the page, leaving the handler
     * unpooled; otherwise it pools the handler and returns false so rendering continues.
     */
    private boolean _jspx_meth_nested_notEqual_0(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedNotEqualTag _jspx_th_nested_notEqual_0 = (NestedNotEqualTag)this._jspx_tagPool_nested_nest2_value_property_notEqual.get((Class)NestedNotEqualTag.class);
        _jspx_th_nested_notEqual_0.setPageContext(_jspx_page_context);
        _jspx_th_nested_notEqual_0.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_notEqual_0.setProperty("errMsg");
        _jspx_th_nested_notEqual_0.setValue("");
        final int _jspx_eval_nested_notEqual_0 = _jspx_th_nested_notEqual_0.doStartTag();
        // A zero start result means errMsg equals the empty string, so nothing is written and the
        // end tag runs at once.
        if (_jspx_eval_nested_notEqual_0 != 0) {
            do {
                out.write("\r\n<h3 align=\"center\">\r\n<font color=\"#FF0000\">\r\n");
                // A skip-page from the inner write propagates as true before this tag's end runs,
                // so this handler is not returned to its pool.
                if (this._jspx_meth_nested_write_4((Tag)_jspx_th_nested_notEqual_0, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n</font>\r\n</h3>\r\n");
            } while (_jspx_th_nested_notEqual_0.doAfterBody() == 2);
        }
        // Only a normal end lets the handler go back to the notEqual pool that the helper borrowed
        // it from.
        if (_jspx_th_nested_notEqual_0.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_notEqual.reuse((Tag)_jspx_th_nested_notEqual_0);
        return false;
    }
    
    /**
     * Prints errMsg inside the error heading; its parent is the notEqual tag, and the nested tag
     * resolves the property against the bean of the enclosing form.
     */
    private boolean _jspx_meth_nested_write_4(final JspTag _jspx_th_nested_notEqual_0, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_4 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_4.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_4.setParent((Tag)_jspx_th_nested_notEqual_0);
        _jspx_th_nested_write_4.setProperty("errMsg");
        _jspx_th_nested_write_4.doStartTag();
        if (_jspx_th_nested_write_4.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_4);
        return false;
    }
    
    /**
     * Info heading with the same red styling as the error heading, shown when haveInfoMsg equals
     * "true"; the comparison is against the string true, so the property must render as exactly
     * that text.
     */
    private boolean _jspx_meth_nested_equal_0(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedEqualTag _jspx_th_nested_equal_0 = (NestedEqualTag)this._jspx_tagPool_nested_nest2_value_property_equal.get((Class)NestedEqualTag.class);
        _jspx_th_nested_equal_0.setPageContext(_jspx_page_context);
        _jspx_th_nested_equal_0.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_equal_0.setProperty("haveInfoMsg");
        _jspx_th_nested_equal_0.setValue("true");
        final int _jspx_eval_nested_equal_0 = _jspx_th_nested_equal_0.doStartTag();
        if (_jspx_eval_nested_equal_0 != 0) {
            do {
                out.write("\r\n<h3 align=\"center\">\r\n<font color=\"#FF0000\">\r\n");
                if (this._jspx_meth_nested_write_5((Tag)_jspx_th_nested_equal_0, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n</font>\r\n</h3>\r\n");
            } while (_jspx_th_nested_equal_0.doAfterBody() == 2);
        }
        if (_jspx_th_nested_equal_0.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_equal.reuse((Tag)_jspx_th_nested_equal_0);
        return false;
    }
    
    /**
     * Prints infoMsg rather than the flag its parent tested, so a true flag with an empty message
     * produces an empty heading.
     */
    private boolean _jspx_meth_nested_write_5(final JspTag _jspx_th_nested_equal_0, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_5 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_5.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_5.setParent((Tag)_jspx_th_nested_equal_0);
        _jspx_th_nested_write_5.setProperty("infoMsg");
        _jspx_th_nested_write_5.doStartTag();
        if (_jspx_th_nested_write_5.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_5);
        return false;
    }
    
    /**
     * Title bar text of the license section; like every message helper it writes the resource text
     * for its key, takes a parent handler and reports skip-page as true.
     */
    private boolean _jspx_meth_bean_message_0(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_0 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_0.setKey("jsp.system.config.license.jsp.LicenseSetting");
        _jspx_th_bean_message_0.doStartTag();
        if (_jspx_th_bean_message_0.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_0);
        return false;
    }
    
    /**
     * Label for the licensee name row in the form; helper 25 reuses the same key as a legend term.
     */
    private boolean _jspx_meth_bean_message_1(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_1 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_1.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseeName");
        _jspx_th_bean_message_1.doStartTag();
        if (_jspx_th_bean_message_1.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_1);
        return false;
    }
    
    /**
     * Disabled licensee-name input with grey background and text, used on evaluation hosts; with
     * no value attribute it shows the bean's licenseeName, so the name stays readable while the
     * key is masked.
     */
    private boolean _jspx_meth_html_text_0(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_0 = (TextTag)this._jspx_tagPool_html_text_style_size_property_disabled_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent((Tag)_jspx_th_html_form_3);
        // Marking the input disabled both greys it out in the browser and keeps it out of the
        // submitted form data.
        _jspx_th_html_text_0.setDisabled(true);
        _jspx_th_html_text_0.setProperty("licenseeName");
        _jspx_th_html_text_0.setSize("32");
        _jspx_th_html_text_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px; background-color: #DDDDDD; color: gray");
        _jspx_th_html_text_0.doStartTag();
        if (_jspx_th_html_text_0.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_disabled_nobody.reuse((Tag)_jspx_th_html_text_0);
        return false;
    }
    
    /**
     * Editable licensee-name input for other hosts, with the same size and width as the disabled
     * one but without the grey styling, so its value is posted with the form.
     */
    private boolean _jspx_meth_html_text_1(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_1 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_1.setProperty("licenseeName");
        _jspx_th_html_text_1.setSize("32");
        _jspx_th_html_text_1.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_1.doStartTag();
        if (_jspx_th_html_text_1.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_1);
        return false;
    }
    
    /**
     * Label for the license key row; helper 27 reuses the same key in the legend.
     */
    private boolean _jspx_meth_bean_message_2(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_2 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_2.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseKey");
        _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_2);
        return false;
    }
    
    /**
     * Disabled key input for evaluation hosts, greyed like the disabled name field and bound to
     * the licenseKey property.
     */
    private boolean _jspx_meth_html_text_2(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_2 = (TextTag)this._jspx_tagPool_html_text_style_value_size_property_disabled_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_2.setPageContext(_jspx_page_context);
        _jspx_th_html_text_2.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_2.setDisabled(true);
        _jspx_th_html_text_2.setProperty("licenseKey");
        _jspx_th_html_text_2.setSize("32");
        _jspx_th_html_text_2.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px; background-color: #DDDDDD; color: gray");
        // The fixed value of six asterisks overrides the licenseKey property, so on evaluation
        // hosts the stored key is not written into the page.
        _jspx_th_html_text_2.setValue("******");
        _jspx_th_html_text_2.doStartTag();
        if (_jspx_th_html_text_2.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_value_size_property_disabled_nobody.reuse((Tag)_jspx_th_html_text_2);
        return false;
    }
    
    /**
     * Editable key input bound to licenseKey; on these hosts the current key value is written into
     * the page as the field's value and posted back on submit.
     */
    private boolean _jspx_meth_html_text_3(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_3 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_3.setPageContext(_jspx_page_context);
        _jspx_th_html_text_3.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_3.setProperty("licenseKey");
        _jspx_th_html_text_3.setSize("32");
        _jspx_th_html_text_3.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_3.doStartTag();
        if (_jspx_th_html_text_3.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_3);
        return false;
    }
    
    /**
     * Title bar text of the contact section, taken from a shared profile key rather than one
     * specific to this page.
     */
    private boolean _jspx_meth_bean_message_3(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_3 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_3.setKey("GLOBAL.UserProfile.Contact");
        _jspx_th_bean_message_3.doStartTag();
        if (_jspx_th_bean_message_3.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_3);
        return false;
    }
    
    /**
     * Label for company name, the left cell of the first contact row.
     */
    private boolean _jspx_meth_bean_message_4(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_4 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.Contact.CompanyName");
        _jspx_th_bean_message_4.doStartTag();
        if (_jspx_th_bean_message_4.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_4);
        return false;
    }
    
    /**
     * Colon cell from the shared GLOBAL.Label.Colon key, also used by helpers 7, 9, 11 and 24, so
     * the separator comes from the locale's resources.
     */
    private boolean _jspx_meth_bean_message_5(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_5 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_5.setKey("GLOBAL.Label.Colon");
        _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_5);
        return false;
    }
    
    /**
     * Company input bound to the company property; it draws from the same pool as the other
     * editable fields and is rendered on every host.
     */
    private boolean _jspx_meth_html_text_4(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_4 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_4.setPageContext(_jspx_page_context);
        _jspx_th_html_text_4.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_4.setProperty("company");
        _jspx_th_html_text_4.setSize("32");
        _jspx_th_html_text_4.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_4.doStartTag();
        if (_jspx_th_html_text_4.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_4);
        return false;
    }
    
    /**
     * Label for the contact name row, placed before its colon and field cells.
     */
    private boolean _jspx_meth_bean_message_6(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_6 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_6.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_6.setKey("jsp.system.config.license.jsp.Contact.ContactName");
        _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_6);
        return false;
    }
    
    /**
     * Colon cell of the contact name row, from the shared colon key.
     */
    private boolean _jspx_meth_bean_message_7(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_7 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_7.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_7.setKey("GLOBAL.Label.Colon");
        _jspx_th_bean_message_7.doStartTag();
        if (_jspx_th_bean_message_7.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_7);
        return false;
    }
    
    /**
     * Contact name input bound to the bean property name, with the same size and style as the
     * other editable fields.
     */
    private boolean _jspx_meth_html_text_5(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_5 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_5.setPageContext(_jspx_page_context);
        _jspx_th_html_text_5.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_5.setProperty("name");
        _jspx_th_html_text_5.setSize("32");
        _jspx_th_html_text_5.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_5.doStartTag();
        if (_jspx_th_html_text_5.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_5);
        return false;
    }
    
    /**
     * Label for the email row of the contact section.
     */
    private boolean _jspx_meth_bean_message_8(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_8 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_8.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_8.setKey("jsp.system.config.license.jsp.Contact.Email");
        _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_8);
        return false;
    }
    
    /**
     * Colon cell of the email row, from the shared colon key.
     */
    private boolean _jspx_meth_bean_message_9(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_9 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_9.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_9.setKey("GLOBAL.Label.Colon");
        _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_9);
        return false;
    }
    
    /**
     * Email input bound to the email property; its value is posted with the form like the other
     * contact fields.
     */
    private boolean _jspx_meth_html_text_6(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_6 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_6.setPageContext(_jspx_page_context);
        _jspx_th_html_text_6.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_6.setProperty("email");
        _jspx_th_html_text_6.setSize("32");
        _jspx_th_html_text_6.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_6.doStartTag();
        if (_jspx_th_html_text_6.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_6);
        return false;
    }
    
    /**
     * Label for the phone row, the last row of the contact section.
     */
    private boolean _jspx_meth_bean_message_10(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_10 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_10.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_10.setKey("jsp.system.config.license.jsp.Contact.Phone");
        _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_10);
        return false;
    }
    
    /**
     * Colon cell of the phone row, from the shared colon key.
     */
    private boolean _jspx_meth_bean_message_11(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_11 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_11.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_11.setKey("GLOBAL.Label.Colon");
        _jspx_th_bean_message_11.doStartTag();
        if (_jspx_th_bean_message_11.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_11);
        return false;
    }
    
    /**
     * Phone input bound to the phone property, the last input before the read-only module section.
     */
    private boolean _jspx_meth_html_text_7(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final TextTag _jspx_th_html_text_7 = (TextTag)this._jspx_tagPool_html_text_style_size_property_nobody.get((Class)TextTag.class);
        _jspx_th_html_text_7.setPageContext(_jspx_page_context);
        _jspx_th_html_text_7.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_html_text_7.setProperty("phone");
        _jspx_th_html_text_7.setSize("32");
        _jspx_th_html_text_7.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
        _jspx_th_html_text_7.doStartTag();
        if (_jspx_th_html_text_7.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_html_text_style_size_property_nobody.reuse((Tag)_jspx_th_html_text_7);
        return false;
    }
    
    /**
     * Title bar text of the module section, from a shared profile key.
     */
    private boolean _jspx_meth_bean_message_12(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_12 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_12.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_12.setKey("GLOBAL.UserProfile.ServerAddOnModules");
        _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_12);
        return false;
    }
    
    /**
     * Label for the first module row; its enable state is printed by equal helpers 1 and 2.
     */
    private boolean _jspx_meth_bean_message_13(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_13 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_13.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_13.setKey("GLOBAL.Software.NASJREServerModule");
        _jspx_th_bean_message_13.doStartTag();
        if (_jspx_th_bean_message_13.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_13);
        return false;
    }
    
    /**
     * Prints the enable label when enableNasServer equals "true"; equal_2 handles "false", and the
     * two together fill one value cell.
     */
    private boolean _jspx_meth_nested_equal_1(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedEqualTag _jspx_th_nested_equal_1 = (NestedEqualTag)this._jspx_tagPool_nested_nest2_value_property_equal.get((Class)NestedEqualTag.class);
        _jspx_th_nested_equal_1.setPageContext(_jspx_page_context);
        _jspx_th_nested_equal_1.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_equal_1.setProperty("enableNasServer");
        _jspx_th_nested_equal_1.setValue("true");
        final int _jspx_eval_nested_equal_1 = _jspx_th_nested_equal_1.doStartTag();
        if (_jspx_eval_nested_equal_1 != 0) {
            do {
                out.write(13);
                out.write(10);
                // The label is rendered as the body of the equal tag, so it appears once per body
                // pass, and a skip-page from it stops the page.
                if (this._jspx_meth_bean_message_37((Tag)_jspx_th_nested_equal_1, _jspx_page_context)) {
                    return true;
                }
                out.write(13);
                out.write(10);
            } while (_jspx_th_nested_equal_1.doAfterBody() == 2);
        }
        if (_jspx_th_nested_equal_1.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_equal.reuse((Tag)_jspx_th_nested_equal_1);
        return false;
    }
    
    /**
     * Enable label inside equal_1's body; its parent is the equal tag, not the form.
     */
    private boolean _jspx_meth_bean_message_37(final JspTag _jspx_th_nested_equal_1, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_37 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_37.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_37.setParent((Tag)_jspx_th_nested_equal_1);
        _jspx_th_bean_message_37.setKey("GLOBAL.Label.Enable");
        _jspx_th_bean_message_37.doStartTag();
        if (_jspx_th_bean_message_37.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_37);
        return false;
    }
    
    /**
     * Prints the disable label when enableNasServer equals "false", taking the same pool as its
     * "true" counterpart.
     */
    private boolean _jspx_meth_nested_equal_2(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedEqualTag _jspx_th_nested_equal_2 = (NestedEqualTag)this._jspx_tagPool_nested_nest2_value_property_equal.get((Class)NestedEqualTag.class);
        _jspx_th_nested_equal_2.setPageContext(_jspx_page_context);
        _jspx_th_nested_equal_2.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_equal_2.setProperty("enableNasServer");
        _jspx_th_nested_equal_2.setValue("false");
        final int _jspx_eval_nested_equal_2 = _jspx_th_nested_equal_2.doStartTag();
        if (_jspx_eval_nested_equal_2 != 0) {
            do {
                out.write(13);
                out.write(10);
                if (this._jspx_meth_bean_message_38((Tag)_jspx_th_nested_equal_2, _jspx_page_context)) {
                    return true;
                }
                out.write(13);
                out.write(10);
            } while (_jspx_th_nested_equal_2.doAfterBody() == 2);
        }
        if (_jspx_th_nested_equal_2.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_equal.reuse((Tag)_jspx_th_nested_equal_2);
        return false;
    }
    
    /**
     * Disable label for the first module, rendered inside equal_2's body.
     */
    private boolean _jspx_meth_bean_message_38(final JspTag _jspx_th_nested_equal_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_38 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_38.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_38.setParent((Tag)_jspx_th_nested_equal_2);
        _jspx_th_bean_message_38.setKey("GLOBAL.Label.Disable");
        _jspx_th_bean_message_38.doStartTag();
        if (_jspx_th_bean_message_38.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_38);
        return false;
    }
    
    /**
     * Label for the second module row; helper 31 uses the same key as a legend term.
     */
    private boolean _jspx_meth_bean_message_14(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_14 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_14.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_14.setKey("GLOBAL.Software.UBSModule");
        _jspx_th_bean_message_14.doStartTag();
        if (_jspx_th_bean_message_14.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_14);
        return false;
    }
    
    /**
     * Prints the enable label when enableUbs equals "true"; equal_4 covers "false" in the same
     * cell.
     */
    private boolean _jspx_meth_nested_equal_3(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedEqualTag _jspx_th_nested_equal_3 = (NestedEqualTag)this._jspx_tagPool_nested_nest2_value_property_equal.get((Class)NestedEqualTag.class);
        _jspx_th_nested_equal_3.setPageContext(_jspx_page_context);
        _jspx_th_nested_equal_3.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_equal_3.setProperty("enableUbs");
        _jspx_th_nested_equal_3.setValue("true");
        final int _jspx_eval_nested_equal_3 = _jspx_th_nested_equal_3.doStartTag();
        if (_jspx_eval_nested_equal_3 != 0) {
            do {
                out.write(13);
                out.write(10);
                if (this._jspx_meth_bean_message_32((Tag)_jspx_th_nested_equal_3, _jspx_page_context)) {
                    return true;
                }
                out.write(13);
                out.write(10);
            } while (_jspx_th_nested_equal_3.doAfterBody() == 2);
        }
        if (_jspx_th_nested_equal_3.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_equal.reuse((Tag)_jspx_th_nested_equal_3);
        return false;
    }
    
    /**
     * Enable label for the second module, parented to equal_3.
     */
    private boolean _jspx_meth_bean_message_32(final JspTag _jspx_th_nested_equal_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_32 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_32.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_32.setParent((Tag)_jspx_th_nested_equal_3);
        _jspx_th_bean_message_32.setKey("GLOBAL.Label.Enable");
        _jspx_th_bean_message_32.doStartTag();
        if (_jspx_th_bean_message_32.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_32);
        return false;
    }
    
    /**
     * Prints the disable label when enableUbs equals "false", the last status test of the module
     * section.
     */
    private boolean _jspx_meth_nested_equal_4(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedEqualTag _jspx_th_nested_equal_4 = (NestedEqualTag)this._jspx_tagPool_nested_nest2_value_property_equal.get((Class)NestedEqualTag.class);
        _jspx_th_nested_equal_4.setPageContext(_jspx_page_context);
        _jspx_th_nested_equal_4.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_equal_4.setProperty("enableUbs");
        _jspx_th_nested_equal_4.setValue("false");
        final int _jspx_eval_nested_equal_4 = _jspx_th_nested_equal_4.doStartTag();
        if (_jspx_eval_nested_equal_4 != 0) {
            do {
                out.write(13);
                out.write(10);
                if (this._jspx_meth_bean_message_33((Tag)_jspx_th_nested_equal_4, _jspx_page_context)) {
                    return true;
                }
                out.write(13);
                out.write(10);
            } while (_jspx_th_nested_equal_4.doAfterBody() == 2);
        }
        if (_jspx_th_nested_equal_4.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_nest2_value_property_equal.reuse((Tag)_jspx_th_nested_equal_4);
        return false;
    }
    
    /**
     * Disable label for the second module, parented to equal_4.
     */
    private boolean _jspx_meth_bean_message_33(final JspTag _jspx_th_nested_equal_4, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_33 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_33.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_33.setParent((Tag)_jspx_th_nested_equal_4);
        _jspx_th_bean_message_33.setKey("GLOBAL.Label.Disable");
        _jspx_th_bean_message_33.doStartTag();
        if (_jspx_th_bean_message_33.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_33);
        return false;
    }
    
    /**
     * Title bar text of the license details section, which follows the module section within the
     * same form.
     */
    private boolean _jspx_meth_bean_message_15(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_15 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_15.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_15.setKey("jsp.system.config.license.jsp.LicenseDetails");
        _jspx_th_bean_message_15.doStartTag();
        if (_jspx_th_bean_message_15.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_15);
        return false;
    }
    
    /**
     * Label for the product name row; helper 35 reuses the same key in the legend.
     */
    private boolean _jspx_meth_bean_message_16(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_16 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_16.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_16.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductName");
        _jspx_th_bean_message_16.doStartTag();
        if (_jspx_th_bean_message_16.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_16);
        return false;
    }
    
    /**
     * Writes productName from the bean into the first details row.
     */
    private boolean _jspx_meth_nested_write_0(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_0 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_0.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_0.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_write_0.setProperty("productName");
        _jspx_th_nested_write_0.doStartTag();
        if (_jspx_th_nested_write_0.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_0);
        return false;
    }
    
    /**
     * Label for the product version row; helper 43 reuses the same key in the legend.
     */
    private boolean _jspx_meth_bean_message_17(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_17 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_17.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_17.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductVersion");
        _jspx_th_bean_message_17.doStartTag();
        if (_jspx_th_bean_message_17.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_17);
        return false;
    }
    
    /**
     * Writes the bean's version property into the version row.
     */
    private boolean _jspx_meth_nested_write_1(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_1 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_1.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_1.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_write_1.setProperty("version");
        _jspx_th_nested_write_1.doStartTag();
        if (_jspx_th_nested_write_1.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_1);
        return false;
    }
    
    /**
     * Label for the expiry date row; helper 39 reuses the same key in the legend.
     */
    private boolean _jspx_meth_bean_message_18(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_18 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_18.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_18.setKey("jsp.system.config.license.jsp.LicenseDetails.ExpiryDate");
        _jspx_th_bean_message_18.doStartTag();
        if (_jspx_th_bean_message_18.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_18);
        return false;
    }
    
    /**
     * Unlimited label, written only when the defined expiryDate equals "UNLIMITED".
     */
    private boolean _jspx_meth_bean_message_19(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_19 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_19.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_19.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_19.doStartTag();
        if (_jspx_th_bean_message_19.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_19);
        return false;
    }
    
    /**
     * Not-available label for an empty expiryDate; helper 22 uses the same key for an empty
     * support expiry date.
     */
    private boolean _jspx_meth_bean_message_20(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_20 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_20.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_20.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_20.setKey("jsp.system.config.license.jsp.LicenseDetails.NA");
        _jspx_th_bean_message_20.doStartTag();
        if (_jspx_th_bean_message_20.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_20);
        return false;
    }
    
    /**
     * Writes expiryDate when it is neither "UNLIMITED" nor empty, reading the bean property
     * directly rather than the defined attribute.
     */
    private boolean _jspx_meth_nested_write_2(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_2 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_2.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_2.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_write_2.setProperty("expiryDate");
        _jspx_th_nested_write_2.doStartTag();
        if (_jspx_th_nested_write_2.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_2);
        return false;
    }
    
    /**
     * Label for the support expiry date row; helper 41 reuses the same key in the legend.
     */
    private boolean _jspx_meth_bean_message_21(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_21 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_21.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_21.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_21.setKey("jsp.system.config.license.jsp.LicenseDetails.SupportExpiryDate");
        _jspx_th_bean_message_21.doStartTag();
        if (_jspx_th_bean_message_21.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_21);
        return false;
    }
    
    /**
     * Not-available label for an empty supportExpiryDate, the first of that row's two cases.
     */
    private boolean _jspx_meth_bean_message_22(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_22 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_22.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_22.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_bean_message_22.setKey("jsp.system.config.license.jsp.LicenseDetails.NA");
        _jspx_th_bean_message_22.doStartTag();
        if (_jspx_th_bean_message_22.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_22);
        return false;
    }
    
    /**
     * Writes supportExpiryDate whenever it is not the empty string.
     */
    private boolean _jspx_meth_nested_write_3(final JspTag _jspx_th_html_form_3, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final NestedWriteTag _jspx_th_nested_write_3 = (NestedWriteTag)this._jspx_tagPool_nested_write_property_nobody.get((Class)NestedWriteTag.class);
        _jspx_th_nested_write_3.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_3.setParent((Tag)_jspx_th_html_form_3);
        _jspx_th_nested_write_3.setProperty("supportExpiryDate");
        _jspx_th_nested_write_3.doStartTag();
        if (_jspx_th_nested_write_3.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_nested_write_property_nobody.reuse((Tag)_jspx_th_nested_write_3);
        return false;
    }
    
    /**
     * Legend heading label; its parent is the html tag because the legend is written after the
     * form has closed.
     */
    private boolean _jspx_meth_bean_message_23(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_23 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_23.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_23.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_23.setKey("GLOBAL.Label.Key");
        _jspx_th_bean_message_23.doStartTag();
        if (_jspx_th_bean_message_23.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_23);
        return false;
    }
    
    /**
     * Colon written right after the legend heading, inside the same anchor.
     */
    private boolean _jspx_meth_bean_message_24(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_24 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_24.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_24.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_24.setKey("GLOBAL.Label.Colon");
        _jspx_th_bean_message_24.doStartTag();
        if (_jspx_th_bean_message_24.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_24);
        return false;
    }
    
    /**
     * Legend term for the licensee name, using the form's label key.
     */
    private boolean _jspx_meth_bean_message_25(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_25 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_25.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_25.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_25.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseeName");
        _jspx_th_bean_message_25.doStartTag();
        if (_jspx_th_bean_message_25.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_25);
        return false;
    }
    
    /**
     * Definition text for the licensee name term, in the right-hand cell.
     */
    private boolean _jspx_meth_bean_message_26(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_26 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_26.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_26.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_26.setKey("jsp.system.config.license.jsp.Key1.Value");
        _jspx_th_bean_message_26.doStartTag();
        if (_jspx_th_bean_message_26.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_26);
        return false;
    }
    
    /**
     * Legend term for the license key, using the form's label key.
     */
    private boolean _jspx_meth_bean_message_27(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_27 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_27.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_27.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_27.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseKey");
        _jspx_th_bean_message_27.doStartTag();
        if (_jspx_th_bean_message_27.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_27);
        return false;
    }
    
    /**
     * Definition text for the license key term.
     */
    private boolean _jspx_meth_bean_message_28(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_28 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_28.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_28.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_28.setKey("jsp.system.config.license.jsp.Key2.Value");
        _jspx_th_bean_message_28.doStartTag();
        if (_jspx_th_bean_message_28.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_28);
        return false;
    }
    
    /**
     * Legend term for the first module; its key differs from the label key used for that module's
     * row in the form.
     */
    private boolean _jspx_meth_bean_message_29(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_29 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_29.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_29.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_29.setKey("GLOBAL.Software.NASJREReplicate");
        _jspx_th_bean_message_29.doStartTag();
        if (_jspx_th_bean_message_29.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_29);
        return false;
    }
    
    /**
     * Definition for the first module term, from the key with the Def suffix.
     */
    private boolean _jspx_meth_bean_message_30(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_30 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_30.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_30.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_30.setKey("GLOBAL.Software.NASJREReplicate.Def");
        _jspx_th_bean_message_30.doStartTag();
        if (_jspx_th_bean_message_30.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_30);
        return false;
    }
    
    /**
     * Legend term for the second module, the same key as the form's label in helper 14.
     */
    private boolean _jspx_meth_bean_message_31(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_31 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_31.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_31.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_31.setKey("GLOBAL.Software.UBSModule");
        _jspx_th_bean_message_31.doStartTag();
        if (_jspx_th_bean_message_31.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_31);
        return false;
    }
    
    /**
     * Definition for the second module term, from the key with the Def suffix.
     */
    private boolean _jspx_meth_bean_message_34(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_34 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_34.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_34.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_34.setKey("GLOBAL.Software.UBSModule.Def");
        _jspx_th_bean_message_34.doStartTag();
        if (_jspx_th_bean_message_34.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_34);
        return false;
    }
    
    /**
     * Legend term for product name, reusing the details label key.
     */
    private boolean _jspx_meth_bean_message_35(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_35 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_35.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_35.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_35.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductName");
        _jspx_th_bean_message_35.doStartTag();
        if (_jspx_th_bean_message_35.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_35);
        return false;
    }
    
    /**
     * Definition text for the product name term.
     */
    private boolean _jspx_meth_bean_message_36(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_36 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_36.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_36.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_36.setKey("jsp.system.config.license.jsp.Key3.Value");
        _jspx_th_bean_message_36.doStartTag();
        if (_jspx_th_bean_message_36.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_36);
        return false;
    }
    
    /**
     * Legend term for product version, reusing the details label key.
     */
    private boolean _jspx_meth_bean_message_43(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_43 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_43.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_43.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_43.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductVersion");
        _jspx_th_bean_message_43.doStartTag();
        if (_jspx_th_bean_message_43.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_43);
        return false;
    }
    
    /**
     * Definition text for the product version term.
     */
    private boolean _jspx_meth_bean_message_44(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_44 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_44.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_44.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_44.setKey("jsp.system.config.license.jsp.Key9.Value");
        _jspx_th_bean_message_44.doStartTag();
        if (_jspx_th_bean_message_44.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_44);
        return false;
    }
    
    /**
     * Legend term for the expiry date, reusing the details label key.
     */
    private boolean _jspx_meth_bean_message_39(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_39 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_39.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_39.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_39.setKey("jsp.system.config.license.jsp.LicenseDetails.ExpiryDate");
        _jspx_th_bean_message_39.doStartTag();
        if (_jspx_th_bean_message_39.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_39);
        return false;
    }
    
    /**
     * Definition text for the expiry date term.
     */
    private boolean _jspx_meth_bean_message_40(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_40 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_40.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_40.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_40.setKey("jsp.system.config.license.jsp.Key10.Value");
        _jspx_th_bean_message_40.doStartTag();
        if (_jspx_th_bean_message_40.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_40);
        return false;
    }
    
    /**
     * Legend term for the support expiry date, reusing the details label key.
     */
    private boolean _jspx_meth_bean_message_41(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_41 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_41.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_41.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_41.setKey("jsp.system.config.license.jsp.LicenseDetails.SupportExpiryDate");
        _jspx_th_bean_message_41.doStartTag();
        if (_jspx_th_bean_message_41.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_41);
        return false;
    }
    
    /**
     * Definition for the support expiry date, the last legend entry; after it _jspService closes
     * the legend tables and the body.
     */
    private boolean _jspx_meth_bean_message_42(final JspTag _jspx_th_html_html_2, final PageContext _jspx_page_context) throws Throwable {
        final JspWriter out = _jspx_page_context.getOut();
        final MessageTag _jspx_th_bean_message_42 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get((Class)MessageTag.class);
        _jspx_th_bean_message_42.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_42.setParent((Tag)_jspx_th_html_html_2);
        _jspx_th_bean_message_42.setKey("jsp.system.config.license.jsp.SupportExpiryDate.Explanation");
        _jspx_th_bean_message_42.doStartTag();
        if (_jspx_th_bean_message_42.doEndTag() == 5) {
            return true;
        }
        this._jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_42);
        return false;
    }
}
