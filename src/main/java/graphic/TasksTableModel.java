/*
 * Table model for the tasks table that, while mainFrame.GetRememberEdit() is true, records each
 * added or removed row as an undoable edit. Undo and redo apply the inverse through two shared
 * routines: UndoInsertRow takes a task out of the schedule, the tasks table, the tasks chart and
 * the resources chart. UndoRemoveRow puts a task back at its index and restores its resource and
 * successor links and chart images. InsertRowEdit captures the task and its successors during undo
 * so that a later redo can reinsert the same objects. Both routines finish in UpdateRest, which
 * cancels editing, restores selection or resource rows for the active tab and re-enables the
 * frame's components.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ScheduleImageNotFoundException;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class TasksTableModel extends TableModel {
    private final TasksTable table;
    
    TasksTableModel(Object[] columnNames, int rowCount, MainFrame mainFrame, TasksTable table) {
        super(columnNames, rowCount, mainFrame);
        this.table = table;
    }
    
    /**
     * Clamps the requested cell into range: with 3 tasks, row 3 becomes 2 because the last row was
     * removed, and a row or column below 0 becomes 0.
     */
    void ChangeSelection(int row, int column) {
        Schedule schedule = mainFrame.GetLastShownSchedule();
        if (row == schedule.GetTaskCount()) row--;// if last row was removed -> just select the one before it
        if (row < 0) row = 0;
        if (column < 0) column = 0;

        table.changeSelection(row, column, false, false);
    }
    
    /**
     * Removes the row's task from the views and the schedule in a fixed order: tasks chart image,
     * row count, chart row, table row, schedule entry, redisplay, then resources chart images.
     */
    private void UndoInsertRow(int row) {
        try {
            TasksSplitPane tPane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
            TasksChart tChart = tPane.GetChartScrollPane().GetChart();
            Schedule schedule = mainFrame.GetLastShownSchedule();
            // Fetched before removal so the same Task object can be removed from the resources
            // chart and passed to UpdateRest.
            Task task = schedule.GetTask(row);
            
            // Selection recorded before rows vanish so UpdateRest can restore it, clamped by
            // ChangeSelection.
            int selectedRow = table.getSelectedRow();
            int selectedColumn = table.getSelectedColumn();
            
            try {
                tChart.GetScheduleImage(schedule).RemoveTaskImage(task);
                tPane.SetTableRowCount(tPane.GetTableRowCount()-1);
                tChart.GetModel().removeRow(row);
                
                // The table is told not to react while its model is changed directly.
                table.SetReactToChangedTable(false);
                // Calls the superclass directly, bypassing this class's removeRow override, so
                // undoing does not post a new RemoveRowEdit.
                super.removeRow(row);
                table.SetReactToChangedTable(true);
                
                schedule.RemoveTask(row);
                
                table.SetReactToChangedTable(false);
                table.ShowSchedule(schedule);
                table.SetReactToChangedTable(true);
                
                tChart.ShowChart(schedule);
                
                table.repaint();
                tChart.repaint();
                
                // A selected row equal to the new task count means it pointed past the end, e.g.
                // row 4 with 4 tasks left, so the chart's pressed-above image is cleared.
                if (selectedRow == schedule.GetTaskCount()) {
                    tChart.SetTaskImageMousePressedAbove(null);
                }
                ResourcesSplitPane rPane = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
                ResourcesChart rChart = rPane.GetChartScrollPane().GetChart();
                rChart.GetScheduleImage(schedule).RemoveTaskImages(task);
            } catch (IndexOutOfBoundsException e) {
                // ignore exception, do nothing, just leave
            }
            // Also reached after an IndexOutOfBoundsException in the inner block, but not after
            // ScheduleImageNotFoundException.
            UpdateRest(selectedRow, selectedColumn, task);
        } catch (ScheduleImageNotFoundException e) {
            // ignore exception, do nothing, just leave
        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksTableModel.UndoInsertRow: " + e.getMessage());
        }
    }
    
    /**
     * Reinserts a task at its original index: table row, schedule entry, resource links, successor
     * links, row header, chart row, chart images, then sorting.
     */
    private void UndoRemoveRow(int row, Object[] rowData, Task task, ArrayList<Task> successors) {
        try {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            
            int selectedRow = table.getSelectedRow();
            int selectedColumn = table.getSelectedColumn();
            
            table.SetReactToChangedTable(false);
            super.insertRow(row, rowData);
            table.SetReactToChangedTable(true);
            
            schedule.AddTask(task, row);
            // Re-registers the task with each of its resources; null entries are skipped.
            for (int i=0; i<task.GetResourceCount(); i++) {
                Resource r = task.GetResource(i);
                if (r != null) r.AddTask(task);
            }
            Task t;
            // Each recorded successor gets the task back as a predecessor and is redisplayed; null
            // entries are skipped.
            for (int i=0; i<successors.size(); i++) {
                t = successors.get(i);
                if (t != null) {
                    t.AddPredecessor(task);
                    table.ShowTask(t);
                }
            }
            table.ShowTask(task);
            
            TasksSplitPane tPane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
            
            tPane.GetTableScrollPane().SetRowHeader();

            TasksChart tChart = tPane.GetChartScrollPane().GetChart();
            TasksChartScheduleImage tImage = tChart.GetScheduleImage(schedule);
            // An empty row keeps the chart model's row count matching the reinserted task.
            tChart.GetModel().addRow(new Object[]{});
            tImage.AddTaskImage(task);

            ResourcesSplitPane rPane = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
            ResourcesChart rChart = rPane.GetChartScrollPane().GetChart();
            ResourcesChartScheduleImage rImage = rChart.GetScheduleImage(schedule);
            Resource r;
            // A resource's index i in the schedule is the position passed for the task's image in
            // the resources chart.
            for (int i=0; i<schedule.GetResourceCount(); i++) {
                r = schedule.GetResource(i);
                if (r.HasTask(task)) rImage.AddTaskImage(task, i);
            }
                        
            // Sorting runs after reinsertion so the restored row takes its sorted place.
            table.GetHeaderRenderer().SortRows();
            UpdateRest(selectedRow, selectedColumn, task);
        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksTableModel.UndoRemoveRow: " + e.getMessage());
        }
    }

    private void UpdateRest(int row, int column, Task task) {
        // Editing is cancelled in each table only when it has rows.
        if (table.getRowCount() > 0) {// stop editing
            table.CancelCellEditing();
        }
        
        ResourcesSplitPane rPane = mainFrame.GetScheduleTabbedPane().GetResourcesSplitPane();
        ResourcesTable rTable = rPane.GetTableScrollPane().GetTable();
        if (rTable.getRowCount() > 0) {// stop editing
            rTable.CancelCellEditing();
        }
                    
        // The active tab decides the follow-up: Tasks restores the selection and highlights the
        // chart image; Resources redisplays each resource that holds the task.
        String title = mainFrame.GetScheduleTabbedPane().GetActiveTabTitle();
        if (title.equals("Tasks")) {
            if (table.getRowCount() > 0) {
                ChangeSelection(row, column);

                TasksSplitPane pane = mainFrame.GetScheduleTabbedPane().GetTasksSplitPane();
                TasksChart chart = pane.GetChartScrollPane().GetChart();
                chart.HighlightTaskImage();

                // The second highlight runs with SetFocusTableRow(false), and the flag is set back
                // to true afterwards.
                chart.SetFocusTableRow(false);
                chart.HighlightTaskImage();
                chart.SetFocusTableRow(true);
            }
        } else if (title.equals("Resources")) {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            int max = schedule.GetResourceCount();
            Resource r;
            for (int i=0; i<max; i++) {
                r = schedule.GetResource(i);
                if (task.HasResource(r)) {
                    rTable.ShowResource(r, i);
                }
            }
        }
        // Runs whichever tab is active.
        mainFrame.SetGraphicComponentsEnabled(true);
    }
    
