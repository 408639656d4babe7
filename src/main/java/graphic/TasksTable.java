/*
 * Shows a schedule's tasks in a Swing table, one task per row, with the columns Task ID, Duration,
 * Start, Finish, Predecessors and Resources, and keeps the chart in the same split pane in step
 * with it. Each schedule gets its own TasksTableModel, kept in a map; a default model stands for
 * the case of no schedule, and setModel swaps models while keeping column widths and reinstalling
 * renderers and editors. Cell edits reach TableChanged through a model listener, which creates
 * tasks as needed, writes parsed values into the Task, and rewrites dependent cells. Bulk row
 * changes and predecessor refreshes turn reactToTableChanges off so their own writes are not
 * handled as edits. Key navigation, mouse drags and releases, and header clicks move the chart's
 * focus to the matching task image.
 */
package graphic;

import data.Schedule;
import data.Task;
import data.Time;

import exception.ScheduleImageNotFoundException;
import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class TasksTable extends Table
{
    /**
     * Model created with a null schedule during construction; GetModel falls back to it when no
     * schedule is shown, and SetToDefaultSetting puts it back on screen.
     */
    private TasksTableModel defaultModel;
    private TasksTableHeaderRenderer headerRenderer;
    /**
     * One model per schedule, keyed by the Schedule object; AddNewTableModel fills it and
     * RemoveTableModel empties it, and GetModel(schedule) yields null for a schedule with no
     * entry.
     */
    private HashMap<Schedule,TasksTableModel> models;
    /**
     * Gives access to the chart, the table scroll pane and the shared row count.
     */
    private final TasksSplitPane tasksSplitPane;
    
    TasksTable(MainFrame mainFrame, ScheduleTabbedPane tabbedPane,
                                                TasksSplitPane splitPane)
    {
        super(mainFrame, tabbedPane);
        // Must be assigned before InitComponents, because SetNewTableModel reads the row count
        // from the split pane.
        tasksSplitPane = splitPane;
        InitComponents();
    }
    
    /**
     * Makes sure the schedule has a task at index count. The loop runs from the current task count
     * up to count inclusive: with 3 tasks and count 5 it adds three tasks, shows the ones for rows
     * 3 and 4, and for the last one only redraws the chart, leaving that row to the caller. If the
     * schedule already has more than count tasks, nothing is added, but the table rows are still
     * adjusted. Errors are logged and rethrown.
     */
    void AddEnoughNewTasks(int count, Schedule schedule) throws Exception
    {
        try
        {
            TasksChart chart = tasksSplitPane.GetChartScrollPane().GetChart();
            int actualCount = schedule.GetTaskCount();
            for (int j = actualCount; j <= count; j++)
            {
                Task task = schedule.AddNewTaskAndReturnIt();
                // The task for row count itself is not shown here; CareAllChangedRows calls
                // ShowTask for that row right after this method returns.
                if (j < count) ShowTask(task, j);
                else
                    if (repaintChart)
                    {
                        chart.ShowChart(schedule);
                        chart.repaint();
                    }
            }
            tasksSplitPane.AddOrRemoveEnoughTableRows();
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.AddEnoughNewTasks: "+e.getMessage());
            throw e;
        }
    }
    
    /**
     * Appends empty rows until the table has count rows; when count is not above the current row
     * count, max is zero or negative and no row is added.
     */
    void AddEnoughRows(int count)
    {
        TasksTableModel model = GetModel();
        int max = count-getRowCount();
        // Off while rows are added, so the insert events that addRow fires are not treated as cell
        // edits by TableChanged.
        reactToTableChanges = false;
        for (int i=0; i<max; i++)
            model.addRow(new Object[] {});
        reactToTableChanges = true;
        tasksSplitPane.GetTableScrollPane().SetRowHeader();
        repaint();
    }
    
    void AddNewTableModel(Schedule schedule)
    {
        SetNewTableModel(schedule);
    }
    
    /**
     * Applies one edited column to every row in the event's range. For each row it reads the cell
     * text, creates tasks up to that row if needed, and hands the value to the update method
     * picked by column name. Predecessors and Resources have no branch here and only get a
     * ShowTask refresh.
     */
    private void CareAllChangedRows(TableModelEvent evt, Schedule schedule,
                                                                int column)
    {
        try
        {
            TasksTableModel model = GetModel(schedule);
            
            String columnName = model.getColumnName(column);

            for (int i = evt.getFirstRow(); i <= evt.getLastRow();i++)
            {
                try
                {
                    // A null cell throws NullPointerException here, and the empty catch below
                    // skips that row. A row past the model's end throws out of the loop to the
                    // outer handler, which logs the message.
                    String value = model.getValueAt(i, column).toString();
                    AddEnoughNewTasks(i, schedule);
                    Task task = schedule.GetTask(i);
                    try
                    {
                        if (columnName.equals("Task ID"))
                        {
                            UpdateTaskId(task, value, schedule);
                        }
                        else
                            if (columnName.equals("Duration"))
                                UpdateDuration(task,
                                            Integer.parseInt(value), i, schedule);
                            else
                                if (columnName.equals("Start"))
                                    UpdateStart(task,
                                            Integer.parseInt(value), i, schedule);
                                else
                                    if (columnName.equals("Finish"))
                                        UpdateFinish(task,
                                            Integer.parseInt(value), i, schedule);
                    }
                    catch (NumberFormatException e)
                    {
                        // Non-numeric text in a time column is replaced by the task's stored
                        // value. For example, "abc" typed into Duration for a task with start 2
                        // and finish 7 puts 5 back into the cell.
                        int start = task.GetStart().GetValue();
                        int finish = task.GetFinish().GetValue();
                        if (columnName.equals("Duration"))
                            model.setValueAt(finish-start, i, column);
                        else
                            if (columnName.equals("Start"))
                                model.setValueAt(start, i, column);
                            else
                                if (columnName.equals("Finish"))
                                    model.setValueAt(finish, i, column);
                    }
                    // Runs after every update, so the other cells in the row show the task's
                    // values after the change.
                    ShowTask(task, i);
                }
                catch (NullPointerException e) {}
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.CareAllChangedRows: "+e.getMessage());
        }
    }
    
    /**
     * Gives a Predecessors cell the error background when any predecessor finishes later than this
     * task starts, for example a predecessor finishing at 8 before a task starting at 5. The
     * border is set only when the cell lacks focus, so a focused cell keeps its focus border. A
     * row with no task in the last shown schedule throws IndexOutOfBoundsException, and that is
     * ignored.
     */
    void CheckTaskDependencies(JComponent comp, boolean hasFocus,
                                                int modelRow, int column)
    {
        try
        {
            if (column == GetTableColumnIndex("Predecessors"))
            {
                Task task = mainFrame.GetLastShownSchedule().GetTask(modelRow);
                Time taskStart = task.GetStart();
                for (int j = 0; j < task.GetPredecessorCount(); j++)
                {
                    Task predecessor = task.GetPredecessor(j);
                    Time predecessorFinish = predecessor.GetFinish();
                    if (predecessorFinish.GetValue() > taskStart.GetValue())
                    {
                        Color color = mainFrame.GetErrorBackgroundColor();
                        comp.setBackground(color);
                        if (!hasFocus)
                            comp.setBorder(new LineBorder(color));
                    }
                }
            }
        }
        catch (IndexOutOfBoundsException e) {}
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.CheckTaskDependencies: "+e.getMessage());
        }
    }
    
    /**
     * Gives the error background to a Duration, Start or Finish cell whose value is negative, or
     * to a Finish cell whose task finishes before it starts. That second check uses the task's
     * stored times, not the cell text. Non-numeric text makes parseInt throw, and the general
     * handler logs it.
     */
    void CheckTaskTime(JComponent comp, Object value, boolean hasFocus,
                                                int modelRow, int column)
    {
        try
        {
            if (column == GetTableColumnIndex("Duration") ||
                column == GetTableColumnIndex("Start") ||
                column == GetTableColumnIndex("Finish"))
            {
                Task task = mainFrame.GetLastShownSchedule().GetTask(modelRow);
                int val = Integer.parseInt(value.toString());
                if (val < 0 || (column == GetTableColumnIndex("Finish") &&
                                                !IsTaskTimeAcceptable(task)))
                {
                    Color color = mainFrame.GetErrorBackgroundColor();
                    comp.setBackground(color);
                    if (!hasFocus) comp.setBorder(new LineBorder(color));
                }
            }
        }
        catch (IndexOutOfBoundsException e) {}
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.CheckTaskTime: "+e.getMessage());
        }
    }
    
    /**
     * Selects the cell under the popup's position, then runs the menu bar's Edit Task action, so
     * that action works on the clicked cell. If the click was outside the table's cells, nothing
     * is selected or edited. The popup is hidden in both cases.
     */
    private void EditTaskMenuItemActionPerformed(ActionEvent evt)
    {
        int row = GetTableRowIndex(popupMenuY);
        int column = GetTableColumnIndex(popupMenuX);
        if (row >= 0 && row < getRowCount() &&
            column >= 0 && column < getColumnCount())
        {
            requestFocusInWindow();
            changeSelection(row, column, false, false);
            mainFrame.GetMyMenuBar().EditTaskActionPerformed(evt);
        }
        popupMenu.setVisible(false);
    }
    
    /**
     * Takes a view row, converts it to a model row because sorting can reorder the view, looks up
     * that task's image in the chart and focuses it. A row without a task, such as -1 when nothing
     * is selected, or a missing image makes the call do nothing.
     */
    void FocusTaskImage(int viewRow)
    {
        try
        {
            int modelRow = convertRowIndexToModel(viewRow);
            Schedule schedule = mainFrame.GetLastShownSchedule();
            Task task = schedule.GetTask(modelRow);
            TasksChart chart = tasksSplitPane.GetChartScrollPane().GetChart();
            TasksChartScheduleImage image = chart.GetScheduleImage(schedule);
            TaskImage taskImage = image.GetTaskImage(task);
            // The chart's focus-table-row flag is off only while the image is focused, and is set
            // back to true afterwards.
            chart.SetFocusTableRow(false);
            image.FocusTaskImage(taskImage);
            chart.SetFocusTableRow(true);
        }
        catch (IndexOutOfBoundsException e) {}
        catch (ScheduleImageNotFoundException e) {}
        catch (TaskImageNotFoundException e) {}
    }

    @Override
    TasksTableHeaderRenderer GetHeaderRenderer()
    {
        return headerRenderer;
    }
    
    /**
     * Model of the last shown schedule; falls back to the default model when fetching that
     * schedule throws IndexOutOfBoundsException.
     */
    @Override
    TasksTableModel GetModel()
    {
        try
        {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            return GetModel(schedule);
        }
        catch (IndexOutOfBoundsException e) {}
        return defaultModel;
    }
    
    TasksTableModel GetModel(Schedule schedule)
    {
        return models.get(schedule);
    }
    
    /**
     * Joins the predecessors' IDs with ", ": two predecessors A and B give "A, B", and none gives
     * an empty string.
     */
    private String GetPredecessorsNewValue(Task task)
    {
        String newValue = "";
        int max = task.GetPredecessorCount();
        for (int j=0; j<max; j++)
        {
            newValue += task.GetPredecessor(j).GetId();
            if (j < max-1)
                newValue += ", ";
        }
        return newValue;
    }
    
    private void InitComponents()
    {
        // This order is the order of the model columns, because SetNewTableModel builds each model
        // from columnNames.
        columnNames.add("Task ID");
        columnNames.add("Duration");
        columnNames.add("Start");
        columnNames.add("Finish");
        columnNames.add("Predecessors");
        columnNames.add("Resources");

        models = new HashMap<>();

        JMenuItem item = new JMenuItem("New Task");
        popupMenu.add(item);
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                NewTaskMenuItemActionPerformed(evt);
            }
        });
        item = new JMenuItem("Edit Task");
        popupMenu.add(item);
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                EditTaskMenuItemActionPerformed(evt);
            }
        });
        item = new JMenuItem("Remove Task");
        popupMenu.add(item);
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                RemoveTaskMenuItemActionPerformed(evt);
            }
        });
        popupMenu.pack();

        headerRenderer = new TasksTableHeaderRenderer(this);
        JTableHeader header = getTableHeader();
        header.setDefaultRenderer(headerRenderer);
        // Column reordering is switched off.
        header.setReorderingAllowed(false);
        // Must come before the width settings below, because columns exist only once a model is
        // set. When the column model was empty before this first setModel, that override restores
        // zero widths, so the real widths have to be set afterwards.
        SetNewTableModel();
        
        TableColumnModel colModel = getColumnModel();
        colModel.getColumn(GetTableColumnIndex("Task ID")).
                                                setPreferredWidth(100);
        colModel.getColumn(GetTableColumnIndex("Duration")).
                                                setPreferredWidth(50);
        colModel.getColumn(GetTableColumnIndex("Start")).
                                                setPreferredWidth(50);
        colModel.getColumn(GetTableColumnIndex("Finish")).
                                                setPreferredWidth(50);
        colModel.getColumn(GetTableColumnIndex("Predecessors")).
                                                setPreferredWidth(100);
        colModel.getColumn(GetTableColumnIndex("Resources")).
                                                setPreferredWidth(100);

        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                KeyPressed(evt);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseDragged(MouseEvent evt)
            {
                MouseDragged(evt);
            }
        });

        header.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                TableHeaderMouseClicked(evt);
            }
        });
    }
    
    /**
     * Only a finish earlier than the start fails; equal start and finish pass, which is a duration
     * of 0.
     */
    private boolean IsTaskTimeAcceptable(Task task)
    {
        Time start = task.GetStart();
        Time finish = task.GetFinish();
        if (finish.GetValue() < start.GetValue())
            return false;
        return true;
    }

    /**
     * For navigation keys, commits any edit and re-sorts, then works out which row the key leads
     * to and focuses that task's chart image.
     */
    private void KeyPressed(KeyEvent evt)
    {
        // Set first, so edits committed by this key also redraw the chart.
        repaintChart = true;
        int key = evt.getKeyCode();
        if (key==KeyEvent.VK_UP || key==KeyEvent.VK_DOWN
                || key==KeyEvent.VK_LEFT || key==KeyEvent.VK_RIGHT
                || key==KeyEvent.VK_ENTER || key==KeyEvent.VK_TAB)
        {
            StopCellEditingAndInvokeSorting();
            int viewRow = getSelectedRow();
            int viewColumn = getSelectedColumn();
            switch(key) 
            {
                case KeyEvent.VK_ENTER:
                  // Enter wraps from the last row to the first: with 5 rows, row 4 goes to row 0.
                  viewRow++;
                  if (viewRow >= getRowCount()) viewRow = 0;
                  break;
                case KeyEvent.VK_TAB:
                  // Tab moves to the next row only when it steps past the last column; viewColumn
                  // is used only for this test.
                  viewColumn++;
                  if (viewColumn == getColumnCount())
                  {
                      viewRow++;
                      if (viewRow >= getRowCount()) viewRow = 0;
                  }
                  break;
                case KeyEvent.VK_UP:
                  viewRow--;
                  // Up stops at the first row. Left and Right leave the row unchanged.
                  if (viewRow < 0) viewRow = 0;
                  break;
                case KeyEvent.VK_DOWN:
                  viewRow++;
                  if (viewRow >= getRowCount()) viewRow = getRowCount()-1;
                  break;
           }
            FocusTaskImage(viewRow);
        }
    }
    
    private void MouseDragged(MouseEvent evt)
    {
        // Only a left-button drag, as recorded in pressedMouseButton, moves the selection. Any
        // open edit is committed, and the selection jumps to the cell under the pointer rather
        // than extending.
        if (pressedMouseButton == MouseEvent.BUTTON1)
        {
            scheduleTabbedPane.StopCellEditing(this);
            Point p = evt.getPoint();
            int viewRow = rowAtPoint(p);
            int viewColumn = columnAtPoint(p);
            FocusTaskImage(viewRow);
            changeSelection(viewRow, viewColumn, false, false);
        }
    }
    
    @Override
    protected void MouseReleased(MouseEvent evt)
    {
        // The chart image is focused before the base class handles the release.
        if (pressedMouseButton == MouseEvent.BUTTON1)
        {
            Point p = evt.getPoint();
            int viewRow = rowAtPoint(p);
            FocusTaskImage(viewRow);
        }
        super.MouseReleased(evt);
    }
    
    /**
     * Hands off to the menu bar's New Task action and hides the popup.
     */
    private void NewTaskMenuItemActionPerformed(ActionEvent evt)
    {
        mainFrame.GetMyMenuBar().NewTaskActionPerformed(evt);
        popupMenu.setVisible(false);
    }
    
    /**
     * Removes rows from the end until the table has count rows; for example, 10 rows and count 7
     * removes the last 3. When count is not below the row count, nothing is removed.
     */
    void RemoveEnoughRows(int count)
    {
        TasksTableModel model = GetModel();
        int max = getRowCount()-count;
        reactToTableChanges = false;
        for (int i=0; i<max; i++)
            model.removeRow(getRowCount()-1);
        reactToTableChanges = true;
        tasksSplitPane.GetTableScrollPane().SetRowHeader();
        repaint();
    }

    void RemoveTableModel(Schedule schedule)
    {
        models.remove(schedule);
    }
    
    /**
     * Removes the task under the popup's row, given as a model index, and also passes the selected
     * view row to the main frame. Only a non-negative model row leads to a removal; the popup is
     * hidden either way.
     */
    private void RemoveTaskMenuItemActionPerformed(ActionEvent evt)
    {
        int selectedRow = getSelectedRow();
        int viewRow = GetTableRowIndex(popupMenuY);
        int modelRow = convertRowIndexToModel(viewRow);
        if (modelRow >= 0)
            mainFrame.RemoveTask(modelRow, selectedRow);
        popupMenu.setVisible(false);
    }

    private void SetNewTableModel()
    {
        SetNewTableModel(null);
    }
    
    /**
     * Creates a model sized to the split pane's current row count and also shows it. A null
     * schedule makes it the default model; otherwise it is stored for that schedule, replacing any
     * earlier one.
     */
    private void SetNewTableModel(Schedule schedule)
    {
        int rowCount = tasksSplitPane.GetTableRowCount();
        TasksTableModel model = new TasksTableModel(columnNames.toArray(),
                                        rowCount, mainFrame, this);
        if (schedule == null)
            defaultModel = model;
        else
            models.put(schedule, model);
        setModel(model);
        // The listener is added after setModel, and each new model gets its own listener that
        // routes its events to TableChanged.
        model.addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent evt)
            {
                TableChanged(evt);
            }
        });
    }
    
    /**
     * Updates the chart image of a row after its start or finish changed: "start" and "finish" are
     * the only types acted on. Nothing happens when repaintChart is false, when the row has no
     * image, or when the chart has no schedule image.
     */
    private void SetTaskImageStartAndFinish(int row, String type)
    {
        if (repaintChart)
        {
            try
            {
                TaskImage taskImage = tasksSplitPane.GetChartScrollPane().GetChart().
                                GetScheduleImage().GetTaskImage(row);
                if (type.equals("start")) taskImage.SetStart();
                else
                    if (type.equals("finish")) taskImage.SetFinish();
            }
            catch (IndexOutOfBoundsException e) {}
            catch (ScheduleImageNotFoundException e) {}
        }
    }

    @Override
    void SetToDefaultSetting()
    {
        setModel(defaultModel);
    }
    
    /**
     * Hands both the current Predecessors cell value and the joined predecessor IDs for the task
     * to ShowDifferentValue.
     */
    void ShowPredecessors(Task task, int modelRow)
    {
        TasksTableModel model = GetModel();
        int column = GetTableColumnIndex("Predecessors");
        Object oldValue = model.getValueAt(modelRow, column);
        Object newValue = GetPredecessorsNewValue(task);
        ShowDifferentValue(oldValue, newValue, modelRow, column);
    }
    
    /**
     * Same as ShowPredecessors, but for resources: it joins their IDs with ", ", giving an empty
     * string when there are none.
     */
    void ShowResources(Task task, int modelRow)
    {
        TasksTableModel model = GetModel();
        int column = GetTableColumnIndex("Resources");
        Object oldValue = model.getValueAt(modelRow, column);
        Object newValue = "";
        int max = task.GetResourceCount();
        for (int j=0; j<max; j++)
        {
            newValue += task.GetResource(j).GetId();
            if (j < max-1)
                newValue += ", ";
        }
        ShowDifferentValue(oldValue, newValue, modelRow, column);
    }
    
    /**
     * Switches to the schedule's own model, writes every task into the row with the same index,
     * then re-sorts through the header renderer.
     */
    void ShowSchedule(Schedule schedule)
    {
        setModel(GetModel(schedule));
        int max = schedule.GetTaskCount();
        for (int i = 0; i < max; i++)
            ShowTask(schedule.GetTask(i), i);
        headerRenderer.SortRows();
    }
    
    /**
     * Finds the task's row in the last shown schedule; if it is not there, the message is logged
     * and no cell changes.
     */
    void ShowTask(Task task)
    {
        try
        {
            int i = mainFrame.GetLastShownSchedule().GetTaskIndex(task);
            ShowTask(task, i);
        }
        catch (TaskNotFoundException e)
        {
            System.out.println("TaskNotFoundException in graphic.TasksTable.ShowTask: "+e.getMessage());
        }
    }
    
    /**
     * Writes the task's values into the given model row of the current model. Duration is
     * computed, not stored: start 3 and finish 10 give 7. An exception is logged and stops the
     * rest of the row from being refreshed.
     */
    void ShowTask(Task task, int modelRow)
    {
        try
        {
            TasksTableModel model = GetModel();
            int column = GetTableColumnIndex("Task ID");
            Object oldValue = model.getValueAt(modelRow, column);
            Object newValue = task.GetId();
            ShowDifferentValue(oldValue, newValue, modelRow, column);
            column = GetTableColumnIndex("Duration");
            oldValue = model.getValueAt(modelRow, column);
            newValue = task.GetFinish().GetValue()-task.GetStart().GetValue();
            ShowDifferentValue(oldValue, newValue, modelRow, column);
            ShowTaskStartAndFinish(task, modelRow);
            ShowPredecessors(task, modelRow);
            ShowResources(task, modelRow);
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.ShowTask: "+e.getMessage());
        }
    }

    void ShowTaskStartAndFinish(Task task, int modelRow)
    {
        ShowTaskStartAndFinish(task, modelRow, false);
    }
    
    /**
     * With always true, Start and Finish are written through ShowValue even when the cell already
     * holds the same value; otherwise they go through ShowDifferentValue.
     */
    void ShowTaskStartAndFinish(Task task, int modelRow,
                                            boolean always)
    {
        TasksTableModel model = GetModel();
        int column = GetTableColumnIndex("Start");
        Object oldValue = model.getValueAt(modelRow, column);
        Object newValue = task.GetStart().GetValue();
        if (always)
            ShowValue(newValue, modelRow, column);
        else
            ShowDifferentValue(oldValue, newValue, modelRow, column);
        column = GetTableColumnIndex("Finish");
        oldValue = model.getValueAt(modelRow, column);
        newValue = task.GetFinish().GetValue();
        if (always)
            ShowValue(newValue, modelRow, column);
        else
            ShowDifferentValue(oldValue, newValue, modelRow, column);
    }

    /**
     * Commits editing and sorts, then focuses the chart image of the selected row. The image is
     * looked up after sorting, so it matches the task now at that view row.
     */
    @Override
    void StopCellEditingAndInvokeSorting()
    {
        scheduleTabbedPane.StopCellEditing(this);
        headerRenderer.InvokeSorting();
        FocusTaskImage(getSelectedRow());
    }
    
    /**
     * Handles the model's change events unless reactToTableChanges is off. A column of -1, meaning
     * all columns, is replaced by the selected column, or by column 0 when none is selected.
     */
    private void TableChanged(TableModelEvent evt)
    {
        try
        {
            if (!reactToTableChanges) return;
            int column = evt.getColumn();
            if (column < 0) column = getSelectedColumn();
            if (column < 0) column = 0;
            // Nothing is applied when IsAllCellNullOrEmpty reports true for the changed cells.
            if (!IsAllCellNullOrEmpty(evt, column))
            {
                // Taken from the split pane before the rows are processed, so every changed row
                // updates the same schedule.
                Schedule schedule = tasksSplitPane.GetShownScheduleOrNewOne();
                mainFrame.SetTitle();
                CareAllChangedRows(evt, schedule, column);
                if (repaintChart)
                {
                    TasksChart chart =
                            tasksSplitPane.GetChartScrollPane().GetChart();
                    chart.ShowChart(schedule);
                    chart.repaint();
                }
                mainFrame.GetMyMenuBar().UpdateWindowMenu();
                mainFrame.SetGraphicComponentsEnabled(true);
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.TableChanged: "+e.getMessage());
        }
    }
    
    /**
     * On a left click the header renderer is told which column was clicked, and the header is
     * repainted.
     */
    private void TableHeaderMouseClicked(MouseEvent evt)
    {
        try
        {
            if (evt.getButton() == MouseEvent.BUTTON1)
            {
                JTableHeader header = (JTableHeader) evt.getSource();
                int column =header.columnAtPoint(evt.getPoint());
                headerRenderer.ColumnSelected(column);
                header.repaint();
                TasksChart chart =
                        tasksSplitPane.GetChartScrollPane().GetChart();
                // Images are highlighted twice: first with the chart's focus-table-row flag as it
                // stands, then with it off. The flag is then set back to true.
                chart.HighlightTaskImage();
                chart.SetFocusTableRow(false);
                chart.HighlightTaskImage();
                chart.SetFocusTableRow(true);
            }
        }
        catch (IndexOutOfBoundsException e) {}
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.TableHeaderMouseClicked: "+e.getMessage());
        }
    }
    
    /**
     * Refreshes the Predecessors text of every task other than the changed one.
     * reactToTableChanges is off meanwhile, so these writes are not applied again as edits.
     */
    private void UpdateAllTasksPredecessors(Task task, int callingColumn,
                                                        Schedule schedule)
    {
        reactToTableChanges = false;
        int column = GetTableColumnIndex("Predecessors");
        for (int i = 0; i < schedule.GetTaskCount(); i++)
        {
            Task t = schedule.GetTask(i);
            if (t != task)
            {
                Object newValue = GetPredecessorsNewValue(t);
                // After an ID change only cells whose text differs are written; after a time
                // change ShowValue rewrites every one, even when the text is the same.
                if (callingColumn == GetTableColumnIndex("Task ID"))
                {
                    Object oldValue = GetModel().getValueAt(i, column);
                    ShowDifferentValue(oldValue, newValue, i, column);
                }
                else ShowValue(newValue, i, column);
            }
        }
        reactToTableChanges = true;
    }
    
    /**
     * Keeps the task's start and derives the finish cell from it: start 4 with duration 3 writes 7
     * into Finish. The task itself is not changed here; only the Start and Finish cell texts are
     * written, with reactToTableChanges left on.
     */
    private void UpdateDuration(Task task, int duration, int row,
                                                    Schedule schedule)
    {
        int start = task.GetStart().GetValue();
        UpdateStartCellText(start, row);
        UpdateFinishCellText(start+duration, start, row);
        UpdateAllTasksPredecessors(task, GetTableColumnIndex("Duration"), schedule);
    }

    /**
     * Writes the duration into the cell when the cell is null, non-numeric, or holds a different
     * number; a matching number is left alone. A mismatch throws NullPointerException, which is
     * turned into NumberFormatException, so all three cases reach the same writing branch. A cell
     * of "5" with duration 6 gets 6; with duration 5 nothing is written.
     */
    private void UpdateDurationCellText(int duration, int row)
    {
        TasksTableModel model = GetModel();
        try
        {
            try
            {
                int durationText = Integer.parseInt(model.getValueAt(row,
                                GetTableColumnIndex("Duration")).toString());
                if (durationText != duration)
                    throw new NullPointerException();
            }
            catch (NullPointerException e)
            {
                throw new NumberFormatException();
            }
        }
        catch (NumberFormatException e)
        {
            model.setValueAt(duration, row,
                                GetTableColumnIndex("Duration"));
        }
    }
    
    /**
     * Stores the new finish in the task, marks the schedule unsaved, and moves the chart image. A
     * finish beyond the time limit first resets the chart's properties and rebuilds the images.
     */
    private void UpdateFinish(Task task, int finish, int row,
                                                Schedule schedule)
    {
        int max = scheduleTabbedPane.GetTimeLimit();
        if (finish > max)
        {
            tasksSplitPane.GetChartScrollPane().GetChart().SetChartProperties();
            scheduleTabbedPane.InitTasksAndDependenciesImages();
            scheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages();
        }
        task.GetFinish().SetValue(finish);
        mainFrame.AddScheduleUnsavedChanged(schedule);
        SetTaskImageStartAndFinish(row, "finish");

        // Only the Start cell text is pulled down to the finish; the task's own start is not
        // changed here. For example, start 10 with a new finish 6 writes 6 to Start and 0 to
        // Duration.
        int start = task.GetStart().GetValue();
        if (start > finish)
            start = finish;
        UpdateStartCellText(start, row);
        UpdateDurationCellText(finish-start, row);
        UpdateAllTasksPredecessors(task, GetTableColumnIndex("Finish"), schedule);
    }
    
    /**
     * Same pattern as UpdateDurationCellText, but for Finish. A finish below start is raised to
     * start, so finish 3 with start 5 writes 5. The time-limit check is repeated before the write.
     */
    private void UpdateFinishCellText(int finish, int start, int row)
    {
        TasksTableModel model = GetModel();
        try
        {
            try
            {
                int finishText = Integer.parseInt(model.getValueAt(row,
                                GetTableColumnIndex("Finish")).toString());
                if (finishText != finish)
                    throw new NullPointerException();
            }
            catch (NullPointerException e)
            {
                throw new NumberFormatException();
            }
        }
        catch (NumberFormatException e)
        {
            if (finish < start)
                finish = start;
            int max = scheduleTabbedPane.GetTimeLimit();
            if (finish > max)
            {
                tasksSplitPane.GetChartScrollPane().GetChart().SetChartProperties();
                scheduleTabbedPane.InitTasksAndDependenciesImages();
                scheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages();
            }
            model.setValueAt(finish, row,
                                GetTableColumnIndex("Finish"));
        }
    }
    
    /**
     * Stores the new start in the task after clamping negatives to 0, so -3 is stored as 0. It
     * then marks the schedule unsaved and moves the chart image; a start beyond the time limit
     * first resets the chart and rebuilds the images.
     */
    private void UpdateStart(Task task, int start, int row, Schedule schedule)
    {
        int max = scheduleTabbedPane.GetTimeLimit();
        if (start < 0)
            start = 0;
        if (start > max)
        {
            tasksSplitPane.GetChartScrollPane().GetChart().SetChartProperties();
            scheduleTabbedPane.InitTasksAndDependenciesImages();
            scheduleTabbedPane.ShowScheduleAndHighlightAppropriateTaskImages();
        }
        task.GetStart().SetValue(start);
        mainFrame.AddScheduleUnsavedChanged(schedule);
        SetTaskImageStartAndFinish(row, "start");

        // Only the Finish cell text is raised to the start; the task's own finish is kept. For
        // example, start 12 with finish 9 writes 12 to Finish and 0 to Duration.
        int finish = task.GetFinish().GetValue();
        if (start > finish)
            finish = start;
        UpdateFinishCellText(finish, start, row);
        UpdateDurationCellText(finish-start, row);
        UpdateAllTasksPredecessors(task, GetTableColumnIndex("Start"), schedule);
    }
    
    /**
     * Same pattern as UpdateDurationCellText, but for Start. A negative start is written as 0.
     */
    private void UpdateStartCellText(int start, int row)
    {
        TasksTableModel model = GetModel();
        try
        {
            try
            {
                int startText = Integer.parseInt(model.getValueAt(row,
                                GetTableColumnIndex("Start")).toString());
                if (startText != start)
                    throw new NullPointerException();
            }
            catch (NullPointerException e)
            {
                throw new NumberFormatException();
            }
        }
        catch (NumberFormatException e)
        {
            if (start < 0)
                start = 0;
            model.setValueAt(start, row,
                                GetTableColumnIndex("Start"));
        }
    }
    
    /**
     * Renames the task only when no task in the schedule already has newTaskId, which is the case
     * where GetTask throws TaskNotFoundException. An ID that is already in use, including the
     * task's own, leaves the task unchanged, and the ShowTask that follows in CareAllChangedRows
     * hands the current ID back to the cell.
     */
    private void UpdateTaskId(Task task, String newTaskId, Schedule schedule)
    {
        try
        {
            schedule.GetTask(newTaskId);
        }
        catch (TaskNotFoundException e)
        {
            String oldId = task.GetId();
            schedule.SetTaskId(task, newTaskId);
            // Checks that SetTaskId really applied a different ID before marking the schedule
            // unsaved.
            if (task.GetId().equals(newTaskId) && !newTaskId.equals(oldId))
                mainFrame.AddScheduleUnsavedChanged(schedule);
            UpdateAllTasksPredecessors(task, GetTableColumnIndex("Task ID"),
                                                            schedule);
        }
    }
    
    // Overridden methods
    @Override
    public String getToolTipText(MouseEvent evt)
    {
        // Returns the task details for the row under the pointer. A row beyond the task count, or
        // an index error, leaves tip null, which shows no tooltip.
        Point p = evt.getPoint();
        int viewRow = rowAtPoint(p);
        String tip = null;
        try
        {
            int modelRow = convertRowIndexToModel(viewRow);
            Schedule schedule = mainFrame.GetLastShownSchedule();
            int taskCount = schedule.GetTaskCount();
            if (modelRow < taskCount)
            {
                Task task = schedule.GetTask(modelRow);
                tip = mainFrame.GetScheduleTabbedPane().GetTaskDetails(task);
            }
        }
        catch (IndexOutOfBoundsException e) {}
        catch (Exception e)
        {
            System.out.println("Exception in graphic.TasksTable.getToolTipText: "+e.getMessage());
        }
        return tip;
    }
    
    @Override
    public void setModel(TableModel model)
    {
        // Only acts when the model actually changes, compared by identity. The six preferred
        // widths are read before the switch and restored after it.
        if (model != getModel())
        {
            TableColumnModel colModel = getColumnModel();
            int idColWidth = 0;
            int durColWidth = 0;
            int startColWidth = 0;
            int finColWidth = 0;
            int preColWidth = 0;
            int resColWidth = 0;
            if (colModel.getColumnCount()>0)
            {
                idColWidth = colModel.getColumn(
                                GetTableColumnIndex("Task ID")).
                                getPreferredWidth();
                durColWidth = colModel.getColumn(
                                GetTableColumnIndex("Duration")).
                                getPreferredWidth();
                startColWidth = colModel.getColumn(
                                GetTableColumnIndex("Start")).
                                getPreferredWidth();
                finColWidth = colModel.getColumn(
                                GetTableColumnIndex("Finish")).
                                getPreferredWidth();
                preColWidth = colModel.getColumn(
                                GetTableColumnIndex("Predecessors")).
                                getPreferredWidth();
                resColWidth = colModel.getColumn(
                                GetTableColumnIndex("Resources")).
                                getPreferredWidth();
            }
            // With JTable's default automatic column creation, this rebuilds the columns from the
            // new model and drops their widths, renderers and editors, so everything is set again
            // below.
            super.setModel(model);
            if (colModel.getColumnCount()>0)
            {
                colModel.getColumn(GetTableColumnIndex("Task ID")).
                                    setPreferredWidth(idColWidth);
                colModel.getColumn(GetTableColumnIndex("Duration")).
                                    setPreferredWidth(durColWidth);
                colModel.getColumn(GetTableColumnIndex("Start")).
                                    setPreferredWidth(startColWidth);
                colModel.getColumn(GetTableColumnIndex("Finish")).
                                    setPreferredWidth(finColWidth);
                colModel.getColumn(GetTableColumnIndex("Predecessors")).
                                    setPreferredWidth(preColWidth);
                colModel.getColumn(GetTableColumnIndex("Resources")).
                                    setPreferredWidth(resColWidth);
                SetHeaderSize();
                // One renderer instance is shared by all six columns. The shared editor is set
                // only on Predecessors and Resources; the other columns keep the table's default
                // editors.
                TasksTableLabelCellRenderer renderer = new TasksTableLabelCellRenderer(mainFrame,
                                                                    tasksSplitPane);
                TasksTableLabelCellEditor editor =new TasksTableLabelCellEditor(mainFrame,
                                                tasksSplitPane, getSelectionBackground());
                colModel.getColumn(GetTableColumnIndex("Task ID")).
                                                    setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Duration")).
                                                    setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Start")).
                                                    setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Finish")).
                                                    setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Predecessors")).
                                                    setCellEditor(editor);
                colModel.getColumn(GetTableColumnIndex("Predecessors")).
                                                    setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Resources")).
                                                    setCellEditor(editor);
                colModel.getColumn(GetTableColumnIndex("Resources")).
                                                    setCellRenderer(renderer);
            }
        }
    }
}
