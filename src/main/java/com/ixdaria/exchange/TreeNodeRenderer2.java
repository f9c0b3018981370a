package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders an explorer node as a selection indicator (for nodes that can be ticked; an indent
 * otherwise), its icon and its label. One component serves every row, so each call rewrites all
 * of its state.
 */
public class TreeNodeRenderer2
	extends JPanel
	implements TreeCellRenderer
{
	protected static final Icon directory = FileIconProvider.dirIcon;

	protected Color focusColor = ColorUtil.fromHex("9CDFFF");
	protected boolean showBorder = false;

	JPanel westPanel = new JPanel();
	Component indentStrut = Box.createHorizontalStrut(16);
	CheckBoxLabel indicator = new CheckBoxLabel();
	StyledLabel iconLabel = new StyledLabel();
	StyledLabel nameLabel = new StyledLabel("[Filename]");

	public TreeNodeRenderer2()
	{
		setLayout(new BorderLayout(2, 0));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
		westPanel.setOpaque(false);
		westPanel.setLayout(new BorderLayout(2, 0));
		westPanel.add(indentStrut, BorderLayout.WEST);
		westPanel.add(indicator, BorderLayout.CENTER);
		westPanel.add(iconLabel, BorderLayout.EAST);
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		add(westPanel, BorderLayout.WEST);
		add(nameLabel, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Font font = tree == null ? AppFonts.defaultFont : tree.getFont();
		return updateRenderer(value instanceof ExplorerTreeNode ? (ExplorerTreeNode) value : null, font, sel, sel);
	}

	/**
	 * Fills the renderer for one node: indicator and state, icon, label, tool tip and the frame.
	 */
	protected TreeNodeRenderer2 updateRenderer(ExplorerTreeNode node, Font font, boolean hasSelection, boolean hasFocus)
	{
		boolean selectable = node != null && node.isSelectable();
		indentStrut.setVisible(!selectable);
		indicator.setVisible(selectable);
		indicator.setState(node == null ? 0 : node.getIconState());
		indicator.setEnabled(node != null && node.isVisible());
		iconLabel.setIcon(node == null ? directory : node.getIcon());
		nameLabel.setFont(font == null ? AppFonts.defaultFont : font);
		nameLabel.setText(node == null ? "[Filename]" : node.toString());
		setToolTipText(getTooltipText(node));
		showBorder = hasFocus;
		return this;
	}

	/**
	 * The tool tip of a node: its label.
	 */
	protected String getTooltipText(ExplorerTreeNode value)
	{
		return value == null ? null : value.toString();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (showBorder)
		{
			Color oldColor = g.getColor();
			g.setColor(focusColor);
			g.drawRect(nameLabel.getX(), 0, nameLabel.getWidth() - 1, getHeight() - 1);
			g.setColor(oldColor);
		}
	}
}
