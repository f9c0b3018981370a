/*
 * Builds a framed panel with a gradient title header above a content panel. The panel owns the
 * colors, header height and left-border flag, and its helper border and background classes read
 * these fields from it at paint time. Construction lays out the children and then replaces the
 * default colors with the current theme scheme's colors when there is one. The header icon is
 * painted last, on top of the children.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel with a title header above a content panel.
 * Use {@link #getContentPanel()} to lay out the content.
 */
public class HeaderPanel extends JPanel {

    /**
     * The icon is drawn at (2, 0) over the header; the title label's 55-pixel left padding keeps
     * the text clear of it.
     */
    protected Icon headerIcon
            = new ImageIcon(HeaderPanel.class.getResource("/images/header_backup.png"));

    protected Color lineColor = ColorUtil.fromHex("B1B1B1");
    protected Color innerBorderColor = Color.white;
    protected Color topBgColor = ColorUtil.fromHex("E7E7E7");
    protected Color upperGradientColor = ColorUtil.fromHex("DCDCDC");
    protected Color lowerGradientColor = ColorUtil.fromHex("EEEEEE");
    protected Color panelBgColor = Color.white; //content panel area color.


    /**
     * The header background uses this as its preferred height; a negative value keeps the layout's
     * own height.
     */
    protected int headerHeight = 32; // height of header

    protected boolean showLeftBorder = true;

    EmptyBorder outerBorder = new HeaderOuterBorder(this, 4, 1, 1, 1);

    JLabel titleLabel = new JLabel();

    EmptyBorder titleBorder = new HeaderFrameBorder(this, 1, 1, 2, 1);

    BorderLayout mainLayout = new BorderLayout();

    protected JPanel contentPanel = new JPanel();

    BorderLayout contentLayout = new BorderLayout();

    JPanel headerPanel = new HeaderBackgroundPanel(this);

    BorderLayout headerLayout = new BorderLayout();


    /**
     * Constructor choosing whether the left border is shown
     */

    public HeaderPanel(boolean showLeftBorder)
    {
        // The borders that read this flag were built by field initializers that have already run.
        // They read it only when painting, so setting it here still takes effect.
        this.showLeftBorder = showLeftBorder;

        initialize();
    }

    /**
     * Default constructor
     */
    public HeaderPanel() {
    	

        initialize();
    }


    /**
     * Initializes the instance.
     */
    private void initialize() {

        // Any failure while building is printed and swallowed, which leaves the panel only partly
        // set up.
        try {

            layoutComponents();
            // Runs after layout, so theme colors replace the field defaults before the first
            // paint. The content background was already set from panelBgColor, which the theme
            // never changes.
            applyColorScheme();

        } catch (Exception x) {

            x.printStackTrace();
        }
    }

    /**
     * This method does the layout of the components
     */
    private void layoutComponents() {
        // set border
        setLayout(mainLayout);
        setBorder(outerBorder);
        setOpaque(false);

        // title
        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 55, 0, 10));
        titleLabel.setOpaque(false);

        // panel
        contentPanel.setBackground(panelBgColor);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        contentPanel.setLayout(contentLayout);

        // header
        headerPanel.setLayout(headerLayout);
        headerPanel.setBorder(titleBorder);
        headerPanel.setOpaque(false);
        headerPanel.setRequestFocusEnabled(false);

        // add components
        add(contentPanel, BorderLayout.CENTER);
        add(headerPanel, BorderLayout.NORTH);

        headerPanel.add(titleLabel, BorderLayout.CENTER);

    }



    private void applyColorScheme(){
	    ThemeColorScheme colorScheme = LookAndFeelManager.get();	    
	    // With no scheme, the hard-coded defaults stay in place.
	    if ( colorScheme != null ){
		    lineColor = colorScheme.getTabBorderColor();
		    innerBorderColor = colorScheme.getInnerBorderColor();
		    topBgColor = colorScheme.getTopBgColor();	    
		    upperGradientColor = colorScheme.getBottomUpperGradientColor();
		    lowerGradientColor = colorScheme.getBottomLowerGradientColor();
		    // Only the title label's color is pushed to a child; the helper classes read the other
		    // colors from the fields when painting.
		    setTitleColor(colorScheme.getBottomTextColor());
	    }		    	
    }


    /**
     * @return The content pane used to display components in this panel. Use this pane for layout.
     */
    public JPanel getContentPanel() {
        return contentPanel;
    }


    public JLabel getTitleLabel(){
        return(this.titleLabel);
    }


    //////////////////////////////////////////////////////////////
    // extends JPanel
    // overwrite to paint the header icon over the panel
    //////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        // Painting the icon after super.paint puts it on top of the border and child components.
        super.paint(g);
        headerIcon.paintIcon(this, g, 2, 0);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Title
    ///////////////////////////////////////////////////////////////////////////
    public void setTitle(String title) {
        titleLabel.setText(title);
    }


    //////////////////////////////////////////////////////
    // set header icon
    //////////////////////////////////////////////////////
    public void setHeaderIcon(Icon pIcon){
        // A null icon is ignored. No repaint is requested, so a new icon shows on the next paint.
        if (pIcon != null)
          headerIcon = pIcon;
    }


   //////////////////////////////////////////////////////
   // set title color
   //////////////////////////////////////////////////////
   public void setTitleColor(Color pColor){
        this.titleLabel.setForeground(pColor);
   }

}
