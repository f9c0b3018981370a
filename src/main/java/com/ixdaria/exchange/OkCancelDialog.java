/*
 * Base dialog with an OK/Cancel button row. The content pane holds a background panel (a color
 * plus a tiled shared image) with an 8-pixel margin. Inside it sit an inner panel with a colored
 * line border for subclass content, and a footer with right-aligned buttons. The OK button goes to
 * onEnter and then submit; Cancel goes to onEscape and then close, so subclasses change behavior
 * by overriding those. Each constructor sets the same field values and then runs init, which
 * builds the layout, applies the current theme and registers a font listener.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class OkCancelDialog extends BaseDialog {
    private static final Icon okIcon = new ImageIcon(OkCancelDialog.class.getResource("/images/ico-b_ok.png"));
    private static final Icon cancelIcon = new ImageIcon(OkCancelDialog.class.getResource("/images/ico-b_cancel.png"));
    /**
     * Shared by every instance and by BackgroundImagePanel, which reloads the image when
     * BackgroundImages reports a load time different from backgroundTime.
     */
    protected static Image backgroundImage;
    protected static long backgroundTime;
    /**
     * When true, the background panel tiles backgroundImage; backgroundColor is painted beneath it
     * when it is non-null.
     */
    protected boolean tiled;
    protected Color backgroundColor;
    /**
     * Inner panel fill color used by InsetColorPanel; borderColor only seeds innerBorder's initial
     * line color.
     */
    protected Color innerColor;
    protected Color borderColor;
    protected KeyListener keyListener;
    BorderLayout rootLayout;
    JPanel mainPanel;
    BorderLayout mainLayout;
    JPanel innerPanel;
    BorderLayout innerLayout;
    ColoredLineBorder innerBorder;
    JPanel buttonPanel;
    FlowLayout buttonLayout;
    protected IconTextButton okButton;
    protected IconTextButton cancelButton;
    JPanel footerPanel;
    BorderLayout footerLayout;

    /**
     * Each constructor repeats these field assignments, and they must run before init, which uses
     * these panels and buttons.
     */
    public OkCancelDialog() {
        this.tiled = true;
        this.backgroundColor = Color.white;
        this.innerColor = Color.white;
        this.borderColor = ColorUtil.parseColor("B1B1B1");
        this.keyListener = new EnterEscKeyListener(this);
        this.rootLayout = new BorderLayout();
        this.mainPanel = new BackgroundImagePanel(this);
        this.mainLayout = new BorderLayout();
        this.innerPanel = new InsetColorPanel(this);
        this.innerLayout = new BorderLayout();
        this.innerBorder = new ColoredLineBorder(this.borderColor, 1);
        this.buttonPanel = new JPanel();
        // 4-pixel gaps between buttons and no vertical gap.
        this.buttonLayout = new FlowLayout(FlowLayout.RIGHT, 4, 0);
        this.okButton = new OkButton(this, UiResources.resources.getString("OK"), okIcon);
        this.cancelButton = new CancelButton(this, UiResources.resources.getString("CANCEL"), cancelIcon);
        this.footerPanel = new JPanel();
        this.footerLayout = new BorderLayout();
        this.init();
    }

    public OkCancelDialog(Frame frame) {
        super(frame);
        this.tiled = true;
        this.backgroundColor = Color.white;
        this.innerColor = Color.white;
        this.borderColor = ColorUtil.parseColor("B1B1B1");
        this.keyListener = new EnterEscKeyListener(this);
        this.rootLayout = new BorderLayout();
        this.mainPanel = new BackgroundImagePanel(this);
        this.mainLayout = new BorderLayout();
        this.innerPanel = new InsetColorPanel(this);
        this.innerLayout = new BorderLayout();
        this.innerBorder = new ColoredLineBorder(this.borderColor, 1);
        this.buttonPanel = new JPanel();
        this.buttonLayout = new FlowLayout(FlowLayout.RIGHT, 4, 0);
        this.okButton = new OkButton(this, UiResources.resources.getString("OK"), okIcon);
        this.cancelButton = new CancelButton(this, UiResources.resources.getString("CANCEL"), cancelIcon);
        this.footerPanel = new JPanel();
        this.footerLayout = new BorderLayout();
        this.init();
    }

    public OkCancelDialog(Dialog dialog) {
        super(dialog);
        this.tiled = true;
        this.backgroundColor = Color.white;
        this.innerColor = Color.white;
        this.borderColor = ColorUtil.parseColor("B1B1B1");
        this.keyListener = new EnterEscKeyListener(this);
        this.rootLayout = new BorderLayout();
        this.mainPanel = new BackgroundImagePanel(this);
        this.mainLayout = new BorderLayout();
        this.innerPanel = new InsetColorPanel(this);
        this.innerLayout = new BorderLayout();
        this.innerBorder = new ColoredLineBorder(this.borderColor, 1);
        this.buttonPanel = new JPanel();
        this.buttonLayout = new FlowLayout(FlowLayout.RIGHT, 4, 0);
        this.okButton = new OkButton(this, UiResources.resources.getString("OK"), okIcon);
        this.cancelButton = new CancelButton(this, UiResources.resources.getString("CANCEL"), cancelIcon);
        this.footerPanel = new JPanel();
        this.footerLayout = new BorderLayout();
        this.init();
    }

    /**
     * The steps run in this order; an exception is printed and leaves the dialog partly set up.
     */
    private void init() {
        try {
            this.buildLayout();
            this.applyTheme();
            this.addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildLayout() {
        this.getContentPane().setLayout(this.rootLayout);
        // The -4 side insets cancel the 4-pixel gap FlowLayout also leaves before the first and
        // after the last button, so the buttons line up with the panel edges.
        this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, -4, 0, -4));
        this.buttonPanel.setOpaque(false);
        this.innerPanel.setBorder(this.innerBorder);
        this.innerPanel.setLayout(this.innerLayout);
        this.mainPanel.setOpaque(false);
        this.mainPanel.setLayout(this.mainLayout);
        this.buttonPanel.setLayout(this.buttonLayout);
        // Leaves an 8-pixel band around the inner panel and footer where the background color and
        // tiles show.
        this.mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        this.footerPanel.setLayout(this.footerLayout);
        this.footerPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        this.footerPanel.setOpaque(false);
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);
        this.mainPanel.add(this.innerPanel, "Center");
        this.getContentPane().add(this.mainPanel, "Center");
        this.footerPanel.add(this.buttonPanel, "Center");
        this.mainPanel.add(this.footerPanel, "South");
    }

    /**
     * With a theme, the background takes the theme's header color and the inner border its tab
     * border color; with none, the constructor defaults stay.
     */
    private void applyTheme() {
        ThemeColorScheme scheme = LookAndFeelManager.get();
        if(scheme != null) {
            this.setBackgroundColor(scheme.getHeaderBgColor());
            this.innerBorder.setLineColor(scheme.getTabBorderColor());
        }

        this.innerPanel.setBackground(Color.white);
    }

    /**
     * Without server info, no font listener is registered.
     */
    private void addListeners() {
        if(ServerContext.getServerInfo() == null) {
            return;
        }

        AppFonts.fontListeners.addListener(new BaseDialogListener(this));
    }

    protected void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    /**
     * Cancel button path; subclasses override close to change what cancelling does.
     */
    protected void onEscape() {
        this.close();
    }

    /**
     * OK button path; subclasses override submit, or onEnter itself as BackupProgressDialog does.
     */
    protected void onEnter() {
        this.submit();
    }

    protected JPanel getInnerPanel() {
        return this.innerPanel;
    }

    protected JPanel getButtonPanel() {
        return this.buttonPanel;
    }

    protected JPanel getFooterPanel() {
        return this.footerPanel;
    }

    static {
        // Loads the shared image once when the class loads; later refreshes happen during
        // painting.
        backgroundImage = BackgroundImages.getGeneralBG();
        backgroundTime = BackgroundImages.getLoadTime();
    }
}
