/*
 * Row-number header for the tasks table; it passes the table and frame to
 * RowNumberScrollPaneHeader and keeps the table in tasksTable.
 */
package graphic;

class TasksTableScrollPaneHeader extends RowNumberScrollPaneHeader {
    private final TasksTable tasksTable;
    
    TasksTableScrollPaneHeader(TasksTable tasksTable, MainFrame mainFrame) {
        super(tasksTable, mainFrame);
        this.tasksTable = tasksTable;
    }
        
}
