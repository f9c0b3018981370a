/*
 * Carries what the backup job reminder mail shows: the inherited user info plus one backup set
 * described by BackupSetBean. The nested beans of BackupSetBean hold the set's sources and its
 * day, week, month and custom schedules. None of the nested beans has a setter, so each is filled
 * once through its constructor and the page reads it only through getters.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The backup job reminder mail: the user and the backup set that missed its backup, with its
 * sources and schedules.
 */
public class GetBackupJobReminderReportForm extends GetBackupQuotaReminderReportForm
{
    /**
     * Stays null until setBackupSet is called, since nothing here sets a default.
     */
    private BackupSetBean backupSet;

    public BackupSetBean getBackupSet()
    {
        return backupSet;
    }

    /**
     * Replaces any earlier backup set, and passing null clears it.
     */
    public void setBackupSet(BackupSetBean backupSet)
    {
        this.backupSet = backupSet;
    }

    /** The user as the quota reminder shows it, with its client type and backup set summary */
    public static class UserInfoBean extends GetBackupQuotaReminderReportForm.UserInfoBean
    {
        /**
         * obm and acb are two independent flags, and nothing here stops both being true or both
         * false.
         */
        private boolean obm;
        private boolean acb;
        private String backupSetSummary;

        /**
         * This class has the same simple name as the parent form's UserInfoBean and hides it
         * inside this form. The inherited getUserInfo still returns the parent type, so Java code
         * needs a cast to reach isObm, isAcb or getBackupSetSummary. The first fourteen arguments
         * go unchanged to the parent constructor in its order, and the three added values come
         * last.
         */
        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, String location, long quota, ArrayList contacts, long usedSpace, long maxSpace, long reservedSpace, long freeSpace, long spaceLimit, long availSpace, boolean obm, boolean acb, String backupSetSummary)
        {
            super(name, email, alias, templatePath, organization, location, quota, contacts, usedSpace, maxSpace, reservedSpace, freeSpace, spaceLimit, availSpace);
            this.obm = obm;
            this.acb = acb;
            this.backupSetSummary = backupSetSummary;
        }

        /**
         * The is prefix makes these read as the obm and acb properties under bean naming.
         */
        public boolean isObm()
        {
            return obm;
        }

        public boolean isAcb()
        {
            return acb;
        }

