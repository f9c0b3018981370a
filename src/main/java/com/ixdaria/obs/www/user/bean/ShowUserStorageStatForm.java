/*
 * Holds one month of a user's storage statistics as a Struts form: a month label, a collection of
 * per-day StorageStatBean rows, and four summary rows for average, minimum, maximum and total.
 * Each StorageStatBean is a row of strings set once through its constructor and read through
 * getters only. For each of data, retained, uploaded and total storage, a row holds a shown size,
 * a raw size and a count.
 */
package com.ixdaria.obs.www.user.bean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * A user's storage statistics for one month: one StorageStatBean per day, and the average,
 * minimum, maximum and total of the month. Sizes are shown formatted; the raw values are bytes.
 */
public class ShowUserStorageStatForm extends ActionForm
{
	private String yearMonth = "";
	/**
	 * The four summary rows stay null until they are set, so a page reading them before then gets
	 * null. The fields keep the spellings mininum and maxinum, which fix the property names as
	 * mininumStorage and maxinumStorage.
	 */
	private StorageStatBean averageStorage = null;
	private StorageStatBean mininumStorage = null;
	private StorageStatBean maxinumStorage = null;
	private StorageStatBean totalStorage = null;
	private Collection stats = new ArrayList();

	public String getYearMonth() { return yearMonth; }
	public void setYearMonth(String yearMonth) { this.yearMonth = yearMonth; }
	public StorageStatBean getAverageStorage() { return averageStorage; }
	public void setAverageStorage(StorageStatBean averageStorage) { this.averageStorage = averageStorage; }
	public StorageStatBean getMininumStorage() { return mininumStorage; }
	public void setMininumStorage(StorageStatBean mininumStorage) { this.mininumStorage = mininumStorage; }
	public StorageStatBean getMaxinumStorage() { return maxinumStorage; }
	public void setMaxinumStorage(StorageStatBean maxinumStorage) { this.maxinumStorage = maxinumStorage; }
	public StorageStatBean getTotalStorage() { return totalStorage; }
	public void setTotalStorage(StorageStatBean totalStorage) { this.totalStorage = totalStorage; }
	/**
	 * Builds a new Object array from the collection on each call, so changes to that array do not
	 * reach the form. setStats therefore needs a non-null collection, since toArray is called on
	 * it here.
	 */
	public Object[] getStats() { return stats.toArray(); }
	public void setStats(Collection stats) { this.stats = stats; }

	public static class StorageStatBean
	{
		private String date;
		private String dataSize;
		private String rawDataSize;
		private String dataNo;
		private String retainSize;
		private String rawRetainSize;
		private String retainNo;
		private String uploadSize;
		private String rawUploadSize;
		private String uploadNo;
		private String totalStorageSize;
		private String rawTotalStorageSize;
		private String totalStorageNo;

		/**
		 * All thirteen parameters are Strings, so the compiler cannot catch a swapped argument.
		 * The order is date, then dataSize, rawDataSize and dataNo, then the same three for
		 * retain, upload and totalStorage in turn, giving 1 + 4 × 3 = 13.
		 */
		public StorageStatBean(String date, String dataSize, String rawDataSize, String dataNo, String retainSize, String rawRetainSize, String retainNo, String uploadSize, String rawUploadSize, String uploadNo, String totalStorageSize, String rawTotalStorageSize, String totalStorageNo)
		{
			this.date = date;
			this.dataSize = dataSize;
			this.rawDataSize = rawDataSize;
			this.dataNo = dataNo;
			this.retainSize = retainSize;
			this.rawRetainSize = rawRetainSize;
			this.retainNo = retainNo;
			this.uploadSize = uploadSize;
			this.rawUploadSize = rawUploadSize;
			this.uploadNo = uploadNo;
			this.totalStorageSize = totalStorageSize;
			this.rawTotalStorageSize = rawTotalStorageSize;
			this.totalStorageNo = totalStorageNo;
		}

		public String getDate() { return date; }
		public String getDataSize() { return dataSize; }
		public String getRawDataSize() { return rawDataSize; }
		public String getDataNo() { return dataNo; }
		public String getRetainSize() { return retainSize; }
		public String getRawRetainSize() { return rawRetainSize; }
		public String getRetainNo() { return retainNo; }
		public String getUploadSize() { return uploadSize; }
		public String getRawUploadSize() { return rawUploadSize; }
		public String getUploadNo() { return uploadNo; }
		public String getTotalStorageSize() { return totalStorageSize; }
		public String getRawTotalStorageSize() { return rawTotalStorageSize; }
		public String getTotalStorageNo() { return totalStorageNo; }
	}
}
