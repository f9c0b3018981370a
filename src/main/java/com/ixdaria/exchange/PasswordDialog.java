/*
 * Lays out a message above a grid of name and password fields, and keeps OK disabled while the
 * trimmed password is empty. onEnter sets result to 1 and onEscape sets it to 0, and both then
 * hide the dialog. onConfirm does nothing, so result changes only through those two methods.
 * promptLogin relabels the dialog, clears the password and shows it, then returns result. That
 * value reflects the user's choice only if setVisible blocks until the dialog is hidden.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Asks for a name and a password. promptLogin fills in the labels, shows the dialog and returns
 * result.
 */
public class PasswordDialog 
      extends OkCancelDialog 
      implements ItemSource
{
  // -1 until the dialog is left by enter (1) or escape (0)
  protected int result = -1;
  JPanel contentPanel = new JPanel();
  StyledLabel messageLabel = new StyledLabel();

  StyledLabel firstLabel = new StyledLabel();
  StyledTextField nameField = new StyledTextField();
  StyledLabel secondLabel = new StyledLabel();
  StyledPasswordField passwordField = new StyledPasswordField();

  BorderLayout mainLayout = new BorderLayout(0, 10);
  JPanel leftPanel = new JPanel();
  JPanel rightPanel = new JPanel();
  /**
   * Both grids have one column and the same two rows, so each label lines up with its field.
   */
  GridLayout leftLayout = new GridLayout(0, 1, 0, 2);
  GridLayout rightLayout = new GridLayout(0, 1, 0, 2);
  
  JPanel bottomPanel = new JPanel();
  BorderLayout bottomLayout = new BorderLayout(8, 0);

  public PasswordDialog()
  {
  	super();
  	init();
  }

  public PasswordDialog(Dialog parent)
  {
    super(parent);
    init();
  }
  
  public PasswordDialog(Frame parent)
  {
    super(parent);
    init();
  }
  
  private void init()
  {
    try
    {
      buildLayout();
      addContentPanel();
      addListeners();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void buildLayout()
  {
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    contentPanel.setOpaque(false);
    contentPanel.setLayout(mainLayout);
    
    leftPanel.setOpaque(false);
    leftPanel.setLayout(leftLayout);

    rightPanel.setOpaque(false);
    rightPanel.setLayout(rightLayout);
    
    bottomPanel.setOpaque(false);
    bottomPanel.setLayout(bottomLayout);
    
    leftPanel.add(firstLabel);
    leftPanel.add(secondLabel);

    rightPanel.add(nameField);
    rightPanel.add(passwordField);
		
  	contentPanel.add(messageLabel, BorderLayout.CENTER);
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    // The labels sit at their preferred width on the left, while the fields take the remaining
    // width.
    bottomPanel.add(leftPanel, BorderLayout.WEST);
    bottomPanel.add(rightPanel, BorderLayout.CENTER);
  }
  
  private void addContentPanel()
  {
  	getInnerPanel().add(contentPanel, BorderLayout.CENTER);
    // OK starts disabled because the password field starts empty.
    okButton.setEnabled(false);
  }
  
  private void addListeners()
  {
    passwordField.getDocument().addDocumentListener(new PasswordFieldListener(this));
    passwordField.addKeyListener(keyListener);
  }

  @Override
  protected void onEscape()
  {
  	result = 0;
  	onClose();
  }

	@Override
	protected void onConfirm() {}
	
	@Override
	protected void onClose()
  {
    setVisible(false);
  }
  
  final void updateOkState()
  {
    String passwd = this.getPassword();
    
    // Because getPassword trims, a password made only of spaces also keeps OK disabled.
    if (passwd == null || "".equals(passwd))
      okButton.setEnabled(false);
    else
      okButton.setEnabled(true);
  }
  
  @Override
  protected void onEnter()
  {
  	// While OK is disabled, Enter leaves both result and visibility unchanged.
  	if (!okButton.isEnabled())
  		return;
  	result = 1;
  	onClose();
  }
  
  @Override
  public String getUsername()
  {
  	String result = nameField.getText();
  	if (result == null)
  		return "";  		
  	return result.trim();
  }
  
  @Override
  public String getPassword()
  {
  	// The password is copied out of the field's char array and trimmed, so leading and trailing
  	// spaces are dropped.
  	String result = new String(passwordField.getPassword());
  	if (result == null)
  		return "";  		
  	return result.trim();
  }
  
  @Override
  public int promptLogin(String title, String hint, String options, String nameLabel, String passwordLabel)
  {
  	setTitle(title);
  	messageLabel.setText(hint);
  	firstLabel.setText(nameLabel + " :");
  	secondLabel.setText(passwordLabel + " :");
  	// Clearing a non-empty field fires a removal, and the listener then disables OK again.
  	passwordField.setText("");
  	setVisible(true);
  	return result;
  }
}
