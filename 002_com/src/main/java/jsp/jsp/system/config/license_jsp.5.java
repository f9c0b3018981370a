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
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

/**
 *
 * Used to display license info
 *
 */
public final class license_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Three pools serve every helper below. Each helper takes a handler from a pool, configures
     * it, runs it and gives it back, so one pool covers many call sites.
     */
    private TagHandlerPool notEqualTagPool;
    /**
     * The nested:write helpers share this pool. Their handlers differ only in the property they
     * read, which is set again on every use.
     */
    private TagHandlerPool nestedWriteTagPool;
    /**
     * Every bean:message helper shares this pool. That includes the row labels, the "Unlimited"
     * text and the minus placeholders.
     */
    private TagHandlerPool messageTagPool;

    /**
     * render remain delta block quota
     */
    private boolean writeRemainDeltaBlockQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        // The page context and parent are set again on every use. A pooled handler still holds the
        // ones from its previous use, which would point at a finished request.
        tag.setPageContext(context);
        // The cast means the caller must pass a Tag. Any other JspTag fails here with
        // ClassCastException before anything is written.
        tag.setParent((Tag) parent);
        // This writes remainDeltaBlockQuota from the bean that the enclosing nested tags point at.
        // The parent must be set first, because the lookup starts from it.
        tag.setProperty("remainDeltaBlockQuota");
        tag.doStartTag();
        // A true return means the page must stop rendering, and every caller passes it straight
        // up. On that path the handler is not returned to the pool, so only handlers that ended
        // normally are reused.
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        // The handler goes back to the pool only after doEndTag, and it must not be used after
        // this call.
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus cells while delta block is not enabled
     */
    private boolean renderDeltaBlockDisabledCells(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The body renders only when enableDeltaBlock is not equal to "true". So the minus cells
        // stand in for the values whenever the feature is off.
        tag.setProperty("enableDeltaBlock");
        tag.setValue("true");
        // The body may be skipped. doEndTag below still runs either way.
        int evalResult = tag.doStartTag();
        // When doStartTag returns SKIP_BODY, nothing is written for this block and no cells are
        // emitted.
        if (evalResult != Tag.SKIP_BODY) {
            // The body runs once before doAfterBody is consulted. It repeats only while the
            // handler returns EVAL_BODY_AGAIN.
            do {
                // Each write closes the previous cell and opens the next one, so the three td
                // elements stay balanced. They appear in quota, used, remain order, matching the
                // column names of the value helpers.
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // The notEqual handler is passed as the parent of each inner tag, which keeps the
                // tag tree intact. A true result returns at once, skipping doEndTag and the pool
                // reuse for this handler.
                if (writeDeltaBlockQuotaMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeDeltaBlockUsedMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeDeltaBlockRemainMinus(tag, context))
                    return true;
                // This closes the third cell. If it were removed, the row would be left with an
                // unclosed td.
                out.write("</td>\r\n\t\t");
                int evalDoAfterBody = tag.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // doEndTag runs whether or not the body was emitted. A SKIP_PAGE result is passed up
        // unchanged.
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        // The handler is reused only after the body loop and doEndTag have both finished normally.
        notEqualTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaBlockQuotaMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // All the minus placeholders use this one key. Changing its resource text changes every
        // disabled cell on the page at once.
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaBlockUsedMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaBlockRemainMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render label of Shadow Copy
     */
    private boolean writeShadowCopyLabel(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This is the row label, taken from the shared message resources. The key is global, not
        // page-specific.
        tag.setKey("GLOBAL.Software.ShadowCopy");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeShadowCopyMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render Unlimited
     */
    private boolean writeShadowCopyUnlimited(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The "Unlimited" text has its own key, so it can be translated separately from the minus
        // placeholder.
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render shadow copy quota
     */
    private boolean writeShadowCopyQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This writes shadowCopyQuota from the current nested bean. The property name must match
        // the bean's accessor exactly, or the tag cannot resolve it.
        tag.setProperty("shadowCopyQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render used shadow copy quota
     */
    private boolean writeUsedShadowCopyQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The used amount comes from its own property, usedShadowCopyQuota. It is read from the
        // bean, not computed from quota and remain.
        tag.setProperty("usedShadowCopyQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render remain shadow copy quota
     */
    private boolean writeRemainShadowCopyQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The remaining amount is also read directly from the bean, so this page does no
        // arithmetic on quotas.
        tag.setProperty("remainShadowCopyQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus cells while shadow copy is not enabled
     */
    private boolean renderShadowCopyDisabledCells(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The property name is used exactly as written here. It must match the accessor on the
        // nested bean, and the test is against the string "true".
        tag.setProperty("enableShadowCpy");
        tag.setValue("true");
        int evalResult = tag.doStartTag();
        // The body is emitted only when the enable flag differs from "true". Otherwise the row
        // keeps just what the caller writes around this block.
        if (evalResult != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // The three placeholders are written in quota, used, remain order. A true result
                // ends rendering before doEndTag, and the handler is not pooled.
                if (writeShadowCopyQuotaMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeShadowCopyUsedMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeShadowCopyRemainMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t");
                int evalDoAfterBody = tag.doAfterBody();
                // Any result other than EVAL_BODY_AGAIN ends the loop after a single pass.
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        notEqualTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeShadowCopyQuotaMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeShadowCopyUsedMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeShadowCopyRemainMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render label of NAS JRE client
     */
    private boolean writeNasClientLabel(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This is the row label from the shared message resources.
        tag.setKey("GLOBAL.Software.NASJREClient");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeNasClientMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render Unlimited
     */
    private boolean writeNasClientUnlimited(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render NAS client quota
     */
    private boolean writeNasClientQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This writes nasClientQuota from the nearest nested bean. The parent chain set above
        // decides which bean that is.
        tag.setProperty("nasClientQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render used NAS client quota
     */
    private boolean writeUsedNasClientQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setProperty("usedNasClientQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render remain NAS client quota
     */
    private boolean writeRemainNasClientQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setProperty("remainNasClientQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus cells while NAS client is not enabled
     */
    private boolean renderNasClientDisabledCells(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The cells render only when enableNasClient is not equal to "true".
        tag.setProperty("enableNasClient");
        tag.setValue("true");
        int evalResult = tag.doStartTag();
        // When SKIP_BODY is returned, no placeholder cells are written for this row.
        if (evalResult != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // The placeholder cells follow quota, used, remain order. A true result returns at
                // once, without doEndTag or pool reuse.
                if (writeNasClientQuotaMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeNasClientUsedMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeNasClientRemainMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t");
                int evalDoAfterBody = tag.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        notEqualTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeNasClientQuotaMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeNasClientUsedMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeNasClientRemainMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render label of Delta Merge Module
     */
    private boolean writeDeltaMergeLabel(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This is the row label, from a global message key.
        tag.setKey("GLOBAL.Software.DeltaMergeModule");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaMergeMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render Unlimited
     */
    private boolean writeDeltaMergeUnlimited(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Unlimited");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render Delta Merge Module Quota
     */
    private boolean writeDeltaMergeQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This writes deltaMergeQuota from the current nested bean.
        tag.setProperty("deltaMergeQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render Used Delta Merge Quota
     */
    private boolean writeUsedDeltaMergeQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setProperty("usedDeltaMergeQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render Remain Delta Merge Quota
     */
    private boolean writeRemainDeltaMergeQuota(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  nested:write
        NestedWriteTag tag = (NestedWriteTag) nestedWriteTagPool.get(NestedWriteTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setProperty("remainDeltaMergeQuota");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        nestedWriteTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus cells while delta merge is not enabled
     */
    private boolean renderDeltaMergeDisabledCells(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) notEqualTagPool.get(NestedNotEqualTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // The three minus cells render only while enableDeltaMerge is not equal to "true".
        tag.setProperty("enableDeltaMerge");
        tag.setValue("true");
        int evalResult = tag.doStartTag();
        // When SKIP_BODY is returned, the body loop is skipped entirely.
        if (evalResult != Tag.SKIP_BODY) {
            do {
                out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                // The cells are written in quota, used, remain order. Any true result stops the
                // page before doEndTag.
                if (writeDeltaMergeQuotaMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeDeltaMergeUsedMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                if (writeDeltaMergeRemainMinus(tag, context))
                    return true;
                out.write("</td>\r\n\t\t");
                int evalDoAfterBody = tag.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // doEndTag runs once the body loop has ended or been skipped.
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        notEqualTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaMergeQuotaMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaMergeUsedMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render minus sign for "-"
     */
    private boolean writeDeltaMergeRemainMinus(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        tag.setKey("jsp.system.config.license.jsp.LicenseDetails.Minus");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

    /**
     * render label of Microsoft VM backup
     */
    private boolean writeMicrosoftVmBackupLabel(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        //  bean:message
        MessageTag tag = (MessageTag) messageTagPool.get(MessageTag.class);
        tag.setPageContext(context);
        tag.setParent((Tag) parent);
        // This is the row label, from a global message key. Like the other label helpers, it
        // returns true only on SKIP_PAGE.
        tag.setKey("GLOBAL.Software.MicrosoftVmBackup");
        tag.doStartTag();
        if (tag.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        messageTagPool.reuse(tag);
        return false;
    }

}
