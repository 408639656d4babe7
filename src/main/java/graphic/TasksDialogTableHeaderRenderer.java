/*
 * Orders the tasks dialog rows: the column picked in the header comes first with its chosen order,
 * then ticked rows before unticked, then task IDs ascending, each fallback skipped when it is the
 * picked column.
 */
package graphic;

import java.util.ArrayList;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

class TasksDialogTableHeaderRenderer extends DialogTableHeaderRenderer
{
    private final TasksDialog dialog;
    
    TasksDialogTableHeaderRenderer(TasksDialog dialog)
    {
        super(dialog.GetTasksTable());
        
        this.dialog = dialog;
    }
    
    @Override
    public void SetSortKeys()
    {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
        
        // A negative sortColumn means no column is picked, leaving only the two fallback keys.
        if(sortColumn >= 0)
        {
            sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));
        }
        
        int column = dialog.GetTasksTableColumnIndex("Enabled");
        
        if(column != sortColumn)
        {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.DESCENDING));
        }
        
        column = dialog.GetTasksTableColumnIndex("Task ID");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        sorter.setSortKeys(sortKeys);
    } 
}
