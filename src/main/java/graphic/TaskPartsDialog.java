/*
 * Edits the list of operation ids of one task in a modal dialog that holds a one-column table, a
 * text field for new ids and Ok/Cancel buttons. SetModifiedTask must be called before the dialog
 * is shown, because the first activation copies the task's parts into the table and Ok writes them
 * back to that task. The parts list shadows the table's ids in view order, so an empty or
 * duplicate edit can be put back to its last accepted value. Changes the dialog makes to the model
 * itself clear reactToPartsTableChanges so that PartsTableChanged ignores them. A valid Ok, Cancel
 * and Escape all end in WindowClosing, which empties the dialog so it can be reused.
 */
package graphic;

import data.Task;
import data.TaskPart;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
class TaskPartsDialog extends JDialog
{
	/**
	 * Suffix appended by SetTitle, e.g. SetTitle("Build") gives the title "Build - Operations".
	 */
	private final String title = " - Operations";
	private final ArrayList<String> columnNames;
	private final MainFrame mainFrame;
	private final TasksSplitPane tasksSplitPane;

	private JButton addButton;
	private JButton cancelButton;
	/**
	 * Set on the first activation after opening and cleared on closing, so the task's parts are
	 * loaded once per showing even though windowActivated fires every time the dialog regains
	 * focus.
	 */
	private boolean isShown;
	private DefaultTableModel model;
	private Task modifiedTask;
	private JLabel newPartLabel;
	private JTextField newPartTextField;
	private JButton okButton;
	/**
	 * Accepted ids in the table's current view order; index i matches view row i, which is why
	 * adds, removes and sorts re-sort it the same way as the rows.
	 */
	private ArrayList<String> parts;
	private JScrollPane partsScrollPane;
	private JTable partsTable;
	private TaskPartsDialogTableHeaderRenderer partsTableHeaderRenderer;
	private JPopupMenu partsTablePopupMenu;
	/**
	 * Table-relative y of the right-click that opened the popup; Edit and Remove turn it into the
	 * row they act on.
	 */
	private int partsTablePopupMenuY;
	/**
	 * When false, PartsTableChanged skips validation; it is cleared around each change the dialog
	 * makes to the model itself so those changes are not checked as user edits.
	 */
	private boolean reactToPartsTableChanges;

	TaskPartsDialog(MainFrame mainFrame, TasksSplitPane tasksSplitPane)
	{
		super(mainFrame);

		columnNames = new ArrayList<String>();
		this.mainFrame = mainFrame;
		this.tasksSplitPane = tasksSplitPane;

		InitComponents();
	}

