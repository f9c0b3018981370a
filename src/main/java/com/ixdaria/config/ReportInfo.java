package com.ixdaria.config;

import java.util.ArrayList;

/**
 * Top entity for the report document, contains reference to report document's information as well as its subsequent
 * object mapping to XML
 */
public interface ReportInfo {
	public void setClientId(String sId);

	public void setProductName(String sName);

	public void setReason(String sVal);

	public void setSourceName(String SourceName);

	public void setSourceType(String type);

	public void setServerHost(String sHost);

	public void setServerPath(String sURI);

	public void setServerPort(String sPort);

	/**
	 * Entries are cast to String when the report is written, so only Strings may go in this list.
	 */
	public void setMacAddresses(ArrayList aMacAddrs);

	public void setRemark(String sVal);

	public void setNote(String sVal);

	public void setInfo(ReportDetail info);

	public String getReason();

	public String getClientId();

	public String getProductName();

	public String getServerHost();

	public String getServerPath();

	public String getServerPort();

	public ArrayList getMacAddresses();

	/**
	 * The default implementation always returns null for the three spare fields.
	 */
	public String getSpare1();

	public String getSpare2();

	public ReportDetail getInfo();

	public void setSpare3(String sSpare3);

	public String getSpare3();
}
