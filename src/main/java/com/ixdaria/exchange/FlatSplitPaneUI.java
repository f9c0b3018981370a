/*
 * Split pane UI whose only change is a FlatSplitPaneDivider that reads dividerBackgroundColor from
 * this UI.
 */
package com.ixdaria.exchange;

import java.awt.Color;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class FlatSplitPaneUI extends BasicSplitPaneUI
{
	protected Color dividerBackgroundColor = ColorUtil.fromHex("CECECE");

	@Override
	public BasicSplitPaneDivider createDefaultDivider()
	{
		return new FlatSplitPaneDivider(this, this);
	}
}
