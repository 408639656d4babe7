/*
 * A modal dialog that lets the user choose which resources of the last shown schedule are assigned
 * to one task. The caller sets the task with SetModifiedTask before showing the dialog. On first
 * activation the dialog fills a two-column table, an Enabled checkbox and the resource ID, from
 * the schedule and tells the task dialog it is visible. Ok clears the task's resources and re-adds
 * every checked one. WindowClosing then empties the table, forgets the task and hides the dialog,
 * and Cancel and Escape go straight to it. The isShown flag keeps later activations from adding
 * the rows a second time while the dialog stays open.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
class ResourcesDialog extends JDialog
{
    private JButton cancelButton;
    /**
     * The position of a name in this list is its model column index, so "Enabled" is column 0 and
     * "Resource ID" is column 1; every column lookup in the dialog goes through this list.
     */
    private final ArrayList<String> columnNames = new ArrayList<String>();
    /**
     * True from the first activation until WindowClosing. windowActivated fires again whenever the
     * dialog regains focus, for example after the nested resource dialog closes, and this flag
     * stops the table from being refilled each time.
     */
    private boolean isShown;
    /**
     * Reset to null before the resource dialog opens and filled through SetLastCreatedResource;
     * afterwards it tells NewResourceButtonClicked which row to select.
     */
    private Resource lastCreatedResource;
    private final MainFrame mainFrame;
    private DefaultTableModel model;
    /**
     * Must be non-null while the dialog is shown, because AddResourcesTableRow and OkButtonClicked
     * dereference it; WindowClosing sets it back to null.
     */
    private Task modifiedTask;
    private JButton newResourceButton;
    private JButton okButton;
    private JScrollPane resourcesScrollPane;
    private JTable resourcesTable;
    private ResourcesDialogTableHeaderRenderer resourcesTableHeaderRenderer;
    private final TasksSplitPane tasksSplitPane;

    /**
     * The frame is cast to MainFrame, so passing any other Frame type throws ClassCastException
     * here.
     */
    ResourcesDialog(Frame mainFrame, TasksSplitPane splitPane)
    {
        super(mainFrame);
        this.mainFrame = (MainFrame)mainFrame;
        tasksSplitPane = splitPane;
        InitComponents();
    }

    /**
     * The checkbox starts ticked when the task already has the resource. The rows are re-sorted
     * after every addition, so the table stays in the header renderer's order while it is being
     * filled.
     */
    void AddResourcesTableRow(Resource resource, Schedule schedule)
    {
        boolean isResource = modifiedTask.HasResource(resource);
        String resourceId = schedule.GetResourceId(resource);
        model.addRow(new Object[] {isResource, resourceId});
        resourcesTableHeaderRenderer.SortRows();
    }

    private void CancelButtonClicked()
    {
        WindowClosing();
    }

    /**
     * Enter or Space acts like a click; any other key goes to KeyPressed, which reacts only to
     * Escape.
     */
    private void CancelButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE))
            CancelButtonClicked();
        else
            KeyPressed(evt);
    }

    /**
     * Negative rows are raised to 0 and rows past the end are set to the row count. With both
     * flags false, changeSelection replaces the current selection instead of toggling or extending
     * it.
     */
    private void ChangeTableSelection(int row, int column)
    {
        int count = resourcesTable.getRowCount();
        if (row >= count)
            row = count;
        if (row < 0)
            row = 0;
        resourcesTable.changeSelection(row, column, false, false);
    }

    JTable GetResourcesTable()
    {
        return resourcesTable;
    }

    /**
     * indexOf returns -1 for a name that is not in the list; the catch branch returns 0 instead.
     */
    int GetResourcesTableColumnIndex(String columnName)
    {
        try
        {
            return columnNames.indexOf(columnName);
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesDialog.GetResourcesTableColumnIndex: " + e.getMessage());
            return 0;
        }
    }

    ResourcesDialogTableHeaderRenderer GetResourcesTableHeaderRenderer()
    {
        return resourcesTableHeaderRenderer;
    }

    /**
     * Compares the resource's ID text against the Resource ID cell of each view row, so it finds
     * the row after sorting too. A null resource or no match gives row 0, which falls back to
     * selecting the first row.
     */
    private int GetRowIndex(Resource resource)
    {
        Schedule schedule = mainFrame.GetLastShownSchedule();

        if (resource != null)
        {
            String resourceId = schedule.GetResourceId(resource);
            for (int i = 0; i < resourcesTable.getRowCount(); i++)
            {
                // The model column index is passed to a view method; this works only because
                // column reordering is disabled, which keeps view and model columns identical.
                String rowVal = resourcesTable.getValueAt(i, GetResourcesTableColumnIndex("Resource ID")).toString();
                if (resourceId.equals(rowVal))
                    return i;
            }
        }
        return 0;
    }

    private void InitComponents()
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The dialog is modal, so setVisible(true) on it blocks its caller until the dialog is
        // hidden.
        setModal(true);
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        // The title field's initializer runs before the constructor body, so the suffix is already
        // set here and the title becomes " - Resources".
        SetTitle("");

        // Resources table and scroll pane
        columnNames.add("Enabled");
        columnNames.add("Resource ID");
        isShown = false;

        resourcesTable = new JTable();
        resourcesTable.setBackground(mainFrame.GetDefaultBackgroundColor());
        // Painting the grid in the dialog's background colour hides the cell lines.
        resourcesTable.setGridColor(getBackground());
        resourcesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        model = new DefaultTableModel(columnNames.toArray(), 0)
        {
            @Override
            public Class getColumnClass(int column)
            {
                // The class is taken from the value in row 0. The Boolean in the Enabled column
                // makes JTable draw and edit it as a checkbox, and with no rows every column
                // reports String.
                if (getRowCount() > 0)
                    return getValueAt(0, column).getClass();
                else
                    return String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only the Enabled checkbox can be edited; resource IDs are read-only.
                if (column == GetResourcesTableColumnIndex("Resource ID"))
                    return false;
                else
                    return true;
            }
        };

        resourcesTable.setModel(model);
        resourcesTable.getColumnModel().getColumn(GetResourcesTableColumnIndex("Enabled")).setPreferredWidth(30);

        // The renderer's constructor reads the table through GetResourcesTable, so this must come
        // after resourcesTable and its model are set up.
        resourcesTableHeaderRenderer = new ResourcesDialogTableHeaderRenderer(this);
        JTableHeader header = resourcesTable.getTableHeader();
        header.setDefaultRenderer(resourcesTableHeaderRenderer);
        header.setReorderingAllowed(false);  // disable the table columns dragging

        // Tab traversal or a click can focus an empty table, so the handler moves focus on to a
        // button.
        resourcesTable.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                ResourcesTableFocusGained(evt);
            }
        });

        resourcesTable.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                ResourcesTableKeyPressed(evt);
            }
        });

        header.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                ResourcesTableHeaderMouseClicked(evt);
            }
        });

        resourcesScrollPane = new JScrollPane();
        resourcesScrollPane.setViewportView(resourcesTable);

        newResourceButton = new JButton("New Resource");
        // The buttons react to mouseClicked and keyPressed instead of an ActionListener, so
        // keyboard activation has to be routed by hand in the *KeyPressed methods.
        newResourceButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                NewResourceButtonKeyPressed(evt);
            }
        });

        newResourceButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                NewResourceButtonClicked();
            }
        });

        okButton = new JButton("Ok");
        okButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                OkButtonKeyPressed(evt);
            }
        });

        okButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                OkButtonClicked();
            }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                CancelButtonKeyPressed(evt);
            }
        });

        cancelButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                CancelButtonClicked();
            }
        });

        // dialog layout
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Ok and Cancel share one width, and all three buttons share one height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {okButton, cancelButton});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {newResourceButton, okButton, cancelButton});
        // The scroll pane spans the full width, with a preferred width of 200, and can grow
        // without limit. Below it, New Resource sits at the left, separated from Ok and Cancel by
        // a gap of at least 30 that absorbs any extra width.
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(resourcesScrollPane, GroupLayout.DEFAULT_SIZE, 200, Integer.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(newResourceButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Integer.MAX_VALUE).addComponent(okButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap());
        // The table area prefers a height of 275 and takes all extra height; the button row is
        // aligned on the text baseline.
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(resourcesScrollPane, GroupLayout.DEFAULT_SIZE, 275, Integer.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(newResourceButton).addComponent(okButton).addComponent(cancelButton)).addContainerGap());
        pack();
        // Filling the table happens on activation rather than in the constructor, so each showing
        // reads the schedule that is current at that moment.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowActivated(WindowEvent evt)
            {
                WindowActivated();
            }

            @Override
            public void windowClosing(WindowEvent evt)
            {
                WindowClosing();
            }
        });
    }

    /**
     * Escape closes the dialog without applying anything, the same as Cancel.
     */
    private void KeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            WindowClosing();
    }

    private void NewResourceButtonClicked()
    {
        lastCreatedResource = null;
        ResourceDialog dialog = mainFrame.GetResourceDialog();

        // center the dialog on this
        int thisX = getX() + getInsets().left;
        int thisY = getY() + getInsets().top;
        int x = thisX + (getWidth() - dialog.getWidth()) / 2;
        int y = thisY + (getHeight() - dialog.getHeight()) / 2;

        dialog.setLocation(x, y);
        dialog.setVisible(true);

        // here the dialog is not visible anymore so the new created resource can be selected
        int row = GetRowIndex(lastCreatedResource);

        if (resourcesTable.getRowCount() > 0)
        {
            int column = GetResourcesTableColumnIndex("Enabled");
            resourcesTable.requestFocusInWindow();
            resourcesTable.changeSelection(row, column, false, false);
            mainFrame.InvokeSorting(resourcesTable);
        }
    }

    private void NewResourceButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE))
            NewResourceButtonClicked();
        else
            KeyPressed(evt);
    }

    /**
     * Rebuilds the assignment from scratch rather than applying differences. Any exception is
     * printed and the dialog stays open, because WindowClosing is reached only on success.
     */
    private void OkButtonClicked()
    {
        try
        {
            Schedule schedule = mainFrame.GetLastShownSchedule();

            // The links are cleared on both the task and the resources first, so unticked
            // resources are dropped and ticked ones are not added twice.
            modifiedTask.RemoveAllResources();
            schedule.RemoveTaskFromResources(modifiedTask);

            for (int i = 0; i < model.getRowCount(); i++)
            {
                int column = GetResourcesTableColumnIndex("Enabled");
                // The cast relies on the Enabled column holding Boolean values, as
                // AddResourcesTableRow stores them.
                Boolean checked = (Boolean)model.getValueAt(i, column);

                if (checked)
                {
                    // skip resources that can't be found in the shown schedule
                    try
                    {
                        column = GetResourcesTableColumnIndex("Resource ID");
                        String cellVal = model.getValueAt(i, column).toString();
                        // A ResourceNotFoundException here is thrown before AddResource runs, so
                        // that row is simply skipped.
                        Resource resource = schedule.GetResource(cellVal);
                        modifiedTask.AddResource(resource);

                        // the task is added to the resource only when the task dialog isn't open
                        if (!mainFrame.GetTaskDialog().isVisible())
                            resource.AddTask(modifiedTask);
                    }
                    catch (ResourceNotFoundException ex) {}
                }
            }
            // Runs after the loop so the change is recorded once, with the final set of resources.
            mainFrame.ModifySchedulesUnsavedChanges(modifiedTask);
            WindowClosing();
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesDialog.OkButtonClicked: " + e.getMessage());
        }
    }

    private void OkButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
        if ((key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_SPACE))
            OkButtonClicked();
        else
            KeyPressed(evt);
    }

    /**
     * While New Resource is disabled, the focus-passing code elsewhere in the dialog sends focus
     * to Ok instead.
     */
    void ResourceDialogVisibilityChanged(boolean isVisible)
    {
        if (isVisible)
            newResourceButton.setEnabled(false); // disable the new resource button if the resource dialog is visible
        else
            newResourceButton.setEnabled(true);
    }

    private void ResourcesTableFocusGained(java.awt.event.FocusEvent evt)
    {
        if (model.getRowCount() == 0)
        {
        	// the table doesn't contain any selectable element so pass the focus to the enabled buttons
            if (newResourceButton.isEnabled())
                newResourceButton.requestFocusInWindow();
            else
                okButton.requestFocusInWindow();
        }
    }

    /**
     * Only left clicks count. The header is repainted so it redraws with the state the renderer
     * took from ColumnSelected.
     */
    private void ResourcesTableHeaderMouseClicked(java.awt.event.MouseEvent evt)
    {
        try
        {
            if (evt.getButton() == MouseEvent.BUTTON1)
            {
                JTableHeader header = (JTableHeader)evt.getSource();
                int column = header.columnAtPoint(evt.getPoint());
                resourcesTableHeaderRenderer.ColumnSelected(column);
                header.repaint();
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesDialog.ResourcesTableHeaderMouseClicked: " + e.getMessage());
        }
    }

    /**
     * Any out-of-range index is swallowed by the empty catch at the end, for example the -1 row
     * when nothing is selected.
     */
    private void ResourcesTableKeyPressed(KeyEvent evt)
    {
        try
        {
            int row = resourcesTable.getSelectedRow();
            int column = resourcesTable.getSelectedColumn();
            int requiredColumn = GetResourcesTableColumnIndex("Enabled");
            int key = evt.getKeyCode();

            if (key == KeyEvent.VK_TAB)
            { // undo the table's own tab move and pass the focus to the buttons
                // Steps the selection one cell back. Example with two columns: (2,1) becomes
                // (2,0), (2,0) becomes (1,1), and (0,0) wraps to the last row's Resource ID cell.
                // Focus then leaves the table for a button.
                if ((row == 0) && (column == 0))
                {
                    int count = resourcesTable.getRowCount();
                    ChangeTableSelection(count - 1, GetResourcesTableColumnIndex("Resource ID"));
                }
                else if (column > 0)
                    ChangeTableSelection(row, column - 1);
                else
                    ChangeTableSelection(row - 1, GetResourcesTableColumnIndex("Resource ID"));
                if (newResourceButton.isEnabled())
                    newResourceButton.requestFocusInWindow();
                else
                    okButton.requestFocusInWindow();
            }
            else if ((key == KeyEvent.VK_SPACE) && (column != requiredColumn))
            {
                Boolean val = (Boolean)resourcesTable.getValueAt(row, requiredColumn);
                if (val)
                    val = false;
                else
                    val = true;
                resourcesTable.setValueAt(val, row, requiredColumn);
            }
            else if (key == KeyEvent.VK_ENTER)
                OkButtonClicked();
            else
                KeyPressed(evt);
        }
        catch (IndexOutOfBoundsException e) {}
    }

    void SetLastCreatedResource(Resource resource)
    {
        lastCreatedResource = resource;
    }

    void SetModifiedTask(Task task)
    {
        modifiedTask = task;
    }

    /**
     * Adds " - Resources" to the given text, so SetTitle("Build") gives "Build - Resources".
     */
    void SetTitle(String title)
    {
        setTitle(title + this.title);
    }

    /**
     * Fills the table only on the first activation after the dialog was shown. It then focuses the
     * first row's checkbox, or a button when the schedule has no resources. Any exception is
     * printed and swallowed.
     */
    private void WindowActivated()
    {
        try
        {
            if (!isShown)
            {
                isShown = true;
                // Paired with the false notification in WindowClosing, so the task dialog knows
                // while this one is open.
                mainFrame.GetTaskDialog().ResourcesDialogVisibilityChanged(true);
                Schedule schedule = mainFrame.GetLastShownSchedule();
                for (int i = 0; i < schedule.GetResourceCount(); i++)
                {
                    Resource resource = schedule.GetResource(i);
                    AddResourcesTableRow(resource, schedule);
                }
                if (resourcesTable.getRowCount() > 0)
                {
                    int column = GetResourcesTableColumnIndex("Enabled");
                    resourcesTable.requestFocusInWindow();
                    resourcesTable.changeSelection(0, column, false, false);
                }
                else
                {
                    if (newResourceButton.isEnabled())
                        newResourceButton.requestFocusInWindow();
                    else
                        okButton.requestFocusInWindow();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesDialog.WindowActivated: " + e.getMessage());
        }
    }

    /**
     * Resets the dialog so the next showing starts empty: with isShown false and no rows, the next
     * activation reloads from the schedule.
     */
    private void WindowClosing()
    {
        // Row 0 is removed until the model is empty.
        while (model.getRowCount() > 0)
            model.removeRow(0);
        isShown = false;
        modifiedTask = null;
        mainFrame.GetTaskDialog().ResourcesDialogVisibilityChanged(false);
        // Hides the dialog rather than disposing it, so this same instance can be shown again.
        setVisible(false);
    }

    private final String title = " - Resources";
}