// Public methods 
    @Override
    public void addRow(Object[] rowData) {
        // Captured before the row is added, so it equals the new row's index: with 5 rows the new
        // row is 5.
        int row = getRowCount();
        super.addRow(rowData);
        if (mainFrame.GetRememberEdit()) {
            support.beginUpdate();
            support.postEdit(new InsertRowEdit(row, rowData));
            support.endUpdate();
        }
    }

    @Override
    public void removeRow(int row) {
        Schedule schedule = null;
        Task task = null;
        // The task is looked up before the row is removed, and only when edits are remembered;
        // otherwise schedule and task stay null and no edit is posted.
        if (mainFrame.GetRememberEdit()) {
            schedule = mainFrame.GetLastShownSchedule();
            task = schedule.GetTask(row);            
        }
        super.removeRow(row);
        if (mainFrame.GetRememberEdit()) {
            support.beginUpdate();
            // The stored row data holds only the task's id, and successors are collected so undo
            // can relink them.
            support.postEdit(new RemoveRowEdit(row, new Object[]{task.GetId()}, task, schedule.GetSuccessors(task)));
            support.endUpdate();
        }
    }
    
// Private classes
    private class InsertRowEdit extends AbstractUndoableEdit {
        private int row;
        private Object[] rowData;
        private ArrayList<Task> successors;
        private Task task;
        
        /**
         * task and successors start null and are filled by undo; AbstractUndoableEdit allows redo
         * only after undo, so redo sees them set.
         */
        public InsertRowEdit(int row, Object[] rowData) {
            this.row = row;
            this.rowData = rowData;
            this.successors = null;
            this.task = null;
        }
        
        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            UndoRemoveRow(row, rowData, task, successors);
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            Schedule schedule = mainFrame.GetLastShownSchedule();
            // Captured before UndoInsertRow removes the task, so redo reinserts the same Task
            // object and restores its predecessor links.
            task = schedule.GetTask(row);
            successors = schedule.GetSuccessors(task);
            UndoInsertRow(row);
        }
        
    }

    /**
     * Inverse of InsertRowEdit: undo reinserts the captured task, redo removes the row again.
     */
    private class RemoveRowEdit extends AbstractUndoableEdit {
        private int row;
        private Object[] rowData;
        private ArrayList<Task> successors;
        private Task task;
        
        public RemoveRowEdit(int row, Object[] rowData, Task task, ArrayList<Task> successors) {
            this.row = row;
            this.rowData = rowData;
            this.successors = successors;
            this.task = task;
        }
        
        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            UndoInsertRow(row);
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            UndoRemoveRow(row, rowData, task, successors);
        }
        
    }
}
