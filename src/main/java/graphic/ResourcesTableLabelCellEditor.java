package graphic;

import data.Resource;
import data.Schedule;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * The cell editor of the table of the Resources data unit of the file being open.
 */
class ResourcesTableLabelCellEditor extends TableLabelCellEditor
{
	/** The split pane parent of the table and the chart. */
	private final ResourcesSplitPane resourcesSplitPane;



	/**
	 * Constructor of the ResourcesTableLabelCellEditor class.
	 * @param mainFrame the frame of the application
	 * @param resourcesSplitPane the split pane parent of the table and the chart
	 * @param backgroundColor the background color passed to the table label cell editor
	 */
	ResourcesTableLabelCellEditor( final MainFrame mainFrame, final ResourcesSplitPane resourcesSplitPane, 
		final Color backgroundColor )
	{
		// The split pane is passed to the superclass and also kept here with its Resources type,
		// so the table and chart can be reached without a cast.
		super( mainFrame, resourcesSplitPane, backgroundColor );

		this.resourcesSplitPane = resourcesSplitPane;
	}



	/** 
	 * Method triggered when some key is pressed (F2 has the same effects as double-click).
	 * @param evt the key event detected
	 */
	protected void KeyPressed( final KeyEvent evt )
	{
		try {
			ModifyGraphicPropertiesDueToFocused();

			final ResourcesTable table = resourcesSplitPane.GetTableScrollPane().GetTable();
			final ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
			
			// Every key first clears the chart's task image under the mouse press and its last
			// shown task image.
			chart.SetTaskImageMousePressedAbove( null );
			chart.GetScheduleImage().SetLastShownTaskImage( null );
	
			// The selection is read before table.KeyPressed can move it, so FocusNextCell starts
			// from the cell the key was pressed in.
			final int selectedRow = table.getSelectedRow();
			final int selectedColumn = table.getSelectedColumn();
			final int key = evt.getKeyCode();
	
			if ( ( key == KeyEvent.VK_UP ) || ( key == KeyEvent.VK_DOWN ) || 
				( key == KeyEvent.VK_LEFT ) || ( key == KeyEvent.VK_RIGHT ) ) {
				table.KeyPressed( evt );
				FocusNextCell( key, selectedRow, selectedColumn, table );
			}
			else {
				// F2 opens the same dialog as a double-click. Any other non-arrow key cancels
				// editing without writing the cell.
				if ( key == KeyEvent.VK_F2 ) {
					ShowDialog();
				}
				else {
					table.CancelCellEditing();
				}
	
				// Only F2 and the cancelling keys refresh the chart highlight here. Arrow keys
				// skip it.
				chart.HighlightTaskImages();
			}
		}
		catch ( final Exception e ) {
			System.out.println( "Exception in graphic.ResourcesTableLabelCellEditor.KeyPressed: " + 
				e.getMessage() );
		}
	}



	/** 
	 * Method that modifies the appearance properties of the Resources data unit graphic components while the 
	 * table is being edited.
	 * @param row the row of the cell being edited
	 * @param column the column of the cell being edited
	 */
	protected void ModifyGraphicPropertiesDueToEditing( final int row, final int column )
	{
		final ResourcesTable tab = resourcesSplitPane.GetTableScrollPane().GetTable();

		textField.setBackground( tab.getSelectionBackground() );
	}



	/** 
	 * Method triggered when some mouse button is pressed (a double-click shows the dialog).
	 * @param evt the mouse event detected
	 */
	protected void MousePressed( final MouseEvent evt )
	{
		try {
			ModifyGraphicPropertiesDueToFocused();

			// Only a press with a click count above 1 opens the dialog. A single press only
			// applies the focused look.
			if ( evt.getClickCount() > 1 ) {
				ShowDialog();

				final ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();

				chart.SetTaskImageMousePressedAbove( null );
				chart.GetScheduleImage().SetLastShownTaskImage( null );
	
				chart.HighlightTaskImages();
			}
		}
		catch ( final Exception e ) {
			System.out.println( "Exception in graphic.ResourcesTableLabelCellEditor.MousePressed: " + 
				e.getMessage() );
		}
	}



