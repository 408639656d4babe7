/*
 * Modal dialog for choosing which tasks of the last shown schedule one resource is assigned to.
 * The caller sets the resource with SetModifiedResource and shows the dialog. The first activation
 * fills a two-column table, a checkbox and the task ID, from the schedule, ticking the tasks the
 * resource already has. Ok rewrites the resource's task list from the ticked rows, keeps the task
 * side in step unless the resource dialog is visible, and closes; Cancel, Escape and the window
 * close button only clear the table and hide. The dialog tells the resource dialog when it opens
 * and closes, and the task dialog can report a new task back through SetLastCreatedTask.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.TaskNotFoundException;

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
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

class TasksDialog extends JDialog
{
    // columnNames[0] must be "Enabled"
    // columnNames[1] must be "Task ID"
    private final ArrayList<String> columnNames;
    
    /**
     * Set on the first activation after opening and cleared on closing, so the table is filled
     * once per showing even though the window is activated again each time it regains focus, such
     * as after the task dialog closes.
     */
    private boolean isShown;
    /**
     * Cleared before the task dialog opens and read right after it returns, to pick the row to
     * select; if SetLastCreatedTask is not called in between it stays null and row 0 is chosen.
     */
    private Task lastCreatedTask;
    private final MainFrame mainFrame;
    private DefaultTableModel model;
    /**
     * Resource being edited; it must be set before the dialog is first activated, since rows are
     * ticked by asking it, and it is reset to null on closing.
     */
    private Resource modifiedResource;    
    private final ResourcesSplitPane resourcesSplitPane;    
    private JTable tasksTable;      
    private TasksDialogTableHeaderRenderer tasksTableHeaderRenderer;
    
    // GUI Components
    private JButton cancelButton;    
    private JButton newTaskButton;
    private JButton okButton;
    private JScrollPane tasksScrollPane;
    
    /**
     * Suffix appended to every title set through SetTitle.
     */
    private final String title = " - Tasks";
    
    TasksDialog(Frame mainFrame, ResourcesSplitPane resourcesSplitPane)
    {
        super(mainFrame);
        
        columnNames = new ArrayList<>();
        
        // The cast requires the owner frame to be a MainFrame.
        this.mainFrame = (MainFrame)mainFrame;
        this.resourcesSplitPane = resourcesSplitPane;        
                
        InitComponents();
    }
    
    /**
     * Adds one row whose checkbox shows whether the edited resource already has the task, then
     * re-sorts so the new row takes its sorted place; modifiedResource must not be null here.
     */
    void AddTasksTableRow(Task task, Schedule schedule)
    {
        boolean isTask = modifiedResource.HasTask(task);
        
        String taskId = schedule.GetTaskId(task);
        
        model.addRow(new Object[] {isTask, taskId});
        
        tasksTableHeaderRenderer.SortRows();
    }
    
    private void CancelButtonClicked()
    {
        WindowClosing();
    }
    
    /**
     * The buttons react to mouse clicks rather than action events, so Enter and Space are handled
     * here to work the button by keyboard; any other key goes to KeyPressed, where Escape closes.
     */
    private void CancelButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
                
        if(key == KeyEvent.VK_ENTER ||
           key == KeyEvent.VK_SPACE)
            CancelButtonClicked();
        
        else
            KeyPressed(evt);
    }
    
    /**
     * Clamps the row before changing the selection: a negative row becomes 0, and a row at or
     * above the row count is set to the count.
     */
    private void ChangeTableSelection(int row, int column)
    {
        int count = tasksTable.getRowCount();
        
        if(row >= count)
            row = count;
        
        if(row < 0)
            row = 0;
        
        tasksTable.changeSelection(row, column, false, false);
    }
    
    /**
     * Finds the view row whose Task ID cell equals the schedule's ID for the task, so the result
     * suits changeSelection even after sorting; a null task or an ID not in the table gives 0, the
     * first row.
     */
    private int GetRowIndex(Task task)
    {
        Schedule schedule = mainFrame.GetLastShownSchedule();
        
        if(task != null)
        {
            String taskId = schedule.GetTaskId(task);
            
            for(int i = 0; i < tasksTable.getRowCount(); i++)
            {
                String rowVal = tasksTable.getValueAt(i, GetTasksTableColumnIndex("Task ID")).
                                toString();

                if(taskId.equals(rowVal))         
                    return i;                    
            }
        }
        
        return 0;
    }
    
    JTable GetTasksTable()
    {
        return tasksTable;
    }
    
    /**
     * Position of the name in columnNames, which matches both the model and, since header
     * reordering is turned off, the view; a name not in the list gives -1 from indexOf.
     */
    int GetTasksTableColumnIndex(String columnName)
    {
        try
        {
            return columnNames.indexOf(columnName);
        }
        
        catch(Exception e)
        {
            System.out.println("Exception in graphic.TasksDialog.GetTasksTableColumnIndex: " + e.
                               getMessage());
            return 0;
        }
    }
    
    TasksDialogTableHeaderRenderer GetTasksTableHeaderRenderer()
    {
        return tasksTableHeaderRenderer;
    }
    
    /**
     * Builds the table, its model and header, the three buttons with their listeners, and the
     * layout; the column names must be added before the model is created from them.
     */
    private void InitComponents()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        // Toolkit modality blocks input to the other windows of the application while this dialog
        // is shown.
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        SetTitle("");
        
        columnNames.add("Enabled");
        columnNames.add("Task ID");
                
        isShown = false;
        
        tasksTable = new JTable();
        tasksTable.setBackground(mainFrame.GetDefaultBackgroundColor());
        // The grid is drawn in the dialog's background color, so grid lines blend in.
        tasksTable.setGridColor(getBackground());
        tasksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        model = new DefaultTableModel(columnNames.toArray(), 0)
        {  
            // Returning the class of the value in row 0 makes the Enabled column Boolean, which
            // JTable shows and edits as a checkbox, while the Task ID column stays a String.
            @Override
            public Class getColumnClass(int column)
            {
                //with no rows, the cell class
                //can't be found
                if(getRowCount() > 0)
                    return getValueAt(0,column).getClass();
                else
                    return String.class;
            }

            // Only the Task ID column is read-only; the checkbox can be toggled in place.
            @Override
            public boolean isCellEditable(int row, int column)
            {
                if(column == GetTasksTableColumnIndex("Task ID"))
                {
                    return false;
                }
                else
                    return true;
            }
        };
        
        tasksTable.setModel(model);
        
        tasksTable.getColumnModel().getColumn(GetTasksTableColumnIndex("Enabled")).setPreferredWidth(30);
        
        // The renderer's constructor reads the table through GetTasksTable, so it has to be built
        // after tasksTable exists.
        tasksTableHeaderRenderer = new TasksDialogTableHeaderRenderer(this);
        
        JTableHeader header = tasksTable.getTableHeader();
        
        header.setDefaultRenderer(tasksTableHeaderRenderer);
        
        // Keeping columns in place keeps view column indices equal to the columnNames positions,
        // which every lookup by name relies on.
        header.setReorderingAllowed(false);
        
        tasksTable.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                TasksTableFocusGained(evt);
            }
        });
        
        tasksTable.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                TasksTableKeyPressed(evt);
            }
        });
                        
        header.addMouseListener(new MouseAdapter()
        {            
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                TasksTableHeaderMouseClicked(evt);
            }
        });
        
        tasksScrollPane = new JScrollPane();
        tasksScrollPane.setViewportView(tasksTable);
        
        newTaskButton = new JButton("New Task");
        
        newTaskButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                NewTaskButtonKeyPressed(evt);
            }
        });
        
        newTaskButton.addMouseListener(new MouseAdapter()
        {            
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                NewTaskButtonClicked();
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
       
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);       
                
        // Ok and Cancel share one width, and all three buttons share one height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{okButton, 
                        cancelButton});
        
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{newTaskButton,
                        okButton, cancelButton});
        
        // Horizontally the table fills the width with a preferred width of 200; the gap after New
        // Task prefers 30 but can grow without limit, pushing Ok and Cancel to the right edge.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                                
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tasksScrollPane, GroupLayout.DEFAULT_SIZE, 200,
                                  Integer.MAX_VALUE)
                    
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(newTaskButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30,
                         Integer.MAX_VALUE)
                    
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    
                        .addComponent(cancelButton)))
                
                .addContainerGap()
        );
        
        // Vertically the table prefers a height of 275 and takes any extra height, with the button
        // row below it aligned on the baseline.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                
                .addComponent(tasksScrollPane, GroupLayout.DEFAULT_SIZE, 275, Integer.MAX_VALUE)
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(newTaskButton)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                
                .addContainerGap()
        );
        
        // Sizes the dialog to the preferred sizes above; NewTaskButtonClicked later uses this size
        // to center the task dialog.
        pack();
                
        // Activation fills the table, and the close button goes through the same cleanup as
        // Cancel.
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
     * Escape closes without saving, from any component that forwards its keys here.
     */
    private void KeyPressed(KeyEvent evt)
    {
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            WindowClosing();
    }
    
    /**
     * Opens the shared task dialog centered over this one, then selects the new task's row and
     * re-sorts. Example: with this dialog at x 100, left inset 8 and width 400, and the task
     * dialog 200 wide, x is 108 + (400 - 200) / 2 = 208.
     */
    private void NewTaskButtonClicked()
    {
        lastCreatedTask = null;
        
        TaskDialog dialog = mainFrame.GetTaskDialog();
        
        int thisX = getX() + getInsets().left;
        
        int thisY = getY() + getInsets().top;
        
        int x = thisX + (getWidth() - dialog.getWidth()) / 2;
        int y = thisY + (getHeight() - dialog.getHeight()) / 2;
        
        dialog.setLocation(x, y);
        
        // lastCreatedTask is read as soon as this call returns, so a task made in the task dialog
        // is selected only if it was reported through SetLastCreatedTask by then.
        dialog.setVisible(true);
        
        int row = GetRowIndex(lastCreatedTask);
        
        if(tasksTable.getRowCount() > 0)
        {
            int column = GetTasksTableColumnIndex("Enabled");        
            
            tasksTable.requestFocusInWindow();
            
            tasksTable.changeSelection(row, column, false, false);        
            
            mainFrame.InvokeSorting(tasksTable);
        }
    }
    
    private void NewTaskButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
                
        if(key == KeyEvent.VK_ENTER ||
           key == KeyEvent.VK_SPACE)
            NewTaskButtonClicked();
        
        else
            KeyPressed(evt);
    }
    
    /**
     * Saves by rebuilding both sides of the assignment: the resource's task list is emptied and
     * the resource is taken off every task of the schedule, then the task of each ticked row is
     * added back.
     */
    private void OkButtonClicked()
    {
        try
        {        
            Schedule schedule = mainFrame.GetLastShownSchedule();        
            
            modifiedResource.RemoveAllTasks();
            
            //remove resource added to all tasks
            schedule.RemoveResourceFromTasks(modifiedResource);
            
            Boolean checked;
            
            int column;
            
            String cellVal;
            
            Task task;
            
            ResourcesChart chart;
            
            ResourcesChartScheduleImage scheduleImage;
            
            for(int i = 0; i < model.getRowCount(); i++)
            {
                column = GetTasksTableColumnIndex("Enabled");
                
                checked = (Boolean)model.getValueAt(i, column);
                
                if(checked)
                {   
                    try
                    {
                        column = GetTasksTableColumnIndex("Task ID");
                    
                        cellVal = model.getValueAt(i, column).toString();
                    
                        // A row whose ID is no longer in the schedule raises
                        // TaskNotFoundException, which the empty catch below turns into skipping
                        // that row.
                        task = schedule.GetTask(cellVal);                    
                        
                        modifiedResource.AddTask(task);
                        
                        //don't do if the other dialog associated with this one
                        //is shown
                        if(!mainFrame.GetResourceDialog().isVisible())                        
                            task.AddResource(modifiedResource);
                    }
                    
                    catch(TaskNotFoundException e)
                    {
                    }
                }
            }
            
            //don't do if the other dialog associated with this one
            //is shown
            if(!mainFrame.GetResourceDialog().isVisible())
            {
                // Redraws this resource's task images in the resources chart for the schedule;
                // like the per-task update above, this is left out while the resource dialog is
                // visible.
                chart = resourcesSplitPane.GetChartScrollPane().GetChart();

                scheduleImage = chart.GetScheduleImage(schedule);    

                scheduleImage.UpdateTaskImages(modifiedResource);
            }
            
            // Records the unsaved change for this resource before closing clears modifiedResource.
            mainFrame.ModifySchedulesUnsavedChanges(modifiedResource);
            
            WindowClosing();
        }
        
        catch(Exception e)
        {
            // Any other failure is printed and the dialog stays open.
            System.out.println("Exception in graphic.TasksDialog.OkButtonClicked: " + e.getMessage());
        }
    }
    
    private void OkButtonKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();
                
        if(key == KeyEvent.VK_ENTER ||
           key == KeyEvent.VK_SPACE)
            OkButtonClicked();
        
        else
            KeyPressed(evt);
    }
    
    void SetLastCreatedTask(Task task)
    {
        lastCreatedTask = task;
    }
    
    void SetModifiedResource(Resource resource)
    {
        modifiedResource = resource;
    }
    
    void SetTitle(String title)
    {
        setTitle(title + this.title);
    }
    
    /**
     * New Task is disabled while the task dialog is visible, which also sends focus to Ok in the
     * focus handling below.
     */
    void TaskDialogVisibilityChanged(boolean isVisible)
    {
        if(isVisible)
        {
            newTaskButton.setEnabled(false);
        }
        
        else
        {
            newTaskButton.setEnabled(true);            
        }
    }
    
    /**
     * An empty table has no cell to select, so focus passes on to New Task, or to Ok when New Task
     * is disabled.
     */
    private void TasksTableFocusGained(FocusEvent evt)
    {
        if(model.getRowCount() == 0)
        {
            if(newTaskButton.isEnabled())
                newTaskButton.requestFocusInWindow();
            
            else
                okButton.requestFocusInWindow();
        }
    }
    
    /**
     * A left click hands the clicked view column to the renderer, which picks the sort column and
     * order; repainting updates the header's look.
     */
    private void TasksTableHeaderMouseClicked(MouseEvent evt)
    {
        try
        {
            if(evt.getButton() == MouseEvent.BUTTON1)
            {
                JTableHeader header = (JTableHeader)evt.getSource();
            
                int column = header.columnAtPoint(evt.getPoint());
            
                tasksTableHeaderRenderer.ColumnSelected(column);
                                
                header.repaint();
            }
        }
        
        catch(Exception e)
        {
            System.out.println("Exception in graphic.TasksDialog.TasksTableHeaderMouseClicked: " +
                               e.getMessage());
        }
    }
    
    /**
     * Handles keys on the table: Tab leaves it, Space on the Task ID cell toggles that row's
     * checkbox, Enter saves as Ok does, and other keys go to KeyPressed.
     */
    private void TasksTableKeyPressed(KeyEvent evt)
    {
        try
        {
        // row is -1 when nothing is selected; the lookups below then throw
        // IndexOutOfBoundsException, which the catch at the end ignores.
        int row = tasksTable.getSelectedRow();
        int column = tasksTable.getSelectedColumn();
        
        int requiredColumn = GetTasksTableColumnIndex("Enabled");
        
        int key = evt.getKeyCode();
        
        Boolean val;
        
        // Stepping the selection one cell back offsets the table's own Tab action, which advances
        // one cell after this listener runs, so the selection stays put while focus moves to a
        // button; at row 0, column 0 the step back wraps to the last row's Task ID cell, from
        // which Tab wraps forward to the first cell.
        if(key == KeyEvent.VK_TAB)
        {
            if(row == 0 && column == 0)
            {
                int count = tasksTable.getRowCount();
                
                ChangeTableSelection(count - 1,
                                     GetTasksTableColumnIndex("Task ID"));                
            }
            
            else
            {                
                if(column > 0)
                    ChangeTableSelection(row, column - 1);
                
                else
                    ChangeTableSelection(row - 1, 
                                         GetTasksTableColumnIndex("Task ID"));
            }
            
            if(newTaskButton.isEnabled())
                newTaskButton.requestFocusInWindow();
            
            else
                okButton.requestFocusInWindow();
        }
        
        else if(key == KeyEvent.VK_SPACE && column != requiredColumn)
        {
            val = (Boolean)tasksTable.getValueAt(row, requiredColumn);

            if(val)
                val = false;

            else
                val = true;
            
            tasksTable.setValueAt(val, row, requiredColumn);
        }
            
        else if(key == KeyEvent.VK_ENTER)
            OkButtonClicked();
        
        else
            KeyPressed(evt);
        }
        
        catch(IndexOutOfBoundsException e)
        {
            
        }
    }
    
    /**
     * Runs on every activation, but the isShown guard limits the work to the first one after
     * opening: it tells the resource dialog this dialog is open, adds one row per schedule task in
     * schedule order, and selects the first row's checkbox, or moves focus to a button when there
     * are no rows.
     */
    private void WindowActivated()
    {
        try
        {
            if(isShown == false)
            {                
                isShown = true;
                
                mainFrame.GetResourceDialog().TasksDialogVisibilityChanged(true);
                
                Schedule schedule = mainFrame.GetLastShownSchedule();
                
                Task task;
                                
                //populate table
                for(int i = 0; i < schedule.GetTaskCount(); i++)
                {
                    task = schedule.GetTask(i);
                    
                    AddTasksTableRow(task, schedule);
                }
                
                if(tasksTable.getRowCount() > 0)
                {
                    int column = GetTasksTableColumnIndex("Enabled");
                    
                    tasksTable.requestFocusInWindow();
                    
                    tasksTable.changeSelection(0, column, false, false);
                }
                
                else
                {
                    if(newTaskButton.isEnabled())
                        newTaskButton.requestFocusInWindow();

                    else
                        okButton.requestFocusInWindow();
                }
            }
        }
        
        catch(Exception e)
        {
            // A failure is printed, and the table keeps whatever rows were added before it.
            System.out.println("Exception in graphic.TasksDialog.WindowActivated: " + 
                               e.getMessage());
        }
    }
    
    /**
     * Removing row 0 until the model is empty clears every row.
     */
    private void WindowClosing()
    {
        while(model.getRowCount() > 0)
        {    
            model.removeRow(0);
        }
        
        // Resetting isShown makes the next activation refill the table from the schedule.
        isShown = false;
        
        // The resource is released, so a later showing needs SetModifiedResource again.
        modifiedResource = null;
        
        mainFrame.GetResourceDialog().TasksDialogVisibilityChanged(false);
        
        // Hiding rather than disposing keeps the dialog and its components for reuse.
        setVisible(false);        
    }
}
