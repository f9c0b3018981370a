/*
 * Holds the values of the licence page for Struts, which fills the properties from request
 * parameters of the same name and lets the page read them back by property name. Every property
 * except the language list is a private field whose getter and setter only read and write it.
 * Switches are booleans that start false. Licence and contact details are strings that start
 * empty. Licensed, used and remaining counts are strings that start as "0". Two long values, an
 * uploaded licence file and a collection of languages returned as an array complete the form.
 */
package com.ixdaria.obs.www.system.config;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The licence page: the licence key and licensee, the contact, and per module the licensed,
 * used and remaining counts (numbers as text; 32767 means unlimited, a negative count means the
 * module is not licensed). The *EnableRead/Write flags say which parts the admin may see or change.
 */
public class EditLicenseForm extends ActionForm
{
	/**
	 * Read and write switches come in pairs, one pair per section. numOfUsers, userAddOnModules,
	 * serverAddOnModules, details and advancedOption have a read switch only. All of them start
	 * false, so nothing is enabled on a fresh form until a setter is called with true.
	 */
	private boolean licenseSettingsEnableRead = false;
	private boolean licenseSettingsEnableWrite = false;
	private boolean contactEnableRead = false;
	private boolean contactEnableWrite = false;
	private boolean buttonEnableRead = false;
	private boolean buttonEnableWrite = false;
	private boolean offlineLicenseEnableRead = false;
	private boolean offlineLicenseEnableWrite = false;
	private boolean numOfUsersEnableRead = false;
	private boolean userAddOnModulesEnableRead = false;
	private boolean serverAddOnModulesEnableRead = false;
	private boolean detailsEnableRead = false;
	private boolean advancedOptionEnableRead = false;
	/**
	 * These switches cover the licence as a whole, its messages and which buttons are offered, and
	 * they are also false on a fresh form. haveInfoMsg is kept apart from infoMsg, so setting one
	 * does not change the other.
	 */
	private boolean licenseUnlimited = false;
	private boolean acbClientEnabled = false;
	private boolean haveInfoMsg = false;
	private boolean requestFreeLic = false;
	private boolean showBuyButton = false;
	private boolean showDeactivate = false;
	private boolean showSubmitButton = false;
	private boolean showUpgrade = false;
	/**
	 * There are sixteen module switches, from enableMSExchange to enableHa. The first twelve line
	 * up, in order, with the twelve count triples below. enableReplication, enableNasServer,
	 * enableUbs and enableHa have a switch but no counts.
	 */
	private boolean enableMSExchange = false;
	private boolean enableMSExchangeMailbox = false;
	private boolean enableMSSQL = false;
	private boolean enableOracleDB = false;
	private boolean enableLotusDomino = false;
	private boolean enableLotusNotes = false;
	private boolean enableDeltaBlock = false;
	private boolean enableShadowCpy = false;
	private boolean enableNasClient = false;
	private boolean enableDeltaMerge = false;
	private boolean enableMsVm = false;
	private boolean enableVMware = false;
	private boolean enableReplication = false;
	private boolean enableNasServer = false;
	private boolean enableUbs = false;
	private boolean enableHa = false;
	/**
	 * These start empty rather than null, so a getter called before any setter returns "" for
	 * them.
	 */
	private String licensee = "";
	private String key = "";
	private String company = "";
	private String name = "";
	private String email = "";
	private String phone = "";
	/**
	 * mac, ip and port are held as text like the rest; the form does no checking or parsing of
	 * them.
	 */
	private String mac = "";
	private String ip = "";
	private String port = "";
	private String productName = "";
	private String brandedProductName = "";
	private String version = "";
	/**
	 * expiryDate and supExpDate are plain text as well; the form keeps whatever format the setter
	 * is given.
	 */
	private String expiryDate = "";
	private String supExpDate = "";
	private String maxQuota = "";
	/**
	 * Two forms of the connection test result are kept, licTestConnResult and
	 * displayLicTestConnResult. The form does not derive one from the other.
	 */
	private String errMsg = "";
	private String infoMsg = "";
	private String licTestConnResult = "";
	private String displayLicTestConnResult = "";
	/**
	 * Counts start as the text "0", not empty, so a getter called before any setter returns "0".
	 * maxObmUsers and maxAcbUsers go with the used and remaining fields that follow, whose names
	 * end in Quota rather than Users, so each name must be used as it stands.
	 */
	private String maxObmUsers = "0";
	private String maxAcbUsers = "0";
	private String usedObmQuota = "0";
	private String remainObmQuota = "0";
	private String usedAcbQuota = "0";
	private String remainAcbQuota = "0";
	/**
	 * There are twelve triples of licensed, used and remaining counts, one per module. The
	 * remaining count is stored, not computed from the other two. For example, setting msSqlQuota
	 * to "10" and usedMsSqlQuota to "4" leaves remainMsSqlQuota at "0" until it is set to "6"
	 * itself.
	 */
	private String msExchangeQuota = "0";
	private String usedMsExchangeQuota = "0";
	private String remainMsExchangeQuota = "0";
	private String exchangeMailboxQuota = "0";
	private String usedExchangeMailboxQuota = "0";
	private String remainExchangeMailboxQuota = "0";
	private String msSqlQuota = "0";
	private String usedMsSqlQuota = "0";
	private String remainMsSqlQuota = "0";
	private String oracleQuota = "0";
	private String usedOracleQuota = "0";
	private String remainOracleQuota = "0";
	private String dominoQuota = "0";
	private String usedDominoQuota = "0";
	private String remainDominoQuota = "0";
	private String notesQuota = "0";
	private String usedNotesQuota = "0";
	private String remainNotesQuota = "0";
	private String deltaBlockQuota = "0";
	private String usedDeltaBlockQuota = "0";
	private String remainDeltaBlockQuota = "0";
	private String shadowCopyQuota = "0";
	private String usedShadowCopyQuota = "0";
	private String remainShadowCopyQuota = "0";
	private String nasClientQuota = "0";
	private String usedNasClientQuota = "0";
	private String remainNasClientQuota = "0";
	private String deltaMergeQuota = "0";
	private String usedDeltaMergeQuota = "0";
	private String remainDeltaMergeQuota = "0";
	private String msVmQuota = "0";
	private String usedMsVmQuota = "0";
	private String remainMsVmQuota = "0";
	/**
	 * The capital V stays in the property name. Under JavaBeans rules, getVMwareQuota gives the
	 * property VMwareQuota because its first two letters are upper case, so a page or a request
	 * parameter must use that exact spelling.
	 */
	private String VMwareQuota = "0";
	private String usedVMwareQuota = "0";
	private String remainVMwareQuota = "0";
	/**
	 * These are the only numeric fields. As longs they start at 0 and hold a number, where the
	 * counts hold text.
	 */
	private long acbUseObm = 0;
	private long dagUseObm = 0;
	/**
	 * The uploaded licence file, set by Struts only when the form is posted as multipart data with
	 * a file part of this name; it is null on a fresh form.
	 */
	private FormFile licenseFile = null;
	/**
	 * Starts as an empty list; the setter replaces it with the caller's collection.
	 */
	private Collection supportLanguages = new ArrayList();

