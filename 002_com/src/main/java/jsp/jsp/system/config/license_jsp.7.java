package jsp.jsp.system.config;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedEqualTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 * Renders the license settings page through Struts bean and nested tags. Each helper runs one tag
 * and returns true only when that tag's doEndTag returned SKIP_PAGE. Every caller then returns
 * true at once, so no more output is written for the request.
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Writes the Enable label only when the nested property enableHa equals "true". No name is set,
   * so the property is looked up under the tag passed as parentTag, and that parent must be a
   * nested tag.
   */
  private boolean showHaEnabledOptions( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:equal
    NestedEqualTag _jspx_th_logic_equal_0 = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
    _jspx_th_logic_equal_0.setPageContext(pageContext);
    // The parent link is how nested tags find the bean the property is read from. Set it before
    // doStartTag, or the nested lookup has nothing to resolve against.
    _jspx_th_logic_equal_0.setParent((Tag) parentTag);
    _jspx_th_logic_equal_0.setProperty("enableHa");
    // The comparison is on text. A value that reads as neither "true" nor "false" makes both this
    // method and showHaDisabledOptions write nothing.
    _jspx_th_logic_equal_0.setValue("true");
    int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
    // SKIP_BODY means the comparison failed. The literal whitespace and the label are then
    // skipped, but doEndTag still runs below.
    if (_jspx_eval_logic_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t");
        // The label tag gets this equal tag as its parent, not parentTag. If it asked to skip the
        // page, stop here without calling doEndTag or returning this handler to its pool.
        if( showHaEnableLabel( _jspx_th_logic_equal_0 , pageContext ) )
          return true;
        out.write("\r\n\t\t");
        // Re-runs the body while the tag asks for EVAL_BODY_AGAIN. For a plain comparison tag this
        // happens once, so the label is written a single time.
        int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE returns before reuse, so a handler is put back only after a normal end. The same
    // holds when an exception leaves the method.
    if (_jspx_th_logic_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    // Only reached after a normal end tag. The handler may now be handed out again for a later tag
    // in this pool.
    nestedEqualTagPool.reuse(_jspx_th_logic_equal_0);
    return false;
  }

  /**
   * Writes the message under GLOBAL.Label.Enable. It has no body, so doStartTag's result plays no
   * part and only doEndTag decides whether the page stops.
   */
  private boolean showHaEnableLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(pageContext);
    _jspx_th_bean_message_2.setParent((Tag) parentTag);
    _jspx_th_bean_message_2.setKey("GLOBAL.Label.Enable");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Mirror of showHaEnabledOptions for enableHa equal to "false". It uses the same pool and the
   * same whitespace, and calls showHaDisableLabel.
   */
  private boolean showHaDisabledOptions( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:equal
    NestedEqualTag _jspx_th_logic_equal_1 = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
    _jspx_th_logic_equal_1.setPageContext(pageContext);
    _jspx_th_logic_equal_1.setParent((Tag) parentTag);
    _jspx_th_logic_equal_1.setProperty("enableHa");
    _jspx_th_logic_equal_1.setValue("false");
    int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
    if (_jspx_eval_logic_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t");
        if( showHaDisableLabel( _jspx_th_logic_equal_1 , pageContext ) )
          return true;
        out.write("\r\n\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedEqualTagPool.reuse(_jspx_th_logic_equal_1);
    return false;
  }

  /**
   * Writes the message under GLOBAL.Label.Disable. It shares its key with showDisableLabel, so
   * changing the text changes both places.
   */
  private boolean showHaDisableLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(pageContext);
    _jspx_th_bean_message_3.setParent((Tag) parentTag);
    _jspx_th_bean_message_3.setKey("GLOBAL.Label.Disable");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_3);
    return false;
  }

  private boolean showLicenseDetailsTitle( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(pageContext);
    _jspx_th_bean_message_4.setParent((Tag) parentTag);
    _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.LicenseDetails");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_4);
    return false;
  }

  private boolean showProductNameLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(pageContext);
    _jspx_th_bean_message_6.setParent((Tag) parentTag);
    _jspx_th_bean_message_6.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductName");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Writes the branded product name only when brandedProductName on editLicenseForm is not the
   * empty string. showProductNameFallback tests the same property with equal, so for a given value
   * only one of the two writes a name.
   */
  private boolean showBrandedProductNameIfSet( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:notEqual
    NestedNotEqualTag _jspx_th_bean_notEqual_0 = (NestedNotEqualTag) beanTagPool.get(NestedNotEqualTag.class);
    _jspx_th_bean_notEqual_0.setPageContext(pageContext);
    _jspx_th_bean_notEqual_0.setParent((Tag) parentTag);
    // The form is named explicitly, so this test reads editLicenseForm directly and not whatever
    // the nested parent points at.
    _jspx_th_bean_notEqual_0.setName("editLicenseForm");
    _jspx_th_bean_notEqual_0.setProperty("brandedProductName");
    // The empty string is the only value that counts as not set. A value of blanks still passes
    // and is written as it stands.
    _jspx_th_bean_notEqual_0.setValue("");
    int _jspx_eval_bean_notEqual_0 = _jspx_th_bean_notEqual_0.doStartTag();
    if (_jspx_eval_bean_notEqual_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t");
        // The write tag takes this not-equal tag as its parent, so its own property lookup nests
        // under it.
        if( writeBrandedProductName( _jspx_th_bean_notEqual_0 , pageContext ) )
          return true;
        out.write("\r\n\t\t");
        int evalDoAfterBody = _jspx_th_bean_notEqual_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_bean_notEqual_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    beanTagPool.reuse(_jspx_th_bean_notEqual_0);
    return false;
  }

  /**
   * Writes brandedProductName. It is only reached from inside the not-equal body in
   * showBrandedProductNameIfSet.
   */
  private boolean writeBrandedProductName( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_0 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_0.setPageContext(pageContext);
    _jspx_th_bean_write_0.setParent((Tag) parentTag);
    _jspx_th_bean_write_0.setProperty("brandedProductName");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Fallback for showBrandedProductNameIfSet. When brandedProductName on editLicenseForm is
   * exactly "", it writes productName in its place.
   */
  private boolean showProductNameFallback( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:equal
    NestedEqualTag _jspx_th_logic_equal_2 = (NestedEqualTag) formEqualTagPool.get(NestedEqualTag.class);
    _jspx_th_logic_equal_2.setPageContext(pageContext);
    _jspx_th_logic_equal_2.setParent((Tag) parentTag);
    _jspx_th_logic_equal_2.setName("editLicenseForm");
    _jspx_th_logic_equal_2.setProperty("brandedProductName");
    // Must stay the same literal as the not-equal test in showBrandedProductNameIfSet. If the two
    // differ, a name can appear twice or not at all.
    _jspx_th_logic_equal_2.setValue("");
    int _jspx_eval_logic_equal_2 = _jspx_th_logic_equal_2.doStartTag();
    if (_jspx_eval_logic_equal_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t");
        if( writeProductName( _jspx_th_logic_equal_2 , pageContext ) )
          return true;
        out.write("\r\n\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    formEqualTagPool.reuse(_jspx_th_logic_equal_2);
    return false;
  }

  /**
   * Writes productName as the fallback display name. It is called only from
   * showProductNameFallback.
   */
  private boolean writeProductName( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_1 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_1.setPageContext(pageContext);
    _jspx_th_bean_write_1.setParent((Tag) parentTag);
    _jspx_th_bean_write_1.setProperty("productName");
    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Writes the same productName property as writeProductName. Here it is a standalone value with
   * whatever parent the caller passes.
   */
  private boolean writeProductNameValue( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_2 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_2.setPageContext(pageContext);
    _jspx_th_bean_write_2.setParent((Tag) parentTag);
    _jspx_th_bean_write_2.setProperty("productName");
    int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_2);
    return false;
  }

  private boolean showProductVersionLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(pageContext);
    _jspx_th_bean_message_11.setParent((Tag) parentTag);
    _jspx_th_bean_message_11.setKey("jsp.system.config.license.jsp.LicenseDetails.ProductVersion");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_11);
    return false;
  }

  private boolean writeVersion( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_4 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_4.setPageContext(pageContext);
    _jspx_th_bean_write_4.setParent((Tag) parentTag);
    _jspx_th_bean_write_4.setProperty("version");
    int _jspx_eval_bean_write_4 = _jspx_th_bean_write_4.doStartTag();
    if (_jspx_th_bean_write_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_4);
    return false;
  }

  private boolean showExpiryDateLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_13 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(pageContext);
    _jspx_th_bean_message_13.setParent((Tag) parentTag);
    _jspx_th_bean_message_13.setKey("jsp.system.config.license.jsp.LicenseDetails.ExpiryDate");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Expiry text for the unlimited case. It shares its key with showUnlimitedQuotaLabel, so the
   * expiry and quota rows show the same word.
   */
  private boolean showUnlimitedLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_14 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(pageContext);
    _jspx_th_bean_message_14.setParent((Tag) parentTag);
    _jspx_th_bean_message_14.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Writes the message under the Minus key. Which of this, the unlimited label or writeExpiryDate
   * appears is up to the caller.
   */
  private boolean showMinusLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_15 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(pageContext);
    _jspx_th_bean_message_15.setParent((Tag) parentTag);
    _jspx_th_bean_message_15.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Writes expiryDate as the bean's property supplies it. Formatting of the date is left to that
   * property or the write tag.
   */
  private boolean writeExpiryDate( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_5 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_5.setPageContext(pageContext);
    _jspx_th_bean_write_5.setParent((Tag) parentTag);
    _jspx_th_bean_write_5.setProperty("expiryDate");
    int _jspx_eval_bean_write_5 = _jspx_th_bean_write_5.doStartTag();
    if (_jspx_th_bean_write_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_5);
    return false;
  }

  private boolean showSupportExpiryDateLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_16 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(pageContext);
    _jspx_th_bean_message_16.setParent((Tag) parentTag);
    _jspx_th_bean_message_16.setKey("jsp.system.config.license.jsp.LicenseDetails.SupportExpiryDate");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_16);
    return false;
  }

  private boolean showNaLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_17 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(pageContext);
    _jspx_th_bean_message_17.setParent((Tag) parentTag);
    _jspx_th_bean_message_17.setKey("jsp.system.config.license.jsp.LicenseDetails.NA");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Writes supExpDate. The label comes from showSupportExpiryDateLabel, and showNaLabel is the
   * alternative text.
   */
  private boolean writeSupportExpiryDate( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_6 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_6.setPageContext(pageContext);
    _jspx_th_bean_write_6.setParent((Tag) parentTag);
    _jspx_th_bean_write_6.setProperty("supExpDate");
    int _jspx_eval_bean_write_6 = _jspx_th_bean_write_6.doStartTag();
    if (_jspx_th_bean_write_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_6);
    return false;
  }

  private boolean showMaxQuotaLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_18 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(pageContext);
    _jspx_th_bean_message_18.setParent((Tag) parentTag);
    _jspx_th_bean_message_18.setKey("jsp.system.config.license.jsp.LicenseDetails.MaxQuota");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_18);
    return false;
  }

  /**
   * Same key as showUnlimitedLabel. It is kept as a separate method so each place renders under
   * its own parent tag.
   */
  private boolean showUnlimitedQuotaLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_19 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(pageContext);
    _jspx_th_bean_message_19.setParent((Tag) parentTag);
    _jspx_th_bean_message_19.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_19);
    return false;
  }

  /**
   * Writes maxQuota. The unlimited text is a separate label, so the caller decides which one
   * appears.
   */
  private boolean writeMaxQuota( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_7 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_7.setPageContext(pageContext);
    _jspx_th_bean_write_7.setParent((Tag) parentTag);
    _jspx_th_bean_write_7.setProperty("maxQuota");
    int _jspx_eval_bean_write_7 = _jspx_th_bean_write_7.doStartTag();
    if (_jspx_th_bean_write_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_7);
    return false;
  }

  private boolean showLanguageSettingLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_20 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_20.setPageContext(pageContext);
    _jspx_th_bean_message_20.setParent((Tag) parentTag);
    _jspx_th_bean_message_20.setKey("jsp.system.config.configuration.jsp.CustomSetting.LanguageSetting");
    int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
    if (_jspx_th_bean_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_20);
    return false;
  }

  /**
   * The colon comes from a message key rather than a literal, so each locale can supply its own
   * separator.
   */
  private boolean showColonLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_21 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_21.setPageContext(pageContext);
    _jspx_th_bean_message_21.setParent((Tag) parentTag);
    _jspx_th_bean_message_21.setKey("GLOBAL.Label.Colon");
    int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
    if (_jspx_th_bean_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_21);
    return false;
  }

  /**
   * Writes the Enable label when the nested property enable equals "true". This is a different
   * property from enableHa in showHaEnabledOptions.
   */
  private boolean showEnableOptions( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:equal
    NestedEqualTag _jspx_th_logic_equal_3 = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
    _jspx_th_logic_equal_3.setPageContext(pageContext);
    _jspx_th_logic_equal_3.setParent((Tag) parentTag);
    _jspx_th_logic_equal_3.setProperty("enable");
    _jspx_th_logic_equal_3.setValue("true");
    int _jspx_eval_logic_equal_3 = _jspx_th_logic_equal_3.doStartTag();
    if (_jspx_eval_logic_equal_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        // The deeper indentation only changes the whitespace in the produced markup. Browsers do
        // not show it, but it does change the output byte for byte.
        out.write("\r\n                            ");
        if( showEnableLabel( _jspx_th_logic_equal_3 , pageContext ) )
          return true;
        out.write("\r\n                        ");
        int evalDoAfterBody = _jspx_th_logic_equal_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedEqualTagPool.reuse(_jspx_th_logic_equal_3);
    return false;
  }

  private boolean showEnableLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_22 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_22.setPageContext(pageContext);
    _jspx_th_bean_message_22.setParent((Tag) parentTag);
    _jspx_th_bean_message_22.setKey("GLOBAL.Label.Enable");
    int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22.doStartTag();
    if (_jspx_th_bean_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_22);
    return false;
  }

  /**
   * Mirror of showEnableOptions for enable equal to "false". As there, a value that reads as
   * neither string writes nothing.
   */
  private boolean showDisableOptions( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:equal
    NestedEqualTag _jspx_th_logic_equal_4 = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
    _jspx_th_logic_equal_4.setPageContext(pageContext);
    _jspx_th_logic_equal_4.setParent((Tag) parentTag);
    _jspx_th_logic_equal_4.setProperty("enable");
    _jspx_th_logic_equal_4.setValue("false");
    int _jspx_eval_logic_equal_4 = _jspx_th_logic_equal_4.doStartTag();
    if (_jspx_eval_logic_equal_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n                            ");
        if( showDisableLabel( _jspx_th_logic_equal_4 , pageContext ) )
          return true;
        out.write("\r\n                        ");
        int evalDoAfterBody = _jspx_th_logic_equal_4.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedEqualTagPool.reuse(_jspx_th_logic_equal_4);
    return false;
  }

  private boolean showDisableLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_23 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_23.setPageContext(pageContext);
    _jspx_th_bean_message_23.setParent((Tag) parentTag);
    _jspx_th_bean_message_23.setKey("GLOBAL.Label.Disable");
    int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23.doStartTag();
    if (_jspx_th_bean_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_23);
    return false;
  }

  private boolean showAdvancedOptionsLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_24 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_24.setPageContext(pageContext);
    _jspx_th_bean_message_24.setParent((Tag) parentTag);
    _jspx_th_bean_message_24.setKey("jsp.system.config.license.jsp.AdvancedOptions");
    int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24.doStartTag();
    if (_jspx_th_bean_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_24);
    return false;
  }

  private boolean showOlrLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_25 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_25.setPageContext(pageContext);
    _jspx_th_bean_message_25.setParent((Tag) parentTag);
    _jspx_th_bean_message_25.setKey("jsp.system.config.license.jsp.olr");
    int _jspx_eval_bean_message_25 = _jspx_th_bean_message_25.doStartTag();
    if (_jspx_th_bean_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_25);
    return false;
  }

  private boolean showOlrMacLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_26 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_26.setPageContext(pageContext);
    _jspx_th_bean_message_26.setParent((Tag) parentTag);
    _jspx_th_bean_message_26.setKey("jsp.system.config.license.jsp.olr.mac");
    int _jspx_eval_bean_message_26 = _jspx_th_bean_message_26.doStartTag();
    if (_jspx_th_bean_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_26);
    return false;
  }

  /**
   * Writes the mac property under the nested parent passed in. The olr label methods supply the
   * matching captions.
   */
  private boolean writeMac( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_8 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_8.setPageContext(pageContext);
    _jspx_th_bean_write_8.setParent((Tag) parentTag);
    _jspx_th_bean_write_8.setProperty("mac");
    int _jspx_eval_bean_write_8 = _jspx_th_bean_write_8.doStartTag();
    if (_jspx_th_bean_write_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_8);
    return false;
  }

  private boolean showOlrIpLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_28 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_28.setPageContext(pageContext);
    _jspx_th_bean_message_28.setParent((Tag) parentTag);
    _jspx_th_bean_message_28.setKey("jsp.system.config.license.jsp.olr.ip");
    int _jspx_eval_bean_message_28 = _jspx_th_bean_message_28.doStartTag();
    if (_jspx_th_bean_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_28);
    return false;
  }

  /**
   * Writes ip and, like writeMac and writePort, resolves it relative to parentTag.
   */
  private boolean writeIp( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_9 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_9.setPageContext(pageContext);
    _jspx_th_bean_write_9.setParent((Tag) parentTag);
    _jspx_th_bean_write_9.setProperty("ip");
    int _jspx_eval_bean_write_9 = _jspx_th_bean_write_9.doStartTag();
    if (_jspx_th_bean_write_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_9);
    return false;
  }

  private boolean showOlrPortLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_30 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_30.setPageContext(pageContext);
    _jspx_th_bean_message_30.setParent((Tag) parentTag);
    _jspx_th_bean_message_30.setKey("jsp.system.config.license.jsp.olr.port");
    int _jspx_eval_bean_message_30 = _jspx_th_bean_message_30.doStartTag();
    if (_jspx_th_bean_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_30);
    return false;
  }

  /**
   * Writes port as the property supplies it. No range or format check happens here.
   */
  private boolean writePort( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  nested:write
    NestedWriteTag _jspx_th_bean_write_10 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    _jspx_th_bean_write_10.setPageContext(pageContext);
    _jspx_th_bean_write_10.setParent((Tag) parentTag);
    _jspx_th_bean_write_10.setProperty("port");
    int _jspx_eval_bean_write_10 = _jspx_th_bean_write_10.doStartTag();
    if (_jspx_th_bean_write_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    nestedWriteTagPool.reuse(_jspx_th_bean_write_10);
    return false;
  }

  private boolean showOlrRequestLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_32 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_32.setPageContext(pageContext);
    _jspx_th_bean_message_32.setParent((Tag) parentTag);
    _jspx_th_bean_message_32.setKey("jsp.system.config.license.jsp.olr.request");
    int _jspx_eval_bean_message_32 = _jspx_th_bean_message_32.doStartTag();
    if (_jspx_th_bean_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_32);
    return false;
  }

  private boolean showImportLicenseLabel( JspTag parentTag , PageContext pageContext  )
    throws Throwable {

    PageContext pageContextCopy = pageContext;
    JspWriter out = pageContext.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_33 = (MessageTag) messageTagPool.get(MessageTag.class);
    _jspx_th_bean_message_33.setPageContext(pageContext);
    _jspx_th_bean_message_33.setParent((Tag) parentTag);
    _jspx_th_bean_message_33.setKey("jsp.system.config.license.jsp.olr.importLicense");
    int _jspx_eval_bean_message_33 = _jspx_th_bean_message_33.doStartTag();
    if (_jspx_th_bean_message_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) return true;
    messageTagPool.reuse(_jspx_th_bean_message_33);
    return false;
  }

  /**
   * Pool for nested:write handlers that set only a property. Every write helper draws from and
   * returns to it.
   */
  private TagHandlerPool nestedWriteTagPool;
  /**
   * Pool for nested:equal handlers that set property and value but no name.
   */
  private TagHandlerPool nestedEqualTagPool;
  /**
   * Pool for bean:message handlers. Each one is given a new key before use, since a reused handler
   * still holds the last key set on it.
   */
  private TagHandlerPool messageTagPool;
  /**
   * Holds the not-equal handlers from showBrandedProductNameIfSet.
   */
  private TagHandlerPool beanTagPool;
  /**
   * Holds the equal handlers that also set a name, from showProductNameFallback.
   */
  private TagHandlerPool formEqualTagPool;


}
