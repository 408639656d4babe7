/*
 * Wraps a TasksTable in the scroll pane's viewport and adds a "New Task" item to the inherited
 * popup menu, which forwards to the menu bar's NewTaskActionPerformed and then hides the menu.
 * Each SetRowHeader call builds a fresh row-number header sized to the table's row height and
 * installs it as the row header view.
 */
package graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class TasksTableScrollPane extends TableScrollPane {
    private JMenuItem popupMenuNewTaskItem;
    private final TasksSplitPane tasksSplitPane;
    private TasksTable tasksTable;
    
    TasksTableScrollPane(MainFrame mainFrame, ScheduleTabbedPane tabbedPane, TasksSplitPane splitPane) {
        super(mainFrame, tabbedPane);
        this.tasksSplitPane = splitPane;
        InitComponents();
    }
    
    @Override
    TasksTable GetTable() {
        return tasksTable;
    }
    
    private void InitComponents() {
        // table
        tasksTable = new TasksTable(mainFrame, scheduleTabbedPane, tasksSplitPane);
        setViewportView(tasksTable);
        // Also assigned to the base class's table field, so base methods act on this TasksTable.
        table = tasksTable;
        
        // popup menu new task menu item
        popupMenuNewTaskItem = new JMenuItem("New Task");
        popupMenu.add(popupMenuNewTaskItem);
        popupMenuNewTaskItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                NewTaskMenuItemActionPerformed(evt);
            }
        });
        
        // Packed after the item is added so the menu's size includes it.
        popupMenu.pack();

        // Called after the table exists.
        SetNewHeader();
    }
    
    private void NewTaskMenuItemActionPerformed(ActionEvent evt) {
        mainFrame.GetMyMenuBar().NewTaskActionPerformed(evt);
        popupMenu.setVisible(false);
    }
    
    @Override
    void SetMenuItemEnabled(String itemName, boolean enabled) {
        // Only "New Task" is handled; other names are ignored.
        if (itemName.equals("New Task")) popupMenuNewTaskItem.setEnabled(enabled);
    }

    @Override
    TasksTableScrollPaneHeader SetRowHeader() {    
        TasksTableScrollPaneHeader header = new TasksTableScrollPaneHeader(tasksTable, mainFrame);
        // The header's row height is copied from the table so header rows line up with table rows.
        header.setRowHeight(tasksTable.getRowHeight());
        setRowHeaderView(header);
        
        return header;
    }
}
