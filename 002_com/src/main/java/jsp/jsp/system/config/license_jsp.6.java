package jsp.jsp.system.config;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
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
 * Renders the license details page with Struts message, nested-write and nested compare tags.
 * Every helper follows one contract. It returns true only when a tag's doEndTag answered
 * SKIP_PAGE. Every caller must then return true at once, so no further markup is written for the
 * page.
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Serves the blocks that render only when a flag is not the string "true".
     */
    private TagHandlerPool nestedNotEqualTagPool;
    /**
     * Serves the cells that print a property of the bean at the current nesting level.
     */
    private TagHandlerPool nestedWriteTagPool;
    /**
     * Serves the enable/disable switches, each comparing a flag with one fixed string.
     */
    private TagHandlerPool nestedEqualTagPool;
    /**
     * Serves every localized label. Handlers taken from it are shared across many keys, so each
     * helper sets its key afresh rather than relying on whatever a pooled handler held before.
     */
    private TagHandlerPool messageTagPool;

    // Each tag method returns true when the tag asks to skip the rest of the page.
    private boolean writeMsVmMinus(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        // The parent link places this tag inside whatever tag called the helper. The compare
        // helpers pass themselves here, so labels sit inside their condition.
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        // The message is written during doStartTag. Its return value is ignored because this tag
        // is used with no body.
        messageTag.doStartTag();
        // On SKIP_PAGE the method returns before reuse, so the handler is not handed back to the
        // pool on that path.
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        // Only the normal path gives the handler back. Anything thrown by the tag also leaves it
        // out of the pool.
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Writes the Unlimited label. It shares the message pool with the Minus label and differs only
     * in its key.
     */
    private boolean writeMsVmUnlimited(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Prints msVmQuota as a relative property. It resolves against the bean of the enclosing
     * nesting level, not a top-level form field. For example, under nesting path p it reads
     * p.msVmQuota.
     */
    private boolean writeMsVmQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        // This name, usedMsVmQuota and remainMsVmQuota must match bean properties at the same
        // nesting level. Otherwise the write tag fails when the page is rendered.
        writeTag.setProperty("msVmQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    /**
     * Used counterpart of writeMsVmQuota, resolved at the same nesting level.
     */
    private boolean writeUsedMsVmQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        writeTag.setProperty("usedMsVmQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    /**
     * Remaining counterpart of writeMsVmQuota, resolved at the same nesting level.
     */
    private boolean writeRemainMsVmQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        writeTag.setProperty("remainMsVmQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    /**
     * Writes three cells when enableMsVm is anything other than the exact string "true", one cell
     * each for quota, used and remaining. Each cell shows the Minus label instead of a value.
     */
    private boolean writeMsVmDisabledCells(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag notEqualTag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
        notEqualTag.setPageContext(_jspx_page_context);
        notEqualTag.setParent((Tag) parent);
        notEqualTag.setProperty("enableMsVm");
        // Compared as a string, so "false", "TRUE" and any other text all count as not equal and
        // show the three cells.
        notEqualTag.setValue("true");
        // The body runs only when doStartTag does not answer SKIP_BODY, that is, when the flag
        // differs from "true".
        if (notEqualTag.doStartTag() != Tag.SKIP_BODY) {
            // The loop repeats only while doAfterBody asks for EVAL_BODY_AGAIN. One pass writes
            // all three cells.
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // Passing notEqualTag as parent nests each label inside the condition. A true
                // result from any child ends this method before the remaining cells are written.
                if (writeMsVmDisabledQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeMsVmDisabledUsedQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeMsVmDisabledRemainQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t");
            } while (notEqualTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        // doEndTag runs whether or not the body ran, so the tag is always closed before the
        // handler is reused.
        if (notEqualTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedNotEqualTagPool.reuse(notEqualTag);
        return false;
    }

    /**
     * All three disabled cells use the same Minus key. Changing one helper's key changes only that
     * column.
     */
    private boolean writeMsVmDisabledQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeMsVmDisabledUsedQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeMsVmDisabledRemainQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * The label and value helpers below repeat the Minus, Unlimited and quota/used/remain pattern
     * above for a second set of properties.
     */
    private boolean writeVMwareLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Software.VMware");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeVMwareMinus(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeVMwareUnlimited(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Relative property, resolved at the current nesting level like msVmQuota.
     */
    private boolean writeVMwareQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        writeTag.setProperty("VMwareQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    private boolean writeUsedVMwareQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        writeTag.setProperty("usedVMwareQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    private boolean writeRemainVMwareQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        NestedWriteTag writeTag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        writeTag.setPageContext(_jspx_page_context);
        writeTag.setParent((Tag) parent);
        writeTag.setProperty("remainVMwareQuota");
        writeTag.doStartTag();
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(writeTag);
        return false;
    }

    /**
     * Same three-cell layout as writeMsVmDisabledCells, driven by its own flag. The two must keep
     * the same number of cells so both rows fill the same columns.
     */
    private boolean writeVMwareDisabledCells(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag notEqualTag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
        notEqualTag.setPageContext(_jspx_page_context);
        notEqualTag.setParent((Tag) parent);
        notEqualTag.setProperty("enableVMware");
        // Exact string comparison. Any value other than "true" shows the three placeholder cells.
        notEqualTag.setValue("true");
        if (notEqualTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeVMwareDisabledQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeVMwareDisabledUsedQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeVMwareDisabledRemainQuota(notEqualTag, _jspx_page_context)) {
                    return true;
                }
                out.write("</td>\r\n\t\t");
            } while (notEqualTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        // Closes the tag whether or not the body ran.
        if (notEqualTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedNotEqualTagPool.reuse(notEqualTag);
        return false;
    }

    /**
     * One of three identical Minus cells for the second set. Each column has its own helper.
     */
    private boolean writeVMwareDisabledQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeVMwareDisabledUsedQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeVMwareDisabledRemainQuota(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * The labels from here on head the add-on module rows. Each module row pairs a label with an
     * enable helper and a disable helper.
     */
    private boolean writeServerAddOnModulesLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.UserProfile.ServerAddOnModules");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeReplicationModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Software.IxdariaOBSReplicationModule");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Prints the Enable label only when enableReplication equals "true".
     */
    private boolean writeReplicationEnabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableReplication");
        // The disabled twin compares with "false", not with "not true". A value that is neither
        // string shows no label at all.
        equalTag.setValue("true");
        // Body runs at most once unless doAfterBody asks for another pass.
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeReplicationEnableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        // Ends the tag even when the body was skipped.
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeReplicationEnableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Enable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * This is not the else branch of writeReplicationEnabled. Both helpers compare with fixed
     * strings. Exactly one label appears only when the flag is "true" or "false", and other values
     * such as an empty string show neither.
     */
    private boolean writeReplicationDisabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableReplication");
        // Must stay the exact complement of the "true" check above, or the row can show both
        // labels or none.
        equalTag.setValue("false");
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeReplicationDisableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        // Ends the tag even when the body was skipped.
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeReplicationDisableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Disable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeNasServerModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Software.NASJREServerModule");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Same enable/disable pairing as replication, on enableNasServer. Only "true" shows the Enable
     * label.
     */
    private boolean writeNasServerEnabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableNasServer");
        // A value other than "true" or "false" leaves this row blank, since the twin compares with
        // "false".
        equalTag.setValue("true");
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeNasServerEnableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeNasServerEnableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Enable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Shows the Disable label only for the exact string "false".
     */
    private boolean writeNasServerDisabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableNasServer");
        equalTag.setValue("false");
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeNasServerDisableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeNasServerDisableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Disable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    private boolean writeUbsModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Software.UBSModule");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Same pairing on enableUbs. Only "true" shows the Enable label.
     */
    private boolean writeUbsEnabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableUbs");
        // A value other than "true" or "false" leaves this row blank, since the twin compares with
        // "false".
        equalTag.setValue("true");
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeUbsEnableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeUbsEnableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Enable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Shows the Disable label only for the exact string "false".
     */
    private boolean writeUbsDisabled(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedEqualTag equalTag = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
        equalTag.setPageContext(_jspx_page_context);
        equalTag.setParent((Tag) parent);
        equalTag.setProperty("enableUbs");
        equalTag.setValue("false");
        if (equalTag.doStartTag() != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t");
                if (writeUbsDisableLabel(equalTag, _jspx_page_context)) {
                    return true;
                }
                out.write("\r\n\t\t");
            } while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        }
        if (equalTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedEqualTagPool.reuse(equalTag);
        return false;
    }

    private boolean writeUbsDisableLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Label.Disable");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }

    /**
     * Writes only the module label. No enable/disable pair is rendered by this class for it.
     */
    private boolean writeHaModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag messageTag = (MessageTag) messageTagPool.get(MessageTag.class);
        messageTag.setPageContext(_jspx_page_context);
        messageTag.setParent((Tag) parent);
        messageTag.setKey("GLOBAL.Software.HAModule");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(messageTag);
        return false;
    }
}
