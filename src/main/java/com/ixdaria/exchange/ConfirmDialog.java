/*
 * Yes/No prompt built on MessageDialog2. Each constructor swaps the inherited OK and Cancel
 * buttons in the button panel for Yes and No buttons, and either sets message type 3 for the icon
 * or removes the icon label. The buttons call selectYes or selectNo, which store 2 or 4 in result
 * and hide the dialog. The static confirm overloads create a dialog, optionally relabel its
 * buttons, show it, read result, dispose it and return the code. The code stays -1 if the dialog
 * was closed without a choice.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ConfirmDialog extends MessageDialog2 {
    protected static final Icon yesIcon = new ImageIcon(ConfirmDialog.class.getResource("/images/ico-b_ok.png"));
    protected static final Icon noIcon = new ImageIcon(ConfirmDialog.class.getResource("/images/ico-b_cancel.png"));
    protected int result = -1;
    protected IconTextButton yesButton;
    protected IconTextButton noButton;

    /**
     * Owner-less form, built without the icon.
     */
    protected ConfirmDialog() {
        this.yesButton = new YesButton(this, UiResources.resources.getString("YES"), yesIcon);
        this.noButton = new NoButton(this, UiResources.resources.getString("NO"), noIcon);
        this.initDialog(false);
    }

    public ConfirmDialog(Dialog dialog, boolean withIcon) {
        super(dialog);
        this.yesButton = new YesButton(this, UiResources.resources.getString("YES"), yesIcon);
        this.noButton = new NoButton(this, UiResources.resources.getString("NO"), noIcon);
        this.initDialog(withIcon);
    }

    public ConfirmDialog(Frame frame, boolean withIcon) {
        super(frame);
        this.yesButton = new YesButton(this, UiResources.resources.getString("YES"), yesIcon);
        this.noButton = new NoButton(this, UiResources.resources.getString("NO"), noIcon);
        this.initDialog(withIcon);
    }

    protected ConfirmDialog(Dialog dialog) {
        this(dialog, false);
    }

    protected ConfirmDialog(Frame frame) {
        this(frame, false);
    }

    /**
     * Title and message are applied after the delegated constructor has configured the buttons.
     */
    protected ConfirmDialog(Dialog dialog, String title, String message, boolean withIcon) {
        this(dialog, withIcon);
        this.setTitle(title);
        this.setMessage(message);
    }

    protected ConfirmDialog(Frame frame, String title, String message, boolean withIcon) {
        this(frame, withIcon);
        this.setTitle(title);
        this.setMessage(message);
    }

    protected ConfirmDialog(Dialog dialog, String title, String message) {
        this(dialog, title, message, false);
    }

    private void initDialog(boolean withIcon) {
        try {
            this.configureButtons(withIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs before any title or message is set; when withIcon is false, the icon label is removed
     * from contentPanel.
     */
    private void configureButtons(boolean withIcon) {
        if(withIcon) {
            this.setMessageType(3);
        } else {
            this.contentPanel.remove(this.iconLabel);
        }

        // Replace the OK/Cancel buttons with Yes/No
        JPanel buttonPanel = this.getButtonPanel();
        // A null button panel leaves the inherited buttons in place.
        if(buttonPanel != null) {
            buttonPanel.remove(this.okButton);
            buttonPanel.remove(this.cancelButton);
            buttonPanel.add(this.yesButton);
            buttonPanel.add(this.noButton);
        }

    }

    @Override
    protected void submit() {
    }

    /**
     * Only hides the dialog, so the caller can still read result; showDialog disposes it
     * afterwards.
     */
    @Override
    protected void close() {
        this.setVisible(false);
    }

    // Result 2 means Yes, 4 means No, -1 means closed without choice
    protected void selectYes() {
        this.result = 2;
        this.close();
    }

    protected void selectNo() {
        this.result = 4;
        this.close();
    }

    /**
     * Returns the stored answer code, not a count: 2, 4 or -1.
     */
    public int getCount() {
        return this.result;
    }

    /**
     * A null or empty yesText or noText keeps the default Yes or No label. The result is read
     * right after setVisible(true) returns and before dispose.
     */
    protected static int showDialog(ConfirmDialog dialog, String yesText, String noText) {
        if(yesText != null && !"".equals(yesText)) {
            dialog.yesButton.setText(yesText);
        }

        if(noText != null && !"".equals(noText)) {
            dialog.noButton.setText(noText);
        }

        dialog.setVisible(true);
        int result = dialog.getCount();
        dialog.dispose();
        return result;
    }

    /**
     * Each shorter Dialog-owned overload ends here, with null labels or a false withIcon filled
     * in.
     */
    public static int confirm(Dialog owner, String title, String message, String yesText, String noText, boolean withIcon) {
        ConfirmDialog dialog = new ConfirmDialog(owner, title, message, withIcon);
        return showDialog(dialog, yesText, noText);
    }

    public static int confirm(Dialog owner, String title, String message, String yesText, String noText) {
        return confirm(owner, title, message, yesText, noText, false);
    }

    public static int confirm(Dialog owner, String title, String message, boolean withIcon) {
        return confirm(owner, title, message, (String)null, (String)null, withIcon);
    }

    public static int confirm(Dialog owner, String title, String message) {
        return confirm(owner, title, message, false);
    }

    public static int confirm(Frame owner, String title, String message, String yesText, String noText, boolean withIcon) {
        ConfirmDialog dialog = new ConfirmDialog(owner, title, message, withIcon);
        return showDialog(dialog, yesText, noText);
    }

    public static int confirm(Frame owner, String title, String message, boolean withIcon) {
        return confirm(owner, title, message, (String)null, (String)null, withIcon);
    }

    public static int confirm(Frame owner, String title, String message) {
        return confirm(owner, title, message, false);
    }
}
