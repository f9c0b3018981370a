package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class ServerInfo extends NamedItem {
	private String detail;
	
	/*
	 * Login record of a client session: the server it logs on to and the account.
	 */
	private String serverName = "";
	private String userId = "";
	private String password = "";
	private String userName = "";
	private String host = null;
	private String scheme = "http";
	private String locale = "";
		
	public ServerInfo(String name, String detail) {
		super(name);
		this.detail = detail;
	}
	
	/**
	 * Login record: the host holds the server's name and port ("host" or "host:port").
	 */
	public ServerInfo(String serverName, String userId, String password, String userName, String host, String scheme) {
		super(userId);
		this.serverName = serverName == null ? "" : serverName;
		this.userId = userId == null ? "" : userId;
		this.password = password == null ? "" : password;
		this.userName = userName == null ? "" : userName;
		this.host = host;
		this.scheme = scheme == null ? "http" : scheme;
	}
	
	public String getName() {
		return name;
	}
	
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName == null ? "" : serverName;
	}

	public String getUserId() {
		return userId;
	}

	public String getLoginName() {
		return userId;
	}

	public String getLogin() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public String getHost() {
		return host;
	}

	public String getScheme() {
		return scheme;
	}

	/**
	 * Port of a proxy; the server's own port is part of the host. None is set here.
	 */
	public String getPort() {
		return null;
	}

	public String getProxyHost() {
		return null;
	}

	public String getProxyPort() {
		return null;
	}

	public String getSocksHost() {
		return null;
	}

	public String getSocksPort() {
		return null;
	}

	public String getAltHost() {
		return null;
	}

	public String getAltPort() {
		return null;
	}

	public String getLanguage() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale == null ? "" : locale;
	}

	/**
	 * Takes the account name and server name the downloaded profile gives.
	 */
	public void applyProfile(UserProfile profile) {
		update(profile);
	}

	public void update(UserProfile profile) {
		if (profile == null)
			return;
		if (profile.getLoginName() != null && !"".equals(profile.getLoginName()))
			userId = profile.getLoginName();
		if (profile.getServerName() != null && !"".equals(profile.getServerName()))
			setServerName(profile.getServerName());
	}

	/**
	 * The file the login settings are saved in: config/Login.sys in the client's home folder.
	 */
	public File getLoginFile() {
		String typeCode = ObcSession.getCurrentBackupSet() == null ? "acb" : ObcSession.getCurrentBackupSet().getTypeCode();
		return new File(System.getProperty("user.home") + File.separator + "." + typeCode + File.separator + "config", "Login.sys");
	}

	/**
	 * Saves the server, account name, scheme and language (never the password).
	 */
	public void save() throws IOException {
		File file = getLoginFile();
		File dir = file.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		Properties p = new Properties();
		p.setProperty("SERVER_NAME", serverName);
		p.setProperty("LOGIN_NAME", userId);
		p.setProperty("HOST", host == null ? "" : host);
		p.setProperty("SCHEME", scheme);
		p.setProperty("LANGUAGE", locale);
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, null);
		}
		finally {
			out.close();
		}
	}

	/**
	 * Only the name is returned, so list displays never show the detail.
	 */
	public String toString() {
		return this.name;
	}
}
