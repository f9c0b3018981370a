package com.ixdaria.config;

import com.ixdaria.ars.Logger;

/**
 * The receiver's event log under the name this part uses.
 */
public class EventLog extends Logger
{
}
