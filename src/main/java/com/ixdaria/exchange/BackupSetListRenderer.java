/*
 * Renders backup set and virtual machine entries in a list. Each entry whose id or host the owning
 * RestoreDialog2 reports through isNewName is grayed and given an empty-set tooltip. Values of any
 * other type keep the base StyledListCellRenderer styling.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;

public class BackupSetListRenderer extends StyledListCellRenderer
{

	/**
	 * Owner dialog that is asked once per painted cell; its isNewName answer decides the grayed
	 * look.
	 */
	final RestoreDialog2 emptySetChecker;

	protected BackupSetListRenderer( RestoreDialog2 owner )
	{
		super();
		emptySetChecker = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
	 *      java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		if( !( value instanceof ValueHolder ) )
			return this;

		value = ( (ValueHolder) value ).getValue();

		String address = null;
		if( value instanceof BackupSetInfo )
			address = ( (BackupSetInfo) value ).getId();
		else if( value instanceof VirtualMachineInfo )
			address = ( (VirtualMachineInfo) value ).getHost();
		else
			return this;

		// Both branches set color and tooltip because one renderer instance paints every row;
		// without the else branch a gray color or tooltip would carry over into the next row
		// painted.
		if( emptySetChecker.isNewName( address ) )
		{
			setForeground( Color.GRAY );
			setToolTipText( UiText.resources.getString( "BACKUP_SET_EMPTY" ) );
		}
		else
		{
			setForeground( Color.BLACK );
			setToolTipText( null );
		}
		return this;
	}
}
