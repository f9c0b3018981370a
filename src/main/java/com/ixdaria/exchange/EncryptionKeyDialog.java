/*
 * Prompts for an encryption key for one file and reports how the prompt was closed. setValue
 * clears the password field, shows the optional message and file path, then makes the dialog
 * visible. While the user types, a document listener calls updateButtonStates, so OK is enabled
 * only for a non-empty key and the two skip buttons only for an empty one. Escape, Enter, Skip
 * File and Skip All each store a code in result and hide the dialog; the caller then reads
 * getResult and getKey.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class EncryptionKeyDialog extends OkCancelDialog implements SettingsStore
{
    /**
     * Loaded once from the classpath when the class initializes and shared by every dialog
     * instance.
     */
    private final static Icon encryptingKeyIcon = new ImageIcon(EncryptionKeyDialog.class.getResource("/images/subtitle_encryption.png"));
    private final static Icon skipFileIcon = new ImageIcon(EncryptionKeyDialog.class.getResource("/images/ico-b_skip.png"));
    private final static Icon skipAllIcon = new ImageIcon(EncryptionKeyDialog.class.getResource("/images/ico-b_skipall.png"));

    // -1 until answered, 0 from onEscape, 1 from onEnter, 2 skip file, 3 skip all
    protected int result = -1;

    JPanel contentPanel = new JPanel();
    BorderLayout contentLayout = new BorderLayout();
    TitledPanel keyPanel = new TitledPanel(UiResources.resources.getString("ENCRYPTING_KEY"), encryptingKeyIcon);
    BorderLayout keyLayout = new BorderLayout();
    JPanel inputPanel = new JPanel();
    BorderLayout inputLayout = new BorderLayout(0, 2);
    StyledLabel instructionLabel = new StyledLabel(UiResources.resources.getString("ENCRYPTKEY_REQUEST_INSTRUCTION") + " :");
    StyledPasswordField passwordField = new StyledPasswordField();
    JPanel messagePanel = new JPanel();
    BorderLayout messageLayout = new BorderLayout(0, 2);
    StyledLabel messageLabel = new StyledLabel();
    ProgressPathPanel warningPanel = new ProgressPathPanel();

    /**
     * Both skip buttons keep a reference to this dialog and call skipFile or skipAll when clicked.
     */
    protected IconTextButton skipButton = new SkipFileButton(this, UiResources.resources.getString("SKIP_FILE"), skipFileIcon);
    protected IconTextButton skipAllButton = new SkipAllButton(this, UiResources.resources.getString("SKIP_ALL"), skipAllIcon);

    public EncryptionKeyDialog()
    {
        super();
        initialize();
    }

    public EncryptionKeyDialog(Dialog owner)
    {
        super(owner);
        initialize();
    }

    public EncryptionKeyDialog(Frame owner)
    {
        super(owner);
        initialize();
    }

    /**
     * Builds the panels, places them in the dialog, then attaches listeners, in that order. Any
     * exception is printed and swallowed, leaving the dialog built only as far as it got.
     */
    private void initialize ()
    {
        try
        {
            buildPanels();
            addComponentsToDialog();
            registerListeners();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Nests the layout: keyPanel fills the content area and inputPanel sits at its top. inputPanel
     * stacks the message area (path over message), the instruction label and the password field
     * from top to bottom.
     */
    private void buildPanels ()
    {
        contentPanel.setLayout(contentLayout);
        keyPanel.setLayout(keyLayout);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        contentPanel.setOpaque(false);

        inputPanel.setBorder(BorderFactory.createEmptyBorder(2, 20, 10, 20));
        inputPanel.setOpaque(false);
        inputPanel.setLayout(inputLayout);

        this.setTitle(UiResources.resources.getString("ENCRYPTING_KEY_REQUEST"));
        contentPanel.add(keyPanel, BorderLayout.CENTER);
        keyPanel.add(inputPanel, BorderLayout.NORTH);

        messagePanel.setOpaque(false);
        messagePanel.setLayout(messageLayout);
        messagePanel.add(warningPanel, BorderLayout.NORTH);
        messagePanel.add(messageLabel, BorderLayout.CENTER);
        inputPanel.add(messagePanel, BorderLayout.NORTH);
        inputPanel.add(instructionLabel, BorderLayout.CENTER);
        inputPanel.add(passwordField, BorderLayout.SOUTH);
    }

    private void addComponentsToDialog()
    {
        this.getInnerPanel().add(contentPanel, BorderLayout.CENTER);

        // Add the skip buttons to the button panel
        JPanel buttonPanel = this.getButtonPanel();
        // Both buttons go to index 1. Skip All is inserted first and is then pushed to index 2 by
        // Skip File, so the panel reads its component at index 0, then Skip File, then Skip All,
        // then the rest.
        buttonPanel.add(skipAllButton, 1);
        buttonPanel.add(skipButton, 1);

        okButton.setEnabled(false);
    }

    private void registerListeners ()
    {
        passwordField.getDocument().addDocumentListener(
                new PasswordDocumentListener(this));

        passwordField.addKeyListener(keyListener);
    }

    @Override
    protected void onEscape()
    {
        result = 0;
        hideDialog();
    }

    @Override
    protected void onInit() {}

    @Override
    protected void hideDialog()
    {
        this.setVisible(false);
    }

    /**
     * Keeps OK and the skip buttons mutually exclusive: text in the field enables only OK, and an
     * empty field enables only Skip File and Skip All.
     */
    final void updateButtonStates()
    {
        String password = this.getKey();
        if (password != null && ! "".equals(password))
        {
            okButton.setEnabled(true);
            skipButton.setEnabled(false);
            skipAllButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(false);
            skipButton.setEnabled(true);
            skipAllButton.setEnabled(true);
        }
    }

    @Override
    protected void onEnter() {
        // Enter does nothing while the key is empty, so result 1 is only stored with a non-empty
        // key.
        if (!okButton.isEnabled())
        {
            return;
        }
        result = 1;
        hideDialog();
    }

    protected void skipFile() {
        result = 2;
        hideDialog();
    }

    protected void skipAll() {
        result = 3;
        hideDialog();
    }

    @Override
    public String getKey()
    {
        // getPassword gives a char array and new String never yields null, so an empty field
        // returns the empty string.
        String result = new String(passwordField.getPassword());
        return (result != null) ? result : "";
    }

    @Override
    public int getResult()
    {
        return result;
    }

    @Override
    public void setValue(String name, String message)
    {
        // When the field held text, clearing it fires the document listener, which resets the
        // buttons to the empty-key state before the dialog is shown again.
        passwordField.setText("");

        if(message != null && !message.equals(""))
        {
            messageLabel.setText(message);
            messageLabel.setVisible(true);
        }
        else
        {
            messageLabel.setVisible(false);
        }

        if(name != null && !name.equals(""))
        {
            // pack runs after setPath, so the dialog is sized to the path text.
            warningPanel.setPath(name);
            warningPanel.setVisible(true);
            pack();
        }
        else
        {
            warningPanel.setVisible(false);
        }

        this.setVisible(true); // Show dialog
    }
}
