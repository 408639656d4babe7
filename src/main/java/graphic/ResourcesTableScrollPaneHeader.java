package graphic;

/**
 * The row header of the scroll pane of the Resources table.
 */
class ResourcesTableScrollPaneHeader extends RowNumberScrollPaneHeader
{
	/** The main window Resources data unit table. */
	private final ResourcesTable resourcesTable;



	/**
	 * Constructor of the ResourcesTableScrollPaneHeader class.
	 * @param resourcesTable the table which this pane header will add its rows 
	 * @param mainFrame the frame of the application
	 */
	ResourcesTableScrollPaneHeader( final ResourcesTable resourcesTable, final MainFrame mainFrame )
	{
		super( resourcesTable, mainFrame );

		// The superclass keeps the table privately as a plain JTable. This field keeps the
		// ResourcesTable type.
		this.resourcesTable = resourcesTable;
	}
}
