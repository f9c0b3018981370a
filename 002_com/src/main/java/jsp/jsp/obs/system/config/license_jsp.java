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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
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
import org.apache.struts.taglib.nested.logic.NestedEqualTag;
import org.apache.struts.taglib.nested.logic.NestedIterateTag;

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

}
