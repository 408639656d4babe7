/*
 * Keeps a resources table and a resources chart in step with a schedule. The table gets one row
 * per resource. The chart gets, for each resource, one row per lane of non-overlapping tasks, and
 * at least one. ShowSchedule first resizes both row sets through AddOrRemoveEnoughTableRows, then
 * has the table show the schedule and repaints both. The chart total is stored in chartRowCount
 * and recomputed from the schedule whenever rows are resized or settings are reset.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import java.awt.Dimension;
import java.util.ArrayList;

@SuppressWarnings("serial")
class ResourcesSplitPane extends SplitPane
{
    /**
     * Sum of GetChartResourceRowCount over every resource of the schedule last measured.
     */
    private int chartRowCount;
    private ResourcesChartScrollPane resourcesChartScrollPane;
    private ResourcesTableScrollPane resourcesTableScrollPane;

    ResourcesSplitPane(MainFrame mainFrame, ScheduleTabbedPane tabbedPane)
    {
        super(mainFrame, tabbedPane);
        InitComponents();
    }

    void AddOrRemoveEnoughTableRows() throws Exception
    {
        AddOrRemoveEnoughTableRows(mainFrame.GetLastShownSchedule());
    }

    void AddOrRemoveEnoughTableRows(Schedule schedule) throws Exception
    {
        AddOrRemoveEnoughTableRows(schedule, true);
    }

    /**
     * Rows are added or removed only when either actual count differs from the target. When sort
     * is false, the row header, row heights and chart are refreshed directly instead of sorting.
     */
    void AddOrRemoveEnoughTableRows(Schedule schedule, boolean sort) throws Exception
    {
        try
        {
            ResourcesTable table = resourcesTableScrollPane.GetTable();
            ResourcesChart chart = resourcesChartScrollPane.GetChart();
            int actualTabRowCount = table.GetModel().getRowCount();
            int actualChartRowCount = chart.GetModel().getRowCount();
            tableRowCount = schedule.GetResourceCount();
            SetChartRowCount(schedule);

            if ((actualTabRowCount != tableRowCount) || (actualChartRowCount != chartRowCount))
            {
                // add or remove rows to match the schedule
                if (actualTabRowCount < tableRowCount)
                    table.AddEnoughRows(tableRowCount);
                else if (actualTabRowCount > tableRowCount)
                    table.RemoveEnoughRows(tableRowCount);

                if (actualChartRowCount < chartRowCount)
                    chart.AddEnoughRows(chartRowCount);
                else if (actualChartRowCount > chartRowCount)
                    chart.RemoveEnoughRows(chartRowCount);

                if (sort)
                    table.GetHeaderRenderer().SortRows();
                else
                {
                    tableScrollPane.SetRowHeader();
                    table.SetRowsHeight();
                    chart.ShowChart();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesSplitPane.AddOrRemoveEnoughTableRows: " + e.getMessage());
            // The error is printed and then rethrown, so callers such as ShowSchedule also see the
            // failure.
            throw e;
        }
    }

    /**
     * Packs the tasks into lanes greedily: each task joins the first row whose last task finishes
     * at or before the task's start, otherwise it opens a new row. Example: A[0,5), B[3,8), C[5,9)
     * give [A,C] and [B], because C starts exactly when A finishes.
     */
    ArrayList<ArrayList<Task>> GetAllocatedTasksSortedInRows(Resource resource)
    {
        resource.SortTasks();
        ArrayList<ArrayList<Task>> rows = new ArrayList<ArrayList<Task>>();

        for (int i = 0; i < resource.GetTaskCount(); i++)
        {
            Task task = resource.GetTask(i);
            boolean added = false;

            for (int j = 0; j < rows.size(); j++)
            {
                ArrayList<Task> row = rows.get(j);
                if (task.GetStart().GetValue() >= row.get(row.size() - 1).GetFinish().GetValue())
                {
                    row.add(task);
                    added = true;
                    break;
                }
            }

            if (!added)
            {
                ArrayList<Task> row = new ArrayList<Task>();
                rows.add(row);
                row.add(task);
            }
        }
        return rows;
    }

    int GetChartResourceRowCount(Resource resource)
    {
        int count = GetAllocatedTasksSortedInRows(resource).size();

        // A resource with no tasks still takes one chart row.
        if (count == 0)
            return 1;
        else
            return count;
    }

    int GetChartRowCount()
    {
        return chartRowCount;
    }

    @Override
    ResourcesChartScrollPane GetChartScrollPane()
    {
        return resourcesChartScrollPane;
    }

    @Override
    ResourcesTableScrollPane GetTableScrollPane()
    {
        return resourcesTableScrollPane;
    }

    private void InitComponents()
    {
        SetTableRowCount();
        resourcesTableScrollPane = new ResourcesTableScrollPane(mainFrame, scheduleTabbedPane, this);
        resourcesChartScrollPane = new ResourcesChartScrollPane(mainFrame, scheduleTabbedPane, this);
        // The inherited fields refer to the same panes as the typed ones, so base-class code such
        // as ModifyScrollPanes works on them.
        tableScrollPane = resourcesTableScrollPane;
        chartScrollPane = resourcesChartScrollPane;
        ModifyScrollPanes();

        // let the table's header renderer keep the chart rows in step with the table rows
        resourcesTableScrollPane.GetTable().GetHeaderRenderer().SetChart(resourcesChartScrollPane.GetChart());

        // Makes the pane 200 pixels taller than its computed preferred height while keeping the
        // preferred width.
        int height = (int)(getPreferredSize().getHeight() + 200);
        setPreferredSize(new Dimension((int)getPreferredSize().getWidth(), height));  // make this pane taller than its preferred size
    }

    /**
     * If looking up the shown schedule throws IndexOutOfBoundsException, the chart count becomes
     * 0.
     */
    void SetChartRowCount()
    {
        try
        {
            SetChartRowCount(mainFrame.GetLastShownSchedule());
        }
        catch (IndexOutOfBoundsException e)
        {
            chartRowCount = 0;
        }
    }

    /**
     * Example: one resource with three lanes and one with no tasks give 3 + 1 = 4 chart rows.
     */
    private void SetChartRowCount(Schedule schedule)
    {
        chartRowCount = 0;

        for (int i = 0; i < schedule.GetResourceCount(); i++)
        {
            Resource resource = schedule.GetResource(i);
            chartRowCount += GetChartResourceRowCount(resource);
        }
    }

    @Override
    protected void SetTableRowCount()
    {
        try
        {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            tableRowCount = schedule.GetResourceCount();
        }
        catch (IndexOutOfBoundsException e)
        {
            // If no schedule can be fetched, the table is sized for zero rows.
            tableRowCount = 0;
        }
    }

    @Override
    void SetToDefaultSetting()
    {
        SetTableRowCount();
        SetChartRowCount();
        resourcesTableScrollPane.SetToDefaultSetting();
        resourcesChartScrollPane.SetToDefaultSetting();
    }

    /**
     * Rows are matched to the schedule before the table fills them, so the table shows the
     * schedule into rows that already exist; errors are printed and rethrown.
     */
    @Override
    void ShowSchedule(Schedule schedule) throws Exception
    {
        try
        {
            AddOrRemoveEnoughTableRows(schedule);
            ResourcesTable table = resourcesTableScrollPane.GetTable();
            ResourcesChart chart = resourcesChartScrollPane.GetChart();
            table.ShowSchedule(schedule);
            table.repaint();
            chart.repaint();
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.ResourcesSplitPane.ShowSchedule: " + e.getMessage());
            throw e;
        }
    }
}
