/*
 * Header renderer of the main tasks table that sets how each column is compared and which columns
 * break ties, and redraws the tasks chart after each sort so the chart follows the table's row
 * order. Numeric columns compare as integers and list columns by item count. The chart has to be
 * supplied through SetChart before sorting runs.
 */
package graphic;

import graphic.table.SortableTableHeaderRenderer;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

import main.Main;

class TasksTableHeaderRenderer extends SortableTableHeaderRenderer
{
    private TasksChart tasksChart;
    private final TasksTable tasksTable;
    
    TasksTableHeaderRenderer(TasksTable table)
    {
        super(table);
        
        tasksTable = table;
    }
    
    @Override
    public int GetTableHeaderPreferredHeight()
    {
        return Main.GetUIInfo().GetMainTablesHeadersPreferredHeight();
    }
    
    /**
     * Asks the row sorter to re-sort all rows, then redraws the chart; a NullPointerException,
     * such as when no sorter or chart is set yet, is ignored.
     */
    void InvokeSorting()
    {
        try
        {
            table.getRowSorter().allRowsChanged();

            tasksChart.ShowChart();
        }
        
        catch(NullPointerException e)
        {            
        }
    }
    
    void SetChart(TasksChart chart)
    {
        tasksChart = chart;
    }
    
    /**
     * Duration, Start and Finish compare by parsed integer value, so "10" sorts after "9" instead
     * of before it as text would; a cell that is not an integer throws NumberFormatException.
     */
    @Override
    public void SetComparator()
    {
        //comparator for Integer values
        Comparator intComparator = new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                Integer int1 = Integer.parseInt(o1.toString());
                Integer int2 = Integer.parseInt(o2.toString());
                return int1.compareTo(int2);
            }
        };
        
        sorter.setComparator(tasksTable.GetTableColumnIndex("Duration"), intComparator);
        sorter.setComparator(tasksTable.GetTableColumnIndex("Start"), intComparator);
        sorter.setComparator(tasksTable.GetTableColumnIndex("Finish"), intComparator);
        
        //comparator for String values containing each a list of strings
        Comparator stringsComparator = new Comparator<String>()
        {
            // Ranks Predecessors and Resources cells by how many ", "-separated items they hold,
            // not by their text: "2, 5" counts 2 and "7" counts 1, so the first sorts after the
            // second.
            @Override
            public int compare(String str1, String str2)
            {
                String delimiter = ", ";
                
                String[] strings1 = str1.split(delimiter);
                String[] strings2 = str2.split(delimiter);

                Integer int1 = strings1.length;

                //if str1 = "", then strings1.length would be 1
                if(str1.equals(""))
                    int1 = 0;

                Integer int2 = strings2.length;

                //if str2 = "", then strings2.length would be 1
                if(str2.equals(""))
                    int2 = 0;

                return int1.compareTo(int2);
            }
        };
        
        sorter.setComparator(tasksTable.GetTableColumnIndex("Predecessors"), stringsComparator);
        sorter.setComparator(tasksTable.GetTableColumnIndex("Resources"), stringsComparator);
    }
    
    /**
     * Keys after the picked column, in order: Predecessors, Start, Finish, Resources, Duration and
     * Task ID, all ascending; the picked column is not added a second time.
     */
    @Override
    public void SetSortKeys()
    {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
        
        if(sortColumn >= 0)
        {
            sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));
        }
        
        int column = tasksTable.GetTableColumnIndex("Predecessors");
        
        if(column != sortColumn)
        {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }

        column = tasksTable.GetTableColumnIndex("Start");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        column = tasksTable.GetTableColumnIndex("Finish");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        column = tasksTable.GetTableColumnIndex("Resources");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        column = tasksTable.GetTableColumnIndex("Duration");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        column = tasksTable.GetTableColumnIndex("Task ID");
        
        if(column != sortColumn)
        {            
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        
        sorter.setSortKeys(sortKeys);
    }
    
    @Override
    public void SortRows()
    {
        // The chart is redrawn after every sort, so tasksChart must be set by then.
        super.SortRows();
        
        tasksChart.ShowChart();
    }
}
