package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ScheduleImageNotFoundException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The model of the table of the Resources data unit.
 */
class ResourcesTableModel extends TableModel
{
	/** The table corresponding to the model. */
	private final ResourcesTable table;



	/**
	 * Constructor of the ResourcesTableModel class.
	 * @param columnNames the names of the columns of the table
	 * @param rowCount the number of rows of the table
	 * @param mainFrame the frame of the application
	 * @param table the table corresponding to the model
	 */
	ResourcesTableModel( final Object[] columnNames, final int rowCount, final MainFrame mainFrame, 
		final ResourcesTable table )
	{
		super( columnNames, rowCount, mainFrame );

		this.table = table;
	}



	/** 
	 * Method that sets a new selected cell of the table.
	 * @param row the new table selected row
	 * @param column the new table selected column
	 */
	void ChangeSelection( int row, int column )
	{
		final Schedule schedule = mainFrame.GetLastShownSchedule();

		// A row equal to the resource count is one past the last row, so it moves back by one.
		// With 3 resources, row 3 becomes 2. With no resources, row 0 becomes -1 and is then
		// clamped to 0.
		if ( row == schedule.GetResourceCount() ) {
			--row;
		}

		if ( row < 0 ) {
			row = 0;
		}

		if ( column < 0 ) {
			column = 0;
		}

		table.changeSelection( row, column, false, false );
	}



	/**
	 * Method that restores the state of the Resources data unit after an undo process of row insertion in the
	 * table.
	 * @param row the row of the resource to remove from the table
	 */
	private void UndoInsertRow( final int row )
	{
		try {
			final ResourcesSplitPane rPane = 
				mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
			final ResourcesChart rChart = rPane.GetChartScrollPane().GetChart();
			final Schedule schedule = mainFrame.GetLastShownSchedule();
			// The resource is read before it is removed, because UpdateRest needs it afterwards.
			final Resource resource = schedule.GetResource( row );
			final int selectedRow = table.getSelectedRow();
			final int selectedColumn = table.getSelectedColumn();

			try {
				final ResourcesChartScheduleImage rImage = rChart.GetScheduleImage( schedule );
	
				rImage.RemoveResourceTasksImages( resource );
	
				// Task images of model rows after the removed one shift up by one row.
				rImage.UpdateTasksImagesTableModelRows( row, -1 );
				rPane.SetTableRowCount( rPane.GetTableRowCount() - 1 );
				rChart.RemoveRows( row );
	
				table.SetReactToChangedTable( false );
				// This calls the superclass directly, because this class's removeRow would post a
				// new undoable edit.
				super.removeRow( row );
				table.SetReactToChangedTable( true );	
				schedule.RemoveResource( row );
				table.SetReactToChangedTable( false );
				table.ShowSchedule( schedule );
				table.SetReactToChangedTable( true );
				rChart.ShowChart( schedule );
				table.repaint();
				rChart.repaint();

				// The selected row index now equals the count, so it points past the last
				// resource.
				if ( selectedRow == schedule.GetResourceCount() ) {
					rChart.SetTaskImageMousePressedAbove( null );
				}
			}
			catch ( final IndexOutOfBoundsException e ) {}
			
			// This runs even when the inner block hit an index error. A missing schedule image
			// skips it.
			UpdateRest( selectedRow, selectedColumn, resource );
		}
		catch ( final ScheduleImageNotFoundException e ) {}
		catch ( final Exception e ) {
			System.out.println( "Exception in graphic.TasksTableModel.UndoInsertRow: " + e.getMessage() );
		}
	}