	/** 
	 * Method called to obtain the text and the tool tip of the cell of the Resources table whose instance is
	 * to be set when the cell is being edited.
	 * @param row the row of the cell
	 * @param column the column of the cell
	 */
	protected void SetTextAndToolTip( final int row, final int column )
	{
		try {
			final Schedule schedule = mainFrame.GetLastShownSchedule();
			final Resource modifiedResource = schedule.GetResource( row );
			
			try {
				String taskIds = "";
				final ResourcesTable table = resourcesSplitPane.GetTableScrollPane().GetTable();

				// Only the Tasks column gets text: the IDs of the resource's tasks joined with ",
				// ". For example, tasks "T1" and "T2" give "T1, T2". Other columns show an empty
				// editor.
				if ( column == table.GetTableColumnIndex( "Tasks" ) ) {
					for ( int i = 0; i < modifiedResource.GetTaskCount(); ++i ) {
						if ( i > 0 ) {
							taskIds += ", ";
						}
						taskIds += modifiedResource.GetTask( i ).GetId();
					}
				}
	
				textField.setText( taskIds );
			
				final String tip = mainFrame.GetScheduleTabbedPane().GetResourceDetails( modifiedResource );
	
				textField.setToolTipText( tip );
			}
			catch ( final Exception e ) {
				System.out.println( "Exception in " + 
					"graphic.ResourcesTableLabelCellEditor.SetTextAndToolTip: " + e.getMessage() );
			}
		}
		catch ( final IndexOutOfBoundsException e ) {
			textField.setText( "" );
			textField.setToolTipText( "" );
		}
	}



	/**
	 * Method responsible for triggering the modal dialogs for the edition of the data of the Resources data 
	 * unit.
	 */
	protected void ShowDialog()
	{
		try {
			final ResourcesTable table = resourcesSplitPane.GetTableScrollPane().GetTable();
			final int selectedRow = table.getSelectedRow();
			final int selectedColumn = table.getSelectedColumn();

			// The schedule is indexed by model rows, so the view selection is converted before any
			// lookup.
			final int row = table.convertRowIndexToModel( selectedRow );
			final int column = table.convertColumnIndexToModel( selectedColumn );
	
			final Schedule schedule = resourcesSplitPane.GetShownScheduleOrNewOne();
			mainFrame.SetTitle();
			// This runs before GetResource(row), so the schedule can be grown to reach a row past
			// its last resource.
			table.AddEnoughNewResources( row, schedule );
	
			final Resource modifiedResource = schedule.GetResource( row );
			table.ShowResource( modifiedResource, row );
	
			JDialog dialog = null;

			if ( column == table.GetTableColumnIndex( "Tasks" ) ) {
				dialog = mainFrame.GetTasksDialog();
			}

			ShowDialog( dialog );
	
			if ( column == table.GetTableColumnIndex( "Tasks" ) ) {
				final TasksDialog tDialog = mainFrame.GetTasksDialog();
				tDialog.SetModifiedResource( modifiedResource );
				tDialog.SetTitle( modifiedResource.GetId() );
			}

			// The dialog is modal, so the following steps run only after it closes, with the
			// edited data.
			dialog.setVisible( true );
	
			table.StopCellEditingAndInvokeSorting();
			resourcesSplitPane.GetTableScrollPane().SetRowHeader();

			ModifyGraphicPropertiesDueToEditing( row, column );

			final ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
			chart.ShowChart( schedule );
			chart.repaint();
			mainFrame.GetMyMenuBar().UpdateWindowMenu();
			mainFrame.SetGraphicComponentsEnabled( true );
		}
		catch ( final IndexOutOfBoundsException e ) {}
		catch ( final Exception e ) {
			System.out.println( "Exception in graphic.ResourcesTableLabelCellEditor.ShowDialog: " + 
				e.getMessage() );
		}
	}
}
