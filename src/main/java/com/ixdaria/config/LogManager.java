/*
 * Routes tagged log messages to the system log file and to the servlet container log, and owns the
 * replication, system and traffic logs. Each public log method adds an "[info]" or "[error]"
 * prefix and a category tag, then hands off to writeInfo or writeSystemError. These write to
 * SystemLog first and then to the ServletContext; if that step fails, the failure is reported to
 * the container alone. startThreads runs each of the three logs on its own minimum-priority
 * thread, close stops them, and logLevel gates every write path.
 */
package com.ixdaria.config;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * Manages the application's logging devices and paths.
 */
public class LogManager {

	private ThreadGroup threadGroup;
	private ServletContext servletContext;
	private SystemLog systemLog;
	private TrafficLog trafficLog;
	private ReplicationLog replicationLog;
	// -1 disables logging, 0 logs messages without stack traces
	private byte logLevel;

	public LogManager(ServletContext servletContext, AppContext appContext) {
		this.threadGroup = new ThreadGroup("[ThreadGroup.LogManager]");
		this.servletContext = servletContext;
		this.replicationLog = new ReplicationLog();
		this.systemLog = new SystemLog(appContext);
		this.trafficLog = new TrafficLog(appContext);
		// At level 1, errors go to the container with their throwable, and the SystemLog line also
		// carries the throwable's message.
		this.logLevel = 1;
	}

	public final SystemLog getSystemLog() {
		return systemLog;
	}

	public void setLogDir(File logDir) {
		// Both logs get the same parent directory and each appends its own subdirectory name, so
		// they do not share files.
		systemLog.setLogDir(logDir);
		trafficLog.setLogDir(logDir);
	}

	public final ReplicationLog getReplicationLog() {
		return replicationLog;
	}

	public void startThreads() {
		// Each log object is itself the Runnable, so its run method is what the thread executes.
		Thread t = new Thread(threadGroup, replicationLog, "[ReplicationLoggingThread]");
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

		t = new Thread(threadGroup, systemLog, "[SystemLoggingThread]");
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

		t = new Thread(threadGroup, trafficLog, "[TrafficLoggingThread]");
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	public void close() {
		replicationLog.stop();
		systemLog.stop();
		trafficLog.stop();
	}

	public void logErsError(String message, Throwable e) {
		String s = "[error][ers]" + message;
		this.writeSystemError(s, e);
	}

	public void logErsInfo(String message) {
		String s = "[info][ers]" + message;
		this.writeInfo(s);
	}

	public final void logSystemInfo(String message) {
		String s = "[info][system]" + message;
		this.writeInfo(s);
	}

	public final void logSystemError(Exception e) {
		String s = "[error][system]" + e.getMessage();
		this.writeSystemError(s, e);
	}

	public final void logSystemError(String message, Exception e) {
		String s = "[error][system]" + message;
		this.writeSystemError(s, e);
	}

	public final void logSystemError(String message, Throwable e) {
		// A Throwable argument selects the Throwable overload of writeSystemError, which also
		// catches Throwable rather than only Exception.
		String s = "[error][system]" + message;
		this.writeSystemError(s, e);
	}

	public final void logWwwInfo(String message) {
		String s = "[info][www]" + message;
		this.writeInfo(s);
	}

	public final void logWwwError(Exception e) {
		// The exception's message doubles as the log text, so the line reads "[error][www]"
		// followed by that message.
		logWwwError(e.getMessage(), e);
	}

	public final void logWwwError(String message, Exception e) {
		String s = "[error][www]" + message;
		this.writeSystemError(s, e);
	}

	// --------------------------------------------------- Private Methods
	private final void writeLog(String message) {
		if (logLevel == -1) {
			return;
		}

		servletContext.log(message);
	}

	private final void writeError(String message, Exception e) {
		if (logLevel == -1) {
			return;
		}

		if (logLevel == 0) {
			servletContext.log(message);
		} else {
			servletContext.log(message, e);
		}
	}

	public void writeError(String message, Throwable e) {
		if (logLevel == -1) {
			return;
		}

		if (logLevel == 0) {
			servletContext.log(message);
		} else {
			servletContext.log(message, e);
		}
	}

	private final void writeInfo(String message) {
		if (logLevel == -1) {
			return;
		}

		try {
			systemLog.logMessage(message);
			writeLog(message);
		} catch (Exception ex) {
			// Goes through the Exception overload of writeError, so the container receives the
			// original text together with the failure that stopped SystemLog.
			String s = "[error] System log failed:" + message;
			writeError(s, ex);
		}
	}

	private final void writeSystemError(String message, Exception e) {
		if (logLevel == -1) {
			return;
		}

		try {
			if (logLevel == 0) {
				systemLog.logMessage(message);
			} else {
				// Message and exception text are joined with no separator, unlike the Throwable
				// overload below, which quotes the text.
				systemLog.logMessage(message + e.getMessage());
			}
			writeError(message, e);
		} catch (Exception ex) {
			String s = "[error] System log failed:" + message;
			writeError(s, ex);
		}
	}

	private void writeSystemError(String message, Throwable e) {
		if (logLevel == -1) {
			return;
		}

		try {
			if (logLevel == 0) {
				systemLog.logMessage(message);
			} else {
				systemLog.logMessage(message + "Throwable='" + e.getMessage() + "'");
			}
			writeError(message, e);
		} catch (Throwable ex) {
			String s = "[error] System log failed:" + message;
			writeError(s, ex);
		}
	}
}