	/**
	 * Method that restores the state of the Resources data unit after an undo process of row removal in the
	 * table.
	 * @param row the row of the resource to insert again in the table
	 * @param rowData the data of the row of the removed resource
	 * @param resource the instance of the removed resource
	 */
	private void UndoRemoveRow( final int row, final Object[] rowData, final Resource resource )
	{
		try {
			final ResourcesSplitPane rPane = 
				mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
			final ResourcesChart rChart = rPane.GetChartScrollPane().GetChart();
			final Schedule schedule = mainFrame.GetLastShownSchedule();
			final ResourcesChartScheduleImage rImage = rChart.GetScheduleImage( schedule );
			final int selectedRow = table.getSelectedRow();
			final int selectedColumn = table.getSelectedColumn();

			// Task images of model rows at or after row shift down by one row before the row comes
			// back.
			rImage.UpdateTasksImagesTableModelRows( row, 1 );

			table.SetReactToChangedTable( false );
			super.insertRow( row, rowData );
			table.SetReactToChangedTable( true );
			schedule.AddResource( resource, row );

			// Each task is linked back to the restored resource. Null task entries are skipped.
			for ( int i = 0; i < resource.GetTaskCount(); ++i ) {
				final Task t = resource.GetTask( i );

				if ( t != null ) {
					t.AddResource( resource );
				}
			}

			// The chart is not repainted while the resource is shown again. The rows are then
			// re-sorted.
			table.SetRepaintChart( false );
			table.ShowResource( resource );
			table.SetRepaintChart( true );
			table.GetHeaderRenderer().SortRows();

			UpdateRest( selectedRow, selectedColumn, resource );
		}
		catch ( final Exception e ) {
			System.out.println( "Exception in graphic.ResourcesTableModel.UndoRemoveRow: " + e.getMessage() );
		}
	}



	/**
	 * Method that updates the Tasks and Resources data unit after an undo process in the Resources table.
	 * @param row the row of the cell to which the undo has been made
	 * @param column the column of the cell to which the undo has been made
	 * @param resource the instance of the resource whose tasks are shown again
	 */ 
	private void UpdateRest( final int row, final int column, final Resource resource )
	{
		final TasksSplitPane tPane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
		final TasksTable tTable = tPane.GetTableScrollPane().GetTable();

		// Editing is cancelled only on tables that have rows.
		if ( tTable.getRowCount() > 0 ) {
			tTable.CancelCellEditing();
		}

		if ( table.getRowCount() > 0 ) {
			table.CancelCellEditing();
		}

		final String title = mainFrame.GetScheduleTabbedPane().GetActiveTabTitle();

		// On the Tasks tab, the resources cell of every task of the resource is refreshed. On the
		// Resources tab, the old cell is selected again (clamped by ChangeSelection) and the chart
		// highlights are reset.
		if ( title.equals( "Tasks" ) ) {
			final Schedule schedule = mainFrame.GetLastShownSchedule();

			final int max = schedule.GetTaskCount();

			for ( int i = 0; i < max; ++i ) {
				final Task t = schedule.GetTask( i );

				if ( resource.HasTask( t ) ) {
					tTable.ShowResources( t, i );
				}
			}
		}
		else if ( title.equals( "Resources" ) && ( table.getRowCount() > 0 ) ) {
			ChangeSelection( row, column );

			final ResourcesSplitPane pane = 
				mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
			final ResourcesChart chart = pane.GetChartScrollPane().GetChart();

			chart.SetTaskImageMousePressedAbove( null );

			try {
				chart.GetScheduleImage().SetLastShownTaskImage( null );
			}
			catch ( final ScheduleImageNotFoundException e ) {
				System.out.println( "ScheduleImageNotFoundException in " + 
					"graphic.ResourcesTableModel.UpdateRest: " + e.getMessage() );
			}

			chart.HighlightTaskImages();
		}

		mainFrame.SetGraphicComponentsEnabled( true );
	}



	// INNER CLASS

	/**
	 * Class that defines the edit that allows undo and redo of the insertion of rows in the Resources 
	 * table.
	 */
	private class InsertRowEdit extends AbstractUndoableEdit
	{
		/** The instance of the inserted resource. */
		private Resource resource = null;

		/** The row of the inserted resource. */
		private int row;

		/** The row data of the inserted resource. */
		private Object[] rowData;



		/**
		 * Constructor of the InsertRowEdit class.
		 * @param row the row of the inserted resource in the table
		 * @param rowData the data of the row of the inserted resource
		 */
		public InsertRowEdit( final int row, final Object[] rowData )
		{
			// The resource stays null until the first undo captures it.
			this.row = row;
			this.rowData = rowData;
		}



