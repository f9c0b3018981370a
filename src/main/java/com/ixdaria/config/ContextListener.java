package com.ixdaria.config;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the replication receiver's own jobs with the /rps context and stops them with it.
 */
public class ContextListener implements ServletContextListener
{
    public void contextInitialized(ServletContextEvent e)
    {
        AppContext.getInstance().start(e.getServletContext());
    }

    public void contextDestroyed(ServletContextEvent e)
    {
        AppContext.getInstance().stop();
    }
}
