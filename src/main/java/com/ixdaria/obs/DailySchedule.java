package com.ixdaria.obs;

/**
 * A schedule that runs every day.
 */
public class DailySchedule extends Schedule
{
}
