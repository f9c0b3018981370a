/*
 * Enables the owning panel's apply button whenever the type combo's selection changes.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FilterTypeListener implements ItemListener {
  final FilterPanel filterPanel;
  
  FilterTypeListener(FilterPanel panel) { filterPanel = panel; }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    filterPanel.applyButton.setEnabled(true);
  }
}
