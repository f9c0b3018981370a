package jsp.jsp.system.config;

import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 * Servlet for the license settings page. Each private helper renders one Struts tag inside the
 * enclosing tag passed to it. It returns true when that tag's doEndTag asked to skip the rest of
 * the page, and every caller must then stop writing and return true in turn.
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Static, so every instance of this page shares this one vector.
   */
  private static Vector cachedValues = new Vector(6);
  /**
   * Each pool hands out handlers of a single tag class. A handler taken with get goes back through
   * reuse on the same pool, so later requests can recycle it.
   */
  private TagHandlerPool defineTagPool;
  private TagHandlerPool formTagPool;
  private TagHandlerPool formTagPool2;
  private TagHandlerPool notEqualTagPool;
  private TagHandlerPool nestedWriteTagPool;
  private TagHandlerPool nestedEqualTagPool;
  private TagHandlerPool messageTagPool;
  /**
   * TextTag has two pools, this one and keyTextPool, because the key field also sets a fixed
   * value. Sharing a pool would mix handlers configured with different attribute sets.
   */
  private TagHandlerPool licenseeTextPool;
  private TagHandlerPool connectionTagPool;
  private TagHandlerPool keyTextPool;
  private TagHandlerPool contactTagPool;
  private TagHandlerPool beanTagPool;
  private TagHandlerPool formEqualTagPool;
  private TagHandlerPool contactNameTagPool;
  private TagHandlerPool colonTagPool;

  /**
   * Renders the error banner under the given nested equal tag. The banner appears only when the
   * form's errMsg differs from the empty string. Returns true if the page must stop.
   */
  private boolean showErrorMessage(JspTag _jspx_th_nested_x005f_equal_0, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    // A pooled handler can still carry attributes from an earlier use. That is why page context,
    // parent and every attribute are set again before doStartTag.
    NestedNotEqualTag _jspx_th_nested_x005f_notEqual_0 = (NestedNotEqualTag)
        this.notEqualTagPool.get(NestedNotEqualTag.class);
    _jspx_th_nested_x005f_notEqual_0.setPageContext(pageContext);
    // The parent link lets the nested tag resolve errMsg against the bean of the enclosing nested
    // tag rather than a top-level bean.
    _jspx_th_nested_x005f_notEqual_0.setParent((Tag) _jspx_th_nested_x005f_equal_0);
    _jspx_th_nested_x005f_notEqual_0.setProperty("errMsg");
    _jspx_th_nested_x005f_notEqual_0.setValue("");
    int _jspx_eval_nested_x005f_notEqual_0 = _jspx_th_nested_x005f_notEqual_0.doStartTag();
    // SKIP_BODY comes back when errMsg equals "". In that case no banner markup is written at all.
    if (_jspx_eval_nested_x005f_notEqual_0 != Tag.SKIP_BODY) {
      // The body repeats while doAfterBody returns 2, which is EVAL_BODY_AGAIN. The result of the
      // body pass decides whether the closing markup is reached.
      do {
        out.write("\r\n" + "<h3 align=\"center\">" + "\r\n" + "<font color=\"#FF0000\">" + "\r\n");

        // Returning here leaves the font and h3 elements unclosed. That is acceptable only because
        // nothing further is written to the page.
        if (writeErrorMessage(_jspx_th_nested_x005f_notEqual_0, pageContext)) return true;
        out.write("\r\n" + "</font>" + "\r\n" + "</h3>" + "\r\n");
      } while (_jspx_th_nested_x005f_notEqual_0.doAfterBody() == 2);
    }
    // 5 is Tag.SKIP_PAGE. True tells the caller to abandon the rest of the page.
    if (_jspx_th_nested_x005f_notEqual_0.doEndTag() == 5) return true;

    // Reached only when the page continues, so the handler goes back to the pool only on that
    // path.
    this.notEqualTagPool.reuse(_jspx_th_nested_x005f_notEqual_0);
    return false;
  }

  /**
   * Writes the errMsg property of the bean in the enclosing nested tag. The value is HTML-filtered
   * because filter is left at the WriteTag default.
   */
  private boolean writeErrorMessage(JspTag _jspx_th_nested_x005f_notEqual_0, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_2 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_2.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_2.setParent((Tag) _jspx_th_nested_x005f_notEqual_0);
    _jspx_th_nested_x005f_write_2.setProperty("errMsg");
    // The start result is not consulted because this tag has no body. Only the end result matters.
    int _jspx_eval_nested_x005f_write_2 = _jspx_th_nested_x005f_write_2.doStartTag();
    // Same SKIP_PAGE check as in every helper. True stops the caller before it writes the closing
    // banner markup.
    if (_jspx_th_nested_x005f_write_2.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_2);
    return false;
  }

  /**
   * Writes infoMsg from the enclosing nested bean. Unlike errMsg, it has no not-equal guard here,
   * so an empty value simply writes nothing visible.
   */
  private boolean writeInfoMessage(JspTag _jspx_th_nested_x005f_equal_0, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_0 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_0.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_0.setParent((Tag) _jspx_th_nested_x005f_equal_0);
    _jspx_th_nested_x005f_write_0.setProperty("infoMsg");
    int _jspx_eval_nested_x005f_write_0 = _jspx_th_nested_x005f_write_0.doStartTag();
    if (_jspx_th_nested_x005f_write_0.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_0);
    return false;
  }

  /**
   * Writes the localized page title from the message resources. The key must exist in the bundle,
   * or the message tag reports it as missing.
   */
  private boolean writeLicenseSettingTitle(JspTag _jspx_th_define_0, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_0 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_0.setPageContext(pageContext);
    _jspx_th_message_0.setParent((Tag) _jspx_th_define_0);
    _jspx_th_message_0.setKey("jsp.system.config.license.jsp.LicenseSetting");
    int _jspx_eval_message_0 = _jspx_th_message_0.doStartTag();
    if (_jspx_th_message_0.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_0);
    return false;
  }

  /**
   * Label for the licensee field. It shares messageTagPool with all other message helpers, since
   * only the key and parent differ.
   */
  private boolean writeLicenseeNameLabel(JspTag _jspx_th_nested_x005f_equal_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_1 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_1.setPageContext(pageContext);
    _jspx_th_message_1.setParent((Tag) _jspx_th_nested_x005f_equal_1);
    _jspx_th_message_1.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseeName");
    int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Read-only licensee field.
   */
  private boolean writeLicenseeField(JspTag _jspx_th_nested_x005f_equal_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    TextTag _jspx_th_form_text_0 = (TextTag)
        this.licenseeTextPool.get(TextTag.class);
    _jspx_th_form_text_0.setPageContext(pageContext);
    _jspx_th_form_text_0.setParent((Tag) _jspx_th_nested_x005f_equal_1);
    // Browsers leave disabled controls out of form submission. The licensee value is therefore
    // shown but never posted back with this form.
    _jspx_th_form_text_0.setDisabled(true);
    _jspx_th_form_text_0.setProperty("licensee");
    // Size is the character width attribute. The style below fixes the pixel width at 360px
    // regardless.
    _jspx_th_form_text_0.setSize("32");

    _jspx_th_form_text_0.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px; background-color: #DDDDDD; color: gray");
    int _jspx_eval_form_text_0 = _jspx_th_form_text_0.doStartTag();
    if (_jspx_th_form_text_0.doEndTag() == 5) return true;

    this.licenseeTextPool.reuse(_jspx_th_form_text_0);
    return false;
  }

  private boolean writeUpgradeLicenseLabel(JspTag _jspx_th_nested_x005f_equal_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_2 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_2.setPageContext(pageContext);
    _jspx_th_message_2.setParent((Tag) _jspx_th_nested_x005f_equal_1);
    _jspx_th_message_2.setKey("jsp.system.config.license.jsp.UpgradeLicense");
    int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_2);
    return false;
  }

  private boolean writeLicenseKeyLabel(JspTag _jspx_th_nested_x005f_equal_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_3 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_3.setPageContext(pageContext);
    _jspx_th_message_3.setParent((Tag) _jspx_th_nested_x005f_equal_1);
    _jspx_th_message_3.setKey("jsp.system.config.license.jsp.LicenseSetting.LicenseKey");
    int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_3);
    return false;
  }

  private boolean writeKeyField(JspTag _jspx_th_nested_x005f_equal_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    // Taken from keyTextPool, not licenseeTextPool, because this handler also carries a value
    // attribute.
    TextTag _jspx_th_form_text_1 = (TextTag)
        this.keyTextPool.get(TextTag.class);
    _jspx_th_form_text_1.setPageContext(pageContext);
    _jspx_th_form_text_1.setParent((Tag) _jspx_th_nested_x005f_equal_1);
    // Disabled, so the masked text below is never submitted as a key.
    _jspx_th_form_text_1.setDisabled(true);
    _jspx_th_form_text_1.setProperty("key");
    _jspx_th_form_text_1.setSize("32");

    _jspx_th_form_text_1.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px; background-color: #DDDDDD; color: gray");
    // A fixed value replaces the bean's key property in the rendered input. The stored license key
    // is never written into the page, only six asterisks.
    _jspx_th_form_text_1.setValue("******");
    int _jspx_eval_form_text_1 = _jspx_th_form_text_1.doStartTag();
    if (_jspx_th_form_text_1.doEndTag() == 5) return true;

    this.keyTextPool.reuse(_jspx_th_form_text_1);
    return false;
  }

  /**
   * Label for the connection test row. It renders only inside the third nested equal block.
   */
  private boolean writeConnectionTestLabel(JspTag _jspx_th_nested_x005f_equal_2, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_4 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_4.setPageContext(pageContext);
    _jspx_th_message_4.setParent((Tag) _jspx_th_nested_x005f_equal_2);
    _jspx_th_message_4.setKey("jsp.system.config.license.jsp.LicenseSetting.ConnectionTest");
    int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Writes displayLicTestConnResult from the enclosing nested bean. The value is HTML-filtered by
   * default, so markup in the result appears as text.
   */
  private boolean writeConnTestResult(JspTag _jspx_th_nested_x005f_equal_2, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_12 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_12.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_12.setParent((Tag) _jspx_th_nested_x005f_equal_2);
    _jspx_th_nested_x005f_write_12.setProperty("displayLicTestConnResult");
    int _jspx_eval_nested_x005f_write_12 = _jspx_th_nested_x005f_write_12.doStartTag();
    if (_jspx_th_nested_x005f_write_12.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_12);
    return false;
  }

  /**
   * Contact section header. Its parent is a bean tag, not a nested equal tag, so it renders
   * whenever that bean tag's body is evaluated.
   */
  private boolean writeContactHeader(JspTag _jspx_th_bean_0, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_6 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_6.setPageContext(pageContext);
    _jspx_th_message_6.setParent((Tag) _jspx_th_bean_0);
    _jspx_th_message_6.setKey("GLOBAL.UserProfile.Contact");
    int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * The company name label and the colon after it share one parent. Both appear or disappear
   * together.
   */
  private boolean writeCompanyNameLabel(JspTag _jspx_th_nested_x005f_equal_4, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_7 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_7.setPageContext(pageContext);
    _jspx_th_message_7.setParent((Tag) _jspx_th_nested_x005f_equal_4);
    _jspx_th_message_7.setKey("jsp.system.config.license.jsp.Contact.CompanyName");
    int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * The colon comes from a message key rather than literal text, so locales can supply their own
   * punctuation and spacing.
   */
  private boolean writeColonAfterCompanyName(JspTag _jspx_th_nested_x005f_equal_4, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_8 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_8.setPageContext(pageContext);
    _jspx_th_message_8.setParent((Tag) _jspx_th_nested_x005f_equal_4);
    _jspx_th_message_8.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Contact name label. Its parent is equal_5, so this row is governed separately from the company
   * name row.
   */
  private boolean writeContactNameLabel(JspTag _jspx_th_nested_x005f_equal_5, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_9 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_9.setPageContext(pageContext);
    _jspx_th_message_9.setParent((Tag) _jspx_th_nested_x005f_equal_5);
    _jspx_th_message_9.setKey("jsp.system.config.license.jsp.Contact.ContactName");
    int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Separate handler from the other colon helpers only because its parent differs. The key is the
   * same.
   */
  private boolean writeColonAfterContactName(JspTag _jspx_th_nested_x005f_equal_5, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_10 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_10.setPageContext(pageContext);
    _jspx_th_message_10.setParent((Tag) _jspx_th_nested_x005f_equal_5);
    _jspx_th_message_10.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_10);
    return false;
  }

  /**
   * Email label, governed by its own enclosing equal tag.
   */
  private boolean writeEmailLabel(JspTag _jspx_th_nested_x005f_equal_6, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_11 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_11.setPageContext(pageContext);
    _jspx_th_message_11.setParent((Tag) _jspx_th_nested_x005f_equal_6);
    _jspx_th_message_11.setKey("jsp.system.config.license.jsp.Contact.Email");
    int _jspx_eval_message_11 = _jspx_th_message_11.doStartTag();
    if (_jspx_th_message_11.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_11);
    return false;
  }

  /**
   * Colon for the email row. It has the same key as the other colon helpers and a different
   * parent.
   */
  private boolean writeColonAfterEmail(JspTag _jspx_th_nested_x005f_equal_6, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_12 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_12.setPageContext(pageContext);
    _jspx_th_message_12.setParent((Tag) _jspx_th_nested_x005f_equal_6);
    _jspx_th_message_12.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_message_12 = _jspx_th_message_12.doStartTag();
    if (_jspx_th_message_12.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_12);
    return false;
  }

  /**
   * Phone label, governed by equal_7.
   */
  private boolean writePhoneLabel(JspTag _jspx_th_nested_x005f_equal_7, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_13 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_13.setPageContext(pageContext);
    _jspx_th_message_13.setParent((Tag) _jspx_th_nested_x005f_equal_7);
    _jspx_th_message_13.setKey("jsp.system.config.license.jsp.Contact.Phone");
    int _jspx_eval_message_13 = _jspx_th_message_13.doStartTag();
    if (_jspx_th_message_13.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_13);
    return false;
  }

  /**
   * Colon for the phone row.
   */
  private boolean writeColonAfterPhone(JspTag _jspx_th_nested_x005f_equal_7, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_14 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_14.setPageContext(pageContext);
    _jspx_th_message_14.setParent((Tag) _jspx_th_nested_x005f_equal_7);
    _jspx_th_message_14.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_message_14 = _jspx_th_message_14.doStartTag();
    if (_jspx_th_message_14.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_14);
    return false;
  }

  /**
   * Column heading for the number of users. It shares the equal_8 parent with the quota heading,
   * so both headings show together.
   */
  private boolean writeNumberOfUsersLabel(JspTag _jspx_th_nested_x005f_equal_8, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_15 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_15.setPageContext(pageContext);
    _jspx_th_message_15.setParent((Tag) _jspx_th_nested_x005f_equal_8);
    _jspx_th_message_15.setKey("GLOBAL.UserProfile.NumberOfUser");
    int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
    if (_jspx_th_message_15.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_15);
    return false;
  }

  /**
   * Quota column heading under the same parent as the number of users heading.
   */
  private boolean writeQuotaLabel(JspTag _jspx_th_nested_x005f_equal_8, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_16 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_16.setPageContext(pageContext);
    _jspx_th_message_16.setParent((Tag) _jspx_th_nested_x005f_equal_8);
    _jspx_th_message_16.setKey("GLOBAL.UserProfile.Quota");
    int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
    if (_jspx_th_message_16.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_16);
    return false;
  }

  /**
   * Used and remaining headings hang off a bean tag rather than a comparison tag. They are not
   * subject to the conditions on the other headings.
   */
  private boolean writeUsedLabel(JspTag _jspx_th_bean_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_17 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_17.setPageContext(pageContext);
    _jspx_th_message_17.setParent((Tag) _jspx_th_bean_1);
    _jspx_th_message_17.setKey("GLOBAL.UserProfile.Used");
    int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
    if (_jspx_th_message_17.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_17);
    return false;
  }

  /**
   * Remaining column heading, also under bean_1.
   */
  private boolean writeRemainLabel(JspTag _jspx_th_bean_1, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_18 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_18.setPageContext(pageContext);
    _jspx_th_message_18.setParent((Tag) _jspx_th_bean_1);
    _jspx_th_message_18.setKey("GLOBAL.UserProfile.Remain");
    int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
    if (_jspx_th_message_18.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_18);
    return false;
  }

  /**
   * Row label for the online backup manager, under equal_9.
   */
  private boolean writeOnlineBackupManagerLabel(JspTag _jspx_th_nested_x005f_equal_9, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_19 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_19.setPageContext(pageContext);
    _jspx_th_message_19.setParent((Tag) _jspx_th_nested_x005f_equal_9);
    _jspx_th_message_19.setKey("GLOBAL.Software.OnlineBackupManager");
    int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
    if (_jspx_th_message_19.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_19);
    return false;
  }

  /**
   * Minus label. It shares parent equal_10 with writeMaxObmUsers, so the label and the maximum
   * user count render in the same branch.
   */
  private boolean writeMinusLabel(JspTag _jspx_th_nested_x005f_equal_10, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_20 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_20.setPageContext(pageContext);
    _jspx_th_message_20.setParent((Tag) _jspx_th_nested_x005f_equal_10);
    _jspx_th_message_20.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
    if (_jspx_th_message_20.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_20);
    return false;
  }

  /**
   * Unlimited label. It shares parent equal_11 with writeUsedObmQuota, which is a different branch
   * from the minus label.
   */
  private boolean writeUnlimitedLabel(JspTag _jspx_th_nested_x005f_equal_11, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_21 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_21.setPageContext(pageContext);
    _jspx_th_message_21.setParent((Tag) _jspx_th_nested_x005f_equal_11);
    _jspx_th_message_21.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
    if (_jspx_th_message_21.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_21);
    return false;
  }

  /**
   * Writes maxObmUsers from the enclosing nested bean, inside the same branch as the minus label.
   */
  private boolean writeMaxObmUsers(JspTag _jspx_th_nested_x005f_equal_10, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_13 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_13.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_13.setParent((Tag) _jspx_th_nested_x005f_equal_10);
    _jspx_th_nested_x005f_write_13.setProperty("maxObmUsers");
    int _jspx_eval_nested_x005f_write_13 = _jspx_th_nested_x005f_write_13.doStartTag();
    if (_jspx_th_nested_x005f_write_13.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_13);
    return false;
  }

  /**
   * Writes usedObmQuota, inside the same branch as the unlimited label.
   */
  private boolean writeUsedObmQuota(JspTag _jspx_th_nested_x005f_equal_11, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_14 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_14.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_14.setParent((Tag) _jspx_th_nested_x005f_equal_11);
    _jspx_th_nested_x005f_write_14.setProperty("usedObmQuota");
    int _jspx_eval_nested_x005f_write_14 = _jspx_th_nested_x005f_write_14.doStartTag();
    if (_jspx_th_nested_x005f_write_14.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_14);
    return false;
  }

  /**
   * Link text from a message key, under equal_12. The same key is rendered by two more helpers
   * that differ only in parent.
   */
  private boolean writeOnlineBackupLink(JspTag _jspx_th_nested_x005f_equal_12, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_22 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_22.setPageContext(pageContext);
    _jspx_th_message_22.setParent((Tag) _jspx_th_nested_x005f_equal_12);
    _jspx_th_message_22.setKey("GLOBAL.Software.OnlineBackupAClick");
    int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
    if (_jspx_th_message_22.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_22);
    return false;
  }

  /**
   * Same key as writeOnlineBackupLink. It is kept separate because its parent is equal_13, which
   * also encloses the acbUseObm value.
   */
  private boolean writeOnlineBackupLinkAgain(JspTag _jspx_th_nested_x005f_equal_13, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_23 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_23.setPageContext(pageContext);
    _jspx_th_message_23.setParent((Tag) _jspx_th_nested_x005f_equal_13);
    _jspx_th_message_23.setKey("GLOBAL.Software.OnlineBackupAClick");
    int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
    if (_jspx_th_message_23.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_23);
    return false;
  }

  /**
   * Writes acbUseObm from the enclosing nested bean, beside the link text rendered under the same
   * parent.
   */
  private boolean writeAcbUseObmField(JspTag _jspx_th_nested_x005f_equal_13, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_15 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_15.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_15.setParent((Tag) _jspx_th_nested_x005f_equal_13);
    _jspx_th_nested_x005f_write_15.setProperty("acbUseObm");
    int _jspx_eval_nested_x005f_write_15 = _jspx_th_nested_x005f_write_15.doStartTag();
    if (_jspx_th_nested_x005f_write_15.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_15);
    return false;
  }

  /**
   * Exchange server row label under equal_14.
   */
  private boolean writeMsExchangeServerLabel(JspTag _jspx_th_nested_x005f_equal_14, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_24 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_24.setPageContext(pageContext);
    _jspx_th_message_24.setParent((Tag) _jspx_th_nested_x005f_equal_14);
    _jspx_th_message_24.setKey("GLOBAL.Software.MSExchangeServer");
    int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
    if (_jspx_th_message_24.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_24);
    return false;
  }

  /**
   * Same key as writeMsExchangeServerLabel but under equal_15, together with the dagUseObm value.
   */
  private boolean writeMsExchangeServerLabelAgain(JspTag _jspx_th_nested_x005f_equal_15, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_25 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_25.setPageContext(pageContext);
    _jspx_th_message_25.setParent((Tag) _jspx_th_nested_x005f_equal_15);
    _jspx_th_message_25.setKey("GLOBAL.Software.MSExchangeServer");
    int _jspx_eval_message_25 = _jspx_th_message_25.doStartTag();
    if (_jspx_th_message_25.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_25);
    return false;
  }

  /**
   * Writes dagUseObm from the enclosing nested bean.
   */
  private boolean writeDagUseObmField(JspTag _jspx_th_nested_x005f_equal_15, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_16 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_16.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_16.setParent((Tag) _jspx_th_nested_x005f_equal_15);
    _jspx_th_nested_x005f_write_16.setProperty("dagUseObm");
    int _jspx_eval_nested_x005f_write_16 = _jspx_th_nested_x005f_write_16.doStartTag();
    if (_jspx_th_nested_x005f_write_16.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_16);
    return false;
  }

  /**
   * Writes remainObmQuota under equal_16, the same parent as the third copy of the online backup
   * link text.
   */
  private boolean writeRemainObmQuota(JspTag _jspx_th_nested_x005f_equal_16, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_17 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_17.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_17.setParent((Tag) _jspx_th_nested_x005f_equal_16);
    _jspx_th_nested_x005f_write_17.setProperty("remainObmQuota");
    int _jspx_eval_nested_x005f_write_17 = _jspx_th_nested_x005f_write_17.doStartTag();
    if (_jspx_th_nested_x005f_write_17.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_17);
    return false;
  }

  /**
   * Third use of the online backup link key, this time under equal_16.
   */
  private boolean writeOnlineBackupLinkThird(JspTag _jspx_th_nested_x005f_equal_16, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_26 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_26.setPageContext(pageContext);
    _jspx_th_message_26.setParent((Tag) _jspx_th_nested_x005f_equal_16);
    _jspx_th_message_26.setKey("GLOBAL.Software.OnlineBackupAClick");
    int _jspx_eval_message_26 = _jspx_th_message_26.doStartTag();
    if (_jspx_th_message_26.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_26);
    return false;
  }

  /**
   * Same minus key as writeMinusLabel. Here it sits beside maxAcbUsers under equal_17 rather than
   * beside maxObmUsers.
   */
  private boolean writeMinusLabelAgain(JspTag _jspx_th_nested_x005f_equal_17, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_27 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_27.setPageContext(pageContext);
    _jspx_th_message_27.setParent((Tag) _jspx_th_nested_x005f_equal_17);
    _jspx_th_message_27.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    int _jspx_eval_message_27 = _jspx_th_message_27.doStartTag();
    if (_jspx_th_message_27.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_27);
    return false;
  }

  /**
   * Same unlimited key as writeUnlimitedLabel, under equal_18.
   */
  private boolean writeUnlimitedLabelAgain(JspTag _jspx_th_nested_x005f_equal_18, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    MessageTag _jspx_th_message_28 = (MessageTag)
        this.messageTagPool.get(MessageTag.class);
    _jspx_th_message_28.setPageContext(pageContext);
    _jspx_th_message_28.setParent((Tag) _jspx_th_nested_x005f_equal_18);
    _jspx_th_message_28.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    int _jspx_eval_message_28 = _jspx_th_message_28.doStartTag();
    if (_jspx_th_message_28.doEndTag() == 5) return true;

    this.messageTagPool.reuse(_jspx_th_message_28);
    return false;
  }

  /**
   * Writes maxAcbUsers from the enclosing nested bean. It shares parent equal_17 with the second
   * minus label.
   */
  private boolean writeMaxAcbUsers(JspTag _jspx_th_nested_x005f_equal_17, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    NestedWriteTag _jspx_th_nested_x005f_write_18 = (NestedWriteTag)
        this.nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_nested_x005f_write_18.setPageContext(pageContext);
    _jspx_th_nested_x005f_write_18.setParent((Tag) _jspx_th_nested_x005f_equal_17);
    _jspx_th_nested_x005f_write_18.setProperty("maxAcbUsers");
    int _jspx_eval_nested_x005f_write_18 = _jspx_th_nested_x005f_write_18.doStartTag();
    if (_jspx_th_nested_x005f_write_18.doEndTag() == 5) return true;

    this.nestedWriteTagPool.reuse(_jspx_th_nested_x005f_write_18);
    return false;
  }
}
