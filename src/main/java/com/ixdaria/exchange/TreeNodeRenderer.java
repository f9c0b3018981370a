/*
 * Tree cell renderer that shows each node as an icon beside a name label and outlines the name
 * when selected. One panel instance is reused for every cell, so configure resets icon, font,
 * text, tooltip and selection on each call. HighlightBorder reads the selected flag when the label
 * is painted.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JPanel implements TreeCellRenderer {

	protected static final Icon folderIcon = FileIconProvider.fileIcon;
	
	/**
	 * Outline color that HighlightBorder paints with.
	 */
	protected Color selectedColor = ColorUtil.fromHex("9CDFFF");
	/**
	 * Set by configure for the cell being rendered; HighlightBorder reads it at paint time, so it
	 * must be current before painting.
	 */
	protected boolean selected = false;
	
	BorderLayout borderLayout = new BorderLayout(2, 0);
	JPanel iconPanel = new JPanel();
	BorderLayout iconLayout = new BorderLayout(0, 0);
	StyledLabel iconLabel = new StyledLabel();
	StyledLabel nameLabel = new StyledLabel("[Filename]");
	EmptyBorder highlightBorder = new HighlightBorder(this, 1, 2, 1, 2);
	
	public TreeNodeRenderer() {
		super();
		
		try {
			initComponents();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		setOpaque(false);
		setLayout(borderLayout);
		
		// Placeholder icon until configure sets each node's own icon.
		iconLabel.setIcon(folderIcon);
		nameLabel.setBorder(highlightBorder);
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		iconPanel.setLayout(iconLayout);
		iconPanel.setOpaque(false);
		iconPanel.add(iconLabel, BorderLayout.EAST);
		add(iconPanel, BorderLayout.WEST);
		add(nameLabel, BorderLayout.CENTER);
	}
	
	@Override
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {
		// Falls back to AppFonts.defaultFont when no tree is given.
		Font font = tree == null ? AppFonts.defaultFont : tree.getFont();
		// Values that are not ExplorerTreeNode, including null, render as the "[Filename]"
		// placeholder with the folder icon and never show as selected.
		if (!(value instanceof ExplorerTreeNode)) {
			return configure(null, font, expanded, false);
		}

		return configure((ExplorerTreeNode) value, font, expanded, sel);
	}
	
	/**
	 * Returns this shared instance, so its state holds only until the next configure call.
	 */
	protected TreeNodeRenderer configure(ExplorerTreeNode node, Font font, boolean expanded, boolean selected) {
		Font labelFont = font != null ? font : AppFonts.defaultFont;
		String name = node != null ? node.toString() : "[Filename]";
		Icon icon = node != null ? node.getIcon() : folderIcon;
		iconLabel.setIcon(icon);
		nameLabel.setFont(labelFont);
		nameLabel.setText(name);
		setToolTipText(name);
		this.selected = selected;
		return this;
	}
}
