/*
 * Holds a tasks table and a tasks chart side by side and keeps their row counts equal to the
 * number of tasks in the last shown schedule. Showing a schedule first grows or shrinks both row
 * sets to that count, then has the table show the schedule and repaints both views. The table's
 * header renderer gets the chart, so sorting the table redraws the chart.
 */
package graphic;

import data.Schedule;

import java.awt.Dimension;

class TasksSplitPane extends SplitPane
{
    private TasksChartScrollPane tasksChartScrollPane;
    private TasksTableScrollPane tasksTableScrollPane;
    
    TasksSplitPane(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane)
    {
        super(mainFrame, scheduleTabbedPane);
        
        InitComponents();
    }
    
    /**
     * Compares the table's model rows with the schedule's task count and adds or removes rows in
     * table and chart together, so both keep the same count; for example 3 rows and 5 tasks calls
     * AddEnoughRows(5) on both. Rows are re-sorted only when the count changed.
     */
    void AddOrRemoveEnoughTableRows() throws Exception
    {
        try
        {
            TasksTable table = tasksTableScrollPane.GetTable();
            
            TasksChart chart = tasksChartScrollPane.GetChart();

            //actual row count
            int actualCount = table.GetModel().getRowCount();        

            Schedule schedule = mainFrame.GetLastShownSchedule();

            //number of rows that should be in the table
            tableRowCount = schedule.GetTaskCount();

            if(actualCount != tableRowCount)
            {
                if(actualCount < tableRowCount)
                {
                    table.AddEnoughRows(tableRowCount);

                    chart.AddEnoughRows(tableRowCount);
                }

                else if(actualCount > tableRowCount)
                {
                    table.RemoveEnoughRows(tableRowCount);

                    chart.RemoveEnoughRows(tableRowCount);                
                }

                //sort table rows
                table.GetHeaderRenderer().SortRows();
            }
        }
        
        catch(Exception e)
        {
            System.out.println("Exception in graphic.TasksSplitPane.AddOrRemoveEnoughTableRows: " + e.
                               getMessage());
            throw e;
        }
    }
    
    @Override
    TasksChartScrollPane GetChartScrollPane()
    {
        return tasksChartScrollPane;
    }
    
    @Override
    TasksTableScrollPane GetTableScrollPane()
    {
        return tasksTableScrollPane;
    }
    
    private void InitComponents()
    {
        tasksTableScrollPane = new TasksTableScrollPane(mainFrame,
                                scheduleTabbedPane, this);
        
        tasksChartScrollPane = new TasksChartScrollPane(mainFrame,
                               scheduleTabbedPane, this);
        
        tableScrollPane = tasksTableScrollPane;
        
        chartScrollPane = tasksChartScrollPane;
                
        ModifyScrollPanes();       
        
        //give chart to table header renderer
        tasksTableScrollPane.GetTable().GetHeaderRenderer()
        .SetChart(tasksChartScrollPane.GetChart());
        
        // Adds 200 to the preferred height of the assembled split pane, keeping its preferred
        // width.
        int height = (int)(getPreferredSize().getHeight() + 200);
        
        setPreferredSize(new Dimension((int)getPreferredSize().getWidth(), height));
    }
    
    @Override
    protected void SetTableRowCount()
    {
        try
        {
            Schedule schedule = mainFrame.GetLastShownSchedule();

            // tableRowCount is the base-class count; an IndexOutOfBoundsException while getting
            // the schedule or its count sets it to 0.
            tableRowCount = schedule.GetTaskCount();
        }
        
        catch(IndexOutOfBoundsException e)
        {
            tableRowCount = 0;
        }
    }
    
    @Override
    void SetToDefaultSetting()
    {        
        // Refreshes the row count first, then resets the table pane and the chart pane.
        SetTableRowCount();
        
        tasksTableScrollPane.SetToDefaultSetting();
        
        tasksChartScrollPane.SetToDefaultSetting();
    }
    
    @Override
    void ShowSchedule(Schedule schedule) throws Exception
    {
        try
        {
            // Rows are resized before the table shows the schedule, so the table holds one row per
            // task when it does.
            AddOrRemoveEnoughTableRows();

            TasksTable table = tasksTableScrollPane.GetTable();

            TasksChart chart = tasksChartScrollPane.GetChart();

            table.ShowSchedule(schedule);

            table.repaint();

            chart.repaint();
        }
        
        catch(Exception e)
        {
            System.out.println("Exception in graphic.TasksSplitPane.ShowSchedule: " + e.
                               getMessage());
            
            throw e;
        }
    }
}
