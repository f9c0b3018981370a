/*
 * Holds one schedule of a backup set as a Struts form: ids and names, the schedule and backup
 * types, a set of have* flags, start settings, and nested beans for the time of day and for
 * weekly, monthly and custom dates. The nested beans are value holders filled through their
 * constructors. TimeBean, WeekScheduleBean and CustomScheduleBean have no setters, so changing one
 * means building a new bean and passing it to the form's setter. Nothing here overrides reset, so
 * a reused form keeps its last value for any field a request leaves out.
 */
package com.ixdaria.obs.www.user.bean;

import org.apache.struts.action.ActionForm;

/**
 * One schedule of a backup set, as the edit schedule page shows it. Type is DAILY, WEEKLY,
 * MONTHLY or CUSTOM; only the bean of that type is filled.
 */
public class EditScheduleForm extends ActionForm
{
	private String username = "";
	private String backupSetId = "";
	private String backupSetType = "";
	private String id = "";
	private String name = "";
	private String type = "";
	private String backupType = "";
	/**
	 * These seven have* flags all start false and are set independently. Nothing in this class
	 * ties them to backupType or to one another.
	 */
	private boolean haveBackupType = false;
	private boolean haveDBType = false;
	private boolean haveDiffType = false;
	private boolean haveLogType = false;
	private boolean haveCopyType = false;
	private boolean haveSkipType = false;
	private boolean havePoweroffType = false;
	private String version = "";
	private String exchangeVss = "";
	private boolean fullBackup = false;
	/**
	 * startType is the only string field that starts non-empty, with the value "TIME".
	 */
	private String startType = "TIME";
	private boolean havePeriodicSchedule = false;
	private boolean enabledSkipBackup = false;
	private boolean isShowSkipBackupChkBox = false;
	private TimeBean time = new TimeBean(0, 0, "0");
	private long backupInterval = -1;
	/**
	 * These three stay null until they are set. A page or caller reading getWeekSchedule,
	 * getMonthSchedule or getCustomSchedule must handle null unless that bean has been set.
	 */
	private WeekScheduleBean weekSchedule = null;
	private MonthScheduleBean monthSchedule = null;
	private String monthlyDateType = "";
	private CustomScheduleBean customSchedule = null;

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getBackupSetId() { return backupSetId; }
	public void setBackupSetId(String backupSetId) { this.backupSetId = backupSetId; }
	public String getBackupSetType() { return backupSetType; }
	public void setBackupSetType(String backupSetType) { this.backupSetType = backupSetType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getBackupType() { return backupType; }
	public void setBackupType(String backupType) { this.backupType = backupType; }
	public boolean getHaveBackupType() { return haveBackupType; }
	public void setHaveBackupType(boolean b) { haveBackupType = b; }
	public boolean getHaveDBType() { return haveDBType; }
	public void setHaveDBType(boolean b) { haveDBType = b; }
	public boolean getHaveDiffType() { return haveDiffType; }
	public void setHaveDiffType(boolean b) { haveDiffType = b; }
	public boolean getHaveLogType() { return haveLogType; }
	public void setHaveLogType(boolean b) { haveLogType = b; }
	public boolean getHaveCopyType() { return haveCopyType; }
	public void setHaveCopyType(boolean b) { haveCopyType = b; }
	public boolean getHaveSkipType() { return haveSkipType; }
	public void setHaveSkipType(boolean b) { haveSkipType = b; }
	public boolean getHavePoweroffType() { return havePoweroffType; }
	public void setHavePoweroffType(boolean b) { havePoweroffType = b; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getExchangeVss() { return exchangeVss; }
	public void setExchangeVss(String exchangeVss) { this.exchangeVss = exchangeVss; }
	public boolean getFullBackup() { return fullBackup; }
	public void setFullBackup(boolean fullBackup) { this.fullBackup = fullBackup; }
	public String getStartType() { return startType; }
	public void setStartType(String startType) { this.startType = startType; }
	public boolean getHavePeriodicSchedule() { return havePeriodicSchedule; }
	public void setHavePeriodicSchedule(boolean b) { havePeriodicSchedule = b; }
	public boolean getEnabledSkipBackup() { return enabledSkipBackup; }
	public void setEnabledSkipBackup(boolean b) { enabledSkipBackup = b; }
	/**
	 * Because the getter is named getIsShowSkipBackupChkBox, bean tools see the property as
	 * isShowSkipBackupChkBox.
	 */
	public boolean getIsShowSkipBackupChkBox() { return isShowSkipBackupChkBox; }
	public void setIsShowSkipBackupChkBox(boolean b) { isShowSkipBackupChkBox = b; }
	public TimeBean getTime() { return time; }
	public void setTime(TimeBean time) { this.time = time; }
	/**
	 * backupInterval is a long that starts at -1 rather than 0, and setBackupInterval stores any
	 * value without a check.
	 */
	public long getBackupInterval() { return backupInterval; }
	public void setBackupInterval(long backupInterval) { this.backupInterval = backupInterval; }
	public WeekScheduleBean getWeekSchedule() { return weekSchedule; }
	public void setWeekSchedule(WeekScheduleBean weekSchedule) { this.weekSchedule = weekSchedule; }
	public MonthScheduleBean getMonthSchedule() { return monthSchedule; }
	public void setMonthSchedule(MonthScheduleBean monthSchedule) { this.monthSchedule = monthSchedule; }
	public String getMonthlyDateType() { return monthlyDateType; }
	public void setMonthlyDateType(String monthlyDateType) { this.monthlyDateType = monthlyDateType; }
	public CustomScheduleBean getCustomSchedule() { return customSchedule; }
	public void setCustomSchedule(CustomScheduleBean customSchedule) { this.customSchedule = customSchedule; }

	public static class TimeBean
	{
		private int hour;
		private int minute;
		/**
		 * second is a String while hour and minute are ints. The form's starting TimeBean passes
		 * "0" for it.
		 */
		private String second;

		public TimeBean(int hour, int minute, String second)
		{
			this.hour = hour;
			this.minute = minute;
			this.second = second;
		}

		public int getHour() { return hour; }
		public int getMinute() { return minute; }
		public String getSecond() { return second; }
	}

	/**
	 * Whether the schedule runs on each weekday, Sunday first.
	 */
	public static class WeekScheduleBean
	{
		private boolean[] days;

		/**
		 * Builds days from the seven arguments in parameter order, so the array always has seven
		 * entries. For example, new WeekScheduleBean(false, true, false, false, false, false,
		 * false) makes only getMon return true.
		 */
		public WeekScheduleBean(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat)
		{
			days = new boolean[] {sun, mon, tue, wed, thu, fri, sat};
		}

		public boolean getSun() { return days[0]; }
		public boolean getMon() { return days[1]; }
		public boolean getTue() { return days[2]; }
		public boolean getWed() { return days[3]; }
		public boolean getThu() { return days[4]; }
		public boolean getFri() { return days[5]; }
		public boolean getSat() { return days[6]; }
	}

	/**
	 * date is fixed at construction, while criteria and occurrence can be changed in place through
	 * their setters. The form's monthlyDateType is kept apart from all three.
	 */
	public static class MonthScheduleBean
	{
		private int date;
		private String criteria;
		private String occurrence;

		public MonthScheduleBean(int date, String criteria, String occurrence)
		{
			this.date = date;
			this.criteria = criteria;
			this.occurrence = occurrence;
		}

		public int getDate() { return date; }
		public String getCriteria() { return criteria; }
		public void setCriteria(String criteria) { this.criteria = criteria; }
		public String getOccurrence() { return occurrence; }
		public void setOccurrence(String occurrence) { this.occurrence = occurrence; }
	}

	/**
	 * A custom date as year, month and day.
	 */
	public static class CustomScheduleBean
	{
		private String year;
		private String month;
		private String day;

		/**
		 * All three parts are Strings, stored as given with no check that together they form a
		 * real date.
		 */
		public CustomScheduleBean(String year, String month, String day)
		{
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public String getYear() { return year; }
		public String getMonth() { return month; }
		public String getDay() { return day; }
	}
}
