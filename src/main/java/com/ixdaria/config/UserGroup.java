/*
 * Extends the member group record with a user type, an owner, users kept as sub-records under the
 * User uid, and an in-memory list of policy groups. getFunctionAreas and
 * getEnabledSharedBackupUserPolicy walk the policy groups in list order. writeParams stores only
 * the id, group name, user type and owner. The member and nested member ids, max entries and
 * policy groups given to the constructor are not among the written keys.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A class represents a user group within a cpf file.
 */
public class UserGroup extends MemberGroup
{
        private String userType;
        private String owner;
        /**
         * writeParams and readParams neither write nor read this list; it is filled only by the
         * constructor and by callers adding through getPolicyGroups.
         */
        private Collection policyGroups = new ArrayList();

		public UserGroup()
		{
			super("com.ixdaria.afc.cpf.UserGroup");
		}

        public UserGroup(String groupId, String groupName, String userType,
        		String owner,
                String memberId, String memberIdField, String memberKey, long maxEntries, 
                Collection groupIdValues, Collection groupNames, Collection records, Collection policyGroups)
        {
                // The groupIdValues and groupNames arguments become the member id and nested
                // member id lists, and records become sub-records.
                super(groupId, groupName, memberId, memberIdField, memberKey, maxEntries,
                		groupIdValues, groupNames, records);
                // Replaces the group uid that MemberGroup's constructor sets, and marks the record
                // locked.
                setUid("com.ixdaria.afc.cpf.UserGroup");
                setLocked(true);

                this.userType = userType;
                this.owner = owner;
                
                Iterator j = policyGroups.iterator();
                while (j.hasNext())
                {
                	PolicyGroup policyGroup = (PolicyGroup) j.next();
                	getPolicyGroups().add(policyGroup);
                }
        }

        public UserGroup(UserGroup ug)
        {
                // Passes ug's users in as sub-records and adds ug's policy groups by reference, so
                // both groups then hold the same PolicyGroup objects.
                this(ug.getGroupId(), ug.getGroupName(), ug.getUserType(), ug.getOwner() , ug.getMemberId(), ug.getMemberIdField(), ug.getMemberKey(), ug.getMaxEntries(), ug.getMemberIds(), ug.getNestedMemberIds(), ug.getUsers(), ug.getPolicyGroups());
        }

        // return the user type of the group.
        public String getUserType()
        {
                return userType;
        }

        public void setUserType(String userType)
        {
                this.userType = userType;
        }
        
      public String getOwner()
      {
          return owner;
      }

      public void setOwner(String owner)
      {
          this.owner = owner;
      }

      // return the policy groups
        public Collection getPolicyGroups()
        {
                return policyGroups;
        }

        // return the users set.
        public Collection getUsers()
        {
        	try
        	{
        		return getSubRecords("com.ixdaria.afc.cpf.User");
        	}
        	catch (PolicyNotFoundException pnfe)
        	{
        		return new ArrayList();
        	}
        }

        public User getUserByLoginName(String loginName)
        {
                Iterator iterator = getUsers().iterator();
                while (iterator.hasNext())
                {
                        User user = (User) iterator.next();
                        // loginName must not be null. The first user with an equal login name is
                        // returned, and null means there was no match.
                        if (loginName.equals(user.getLoginName()))
                        {
                                return user;
                        }
                }
                return null;
        }

        public Collection getFunctionAreas()
        {
        	Collection functionAreas = new ArrayList();
        	Iterator i = policyGroups.iterator();
        	while (i.hasNext())
        	{
        		// Areas are appended in policy-group order with duplicates kept; a group without
        		// any adds nothing, since PolicyGroup returns an empty list.
        		functionAreas.addAll(((PolicyGroup) i.next()).getFunctionAreas());
        	}  
        	return functionAreas;
        }
        

		public SharedBackupUserPolicy getEnabledSharedBackupUserPolicy()
        {
        	Iterator i = policyGroups.iterator();
        	while (i.hasNext())
        	{
        		PolicyGroup pg = (PolicyGroup) i.next();
        		SharedBackupUserPolicy sbp = pg.getSharedBackupUserPolicy();
        		if(sbp != null)
        		{
        			// Disabled policies are skipped, so an enabled policy in a later group can be
        			// returned instead.
        			if (sbp.isEnabled())
        			{
        				return sbp;
        			}
        		}
        	}

        		return null;
        }


        @Override
        protected void writeParams()
        {
                clearParams();

                writeString("rsv-id", getGroupId());
                writeString("rsv-group-name", getGroupName());
                writeString("rsv-user-type", getUserType());
                writeString("rsv-owner", getOwner());
        }

        @Override
        protected void readParams() throws MissingKeyException
        {
                setGroupId(readString("rsv-id"));
                setGroupName(readString("rsv-group-name"));
                // The owner may be absent and then reads as empty, but a missing user type throws
                // MissingKeyException.
                setUserType(readString("rsv-user-type"));
                
                try
                {
                	setOwner(readString("rsv-owner"));
                }
                catch (MissingKeyException e)
                {
                	setOwner("");
                }
        }

}
