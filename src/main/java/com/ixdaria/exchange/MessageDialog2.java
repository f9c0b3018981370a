/*
 * Base message dialog: an icon on the left and the message on the right, shown either as a plain
 * label or as a scrolling, word-wrapped text area. setMessageType chooses the title and icon, and
 * setMessage chooses which of the two views is shown. init runs buildLayout, applyTheme and
 * addListeners in that order, and prints any exception instead of failing construction.
 * ChoiceDialog and RetryDialog build on its iconLabel, buttons and message setters.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class MessageDialog2 extends OkCancelDialog
{
	/**
	 * Icons are static, so all instances share one loaded image of each type.
	 */
	protected static final Icon errorIcon = new ImageIcon(
			MessageDialog2.class.getResource( "/images/msgtype36_erro.png" ) );

	protected static final Icon infoIcon = new ImageIcon(
			MessageDialog2.class.getResource( "/images/msgtype36_info.png" ) );

	protected static final Icon warnIcon = new ImageIcon(
			MessageDialog2.class.getResource( "/images/msgtype36_warn.png" ) );

	protected static final Icon questionIcon = new ImageIcon(
			MessageDialog2.class.getResource( "/images/msgtype36_ques.png" ) );

	/**
	 * Preferred size returned by SizedPanel for messagePanel; changing it resizes the text area
	 * view at the next layout.
	 */
	protected Dimension dialogSize = new Dimension( 368, 129 );
	protected boolean compact = false;

	public MessageDialog2()
	{
		super();

		init();
	}

	public MessageDialog2( Frame owner )
	{
		super( owner );

		init();
	}

	public MessageDialog2( Dialog owner )
	{
		super( owner );

		init();
	}

	/**
	 * compact is set after init has run, so it only affects later setMessage calls.
	 */
	public MessageDialog2( Dialog owner, boolean compact )
	{
		this( owner );

		this.compact = compact;
	}

	/**
	 * The type is applied before the message; the message chooses the view, and the type sets
	 * title and icon.
	 */
	public MessageDialog2( Dialog owner, String message, int messageType )
	{
		this( owner );

		setMessageType( messageType );
		setMessage( message );
	}

	public MessageDialog2( Frame owner, String message, int messageType )
	{
		this( owner );

		setMessageType( messageType );
		setMessage( message );
	}

	private void init()
	{
		try
		{
			buildLayout();

			applyTheme();

			addListeners();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	JPanel contentPanel = new JPanel();
	BorderLayout contentLayout = new BorderLayout( 8, 0 );
	JLabel iconLabel = new JLabel();
	/**
	 * Holds the scroll pane with the text area; setMessage swaps it with messageLabel in the
	 * center of contentPanel.
	 */
	JPanel messagePanel = new SizedPanel( this );
	BorderLayout messageLayout = new BorderLayout( 0, 0 );
	StyledScrollPane scrollPane = new StyledScrollPane();
	EmptyBorder outlineBorder = new OutlineBorder( this, 1, 1, 1, 1 );
	JTextArea textArea = new JTextArea();
	StyledLabel messageLabel = new StyledLabel();

	private void buildLayout()
	{
		contentPanel.setBorder( BorderFactory.createEmptyBorder( 0, 8, 4, 8 ) );
		contentPanel.setOpaque( false );
		contentPanel.setLayout( contentLayout );

		iconLabel.setIcon( infoIcon );
		iconLabel.setVerticalAlignment( JLabel.TOP );

		textArea.setBorder( BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) );
		textArea.setEditable( false );
		textArea.setLineWrap( true );
		textArea.setWrapStyleWord( true );

		setTitle( UiText.resources.getString( "INFORMATION" ) );

		contentPanel.add( iconLabel, BorderLayout.WEST );

		// The label starts as the visible message view until setMessage chooses otherwise.
		contentPanel.add( messageLabel, BorderLayout.CENTER );

		scrollPane.getViewport().add( textArea );
		scrollPane.setBorder( outlineBorder );
		messagePanel.setOpaque( false );
		messagePanel.setLayout( messageLayout );

		messagePanel.add( scrollPane, BorderLayout.CENTER );
	}

	private void applyTheme()
	{
		// set the main panel
		JPanel mainPanel = getInnerPanel();
		if( mainPanel != null )
		{
			mainPanel.setBorder( null );
			mainPanel.setOpaque( false );

			mainPanel.add( contentPanel, BorderLayout.CENTER );
		}

		// center the button
		JPanel buttonPanel = getButtonPanel();
		if( buttonPanel != null )
		{
			LayoutManager layout = buttonPanel.getLayout();
			if( layout instanceof FlowLayout )
				( (FlowLayout) layout ).setAlignment( FlowLayout.CENTER );
		}

		// no fixed preferred size
		preferredSize = new Dimension( 0, 0 );

		// hide the cancel button
		cancelButton.setVisible( false );
	}

	private void addListeners()
	{
		// Sets painting fields and colors used by OkCancelDialog, and gives the read-only text
		// area its font and selection colors.
		tiled = false;

		backgroundColor = Color.white;
		innerColor = null;

		textArea.setFont( FontManager.getDialogFont() );
		textArea.setForeground( Color.black );
		textArea.setSelectedTextColor( Color.white );
		textArea.setSelectionColor( ColorUtil.fromHex( "0C4A7E" ) );
	}

	/**
	 * A null message is ignored, so the previous text stays. The width is measured with the icon
	 * label's font. In compact mode, or for text wider than 600 pixels, the scrolling text area is
	 * used with the tighter border; otherwise the label is used with the wider border. Removing
	 * one view before adding the other keeps only one in the center.
	 */
	protected synchronized void setMessage( String message )
	{
		if( message == null )
			return;

		int nameLength = getFontMetrics( iconLabel.getFont() ).stringWidth( message );

		boolean oneLineOnly = !compact && nameLength <= 600 ? false : true;

		contentPanel
				.setBorder( oneLineOnly ? BorderFactory.createEmptyBorder( 0, 8, 4, 8 ) : BorderFactory
						.createEmptyBorder( 12, 12, 16, 12 ) );

		contentPanel.remove( oneLineOnly ? messageLabel : messagePanel );
		contentPanel.add( oneLineOnly ? messagePanel : messageLabel,
				BorderLayout.CENTER );

		if( oneLineOnly )
		{
			textArea.setText( message );

			// force top line to be displayed
			textArea.setCaretPosition( 0 );
		}
		else
			messageLabel.setText( message );
	}

	/**
	 * 0 gives the error title and icon, 1 and 2 give warning, 3 gives question, and any other
	 * value gives information.
	 */
	protected void setMessageType( int messageType )
	{
		switch( messageType )
		{
			case 0:
				setTitle( UiText.resources.getString( "ERROR" ) );
				iconLabel.setIcon( errorIcon );
				break;

			case 1:
			case 2:
				setTitle( UiText.resources.getString( "WARNING" ) );
				iconLabel.setIcon( warnIcon );
				break;

			case 3:
				setTitle( UiText.resources.getString( "QUESTION" ) );
				iconLabel.setIcon( questionIcon );
				break;

			default:
				setTitle( UiText.resources.getString( "INFORMATION" ) );
				iconLabel.setIcon( infoIcon );
				break;
		}
	}
}
