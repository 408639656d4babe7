package graphic;

import data.Resource;
import data.Schedule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.border.LineBorder;

/**
 * The cell renderer of the table of the Resources data unit of the file being open.
 */
class ResourcesTableLabelCellRenderer extends TableLabelCellRenderer
{
	/** The split pane parent of the table and the chart. */
	private final ResourcesSplitPane resourcesSplitPane;



	/**
	 * Constructor of the ResourcesTableLabelCellRenderer class.
	 * @param mainFrame the frame of the application
	 * @param resourcesSplitPane the split pane parent of the table and the chart
	 */
	ResourcesTableLabelCellRenderer( final MainFrame mainFrame, final ResourcesSplitPane resourcesSplitPane )
	{
		super( mainFrame );

		this.resourcesSplitPane = resourcesSplitPane;
	}



	/** 
	 * Method that returns the rendered cell of the table in order that it can be displayed in the scroll 
	 * pane viewport. 
	 * @param table the table in which the renderer is used
	 * @param value the object to be represented in the table cell whose instance is to be returned
	 * @param selected indicates if the cell to be rendered is selected or not
	 * @param focused indicates if the cell to be rendered is focused or not
	 * @param row the row of the cell to be rendered
	 * @param column the column of the cell to be rendered
	 * @return the default table cell renderer
	 */
	public Component getTableCellRendererComponent( final JTable table, final Object value, 
		final boolean selected, final boolean focused, final int row, final int column )
	{
		final ResourcesTable tab = resourcesSplitPane.GetTableScrollPane().GetTable();
	
		// The schedule is indexed by model rows, so the view row is converted before looking up
		// the resource.
		final int modelRow = tab.convertRowIndexToModel( row );

		if ( value != null ) {
			// A null value is shown as an empty cell.
			setText( value.toString() );
		}
		else {
			setText( "" );
		}
	
		// The current width is kept and only the height is set.
		setSize( new Dimension( ( int ) getSize().getWidth(), tab.getRowHeight( row ) ) );
	
		final ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
		
		try {
			final Schedule schedule = mainFrame.GetLastShownSchedule();
			final Resource resource = schedule.GetResource( modelRow );

			final String tip = pane.GetResourceDetails( resource );
			setToolTipText( tip );
		}
		catch ( final IndexOutOfBoundsException e ) {}

		// Focus is checked before selection. The focused cell gets the focus border colour, while
		// selected and plain cells get a border in their own background colour. All cells keep the
		// same one-pixel border, so text does not shift.
		if ( focused ) {
			setBorder( new LineBorder( pane.GetFocusedCellBorderColor() ) );
			setBackground( pane.GetSelectionBackgroundColor() );
		}
		else if ( selected ) {
			final Color color = pane.GetSelectionBackgroundColor();
			setBackground( color );
			setBorder( new LineBorder( color ) );
		}
		else {
			final Color color = mainFrame.GetDefaultBackgroundColor();
			setBackground( color );
			setBorder( new LineBorder( color ) );
		}
	
		// This one component paints every cell, so each call must set the text, background and
		// border again.
		return this;
	}
}