		/**
		 * Redoes an edit.
		 * @throws CannotRedoException if CanRedo() return false, meaning the edit is dead or already done
		 */
		public void redo() throws CannotRedoException 
		{
			super.redo();

			// Redoing an insertion restores the same resource instance that the undo removed.
			UndoRemoveRow( row, rowData, resource );
		}


		/**
		 * Undoes an edit.
		 * @throws CannotUndoException if CanUndo returns false, meaning the edit is dead or undone
		 */
		public void undo() throws CannotUndoException 
		{
			super.undo();

			final Schedule schedule = mainFrame.GetLastShownSchedule();
			// The resource must be captured before UndoInsertRow removes it, so that redo can put
			// it back.
			resource = schedule.GetResource( row );

			UndoInsertRow( row );
		}
	}



	/**
	 * Class that defines the edit that allows undo and redo of the removing of row of resource in the 
	 * Resources table.
	 */
	private class RemoveRowEdit extends AbstractUndoableEdit
	{
		/** The instance of the removed resource. */
		private Resource resource;

		/** The row of the removed resource. */
		private int row;

		/** The row data of the removed resource. */
		private Object[] rowData;



		/**
		 * Constructor of the RemoveRowEdit class.
		 * @param row the row of the removed resource in the table
		 * @param rowData the data of the row of the removed resource
		 * @param resource the instance of the removed resource
		 */
		public RemoveRowEdit( final int row, final Object[] rowData, final Resource resource )
		{
			this.resource = resource;
			this.row = row;
			this.rowData = rowData;
		}



		/**
		 * Redoes an edit.
		 * @throws CannotRedoException if CanRedo() return false, meaning the edit is dead or already done
		 */
		public void redo() throws CannotRedoException 
		{
			super.redo();

			// Redoing a removal removes the row again through the same path as undoing an
			// insertion.
			UndoInsertRow( row );
		}



		/**
		 * Undoes an edit.
		 * @throws CannotUndoException if CanUndo returns false, meaning the edit is dead or undone
		 */
		public void undo() throws CannotUndoException 
		{
			super.undo();

			UndoRemoveRow( row, rowData, resource );
		}
	}



	/** 
	 * Method that adds a new row with the specified rowData in the Resources table.
	 * @param rowData the data of the row to append
	 */
	public void addRow( final Object[] rowData ) 
	{
		// The count taken before appending is the new row's index. With 4 rows, the new row is 4.
		final int row = getRowCount();

		super.addRow( rowData );

		if ( mainFrame.GetRememberEdit() ) {
			// An edit is recorded only while GetRememberEdit is true. It is posted as one compound
			// update.
			support.beginUpdate();
			support.postEdit( new InsertRowEdit( row, rowData ) );
			support.endUpdate();
		}
	}



	/** 
	 * Method that returns whether a Resources table cell whose indices are row and column is editable or not.
	 * @param row the row of the cell
	 * @param column the column of the cell
	 * @return true if the cell is editable
	 */
	public boolean isCellEditable( final int row, final int column )
	{
		// Only the Resource ID and Tasks columns are editable.
		if ( ( column == table.GetTableColumnIndex( "Resource ID" ) ) ||
			 ( column == table.GetTableColumnIndex( "Tasks" ) ) ) {
			return true;
		}
		else {
			return false;
		}
	}



	/** 
	 * Method that removes from the table the row specified and prepares the operation to be undone and 
	 * redone.
	 * @param row the row of the resource to remove
	 */
	public void removeRow( final int row )
	{
		Schedule schedule = null;
		Resource resource = null;

		if ( mainFrame.GetRememberEdit() ) {
			schedule = mainFrame.GetLastShownSchedule();
			// The resource must be read before the row is removed. It is fetched only when the
			// edit will be recorded.
			resource = schedule.GetResource( row );
		}
		
		super.removeRow( row );

		if ( mainFrame.GetRememberEdit() ) {
			support.beginUpdate();
			// The stored row data holds only the resource ID.
			support.postEdit( new RemoveRowEdit( row, new Object[] { resource.GetId() }, resource ) );
			support.endUpdate();
		}
	}
}
