/*
 * Edits the Predecessors and Resources cells of the tasks table through a dialog rather than
 * through typed text. F2 or a double click calls ShowDialog. Arrow keys move focus to a
 * neighbouring cell, and any other key cancels editing; each key press, and each click with a
 * count above one, ends by highlighting the selected task's image in the chart. ShowDialog lets
 * the table add tasks up to the chosen row and passes that row's task to the matching dialog. Once
 * the dialog's setVisible call returns, it stops editing, re-sorts, redraws the chart and
 * re-enables the frame's components.
 */
package graphic;

import data.Schedule;
import data.Task;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class TasksTableLabelCellEditor extends TableLabelCellEditor {
    private final TasksSplitPane tasksSplitPane;
            
    TasksTableLabelCellEditor(MainFrame mainFrame, TasksSplitPane splitPane, Color backgroundColor) {
        super(mainFrame, splitPane, backgroundColor);
        // Stored with its concrete type so GetTableScrollPane().GetTable() and GetChart() yield
        // the tasks-specific table and chart used below.
        this.tasksSplitPane = splitPane;
    }
    
// Protected methods (alphabetical order)
    @Override
    protected void KeyPressed(KeyEvent evt) {
        try {
            // Runs before the key is examined, so every key, including one that only cancels
            // editing, first restyles the field as focused.
            ModifyGraphicPropertiesDueToFocused();
            
            TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
            TasksChart chart = tasksSplitPane.GetChartScrollPane().GetChart();
            // Read before any action so FocusNextCell moves relative to the cell that received the
            // key press.
            int selectedRow = table.getSelectedRow();
            int selectedColumn = table.getSelectedColumn();
            
            int key = evt.getKeyCode();
            if (key == KeyEvent.VK_F2) {
                ShowDialog();
            } else if (key == KeyEvent.VK_UP || 
                    key == KeyEvent.VK_DOWN || 
                    key == KeyEvent.VK_LEFT || 
                    key == KeyEvent.VK_RIGHT) {
                FocusNextCell(key, selectedRow, selectedColumn, table);
            } else {
                // Any key other than F2 or an arrow cancels editing instead of opening a dialog.
                table.CancelCellEditing();
            }
            // Reached on every key path, after a dialog or a focus move may have changed the
            // selected row.
            chart.HighlightTaskImage();
        } catch (Exception e) {
            // A failure only prints its message, so the exception does not leave the key handler.
            System.out.println("Exception in graphic.TasksTableLabelCellEditor.KeyPressed: " + e.getMessage());
        }
    }
    
    @Override
    protected void ModifyGraphicPropertiesDueToEditing(int modelRow, int modelColumn) {
        TasksTable tab = tasksSplitPane.GetTableScrollPane().GetTable();
        // The selection colour is set first so that any colour CheckTaskDependencies applies to
        // the field takes precedence.
        textField.setBackground(tab.getSelectionBackground());
        tab.CheckTaskDependencies(textField, true, modelRow, modelColumn);
    }
    
    @Override
    protected void MousePressed(MouseEvent evt) {
        try {
            ModifyGraphicPropertiesDueToFocused();
            
            // A single click only restyles the field; a click count of 2 or more opens the dialog.
            if (evt.getClickCount() > 1) {
                ShowDialog();
                TasksChart chart = tasksSplitPane.GetChartScrollPane().GetChart();
                chart.HighlightTaskImage();
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.TasksTableLabelCellEditor.MousePressed: " + e.getMessage());
        }
    }
    
    @Override
    protected void SetTextAndToolTip(int modelRow, int modelColumn) {
        try {
            // If GetTask throws IndexOutOfBoundsException, the outer handler clears text and
            // tooltip; the inner catch takes any Exception, so only these two lines reach it.
            Schedule schedule = mainFrame.GetLastShownSchedule();
            Task modifiedTask = schedule.GetTask(modelRow);
            
            try {
                TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
                
                // Columns other than Predecessors and Resources leave s empty; predecessors with
                // ids 2 and 5 give "2, 5", with the separator added only before the second and
                // later ids.
                String s = "";
                if (modelColumn == table.GetTableColumnIndex("Predecessors")) {
                    for (int i=0; i<modifiedTask.GetPredecessorCount(); i++) {
                        if (i > 0) s += ", ";
                        s += modifiedTask.GetPredecessor(i).GetId();
                    } 
                } else if (modelColumn == table.GetTableColumnIndex("Resources")) {
                    for (int i=0; i<modifiedTask.GetResourceCount(); i++) {
                        if (i > 0) s += ", ";
                        s += modifiedTask.GetResource(i).GetId();
                    } 
                }
                textField.setText(s);
                // The tooltip shows the same task details as the renderer uses for this row.
                String tip = mainFrame.GetScheduleTabbedPane().GetTaskDetails(modifiedTask);
                textField.setToolTipText(tip);
            } catch (Exception e) {
                System.out.println("Exception in graphic.TasksTableLabelCellEditor.SetTextAndToolTip: " + e.getMessage());
            }
        } catch (IndexOutOfBoundsException e) {// index of task is out of bounds
            textField.setText("");
            textField.setToolTipText("");
        }
    }
    
    @Override
    protected void ShowDialog() {
        try {
            // init selected row and column
            TasksTable table = tasksSplitPane.GetTableScrollPane().GetTable();
            int selectedRow = table.getSelectedRow();
            int selectedColumn = table.getSelectedColumn();
            // The table may be sorted, so view indices are mapped to model indices; the model row
            // is the task's index in the schedule.
            int modelRow = table.convertRowIndexToModel(selectedRow);
            int modelColumn = table.convertColumnIndexToModel(selectedColumn);

            // configure the dialog
            Schedule schedule = tasksSplitPane.GetShownScheduleOrNewOne();
            // Refreshes the title after GetShownScheduleOrNewOne, which may have supplied a new
            // schedule.
            mainFrame.SetTitle();

            // Runs before GetTask(modelRow); if no task exists at that index afterwards, the
            // IndexOutOfBoundsException handler ends the method with no dialog shown.
            table.AddEnoughNewTasks(modelRow, schedule);

            Task modifiedTask = schedule.GetTask(modelRow);

            table.ShowTask(modifiedTask, modelRow);

            // show the dialog
            JDialog dialog = null;
            // Only the Predecessors and Resources columns select a dialog.
            if (modelColumn == table.GetTableColumnIndex("Predecessors")) {
                dialog = mainFrame.GetPredecessorsDialog();
            } else if (modelColumn == table.GetTableColumnIndex("Resources")) {
                dialog = mainFrame.GetResourcesDialog();
            }
            ShowDialog(dialog);

            // The dialog gets its task and title before setVisible, so it opens showing the
            // selected task.
            if (modelColumn == table.GetTableColumnIndex("Predecessors")) {
                PredecessorsDialog pDialog = mainFrame.GetPredecessorsDialog();
                pDialog.SetModifiedTask(modifiedTask);
                pDialog.SetTitle(modifiedTask.GetId());
            } else if (modelColumn == table.GetTableColumnIndex("Resources")) {
                ResourcesDialog rDialog = mainFrame.GetResourcesDialog();
                rDialog.SetModifiedTask(modifiedTask);
                rDialog.SetTitle(modifiedTask.GetId());
            }

            dialog.setVisible(true);
            // Editing is stopped and rows re-sorted before the edited model cell is restyled.
            table.StopCellEditingAndInvokeSorting();
            ModifyGraphicPropertiesDueToEditing(modelRow, modelColumn);

            // adjust chart contents
            TasksChart chart = tasksSplitPane.GetChartScrollPane().GetChart();
            // Redrawn from the schedule, which may have gained tasks in AddEnoughNewTasks or
            // changed through the dialog.
            chart.ShowChart(schedule);
            chart.repaint();                

            // update window menu after potentially new records
            mainFrame.GetMyMenuBar().UpdateWindowMenu();

            // enable buttons
            mainFrame.SetGraphicComponentsEnabled(true);
        } catch (IndexOutOfBoundsException e) {// index is out of bounds
            // ignore exception, show no dialog, just return
        } catch (Exception e) {
            // Other failures are printed and swallowed.
            System.out.println("Exception in graphic.TasksTableLabelCellEditor.ShowDialog: " + e.getMessage());        
        }
    }
}
