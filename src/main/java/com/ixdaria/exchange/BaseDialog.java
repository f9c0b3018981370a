package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Base of the client's modal dialogs. A dialog is confirmed through submit() (onOk, then
 * onConfirm) and dismissed through close() (onCancel, then onClose); both end in closeDialog().
 * Before it is first shown it takes its size from initialSize, or from its packed size with the
 * width preferredSize or dialogSize gives (a 0 keeps the packed value), and is centred on its
 * owner.
 */
public class BaseDialog extends JDialog
{
    protected Dimension initialSize = null;
    protected Dimension preferredSize = null;
    protected Dimension dialogSize = null;

    /** Dismisses the dialog; a dialog puts it in its button row where it wants one. */
    protected IconTextButton closeButton;

    private boolean sized = false;

    public BaseDialog()
    {
        super((Frame) null, true);
        onInit();
    }

    public BaseDialog(Frame owner)
    {
        super(owner, true);
        onInit();
    }

    public BaseDialog(Dialog owner)
    {
        super(owner, true);
        onInit();
    }

    /**
     * Sets up the close button and the window's close box.
     */
    protected void onInit()
    {
        closeButton = new IconTextButton(UiResources.resources.getString("CLOSE"),
            new ImageIcon(BaseDialog.class.getResource("/images/ico-b_cancel.png")))
        {
            @Override
            public void onClick(MouseEvent event)
            {
                close();
            }
        };
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                onWindowClosing();
            }
        });
    }

    @Override
    public void setVisible(boolean show)
    {
        if (show && !sized)
        {
            sized = true;
            Dimension fixed = preferredSize != null ? preferredSize : dialogSize;
            if (initialSize != null)
            {
                setSize(initialSize);
            }
            else
            {
                pack();
                if (fixed != null)
                {
                    Dimension d = getSize();
                    setSize(fixed.width > 0 ? fixed.width : d.width, fixed.height > 0 ? fixed.height : d.height);
                }
            }
            Window owner = getOwner();
            setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
        }
        super.setVisible(show);
    }

    protected void submit()
    {
        onOk();
    }

    protected void onOk()
    {
        onConfirm();
    }

    protected void onConfirm()
    {
        closeDialog();
    }

    protected void close()
    {
        onCancel();
    }

    protected void onCancel()
    {
        onClose();
    }

    protected void onClose()
    {
        closeDialog();
    }

    protected void onWindowClosing()
    {
        close();
    }

    protected void hideDialog()
    {
        setVisible(false);
    }

    protected void closeDialog()
    {
        hideDialog();
        dispose();
    }
}
