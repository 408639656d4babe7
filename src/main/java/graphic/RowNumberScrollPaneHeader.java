package graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The scroll pane header of a table of the program.
 */
abstract class RowNumberScrollPaneHeader extends JTable
{
	/** The frame of the application. */
	private final MainFrame mainFrame;

	/** The table which this pane header will add its rows. */
	private final JTable table;



	/**
	 * Constructor of the RowNumberScrollPaneHeader class.
	 * @param table the table which this pane header will add its rows 
	 * @param mainFrame the frame of the application
	 */
	RowNumberScrollPaneHeader( final JTable table, final MainFrame mainFrame )
	{
		super();

		// Both fields are set before InitComponents, because the model and the renderer read them.
		this.table = table;
		this.mainFrame = mainFrame;

		InitComponents();
	}



	/**
	 * Initializes the components in the panel. In this method, every component of the panel (which was 
	 * declared above) is created and assigned the proper format.
	 */
	private void InitComponents()
	{	
		setEnabled( false );  // prevents events to be triggered
		
		// The model is set before the renderer is attached, because column 0 exists only once the
		// model is set.
		setModel( new RowNumberTableModel() );

		// The width is fixed at 35 pixels and the preferred height is kept.
		setPreferredScrollableViewportSize( new Dimension( 35, ( int ) getPreferredSize().getHeight() ) );

		final TableCellRenderer renderer = new TableCellRenderer() {
			public Component getTableCellRendererComponent( final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column )
			{
				// A new label is built for every cell, so no state carries over between cells.
				final JLabel label = new JLabel();
				label.setHorizontalAlignment( SwingConstants.RIGHT );
				label.setOpaque( true );  // so that the JTable cell renderer will not show through
	
				// we need this for complying with the Java look and feel
				LookAndFeel.installColorsAndFont( label, "TableHeader.background", 
					"TableHeader.foreground", "TableHeader.font" );
	
				if ( value != null ) {
					label.setText( value.toString() );
				}
				else {
					label.setText( "" );
				}
				
				if ( isSelected ) {
					final Color color = mainFrame.GetScheduleTabbedPane().GetSelectionBackgroundColor();
					label.setBackground( color );
					label.setBorder( new LineBorder( color ) );
				}
				else {
					// Unselected cells keep the header colours, with a border in the header
					// background colour.
					label.setBorder( new LineBorder( UIManager.getColor( "TableHeader.background" ) ) );
				}
	
				return label;
			}
		};

		getColumnModel().getColumn( 0 ).setCellRenderer( renderer );    // set the cell renderer to the first column

		LookAndFeel.installBorder( this, "TableHeader.cellBorder" );
	}



	/**
	 * Inner class that represents the table model of the scroll pane header, which is done to have a fixed
	 * desired number of rows.
	 */
	private class RowNumberTableModel extends AbstractTableModel 
	{ 
		/** 
		 * Method that returns the number of columns defined for the table.
		 * @return 1 that is the column count for this type of scroll pane header
		 */
		public int getColumnCount() 
		{
			return 1; 
		}

		/** 
		 * Method that returns the number of rows defined for the table which is the greatest between its 
		 * own static correct 'count' and the desired minimum number of rows. 
		 * @return the number of rows to be displayed in the table
		*/
		public int getRowCount() 
		{
			final int actualCount = table.getModel().getRowCount();

			// At least 500 numbers are shown, so the header keeps counting below the last data
			// row. With 12 rows, 500 numbers are shown. With 620 rows, 620 are shown.
			final int minCount = 500;

			if ( actualCount < minCount ) {
				return minCount;
			} 

			return actualCount;
		}

		/** 
		 * Method that returns the cell data of a table cell knowing its row and column. 
		 * @param row the row of the cell
		 * @param column the column of the cell
		 * @return the number of the specified row (starting at 1 as usual)
		 */
		public Object getValueAt( final int row, final int column )
		{
			// Numbering starts at 1, and a trailing space keeps the right-aligned number off the
			// edge. Row 0 shows "1 ".
			return ( row + 1 ) + " ";
		}
	}
}