        /**
         * Returns null if the caller passed null, because the constructor does no defaulting.
         */
        public String getBackupSetSummary()
        {
            return backupSetSummary;
        }
    }

    /**
     * Holds the set by reference: each list passed to the constructor is kept as given, not
     * copied. Later changes by the caller therefore show up here, and a null list stays null.
     */
    public static class BackupSetBean
    {
        private String rootPath;
        private String name;
        /**
         * These are raw ArrayLists. The bean checks neither element type nor nulls, so the page
         * has to know what the caller put into each list.
         */
        private ArrayList selectedSources;
        private ArrayList deselectedSources;
        private ArrayList daySchedules;
        private ArrayList weekSchedules;
        private ArrayList monthSchedules;
        private ArrayList customSchedules;
        private ArrayList includeFileFilters;
        private RetentionBean retention;
        private IntegrityCheckBean integrityCheck;
        /**
         * Kept as given with no range check, so zero or a negative count passes through.
         */
        private long autoDeleteDays;
        private ArrayList retentionPolicies;
        private ArrayList cdpSettings;
        private ArchiveBean archive;
        private FastBackupBean fastBackup;
        private ArrayList additionalDestinations;
        private ArrayList preBackupFilters;

        /**
         * Takes eighteen positional arguments, several of them of the same type. Swapping two
         * lists or two beans of one type still compiles, so callers must follow this exact order.
         */
        public BackupSetBean(String rootPath, String name, ArrayList selectedSources, ArrayList deselectedSources, ArrayList daySchedules, ArrayList weekSchedules, ArrayList monthSchedules, ArrayList customSchedules, ArrayList includeFileFilters, RetentionBean retention, IntegrityCheckBean integrityCheck, long autoDeleteDays, ArrayList retentionPolicies, ArrayList cdpSettings, ArchiveBean archive, FastBackupBean fastBackup, ArrayList additionalDestinations, ArrayList preBackupFilters)
        {
            this.rootPath = rootPath;
            this.name = name;
            this.selectedSources = selectedSources;
            this.deselectedSources = deselectedSources;
            this.daySchedules = daySchedules;
            this.weekSchedules = weekSchedules;
            this.monthSchedules = monthSchedules;
            this.customSchedules = customSchedules;
            this.includeFileFilters = includeFileFilters;
            this.retention = retention;
            this.integrityCheck = integrityCheck;
            this.autoDeleteDays = autoDeleteDays;
            this.retentionPolicies = retentionPolicies;
            this.cdpSettings = cdpSettings;
            this.archive = archive;
            this.fastBackup = fastBackup;
            this.additionalDestinations = additionalDestinations;
            this.preBackupFilters = preBackupFilters;
        }

        public String getRootPath()
        {
            return rootPath;
        }

        public String getName()
        {
            return name;
        }

        public ArrayList getSelectedSources()
        {
            return selectedSources;
        }

        public ArrayList getDeselectedSources()
        {
            return deselectedSources;
        }

        public ArrayList getDaySchedules()
        {
            return daySchedules;
        }

        public ArrayList getWeekSchedules()
        {
            return weekSchedules;
        }

        public ArrayList getMonthSchedules()
        {
            return monthSchedules;
        }

        public ArrayList getCustomSchedules()
        {
            return customSchedules;
        }

        public ArrayList getIncludeFileFilters()
        {
            return includeFileFilters;
        }

        public RetentionBean getRetention()
        {
            return retention;
        }

        public IntegrityCheckBean getIntegrityCheck()
        {
            return integrityCheck;
        }

        public long getAutoDeleteDays()
        {
            return autoDeleteDays;
        }

        public ArrayList getRetentionPolicies()
        {
            return retentionPolicies;
        }

        public ArrayList getCdpSettings()
        {
            return cdpSettings;
        }

        public ArchiveBean getArchive()
        {
            return archive;
        }

        public FastBackupBean getFastBackup()
        {
            return fastBackup;
        }

        public ArrayList getAdditionalDestinations()
        {
            return additionalDestinations;
        }

        public ArrayList getPreBackupFilters()
        {
            return preBackupFilters;
        }

        /**
         * Wraps one source string as a bean so a page can read it through getSource.
         */
        public static class SourceBean
        {
            private String source;

            public SourceBean(String source)
            {
                this.source = source;
            }

            public String getSource()
            {
                return source;
            }
        }

        /** What every schedule shows: its time of day, name and description */
        public static class ScheduleBean
        {
            /**
             * Hour, minute and second are stored as given with no range check. A value such as 25
             * or -1 is kept unchanged.
             */
            private int hour;
            private int minute;
            private int second;
            private String name;
            private String description;

            public ScheduleBean(int hour, int minute, int second, String name, String description)
            {
                this.hour = hour;
                this.minute = minute;
                this.second = second;
                this.name = name;
                this.description = description;
            }

            public int getHour()
            {
                return hour;
            }

            public int getMinute()
            {
                return minute;
            }

            public int getSecond()
            {
                return second;
            }

            public String getName()
            {
                return name;
            }

            public String getDescription()
            {
                return description;
            }
        }

        /**
         * Adds repeat and enabled to the time of day. WeekScheduleBean builds on this class, so
         * week schedules carry both as well.
         */
        public static class DayScheduleBean extends ScheduleBean
        {
            private int repeat;
            private boolean enabled;

            public DayScheduleBean(int hour, int minute, int second, String name, String description, int repeat, boolean enabled)
            {
                super(hour, minute, second, name, description);
                this.repeat = repeat;
                this.enabled = enabled;
            }

            /**
             * repeat is an int with no bound, so zero or a negative value is kept.
             */
            public int getRepeat()
            {
                return repeat;
            }

            public boolean isEnabled()
            {
                return enabled;
            }
        }

        /**
         * Because this extends DayScheduleBean, instanceof DayScheduleBean is true for a week
         * schedule too. Code that branches on type must test the week class first.
         */
        public static class WeekScheduleBean extends DayScheduleBean
        {
            private boolean sunday;
            private boolean monday;
            private boolean tuesday;
            private boolean wednesday;
            private boolean thursday;
            private boolean friday;
            private boolean saturday;

            /**
             * The seven day flags start at Sunday and come before repeat and enabled, although the
             * parent constructor takes those two right after description. Seven booleans in a row
             * means a swapped day still compiles.
             */
            public WeekScheduleBean(int hour, int minute, int second, String name, String description, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, int repeat, boolean enabled)
            {
                super(hour, minute, second, name, description, repeat, enabled);
                this.sunday = sunday;
                this.monday = monday;
                this.tuesday = tuesday;
                this.wednesday = wednesday;
                this.thursday = thursday;
                this.friday = friday;
                this.saturday = saturday;
            }

            public boolean isSunday()
            {
                return sunday;
            }

            public boolean isMonday()
            {
                return monday;
            }

            public boolean isTuesday()
            {
                return tuesday;
            }

            public boolean isWednesday()
            {
                return wednesday;
            }

            public boolean isThursday()
            {
                return thursday;
            }

            public boolean isFriday()
            {
                return friday;
            }

            public boolean isSaturday()
            {
                return saturday;
            }
        }

        public static class MonthScheduleBean extends ScheduleBean
        {
            /**
             * day is an int kept unchecked, while period and periodUnit stay as text. Nothing here
             * combines or validates them.
             */
            private int day;
            private String period;
            private String periodUnit;

            public MonthScheduleBean(int hour, int minute, int second, String name, String description, int day, String period, String periodUnit)
            {
                super(hour, minute, second, name, description);
                this.day = day;
                this.period = period;
                this.periodUnit = periodUnit;
            }

            public int getDay()
            {
                return day;
            }

            public String getPeriod()
            {
                return period;
            }

            public String getPeriodUnit()
            {
                return periodUnit;
            }
        }

        public static class CustomScheduleBean extends ScheduleBean
        {
            /**
             * The date is a String, not a parsed date, so its format is whatever the caller
             * supplies.
             */
            private String date;

            public CustomScheduleBean(int hour, int minute, int second, String name, String description, String date)
            {
                super(hour, minute, second, name, description);
                this.date = date;
            }

            public String getDate()
            {
                return date;
            }
        }

        public static class RetentionBean
        {
            public RetentionBean()
            {
            }
        }

        public static class IntegrityCheckBean
        {
            public IntegrityCheckBean()
            {
            }
        }

        public static class ArchiveBean
        {
            public ArchiveBean()
            {
            }
        }

        public static class FastBackupBean
        {
            public FastBackupBean()
            {
            }
        }
    }
}