	/**
	 * The boolean getters use the get prefix rather than is, which JavaBeans also accepts. Tags
	 * and Struts still find each property by the name after get, with its first letter lowered.
	 */
	public boolean getLicenseSettingsEnableRead() { return licenseSettingsEnableRead; }
	/**
	 * A setter bound to a checkbox is called only when the box is ticked, because browsers leave
	 * unticked boxes out of the request. An unticked box therefore leaves the field as it was.
	 */
	public void setLicenseSettingsEnableRead(boolean licenseSettingsEnableRead) { this.licenseSettingsEnableRead = licenseSettingsEnableRead; }
	public boolean getLicenseSettingsEnableWrite() { return licenseSettingsEnableWrite; }
	public void setLicenseSettingsEnableWrite(boolean licenseSettingsEnableWrite) { this.licenseSettingsEnableWrite = licenseSettingsEnableWrite; }
	public boolean getContactEnableRead() { return contactEnableRead; }
	public void setContactEnableRead(boolean contactEnableRead) { this.contactEnableRead = contactEnableRead; }
	public boolean getContactEnableWrite() { return contactEnableWrite; }
	public void setContactEnableWrite(boolean contactEnableWrite) { this.contactEnableWrite = contactEnableWrite; }
	public boolean getButtonEnableRead() { return buttonEnableRead; }
	public void setButtonEnableRead(boolean buttonEnableRead) { this.buttonEnableRead = buttonEnableRead; }
	public boolean getButtonEnableWrite() { return buttonEnableWrite; }
	public void setButtonEnableWrite(boolean buttonEnableWrite) { this.buttonEnableWrite = buttonEnableWrite; }
	public boolean getOfflineLicenseEnableRead() { return offlineLicenseEnableRead; }
	public void setOfflineLicenseEnableRead(boolean offlineLicenseEnableRead) { this.offlineLicenseEnableRead = offlineLicenseEnableRead; }
	public boolean getOfflineLicenseEnableWrite() { return offlineLicenseEnableWrite; }
	public void setOfflineLicenseEnableWrite(boolean offlineLicenseEnableWrite) { this.offlineLicenseEnableWrite = offlineLicenseEnableWrite; }
	public boolean getNumOfUsersEnableRead() { return numOfUsersEnableRead; }
	public void setNumOfUsersEnableRead(boolean numOfUsersEnableRead) { this.numOfUsersEnableRead = numOfUsersEnableRead; }
	public boolean getUserAddOnModulesEnableRead() { return userAddOnModulesEnableRead; }
	public void setUserAddOnModulesEnableRead(boolean userAddOnModulesEnableRead) { this.userAddOnModulesEnableRead = userAddOnModulesEnableRead; }
	public boolean getServerAddOnModulesEnableRead() { return serverAddOnModulesEnableRead; }
	public void setServerAddOnModulesEnableRead(boolean serverAddOnModulesEnableRead) { this.serverAddOnModulesEnableRead = serverAddOnModulesEnableRead; }
	public boolean getDetailsEnableRead() { return detailsEnableRead; }
	public void setDetailsEnableRead(boolean detailsEnableRead) { this.detailsEnableRead = detailsEnableRead; }
	public boolean getAdvancedOptionEnableRead() { return advancedOptionEnableRead; }
	public void setAdvancedOptionEnableRead(boolean advancedOptionEnableRead) { this.advancedOptionEnableRead = advancedOptionEnableRead; }
	public boolean getLicenseUnlimited() { return licenseUnlimited; }
	public void setLicenseUnlimited(boolean licenseUnlimited) { this.licenseUnlimited = licenseUnlimited; }
	public boolean getAcbClientEnabled() { return acbClientEnabled; }
	public void setAcbClientEnabled(boolean acbClientEnabled) { this.acbClientEnabled = acbClientEnabled; }
	public boolean getHaveInfoMsg() { return haveInfoMsg; }
	public void setHaveInfoMsg(boolean haveInfoMsg) { this.haveInfoMsg = haveInfoMsg; }
	public boolean getRequestFreeLic() { return requestFreeLic; }
	public void setRequestFreeLic(boolean requestFreeLic) { this.requestFreeLic = requestFreeLic; }
	public boolean getShowBuyButton() { return showBuyButton; }
	public void setShowBuyButton(boolean showBuyButton) { this.showBuyButton = showBuyButton; }
	public boolean getShowDeactivate() { return showDeactivate; }
	public void setShowDeactivate(boolean showDeactivate) { this.showDeactivate = showDeactivate; }
	public boolean getShowSubmitButton() { return showSubmitButton; }
	public void setShowSubmitButton(boolean showSubmitButton) { this.showSubmitButton = showSubmitButton; }
	public boolean getShowUpgrade() { return showUpgrade; }
	public void setShowUpgrade(boolean showUpgrade) { this.showUpgrade = showUpgrade; }
	/**
	 * Only the first letter is lowered in the property name, so getEnableMSSQL and
	 * getEnableMSExchange give the properties enableMSSQL and enableMSExchange, with their inner
	 * capitals kept.
	 */
	public boolean getEnableMSExchange() { return enableMSExchange; }
	public void setEnableMSExchange(boolean enableMSExchange) { this.enableMSExchange = enableMSExchange; }
	public boolean getEnableMSExchangeMailbox() { return enableMSExchangeMailbox; }
	public void setEnableMSExchangeMailbox(boolean enableMSExchangeMailbox) { this.enableMSExchangeMailbox = enableMSExchangeMailbox; }
	public boolean getEnableMSSQL() { return enableMSSQL; }
	public void setEnableMSSQL(boolean enableMSSQL) { this.enableMSSQL = enableMSSQL; }
	public boolean getEnableOracleDB() { return enableOracleDB; }
	public void setEnableOracleDB(boolean enableOracleDB) { this.enableOracleDB = enableOracleDB; }
	public boolean getEnableLotusDomino() { return enableLotusDomino; }
	public void setEnableLotusDomino(boolean enableLotusDomino) { this.enableLotusDomino = enableLotusDomino; }
	public boolean getEnableLotusNotes() { return enableLotusNotes; }
	public void setEnableLotusNotes(boolean enableLotusNotes) { this.enableLotusNotes = enableLotusNotes; }
	public boolean getEnableDeltaBlock() { return enableDeltaBlock; }
	public void setEnableDeltaBlock(boolean enableDeltaBlock) { this.enableDeltaBlock = enableDeltaBlock; }
	public boolean getEnableShadowCpy() { return enableShadowCpy; }
	public void setEnableShadowCpy(boolean enableShadowCpy) { this.enableShadowCpy = enableShadowCpy; }
	public boolean getEnableNasClient() { return enableNasClient; }
	public void setEnableNasClient(boolean enableNasClient) { this.enableNasClient = enableNasClient; }
	public boolean getEnableDeltaMerge() { return enableDeltaMerge; }
	public void setEnableDeltaMerge(boolean enableDeltaMerge) { this.enableDeltaMerge = enableDeltaMerge; }
	public boolean getEnableMsVm() { return enableMsVm; }
	public void setEnableMsVm(boolean enableMsVm) { this.enableMsVm = enableMsVm; }
	public boolean getEnableVMware() { return enableVMware; }
	public void setEnableVMware(boolean enableVMware) { this.enableVMware = enableVMware; }
	public boolean getEnableReplication() { return enableReplication; }
	public void setEnableReplication(boolean enableReplication) { this.enableReplication = enableReplication; }
	public boolean getEnableNasServer() { return enableNasServer; }
	public void setEnableNasServer(boolean enableNasServer) { this.enableNasServer = enableNasServer; }
	public boolean getEnableUbs() { return enableUbs; }
	public void setEnableUbs(boolean enableUbs) { this.enableUbs = enableUbs; }
	public boolean getEnableHa() { return enableHa; }
	public void setEnableHa(boolean enableHa) { this.enableHa = enableHa; }
	/**
	 * The string setters store what they get, including null. Only a fresh form guarantees the ""
	 * and "0" starting values.
	 */
	public String getLicensee() { return licensee; }
	public void setLicensee(String licensee) { this.licensee = licensee; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getBrandedProductName() { return brandedProductName; }
	public void setBrandedProductName(String brandedProductName) { this.brandedProductName = brandedProductName; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getExpiryDate() { return expiryDate; }
	public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
	public String getSupExpDate() { return supExpDate; }
	public void setSupExpDate(String supExpDate) { this.supExpDate = supExpDate; }
	public String getMaxQuota() { return maxQuota; }
	public void setMaxQuota(String maxQuota) { this.maxQuota = maxQuota; }
	public String getErrMsg() { return errMsg; }
	public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
	public String getInfoMsg() { return infoMsg; }
	public void setInfoMsg(String infoMsg) { this.infoMsg = infoMsg; }
	public String getLicTestConnResult() { return licTestConnResult; }
	public void setLicTestConnResult(String licTestConnResult) { this.licTestConnResult = licTestConnResult; }
	public String getDisplayLicTestConnResult() { return displayLicTestConnResult; }
	public void setDisplayLicTestConnResult(String displayLicTestConnResult) { this.displayLicTestConnResult = displayLicTestConnResult; }
	/**
	 * Counts pass through as text: the form neither parses nor checks them, so a value such as
	 * "-1" is returned exactly as it was set.
	 */
	public String getMaxObmUsers() { return maxObmUsers; }
	public void setMaxObmUsers(String maxObmUsers) { this.maxObmUsers = maxObmUsers; }
	public String getMaxAcbUsers() { return maxAcbUsers; }
	public void setMaxAcbUsers(String maxAcbUsers) { this.maxAcbUsers = maxAcbUsers; }
	public String getUsedObmQuota() { return usedObmQuota; }
	public void setUsedObmQuota(String usedObmQuota) { this.usedObmQuota = usedObmQuota; }
	public String getRemainObmQuota() { return remainObmQuota; }
	public void setRemainObmQuota(String remainObmQuota) { this.remainObmQuota = remainObmQuota; }
	public String getUsedAcbQuota() { return usedAcbQuota; }
	public void setUsedAcbQuota(String usedAcbQuota) { this.usedAcbQuota = usedAcbQuota; }
	public String getRemainAcbQuota() { return remainAcbQuota; }
	public void setRemainAcbQuota(String remainAcbQuota) { this.remainAcbQuota = remainAcbQuota; }
	public String getMsExchangeQuota() { return msExchangeQuota; }
	public void setMsExchangeQuota(String msExchangeQuota) { this.msExchangeQuota = msExchangeQuota; }
	public String getUsedMsExchangeQuota() { return usedMsExchangeQuota; }
	public void setUsedMsExchangeQuota(String usedMsExchangeQuota) { this.usedMsExchangeQuota = usedMsExchangeQuota; }
	public String getRemainMsExchangeQuota() { return remainMsExchangeQuota; }
	public void setRemainMsExchangeQuota(String remainMsExchangeQuota) { this.remainMsExchangeQuota = remainMsExchangeQuota; }
	public String getExchangeMailboxQuota() { return exchangeMailboxQuota; }
	public void setExchangeMailboxQuota(String exchangeMailboxQuota) { this.exchangeMailboxQuota = exchangeMailboxQuota; }
	public String getUsedExchangeMailboxQuota() { return usedExchangeMailboxQuota; }
	public void setUsedExchangeMailboxQuota(String usedExchangeMailboxQuota) { this.usedExchangeMailboxQuota = usedExchangeMailboxQuota; }
	public String getRemainExchangeMailboxQuota() { return remainExchangeMailboxQuota; }
	public void setRemainExchangeMailboxQuota(String remainExchangeMailboxQuota) { this.remainExchangeMailboxQuota = remainExchangeMailboxQuota; }
	public String getMsSqlQuota() { return msSqlQuota; }
	public void setMsSqlQuota(String msSqlQuota) { this.msSqlQuota = msSqlQuota; }
	public String getUsedMsSqlQuota() { return usedMsSqlQuota; }
	public void setUsedMsSqlQuota(String usedMsSqlQuota) { this.usedMsSqlQuota = usedMsSqlQuota; }
	public String getRemainMsSqlQuota() { return remainMsSqlQuota; }
	public void setRemainMsSqlQuota(String remainMsSqlQuota) { this.remainMsSqlQuota = remainMsSqlQuota; }
	public String getOracleQuota() { return oracleQuota; }
	public void setOracleQuota(String oracleQuota) { this.oracleQuota = oracleQuota; }
	public String getUsedOracleQuota() { return usedOracleQuota; }
	public void setUsedOracleQuota(String usedOracleQuota) { this.usedOracleQuota = usedOracleQuota; }
	public String getRemainOracleQuota() { return remainOracleQuota; }
	public void setRemainOracleQuota(String remainOracleQuota) { this.remainOracleQuota = remainOracleQuota; }
	public String getDominoQuota() { return dominoQuota; }
	public void setDominoQuota(String dominoQuota) { this.dominoQuota = dominoQuota; }
	public String getUsedDominoQuota() { return usedDominoQuota; }
	public void setUsedDominoQuota(String usedDominoQuota) { this.usedDominoQuota = usedDominoQuota; }
	public String getRemainDominoQuota() { return remainDominoQuota; }
	public void setRemainDominoQuota(String remainDominoQuota) { this.remainDominoQuota = remainDominoQuota; }
	public String getNotesQuota() { return notesQuota; }
	public void setNotesQuota(String notesQuota) { this.notesQuota = notesQuota; }
	public String getUsedNotesQuota() { return usedNotesQuota; }
	public void setUsedNotesQuota(String usedNotesQuota) { this.usedNotesQuota = usedNotesQuota; }
	public String getRemainNotesQuota() { return remainNotesQuota; }
	public void setRemainNotesQuota(String remainNotesQuota) { this.remainNotesQuota = remainNotesQuota; }
	public String getDeltaBlockQuota() { return deltaBlockQuota; }
	public void setDeltaBlockQuota(String deltaBlockQuota) { this.deltaBlockQuota = deltaBlockQuota; }
	public String getUsedDeltaBlockQuota() { return usedDeltaBlockQuota; }
	public void setUsedDeltaBlockQuota(String usedDeltaBlockQuota) { this.usedDeltaBlockQuota = usedDeltaBlockQuota; }
	public String getRemainDeltaBlockQuota() { return remainDeltaBlockQuota; }
	public void setRemainDeltaBlockQuota(String remainDeltaBlockQuota) { this.remainDeltaBlockQuota = remainDeltaBlockQuota; }
	public String getShadowCopyQuota() { return shadowCopyQuota; }
	public void setShadowCopyQuota(String shadowCopyQuota) { this.shadowCopyQuota = shadowCopyQuota; }
	public String getUsedShadowCopyQuota() { return usedShadowCopyQuota; }
	public void setUsedShadowCopyQuota(String usedShadowCopyQuota) { this.usedShadowCopyQuota = usedShadowCopyQuota; }
	public String getRemainShadowCopyQuota() { return remainShadowCopyQuota; }
	public void setRemainShadowCopyQuota(String remainShadowCopyQuota) { this.remainShadowCopyQuota = remainShadowCopyQuota; }
	public String getNasClientQuota() { return nasClientQuota; }
	public void setNasClientQuota(String nasClientQuota) { this.nasClientQuota = nasClientQuota; }
	public String getUsedNasClientQuota() { return usedNasClientQuota; }
	public void setUsedNasClientQuota(String usedNasClientQuota) { this.usedNasClientQuota = usedNasClientQuota; }
	public String getRemainNasClientQuota() { return remainNasClientQuota; }
	public void setRemainNasClientQuota(String remainNasClientQuota) { this.remainNasClientQuota = remainNasClientQuota; }
	public String getDeltaMergeQuota() { return deltaMergeQuota; }
	public void setDeltaMergeQuota(String deltaMergeQuota) { this.deltaMergeQuota = deltaMergeQuota; }
	public String getUsedDeltaMergeQuota() { return usedDeltaMergeQuota; }
	public void setUsedDeltaMergeQuota(String usedDeltaMergeQuota) { this.usedDeltaMergeQuota = usedDeltaMergeQuota; }
	public String getRemainDeltaMergeQuota() { return remainDeltaMergeQuota; }
	public void setRemainDeltaMergeQuota(String remainDeltaMergeQuota) { this.remainDeltaMergeQuota = remainDeltaMergeQuota; }
	public String getMsVmQuota() { return msVmQuota; }
	public void setMsVmQuota(String msVmQuota) { this.msVmQuota = msVmQuota; }
	public String getUsedMsVmQuota() { return usedMsVmQuota; }
	public void setUsedMsVmQuota(String usedMsVmQuota) { this.usedMsVmQuota = usedMsVmQuota; }
	public String getRemainMsVmQuota() { return remainMsVmQuota; }
	public void setRemainMsVmQuota(String remainMsVmQuota) { this.remainMsVmQuota = remainMsVmQuota; }
	/**
	 * setVMwareQuota pairs with this getter, and both keep the VMwareQuota spelling, so the
	 * property is readable and writable under that one name.
	 */
	public String getVMwareQuota() { return VMwareQuota; }
	public void setVMwareQuota(String VMwareQuota) { this.VMwareQuota = VMwareQuota; }
	public String getUsedVMwareQuota() { return usedVMwareQuota; }
	public void setUsedVMwareQuota(String usedVMwareQuota) { this.usedVMwareQuota = usedVMwareQuota; }
	public String getRemainVMwareQuota() { return remainVMwareQuota; }
	public void setRemainVMwareQuota(String remainVMwareQuota) { this.remainVMwareQuota = remainVMwareQuota; }
	/**
	 * Struts converts the request text to a long before calling these setters.
	 */
	public long getAcbUseObm() { return acbUseObm; }
	public void setAcbUseObm(long acbUseObm) { this.acbUseObm = acbUseObm; }
	public long getDagUseObm() { return dagUseObm; }
	public void setDagUseObm(long dagUseObm) { this.dagUseObm = dagUseObm; }
	/**
	 * Struts supplies a FormFile for the upload. The form only holds it, and reading the content
	 * is left to whoever calls the getter.
	 */
	public FormFile getLicenseFile() { return licenseFile; }
	public void setLicenseFile(FormFile licenseFile) { this.licenseFile = licenseFile; }

	/**
	 * Builds a new array from the collection on each call, so changing the returned array does not
	 * change the form's collection. Giving the setter a null collection makes this getter throw
	 * NullPointerException.
	 */
	public Object[] getSupportLanguages() { return supportLanguages.toArray(); }
	/**
	 * Keeps the caller's collection itself, so later changes to it show through the getter.
	 */
	public void setSupportLanguages(Collection supportLanguages) { this.supportLanguages = supportLanguages; }
}
