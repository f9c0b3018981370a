package jsp.jsp.system.config;
import java.io.IOException;

import javax.servlet.jsp.JspException;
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
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 * Renders the license details page. Every private writer returns true only when a tag's doEndTag
 * returned SKIP_PAGE, and each caller then returns at once so nothing more is written.
 */
public final class license_jsp extends HttpJspBase
    implements JspSourceDependent {

   /**
    * Each pool hands out handlers of one tag class. A handler taken with get() goes back through
    * reuse() only after its doEndTag has finished.
    */
   private TagHandlerPool notEqualTagPool;
   private TagHandlerPool nestedWriteTagPool;
   private TagHandlerPool messageTagPool;

   /**
    * Writes the usedAcbQuota property of the bean at the enclosing nesting level. Struts write
    * filters HTML characters by default, and a null value writes nothing, which leaves the cell
    * empty.
    */
   private boolean writeUsedAcbQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    // The tag lifecycle needs the page context and parent set before doStartTag. The parent links
    // this tag to its enclosing nested tag, which fixes the level the property is read from.
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("usedAcbQuota");
    // doStartTag writes the value. Its return value is ignored because the tag has no body here,
    // so only doEndTag decides whether the page continues.
    tag.doStartTag();
    // On SKIP_PAGE the early return bypasses reuse(), so this handler does not go back to the
    // pool.
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // A later get() on the same pool may hand this handler out again. Every writer calls the
    // setters again before doStartTag, so no stale attribute carries over.
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   /**
    * Same pattern as writeUsedAcbQuota, reading remainAcbQuota.
    */
   private boolean writeRemainAcbQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("remainAcbQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes the Minus message as the ACB quota figure. If the bundle has no message for the key,
    * MessageTag throws JspException instead of writing an empty cell.
    */
   private boolean writeAcbDisabledQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Identical to writeAcbDisabledQuota apart from its name. Changing the key here affects only
    * the used column.
    */
   private boolean writeAcbDisabledUsed(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Identical to writeAcbDisabledQuota apart from its name. Changing the key here affects only
    * the remain column.
    */
   private boolean writeAcbDisabledRemain(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Column heading. The same missing-key JspException applies to every label writer below.
    */
   private boolean writeUserAddOnModulesLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.UserProfile.UserAddOnModules");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeQuotaLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.UserProfile.Quota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeUsedLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.UserProfile.Used");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeRemainLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.UserProfile.Remain");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeServerLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.Software.MSExchangeServer");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeMinus(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes the Unlimited message instead of a number in the MS Exchange quota cell.
    */
   private boolean writeMsExchangeUnlimited(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes msExchangeQuota from the enclosing nested bean. The used and remain writers that
    * follow read usedMsExchangeQuota and remainMsExchangeQuota the same way.
    */
   private boolean writeMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("msExchangeQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeUsedMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("usedMsExchangeQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeRemainMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("remainMsExchangeQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   // Writes placeholder cells when MS Exchange is not enabled.
   private boolean writeMsExchangeDisabledCells(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    // The body runs only when enableMSExchange on the current nested bean does not equal "true".
    // Any other value renders the three placeholder cells.
    tag.setProperty("enableMSExchange");
    tag.setValue("true");
    int evalStart = tag.doStartTag();
    // SKIP_BODY means the feature is enabled. No cells are written here, and the handler goes
    // straight to doEndTag.
    if (evalStart != Tag.SKIP_BODY) {
      do {
        // Each cell is opened before its content tag and closed after it. An early return
        // therefore leaves a td open, but the page is being skipped in that case.
        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        // The condition tag is passed as parent, so the message tag nests inside it.
        if (writeMsExchangeDisabledQuota(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsExchangeDisabledUsed(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsExchangeDisabledRemain(tag, context))
          return true;
        out.write("</td>\r\n\t\t");
        // The three cells repeat only while doAfterBody returns EVAL_BODY_AGAIN. Any other result
        // ends the loop after one pass.
        int evalDoAfterBody = tag.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // doEndTag runs whether or not the body was written, so the handler is released on both
    // branches.
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    notEqualTagPool.reuse(tag);
    return false;
  }

   /**
    * In the disabled case the Quota, Used and Remain cells all show the Minus message. The three
    * writers differ only by name.
    */
   private boolean writeMsExchangeDisabledQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeDisabledUsed(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeDisabledRemain(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Row heading for the MS Exchange mailbox line.
    */
   private boolean writeMsExchangeMailboxLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.Software.MSExchangeMailbox");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeMailboxMinus(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes the Unlimited message instead of a number in the mailbox quota cell.
    */
   private boolean writeMsExchangeMailboxUnlimited(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes exchangeMailboxQuota from the enclosing nested bean. The used and remain writers that
    * follow read the matching used and remain properties.
    */
   private boolean writeExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("exchangeMailboxQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeUsedExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("usedExchangeMailboxQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeRemainExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("remainExchangeMailboxQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   // Writes placeholder cells when the MS Exchange mailbox is not enabled.
   private boolean writeMsExchangeMailboxDisabledCells(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    // The placeholder cells render only when enableMSExchangeMailbox does not equal "true". This
    // test is separate from enableMSExchange, so either row can be disabled on its own.
    tag.setProperty("enableMSExchangeMailbox");
    tag.setValue("true");
    int evalStart = tag.doStartTag();
    // When the mailbox is enabled, the body is skipped and only doEndTag runs.
    if (evalStart != Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        // Each cell is opened before its content tag and closed after it. An early return leaves a
        // td open, but only when the page is being skipped.
        if (writeMsExchangeMailboxDisabledQuota(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsExchangeMailboxDisabledUsed(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsExchangeMailboxDisabledRemain(tag, context))
          return true;
        out.write("</td>\r\n\t\t");
        // The cells repeat only while doAfterBody returns EVAL_BODY_AGAIN.
        int evalDoAfterBody = tag.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    notEqualTagPool.reuse(tag);
    return false;
  }

   /**
    * The disabled mailbox cells all show the Minus message. The Used and Remain writers below are
    * identical apart from their names.
    */
   private boolean writeMsExchangeMailboxDisabledQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeMailboxDisabledUsed(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsExchangeMailboxDisabledRemain(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Row heading for the MS SQL line.
    */
   private boolean writeMsSqlServerLabel(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("GLOBAL.Software.MSSQLServer");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   private boolean writeMsSqlMinus(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes the Unlimited message instead of a number in the MS SQL quota cell.
    */
   private boolean writeMsSqlUnlimited(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Writes msSqlQuota from the enclosing nested bean. usedMsSqlQuota and remainMsSqlQuota are
    * read the same way below.
    */
   private boolean writeMsSqlQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("msSqlQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeUsedMsSqlQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("usedMsSqlQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   private boolean writeRemainMsSqlQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setProperty("remainMsSqlQuota");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    nestedWriteTagPool.reuse(tag);
    return false;
  }

   // Writes placeholder cells when MS SQL is not enabled.
   private boolean writeMsSqlDisabledCells(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    // The placeholder cells render only when enableMSSQL does not equal "true".
    tag.setProperty("enableMSSQL");
    tag.setValue("true");
    int evalStart = tag.doStartTag();
    // SKIP_BODY means MS SQL is enabled, so no cells are written and only doEndTag runs.
    if (evalStart != Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        // The condition tag is the parent of each message tag. Each cell stays open only if its
        // writer returns true for SKIP_PAGE.
        if (writeMsSqlDisabledQuota(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsSqlDisabledUsed(tag, context))
          return true;
        out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
        if (writeMsSqlDisabledRemain(tag, context))
          return true;
        out.write("</td>\r\n\t\t");
        // The cells repeat only while doAfterBody returns EVAL_BODY_AGAIN.
        int evalDoAfterBody = tag.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The handler is returned to the pool only after doEndTag and only when the page continues.
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    notEqualTagPool.reuse(tag);
    return false;
  }

   /**
    * The disabled MS SQL cells show the Minus message, like the other disabled rows on this page.
    */
   private boolean writeMsSqlDisabledQuota(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

   /**
    * Identical to writeMsSqlDisabledQuota apart from its name. Changing the key here affects only
    * the used column.
    */
   private boolean writeMsSqlDisabledUsed(JspTag parent, PageContext context) throws JspException {
    PageContext pageContext = context;
    context.getOut();
    MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
    tag.setPageContext(context);
    tag.setParent((Tag) parent);
    tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
    tag.doStartTag();
    if (tag.doEndTag() == Tag.SKIP_PAGE)
      return true;
    messageTagPool.reuse(tag);
    return false;
  }

}
