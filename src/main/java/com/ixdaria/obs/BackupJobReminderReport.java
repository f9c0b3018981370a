/*
 * Fills a backup-job reminder form for one user's backup set and returns the user's template path,
 * which picks the template that renders it. generateReport runs setBackupSetInfo first, then
 * setUserInfo, then writes the logo link and homepage URL onto the same form. Each of the two
 * setters looks up the backup set by root path on its own and throws IOException if it is missing,
 * so a missing set stops the report before any user info is written. The build helpers turn the
 * set's source paths and schedule objects into form beans, and each returns an empty list when the
 * set's list is null or empty.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetBackupJobReminderReportForm;

import java.io.IOException;
import java.util.ArrayList;

public class BackupJobReminderReport extends DbsUserManager
{

    /**
     * The form is filled in place, and the returned template path is the only result. An
     * IOException from either setter leaves the form partly filled: backup set info is written
     * before user info.
     */
    public static String generateReport(GetBackupJobReminderReportForm form, UserRecord user, String rootPath) throws IOException
    {
        UserManager um = ServerContext.getUserManager();

        // set the backup set info
        setBackupSetInfo (form, user, rootPath);

        // set the user info
        setUserInfo(form, user, rootPath);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

        // set the homepage
        String login = user.getEffectiveLoginName();
        // The homepage URL is keyed by the effective login name, while the error messages and
        // display name elsewhere in this class use getLoginName.
        String homepage = ServerContext.getSettings().getUrl("BackupUser", login, true);
        form.setHomepage(homepage);

        // return the template path
        return user.getTemplatePath();

    }

    /**
     * Build the backup set info
     * @param form GetBackupJobReminderReportForm
     */
    private static void setBackupSetInfo(GetBackupJobReminderReportForm form, UserRecord user, String bsRootPath) throws IOException
    {
        // load the backup set
        BackupSet bs = user.getBackupSet(bsRootPath);
        // This check runs before anything is written to the form, so a bad root path leaves the
        // form untouched.
        if (bs == null)
        {
            throw new IOException("Backup Set [" + bsRootPath + "] not found for user '" + user.getLoginName() + "'");
        }

        // Each builder returns a new list and never returns null, so the bean always gets a list
        // for every source and schedule kind.
        String bsName = bs.getName();
        ArrayList selectedSources = buildSelectedSources(bs);
        ArrayList deselectedSources = buildDeselectedSources(bs);
        ArrayList daySchedules = buildDaySchedules(bs);
        ArrayList weekSchedules = buildWeekSchedules(bs);
        ArrayList monthSchedules = buildMonthSchedules(bs);
        ArrayList customSchedules = buildCustomSchedules(bs);
        // The remaining constructor arguments are not taken from the backup set: they are new
        // empty lists, default-constructed beans and a zero auto-delete day count.
        ArrayList includeFileFilters = new ArrayList();
        GetBackupJobReminderReportForm.BackupSetBean.RetentionBean oldRetentionPolicies = new GetBackupJobReminderReportForm.BackupSetBean.RetentionBean();
        GetBackupJobReminderReportForm.BackupSetBean.IntegrityCheckBean integrityCheckJobs = new GetBackupJobReminderReportForm.BackupSetBean.IntegrityCheckBean();
        long autoDelDay = 0;
        ArrayList rp = new ArrayList();
        ArrayList cdp = new ArrayList();
        GetBackupJobReminderReportForm.BackupSetBean.ArchiveBean ar = new GetBackupJobReminderReportForm.BackupSetBean.ArchiveBean();
        GetBackupJobReminderReportForm.BackupSetBean.FastBackupBean fb = new GetBackupJobReminderReportForm.BackupSetBean.FastBackupBean();
        ArrayList additionalDestinations = new ArrayList();
        ArrayList pfilters = new ArrayList();

        // Arguments are positional, and several neighbouring parameters share the type ArrayList,
        // so reordering these lines would swap values without a compile error.
        GetBackupJobReminderReportForm.BackupSetBean bsb = new GetBackupJobReminderReportForm.BackupSetBean(
                bsRootPath,
                bsName,
                selectedSources,
                deselectedSources,
                daySchedules,
                weekSchedules,
                monthSchedules,
                customSchedules,
                includeFileFilters,
                oldRetentionPolicies,
                integrityCheckJobs,
                autoDelDay,
                rp,
                cdp,
                ar,
                fb,
                additionalDestinations,
                pfilters);

        form.setBackupSet(bsb);

    }

    /**
     * Build the user info
     * @param form GetBackupJobReminderReportForm
     * @param user UserRecord
     * @param bsRootPath backup set root path
     * @throws IOException
     */
    private static void setUserInfo(GetBackupJobReminderReportForm form, UserRecord user, String bsRootPath) throws IOException
    {
        // The backup set is looked up again here only to read its summary. The same missing-set
        // IOException is repeated because this method can be reached after setBackupSetInfo
        // succeeded.
        BackupSet bs = user.getBackupSet(bsRootPath);

        // load the backup set
        if (bs == null)
        {
            throw new IOException("Backup Set [" + bsRootPath + "] not found for user '" + user.getLoginName() + "'");
        }

        String loginName = user.getLoginName();
        String userName = ServerContext.getSettings().getDisplayName(loginName);
        String email = user.getEmail();
        String alias = user.getAlias();
        String org = user.getOrganization();
        String location = user.getLocation();
        String templatePath = user.getTemplatePath();
        long limit = user.getQuota(QuotaKey.LIMIT);
        long usedQuota = user.getUsedSpace();
        long maxQuota = user.getMaxSpace();
        long reservedQuota = user.getReservedSpace();
        long freeQuota = user.getFreeSpace();
        long spaceLimit = user.getSpaceLimit();
        // Space left under the quota limit, with reserved space counted as used. For example,
        // limit 10000, used 7000 and reserved 1000 give 2000. Used plus reserved above the limit
        // gives a negative value, which is passed on unclamped.
        long availSpace = limit - usedQuota - reservedQuota;
        // Client type matching is exact and case-sensitive, and a null client type leaves both
        // flags false.
        boolean isOBM = "OBM".equals(user.getClientType());
        boolean isACB = "ACB".equals(user.getClientType());
        ArrayList contacts = user.getContacts();
        String bsSummary = bs.getSummary();


        // The constructor order differs from the order the locals are read in: limit comes before
        // contacts, and location comes right after org.
        GetBackupJobReminderReportForm.UserInfoBean ui = new GetBackupJobReminderReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                location,
                limit,
                contacts,
                usedQuota,
                maxQuota,
                reservedQuota,
                freeQuota,
                spaceLimit,
                availSpace,
                isOBM,
                isACB,
                bsSummary
        );

        form.setUserInfo(ui);
    }

    /**
     * Build the backup selected sources list
     * @param bs BackupSet
     * @return ArrayList
     */
    private static ArrayList buildSelectedSources (BackupSet bs)
    {
        // Each element is cast to String, so a list holding any other type fails with
        // ClassCastException. The result keeps the original order, with one SourceBean per path.
        ArrayList selectedSources = bs.getSelectedSources();
        if (selectedSources == null || selectedSources.size() == 0)
        {
          // A null or empty list becomes a new empty list, so the form never receives null.
          selectedSources = new ArrayList();
        }
        else
        {
          ArrayList result = new ArrayList(selectedSources.size());
          for (int i = 0; i < selectedSources.size(); i++)
          {
            String src = (String) selectedSources.get(i);
            result.add(new GetBackupJobReminderReportForm.BackupSetBean.SourceBean(src));
          }
          // The backup set's own list is not modified; the local variable is simply pointed at the
          // new bean list.
          selectedSources = result;
        }

        return selectedSources;
    }

    /**
     * Build the backup deselected sources list
     * @param bs Backup Set
     * @return ArrayList
     */
    private static ArrayList buildDeselectedSources (BackupSet bs)
    {
        // Same conversion as for selected sources: String paths become SourceBean entries in the
        // same order, and null or empty becomes an empty list.
        ArrayList deselectedSources = bs.getDeselectedSources();
        if (deselectedSources == null || deselectedSources.size() == 0)
        {
          deselectedSources = new ArrayList();
        }
        else
        {
          ArrayList result = new ArrayList(deselectedSources.size());
          for (int i = 0; i < deselectedSources.size(); i++)
          {
            String src = (String) deselectedSources.get(i);
            result.add(new GetBackupJobReminderReportForm.BackupSetBean.SourceBean(src));
          }
          deselectedSources = result;
        }

        return deselectedSources;
    }

    /**
     * The the backup set daily scheduling
     * @param bs Backup Set
     * @return ArrayList
     */
    private static ArrayList buildDaySchedules (BackupSet bs)
    {
        // Every element must be a DailySchedule and must have a non-null ScheduleTime; otherwise
        // the cast or the getHour call fails and the whole report is aborted.
        ArrayList daySchedules = bs.getDaySchedules();
        if (daySchedules == null || daySchedules.size() == 0)
        {
          daySchedules = new ArrayList();
        }
        else
        {
          ArrayList result = new ArrayList(daySchedules.size());
          for (int i = 0; i < daySchedules.size(); i++)
          {
            DailySchedule dailySchedule = (DailySchedule) daySchedules.get(i);
            String name = dailySchedule.getName();
            String description = dailySchedule.getDescription();
            ScheduleTime scheduleTime = dailySchedule.getTime();
            int hour = scheduleTime.getHour();
            int minute = scheduleTime.getMinute();
            int second = scheduleTime.getSecond();
            int repeat = dailySchedule.getRepeat();
            boolean enable = dailySchedule.isEnabled();
            // The time fields come first here, while name and description follow, in the order the
            // bean constructor expects.
            result.add (new GetBackupJobReminderReportForm.BackupSetBean.DayScheduleBean(
                    hour,
                    minute,
                    second,
                    name,
                    description,
                    repeat,
                    enable));
          }

          daySchedules = result;
        }
        return daySchedules;
    }

    /**
     * Build weekly schedule
     * @param bs BackupSet
     * @return ArrayList
     */
    private static ArrayList buildWeekSchedules(BackupSet bs)
    {
      // Each element must be a WeekSchedule with a non-null ScheduleTime, as with the daily
      // schedules.
      ArrayList weekSchedules = bs.getWeekSchedules();
      if (weekSchedules == null || weekSchedules.size() == 0)
      {
          weekSchedules = new ArrayList();
      }
      else
      {
        ArrayList result = new ArrayList(weekSchedules.size());
        for (int i = 0; i < weekSchedules.size(); i++)
        {
          WeekSchedule weekSchedule = (WeekSchedule) weekSchedules.get(i);
          String name = weekSchedule.getName();
          String description = weekSchedule.getDescription();
          ScheduleTime scheduleTime = weekSchedule.getTime();
          int hour = scheduleTime.getHour();
          int minute = scheduleTime.getMinute();
          int second = scheduleTime.getSecond();
          int repeat = weekSchedule.getRepeat();
          boolean enable = weekSchedule.isEnabled();
          boolean [] weekDays = weekSchedule.getWeekDays();
          // check array valid
          if (weekDays != null && weekDays.length >= 7)
          {
              result.add(new GetBackupJobReminderReportForm.BackupSetBean.WeekScheduleBean(
                  hour,
                  minute,
                  second,
                  name,
                  description,
                  weekDays[0],
                  weekDays[1],
                  weekDays[2],
                  weekDays[3],
                  weekDays[4],
                  weekDays[5],
                  weekDays[6],
                  repeat,
                  enable));
          }
        }

        weekSchedules = result;
      }

      return weekSchedules;
    }

    /**
     * Build monthly schedule
     * @param bs BackupSet
     * @return ArrayList
     */
    private static ArrayList buildMonthSchedules( BackupSet bs)
    {
        // Monthly entries carry no repeat count or enabled flag. day, period and periodUnit are
        // copied as they are.
        ArrayList monthSchedules = bs.getMonthSchedules();
        if (monthSchedules == null || monthSchedules.size() == 0)
        {
          monthSchedules = new ArrayList();
        }
        else
        {
          ArrayList result = new ArrayList(monthSchedules.size());
          for (int i = 0; i < monthSchedules.size(); i++)
          {
            MonthSchedule monthSchedule = (MonthSchedule) monthSchedules.get(i);
            String name = monthSchedule.getName();
            String description = monthSchedule.getDescription();
            int day = monthSchedule.getDay();
            String periodUnit = monthSchedule.getPeriodUnit();
            String period = monthSchedule.getPeriod();
            ScheduleTime scheduleTime = monthSchedule.getTime();
            int hour = scheduleTime.getHour();
            int minute = scheduleTime.getMinute();
            int second = scheduleTime.getSecond();
            // period is passed before periodUnit, the reverse of the order in which they are read
            // above.
            result.add(new GetBackupJobReminderReportForm.BackupSetBean.MonthScheduleBean(
                hour,
                minute,
                second,
                name,
                description,
                day,
                period,
                periodUnit));
          }

          monthSchedules = result;
        }
        return monthSchedules;
    }

    /**
     * Build custom schedule
     * @param bs BackupSet
     * @return ArrayList
     */
    private static ArrayList buildCustomSchedules (BackupSet bs)
    {
      // Custom entries keep their date as the string the schedule returns; no parsing or
      // validation happens here.
      ArrayList customSchedules = bs.getCustomSchedules();
      if (customSchedules == null || customSchedules.size() == 0)
      {
        customSchedules = new ArrayList();
      }
      else
      {
        ArrayList result = new ArrayList(customSchedules.size());
        for (int i = 0; i < customSchedules.size(); i++)
        {
          CustomSchedule customSchedule = (CustomSchedule) customSchedules.get(i);
          String name = customSchedule.getName();
          String description = customSchedule.getDescription();
          String date = customSchedule.getDate();
          ScheduleTime scheduleTime = customSchedule.getTime();
          int hour = scheduleTime.getHour();
          int minute = scheduleTime.getMinute();
          int second = scheduleTime.getSecond();
          result.add(new GetBackupJobReminderReportForm.BackupSetBean.CustomScheduleBean(
              hour,
              minute,
              second,
              name,
              description,
              date));
        }

        customSchedules = result;
      }
      return customSchedules;
    }


    /**
     * Get the logo embed link
     * @return logo link, cid:default.large.gif
     */
    private static String getEmbedLogoLink()
    {
        // The cid scheme refers to a mail part by its Content-ID, so this link resolves only if
        // the logo is attached inline under that id.
        return "cid:default.large.gif";
    }

}
