/*
 * File layer that shows owner names for display and, on request, copies a parent directory's
 * owner, group and permissions onto a newly made directory. ACL entries are applied only for
 * uid/gid strings with at least three colon-separated parts.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.StringTokenizer;

public class PosixFileUtil
    extends AbstractFileUtil
{
    private boolean hasAclSupport = false;
    private boolean hasOwnerSupport = false;

    public PosixFileUtil()
    {
        super( true);
        // Both flags are sampled once here, after the field initializers have set them to false.
        this.hasAclSupport = supportsAcl();
        this.hasOwnerSupport = supportsOwner();
    }

    @Override
    public String getDisplayName( String owner)
    {
        return getOwnerName( owner);
    }

    @Override
    public boolean createDirectory( String path, boolean update)
    {
        boolean ok = makeDirectory( path);
        if( ok && update)
        {
            try
            {
                File file = new File( path);
                String parent = file.getParent();
                // The parent's owner, group and permissions are read and applied to the new
                // directory; any failure is swallowed, so the result only tells whether the
                // directory was made.
                setOwnership( path, getOwnerId( parent), getGroupId( parent), getPermissions( parent));
            }
            catch( Exception e)
            {
            }
        }
        return ok;
    }

    @Override
    public boolean setAclEntry( String path, String uidgid)
    {
        if( uidgid == null || uidgid.equals( ""))
            return false;

        StringTokenizer st = new StringTokenizer( uidgid, ":");
        // Example: "1000:1000:rwx" has three tokens and is applied, while "1000:1000" has two and
        // returns false; StringTokenizer skips empty tokens, so "a::b" counts as two.
        boolean hasAllGuid  = st.countTokens() >= 3;
        if( hasAllGuid)
            return applyAcl( path, uidgid);
        return false;
    }
}