	/**
	 * Commits any open cell edit first, then adds the typed id unless it is empty or already
	 * present, in which case the field takes the error background until the next typed character.
	 */
	private void AddButtonClicked()
	{
		try
		{
			StopCellEditingAndInvokeSorting();
			String newPartId = new String(newPartTextField.getText());

			if(!IsPartIdExist(newPartId))
			{
				AddPartsTableRow(newPartId);
				newPartTextField.setText("");

				// The table may be sorted, so the new row is looked up by its id rather than
				// assumed to be last.
				int row = GetPartsTableRowIndex(newPartId);
				if(row < 0)
					row = 0;
				int column = GetPartsTableColumnIndex("Operation Name");

				partsTable.requestFocusInWindow();
				partsTable.changeSelection(row, column, false, false);
			}
			else
				newPartTextField.setBackground(mainFrame.GetErrorBackgroundColor());
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".AddButtonClicked: " + e.getMessage());
		}
	}

	private void AddButtonKeyPressed(KeyEvent evt)
	{
		int key = evt.getKeyCode();

		if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
			AddButtonClicked();
		else
			KeyPressed(evt);
	}

	/**
	 * The row is added with checks off and appended to parts, then both the rows and parts are
	 * sorted by the current order so parts keeps matching the view; e.g. with ascending order and
	 * rows A, C, adding B gives A, B, C in both.
	 */
	private void AddPartsTableRow(String partId)
	{
		reactToPartsTableChanges = false;
		model.addRow(new Object[] {partId});
		reactToPartsTableChanges = true;

		parts.add(partId);

		reactToPartsTableChanges = false;
		partsTableHeaderRenderer.SortRows();
		reactToPartsTableChanges = true;
		SortParts();
	}

	private void AddPartsTableRow(TaskPart part)
	{
		AddPartsTableRow(part.GetId());
	}

	private void CancelButtonClicked()
	{
		WindowClosing();
	}

	private void CancelButtonKeyPressed(KeyEvent evt)
	{
		int key = evt.getKeyCode();

		if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
			CancelButtonClicked();
		else
			KeyPressed(evt);
	}

	/**
	 * Clamps the requested view row into range: with 3 rows, 5 selects row 2; with no rows, count
	 * - 1 is -1 and becomes 0.
	 */
	private void ChangeTableSelection(int row)
	{
		int count = model.getRowCount();
		if(row >= count)
			row = count - 1;
		if(row < 0)
			row = 0;

		int column = GetPartsTableColumnIndex("Operation Name");
		partsTable.changeSelection(row, column, false, false);
	}

	private void EditMenuItemActionPerformed(ActionEvent evt)
	{
		// Uses the y of the right-click, not the current selection, so the row under the pointer
		// is the one edited.
		int row = GetPartsTableRowIndex(partsTablePopupMenuY);
		if(row >= 0)
		{
			partsTable.requestFocusInWindow();
			int column = GetPartsTableColumnIndex("Operation Name");
			partsTable.changeSelection(row, column, false, false);
			partsTable.editCellAt(row, column);
		}

		partsTablePopupMenu.setVisible(false);
	}

	/**
	 * Returns -1 for a name not in columnNames; only "Operation Name" is ever added, so that name
	 * gives 0.
	 */
	private int GetPartsTableColumnIndex(String columnName)
	{
		try
		{
			return columnNames.indexOf(columnName);
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".GetPartsTableColumnIndex: " + e.getMessage());
		}

		return 0;
	}

	TaskPartsDialogTableHeaderRenderer GetPartsTableHeaderRenderer()
	{
		return partsTableHeaderRenderer;
	}

	/**
	 * Maps a table-relative y to a row assuming every row has the same height: with height 16, y =
	 * 35 lies in 32..47 and gives row 2, while a y below the last row gives -1.
	 */
	private int GetPartsTableRowIndex(int y)
	{
		for(int i = 0; i < model.getRowCount(); i++)
		{
			int y1 = i * partsTable.getRowHeight();
			int y2 = (i + 1) * partsTable.getRowHeight() - 1;
			if(y >= y1 && y <= y2)
				return i;
		}

		return -1;
	}

	/**
	 * Compares against view values, so the result is a view row index.
	 */
	private int GetPartsTableRowIndex(String partId)
	{
		for(int i = 0; i < partsTable.getRowCount(); i++)
		{
			int column = GetPartsTableColumnIndex("Operation Name");
			String rowVal = partsTable.getValueAt(i, column).toString();
			if(partId.equals(rowVal))
				return i;
		}

		return -1;
	}

	private void InitComponents()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		// Toolkit modality blocks input to every other window of the same toolkit while the dialog
		// is shown.
		setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
		SetTitle("");

		columnNames.add("Operation Name");
		isShown = false;
		parts = new ArrayList<String>();
		reactToPartsTableChanges = true; // Explicitly set to make functions to accept table modifications

		partsTable = new JTable();
		partsTable.setBackground(mainFrame.GetDefaultBackgroundColor());
		// Grid lines are drawn in the dialog's background color.
		partsTable.setGridColor(getBackground());

		model = new DefaultTableModel(columnNames.toArray(), 0);
		partsTable.setModel(model);

		partsTableHeaderRenderer = new TaskPartsDialogTableHeaderRenderer(partsTable);
		JTableHeader header = partsTable.getTableHeader();
		header.setDefaultRenderer(partsTableHeaderRenderer);
		header.setReorderingAllowed(false);

		partsTable.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					PartsTableKeyPressed(evt);
				}
			});

		partsTable.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					PartsTableMouseClicked(evt);
				}
			});

		model.addTableModelListener(new TableModelListener()
			{
				public void tableChanged (TableModelEvent evt)
				{
					PartsTableChanged(evt);
				}
			});

		header.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					PartsTableHeaderMouseClicked(evt);
				}
			});

		partsScrollPane = new JScrollPane();
		partsScrollPane.setViewportView(partsTable);

		partsTablePopupMenu = new JPopupMenu();
		partsTablePopupMenu.setInvoker(this);

		JMenuItem item = new JMenuItem("Edit");
		partsTablePopupMenu.add(item);
		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					EditMenuItemActionPerformed(evt);
				}
			});

		item = new JMenuItem("Remove");
		partsTablePopupMenu.add(item);
		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					RemoveMenuItemActionPerformed(evt);
				}
			});

		partsTablePopupMenu.pack();

		newPartLabel = new JLabel("New Part");

		newPartTextField = new JTextField();
		newPartTextField.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					NewPartTextFieldKeyPressed(evt);
				}

				public void keyTyped(KeyEvent evt)
				{
					NewPartTextFieldKeyTyped(evt);
				}
			});

		addButton = new JButton("Add");
		addButton.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					AddButtonKeyPressed(evt);
				}
			});

		addButton.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					AddButtonClicked();
				}
			});

		okButton = new JButton("Ok");
		okButton.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					OkButtonKeyPressed(evt);
				}
			});

		okButton.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					OkButtonClicked();
				}
			});

		cancelButton = new JButton("Cancel");
		cancelButton.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					CancelButtonKeyPressed(evt);
				}
			});

		cancelButton.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					CancelButtonClicked();
				}
			});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Ok and Cancel share one width, and the text-field row and button row share one height.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {okButton, cancelButton});
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {newPartLabel, newPartTextField, addButton, okButton, cancelButton});

		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(partsScrollPane, GroupLayout.DEFAULT_SIZE, 225, Integer.MAX_VALUE)
						.addGroup(layout.createSequentialGroup()
							.addComponent(newPartLabel)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(newPartTextField, GroupLayout.DEFAULT_SIZE, 106, Integer.MAX_VALUE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(addButton))
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cancelButton)))
				.addContainerGap());

		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(partsScrollPane, GroupLayout.DEFAULT_SIZE, 217, Integer.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
					layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(newPartLabel)
						.addComponent(newPartTextField)
						.addComponent(addButton))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(cancelButton))
				.addContainerGap());

		pack();

		addWindowListener(new WindowAdapter()
			{
				public void windowActivated(WindowEvent evt)
				{
					WindowActivated();
				}

				public void windowClosing(WindowEvent evt)
				{
					WindowClosing();
				}
			});
	}

	/**
	 * Re-sorting only reorders rows and is not an edit, so checks are off while it runs; parts is
	 * then sorted into the same order.
	 */
	private void InvokeSorting()
	{
		reactToPartsTableChanges = false;
		mainFrame.InvokeSorting(partsTable);
		reactToPartsTableChanges = true;
		SortParts();
	}

	private boolean IsPartIdExist(String partId)
	{
		int column = GetPartsTableColumnIndex("Operation Name");

		// An empty id counts as existing, so AddButtonClicked rejects it the same way as a
		// duplicate.
		if(partId.equals(""))
			return true;

		for(int i = 0; i < partsTable.getRowCount(); i++)
		{
			String val = model.getValueAt(i, column).toString();
			if(partId.equals(val))
				return true;
		}

		return false;
	}

	/**
	 * Shared fallback for keys the controls do not handle themselves: it commits any open edit
	 * and, on Escape, closes the dialog without saving.
	 */
	private void KeyPressed(KeyEvent evt)
	{
		StopCellEditingAndInvokeSorting();

		if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
			WindowClosing();
	}

	private void NewPartTextFieldKeyPressed(KeyEvent evt)
	{
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			AddButtonClicked();
		else
			KeyPressed(evt);
	}

	/**
	 * Any typed character except Enter clears the error background set by a rejected add; Enter is
	 * excluded because it starts another add attempt.
	 */
	private void NewPartTextFieldKeyTyped(KeyEvent evt)
	{
		if(evt.getKeyChar() != '\n')
			newPartTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
	}

	private void OkButtonClicked()
	{
		try
		{
			ScheduleTabbedPane tabbedPane = mainFrame.GetScheduleTabbedPane();
			// The committed edit is checked and kept in parts like any other edit.
			tabbedPane.StopCellEditing(partsTable);

			// results collects ids in model order; end stays true only if no row is empty or
			// repeats an earlier row.
			ArrayList<String> results = new ArrayList<String>();
			boolean end = true;

			for(int i = 0; i < model.getRowCount(); i++)
			{
				int column = GetPartsTableColumnIndex("Operation Name");
				String partId = model.getValueAt(i, column).toString();

				if(!partId.equals("") && !results.contains(partId))
					results.add(new String(partId));
				else
				{
					// An empty or duplicate row is put back to its last accepted value from parts,
					// which is indexed by view row, and the dialog stays open.
					int viewRow = partsTable.convertRowIndexToView(i);
					model.setValueAt(parts.get(viewRow), i, column);
					end = false;
				}
			}

			if(end)
			{
				// The task's parts are replaced as a whole, in model order, and the change is
				// reported to the main frame before closing.
				modifiedTask.RemoveAllParts();
				for(int i = 0; i < results.size(); i++)
					modifiedTask.AddNewPart(results.get(i));
				mainFrame.ModifySchedulesUnsavedChanges(modifiedTask);

				WindowClosing();
			}
			else
				InvokeSorting();
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".OkButtonClicked: " + e.getMessage());
		}
	}

	private void OkButtonKeyPressed(KeyEvent evt)
	{
		int key = evt.getKeyCode();

		if(key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE)
			OkButtonClicked();
		else
			KeyPressed(evt);
	}

	/**
	 * Validates user edits: a value is rejected when empty or equal to a row outside the changed
	 * range, and is then put back from parts; an accepted value is copied into parts. E.g. rows A,
	 * B with row 1 edited to A: row 0 matches, so row 1 is reset to B; that reset fires this
	 * listener again and passes.
	 */
	private void PartsTableChanged(TableModelEvent evt)
	{
		try
		{
			if(reactToPartsTableChanges)
			{
				int lastEditedRow = evt.getLastRow();
				int rowCount = model.getRowCount();
				int selectedColumn = partsTable.getSelectedColumn();
				int modelColumn = partsTable.convertColumnIndexToModel(selectedColumn);

				if(selectedColumn < 0)
					selectedColumn = 0;
				if(modelColumn < 0)
					modelColumn = 0;

				// getLastRow can exceed the row count for whole-table events, hence the extra
				// bound.
				for(int i = evt.getFirstRow(); i <= lastEditedRow && i < rowCount; i++)
				{
					int viewRow = partsTable.convertRowIndexToView(i);

					String cellVal = model.getValueAt(i, modelColumn).toString();
					boolean acceptable = true;

					if(!cellVal.equals(""))
					{
						for(int j = 0; j < rowCount; j++)
						{
							String partId = model.getValueAt(j, modelColumn).toString();
							if((j < i || j > lastEditedRow) && partId.equals(cellVal))
							{
								acceptable = false;
								break;
							}
						}
					}
					else
						acceptable = false;

					if(!acceptable)
						model.setValueAt(parts.get(viewRow), i, modelColumn);
					else if(viewRow < parts.size())
					{
						if(!parts.get(viewRow).equals(cellVal))
							parts.set(viewRow, cellVal);
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".PartsTableChanged: " + e.getMessage());
		}
	}

	private void PartsTableHeaderMouseClicked(MouseEvent evt)
	{
		try
		{
			if(evt.getButton() == MouseEvent.BUTTON1)
			{
				JTableHeader header = (JTableHeader)evt.getSource();
				int column = header.columnAtPoint(evt.getPoint());

				// Reordering through the renderer is not an edit, so checks are off while it runs.
				reactToPartsTableChanges = false;
				partsTableHeaderRenderer.ColumnSelected(column);
				reactToPartsTableChanges = true;
				// parts follows the rows' new order, model order when unsorted
				int modelColumn = GetPartsTableColumnIndex("Operation Name");
				for(int i = 0; i < parts.size(); i++)
					parts.set(i, model.getValueAt(partsTable.convertRowIndexToModel(i), modelColumn).toString());
				header.repaint();
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".PartsTableMouseClicked: " + e.getMessage());
		}
	}

	private void PartsTableKeyPressed(KeyEvent evt)
	{
		try
		{
			int row = partsTable.getSelectedRow();
			int key = evt.getKeyCode();

			// Tab moves the selection one row up, wrapping from row 0 to the last row, then leaves
			// the table for the text field unless a cell is being edited, in which case the edit
			// is committed instead.
			if(key == KeyEvent.VK_TAB)
			{
				if(row == 0) // if the first row is selected by tab absence method should start from the last row
					ChangeTableSelection(partsTable.getRowCount() - 1);
				else
					ChangeTableSelection(row - 1);

				if(!partsTable.isEditing())
					newPartTextField.requestFocusInWindow();
				else
					StopCellEditingAndInvokeSorting();
			}
			else if(key == KeyEvent.VK_ENTER)
			{
				if(!partsTable.isEditing())
					OkButtonClicked();
				else
					StopCellEditingAndInvokeSorting();
			}
			else
			{
				try
				{
					// With no active editor getCellEditor returns null, and the resulting
					// NullPointerException routes Escape to KeyPressed, which closes the dialog;
					// during editing Escape only cancels the edit.
					if(key == KeyEvent.VK_ESCAPE)
						partsTable.getCellEditor().cancelCellEditing();
				}
				catch(NullPointerException e)
				{
					KeyPressed(evt);
				}
			}

			// Moving with the arrow keys commits a pending edit and re-sorts.
			if(key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT)
				StopCellEditingAndInvokeSorting();
		}
		catch(Exception e)
		{
			System.out.println("Exception in graphic.TaskPartsDialog.PartsTableKeyPressed: " + e.getMessage());
		}
	}

	private void PartsTableMouseClicked(MouseEvent evt)
	{
		StopCellEditingAndInvokeSorting();

		// A right-click opens the Edit/Remove popup at the pointer and stores its y within the
		// table for the chosen action.
		if(evt.getButton() == MouseEvent.BUTTON3)
		{
			partsTablePopupMenu.setLocation(evt.getXOnScreen(), evt.getYOnScreen());
			partsTablePopupMenuY = evt.getY();
			partsTablePopupMenu.setVisible(true);
		}
	}

	private void RemoveMenuItemActionPerformed(ActionEvent evt)
	{
		int row = GetPartsTableRowIndex(partsTablePopupMenuY);
		if(row >= 0)
			RemovePartsTableRow(row);

		partsTablePopupMenu.setVisible(false);
	}

	private void RemoveModelRow(int row)
	{
		reactToPartsTableChanges = false;
		model.removeRow(row);
		partsTableHeaderRenderer.SortRows();
		reactToPartsTableChanges = true;
		SortParts();
	}

	/**
	 * row is a view index: the model row is removed through its model index, while parts, kept in
	 * view order, is trimmed at the view index; the selection then moves to the row now in that
	 * place, or to the last row if the removed one was last.
	 */
	private void RemovePartsTableRow(int row)
	{
		int modelRow = partsTable.convertRowIndexToModel(row);
		RemoveModelRow(modelRow);
		parts.remove(row);

		ChangeTableSelection(row);
	}

	void SetModifiedTask(Task task)
	{
		modifiedTask = task;
	}

	void SetTitle(String title)
	{
		setTitle(title + this.title);
	}

	/**
	 * Applies the renderer's sort order to parts using natural String order, reversed for
	 * descending; any other order leaves parts as it is, matching unsorted rows in model order.
	 */
	private void SortParts()
	{
		switch(partsTableHeaderRenderer.GetSortOrder())
		{
			case ASCENDING:
				Collections.sort(parts);
				break;

			case DESCENDING:
				Collections.sort(parts, new Comparator<String>()
					{
						public int compare (String s1, String s2)
						{
							return s2.compareTo(s1);
						}
					});
				break;

			default:
				break;
		}
	}

	/**
	 * Committing the edit fires PartsTableChanged with checks on, so the edit is validated before
	 * the rows are re-sorted.
	 */
	private void StopCellEditingAndInvokeSorting()
	{
		ScheduleTabbedPane tabbedPane = mainFrame.GetScheduleTabbedPane();
		tabbedPane.StopCellEditing(partsTable);

		InvokeSorting();
	}

	/**
	 * Runs on every activation but loads only once per showing: it tells the task dialog the parts
	 * dialog is visible, fills the table from modifiedTask and focuses the first row, or the text
	 * field when the task has no parts.
	 */
	private void WindowActivated()
	{
		try
		{
			if(!isShown)
			{
				isShown = true;
				mainFrame.GetTaskDialog().PartsDialogVisibilityChanged(true);

				for(int i = 0; i < modifiedTask.GetPartCount(); i++)
				{
					TaskPart part = modifiedTask.GetPart(i);
					AddPartsTableRow(part);
				}

				if(partsTable.getRowCount() > 0)
				{
					int column = GetPartsTableColumnIndex("Operation Name");
					partsTable.requestFocusInWindow();
					partsTable.changeSelection(0, column, false, false);
				}
				else
					newPartTextField.requestFocusInWindow();
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in " + this.getClass().getName() + ".WindowActivated: " + e.getMessage());
		}
	}

	/**
	 * Shared by Cancel, Escape, the window's close event and a successful Ok: it discards the rows
	 * without validation and resets the state so the next showing reloads from the task set then,
	 * and then hides the dialog.
	 */
	private void WindowClosing()
	{
		newPartTextField.setBackground(mainFrame.GetDefaultBackgroundColor());
		newPartTextField.setText("");

		reactToPartsTableChanges = false;
		while(model.getRowCount() > 0)
			model.removeRow(0);
		reactToPartsTableChanges = true;

		isShown = false;
		modifiedTask = null;
		parts.clear();

		mainFrame.GetTaskDialog().PartsDialogVisibilityChanged(false);

		setVisible(false);
	}
}
