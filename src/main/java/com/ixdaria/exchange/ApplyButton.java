/*
 * Apply button of a FilterPanel: a click delivered to mouseClicked calls the panel's onApply,
 * which fires its change listeners.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class ApplyButton extends IconTextButton
{
  final FilterPanel filterPanel;
  
  ApplyButton(FilterPanel panel, String text, Icon icon) { super(text, icon); filterPanel = panel; }
  
  @Override
  public void mouseClicked(MouseEvent event) {
    filterPanel.onApply();
  }
}
