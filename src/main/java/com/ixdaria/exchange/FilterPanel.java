/*
 * Filter bar with a pattern field, a match-type combo, a match-case box and an apply button.
 * Changing any of the three inputs only enables the apply button; pressing apply fires the
 * registered ChangeListeners. The listeners get no arguments and can read the current filter
 * through buildFilter. Hiding the panel clears a non-empty pattern and fires the listeners again.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class FilterPanel extends JPanel {
	
	/**
	 * The resource must exist on the classpath, since its URL goes straight to ImageIcon during
	 * class initialization.
	 */
	private static final Icon applyIcon = new ImageIcon(FilterPanel.class.getResource("/images/ico-b_apply.png"));
	
	/**
	 * The keys are the base mode names getFilterMode returns; the labels come from the message
	 * bundle.
	 */
	protected ComboItem[] filterModes = new ComboItem[] { new ComboItem("contains", UiResources.messages.getString("CONTAINS")), 
			new ComboItem("exact", UiResources.messages.getString("EXACT")), new ComboItem("startWith", UiResources.messages.getString("STARTS_WITH")),
			new ComboItem("endWith", UiResources.messages.getString("ENDS_WITH"))};
	
	private ChangeListenerList listeners = new ChangeListenerList();
	
	StyledLabel patternLabel = new StyledLabel(UiResources.messages.getString("PATTERN")+" :");
	StyledCheckBox matchCaseBox = new StyledCheckBox(UiResources.messages.getString("MATCH_CASE"));
	StyledTextField patternField = new StyledTextField();
	StyledComboBox typeCombo = new StyledComboBox();
	StyledLabel typeLabel = new StyledLabel(UiResources.messages.getString("TYPE")+" :");
	JPanel patternPanel = new JPanel();
	BorderLayout mainLayout = new BorderLayout();
	JPanel rightPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	TitledPanel filterGroup = new TitledPanel(UiResources.messages.getString("FILTER"));
	BorderLayout groupLayout = new BorderLayout();
	BorderLayout patternLayout = new BorderLayout();
	BorderLayout centerLayout = new BorderLayout();
	FlowLayout rightLayout = new FlowLayout();
	JPanel typePanel = new JPanel();
	FlowLayout typeLayout = new FlowLayout();
	/**
	 * ApplyButton only stores the panel here and calls it on a click, after construction has
	 * finished.
	 */
	protected IconTextButton applyButton = new ApplyButton(this, UiResources.messages.getString("APPLY"), applyIcon);
	JPanel buttonPanel = new JPanel();
	FlowLayout buttonLayout = new FlowLayout();
	
	public FilterPanel() {
		super();
		 
		init();
	}

	/**
	 * Any exception while building the UI is printed, and the panel is left partly built instead
	 * of failing construction.
	 */
	private void init() {
		try {
			layoutComponents();
			setupModel();
			addListeners();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void layoutComponents() {
		setOpaque(false);
		setLayout(mainLayout);
		
		// Left-aligned flow with 16-pixel gaps spaces out the type selector, the match-case box
		// and the button.
		rightLayout.setAlignment(FlowLayout.LEFT);
		rightLayout.setHgap(16);
		rightLayout.setVgap(0);
		
		centerLayout.setHgap(0);
		
		patternLayout.setHgap(8);
		
		centerPanel.setOpaque(false);
		centerPanel.setLayout(centerLayout);
		
		patternPanel.setBorder(BorderFactory.createEmptyBorder(2, 20, 10, 0));
		patternPanel.setOpaque(false);
		patternPanel.setLayout(patternLayout);
		
		rightPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 10, 4));
		rightPanel.setOpaque(false);
		rightPanel.setLayout(rightLayout);
		
		filterGroup.setOpaque(false);
		filterGroup.setLayout(groupLayout);
		
		// The negative left and right insets cancel the 8-pixel gap FlowLayout adds before the
		// first and after the last component, leaving only the gap between label and combo.
		typePanel.setBorder(BorderFactory.createEmptyBorder(0, -8, 0, -8));
		typePanel.setOpaque(false);
		typePanel.setLayout(typeLayout);
		
		typeLayout.setHgap(8);
		typeLayout.setVgap(0);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(buttonLayout);
		
		buttonLayout.setHgap(0);
		buttonLayout.setVgap(0);
		buttonPanel.add(applyButton);
		
		rightPanel.add(typePanel);
		typePanel.add(typeLabel);
		typePanel.add(typeCombo);
		rightPanel.add(matchCaseBox);
		rightPanel.add(buttonPanel);
		
		patternPanel.add(patternLabel, BorderLayout.WEST);
		patternPanel.add(patternField, BorderLayout.CENTER);
		centerPanel.add(rightPanel, BorderLayout.EAST);
		centerPanel.add(patternPanel, BorderLayout.CENTER);
		add(filterGroup, BorderLayout.NORTH);
		filterGroup.add(centerPanel, BorderLayout.NORTH);
	}
	
	private void setupModel() {
		// Starts disabled; the three input listeners enable it once the user changes something.
		typeCombo.setModel(new DefaultComboBoxModel(filterModes));
		applyButton.setEnabled(false);
	}
	
	private void addListeners() {
		matchCaseBox.addItemListener(new MatchCaseListener(this));
		typeCombo.addItemListener(new FilterTypeListener(this));
		patternField.addKeyListener(new FilterKeyListener(this));
	}
	
	protected void applyFilter() {
		listeners.fireChanged();
	}
	
	public void addChangeListener(ChangeListener listener) {
		listeners.addListener(listener);
	}
	
	protected void onApply() {
		applyFilter();
	}
	
	/**
	 * Starts from the combo key, or "contains" when the selection is not a ComboItem. With match
	 * case checked it adds a MatchCase suffix: "endWith" becomes "endWithMatchCase", and any
	 * unrecognized key becomes "containsMatchCase".
	 */
	protected String getFilterMode() {
		String filterMode = "contains";
		Object selectedItem = typeCombo.getSelectedItem();

		if (selectedItem instanceof ComboItem) {
			filterMode = ((ComboItem) selectedItem).getKey();
		}

		if (matchCaseBox.isSelected()) {
			if (filterMode.equals("exact")) {
				return "exactMatchCase";
			}
			else if (filterMode.equals("startWith")) {
				return "startWithMatchCase";
			}
			else if (filterMode.equals("endWith")) {
				return "endWithMatchCase";
			}
			else {
				return "containsMatchCase";
			}
		}

		return filterMode;
	}
	
	public CollectOptions buildFilter() {
		// Reads the inputs on every call, so the result also reflects edits not yet applied.
		return new CollectOptions(patternField.getText(), getFilterMode(), "toFile");
	}
	
	public void setApplyEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Only a non-empty pattern is cleared, so hiding an already empty panel fires no change.
		if (!visible && !"".equals(patternField.getText())) {
			patternField.setText("");
			applyFilter();
		}
	}
}
