package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Confirmation dialogs to display messages with yes, no, cancel buttons, and messages.
 * 
 */
public class MessageDialog extends ConfirmDialog implements StatusListener
{
    private final static Icon YES_ICON    = new ImageIcon(MessageDialog.class.getResource("/images/ico-b_yes.png"));
    private final static Icon NO_ICON     = new ImageIcon(MessageDialog.class.getResource("/images/ico-b_no.png"));

    JPanel                    messagePanel2        = new JPanel();
    BoxLayout                 messageLayout2       = new BoxLayout(messagePanel2, BoxLayout.Y_AXIS);
    /**
     * The placeholder texts are replaced by onEvent before the dialog is shown.
     */
    StyledLabel               line1Label          = new StyledLabel("[Msg Line 1]");
    StyledLabel               line2Label          = new StyledLabel("[Msg Line 2]");
    StyledLabel               line3Label          = new StyledLabel("[Msg Line 3]");

    StyledLabel               iconLabel2           = new StyledLabel();

    /**
     * When checked, yes and no return their "to all" results, 3 and 5.
     */
    StyledCheckBox applyToAllCheckBox = new StyledCheckBox(Lang.resources.getText("APPLY_TO_ALL"));

    protected MessageDialog()
    {
        buildLayout();
    }

    /**
     * Create the dialog from an existing dialog.
     * 
     * @param dialog - the dialog that will be the parent frame of this dialog.
     */
    public MessageDialog(Dialog dialog)
    {
        super(dialog);
        buildLayout();
    }

    /**
     * Create the dialog from an existing frame.
     * 
     * @param frame - the frame that will be the parent frame of this dialog.
     */
    public MessageDialog(Frame frame)
    {
        super(frame);
        buildLayout();
    }

   
    /**
     * Build the layout for this dialog.
     */
    private void buildLayout()
    {
        // Exceptions are printed and swallowed, so a failed layout still leaves a constructed
        // dialog.
        try
        {
            applyTheme();
            addListeners();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds additional layout for this dialog.
     */
    private void applyTheme()
    {
        // Stacks the three message lines vertically with 5 pixels of padding on each side.
        messagePanel2.setLayout(messageLayout2);
        messagePanel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // add components
        messagePanel2.setOpaque(false);
        messagePanel2.add(line1Label);
        messagePanel2.add(line2Label);
        messagePanel2.add(line3Label);
    }

    /**
     * Adds no listeners. It resets the result to -1, sets the width to 400 and lays out the icon,
     * the message and the buttons.
     */
    private void addListeners()
    {
        //
        // main dialog panels
        //
        result = -1;
        dialogSize = new Dimension(400, 0);

        JPanel innerPanel = getInnerPanel();

        if (innerPanel != null)
        {
            // Center panel
            iconLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
            innerPanel.add(iconLabel2, BorderLayout.WEST);
            innerPanel.add(messagePanel2, BorderLayout.CENTER);
        }

        JPanel buttonPanel = getButtonPanel();

        if (buttonPanel != null)
        {
            // Removes whatever the superclass placed here, so only the checkbox and the yes, no
            // and cancel buttons remain, in that order.
            buttonPanel.removeAll();

            BorderLayout buttonPanelLayout = new BorderLayout();
            buttonPanelLayout.setHgap(8);
            buttonPanel.setLayout(buttonPanelLayout);

            // The negative right inset moves the buttons 4 pixels toward the right edge.
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, -4));
            buttonPanel.add(applyToAllCheckBox, BorderLayout.WEST);

            JPanel buttonsPanel = new JPanel();
            buttonsPanel.setOpaque(false);

            FlowLayout buttonLayout = new FlowLayout();
            buttonLayout.setVgap(0);
            buttonLayout.setHgap(4);
            buttonsPanel.setLayout(buttonLayout);

            yesButton.setButtonIcon(YES_ICON);
            noButton.setButtonIcon(NO_ICON);

            buttonsPanel.add(yesButton);
            buttonsPanel.add(noButton);
            buttonsPanel.add(cancelButton);

            buttonPanel.add(buttonsPanel, BorderLayout.EAST);
        }
    }


    /**
     * Choose "yes" (result 2) or "yes to all" (result 3) and close the dialog.
     */
    @Override
    protected void selectYes()
    {
        if(applyToAllCheckBox.isSelected())
        {
            result = 3;
        }
        else
        {
            result = 2;
        }
        
        closeDialog();
    }

    /**
     * Choose "no" (result 4) or "no to all" (result 5) and close the dialog.
     */
    @Override
    protected void selectNo()
    {
        if(applyToAllCheckBox.isSelected())
        {
            result = 5;
        }
        else
        {
            result = 4;
        }
        
        closeDialog();
    }

    /**
     * Choose "cancel" (result 0) and close the dialog.
     */
    @Override
    protected void onEscape()
    {
        result = 0;
        closeDialog();
    }

    /**
     * Override setVisible to reset "result" to -1.
     * 
     * @param isVisible - flag to set dialog in the visible state.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        // Each showing starts at -1, so a result from an earlier showing is never read back as the
        // new answer.
        if (isVisible)
        {
            result = -1;
        }

        super.setVisible(isVisible);
    }

    /**
     * See StatusListener.onEvent().
     * 
     * @param type - status message type.
     * @param title - the title to assign to this dialog.
     * @param line1 - first line of the message to display.
     * @param line2 - second line of the message to display (optional). Hidden if empty.
     * @param line3 - third line of the message to display (optional). Hidden if empty.
     */
    @Override
    public void onEvent(int type, String title, String line1, String line2, String line3)
    {
        // Icon by type: 0 error, 1 info, 2 warning, 3 question; any other type shows no icon.
        if (type == 2)
        {
            iconLabel2.setIcon(warnIcon);
        }
        else if (type == 3)
        {
            iconLabel2.setIcon(questionIcon);
        }
        else if (type == 1)
        {
            iconLabel2.setIcon(infoIcon);
        }
        else if (type == 0)
        {
            iconLabel2.setIcon(errorIcon);
        }
        else
        {
            iconLabel2.setIcon(null);
        }

        setTitle(title); // dialog's title

        // A null first line keeps the text from the previous call.
        if (line1 != null)
        {
            line1Label.setText(line1);
        }

        // A null or empty line hides its label and leaves its old text in place.
        if (line2 == null || "".equals(line2))
        {
            line2Label.setVisible(false);
        }
        else
        {
            line2Label.setText(line2);
            line2Label.setVisible(true);
        }

        if (line3 == null || "".equals(line3))
        {
            line3Label.setVisible(false);
        }
        else
        {
            line3Label.setText(line3);
            line3Label.setVisible(true);
        }

        // setVisible(true) also resets result to -1.
        setVisible(true);
    }
}
