package graphic;

import data.Schedule;
import data.Task;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.LineBorder;

/**
 * Renderer for the task label cells. It shows the cell value and a tooltip with the task's
 * details.
 */
class TasksTableLabelCellRenderer extends TableLabelCellRenderer {
    private final TasksSplitPane tasksSplitPane;    
        
    TasksTableLabelCellRenderer(MainFrame mainFrame, TasksSplitPane splitPane) {
        super(mainFrame);
        this.tasksSplitPane = splitPane;
    }
    
// Public methods
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int viewRow, int viewColumn) {
        TasksTable tab = tasksSplitPane.GetTableScrollPane().GetTable();
        // The schedule is indexed by model row, so the view indices are converted because the
        // table can be sorted.
        int modelRow = tab.convertRowIndexToModel(viewRow);
        int modelColumn = tab.convertColumnIndexToModel(viewColumn);
        if (value != null) setText(value.toString()); else setText("");
        
        ScheduleTabbedPane pane = mainFrame.GetScheduleTabbedPane();
        try {
            // Rows past the last task have no task. GetTask throws, and the tooltip is cleared.
            Schedule schedule = mainFrame.GetLastShownSchedule();
            Task task = schedule.GetTask(modelRow);
            setToolTipText(pane.GetTaskDetails(task));
        } catch (IndexOutOfBoundsException e) {// no task for this row
            setToolTipText(null);
        }
        
        // The focused cell gets a border in a distinct colour. Other cells get a border in their
        // own background colour, so no border shows.
        if (hasFocus) {// this cell is focused -> bolder border
            setBorder(new LineBorder(pane.GetFocusedCellBorderColor()));
            setBackground(pane.GetSelectionBackgroundColor());
        } else {
            if (isSelected) {// some other cell is focused -> don't draw border
                Color color = pane.GetSelectionBackgroundColor();
                setBackground(color);
                setBorder(new LineBorder(color));
            } else {
                Color color = mainFrame.GetDefaultBackgroundColor();
                setBackground(color);
                setBorder(new LineBorder(color));
            }
        }
        
        // paint the background uniquely if needed
        tab.CheckTaskTime(this, value, hasFocus, modelRow, modelColumn);
        // Runs after CheckTaskTime, so any background it sets overrides one set there.
        tab.CheckTaskDependencies(this, hasFocus, modelRow, modelColumn);
        return this;
    }
}
