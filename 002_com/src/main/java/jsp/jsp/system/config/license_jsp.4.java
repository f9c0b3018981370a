package jsp.jsp.system.config;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 * Renders the license details page. Each private write method drives one custom tag: it takes a
 * handler from a pool, wires it to the page and to its enclosing tag, runs it, and reports whether
 * the rest of the page must be skipped.
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Pools NestedNotEqualTag handlers for the row-level conditions. A handler taken with get
     * should go back through reuse only after its doEndTag has finished.
     */
    private TagHandlerPool notEqualTagPool;
    /**
     * Pools NestedWriteTag handlers that print quota properties from the current nested bean.
     */
    private TagHandlerPool nestedWriteTagPool;
    /**
     * Pools MessageTag handlers that print localized labels by resource key.
     */
    private TagHandlerPool messageTagPool;

    /**
     * Writes the "Minus" label inside the given enclosing tag. It returns true when the tag's
     * doEndTag asks to skip the rest of the page, and callers must return true at once to pass
     * that on.
     */
    private boolean writeMinusMessage(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_0 = (MessageTag) messageTagPool.get(MessageTag.class);
        // setPageContext and setParent must both be called before doStartTag, or the tag has no
        // writer and cannot find its enclosing tag.
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_notEqual_1);
        _jspx_th_bean_message_0.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        // The start result is ignored because a message tag has no body to evaluate, so only the
        // end result decides what happens next.
        _jspx_th_bean_message_0.doStartTag();
        int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doEndTag();
        // 5 is Tag.SKIP_PAGE. The method returns without calling reuse, so this handler is not
        // returned to the pool on that path.
        if (_jspx_eval_bean_message_0 == 5) return true;
        // Reached only when rendering goes on, so a handler is never handed back while its page is
        // being abandoned.
        messageTagPool.reuse(_jspx_th_bean_message_0);
        return false;
    }

    /**
     * Writes the Oracle product name from the message resources under the given enclosing tag. It
     * returns true only when the rest of the page must be skipped.
     */
    private boolean writeOracleLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_1.setKey("GLOBAL.Software.Oracle");
        _jspx_th_bean_message_1.doStartTag();
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doEndTag();
        if (_jspx_eval_bean_message_1 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the "Minus" label, doing the same work as writeMinusMessage under the same key. It
     * returns true only when the rest of the page must be skipped.
     */
    private boolean writeMinusLabel(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_0 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_notEqual_1);
        _jspx_th_bean_message_0.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_0.doStartTag();
        int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doEndTag();
        if (_jspx_eval_bean_message_0 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_0);
        return false;
    }

    /**
     * Writes the "Unlimited" label for a quota cell. It returns true only when the rest of the
     * page must be skipped.
     */
    private boolean writeUnlimitedLabel(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_0 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_notEqual_1);
        _jspx_th_bean_message_0.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_0.doStartTag();
        int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doEndTag();
        if (_jspx_eval_bean_message_0 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_0);
        return false;
    }

    /**
     * Prints the oracleQuota property. The property is looked up in the bean context set by the
     * enclosing nested tags, so the parent passed in decides which bean is read.
     */
    private boolean writeOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_2 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_2.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        // The property name must match a readable bean property, or the write tag cannot resolve
        // it.
        _jspx_th_nested_write_2.setProperty("oracleQuota");
        _jspx_th_nested_write_2.doStartTag();
        int _jspx_eval_nested_write_2 = _jspx_th_nested_write_2.doEndTag();
        if (_jspx_eval_nested_write_2 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_2);
        return false;
    }

    /**
     * Prints the usedOracleQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeUsedOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_2 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_2.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_nested_write_2.setProperty("usedOracleQuota");
        _jspx_th_nested_write_2.doStartTag();
        int _jspx_eval_nested_write_2 = _jspx_th_nested_write_2.doEndTag();
        if (_jspx_eval_nested_write_2 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_2);
        return false;
    }

    /**
     * Prints the remainOracleQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeRemainOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_2 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_2.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_nested_write_2.setProperty("remainOracleQuota");
        _jspx_th_nested_write_2.doStartTag();
        int _jspx_eval_nested_write_2 = _jspx_th_nested_write_2.doEndTag();
        if (_jspx_eval_nested_write_2 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_2);
        return false;
    }

    /**
     * Writes the three Oracle quota cells only when enableOracleDB is not equal to "true". Each of
     * those cells shows the "Minus" label, and when the property is "true" this method writes
     * nothing.
     */
    private boolean writeOracleDbRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_2 = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        _jspx_th_logic_notEqual_2.setPageContext(_jspx_page_context);
        // The new handler's parent is the tag passed in, and the handler itself then becomes the
        // parent of the cell tags below. This chain is what lets nested property lookups reach the
        // right bean.
        _jspx_th_logic_notEqual_2.setParent((Tag) _jspx_th_nested_notEqual_2);
        _jspx_th_logic_notEqual_2.setProperty("enableOracleDB");
        // The comparison is against the string "true", so any other value, including "TRUE", still
        // shows the placeholder cells.
        _jspx_th_logic_notEqual_2.setValue("true");
        // 0 is Tag.SKIP_BODY, which means the condition failed and the cells are left out
        // entirely.
        int _jspx_eval_logic_notEqual_2 = _jspx_th_logic_notEqual_2.doStartTag();
        if (_jspx_eval_logic_notEqual_2 != 0) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // If a cell asks to skip the page, return at once without ending or reusing this
                // tag, so no more markup is written.
                if (writeOracleCellOne(_jspx_th_logic_notEqual_2, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeOracleCellTwo(_jspx_th_logic_notEqual_2, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeOracleCellThree(_jspx_th_logic_notEqual_2, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t");
                // 2 is IterationTag.EVAL_BODY_AGAIN. Any other result ends the loop, so the cells
                // are written once unless the tag asks to repeat them.
                int evalDoAfterBody = _jspx_th_logic_notEqual_2.doAfterBody();
                if (evalDoAfterBody != 2) break;
            } while (true);
        }
        // doEndTag is called whether or not the body ran. Returning SKIP_PAGE here stops the
        // caller as well.
        if (_jspx_th_logic_notEqual_2.doEndTag() == 5) return true;
        // The handler goes back to the pool only after both the body and doEndTag have finished.
        notEqualTagPool.reuse(_jspx_th_logic_notEqual_2);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Oracle cell under the given condition tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeOracleCellOne(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_1.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_1.doStartTag();
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doEndTag();
        if (_jspx_eval_bean_message_1 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the "Minus" label for the second Oracle cell. It returns true only when the rest of
     * the page must be skipped.
     */
    private boolean writeOracleCellTwo(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_2.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_2.doStartTag();
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doEndTag();
        if (_jspx_eval_bean_message_2 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Writes the "Minus" label for the third Oracle cell. It returns true only when the rest of
     * the page must be skipped.
     */
    private boolean writeOracleCellThree(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_3.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_3.doStartTag();
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doEndTag();
        if (_jspx_eval_bean_message_3 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the MySQL server product name from the message resources. It returns true only when
     * the rest of the page must be skipped.
     */
    private boolean writeMySqlLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_1.setKey("GLOBAL.Software.MySQLServer");
        _jspx_th_bean_message_1.doStartTag();
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doEndTag();
        if (_jspx_eval_bean_message_1 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the "Unlimited" label in the MySQL context. It returns true only when the rest of the
     * page must be skipped.
     */
    private boolean writeMySqlUnlimitedLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_1.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_1.doStartTag();
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doEndTag();
        if (_jspx_eval_bean_message_1 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the Lotus Domino product name from the message resources. It returns true only when
     * the rest of the page must be skipped.
     */
    private boolean writeLotusDominoLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_1.setKey("GLOBAL.Software.LotusDomino");
        _jspx_th_bean_message_1.doStartTag();
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doEndTag();
        if (_jspx_eval_bean_message_1 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the "Minus" label in the Lotus Domino context. It returns true only when the rest of
     * the page must be skipped.
     */
    private boolean writeLotusDominoMinusLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_2.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_2.doStartTag();
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doEndTag();
        if (_jspx_eval_bean_message_2 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Writes the "Unlimited" label in the Lotus Domino context. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusDominoUnlimitedLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_bean_message_2.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_2.doStartTag();
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doEndTag();
        if (_jspx_eval_bean_message_2 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Prints the dominoQuota property from the bean context of the enclosing tag. It returns true
     * only when the rest of the page must be skipped.
     */
    private boolean writeDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_3 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_3.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_3.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_nested_write_3.setProperty("dominoQuota");
        _jspx_th_nested_write_3.doStartTag();
        int _jspx_eval_nested_write_3 = _jspx_th_nested_write_3.doEndTag();
        if (_jspx_eval_nested_write_3 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_3);
        return false;
    }

    /**
     * Prints the usedDominoQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeUsedDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_3 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_3.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_3.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_nested_write_3.setProperty("usedDominoQuota");
        _jspx_th_nested_write_3.doStartTag();
        int _jspx_eval_nested_write_3 = _jspx_th_nested_write_3.doEndTag();
        if (_jspx_eval_nested_write_3 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_3);
        return false;
    }

    /**
     * Prints the remainDominoQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeRemainDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_3 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_3.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_3.setParent((Tag) _jspx_th_logic_notEqual_2);
        _jspx_th_nested_write_3.setProperty("remainDominoQuota");
        _jspx_th_nested_write_3.doStartTag();
        int _jspx_eval_nested_write_3 = _jspx_th_nested_write_3.doEndTag();
        if (_jspx_eval_nested_write_3 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_3);
        return false;
    }

    /**
     * Writes three "Minus" cells only when enableLotusDomino is not equal to "true". It follows
     * the same start, body, end and reuse order as writeOracleDbRow.
     */
    private boolean writeLotusDominoRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_3 = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        _jspx_th_logic_notEqual_3.setPageContext(_jspx_page_context);
        _jspx_th_logic_notEqual_3.setParent((Tag) _jspx_th_nested_notEqual_2);
        _jspx_th_logic_notEqual_3.setProperty("enableLotusDomino");
        // The comparison is against the string "true", so any other value shows the placeholder
        // cells.
        _jspx_th_logic_notEqual_3.setValue("true");
        int _jspx_eval_logic_notEqual_3 = _jspx_th_logic_notEqual_3.doStartTag();
        // A result of 0 (SKIP_BODY) leaves all three cells out.
        if (_jspx_eval_logic_notEqual_3 != 0) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // The condition handler created here is passed down as the parent, so the cell
                // tags nest under it and not under the outer tag.
                if (writeLotusDominoCellOne(_jspx_th_logic_notEqual_3, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeLotusDominoCellTwo(_jspx_th_logic_notEqual_3, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeLotusDominoCellThree(_jspx_th_logic_notEqual_3, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t");
                // The body repeats only while doAfterBody returns 2 (EVAL_BODY_AGAIN).
                int evalDoAfterBody = _jspx_th_logic_notEqual_3.doAfterBody();
                if (evalDoAfterBody != 2) break;
            } while (true);
        }
        // A result of 5 (SKIP_PAGE) stops the page, and the handler is then kept out of the pool.
        if (_jspx_th_logic_notEqual_3.doEndTag() == 5) return true;
        notEqualTagPool.reuse(_jspx_th_logic_notEqual_3);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Lotus Domino cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusDominoCellOne(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_3.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_3.doStartTag();
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doEndTag();
        if (_jspx_eval_bean_message_3 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the "Minus" label for the second Lotus Domino cell. It returns true only when the
     * rest of the page must be skipped.
     */
    private boolean writeLotusDominoCellTwo(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_4.doStartTag();
        int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doEndTag();
        if (_jspx_eval_bean_message_4 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Writes the "Minus" label for the third Lotus Domino cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusDominoCellThree(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_5.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_5.doStartTag();
        int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doEndTag();
        if (_jspx_eval_bean_message_5 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_5);
        return false;
    }

    /**
     * Writes the Lotus Notes product name from the message resources. It returns true only when
     * the rest of the page must be skipped.
     */
    private boolean writeLotusNotesLabel(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_2.setKey("GLOBAL.Software.LotusNotes");
        _jspx_th_bean_message_2.doStartTag();
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doEndTag();
        if (_jspx_eval_bean_message_2 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Writes the "Minus" label in the Lotus Notes context. It returns true only when the rest of
     * the page must be skipped.
     */
    private boolean writeLotusNotesMinusLabel(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_3.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_3.doStartTag();
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doEndTag();
        if (_jspx_eval_bean_message_3 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the "Unlimited" label in the Lotus Notes context. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusNotesUnlimitedLabel(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_bean_message_3.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_3.doStartTag();
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doEndTag();
        if (_jspx_eval_bean_message_3 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Prints the notesQuota property from the bean context of the enclosing tag. It returns true
     * only when the rest of the page must be skipped.
     */
    private boolean writeNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_4 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_4.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_4.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_nested_write_4.setProperty("notesQuota");
        _jspx_th_nested_write_4.doStartTag();
        int _jspx_eval_nested_write_4 = _jspx_th_nested_write_4.doEndTag();
        if (_jspx_eval_nested_write_4 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_4);
        return false;
    }

    /**
     * Prints the usedNotesQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeUsedNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_4 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_4.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_4.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_nested_write_4.setProperty("usedNotesQuota");
        _jspx_th_nested_write_4.doStartTag();
        int _jspx_eval_nested_write_4 = _jspx_th_nested_write_4.doEndTag();
        if (_jspx_eval_nested_write_4 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_4);
        return false;
    }

    /**
     * Prints the remainNotesQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeRemainNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_4 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_4.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_4.setParent((Tag) _jspx_th_logic_notEqual_3);
        _jspx_th_nested_write_4.setProperty("remainNotesQuota");
        _jspx_th_nested_write_4.doStartTag();
        int _jspx_eval_nested_write_4 = _jspx_th_nested_write_4.doEndTag();
        if (_jspx_eval_nested_write_4 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_4);
        return false;
    }

    /**
     * Writes three "Minus" cells only when enableLotusNotes is not equal to "true". It follows the
     * same start, body, end and reuse order as the other row writers.
     */
    private boolean writeLotusNotesRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_4 = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        _jspx_th_logic_notEqual_4.setPageContext(_jspx_page_context);
        _jspx_th_logic_notEqual_4.setParent((Tag) _jspx_th_nested_notEqual_2);
        _jspx_th_logic_notEqual_4.setProperty("enableLotusNotes");
        // The comparison is against the string "true", so any other value shows the placeholder
        // cells.
        _jspx_th_logic_notEqual_4.setValue("true");
        int _jspx_eval_logic_notEqual_4 = _jspx_th_logic_notEqual_4.doStartTag();
        // A result of 0 (SKIP_BODY) leaves all three cells out.
        if (_jspx_eval_logic_notEqual_4 != 0) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // A true result from a cell ends this method at once, and this handler is neither
                // ended nor returned to the pool.
                if (writeLotusNotesCellOne(_jspx_th_logic_notEqual_4, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeLotusNotesCellTwo(_jspx_th_logic_notEqual_4, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeLotusNotesCellThree(_jspx_th_logic_notEqual_4, _jspx_page_context)) return true;
                out.write("</td>\r\n\t\t");
                // The body repeats only while doAfterBody returns 2 (EVAL_BODY_AGAIN).
                int evalDoAfterBody = _jspx_th_logic_notEqual_4.doAfterBody();
                if (evalDoAfterBody != 2) break;
            } while (true);
        }
        // A result of 5 (SKIP_PAGE) passes the stop up to the caller.
        if (_jspx_th_logic_notEqual_4.doEndTag() == 5) return true;
        notEqualTagPool.reuse(_jspx_th_logic_notEqual_4);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Lotus Notes cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusNotesCellOne(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_4.doStartTag();
        int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doEndTag();
        if (_jspx_eval_bean_message_4 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Writes the "Minus" label for the second Lotus Notes cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusNotesCellTwo(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_5.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_5.doStartTag();
        int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doEndTag();
        if (_jspx_eval_bean_message_5 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_5);
        return false;
    }

    /**
     * Writes the "Minus" label for the third Lotus Notes cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusNotesCellThree(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_6 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_6.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_6.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_6.doStartTag();
        int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doEndTag();
        if (_jspx_eval_bean_message_6 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_6);
        return false;
    }

    /**
     * Writes the DeltaBlock product name from the message resources. It returns true only when the
     * rest of the page must be skipped.
     */
    private boolean writeDeltaBlockLabel(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_3.setKey("GLOBAL.Software.DeltaBlock");
        _jspx_th_bean_message_3.doStartTag();
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doEndTag();
        if (_jspx_eval_bean_message_3 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the "Minus" label in the DeltaBlock context. It returns true only when the rest of
     * the page must be skipped.
     */
    private boolean writeDeltaBlockMinusLabel(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        _jspx_th_bean_message_4.doStartTag();
        int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doEndTag();
        if (_jspx_eval_bean_message_4 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Writes the "Unlimited" label in the DeltaBlock context. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeDeltaBlockUnlimitedLabel(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag) messageTagPool.get(MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_bean_message_4.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        _jspx_th_bean_message_4.doStartTag();
        int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doEndTag();
        if (_jspx_eval_bean_message_4 == 5) return true;
        messageTagPool.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Prints the deltaBlockQuota property from the bean context of the enclosing tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeDeltaBlockQuota(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_5 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_5.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_5.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_nested_write_5.setProperty("deltaBlockQuota");
        _jspx_th_nested_write_5.doStartTag();
        int _jspx_eval_nested_write_5 = _jspx_th_nested_write_5.doEndTag();
        if (_jspx_eval_nested_write_5 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_5);
        return false;
    }

    /**
     * Prints the usedDeltaBlockQuota property from the bean context of the enclosing tag. It
     * returns true only when the rest of the page must be skipped.
     */
    private boolean writeUsedDeltaBlockQuota(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedWriteTag _jspx_th_nested_write_5 = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        _jspx_th_nested_write_5.setPageContext(_jspx_page_context);
        _jspx_th_nested_write_5.setParent((Tag) _jspx_th_logic_notEqual_4);
        _jspx_th_nested_write_5.setProperty("usedDeltaBlockQuota");
        _jspx_th_nested_write_5.doStartTag();
        int _jspx_eval_nested_write_5 = _jspx_th_nested_write_5.doEndTag();
        if (_jspx_eval_nested_write_5 == 5) return true;
        nestedWriteTagPool.reuse(_jspx_th_nested_write_5);
        return false;
    }
}
