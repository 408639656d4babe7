package graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The scroll pane of the Resources table.
 */
class ResourcesTableScrollPane extends TableScrollPane
{
	/** The item of the pop up menu that triggers the operation that leads to the sequence of modal dialogs that 
	create a resource and write its data. */
	private JMenuItem popupMenuNewResourceItem;

	/** The split pane above, which this one belongs to. */
	private final ResourcesSplitPane resourcesSplitPane;

	/** The main window Resources data unit table. */
	private ResourcesTable resourcesTable;



	/**
	 * Constructor of the ResourcesTableScrollPane class.
	 * @param mainFrame the frame of the application
	 * @param scheduleTabbedPane the tabbed pane above, which this one belongs to
	 * @param resourcesSplitPane the split pane above, which this one belongs to
	 */
	ResourcesTableScrollPane( final MainFrame mainFrame, final ScheduleTabbedPane scheduleTabbedPane, 
		final ResourcesSplitPane resourcesSplitPane )
	{
		super( mainFrame, scheduleTabbedPane );

		this.resourcesSplitPane = resourcesSplitPane;

		// This runs after resourcesSplitPane is set, because the new table receives it.
		InitComponents();
	}



	/**
	 * Method that returns the Resources data unit table.
	 * @return the Resources table
	 */
	ResourcesTable GetTable()
	{
		return resourcesTable;
	}



	/**
	 * Initializes the components in the panel. In this method, every component of the panel (which was 
	 * declared above) is created and set.
	 */
	private void InitComponents()
	{	
		resourcesTable = new ResourcesTable( mainFrame, scheduleTabbedPane, resourcesSplitPane );
		setViewportView( resourcesTable );

		// must be after the resources table instantiation
		table = resourcesTable;

		popupMenuNewResourceItem = new JMenuItem( "New Resource" );
		// The popup is packed after the item is added, so its size includes the item.
		popupMenu.add( popupMenuNewResourceItem );
		popupMenuNewResourceItem.addActionListener( new ActionListener() {
			public void actionPerformed( final ActionEvent evt ) 
			{
				NewResourceMenuItemActionPerformed( evt );
			}
		} );

		popupMenu.pack();

		// The header is set only after the table field refers to the Resources table.
		SetNewHeader();
	}



	/** 
	 * Method triggered when pop up menu item New Resource is triggered.
	 * @param evt the action detected
	 */
	private void NewResourceMenuItemActionPerformed( final ActionEvent evt )
	{
		mainFrame.GetMyMenuBar().NewResourceActionPerformed( evt );

		// The popup is hidden after the menu bar action runs.
		popupMenu.setVisible( false );
	}



	/** 
	 * Method that enables or disables the items of the right pop up menu.
	 * @param menuItemName the name of the item specified
	 * @param enabled the specified enabled state given to the item
	 */
	void SetMenuItemEnabled( final String menuItemName, final boolean enabled )
	{
		// Only the name "New Resource" is recognised. Other names are ignored.
		if ( menuItemName.equals( "New Resource" ) ) {
			popupMenuNewResourceItem.setEnabled( enabled );
		}
	}



	/**
	 * Sets the row headers of the table.
	 * @return the ResourcesTableScrollPaneHeader instance created to set the header of the table
	 */
	ResourcesTableScrollPaneHeader SetRowHeader()
	{
		// Every call builds a new header and replaces the previous row header view. The header's
		// row heights are matched to the table's.
		final ResourcesTableScrollPaneHeader header = 
			new ResourcesTableScrollPaneHeader( resourcesTable, mainFrame );

		resourcesTable.SetRowsHeadersHeight( header );
		setRowHeaderView( header );

		return header;
	}
}
