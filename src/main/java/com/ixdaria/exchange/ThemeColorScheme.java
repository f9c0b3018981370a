/*
 * Holds the UI colors, starting from built-in defaults, and can override them from a parsed
 * configuration file. The file constructor lets ConfigFile read the file, then walks its top-level
 * nodes and hands each one to an applier chosen by its type name. Two appliers also search their
 * own children for one nested node. A color changes only when its attribute is present as a
 * StringAttribute, so a partial file keeps every other default. Getters expose the header
 * background and the colors HeaderPanel uses.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class ThemeColorScheme extends ConfigFile
{
	private Color headerBgColor = ColorUtil.fromHex("D3E4F0");	// header background color
	private Color headerTextColor = ColorUtil.fromHex("000000");// header text color
	private Color buttonBgColor = ColorUtil.fromHex("227EBF");
	private Color buttonBorderColor = ColorUtil.fromHex("227EBF");
	private Color buttonTextColor = ColorUtil.fromHex("FFFFFF");
	private Color buttonUpperGradientColor = ColorUtil.fromHex("DDE7EE");
	private Color buttonLowerGradientColor = ColorUtil.fromHex("F6F9FB");
	private Color buttonGradientBorderColor = ColorUtil.fromHex("B2D4EC");
	private Color buttonGradientTextColor = ColorUtil.fromHex("000000");
	private Color selectedTabTextColor = ColorUtil.fromHex("177DC5");
	/**
	 * This field and the five after it come only from a RestoreNode2 node and its ReportNode
	 * child. HeaderPanel reads all six through the getters below.
	 */
	private Color tabBorderColor = ColorUtil.fromHex("B1B1B1");
	private Color innerBorderColor = ColorUtil.fromHex("FFFFFF");
	private Color topBgColor = ColorUtil.fromHex("E7E7E7");
	private Color bottomUpperGradientColor = ColorUtil.fromHex("DCDCDC");
	private Color bottomLowerGradientColor = ColorUtil.fromHex("EEEEEE");
	private Color bottomTextColor = ColorUtil.fromHex("000000");


	/**
	 * Skips all parsing, so every color keeps its default.
	 */
	public ThemeColorScheme()
	{
	}


	public ThemeColorScheme(File fXmlFile) throws IOException
	{
		super(fXmlFile);
		// Field initializers run after super returns and before this call, so the defaults do not
		// overwrite the parsed values.
		applyThemeColors();
	}

	public Color getHeaderBgColor()
	{
		return headerBgColor;
	}


	public Color getTabBorderColor()
	{
		return tabBorderColor;
	}


	public Color getInnerBorderColor()
	{
		return innerBorderColor;
	}


	public Color getTopBgColor()
	{
		return topBgColor;
	}


	public Color getBottomUpperGradientColor()
	{
		return bottomUpperGradientColor;
	}


	public Color getBottomLowerGradientColor()
	{
		return bottomLowerGradientColor;
	}


	public Color getBottomTextColor()
	{
		return bottomTextColor;
	}


	private void applyThemeColors()
	{
		Collection allComp = getNodes();
		// An empty or missing node collection leaves all defaults.
		if (allComp == null || allComp.size() <= 0) return;

		// Nodes are visited in collection order, so if two nodes share a type, the later node's
		// present attributes win.
		ArrayList compList = new ArrayList(allComp);
		for (int i = 0; i < compList.size(); i++)
		{
			Object comp = compList.get(i);
			if (comp instanceof NamedNodeType)
			{
				NamedNodeType namedNode = (NamedNodeType) comp;
				// Each type name picks one group of colors; nodes of any other type, or nodes that
				// are not NamedNodeType, are skipped.
				if (ScheduleNode.className.equals(namedNode.getTypeName()))
				{
					applyHeaderColors(namedNode);
				}
				else if (LogNode.className.equals(namedNode.getTypeName()))
				{
					applyButtonColors(namedNode);
				}
				else if (ArchiveNode.className.equals(namedNode.getTypeName()))
				{
					applyGradientColors(namedNode);
				}
				else if (RestoreNode2.className.equals(namedNode.getTypeName()))
				{
					applyTabBorderColors(namedNode);
				}
			}
		}
	}


	/**
	 * Reads the header colors from the given node.
	 */
	private void applyHeaderColors(NamedNodeType headerNode)
	{
		if (headerNode == null) return;
		
		NodeAttribute attrNode = headerNode.getAttribute("backgroundColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			// An attribute that is absent or not a StringAttribute leaves the current value; the
			// same rule holds in every applier below.
			headerBgColor = ColorUtil.fromHex(strAttr.getValue());
		}
		attrNode = headerNode.getAttribute("textColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			headerTextColor = ColorUtil.fromHex(strAttr.getValue());
		}
	}


	private void applyButtonColors(NamedNodeType buttonNode)
	{
		if (buttonNode == null) return;
		NodeAttribute attrNode = buttonNode.getAttribute("backgroundColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonBgColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = buttonNode.getAttribute("borderColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonBorderColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = buttonNode.getAttribute("textColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonTextColor = ColorUtil.fromHex(strAttr.getValue());
		}
	}


	private void applyGradientColors(NamedNodeType backupNode)
	{
		if (backupNode == null) return;
		// This node's colors go into the gradient-button fields, not into the bottom gradient that
		// HeaderPanel uses.
		NodeAttribute attrNode = backupNode.getAttribute("upperGradientBgColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonUpperGradientColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = backupNode.getAttribute("lowerGradientBgColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonLowerGradientColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = backupNode.getAttribute("borderColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonGradientBorderColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = backupNode.getAttribute("textColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			buttonGradientTextColor = ColorUtil.fromHex(strAttr.getValue());
		}

		// Children are searched only for the selected tab text color.
		Collection allComp = backupNode.getChildNodes();
		if (allComp == null || allComp.size() <= 0) return;

		ArrayList compList = new ArrayList(allComp);
		for (int i = 0; i < compList.size(); i++)
		{
			Object comp = compList.get(i);
			if (comp instanceof NamedNodeType)
			{
				NamedNodeType namedNode = (NamedNodeType) comp;
				if (ConfigurationNode.className.equals(namedNode.getTypeName()))
				{
					try
					{
						applySelectedTabColors(namedNode);
						// Stops at the first ConfigurationNode child read without error; if
						// reading one throws, the search goes on to the next.
						break;
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}


	private void applySelectedTabColors(NamedNodeType configNode)
	{
		if (configNode == null) return;
		NodeAttribute attrNode = configNode.getAttribute("textColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			selectedTabTextColor = ColorUtil.fromHex(strAttr.getValue());
		}
	}


	private void applyTabBorderColors(NamedNodeType restoreNode)
	{
		if (restoreNode == null) return;
		// Fills tabBorderColor, which HeaderPanel uses as its line color.
		NodeAttribute attrNode = restoreNode.getAttribute("borderColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			tabBorderColor = ColorUtil.fromHex(strAttr.getValue());
		}

		// Children are searched for a ReportNode carrying the inner border, top background, bottom
		// gradient and text colors.
		Collection allComp = restoreNode.getChildNodes();
		if (allComp == null || allComp.size() <= 0) return;

		ArrayList compList = new ArrayList(allComp);
		for (int i = 0; i < compList.size(); i++)
		{
			Object comp = compList.get(i);
			if (comp instanceof NamedNodeType)
			{
				NamedNodeType namedNode = (NamedNodeType) comp;
				if (ReportNode.className.equals(namedNode.getTypeName()))
				{
					try
					{
						// As with the gradient node, the first ReportNode read without error ends
						// the search, and a failure moves on to the next.
						applyInnerBorderColors(namedNode);
						break;
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}


	private void applyInnerBorderColors(NamedNodeType reportNode)
	{
		if (reportNode == null) return;
		NodeAttribute attrNode = reportNode.getAttribute("innerBorderColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			innerBorderColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = reportNode.getAttribute("topBgColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			topBgColor = ColorUtil.fromHex(strAttr.getValue());
		}

		// The attribute names differ from the fields: upperBottomGradientBgColor fills
		// bottomUpperGradientColor, and lowerBottomGradientBgColor fills bottomLowerGradientColor.
		attrNode = reportNode.getAttribute("upperBottomGradientBgColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			bottomUpperGradientColor = ColorUtil.fromHex(strAttr.getValue());
		}

		attrNode = reportNode.getAttribute("lowerBottomGradientBgColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			bottomLowerGradientColor = ColorUtil.fromHex(strAttr.getValue());
		}

		// This textColor sets the header title color, which HeaderPanel applies through
		// setTitleColor.
		attrNode = reportNode.getAttribute("textColor");
		if (attrNode instanceof StringAttribute)
		{
			StringAttribute strAttr = (StringAttribute) attrNode;
			bottomTextColor = ColorUtil.fromHex(strAttr.getValue());
		}


	}
}
