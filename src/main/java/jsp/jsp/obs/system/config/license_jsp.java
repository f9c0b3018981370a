package jsp.jsp.obs.system.config;

import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.LicenseEntry;
import com.ixdaria.obs.LicenseManager;
import com.ixdaria.obs.ReportConstants;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.system.config.EditLicenseForm;
import com.ixdaria.obs.www.system.config.EditServerConfigForm;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FileTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HtmlTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.nested.bean.NestedWriteTag;
import org.apache.struts.taglib.nested.logic.NestedEqualTag;
import org.apache.struts.taglib.nested.logic.NestedIterateTag;
import org.apache.struts.taglib.nested.logic.NestedNotEqualTag;

public final class license_jsp
    extends HttpJspBase
    implements JspSourceDependent
{

    private static Vector cachedValues;
    private TagHandlerPool defineTypeTagPool;
    private TagHandlerPool htmlTagPool;
    private TagHandlerPool formTagPool;
    private TagHandlerPool messagesPresentTagPool;
    private TagHandlerPool messagesTagPool;
    private TagHandlerPool nestedEqualTagPool;
    private TagHandlerPool messageTagPool;
    private TagHandlerPool textTagPool;
    private TagHandlerPool equalTagPool;
    private TagHandlerPool nestedWriteTagPool;
    private TagHandlerPool definePropertyTagPool;
    private TagHandlerPool nestedNotEqualTagPool;
    private TagHandlerPool writeTagPool;
    private TagHandlerPool nestedIterateTagPool;
    private TagHandlerPool fileTagPool;
    /**
     * TextTag has two pools, this one and keyTextPool, because the key field also sets a fixed
     * value. Sharing a pool would mix handlers configured with different attribute sets.
     */
    private TagHandlerPool licenseeTextPool;
    private TagHandlerPool keyTextPool;

    static 
    {
        cachedValues = new Vector(6);
        cachedValues.add("/WEB-INF/tlds/struts-bean.tld");
        cachedValues.add("/WEB-INF/tlds/struts-html.tld");
        cachedValues.add("/WEB-INF/tlds/struts-logic.tld");
        cachedValues.add("/WEB-INF/tlds/struts-nested.tld");
        cachedValues.add("/jsp/js_variable.jsp");
        cachedValues.add("/jsp/js_userRole.jsp");
    }

    public List getDependants()
    {
        return cachedValues;
    }

    public void _jspInit()
    {
        defineTypeTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        htmlTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        formTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        messagesPresentTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        messagesTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        nestedEqualTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        messageTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        textTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        equalTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        nestedWriteTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        definePropertyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        nestedNotEqualTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        writeTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        nestedIterateTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        fileTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        licenseeTextPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        keyTextPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy()
    {
        defineTypeTagPool.release();
        htmlTagPool.release();
        formTagPool.release();
        messagesPresentTagPool.release();
        messagesTagPool.release();
        nestedEqualTagPool.release();
        messageTagPool.release();
        textTagPool.release();
        equalTagPool.release();
        nestedWriteTagPool.release();
        definePropertyTagPool.release();
        nestedNotEqualTagPool.release();
        writeTagPool.release();
        nestedIterateTagPool.release();
        fileTagPool.release();
        licenseeTextPool.release();
        keyTextPool.release();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try
        {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=utf-8");
            PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
            out.write("\r\n\r\n \r\n \r\n \r\n");
            out.write("\r\n \r\n\r\n\r\n\r\n\r\n\r\n\r\n ");
            out.write("\r\n\r\n");
            out.write(13);
            out.write(10);
            response.addHeader("Pragma", "No-cache");
            response.addHeader("Cache-Control", "no-cache");
            response.addHeader("Expires", "1");
            String theUrl = request.getRequestURL().toString();
            String evalKeyword = "Eval";
            String domainStr = "backup-vendor.example";
            String domainStrUK = "backup-vendor-uk.example";
            int startpos = theUrl.indexOf(":") + 3;
            int endpos = theUrl.indexOf("/", startpos);
            String serverIp = theUrl.substring(startpos, endpos).toLowerCase();
            boolean isEvalHost = false;
            if (serverIp.startsWith(evalKeyword.toLowerCase()) && (serverIp.endsWith(domainStr) || serverIp
                .endsWith(domainStrUK)))
            {
                isEvalHost = true;
            }
            boolean isReseller = false;
            try
            {
                if (LicenseManager.getLicenseConfig().getLicense().isResellerLicense())
                {
                    isReseller = true;
                }
            }
            catch (Exception e) { }
            out.write(13);
            out.write(10);
            DefineTag defineTag = (DefineTag)defineTypeTagPool.get(DefineTag.class);
            defineTag.setPageContext(_jspx_page_context);
            defineTag.setParent(null);
            defineTag.setId("editLicenseForm");
            defineTag.setName("editLicenseForm");
            defineTag.setType("com.ixdaria.obs.www.system.config.EditLicenseForm");
            defineTag.doStartTag();
            if (defineTag.doEndTag() == Tag.SKIP_PAGE)
                return;
            defineTypeTagPool.reuse(defineTag);
            EditLicenseForm editLicenseForm = (EditLicenseForm)_jspx_page_context.findAttribute("editLicenseForm");
            out.write(13);
            out.write(10);
            boolean isEnable = editLicenseForm.getLicenseSettingsEnableRead();
            boolean isWriteEnable = editLicenseForm.getLicenseSettingsEnableWrite();
            boolean isEnableContact = editLicenseForm.getContactEnableRead();
            boolean isEnableContactWrite = editLicenseForm.getContactEnableWrite();
            boolean isEnableNumberOfUsers = editLicenseForm.getNumOfUsersEnableRead();
            boolean isEnableUserAddOnModule = editLicenseForm.getUserAddOnModulesEnableRead();
            boolean isEnableServerAddOnModules = editLicenseForm.getServerAddOnModulesEnableRead();
            boolean isEnableLicenseDetails = editLicenseForm.getDetailsEnableRead();
            boolean isReadButtons = editLicenseForm.getButtonEnableRead();
            boolean isWriteButtons = editLicenseForm.getButtonEnableWrite();
            boolean isReadAdvancedOption = editLicenseForm.getAdvancedOptionEnableRead();
            boolean isReadOlr = editLicenseForm.getOfflineLicenseEnableRead();
            boolean isWriteOlr = editLicenseForm.getOfflineLicenseEnableWrite();
            out.write(13);
            out.write(10);
            HtmlTag htmlTag = (HtmlTag)htmlTagPool.get(HtmlTag.class);
            htmlTag.setPageContext(_jspx_page_context);
            htmlTag.setParent(null);
            if (htmlTag.doStartTag() != Tag.SKIP_BODY)
            {
                do
                {
                    out.write("\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\r\n<meta http-equiv=\"Content-Language\" content=\"");
                    out.print(Resource.getLocaleName(request));
                    out.write("\">\r\n ");
                    out.write("\r\n\r\n\r\n\r\n ");
                    out.write("\r\n \r\n<script language=\"JavaScript\">\r\n<!--\r\n");
                    out.write("\r\n\r\nvar s1012=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmDeleteFiles")));
                    out.write("\"; \r\nvar s1014=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.PromptSelectCheckbox")));
                    out.write("\"; \r\nvar s1024=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RemoveUser")));
                    out.write(" \"; \r\nvar CONFIRM_REMOVE_AD=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RemoveAdvertisement")));
                    out.write(" \";\r\nvar CONFIRM_REMOVE_ADGROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RemoveAdgroup")));
                    out.write(" \";\r\n\r\n");
                    out.write("\r\nvar s2001=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InvalidLoginName")));
                    out.write("\"; \r\nvar s2002=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InvalidEmailAddress")));
                    out.write("\"; \r\nvar EMPTY_LOGIN_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyLoginName")));
                    out.write("\";\r\nvar INVALID_LOGIN_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InvalidLoginName")));
                    out.write("\";\r\nvar EMPTY_PASSWORD=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyPassword")));
                    out.write("\"; \r\nvar CONFIRM_UNDELETE=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmUndelete")));
                    out.write("\"; \r\nvar DELETE_BACKUP_SET=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.DeleteBackupSet")));
                    out.write("\"; \r\nvar CONFIRM_RECALCULATE=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmRecalculate")));
                    out.write("\";\r\nvar RESET_OFFLINE_INTERVAL_DAY=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ResetOfflineIntervalDay")));
                    out.write("\";\r\nvar RESET_OFFLINE_NOTIFY_DAY=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ResetOfflineNotifyDay")));
                    out.write("\";\r\nvar RESET_OFFLINE_NOTIFY_HOUR=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ResetOfflineNotifyHour")));
                    out.write("\";\r\nvar ACTION_RESTRICTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ActionRestricted")));
                    out.write("\";\r\n");
                    out.write("\r\nvar INVALID_QUOTA=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.QuotaInvalid")));
                    out.write("\";\r\n\r\nvar WEEKLY_WEEK_OF_DAY_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.WeeklyWeekOfDayNotSelected")));
                    out.write("\";\r\nvar MONTHLY_DAY_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.MonthlyDayOfMonthNotSelected")));
                    out.write("\";\r\nvar MONTHLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.MonthlyDayOfWeekNotSelected")));
                    out.write("\";\r\nvar MONTHLY_WEEK_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.MonthlyWeekOfMonthNotSelected")));
                    out.write("\";\r\nvar QUARTERLY_MONTH_ROLE_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.QuarterlyMonthRoleNotSelected")));
                    out.write("\";\r\nvar QUARTERLY_DAY_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.QuarterlyDayOfMonthNotSelected")));
                    out.write("\";\r\nvar QUARTERLY_WEEK_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.QuarterlyWeekOfMonthNotSelected")));
                    out.write("\";\r\nvar QUARTERLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.QuarterlyDayOfWeekNotSelected")));
                    out.write("\";\r\nvar YEARLY_MONTH_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyMonthOfYearNotSelected")));
                    out.write("\";\r\nvar YEARLY_DAY_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyDayOfMonthNotSelected")));
                    out.write("\";\r\nvar YEARLY_MONTH_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyMonthOfYearNotSelected")));
                    out.write("\";\r\nvar YEARLY_WEEK_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyWeekOfMonthNotSelected")));
                    out.write("\";\r\nvar YEARLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyDayOfWeekNotSelected")));
                    out.write("\";\r\nvar YEARLY_WEEK_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyWeekOfYearNotSelected")));
                    out.write("\";\r\nvar YEARLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.YearlyDayOfWeekNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_MONTH_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeMonthOfYearNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_DAY_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeDayOfMonthNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_MONTH_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeMonthOfYearNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_WEEK_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeWeekOfMonthNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeDayOfWeekNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_WEEK_OF_YEAR_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeWeekOfYearNotSelected")));
                    out.write("\";\r\nvar CUSTOMIZE_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.CustomizeDayOfWeekNotSelected")));
                    out.write("\";\r\n\r\n\r\nvar SCHEDULER_WEEKLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.WeeklyDayOfWeekNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_MONTHLY_DAY_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.MonthlyDayOfMonthNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_MONTHLY_WEEK_OF_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.MonthlyWeekOfMonthNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_MONTHLY_DAY_OF_WEEK_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.MonthlyDayOfWeekNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_CUSTOM_DAY_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.CustomDayNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_CUSTOM_MONTH_NOT_SELECTED=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.CustomMonthNotSelect")));
                    out.write("\";\r\nvar SCHEDULER_CUSTOM_YEAR_IS_EMPTY=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.CustomYearIsEmpty")));
                    out.write("\";\r\nvar SCHEDULER_TIME_STOP_HOUR=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.scheduler.TimeStopHour")));
                    out.write("\";\r\n\r\nvar PATTERN_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.filter.PatternIsEmpty")));
                    out.write("\"\r\nvar CHECKBOX_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.filter.CheckboxIsEmpty")));
                    out.write("\"\r\nvar NAME_FILED_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.filter.NameFieldIsEmpty")));
                    out.write("\"\r\n\r\nvar COMPANY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.contact.CompanyIsEmpty")));
                    out.write("\"\r\nvar NAME_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.contact.NameIsEmpty")));
                    out.write("\"\r\nvar EMAIL_INVALID = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.contact.EmailIsInvalid")));
                    out.write("\"\r\nvar EMAIL_INVALID_CHAR = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.contact.EmailCharInvalid")));
                    out.write("\"\r\nvar PHONE_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.contact.PhoneIsEmpty")));
                    out.write("\"\r\n\r\nvar STARTS_WITH_DOT=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.LoginNameStartsWithDot")));
                    out.write("\"; \r\nvar ENDS_WITH_DOT=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.LoginNameEndsWithDot")));
                    out.write("\"; \r\n\r\nvar SHORT_PASSWORD=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ShortPassword")));
                    out.write("\"; \r\n\r\nvar EMPTY_AD_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyAdName")));
                    out.write("\";\r\n\r\nvar RDR_REMINDER = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RdrReminder")));
                    out.write("\";\r\n\r\nvar DELETE_USER_GROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.DeleteUserGroup")));
                    out.write("\"; \r\n\r\nvar INVALID_MAX_PERCENTAGE=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.SharePercentageInvalid")));
                    out.write("\"; \r\n\r\nvar INVALID_SHARE_QUOTA=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ShareQuotaInvalid")));
                    out.write("\"; \r\n\r\nvar EMPTY_GROUP_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyUserGroupName")));
                    out.write("\";\r\n\r\nvar NO_POLICY_GROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.NoPolicyGroupIsSelected")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar REMOVE_POLICY_CONTROL=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RemovePolicyControl")));
                    out.write(" \"; \r\n\r\nvar REMOVE_USER_GROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RemoveUserGroup")));
                    out.write(" \";\r\n\r\n");
                    out.write("\r\nvar DELETE_POLICY_GROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmRemovePolicyGroup")));
                    out.write("\";\r\nvar DELETE_SYS_USER_POLICY_GROUP=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmRemoveSysUserPolicyGroup")));
                    out.write("\";\r\n");
                    out.write("\r\n\r\n");
                    out.write("\r\nvar NO_SELECTED_BACKUP_USER =\" ");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.system.systemUser.changeOwnership.NoBackupUserIsSelected")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar INVAILD_ZIP_FILE_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.system.systemUser.addSystemUser.InvalidFileName")));
                    out.write("\";\r\n\r\nvar EMPTY_ZIP_FILE = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.system.systemUser.addSystemUser.EmptyFile")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar LEADING_WHITESPACE = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.system.user.addUser.jsp.LeadingWhiteSpace")));
                    out.write("\";\r\n\r\nvar TRAILING_WHITESPACE = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.system.user.addUser.jsp.TrailingWhiteSpace")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar DELETE_FILTER=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ConfirmRemoveFilter")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_HOSTNAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyHostName")));
                    out.write("\"; \r\n\r\n");
                    out.write("\r\nvar ENABLE_CDP_CONTROL_WARNING=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EnableCdpControlWarning")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar REPORT_SENDER_CLIENT_TYPE_WARNING =\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ReportSenderClientTypeWarning")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar IN_FILE_DELTA_TYPE_OF_SUNDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.SundayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_MONDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.MondayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_TUEDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.TuedayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_WEDNESDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.WednesdayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_THURSDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.ThursdayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_FRIDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.FridayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_SATURDAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.SaturdayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_JANUARY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.JanuaryIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_FEBRUARY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.FebruaryIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_MARCH_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.MarchIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_APRIL_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.AprilIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_MAY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.MayIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_JUNE_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.JuneIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_JULY_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.JulyIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_AUGUST_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.AugustIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_SEPTEMBER_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.SeptemberIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_OCTOBER_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.OctoberIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_NOVEMBER_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.NovemberIsEmpty")));
                    out.write("\"\r\n\r\nvar IN_FILE_DELTA_TYPE_OF_DECEMBER_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.DecemberIsEmpty")));
                    out.write("\"\r\n\r\nvar DAY_FILED_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.DayFieldIsEmpty")));
                    out.write("\"\r\n\r\nvar YEARLY_VARIATION_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.InFileDelta.YearlyVariationIsEmpty")));
                    out.write(34);
                    out.write(13);
                    out.write(10);
                    out.write("\r\nvar REMOVE_RENTION_POLICY_CONFIRMATION = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RetentionPolicy.ConfirmRemove")));
                    out.write("\"\r\n\r\nvar BACKUP_SET_RETENTION_POLICY_WARNING = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.BackupSet.RetentionPolicyWarning")));
                    out.write("\"\r\n\r\n");
                    out.write("\r\nvar EMPTY_USER_GROUP_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.UserGroup.EmptyName")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_POLICY_GROUP_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.PolicyGroup.EmptyName")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_BACKUP_SET_NAME=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyBackupSetName")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar INVALID_DATE_FORMAT=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.Date.InvalidDateFormat")));
                    out.write("\";\r\nvar INVALID_DATE=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.Date.InvalidDate")));
                    out.write("\";\r\n\r\n");
                    out.write(13);
                    out.write(10);
                    out.write(13);
                    out.write(10);
                    out.write("\r\nvar INVALID_EVENT_LOG_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.InvalidEventLogName.v611")));
                    out.write("\";\r\nvar EVENT_LOG_NAME_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.EventLogNameCannotBeEmpty")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_PATH = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.EmptyPath")));
                    out.write("\";\r\nvar CONFIG_RECOVERY_AUTO_MODE = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.ConfigurationRecovery.AutoMode")));
                    out.write("\";\r\nvar CONFIG_RECOVERY_MANUAL_MODE = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.ConfigurationRecovery.ManualMode")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar VAR_CANNOT_BE_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.BackupSet.ValCannotBeEmpty")));
                    out.write("\";\r\nvar DELTA_MERGE_CUSTOMIZE_RETENTION_POLICY_WARNING = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.BackupSet.DeltaMergeWithCustomizedPolicyWarning")));
                    out.write("\"\r\n\r\n");
                    out.write("\r\nvar RDR_REMINDER_SUB_ADMIN = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.RdrReminderSubAdmin")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar GIF_TYPE_MISMATCH = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "GLOBAL.Acb.AcbConfig.Advertisements.GifTypemismatch")));
                    out.write("\";\r\nvar SWF_TYPE_MISMATCH = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "GLOBAL.Acb.AcbConfig.Advertisements.SwfTypeMismatch")));
                    out.write("\"; \r\nvar CHANGE_HOSTNAME_WARNING = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.SystemUser.ChangeHostname")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar TRANSFEREE_CANNOT_BE_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.changeOwnership.TransfereeCannotBeEmpty")));
                    out.write("\";\r\nvar NO_USER_HAS_BEEN_SELECTED = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.changeOwnership.NoUserHasBeenSelected")));
                    out.write("\";\r\nvar THE_HOST_NAME_OF_TRANSFEREE_CANNOT_BE_EMPTY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.changeOwnership.TheHostNameOfTransfereeCannotBeEmpty")));
                    out.write("\"; \r\n\r\n");
                    out.write("\r\nvar INVALID_CHAR_EVENT_LOG_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.InvalidCharEventLogName")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_PROXY_HOST_OR_PORT = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.EmptyProxyHostOrPort")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_LICENSEE_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.License.EmptyLicenseeName")));
                    out.write("\";\r\nvar EMPTY_LICENSEE_KEY = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.License.EmptyLicenseeKey")));
                    out.write("\";\r\nvar CHANGED_LICENSEE_SETTING_ALERT = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.License.ChangedLicenseeSettingAlert")));
                    out.write("\";\r\nvar EMPTY_SMTP_LOGIN_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.EmptySMTPLoginName")));
                    out.write("\";\r\nvar EMPTY_SMTP_PWD = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.EmptySmtpPwd")));
                    out.write("\";\r\nvar CHANGED_SMTP_SERVER_SETTING_ALERT = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.ChangedSmtpServerSettingAlert")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar EMPTY_RETENTION_NAME = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.EmptyRetentionScheduleName")));
                    out.write("\"\r\n\r\n");
                    out.write("\r\nvar INVALID_PROXY_PORT = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ServerConfig.InvalidProxyPort")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar ENCRYPTING_KEY_HAS_BEEN_MODIFIED = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.BackupSet.EncryptingKeyHasBeenModified")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar MODULES_CHARGED = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ModulesCharged")));
                    out.write("\";\r\nvar PROCEED = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.Proceed")));
                    out.write("\";\r\nvar QUOTA = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.ModuleQuota")));
                    out.write(34);
                    out.write(13);
                    out.write(10);
                    out.write("\r\nvar INVALID_FILE_SIZE_LIMIT=\"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.FileSizeLimitInvalid")));
                    out.write("\";\r\n\r\n");
                    out.write("\r\nvar BACKUP_SET_NAME_TOO_LONG = \"");
                    out.print(StringCodec.escapeJs(Resource.getMessage(request, "jsp.js_variable.BackupSet.BackupSetNameTooLong")));
                    out.write("\";\r\n//-->\r\n</script>\r\n");
                    out.write(13);
                    out.write(10);
                    out.write(32);
                    out.write("\r\n\r\n\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\n\r\nfunction isUpdateable(){\r\n");
                    String systemRoleKey = "SystemRole";
                    out.write("\r\nvar role = '");
                    out.print(request.getSession().getAttribute(systemRoleKey));
                    out.write("';\r\nvar isAdmin = \"admin\"=='");
                    out.print(request.getSession().getAttribute(systemRoleKey));
                    out.write("';\r\nvar isReseller = \"reseller\"=='");
                    out.print(request.getSession().getAttribute(systemRoleKey));
                    out.write("';\r\nif(isAdmin || isReseller){return true;}\r\nalert(ACTION_RESTRICTED);\r\nreturn false;\r\n}\r\n\r\n//-->\r\n</script> \r\n");
                    out.write(13);
                    out.write(10);
                    out.write("\r\n<link rel=stylesheet type=\"text/css\" href=\"/obs/www/getCSS.do\">\r\n<style> \r\n<!-- \r\na:link { color:#0000FF; }\r\na:visited { color: #0000FF; }\r\n--> \r\n</style> \r\n<script language=\"JavaScript\" src=\"/obs/jsp/lib/common.js\"></script>\r\n<script language=\"JavaScript\">\r\n");
                    out.write("\r\nparent.frames[0].location.reload();\r\nfunction requestFreeLic(action) {\r\n\tfor (var i=0; i < document.forms[0].length; i++) {\r\n\t \tif (document.forms[0].elements[i].name=='company' && document.forms[0].elements[i].value=='') {\r\n\t \t\talert(COMPANY_EMPTY);\r\n\t \t\treturn false;\r\n\t \t}\t\r\n\t \tif (document.forms[0].elements[i].name=='name' && document.forms[0].elements[i].value=='') {\r\n\t \t\talert(NAME_EMPTY);\r\n\t \t\treturn false;\r\n\t \t}\r\n\t \tif (document.forms[0].elements[i].name=='email') {\r\n\t\t\tif (document.forms[0].elements[i].value=='') {\r\n\t\t\t\talert(EMAIL_INVALID);\r\n\t\t\t\treturn false;\r\n\t\t\t}\r\n\t\t\tvar email = document.forms[0].elements[i].value;\r\n\t\t\tvar atPos = email.indexOf(\"@\");\r\n\t\t\tvar dotPos = email.indexOf(\".\", atPos);\r\n\t\t\tif (atPos <= 0 || dotPos <= 0) {\r\n\t\t\t\talert(EMAIL_INVALID);\r\n\t\t\t\treturn false;\r\n\t\t\t}\r\n\t\t\tfor (var j = 0; j < email.length; j++) {\r\n\t\t\t\tif (email.charCodeAt(j) >= 128) {\r\n\t\t\t\t\talert(EMAIL_INVALID_CHAR);\r\n\t\t\t\t\treturn false;\r\n\t\t\t\t}\r\n\t\t\t}\r\n\t \t}\t\t\t\t\r\n\t \tif (document.forms[0].elements[i].name=='phone' && document.forms[0].elements[i].value=='') {\r\n");
                    out.write("\t \t\talert(PHONE_EMPTY);\r\n\t \t\treturn false;\r\n\t \t}\t\t\t\t\t\t\r\n\t}\r\n\tdocument.forms[0].action='/obs/system/config/updateLicense.do?' + action;\r\n}\r\n\r\nfunction generateOlr() {\r\n\tdocument.forms[0].action='/obs/system/config/updateLicense.do?");
                    out.print(ReportConstants.PARAM_ACTION);
                    out.write("' + '=");
                    out.print(ReportConstants.ACTION_GENERATE_OLR);
                    out.write("';\r\n}\r\n\r\nfunction importOlr() {\r\n\tdocument.forms[0].action='/obs/system/config/updateLicense.do?");
                    out.print(ReportConstants.PARAM_ACTION);
                    out.write("' + '=");
                    out.print(ReportConstants.ACTION_IMPORT_OLR);
                    out.write("';\r\n}\r\n\r\n \r\n function selectFile()\r\n {\r\n\tif (document.forms[0].licenseFile.value.length > 0) {\r\n\t\t");
                    if (isWriteOlr)
                    {
                        out.write("\r\n\t\tdocument.forms[0].importFile.disabled=false;\r\n\t\t");
                    }
                    out.write("\r\n\t} else {\r\n\t\tdocument.forms[0].importFile.disabled=true;\r\n\t}\r\n }\r\nfunction openWindow(url) {\r\n\twindow.open(url,'','');\r\n}\r\n\r\n function deactivate(form) {\r\n ");
                    if (session.getAttribute("system") != null)
                    {
                        out.write("\r\n\t\tvar isUpdAble = isUpdateable(form)\r\n\t\tif(!isUpdAble){return false;}\r\n ");
                    }
                    out.write("\r\n form.action = \"/obs/system/config/updateLicense.do?");
                    out.print("deactivate");
                    out.write("=true\";\r\n form.submit();\r\n }\r\n \r\n  function hideSections() {\r\n\t");
                    out.write("\r\n\tdocument.getElementById('tblAdvancedOption').style.display = 'none';\r\n\tdocument.getElementById('tblAdvancedOptionKey').style.display = 'none';\r\n\tdocument.getElementById('tblAdvancedOptionImg').src=\"/obs/jsp/images/arrow_down.gif\";\r\n\tdocument.forms[0].generate.disabled = true;\r\n}\r\n\r\nfunction showHideAndDisableButton(elementName, elementImg, elementKey) {\r\n\t");
                    out.write("\r\n\tif(document.getElementById(elementName).style.display == 'block'){\r\n\t\tdocument.forms[0].generate.disabled = true;\r\n\t\tdocument.forms[0].submitButton.disabled = false;\r\n\t\tdocument.forms[0].resetButton.disabled = false;\r\n\t\tif(document.forms[0].B1 != null) {\r\n\t\t\tdocument.forms[0].B1.disabled = false;\r\n\t\t}\r\n\t}else{\r\n\t\tdocument.forms[0].generate.disabled = false;\r\n\t\tdocument.forms[0].submitButton.disabled = true;\r\n\t\tdocument.forms[0].resetButton.disabled = true;\r\n\t\tif(document.forms[0].B1 != null) {\r\n\t\t\tdocument.forms[0].B1.disabled = true;\r\n\t\t}\r\n\t}\r\n\tshowHide(elementName, elementImg, elementKey);\r\n}\r\n\r\n");
                    out.write("\r\nfunction updateSetting() {\r\n\tdocument.forms[0].action='/obs/system/config/updateLicense.do';\r\n}\r\n\r\n");
                    out.write("\r\nfunction check() {\r\n    if (isEmptyLicNameNKey()) {\r\n        return false;\r\n    }\r\n    ");
                    if (session.getAttribute("system") != null)
                    {
                        out.write("\r\n        return isUpdateable();\r\n    ");
                    }
                    out.write("\r\n    return true;\r\n}\r\n\r\n");
                    out.write("\r\nfunction testLicConn(form, oldLicensee, oldKey){\r\n    if (hasChangedLic(form, oldLicensee, oldKey)) {\r\n        return false;\r\n    }\r\n    form.action = \"/obs/system/config/testLicConn.do\";\r\n    form.target = \"_self\";\r\n    form.submit();\r\n}\r\nfunction hasChangedLic(form, oldLicensee, oldKey) {\r\n    var licensee = form.elements[\"licensee\"].value;\r\n    var key = form.elements[\"key\"].value;\r\n    if (licensee != oldLicensee || key != oldKey) {\r\n        alert(CHANGED_LICENSEE_SETTING_ALERT);\r\n        return true;\r\n    }\r\n    if (isEmptyLicNameNKey()) {\r\n        return true;\r\n    }\r\n    return false;\r\n}\r\nfunction isEmptyLicNameNKey() {\r\n    if (document.forms[0].elements[\"licensee\"].value.length == 0) {\r\n        alert(EMPTY_LICENSEE_NAME);\r\n        return true;\r\n    }\r\n    if (document.forms[0].elements[\"key\"].value.length == 0) {\r\n        alert(EMPTY_LICENSEE_KEY);\r\n        return true;\r\n    }\r\n    return false;\r\n}\r\n<!--\r\n//--></script> \r\n</head>\r\n");
                    out.write("\r\n<body class=\"adminbody\" onLoad=\"javascript:parent.frames[2].location.reload();hideSections();\">\r\n");
                    out.write(13);
                    out.write(10);
                    out.write(13);
                    out.write(10);
                    FormTag formTag = (FormTag)formTagPool.get(FormTag.class);
                    formTag.setPageContext(_jspx_page_context);
                    formTag.setParent(htmlTag);
                    formTag.setAction("/system/config/updateLicense");
                    formTag.setOnsubmit("return check();");
                    formTag.setEnctype("multipart/form-data");
                    if (formTag.doStartTag() != Tag.SKIP_BODY)
                    {
                        do
                        {
                            out.write(13);
                            out.write(10);
                            if (showErrorMessage(formTag, _jspx_page_context))
                                return;
                            out.write(13);
                            out.write(10);
                            NestedEqualTag nestedEqualTag = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                            nestedEqualTag.setPageContext(_jspx_page_context);
                            nestedEqualTag.setParent(formTag);
                            nestedEqualTag.setProperty("haveInfoMsg");
                            nestedEqualTag.setValue("true");
                            if (nestedEqualTag.doStartTag() != Tag.SKIP_BODY)
                            {
                                do
                                {
                                    out.write("\r\n<h3 align=\"center\">\r\n");
                                    if (writeInfoMessage(nestedEqualTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n</h3>\r\n");
                                    Collection adminCollection = ServerContext.getAdminManager().getAdmins();
                                    String adminName = "";
                                    String adminEmail = "";
                                    String licenseeName = "";
                                    String licenseeKey = "";
                                    String obmQuota = "";
                                    String obmUsed = "";
                                    Iterator adminList = adminCollection.iterator();
                                    if (adminList.hasNext())
                                    {
                                        LicenseEntry admin = (LicenseEntry) adminList.next();
                                        adminName = admin.getName();
                                        adminEmail = admin.getEmail();
                                    }
                                    String licenseType = Integer.toString(ServerContext.getLicenseConfig().getLicense().getLicenseType());
                                    licenseeName = ServerContext.getLicenseConfig().getLicenseeName();
                                    licenseeKey = ServerContext.getLicenseConfig().getLicenseKey();
                                    obmQuota = Long.toString(ServerContext.getLicenseConfig().getLicense().getObmQuota());
                                    obmUsed = Long.toString(ServerContext.getLicenseConfig().getLicense().getAcbQuota());
                                    out.write("\r\n<h3 align=\"center\">\r\n\t");
                                    NestedEqualTag nestedEqualTag_1 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                    nestedEqualTag_1.setPageContext(_jspx_page_context);
                                    nestedEqualTag_1.setParent(nestedEqualTag);
                                    nestedEqualTag_1.setProperty("requestFreeLic");
                                    nestedEqualTag_1.setValue("true");
                                    if (nestedEqualTag_1.doStartTag() != Tag.SKIP_BODY)
                                    {
                                        do
                                        {
                                            out.write("\r\n\t\t<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" value='");
                                            out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.RequestFreeLic.button"));
                                            out.write("' onClick='return requestFreeLic(\"");
                                            out.print(ReportConstants.PARAM_ACTION + "=" + ReportConstants.ACTION_REQUEST_FREE_LICENSE);
                                            out.write("\")'>\r\n\t");
                                        }
                                        while (nestedEqualTag_1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                    }
                                    if (nestedEqualTag_1.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    nestedEqualTagPool.reuse(nestedEqualTag_1);
                                    out.write(13);
                                    out.write(10);
                                    out.write(9);
                                    NestedEqualTag nestedEqualTag_2 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                    nestedEqualTag_2.setPageContext(_jspx_page_context);
                                    nestedEqualTag_2.setParent(nestedEqualTag);
                                    nestedEqualTag_2.setProperty("showBuyButton");
                                    nestedEqualTag_2.setValue("true");
                                    if (nestedEqualTag_2.doStartTag() != Tag.SKIP_BODY)
                                    {
                                        do
                                        {
                                            out.write("\t\r\n\t\t");
                                            out.write("\r\n\t\t");
                                            out.write("\r\n\t\t<input style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"button\" value='");
                                            out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.BuyLicense"));
                                            out.write("' onClick='openWindow(\"");
                                            out.print(Resource.getMessage(request, "jsp.system.copyright.jsp.buylink.613"));
                                            out.write("?LicenseType=");
                                            out.print(licenseType);
                                            out.write("\")'>\r\n\t");
                                        }
                                        while (nestedEqualTag_2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                    }
                                    if (nestedEqualTag_2.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    nestedEqualTagPool.reuse(nestedEqualTag_2);
                                    out.write("\r\n</h3>\r\n");
                                }
                                while (nestedEqualTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                            }
                            if (nestedEqualTag.doEndTag() == Tag.SKIP_PAGE)
                                return;
                            nestedEqualTagPool.reuse(nestedEqualTag);
                            out.write("\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n<tr>\r\n<td class=\"adminsetting_outline\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">\r\n");
                            if (isEnable)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t");
                                if (writeLicenseSettingTitle(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeLicenseeNameLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\t\t");
                                if (isEvalHost)
                                {
                                    out.write("\r\n\t\t");
                                    if (writeLicenseeField(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    TextTag textTag = (TextTag)textTagPool.get(TextTag.class);
                                    textTag.setPageContext(_jspx_page_context);
                                    textTag.setParent(formTag);
                                    textTag.setDisabled(!isWriteEnable);
                                    textTag.setProperty("licensee");
                                    textTag.setSize("32");
                                    textTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                    textTag.doStartTag();
                                    if (textTag.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    textTagPool.reuse(textTag);
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\r\n\t\t");
                                out.write("\r\n\t\t");
                                EqualTag equalTag = (EqualTag)equalTagPool.get(EqualTag.class);
                                equalTag.setPageContext(_jspx_page_context);
                                equalTag.setParent(formTag);
                                equalTag.setName("editLicenseForm");
                                equalTag.setProperty("showUpgrade");
                                equalTag.setValue("true");
                                if (equalTag.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t");
                                        Collection adminCollection = ServerContext.getAdminManager().getAdmins();
                                        String adminName = "";
                                        String adminEmail = "";
                                        String licenseeName = "";
                                        String licenseeKey = "";
                                        String obmQuota = "";
                                        String obmUsed = "";
                                        Iterator adminList = adminCollection.iterator();
                                        if (adminList.hasNext())
                                        {
                                            LicenseEntry admin = (LicenseEntry) adminList.next();
                                            adminName = admin.getName();
                                            adminEmail = admin.getEmail();
                                        }
                                        String licenseType = Integer.toString(ServerContext.getLicenseConfig().getLicense().getLicenseType());
                                        licenseeName = ServerContext.getLicenseConfig().getLicenseeName();
                                        licenseeKey = ServerContext.getLicenseConfig().getLicenseKey();
                                        obmQuota = Long.toString(ServerContext.getLicenseConfig().getLicense().getObmQuota());
                                        obmUsed = Long.toString(ServerContext.getLicenseConfig().getLicense().getAcbQuota());
                                        out.write("\r\n\t\t\t<font style=\"padding-top: 0.5mm; padding-bottom: 0.5mm; padding-right: 1mm\">\r\n\t\t\t");
                                        if (DebugConfig.smbPartnerMode)
                                        {
                                            out.write("\r\n\t\t\t\t");
                                            if (isWriteEnable)
                                            {
                                                out.write("\r\n\t\t\t\t\t<a href = \"http://");
                                                out.print("203.0.113.10");
                                                out.write("/ips/com/ixdaria/ips/smb/SMBPartner?AdminName=");
                                                out.print(adminName);
                                                out.write("&AdminEmail=");
                                                out.print(adminEmail);
                                                out.write("&LicenseType=");
                                                out.print(licenseType);
                                                out.write("&LicenseeName=");
                                                out.print(licenseeName);
                                                out.write("&LicenseKey=");
                                                out.print(licenseeKey);
                                                out.write("&OBM=");
                                                out.print(obmQuota);
                                                out.write("&ACB=");
                                                out.print(obmUsed);
                                                out.write("\" target = \"_blank\">\r\n\t\t\t\t");
                                            }
                                            out.write("\r\n\t\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t\t    ");
                                            out.write("\r\n            \t            ");
                                            out.write("\r\n\t\t\t\t");
                                            String buyLink = Resource.getMessage(request, "jsp.system.copyright.jsp.buylink.613");
                                            out.write("\r\n\t\t\t\t");
                                            // the query string is started with '?' unless the link already has one
                                            if (buyLink.indexOf("?") == -1)
                                            {
                                                out.write("\r\n\t\t\t\t\t");
                                                if (isWriteEnable)
                                                {
                                                    out.write("\r\n\t\t\t\t\t\t<a href = \"");
                                                    out.print(buyLink);
                                                    out.write("?AdminName=");
                                                    out.print(adminName);
                                                    out.write("&AdminEmail=");
                                                    out.print(adminEmail);
                                                    out.write("&LicenseType=");
                                                    out.print(licenseType);
                                                    out.write("&LicenseeName=");
                                                    out.print(licenseeName);
                                                    out.write("&LicenseKey=");
                                                    out.print(licenseeKey);
                                                    out.write("&OBM=");
                                                    out.print(obmQuota);
                                                    out.write("&ACB=");
                                                    out.print(obmUsed);
                                                    out.write("\" target = \"_blank\">\r\n\t\t\t\t\t");
                                                }
                                                out.write("\r\n\t\t\t\t");
                                            }
                                            else
                                            {
                                                out.write("\r\n\t\t\t\t\t");
                                                if (isWriteEnable)
                                                {
                                                    out.write("\r\n\t\t\t\t\t\t<a href = \"");
                                                    out.print(buyLink);
                                                    out.write("&AdminName=");
                                                    out.print(adminName);
                                                    out.write("&AdminEmail=");
                                                    out.print(adminEmail);
                                                    out.write("&LicenseType=");
                                                    out.print(licenseType);
                                                    out.write("&LicenseeName=");
                                                    out.print(licenseeName);
                                                    out.write("&LicenseKey=");
                                                    out.print(licenseeKey);
                                                    out.write("&OBM=");
                                                    out.print(obmQuota);
                                                    out.write("&ACB=");
                                                    out.print(obmUsed);
                                                    out.write("\" target = \"_blank\">\r\n\t\t\t\t\t");
                                                }
                                                out.write("\r\n\t\t\t\t");
                                            }
                                            out.write("\r\n\t\t\t");
                                        }
                                        out.write("\r\n\t\t\t<b>");
                                        if (writeUpgradeLicenseLabel(equalTag, _jspx_page_context))
                                            return;
                                        out.write("</b></a>\r\n\t\t\t</font>\r\n\t\t\t");
                                        out.write("\r\n\t\t");
                                    }
                                    while (equalTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (equalTag.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                equalTagPool.reuse(equalTag);
                                out.write("\r\n\t\t");
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t");
                                out.write("\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeLicenseKeyLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\t\t");
                                if (isEvalHost)
                                {
                                    out.write("\r\n\t\t");
                                    out.write("\r\n\t\t");
                                    if (writeKeyField(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    TextTag textTag_2 = (TextTag)textTagPool.get(TextTag.class);
                                    textTag_2.setPageContext(_jspx_page_context);
                                    textTag_2.setParent(formTag);
                                    textTag_2.setDisabled(!isWriteEnable);
                                    textTag_2.setProperty("key");
                                    textTag_2.setSize("32");
                                    textTag_2.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                    textTag_2.doStartTag();
                                    if (textTag_2.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    textTagPool.reuse(textTag_2);
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t");
                                out.write("\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeConnectionTestLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\t\t");
                                DefineTag defineTag_1 = (DefineTag)definePropertyTagPool.get(DefineTag.class);
                                defineTag_1.setPageContext(_jspx_page_context);
                                defineTag_1.setParent(formTag);
                                defineTag_1.setId("licTestConnResult");
                                defineTag_1.setName("editLicenseForm");
                                defineTag_1.setProperty("licTestConnResult");
                                defineTag_1.doStartTag();
                                if (defineTag_1.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                definePropertyTagPool.reuse(defineTag_1);
                                Object licTestConnResult = _jspx_page_context.findAttribute("licTestConnResult");
                                out.write("\r\n\t\t<input ");
                                if (!isWriteEnable)
                                {
                                    out.write(" disabled=\"true\" ");
                                }
                                out.write(" style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"button\" value='");
                                out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.LicenseSetting.Test"));
                                out.write("' onClick=\"testLicConn(this.form, '");
                                out.print(escapeJsInAttribute(editLicenseForm.getLicensee()));
                                out.write("', '");
                                out.print(escapeJsInAttribute(editLicenseForm.getKey()));
                                out.write("')\"/>\r\n\t\t&nbsp;\r\n\t\t<b>");
                                if ("jsp.system.config.license.jsp.LicenseSetting.OK".equals(licTestConnResult))
                                {
                                    out.write("<font color=\"green\">");
                                }
                                else
                                {
                                    out.write("<font color=\"red\">");
                                }
                                if (writeConnTestResult(formTag, _jspx_page_context))
                                    return;
                                out.write("</font></b>\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                            }
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            if (isEnableContact)
                            {
                                out.write("\t\r\n\t<tr>\r\n\t<td class=\"adminsetting_outline\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_titlebar\">\r\n\t\t");
                                if (writeContactHeader(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeCompanyNameLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">");
                                if (writeColonAfterCompanyName(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td>\r\n\t\t");
                                TextTag textTag_3 = (TextTag)textTagPool.get(TextTag.class);
                                textTag_3.setPageContext(_jspx_page_context);
                                textTag_3.setParent(formTag);
                                textTag_3.setDisabled(!isEnableContactWrite);
                                textTag_3.setProperty("company");
                                textTag_3.setSize("32");
                                textTag_3.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                textTag_3.doStartTag();
                                if (textTag_3.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                textTagPool.reuse(textTag_3);
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeContactNameLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">");
                                if (writeColonAfterContactName(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td>\r\n\t\t");
                                TextTag textTag_4 = (TextTag)textTagPool.get(TextTag.class);
                                textTag_4.setPageContext(_jspx_page_context);
                                textTag_4.setParent(formTag);
                                textTag_4.setDisabled(!isEnableContactWrite);
                                textTag_4.setProperty("name");
                                textTag_4.setSize("32");
                                textTag_4.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                textTag_4.doStartTag();
                                if (textTag_4.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                textTagPool.reuse(textTag_4);
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeEmailLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">");
                                if (writeColonAfterEmail(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td>\r\n\t\t");
                                TextTag textTag_5 = (TextTag)textTagPool.get(TextTag.class);
                                textTag_5.setPageContext(_jspx_page_context);
                                textTag_5.setParent(formTag);
                                textTag_5.setDisabled(!isEnableContactWrite);
                                textTag_5.setProperty("email");
                                textTag_5.setSize("32");
                                textTag_5.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                textTag_5.doStartTag();
                                if (textTag_5.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                textTagPool.reuse(textTag_5);
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writePhoneLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">");
                                if (writeColonAfterPhone(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td>\r\n\t\t");
                                TextTag textTag_6 = (TextTag)textTagPool.get(TextTag.class);
                                textTag_6.setPageContext(_jspx_page_context);
                                textTag_6.setParent(formTag);
                                textTag_6.setDisabled(!isEnableContactWrite);
                                textTag_6.setProperty("phone");
                                textTag_6.setSize("32");
                                textTag_6.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 21px; width: 360px");
                                textTag_6.doStartTag();
                                if (textTag_6.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                textTagPool.reuse(textTag_6);
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                            }
                            out.write("\r\n\r\n");
                            out.write(13);
                            out.write(10);
                            if (isEnableNumberOfUsers)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"adminsetting_titlebar\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td width=\"245\">\r\n\t\t");
                                if (writeNumberOfUsersLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">&nbsp;</td>\r\n\t\t<td>\r\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"390\" class=\"adminsetting_titlebar\">\r\n\t\t\t<tr>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (writeQuotaLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (writeUsedLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (writeRemainLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">");
                                if (writeOnlineBackupManagerLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\t\t\t<table width=\"390\" border=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                if (Long.parseLong(editLicenseForm.getMaxObmUsers()) < -1L)
                                {
                                    out.write("\r\n\t\t\t");
                                    if (writeMinusLabel3(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t");
                                }
                                else if (editLicenseForm.getLicenseUnlimited())
                                {
                                    out.write("\r\n\t\t\t");
                                    if (writeUnlimitedLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t\t");
                                    if (writeMaxObmUsers(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t");
                                }
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                if (Long.parseLong(editLicenseForm.getMaxObmUsers()) > -1L)
                                {
                                    out.write("\r\n\t\t\t\t");
                                    out.write("\r\n\t\t\t\t<table border=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t<td>");
                                    if (writeUsedObmQuota(formTag, _jspx_page_context))
                                        return;
                                    out.write("</td>\r\n\t\t\t\t");
                                    if (editLicenseForm.getAcbUseObm() > 0L)
                                    {
                                        out.write("\r\n\t\t\t\t");
                                        out.write("\r\n\t\t\t\t<td>(</td>\r\n\t\t\t\t<td><img src=\"/obs/jsp/icon/acb.gif\" alt=\"");
                                        if (writeOnlineBackupLink(formTag, _jspx_page_context))
                                            return;
                                        out.write("\" title=\"");
                                        if (writeOnlineBackupLinkAgain(formTag, _jspx_page_context))
                                            return;
                                        out.write("\"></td>\r\n\t\t\t\t<td>");
                                        if (writeAcbUseObmField(formTag, _jspx_page_context))
                                            return;
                                        out.write("</td>\t\r\n\t\t\t\t<td>)</td>\r\n\t\t\t\t");
                                    }
                                    out.write("\t\t\t\r\n\t\t\t\t");
                                    out.write("\t\t\t\r\n\t\t\t\t");
                                    if (editLicenseForm.getDagUseObm() > 0L)
                                    {
                                        out.write("\r\n\t\t\t\t");
                                        out.write("\r\n\t\t\t\t<td>(</td>\r\n\t\t\t\t<td><img src=\"/obs/jsp/icon/mod_msexchange_enabled.gif\" alt=\"");
                                        if (writeMsExchangeServerLabel(formTag, _jspx_page_context))
                                            return;
                                        out.write("\" title=\"");
                                        if (writeMsExchangeServerLabelAgain(formTag, _jspx_page_context))
                                            return;
                                        out.write("\"></td>\r\n\t\t\t\t<td>");
                                        if (writeDagUseObmField(formTag, _jspx_page_context))
                                            return;
                                        out.write("</td>\t\t\t\t\r\n\t\t\t\t<td>)</td>\r\n\t\t\t\t");
                                    }
                                    out.write("\r\n\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t");
                                }
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                if (Long.parseLong(editLicenseForm.getMaxObmUsers()) > -1L)
                                {
                                    out.write("\r\n\t\t\t");
                                    if (writeRemainObmQuota(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t");
                                }
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeOnlineBackupLinkC(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\r\n\t\t");
                                if (editLicenseForm.getAcbClientEnabled())
                                {
                                    out.write("\r\n\r\n\t\t\t<table width=\"390\" border=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                    if (Long.parseLong(editLicenseForm.getMaxAcbUsers()) < 0L)
                                    {
                                        out.write("\r\n\t\t\t");
                                        if (writeMinusLabelAgain(formTag, _jspx_page_context))
                                            return;
                                        out.write("\r\n\t\t\t");
                                    }
                                    else if (Long.parseLong(editLicenseForm.getMaxAcbUsers()) == 32767L)
                                    {
                                        out.write("\r\n\t\t\t");
                                        if (writeUnlimitedLabelAgain(formTag, _jspx_page_context))
                                            return;
                                        out.write("\r\n\t\t\t");
                                    }
                                    else
                                    {
                                        out.write("\r\n\t\t\t");
                                        if (writeMaxAcbUsers(formTag, _jspx_page_context))
                                            return;
                                        out.write("\r\n\t\t\t");
                                    }
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                    if (Long.parseLong(editLicenseForm.getMaxAcbUsers()) < 32767L)
                                    {
                                        out.write("\r\n\t\t\t");
                                        if (renderUsedAcbQuota(formTag, _jspx_page_context))
                                            return;
                                        out.write("\r\n\t\t\t");
                                    }
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                    if (Long.parseLong(editLicenseForm.getMaxAcbUsers()) < 32767L)
                                    {
                                        out.write("\r\n\t\t\t");
                                        if (renderRemainAcbQuota(formTag, _jspx_page_context))
                                            return;
                                        out.write("\r\n\t\t\t");
                                    }
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t</table>\r\n\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\r\n\t\t\t<table width=\"390\" border=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                                    if (renderAcbMinusLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                                    if (renderAcbMiddleLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                                    if (renderAcbMinusLabelSecond(formTag, _jspx_page_context))
                                        return;
                                    out.write("</td>\r\n\t\t\t</tr>\r\n\t\t\t</table>\r\n\r\n\r\n\t\t");
                                }
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                            }
                            out.write("\r\n\r\n");
                            out.write(13);
                            out.write(10);
                            if (isEnableUserAddOnModule)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"adminsetting_titlebar\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td width=\"245\">\r\n\t\t");
                                if (renderAddOnModulesLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">&nbsp;</td>\r\n\t\t<td>\r\n\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"390\" class=\"adminsetting_titlebar\">\r\n\t\t\t<tr>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (renderQuotaLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (renderUsedLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" align=\"center\">\r\n\t\t\t");
                                if (renderRemainLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t \r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">");
                                if (renderMsExchangeServerLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t");
                                out.write("\r\n\t\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_3 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_3.setPageContext(_jspx_page_context);
                                nestedEqualTag_3.setParent(formTag);
                                nestedEqualTag_3.setProperty("enableMSExchange");
                                nestedEqualTag_3.setValue("true");
                                if (nestedEqualTag_3.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsExchangeQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderMsExchangeMinusLabel(nestedEqualTag_3, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getMsExchangeQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUnlimitedLabel(nestedEqualTag_3, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderMsExchangeQuota(nestedEqualTag_3, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsExchangeQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUsedMsExchangeQuota(nestedEqualTag_3, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                            out.write("\r\n\t\t");
                                            out.write("\r\n\t\t");
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsExchangeQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderRemainMsExchangeQuota(nestedEqualTag_3, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_3.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_3.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_3);
                                out.write("\r\n\t\t");
                                if (renderMsExchangeRows(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (renderMsExchangeMailboxLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_4 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_4.setPageContext(_jspx_page_context);
                                nestedEqualTag_4.setParent(formTag);
                                nestedEqualTag_4.setProperty("enableMSExchangeMailbox");
                                nestedEqualTag_4.setValue("true");
                                if (nestedEqualTag_4.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getExchangeMailboxQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderMailboxMinusLabel(nestedEqualTag_4, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getExchangeMailboxQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUnlimitedMailboxLabel(nestedEqualTag_4, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderExchangeMailboxQuota(nestedEqualTag_4, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getExchangeMailboxQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUsedExchangeMailboxQuota(nestedEqualTag_4, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getExchangeMailboxQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderRemainExchangeMailboxQuota(nestedEqualTag_4, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_4.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_4.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_4);
                                out.write("\r\n\t\t");
                                if (renderExchangeMailboxRows(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (renderMsSqlServerLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_5 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_5.setPageContext(_jspx_page_context);
                                nestedEqualTag_5.setParent(formTag);
                                nestedEqualTag_5.setProperty("enableMSSQL");
                                nestedEqualTag_5.setValue("true");
                                if (nestedEqualTag_5.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsSqlQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderMsSqlMinusLabel(nestedEqualTag_5, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getMsSqlQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUnlimitedSqlLabel(nestedEqualTag_5, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderMsSqlQuota(nestedEqualTag_5, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsSqlQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderUsedMsSqlQuota(nestedEqualTag_5, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsSqlQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderRemainMsSqlQuota(nestedEqualTag_5, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_5.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_5.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_5);
                                out.write("\r\n\t\t");
                                if (renderMsSqlRows(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeOracleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_6 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_6.setPageContext(_jspx_page_context);
                                nestedEqualTag_6.setParent(formTag);
                                nestedEqualTag_6.setProperty("enableOracleDB");
                                nestedEqualTag_6.setValue("true");
                                if (nestedEqualTag_6.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getOracleQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMinusLabel(nestedEqualTag_6, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getOracleQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUnlimitedMessage(nestedEqualTag_6, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeOracleQuota(nestedEqualTag_6, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getOracleQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedOracleQuota(nestedEqualTag_6, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getOracleQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainOracleQuota(nestedEqualTag_6, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_6.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_6.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_6);
                                out.write("\r\n\t\t");
                                if (writeOracleDbRow(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeMySqlLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">");
                                if (writeUnlimitedLabel2(formTag, _jspx_page_context))
                                    return;
                                out.write("</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\"></td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\"></td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeLotusDominoLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_7 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_7.setPageContext(_jspx_page_context);
                                nestedEqualTag_7.setParent(formTag);
                                nestedEqualTag_7.setProperty("enableLotusDomino");
                                nestedEqualTag_7.setValue("true");
                                if (nestedEqualTag_7.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDominoQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMinusLabelO(nestedEqualTag_7, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getDominoQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUnlimitedLabelP(nestedEqualTag_7, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeDominoQuota(nestedEqualTag_7, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDominoQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedDominoQuota(nestedEqualTag_7, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDominoQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainDominoQuota(nestedEqualTag_7, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_7.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_7.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_7);
                                out.write("\r\n\t\t");
                                if (writeLotusDominoRow(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeLotusNotesLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_8 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_8.setPageContext(_jspx_page_context);
                                nestedEqualTag_8.setParent(formTag);
                                nestedEqualTag_8.setProperty("enableLotusNotes");
                                nestedEqualTag_8.setValue("true");
                                if (nestedEqualTag_8.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNotesQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMinusLabelY(nestedEqualTag_8, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getNotesQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUnlimitedLabelZ(nestedEqualTag_8, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeNotesQuota(nestedEqualTag_8, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNotesQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedNotesQuota(nestedEqualTag_8, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNotesQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainNotesQuota(nestedEqualTag_8, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_8.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_8.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_8);
                                out.write("\r\n\t\t");
                                if (writeLotusNotesRow(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeDeltaBlockLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_9 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_9.setPageContext(_jspx_page_context);
                                nestedEqualTag_9.setParent(formTag);
                                nestedEqualTag_9.setProperty("enableDeltaBlock");
                                nestedEqualTag_9.setValue("true");
                                if (nestedEqualTag_9.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaBlockQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMinusLabelI(nestedEqualTag_9, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getDeltaBlockQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUnlimitedLabelJ(nestedEqualTag_9, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeDeltaBlockQuota(nestedEqualTag_9, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaBlockQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedDeltaBlockQuota(nestedEqualTag_9, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaBlockQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainDeltaBlockQuota(nestedEqualTag_9, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_9.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_9.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_9);
                                out.write("\r\n\t\t");
                                if (renderDeltaBlockSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeShadowCopyLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t");
                                out.write("\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_10 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_10.setPageContext(_jspx_page_context);
                                nestedEqualTag_10.setParent(formTag);
                                nestedEqualTag_10.setProperty("enableShadowCpy");
                                nestedEqualTag_10.setValue("true");
                                if (nestedEqualTag_10.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getShadowCopyQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (renderShadowCopyMinus(nestedEqualTag_10, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getShadowCopyQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeShadowCopyUnlimited(nestedEqualTag_10, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeShadowCopyQuota(nestedEqualTag_10, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getShadowCopyQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedShadowCopyQuota(nestedEqualTag_10, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getShadowCopyQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainShadowCopyQuota(nestedEqualTag_10, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_10.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_10.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_10);
                                out.write("\r\n\t\t");
                                if (renderShadowCopySection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t");
                                out.write("\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeNasJreClientLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_11 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_11.setPageContext(_jspx_page_context);
                                nestedEqualTag_11.setParent(formTag);
                                nestedEqualTag_11.setProperty("enableNasClient");
                                nestedEqualTag_11.setValue("true");
                                if (nestedEqualTag_11.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNasClientQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeNasJreClientMinus(nestedEqualTag_11, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getNasClientQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeNasJreClientUnlimited(nestedEqualTag_11, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeNasClientQuota(nestedEqualTag_11, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNasClientQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedNasClientQuota(nestedEqualTag_11, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getNasClientQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainNasClientQuota(nestedEqualTag_11, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_11.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_11.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_11);
                                out.write("\r\n\t\t");
                                if (renderNasClientSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t");
                                out.write(13);
                                out.write(10);
                                out.write(9);
                                out.write("\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeDeltaMergeModuleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_12 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_12.setPageContext(_jspx_page_context);
                                nestedEqualTag_12.setParent(formTag);
                                nestedEqualTag_12.setProperty("enableDeltaMerge");
                                nestedEqualTag_12.setValue("true");
                                if (nestedEqualTag_12.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaMergeQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeDeltaMergeMinus(nestedEqualTag_12, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getDeltaMergeQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeDeltaMergeUnlimited(nestedEqualTag_12, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeDeltaMergeQuota(nestedEqualTag_12, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaMergeQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedDeltaMergeQuota(nestedEqualTag_12, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getDeltaMergeQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainDeltaMergeQuota(nestedEqualTag_12, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_12.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_12.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_12);
                                out.write("\r\n\t\t");
                                if (renderDeltaMergeSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t");
                                out.write("\t\r\n\t");
                                out.write("\r\n\t<tr>\r\n\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t");
                                if (writeMicrosoftVmBackupLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_13 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_13.setPageContext(_jspx_page_context);
                                nestedEqualTag_13.setParent(formTag);
                                nestedEqualTag_13.setProperty("enableMsVm");
                                nestedEqualTag_13.setValue("true");
                                if (nestedEqualTag_13.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsVmQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMinusLabel2(nestedEqualTag_13, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getMsVmQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUnlimitedLabel3(nestedEqualTag_13, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeMsVmQuota(nestedEqualTag_13, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsVmQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeUsedMsVmQuota(nestedEqualTag_13, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t");
                                        if (Long.parseLong(editLicenseForm.getMsVmQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t");
                                            if (writeRemainMsVmQuota(nestedEqualTag_13, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t");
                                        }
                                        out.write("\r\n\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_13.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_13.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_13);
                                out.write("\r\n\t\t");
                                if (writeMsVmSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t");
                                out.write("\r\n\t<tr>\r\n\t\t<td colspan=\"4\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeVMwareSoftwareLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td>\r\n\t\t<table width=\"390\" border=\"0\">\r\n\t\t<tr>\r\n\t\t");
                                NestedEqualTag nestedEqualTag_14 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_14.setPageContext(_jspx_page_context);
                                nestedEqualTag_14.setParent(formTag);
                                nestedEqualTag_14.setProperty("enableVMware");
                                nestedEqualTag_14.setValue("true");
                                if (nestedEqualTag_14.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write("\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                        if (Long.parseLong(editLicenseForm.getVMwareQuota()) < 0L)
                                        {
                                            out.write("\r\n\t\t\t");
                                            if (writeVMwareMinusLabel(nestedEqualTag_14, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t\t");
                                        }
                                        else if (Long.parseLong(editLicenseForm.getVMwareQuota()) >= 32767L)
                                        {
                                            out.write("\r\n\t\t\t");
                                            if (writeVMwareUnlimitedLabel(nestedEqualTag_14, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t\t");
                                        }
                                        else
                                        {
                                            out.write("\r\n\t\t\t");
                                            if (writeVMwareQuota(nestedEqualTag_14, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t\t");
                                        }
                                        out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                        if (Long.parseLong(editLicenseForm.getVMwareQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t\t");
                                            if (writeUsedVMwareQuota(nestedEqualTag_14, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t\t");
                                        }
                                        out.write("\r\n\t\t\t</td>\r\n\t\t\t<td width=\"130\" class=\"adminsetting_valuetext\" align=\"center\">\r\n\t\t\t");
                                        if (Long.parseLong(editLicenseForm.getVMwareQuota()) < 32767L)
                                        {
                                            out.write("\r\n\t\t\t");
                                            if (writeRemainVMwareQuota(nestedEqualTag_14, _jspx_page_context))
                                                return;
                                            out.write("\r\n\t\t\t");
                                        }
                                        out.write("\r\n\t\t\t</td>\r\n\t\t");
                                    }
                                    while (nestedEqualTag_14.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_14.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_14);
                                out.write("\r\n\t\t");
                                if (writeVMwareSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t</table>\r\n</td>\r\n</tr>\r\n");
                            }
                            out.write(13);
                            out.write(10);
                            out.write("\r\n\r\n");
                            out.write(13);
                            out.write(10);
                            if (isEnableServerAddOnModules)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t");
                                if (writeServerAddOnModulesLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeObsReplicationModuleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if (writeReplicationEnabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t");
                                if (writeReplicationDisabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\r\n\t\t<tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>\r\n\r\n\t\t");
                                out.write("\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeNasJreServerModuleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if (writeNasServerEnabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t");
                                if (writeNasServerDisabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\r\n\t\t");
                                out.write("\r\n\t\t<tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeUbsModuleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if (writeUbsEnabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t");
                                if (writeUbsDisabledSection(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n        ");
                                out.write("\r\n\t\t\r\n\t\t");
                                out.write("\r\n\t\t<tr><td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td></tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (writeHaModuleLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if (showHaEnabledOptions(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t");
                                if (showHaDisabledOptions(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t");
                                out.write("\r\n\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                            }
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            if (isEnableLicenseDetails)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t");
                                if (showLicenseDetailsTitle(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (showProductNameLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                out.write("\r\n\t\t");
                                if (isReseller)
                                {
                                    out.write("\r\n\t\t");
                                    if (showBrandedProductNameIfSet(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                    if (showProductNameFallback(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    if (writeProductNameValue(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\t\t");
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (showProductVersionLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if (writeVersion(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (showExpiryDateLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t");
                                DefineTag defineTag_2 = (DefineTag)definePropertyTagPool.get(DefineTag.class);
                                defineTag_2.setPageContext(_jspx_page_context);
                                defineTag_2.setParent(formTag);
                                defineTag_2.setId("expiryDate");
                                defineTag_2.setName("editLicenseForm");
                                defineTag_2.setProperty("expiryDate");
                                defineTag_2.doStartTag();
                                if (defineTag_2.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                definePropertyTagPool.reuse(defineTag_2);
                                Object expiryDate = _jspx_page_context.findAttribute("expiryDate");
                                out.write("\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if ("UNLIMITED".equals(expiryDate))
                                {
                                    out.write("\r\n\t\t");
                                    if (showUnlimitedLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else if ("".equals(expiryDate))
                                {
                                    out.write("\r\n\t\t");
                                    if (showMinusLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    if (writeExpiryDate(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (showSupportExpiryDateLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t");
                                DefineTag defineTag_3 = (DefineTag)definePropertyTagPool.get(DefineTag.class);
                                defineTag_3.setPageContext(_jspx_page_context);
                                defineTag_3.setParent(formTag);
                                defineTag_3.setId("supExpDate");
                                defineTag_3.setName("editLicenseForm");
                                defineTag_3.setProperty("supExpDate");
                                defineTag_3.doStartTag();
                                if (defineTag_3.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                definePropertyTagPool.reuse(defineTag_3);
                                Object supExpDate = _jspx_page_context.findAttribute("supExpDate");
                                out.write("\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if ("".equals(supExpDate))
                                {
                                    out.write("\r\n\t\t");
                                    if (showNaLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    if (writeSupportExpiryDate(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t");
                                out.write("\r\n\t\t<tr>\r\n\t\t<td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t");
                                if (showMaxQuotaLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("\r\n\t\t</td>\r\n\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t");
                                DefineTag defineTag_4 = (DefineTag)definePropertyTagPool.get(DefineTag.class);
                                defineTag_4.setPageContext(_jspx_page_context);
                                defineTag_4.setParent(formTag);
                                defineTag_4.setId("maxQuota");
                                defineTag_4.setName("editLicenseForm");
                                defineTag_4.setProperty("maxQuota");
                                defineTag_4.doStartTag();
                                if (defineTag_4.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                definePropertyTagPool.reuse(defineTag_4);
                                Object maxQuota = _jspx_page_context.findAttribute("maxQuota");
                                out.write("\r\n\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t");
                                if ("UNLIMITED".equals(maxQuota))
                                {
                                    out.write("\r\n\t\t");
                                    if (showUnlimitedQuotaLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                else
                                {
                                    out.write("\r\n\t\t");
                                    if (writeMaxQuota(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t");
                                }
                                out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                                out.write(13);
                                out.write(10);
                            }
                            out.write(13);
                            out.write(10);
                            out.write("\r\n\t<tr>\r\n\t<td class=\"adminsetting_titlebar\">\r\n\t");
                            if (showLanguageSettingLabel(formTag, _jspx_page_context))
                                return;
                            out.write("\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\r\n\t\t     ");
                            int multiLangcount = 0;
                            out.write("\r\n\t\t\t ");
                            NestedIterateTag iterateTag = (NestedIterateTag)nestedIterateTagPool.get(NestedIterateTag.class);
                            iterateTag.setPageContext(_jspx_page_context);
                            iterateTag.setParent(formTag);
                            iterateTag.setId("supportLanguage");
                            iterateTag.setName("editLicenseForm");
                            iterateTag.setProperty("supportLanguages");
                            iterateTag.setType("com.ixdaria.obs.www.system.config.EditServerConfigForm.LanguageBean");
                            int iterateStart = iterateTag.doStartTag();
                            if (iterateStart != Tag.SKIP_BODY)
                            {
                                if (iterateStart != Tag.EVAL_BODY_INCLUDE)
                                {
                                    out = _jspx_page_context.pushBody();
                                    iterateTag.setBodyContent((BodyContent)out);
                                    iterateTag.doInitBody();
                                }
                                EditServerConfigForm.LanguageBean supportLanguage = (EditServerConfigForm.LanguageBean)_jspx_page_context.findAttribute("supportLanguage");
                                int iterateAfterBody;
                                do
                                {
                                    out.write("\r\n                ");
                                    multiLangcount = multiLangcount + 1;
                                    out.write("\r\n                <tr>\r\n                    <td class=\"adminsetting_fieldtext\" width=\"230\">");
                                    MessageTag messageTag = (MessageTag)messageTagPool.get(MessageTag.class);
                                    messageTag.setPageContext(_jspx_page_context);
                                    messageTag.setParent(iterateTag);
                                    messageTag.setKey(supportLanguage.getPropertyName());
                                    messageTag.doStartTag();
                                    if (messageTag.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    messageTagPool.reuse(messageTag);
                                    out.write("</td>\r\n                    <td class=\"adminsetting_fieldtext\" width=\"1\">");
                                    if (showColonLabel(iterateTag, _jspx_page_context))
                                        return;
                                    out.write("</td>\r\n                    <td class=\"adminsetting_valuetext\">\r\n                        ");
                                    if (showEnableOptions(iterateTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n                        ");
                                    if (showDisableOptions(iterateTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n                    </td>\r\n                </tr>\r\n                ");
                                    if (multiLangcount < editLicenseForm.getSupportLanguages().length)
                                    {
                                        out.write("\r\n                <tr>\r\n                    <td colspan=\"3\" class=\"adminsetting_separationline\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n                </tr>\r\n                ");
                                    }
                                    out.write("\r\n        \t ");
                                    iterateAfterBody = iterateTag.doAfterBody();
                                    supportLanguage = (EditServerConfigForm.LanguageBean)_jspx_page_context.findAttribute("supportLanguage");
                                }
                                while (iterateAfterBody == IterationTag.EVAL_BODY_AGAIN);
                                if (iterateStart != Tag.EVAL_BODY_INCLUDE)
                                {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (iterateTag.doEndTag() == Tag.SKIP_PAGE)
                                return;
                            nestedIterateTagPool.reuse(iterateTag);
                            out.write("\r\n\t\t</table>\r\n\t</td>\r\n\t</tr>\r\n");
                            out.write(13);
                            out.write(10);
                            out.write(9);
                            out.write(13);
                            out.write(10);
                            out.write(9);
                            if (isReadAdvancedOption)
                            {
                                out.write("\r\n\t<tr>\r\n\t<td align=\"right\" class=\"adv_options\" style=\"padding-top: 1mm; padding-bottom: 1mm; padding-right: 1mm\" ><a href=\"javascript:showHideAndDisableButton('tblAdvancedOption', 'tblAdvancedOptionImg', 'tblAdvancedOptionKey'); \" ><font color=\"#ffffff\"<b>");
                                if (showAdvancedOptionsLabel(formTag, _jspx_page_context))
                                    return;
                                out.write("</b>\r\n\t<img id=\"tblAdvancedOptionImg\" border=\"0\"\tsrc=\"/obs/jsp/images/arrow_down.gif\" hspace=\"1\" width=\"5\" height=\"8\">\r\n\t</font>\r\n\t</a>\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td  id=\"tblAdvancedOption\">\r\n\t<table border=\"0\" width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\r\n\t\t");
                                if (isReadOlr)
                                {
                                    out.write("\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_titlebar\">\r\n\t\t\t");
                                    if (showOlrLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t<tr>\r\n\t\t<td class=\"adminsetting_background\">\r\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\"> \r\n\t\t\t<tr>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t\t");
                                    if (showOlrMacLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t");
                                    if (writeMac(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td colspan=\"3\" class=\"keytable_line\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t\t");
                                    if (showOlrIpLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t");
                                    if (writeIp(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td colspan=\"3\" class=\"keytable_line\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t\t");
                                    if (showOlrPortLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t");
                                    if (writePort(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td colspan=\"3\" class=\"keytable_line\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t\t");
                                    if (showOlrRequestLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t<input ");
                                    if (!isWriteOlr)
                                    {
                                        out.write(" disabled=\"true\" ");
                                    }
                                    out.write(" style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" name=\"generate\" value='");
                                    out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.olr.request.generate"));
                                    out.write("' onClick=\"return generateOlr()\">\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td colspan=\"3\" class=\"keytable_line\"><img border=\"0\" src=\"/obs/jsp/images/stub.gif\" width=\"1\" height=\"1\"></td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"230\">\r\n\t\t\t");
                                    if (showImportLicenseLabel(formTag, _jspx_page_context))
                                        return;
                                    out.write("\r\n\t\t\t</td>\r\n\t\t\t<td class=\"adminsetting_fieldtext\" width=\"1\">:</td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t");
                                    FileTag fileTag = (FileTag)fileTagPool.get(FileTag.class);
                                    fileTag.setPageContext(_jspx_page_context);
                                    fileTag.setParent(formTag);
                                    fileTag.setDisabled(!isWriteOlr);
                                    fileTag.setProperty("licenseFile");
                                    fileTag.setOnchange("selectFile()");
                                    fileTag.setStyle("font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px");
                                    fileTag.doStartTag();
                                    if (fileTag.doEndTag() == Tag.SKIP_PAGE)
                                        return;
                                    fileTagPool.reuse(fileTag);
                                    out.write(" \r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr>\r\n\t\t\t<td></td>\r\n\t\t\t<td></td>\r\n\t\t\t<td class=\"adminsetting_valuetext\">\r\n\t\t\t<input disabled=\"true\" style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" name=\"importFile\" type=\"submit\" value='");
                                    out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.olr.license.importLicenseFile"));
                                    out.write("' onClick=\"return importOlr()\"/>\r\n\t\t\t</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t</tr>\r\n\t\t");
                                }
                                out.write("\r\n\t</table>\r\n\t</td>\r\n\t</tr>\r\n\t");
                            }
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            out.write(13);
                            out.write(10);
                            if (isReadButtons)
                            {
                                out.write("\r\n<tr>\r\n<td align=\"center\" class=\"adminsetting_outline\" style=\"padding-top: 1mm; padding-bottom: 1mm\">\r\n");
                                NestedEqualTag nestedEqualTag_15 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                nestedEqualTag_15.setPageContext(_jspx_page_context);
                                nestedEqualTag_15.setParent(formTag);
                                nestedEqualTag_15.setProperty("showSubmitButton");
                                nestedEqualTag_15.setValue("true");
                                if (nestedEqualTag_15.doStartTag() != Tag.SKIP_BODY)
                                {
                                    do
                                    {
                                        out.write(13);
                                        out.write(10);
                                        out.write("\r\n<input ");
                                        if (!isWriteButtons)
                                        {
                                            out.write(" disabled=\"true\" ");
                                        }
                                        out.write(" style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"submit\" value='");
                                        out.print(Resource.getMessage(request, "GLOBAL.Label.Update"));
                                        out.write("' name=\"submitButton\" onClick=\"updateSetting()\">\r\n");
                                        NestedEqualTag nestedEqualTag_16 = (NestedEqualTag)nestedEqualTagPool.get(NestedEqualTag.class);
                                        nestedEqualTag_16.setPageContext(_jspx_page_context);
                                        nestedEqualTag_16.setParent(nestedEqualTag_15);
                                        nestedEqualTag_16.setProperty("showDeactivate");
                                        nestedEqualTag_16.setValue("true");
                                        if (nestedEqualTag_16.doStartTag() != Tag.SKIP_BODY)
                                        {
                                            do
                                            {
                                                out.write("\r\n<input ");
                                                if (!isWriteButtons)
                                                {
                                                    out.write(" disabled=\"true\" ");
                                                }
                                                out.write(" type=\"button\" value='");
                                                out.print(Resource.getMessage(request, "jsp.system.config.license.jsp.Deactivate"));
                                                out.write("' name=\"B1\" onClick=\"return deactivate(this.form)\" style=\"font-family: Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\">\r\n");
                                            }
                                            while (nestedEqualTag_16.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                        }
                                        if (nestedEqualTag_16.doEndTag() == Tag.SKIP_PAGE)
                                            return;
                                        nestedEqualTagPool.reuse(nestedEqualTag_16);
                                        out.write("\r\n<input ");
                                        if (!isWriteButtons)
                                        {
                                            out.write(" disabled=\"true\" ");
                                        }
                                        out.write(" style=\"font-family:  Arial, Helvetica; font-weight: normal; font-size: 12px; height: 20px\" type=\"reset\" value='");
                                        out.print(Resource.getMessage(request, "GLOBAL.Label.Reset"));
                                        out.write("' name=\"resetButton\">\r\n");
                                    }
                                    while (nestedEqualTag_15.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                                }
                                if (nestedEqualTag_15.doEndTag() == Tag.SKIP_PAGE)
                                    return;
                                nestedEqualTagPool.reuse(nestedEqualTag_15);
                                out.write("\r\n</td>\r\n</tr>\r\n");
                            }
                            out.write("\r\n</table>\r\n</td>\r\n</tr>\r\n</table>\r\n");
                        }
                        while (formTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
                    }
                    if (formTag.doEndTag() == Tag.SKIP_PAGE)
                        return;
                    formTagPool.reuse(formTag);
                    out.write(13);
                    out.write(10);
                    JspRuntimeLibrary.include(request, response, "licenseKey.jsp", out, true);
                    out.write("\r\n\r\n</body>\r\n");
                }
                while (htmlTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
            }
            if (htmlTag.doEndTag() == Tag.SKIP_PAGE)
                return;
            htmlTagPool.reuse(htmlTag);
            out.write("\r\n\r\n\r\n");
        }
        catch (Throwable t)
        {
            if (!(t instanceof SkipPageException))
            {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
            }
        }
        finally
        {
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(_jspx_page_context);
        }

    }

    private static String escapeJsInAttribute(Object value)
    {
        String js = StringCodec.escapeJs(String.valueOf(value));
        StringBuilder sb = new StringBuilder(js.length());
        for (int i = 0; i < js.length(); i++)
        {
            char c = js.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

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
        this.nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
    this.nestedNotEqualTagPool.reuse(_jspx_th_nested_x005f_notEqual_0);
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
  private boolean writeMinusLabel3(JspTag _jspx_th_nested_x005f_equal_10, PageContext pageContext)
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
  private boolean writeOnlineBackupLinkC(JspTag _jspx_th_nested_x005f_equal_16, PageContext pageContext)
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
   * Same minus key as writeMinusLabel3. Here it sits beside maxAcbUsers under equal_17 rather than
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

   /**
    * Writes the usedAcbQuota property of the bean at the enclosing nesting level. Struts write
    * filters HTML characters by default, and a null value writes nothing, which leaves the cell
    * empty.
    */
   private boolean renderUsedAcbQuota(JspTag parent, PageContext context) throws JspException {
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
    * Same pattern as renderUsedAcbQuota, reading remainAcbQuota.
    */
   private boolean renderRemainAcbQuota(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderAcbMinusLabel(JspTag parent, PageContext context) throws JspException {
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
    * Identical to renderAcbMinusLabel apart from its name. Changing the key here affects only
    * the used column.
    */
   private boolean renderAcbMiddleLabel(JspTag parent, PageContext context) throws JspException {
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
    * Identical to renderAcbMinusLabel apart from its name. Changing the key here affects only
    * the remain column.
    */
   private boolean renderAcbMinusLabelSecond(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderAddOnModulesLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderQuotaLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderUsedLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderRemainLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderMsExchangeServerLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderMsExchangeMinusLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderUnlimitedLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderUsedMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderRemainMsExchangeQuota(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderMsExchangeRows(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
    nestedNotEqualTagPool.reuse(tag);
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
   private boolean renderMsExchangeMailboxLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderMailboxMinusLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderUnlimitedMailboxLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderUsedExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderRemainExchangeMailboxQuota(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderExchangeMailboxRows(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
    nestedNotEqualTagPool.reuse(tag);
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
   private boolean renderMsSqlServerLabel(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderMsSqlMinusLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderUnlimitedSqlLabel(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderMsSqlQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderUsedMsSqlQuota(JspTag parent, PageContext context) throws JspException {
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

   private boolean renderRemainMsSqlQuota(JspTag parent, PageContext context) throws JspException {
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
   private boolean renderMsSqlRows(JspTag parent, PageContext context) throws JspException, IOException {
    PageContext pageContext = context;
    JspWriter out = context.getOut();
    NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
    nestedNotEqualTagPool.reuse(tag);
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

    /**
     * Writes the "Minus" label inside the given enclosing tag. It returns true when the tag's
     * doEndTag asks to skip the rest of the page, and callers must return true at once to pass
     * that on.
     */
    private boolean writeMsSqlDisabledRemain(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) throws JspException {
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
    private boolean writeOracleLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
     * Writes the "Minus" label, doing the same work as writeMsSqlDisabledRemain under the same key. It
     * returns true only when the rest of the page must be skipped.
     */
    private boolean writeMinusLabel(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedMessage(JspTag _jspx_th_logic_notEqual_1, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUsedOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeRemainOracleQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeOracleDbRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_2 = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(_jspx_th_logic_notEqual_2);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Oracle cell under the given condition tag. It returns
     * true only when the rest of the page must be skipped.
     */
    private boolean writeOracleCellOne(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeOracleCellTwo(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeOracleCellThree(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeMySqlLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedLabel2(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusDominoLabel(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeMinusLabelO(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedLabelP(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUsedDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeRemainDominoQuota(JspTag _jspx_th_logic_notEqual_2, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusDominoRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_3 = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(_jspx_th_logic_notEqual_3);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Lotus Domino cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusDominoCellOne(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusDominoCellTwo(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusDominoCellThree(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusNotesLabel(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeMinusLabelY(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedLabelZ(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUsedNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeRemainNotesQuota(JspTag _jspx_th_logic_notEqual_3, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusNotesRow(JspTag _jspx_th_nested_notEqual_2, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        NestedNotEqualTag _jspx_th_logic_notEqual_4 = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(_jspx_th_logic_notEqual_4);
        return false;
    }

    /**
     * Writes the "Minus" label for the first Lotus Notes cell. It returns true only when the rest
     * of the page must be skipped.
     */
    private boolean writeLotusNotesCellOne(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusNotesCellTwo(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeLotusNotesCellThree(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeDeltaBlockLabel(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeMinusLabelI(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedLabelJ(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeDeltaBlockQuota(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUsedDeltaBlockQuota(JspTag _jspx_th_logic_notEqual_4, PageContext _jspx_page_context) throws Throwable {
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
    private boolean renderDeltaBlockSection(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(tag);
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
    private boolean renderShadowCopyMinus(JspTag parent, PageContext context)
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
    private boolean renderShadowCopySection(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(tag);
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
    private boolean writeNasJreClientLabel(JspTag parent, PageContext context)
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
    private boolean writeNasJreClientMinus(JspTag parent, PageContext context)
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
    private boolean writeNasJreClientUnlimited(JspTag parent, PageContext context)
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
    private boolean renderNasClientSection(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(tag);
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
    private boolean writeDeltaMergeModuleLabel(JspTag parent, PageContext context)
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
    private boolean renderDeltaMergeSection(JspTag parent, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        JspWriter out = context.getOut();
        //  nested:notEqual
        NestedNotEqualTag tag = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
        nestedNotEqualTagPool.reuse(tag);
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

    // Each tag method returns true when the tag asks to skip the rest of the page.
    private boolean writeMinusLabel2(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUnlimitedLabel3(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeMsVmSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeVMwareSoftwareLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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

    private boolean writeVMwareMinusLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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

    private boolean writeVMwareUnlimitedLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
     * Same three-cell layout as writeMsVmSection, driven by its own flag. The two must keep
     * the same number of cells so both rows fill the same columns.
     */
    private boolean writeVMwareSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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

    private boolean writeObsReplicationModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeReplicationEnabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
     * This is not the else branch of writeReplicationEnabledSection. Both helpers compare with fixed
     * strings. Exactly one label appears only when the flag is "true" or "false", and other values
     * such as an empty string show neither.
     */
    private boolean writeReplicationDisabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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

    private boolean writeNasJreServerModuleLabel(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeNasServerEnabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeNasServerDisabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUbsEnabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    private boolean writeUbsDisabledSection(JspTag parent, PageContext _jspx_page_context) throws Throwable {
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
    NestedNotEqualTag _jspx_th_bean_notEqual_0 = (NestedNotEqualTag) nestedNotEqualTagPool.get(NestedNotEqualTag.class);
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
    nestedNotEqualTagPool.reuse(_jspx_th_bean_notEqual_0);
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
    NestedEqualTag _jspx_th_logic_equal_2 = (NestedEqualTag) nestedEqualTagPool.get(NestedEqualTag.class);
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
    nestedEqualTagPool.reuse(_jspx_th_logic_equal_2);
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

}
