/*
 * Holds a weekly schedule: an id, a name, seven day flags, a time of day and an enabled flag, with
 * the remark and note handled by ScheduleBase. The constructors chain downward, each one adding a
 * default, until the full constructor fills in the fields and parses the hour, minute and second
 * strings. clone copies each field into a fresh default instance, and equals compares every field
 * except the remark.
 */
package com.ixdaria.exchange;

public class WeeklySchedule
    extends ScheduleBase
{
    private String id, name;

    /**
     * Each index from 0 to 6 holds one constructor flag, f0 to f6, in argument order.
     */
    private boolean[] days = new boolean[ 7];

    public WeeklySchedule()
    {
        // By default all seven days are on, the strings are "8", "0" and "-1", and the schedule is
        // enabled.
        this( "WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1", true);
    }

    public WeeklySchedule(String s, boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, String hh, String mm, String ss, boolean flag)
    {
        // The id is the current time in millis, so two schedules built within the same millisecond
        // get the same id.
        this(Long.toString(System.currentTimeMillis()), s, f0, f1, f2, f3, f4, f5, f6, hh, mm, ss, flag);
    }

    public WeeklySchedule(String id, String s, boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, String hh, String mm, String ss, boolean flag)
    {
        // The remark defaults to an empty string, and the next constructor defaults the note to
        // -1.
        this( id, s, f0, f1, f2, f3, f4, f5, f6, hh, mm, ss, "", flag);
    }

    public WeeklySchedule(String id, String s, boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, String hh, String mm, String ss, String r, boolean flag)
    {
        this( id, s, f0, f1, f2, f3, f4, f5, f6, hh, mm, ss, r, -1, flag);
    }

    public WeeklySchedule(String id, String s, boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, String hh, String mm, String ss, String r, int note, boolean flag)
    {
        super( r, note);
        this.id = id;
        name = s;
        days[ 0] = f0;
        days[ 1] = f1;
        days[ 2] = f2;
        days[ 3] = f3;
        days[ 4] = f4;
        days[ 5] = f5;
        days[ 6] = f6;
        time = new ScheduleTime();
        // When the inherited customTime flag is set, hh and mm are not parsed and keep the
        // ScheduleTime defaults; the second is always parsed.
        if (!customTime)
        {
            // Any non-numeric hh, mm or ss string throws NumberFormatException.
            time.setHour( Integer.parseInt( hh));
            time.setMinute( Integer.parseInt( mm));
        }
        time.setSecond( Integer.parseInt( ss));
        setEnabled( flag);
    }

    public ScheduleTime getTimes()
    {
        return time;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public boolean[] getDays()
    {
        // Returns the internal array itself, so changes made through it alter this schedule.
        return days;
    }

    @Override
    public String toString()
    {
        return (name);
    }

    @Override
    public Object clone()
    {
        // Starts from a default instance and then overwrites the id, name, days, remark, time,
        // repeat, note and enabled state.
        WeeklySchedule copy = new WeeklySchedule();
        copy.id = id;
        copy.name = name;
        copy.days[ 0] = days[ 0];
        copy.days[ 1] = days[ 1];
        copy.days[ 2] = days[ 2];
        copy.days[ 3] = days[ 3];
        copy.days[ 4] = days[ 4];
        copy.days[ 5] = days[ 5];
        copy.days[ 6] = days[ 6];
        copy.remark = remark;
        copy.time = (ScheduleTime)time.clone();
        copy.repeat = repeat;
        copy.note = note;
        copy.setEnabled( isActive());
        return (copy);
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof WeeklySchedule))
        {
            return (false);
        }
        WeeklySchedule s = (WeeklySchedule)obj;
        // The remark is not compared, so two schedules differing only in remark are equal.
        return (id.equals( s.getId()) && name.equals( s.getName())
                &&(days[ 0] == s.days[ 0])
                &&(days[ 1] == s.days[ 1])
                &&(days[ 2] == s.days[ 2])
                &&(days[ 3] == s.days[ 3])
                &&(days[ 4] == s.days[ 4])
                &&(days[ 5] == s.days[ 5])
                &&(days[ 6] == s.days[ 6])
                && time.equals( s.getTimes()) && getNote().equals( s.getNote()) && (repeat == s.repeat) && (isActive() == s.isActive()));
    }
}
