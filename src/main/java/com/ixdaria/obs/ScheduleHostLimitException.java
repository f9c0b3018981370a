package com.ixdaria.obs;

/**
 * More computers run a backup set's schedule than allowed.
 */
public class ScheduleHostLimitException extends UserApiException
{
    public ScheduleHostLimitException(String message)
    {
        super(message);
    }
}
