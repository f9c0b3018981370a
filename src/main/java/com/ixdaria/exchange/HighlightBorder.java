/*
 * Empty border that draws a one-pixel outline in the renderer's selectedColor while the owning
 * renderer's selected flag is set. For a JLabel the outline shrinks to the text width plus the
 * left and right insets, so it hugs the text instead of the full cell.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

class HighlightBorder extends EmptyBorder
{
  final TreeNodeRenderer owner;
  
  HighlightBorder(TreeNodeRenderer renderer, int top, int left, int bottom, int right) { super(top, left, bottom, right); owner = renderer;
  }
  
  @Override
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    if (owner.selected) {
      if ((component instanceof JLabel))
      {
        JLabel label = (JLabel)component;
        FontMetrics fontMetrics = graphics.getFontMetrics(component.getFont());
        int fitWidth = fontMetrics.stringWidth(label.getText());
        // E.g. text 40 px wide with insets 2 and 2 gives 44; on a 100 px component a 44 px box is
        // drawn, while a 30 px component keeps 30.
        fitWidth += left + right;
        
        width = fitWidth < width ? fitWidth : width;
      }
      
      Color color = graphics.getColor();
      
      graphics.translate(x, y);
      
      graphics.setColor(owner.selectedColor);

      // Each edge stops one pixel short of the corners, leaving the four corner pixels unpainted.
      graphics.drawLine(1, 0, width - 2, 0);
      graphics.drawLine(0, 1, 0, height - 2);
      graphics.drawLine(1, height - 1, width - 2, height - 1);
      graphics.drawLine(width - 1, 1, width - 1, height - 2);
      
      // The translation and color are restored so later painting on the shared Graphics is
      // unaffected.
      graphics.translate(-x, -y);
      
      graphics.setColor(color);
    }
  }
}
