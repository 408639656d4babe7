/*
 * Base for the two views of a schedule: a JSplitPane with a table on the left and a chart on the
 * right. The chart's vertical scroll bar shares the table's model, so both scroll together.
 * Subclasses supply the panes and the row count.
 */
package graphic;

import data.Schedule;

import javax.swing.JSplitPane;

abstract class SplitPane extends JSplitPane
{
    protected ChartScrollPane chartScrollPane;
    protected final MainFrame mainFrame;
    protected final ScheduleTabbedPane scheduleTabbedPane;
    protected int tableRowCount;
    protected TableScrollPane tableScrollPane;
    
    
    // constructor
    
    SplitPane(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane)
    {
        this.mainFrame = mainFrame;
  
        this.scheduleTabbedPane = scheduleTabbedPane;
        
        // SetTableRowCount is dispatched to the subclass during this constructor, before the
        // subclass's own field initializers run.
        InitComponents();
    }
    
    
    // methods
    
    
    abstract ChartScrollPane GetChartScrollPane();
    
    
    /**
     * When no schedule is shown, GetLastShownSchedule throws IndexOutOfBoundsException; a new
     * schedule is then created and returned.
     */
    Schedule GetShownScheduleOrNewOne()
    {
        Schedule schedule = null;
        
        try
        { schedule = mainFrame.GetLastShownSchedule(); }
        catch (IndexOutOfBoundsException idxOOBEx)
        { mainFrame.CreateNewSchedule(); schedule = mainFrame.GetLastShownSchedule(); }
        
        return schedule;
    }
    
    
    int GetTableRowCount()
    { return tableRowCount; }
    
    
    abstract TableScrollPane GetTableScrollPane();
    
    
    private void InitComponents()
    {
        setBorder(null);

        SetTableRowCount();
    }
    
    
    /**
     * Both scroll panes must already be assigned before this call.
     */
    protected void ModifyScrollPanes()
    {
        setLeftComponent(tableScrollPane);
        
        setRightComponent(chartScrollPane);
        chartScrollPane.getVerticalScrollBar().setModel(tableScrollPane.getVerticalScrollBar().getModel());
    }
    
    
    protected abstract void SetTableRowCount();
    
    
    void SetTableRowCount(int n)
    {
        // Negative counts are clamped to 0.
        if (n < 0)
            tableRowCount = 0;
        else
            tableRowCount = n;
    }
    
    
    abstract void SetToDefaultSetting();
    
    
    void ShowSchedule() throws Exception
    {
        ShowSchedule(mainFrame.GetLastShownSchedule());
    }
    
    
    abstract void ShowSchedule(Schedule schedule) throws Exception;
}
