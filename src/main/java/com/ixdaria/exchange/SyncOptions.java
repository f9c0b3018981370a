/*
 * Holds options for a sync run: flags for deleting, following links, marshalling target paths and
 * skipping unchanged items, plus four controller objects. Instances come from create(), and
 * setControllers sorts arbitrary objects into the controller slots by type.
 */
package com.ixdaria.exchange;

/**
 * The Sync Options
 * 
 */
public class SyncOptions
{
    boolean deleteForSync = false;
    boolean followLink = false;
    boolean marshalTargetPath = false;
    /**
     * Not set explicitly, so it starts as false.
     */
    boolean skipUnchanged;
    SettingsStore encryptingKeyRequestController;
    StatusListener advancedConfirmController;
    ItemSource warningController;
    ValidatableMarker confirmDialogController;

    private SyncOptions()
    {

    }

    public static SyncOptions create()
    {
        return new SyncOptions();
    }

    /**
     * Each non-null argument goes to the first matching type in the order SettingsStore,
     * StatusListener, ItemSource, ValidatableMarker, so an object of several types fills only one
     * slot. A later argument of the same type replaces an earlier one. Any other type throws after
     * the earlier arguments have already been stored.
     */
    public void setControllers( Object... controllers )
    {// CAN have duplicates
        for ( int i = 0; i < controllers.length; i++ )
        {
            Object ctrl = controllers[ i ];
            if ( ctrl != null )
            {
                if ( ctrl instanceof SettingsStore )
                {
                    this.encryptingKeyRequestController = ( SettingsStore )ctrl;
                }
                else if ( ctrl instanceof StatusListener )
                {
                    this.advancedConfirmController = ( StatusListener )ctrl;
                }
                else if ( ctrl instanceof ItemSource )
                {
                    this.warningController = ( ItemSource )ctrl;
                }
                else if ( ctrl instanceof ValidatableMarker )
                {
                    this.confirmDialogController = ( ValidatableMarker )ctrl;
                }
                else
                {
                    // The message includes the object's class and string form to identify what was
                    // passed.
                    throw new RuntimeException( "Unsupported type of dialog " + ctrl.getClass() + " of object: " + ctrl );
                }
            }
        }
    }

    public void setDeleteForSync( boolean deleteForSync )
    {
        this.deleteForSync = deleteForSync;
    }

    public boolean isDeleteForSync()
    {
        return deleteForSync;
    }

    public void setFollowLink( boolean followLink )
    {
        this.followLink = followLink;
    }

    public boolean isFollowLink()
    {
        return followLink;
    }

    /**
     * The parameter name differs, but the value sets marshalTargetPath.
     */
    public void setMarshalTargetPath( boolean marshalForUnicode )
    {
        this.marshalTargetPath = marshalForUnicode;
    }

    public boolean isMarshalTargetPath()
    {
        return this.marshalTargetPath;
    }

    public void setSkipUnchanged( boolean skipUnchanged )
    {
        this.skipUnchanged = skipUnchanged;
    }

    public boolean isSkipUnchanged()
    {
        return this.skipUnchanged;
    }

    public SettingsStore getEncryptingKeyRequestController()
    {
        return encryptingKeyRequestController;
    }

    public StatusListener getAdvancedConfirmController()
    {
        return this.advancedConfirmController;
    }

    public ItemSource getWarningController()
    {
        return this.warningController;
    }

    public ValidatableMarker getConfirmDialogController()
    {
        return this.confirmDialogController;
    }

    @Override
    public String toString()
    {
        // Lists three flags and the first two controllers; skipUnchanged and the warning and
        // confirm-dialog controllers are not shown.
        StringBuffer buffer = new StringBuffer( 512 );

        buffer.append( "bDeleteForSync: " + deleteForSync ).append( "\n" );
        buffer.append( "bFollowLink: " + followLink ).append( "\n" );
        buffer.append( "bMarshalTargetPath: " + marshalTargetPath ).append( "\n" );
        buffer.append( "EncryptingKeyRequestController: " + encryptingKeyRequestController ).append( "\n" );
        buffer.append( "AdvancedConfirmController: " + advancedConfirmController ).append( "\n" );

        return buffer.toString();
    }

}
