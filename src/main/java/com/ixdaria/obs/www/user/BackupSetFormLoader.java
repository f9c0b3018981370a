package com.ixdaria.obs.www.user;

import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.www.user.bean.EditBackupSetForm;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Fills the backup set form from the set with the given id among the user's sets. An id that
 * names no set leaves the form as it is.
 */
public class BackupSetFormLoader
{
	public void load(String id, List backupSets, EditBackupSetForm form, HttpServletRequest request)
	{
		for (Iterator it = backupSets.iterator(); it.hasNext();)
		{
			BackupSet set = (BackupSet) it.next();
			if (!set.getId().equals(id))
				continue;

			form.setBackupSetId(set.getId());
			form.setName(set.getName());
			form.setType(set.getType());
			form.setDeltaBlockEnabled(set.isDeltaBlockEnabled());
			form.setDefaultDeltaType(set.getDefaultDeltaType());
			form.setDeltaBlockSize(set.getDeltaBlockSize());
			form.setMinDeltaFileSize(set.getMinDeltaFileSize());
			form.setMaxDeltaNo(set.getMaxDeltaNo());
			form.setMaxDeltaRatio(set.getMaxDeltaRatio());
			form.setDeltaMergeEnabled(set.isDeltaMergeEnabled());
			return;
		}
	}
}
