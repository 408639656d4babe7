/*
 * Hosts the two views of a schedule, a "Tasks" tab and a "Resources" tab, and keeps them in step;
 * each tab is a split pane of a table and a chart. A shared array of chart column labels sets the
 * time scale. IncreaseScale and DecreaseScale add or strip a trailing zero on each label, and the
 * column spacing, time limit and fit checks are all derived from those labels. ShowSchedule and
 * ShowScheduleAndHighlightAppropriateTaskImages redraw both panes from the main frame's last shown
 * schedule. Switching tabs runs StateChanged, which carries task image x positions across the
 * views, renames the shared Task/Resource menu and reapplies the frame's enabled state. The class
 * also builds the HTML tool tip text for tasks and resources.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.MenuItemNotFoundException;
import exception.MenuNotFoundException;
import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;

import java.awt.Color;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScheduleTabbedPane extends JTabbedPane
{
    /**
     * The main frame is stored before InitComponents runs because both split panes are constructed
     * with it.
     */
    ScheduleTabbedPane(MainFrame mainFrame)
    {
        // properties
        
        this.mainFrame = mainFrame;
        
        // Caps the chart at 100 columns; GetTimeLimit multiplies this by the column spacing.
        maxColumnCount = 100;
        
        
        // initializations
        
        InitComponents();
    }
    
    
    /**
     * Shrinks the time scale tenfold by removing the last character of each label other than "0",
     * so "10", "20" become "1", "2" and the spacing falls from 10 to 1. Returns false and changes
     * nothing when the spacing is already 1 or when the schedule would not fit the shrunk chart.
     */
    boolean DecreaseScale()
    {
        // Stopping at spacing 1 keeps labels such as "1" from being cut down to empty strings.
        if (GetColumnSpacing() == 1)
            return false;
        
        
        // If computing the limit throws IndexOutOfBoundsException, the fit check is skipped and
        // the scale still decreases.
        try
        {
            // The limit is the span the chart would cover after shrinking: with spacing 10 and 100
            // columns it is (10 / 10) * 100 = 100, so a greatest time value of 100 or more refuses
            // the change.
            int limit = (GetColumnSpacing() / 10) * tasksSplitPane.GetChartScrollPane().GetChart().getColumnModel().getColumnCount();
        
            if (IsMaxTimeValueGreaterOrEqualThanLimit(limit))
                return false;
        }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }

        
        // for chart
        
        for (int i = 0; i < chartColumnNames.length; i++)
        {
            String s = (String)chartColumnNames[i];
            
            // "0" has no trailing zero to remove and stays the first label.
            if (s.equals("0"))
                continue;
            
            chartColumnNames[i] = s.substring(0, s.length() - 1);
        }
        
        
        return true;
    }
    
    
    String GetActiveTabTitle()
    { return getTitleAt(getSelectedIndex()); }
    
    
    Object GetChartColumnName(int index)
    { return chartColumnNames[index]; }
    
    
    int GetChartColumnNamesSize()
    { return chartColumnNames.length; }
    
    
    /**
     * Derives the spacing from the first two labels, for the defaults 10 - 0 = 10; with a single
     * label it falls back to 1.
     */
    int GetColumnSpacing()
    {
        int spacing = 1;
        
        if (chartColumnNames.length > 1)
            spacing = Integer.parseInt(chartColumnNames[1].toString()) - Integer.parseInt(chartColumnNames[0].toString());
        
        return spacing;
    }
    
    
    Color GetFocusedCellBorderColor()
    { return new Color(120, 130, 190); }
    
    
    int GetMaxColumnCount()
    { return maxColumnCount; }
    
    
    /**
     * Builds the HTML tool tip for a resource: a header row with the id the last shown schedule
     * gives it, a divider line, then the allocated time and the comma-separated ids of its tasks.
     */
    String GetResourceDetails(Resource resource)
    {
        // AllocTime
        
        String allocTime = "";

        
        // Tasks
        
        Schedule schedule = mainFrame.GetLastShownSchedule();
        
        String tasks = "";
        
        int max = resource.GetTaskCount();
        
        // Ids are joined with ", " and no trailing separator; a resource with no tasks yields an
        // empty string.
        for (int i = 0; i < max; i++)
        {
            tasks += schedule.GetTaskId(resource.GetTask(i));
                                                                       
            if (i < max - 1)
                tasks += ", ";
        }
        
        
        // HTML-based tool tip text
        
        // styles
        String leftStart           = "<div><span style=\"color:#777777;\">";
        String rightStartHeader    = "<span style=\"color:#0000bb; font-weight:bold;\">";
        String rightStartAdditional = GetToolTipAdditionalDataStart();
        String rightStartImportant = GetToolTipImportantDataStart();
        String leftFinish          = ":&nbsp;&nbsp;&nbsp;</span>";
        String rightFinish         = GetToolTipDataFinish() + "</div>";
        
        // Each row pairs a grey label, closed by a colon and three non-breaking spaces, with a
        // value span coloured by its role; rightFinish closes both the span and the row's div.
        String header = GetToolTipStart()
                + "<div>" + leftStart + "Resource ID" + leftFinish + rightStartHeader + schedule.GetResourceId(resource) + rightFinish + "</div>"
                + GetToolTipLineDivider()
                + "<div>" + leftStart + "Allocated Time" + leftFinish + rightStartAdditional + allocTime + rightFinish
                + leftStart + "Tasks" + leftFinish + rightStartImportant + tasks + rightFinish + "</div>";
        
        
        return header
                + GetToolTipFinish();
    }
    
    
    ResourcesSplitPane GetResourcesSplitPane()
    { return resourcesSplitPane; }
    
    
    int GetRowHeight()
    { return rowHeight; }
    
    
    Color GetSelectionBackgroundColor()
    { return new Color(235, 244, 255); }    // light blue
    
    
    /**
     * Looks up a tab by exact title; an unknown title is logged and maps to index 0, the Tasks
     * tab.
     */
    int GetTabIndex(String name)
    {
        try
        {
            for (int i = 0; i < getTabCount(); i++)
                if (getTitleAt(i).equals(name))
                    return i;
            
            // Throwing here routes the not-found case into the same log-and-return-0 path as any
            // other failure.
            throw new Exception();
        }
        catch (Exception ex)
        {
            System.out.println("Exception in graphic.ScheduleTabbedPane.GetTabIndex: " + ex.getMessage());
            
            return 0;
        }
    }
    
    
    /**
     * Builds the HTML tool tip for a task from its start and finish values, operation ids,
     * predecessor ids (numbered by the last shown schedule) and resource ids, with each list
     * joined by ", ".
     */
    String GetTaskDetails(Task task)
    {
        // Start & Finish
        
        String start = String.valueOf(task.GetStart().GetValue());
        
        String finish = String.valueOf(task.GetFinish().GetValue());
        
        
        // Parts (operations)
        
        String parts = "";
        
        int max = task.GetPartCount();
        
        for (int i = 0; i < max; i++)
        {
            parts += task.GetPart(i).GetId();
            
            if (i < max - 1)
                parts += ", ";
        }
        
        
        // Predecessors
        
        Schedule schedule = mainFrame.GetLastShownSchedule();
        
        String predecessors = "";
        
        max = task.GetPredecessorCount();
        
        for (int i = 0; i < max; i++)
        {
            predecessors += schedule.GetTaskId(task.GetPredecessor(i));
                                                                       
            if (i < max - 1)
                predecessors += ", ";
        }
        
        
        // Resources
        
        String resources = "";
        
        max = task.GetResourceCount();
        
        for (int i = 0; i < max; i++)
        {
            resources += task.GetResource(i).GetId();
                                                                       
            if (i < max - 1)
                resources += ", ";
        }
        
        
        // HTML-based tool tip text
        
        // styles
        String leftStart           = "<div><span style=\"color:#777777;\">";
        String rightStartHeader    = "<span style=\"color:#0000bb; font-weight:bold;\">";
        String rightStartAdditional = GetToolTipAdditionalDataStart();
        String rightStartImportant = GetToolTipImportantDataStart();
        String leftFinish          = ":&nbsp;&nbsp;&nbsp;</span>";
        String rightFinish         = GetToolTipDataFinish() + "</div>";
        
        String header = GetToolTipStart()
                + "<div>" + leftStart + "Task ID" + leftFinish + rightStartHeader + schedule.GetTaskId(task) + rightFinish + "</div>"
                + GetToolTipLineDivider()
                + "<div>" + leftStart + "Order ID" + leftFinish + rightStartAdditional + task.GetOrderId() + rightFinish
                + leftStart + "Product ID" + leftFinish + rightStartAdditional + task.GetProductId() + rightFinish
                + leftStart + "Operations" + leftFinish + rightStartAdditional + parts + rightFinish
                + leftStart + "Start" + leftFinish + rightStartImportant + start + rightFinish
                + leftStart + "Finish" + leftFinish + rightStartImportant + finish + rightFinish
                + leftStart + "Predecessors" + leftFinish + rightStartImportant + predecessors + rightFinish
                + leftStart + "Resources" + leftFinish + rightStartImportant + resources + rightFinish
                + "</div>";
        
        
        return header
                + GetToolTipFinish();
    }
    
    
    TasksSplitPane GetTasksSplitPane()
    { return tasksSplitPane; }
    
    
    /**
     * The largest time value the chart can show: with 100 columns and spacing 10 it is 100 * 10 -
     * 1 = 999.
     */
    int GetTimeLimit()
    { return (maxColumnCount * GetColumnSpacing()) - 1; }
    
    
    String GetToolTipAdditionalDataStart()
    { return "<span style=\"color:#008844;\">"; }   // green
    
    
    String GetToolTipDataFinish()
    { return "</span>"; }
    
    
    String GetToolTipFinish()
    { return "</body></html>"; }
    
    
    String GetToolTipImportantDataStart()
    { return "<span style=\"color:#992222;\">"; }   // red-brown
    
    
    private String GetToolTipLineDivider()
    { return "<div style=\"background-color:#3366FF; font-size:1px; height:1px; margin: 2px 15px 1px 2px\"></div>"; }
    
    
    String GetToolTipStart()
    { return "<html><body style=\"background-color:#EBF4FF; font-family:Arial; font-size:8px; margin:4px; padding:0;width:200px;\">"; }
    
    
    /**
     * Grows the time scale tenfold by appending "0" to each label except "0", so a spacing of 10
     * becomes 100; no upper bound is checked here.
     */
    void IncreaseScale()
    {
        // for chart
        
        for (int i = 0; i < chartColumnNames.length; i++)
        {
            String s = (String)chartColumnNames[i];
        
            if (s.equals("0"))
                continue;
        
            chartColumnNames[i] = s + "0";
        }
    }
    
    
    private void InitComponents()
    {
        setFocusable(false);
        
        
        // tabs
        
        rowHeight = 19;
        
        tasksSplitPane = new TasksSplitPane(mainFrame, this);
        // The tab titles "Tasks" and "Resources" set here are the strings that ShowSchedule and
        // StateChanged compare against.
        addTab("Tasks", null, tasksSplitPane, "Tasks View");
        
        resourcesSplitPane = new ResourcesSplitPane(mainFrame, this);
        addTab("Resources", null, resourcesSplitPane, "Resources View");
        
        
        // listeners
        
        addChangeListener(new ChangeListener()
        {
            // Forwards every tab selection change to StateChanged.
            @Override
            public void stateChanged(ChangeEvent evt) { StateChanged(evt); }
        });
    }
    
    
    /**
     * Rebuilds the task images of both charts, and the dependency images of the tasks chart. The
     * last shown task image is captured before each rebuild and then looked up again by its task
     * and table-model row, so the stored reference points at the new image and not at a discarded
     * one.
     */
    void InitTasksAndDependenciesImages()
    {
        TasksChart tChart = tasksSplitPane.GetChartScrollPane().GetChart();
        
        // A missing schedule image or an IndexOutOfBoundsException leaves that chart as it is
        // without a message; a task image that cannot be found again is only logged.
        try
        {
            ScheduleImage tScheduleImage = tChart.GetScheduleImage();
            TaskImage oldTTaskImage = tScheduleImage.GetLastShownTaskImage();

            tScheduleImage.InitTasksImages();
            tScheduleImage.InitDependenciesImages();
            
            if (oldTTaskImage != null)
            {
                TaskImage newTTaskImage = tScheduleImage.GetTaskImage(oldTTaskImage.GetTask(), oldTTaskImage.GetTableModelRow());
                tScheduleImage.SetLastShownTaskImage(newTTaskImage);
            }
        }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }
        catch (ScheduleImageNotFoundException schImNtFndEx)
        { }
        catch (TaskImageNotFoundException tskImNtFndEx)
        {
            System.out.println("TaskImageNotFoundException in graphic.ScheduleTabbedPane.InitTasksAndDependenciesImages: " + tskImNtFndEx.getMessage());
        }
        
        
        // The resources chart repeats the same steps but has no dependency images.
        ResourcesChart rChart = resourcesSplitPane.GetChartScrollPane().GetChart();
        
        try
        {
            ScheduleImage rScheduleImage = rChart.GetScheduleImage();
            TaskImage oldRTaskImage = rScheduleImage.GetLastShownTaskImage();
            
            rScheduleImage.InitTasksImages();
            
            if (oldRTaskImage != null)
            {
                TaskImage newRTaskImage = rScheduleImage.GetTaskImage(oldRTaskImage.GetTask(), oldRTaskImage.GetTableModelRow());
                rScheduleImage.SetLastShownTaskImage(newRTaskImage);
            }
        }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }
        catch (ScheduleImageNotFoundException schImNtFndEx)
        { }
        catch (TaskImageNotFoundException tskImNtFndEx)
        {
            System.out.println("TaskImageNotFoundException in graphic.ScheduleTabbedPane.InitTasksAndDependenciesImages: " + tskImNtFndEx.getMessage());
        }
    }
    
    
    /**
     * Checks whether the greatest time value of the last shown schedule reaches the span of the
     * current chart: with spacing 10 and 100 columns the limit is 10 * 100 = 1000.
     */
    boolean IsMaxTimeValueGreaterOrEqualThanLimit()
    {
        int limit = GetColumnSpacing() * tasksSplitPane.GetChartScrollPane().GetChart().getColumnModel().getColumnCount();
        return IsMaxTimeValueGreaterOrEqualThanLimit(limit);
    }
    
    
    boolean IsMaxTimeValueGreaterOrEqualThanLimit(int limit)
    {
        int maxTimeVal = mainFrame.GetLastShownSchedule().GetGreatestTimeValue();
        
        return maxTimeVal >= limit;
    }
    
    
    /**
     * Sets both charts' properties and rebuilds their images, then shows the schedule in the
     * active tab. For the hidden tab it only asks the chart for the schedule's image. If that
     * chart has none, the schedule is shown there as well so that an image is created.
     */
    void ShowSchedule(Schedule schedule) throws Exception
    {
        try
        {
            // components
            
            TasksChart     tChart = tasksSplitPane.GetChartScrollPane().GetChart();
            ResourcesChart rChart = resourcesSplitPane.GetChartScrollPane().GetChart();
            
            tChart.SetChartProperties();
            rChart.SetChartProperties();

            InitTasksAndDependenciesImages();
            
            
            String title = GetActiveTabTitle();
            
            if (title.equals("Tasks"))
            {
                tasksSplitPane.ShowSchedule(schedule);
                
                try
                {
                    // updates the schedule image
                    
                    rChart.GetScheduleImage(schedule);
                }
                catch (ScheduleImageNotFoundException schImNtFndEx)
                {
                    // adds a new schedule image
                    
                    resourcesSplitPane.ShowSchedule(schedule);
                }
            }
            else
            if (title.equals("Resources"))
            {
                resourcesSplitPane.ShowSchedule(schedule);
                
                try
                {
                    // updates the schedule image
                    
                    tChart.GetScheduleImage(schedule);
                }
                catch (ScheduleImageNotFoundException schImNtFndEx)
                {
                    // adds a new schedule image
                    
                    tasksSplitPane.ShowSchedule(schedule);
                }
            }
        }
        catch (Exception ex)
        {
            // The exception is logged and rethrown, so callers still see the failure.
            System.out.println("Exception in graphic.ScheduleTabbedPane.ShowSchedule: " + ex.getMessage());
            
            throw ex;
        }
    }
    
    
    /**
     * Redraws both panes from the last shown schedule and highlights their task images, with
     * focusing of the table row switched off around each redraw and back on afterwards.
     */
    void ShowScheduleAndHighlightAppropriateTaskImages()
    {
        TasksChart tChart = tasksSplitPane.GetChartScrollPane().GetChart();
        tChart.SetFocusTableRow(false);
        
        
        // throws if no schedule is shown
        
        try
        { mainFrame.GetLastShownSchedule(); tasksSplitPane.ShowSchedule(); }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }
        catch (Exception ex)
        { System.out.println("Exception in graphic.ScheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages: " + ex.getMessage()); }
        
        
        // Highlighting and repainting run even when no schedule is shown, since the
        // IndexOutOfBoundsException from the redraw above is swallowed.
        tChart.HighlightTaskImage();
        tChart.repaint();
        tChart.SetFocusTableRow(true);
        
        
        // resources
        
        
        ResourcesChart rChart = resourcesSplitPane.GetChartScrollPane().GetChart();
        rChart.SetFocusTableRow(false);
        
        
        // throws if no schedule is shown
        
        try
        { mainFrame.GetLastShownSchedule(); resourcesSplitPane.ShowSchedule(); }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }
        catch (Exception ex)
        { System.out.println("Exception in graphic.ScheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages: " + ex.getMessage()); }
        
        
        rChart.HighlightTaskImages();
        rChart.repaint();
        rChart.SetFocusTableRow(true);
    }
    
    
    /**
     * Runs on every tab switch. Pending cell edits in both tables are cancelled, chart properties
     * are reset, the shared menu is renamed to match the tab and the matching View item is marked.
     * When a schedule is shown, task image positions are taken over from the other view's chart,
     * the active pane is redrawn and row 0 is selected.
     */
    private void StateChanged(ChangeEvent evt)
    {
        // Failed menu lookups end the method silently; any other exception is only logged.
        try
        {
            // components
            
            TasksTable      tTable = tasksSplitPane.GetTableScrollPane().GetTable();
            
            ResourcesTable  rTable = resourcesSplitPane.GetTableScrollPane().GetTable();
            
            TasksChart      tChart = tasksSplitPane.GetChartScrollPane().GetChart();
            
            ResourcesChart  rChart = resourcesSplitPane.GetChartScrollPane().GetChart();
            
            
            // stays null if no schedule is shown
            
            Schedule schedule = null;
            
            try
            {
                schedule = mainFrame.GetLastShownSchedule();
            }
            catch (IndexOutOfBoundsException idxOOBEx)
            { }
            
            
            // menu items
            
            MyMenuBar menuBar = mainFrame.GetMyMenuBar();
            
            
            // control variables

            String title = GetActiveTabTitle();
            JMenuItem     selectedMenuItem = null;
            JMenuItem   unselectedMenuItem = null;
            
            // This is read before anything changes, so the same enabled state is reapplied to the
            // frame's components at the end.
            boolean enabled = menuBar.GetMenuItem("Insert", "New Resource").isEnabled();
            
            
            // cell editors cancel editing
            
            if (tTable.getRowCount() > 0)
                tTable.CancelCellEditing();
            
            if (rTable.getRowCount() > 0)
                rTable.CancelCellEditing();

            
            // properties
            
            tChart.SetChartProperties();
            rChart.SetChartProperties();
            
            
            // One JMenu is reused for both tabs; only its text switches between "Task" and
            // "Resource".
            if (title.equals("Tasks"))
            {
                // menu items and menu
                
                selectedMenuItem = menuBar.GetMenuItem("View", "Tasks");
                unselectedMenuItem = menuBar.GetMenuItem("View", "Resources");
                JMenu menu = menuBar.GetMenu("Resource");
                menu.setText("Task");
                menuBar.SetMenu(menu);
                
                
                if (schedule != null)
                {
                    // loads and sets the tasks of the schedule
                    
                    try
                    {
                        // If either chart has no image for the schedule, copying positions is
                        // skipped and the redraw below still happens.
                        ScheduleImage tScheduleImage = tChart.GetScheduleImage(schedule);
                        ScheduleImage rScheduleImage = rChart.GetScheduleImage(schedule);
                        
                        // Gives each tasks-chart image the same x as its counterpart in the
                        // resources chart, matched by task.
                        for (int i = 0; i < rScheduleImage.GetTaskImageCount(); i++)
                        {
                            TaskImage image = rScheduleImage.GetTaskImage(i);
                            Task task = image.GetTask();
                            
                            TaskImage image2 = tScheduleImage.GetTaskImage(task);
                            image2.SetSameX(image);
                        }
                    }
                    catch (ScheduleImageNotFoundException schImNtFndEx1)
                    { }
                    
                    // Table change handling is off while the pane is filled, so it does not run on
                    // ShowSchedule's own updates.
                    tTable.SetReactToChangedTable(false);
                    tasksSplitPane.ShowSchedule(schedule);
                    tTable.SetReactToChangedTable(true);
                    
                    tChart.SetTaskImageMousePressedAbove(null);
                    tTable.requestFocusInWindow();
                    // Selects row 0 and focuses its task image, so the newly shown tab starts with
                    // a selection.
                    tTable.changeSelection(0, 0, false, false);
                    tTable.FocusTaskImage(0);
                }
            }
            else
            if (title.equals("Resources"))
            {
                // menu items and menu
                
                selectedMenuItem = menuBar.GetMenuItem("View", "Resources");
                unselectedMenuItem = menuBar.GetMenuItem("View", "Tasks");
                JMenu menu = menuBar.GetMenu("Task");
                menu.setText("Resource");
                menuBar.SetMenu(menu);
                
                
                if (schedule != null)
                {
                    // loads and sets the resources of the schedule
                    
                    try
                    {
                        ResourcesChartScheduleImage rScheduleImage = rChart.GetScheduleImage(schedule);
                        ScheduleImage tScheduleImage = tChart.GetScheduleImage(schedule);

                        
                        // with this code, schedule image will know the appropriate x coordinates of its task images
                        
                        try
                        {
                            // Positions the resources-chart images from the tasks chart; if any
                            // task image cannot be found, the resources chart's images are rebuilt
                            // from scratch instead.
                            rChart.CheckTaskImages();
                            
                            for (int i = 0; i < tScheduleImage.GetTaskImageCount(); i++)
                            {
                                TaskImage image = tScheduleImage.GetTaskImage(i);
                                
                                rChart.SetTaskImagesX(image);
                            }
                        }
                        catch (TaskImageNotFoundException tskImNtFndEx)
                        {
                            rChart.GetScheduleImage().InitTasksImages();            // backup
                        }
                        
                        // The table is resized to fit the schedule before each resource's task
                        // images receive their table-model row.
                        resourcesSplitPane.AddOrRemoveEnoughTableRows(schedule);
                        
                        
                        // sets the appropriate "tableModelRow" property for any of the schedule image's task images
                        
                        for (int i = 0; i < schedule.GetResourceCount(); i++)
                        {
                            Resource resource = schedule.GetResource(i);
                            
                            // Each resource's task images receive that resource's row in the table
                            // model.
                            rScheduleImage.SetTaskImagesTableModelRowRow(resource);
                        }
                    }
                    catch (ScheduleImageNotFoundException schImNtFndEx)
                    { }
                    
                    
                    rTable.SetReactToChangedTable(false);
                    resourcesSplitPane.ShowSchedule(schedule);
                    rTable.SetReactToChangedTable(true);
                    
                    
                    rChart.SetTaskImageMousePressedAbove(null);
                    rTable.requestFocusInWindow();
                    rTable.changeSelection(0, 0, false, false);
                    rTable.HighlightTaskImages(0);
                }
            }


            // common for either case
            
            selectedMenuItem.setIcon(mainFrame.GetIcon("selected-menu-item_16x16.png"));
            // The other view's menu item loses the mark icon set on the active one just above.
            unselectedMenuItem.setIcon(null);
            mainFrame.SetGraphicComponentsEnabled(enabled);
        }
        catch (MenuItemNotFoundException miNtFndEx)
        { }
        catch (MenuNotFoundException mNtFndEx)
        { }
        catch (Exception ex)
        {
            System.out.println("Exception in graphic.ScheduleTabbedPane.StateChanged: " + ex.getMessage());
        }
    }
    
    
    /**
     * Commits the table's current edit. JTable.getCellEditor returns null when no cell is being
     * edited, so the resulting NullPointerException is swallowed and the call does nothing.
     */
    void StopCellEditing(JTable table)
    {
        try
        { table.getCellEditor().stopCellEditing(); }
        catch (IndexOutOfBoundsException idxOOBEx)
        { }
        catch (NullPointerException nullPntrEx)
        { }
    }
    
    
    // private variables

    private Object[] chartColumnNames = {"0", "10", "20", "30", "40", "50", "60", "70", "80", "90"};
    private final MainFrame mainFrame;
    private final int maxColumnCount;
    private ResourcesSplitPane resourcesSplitPane;
    /**
     * Row height used by both views, fixed at 19 by InitComponents.
     */
    private int rowHeight;
    private TasksSplitPane tasksSplitPane;
}
