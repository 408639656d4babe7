/*
 * Shows a schedule's resources in a three-column Swing table (resource ID, allocated time and the
 * task IDs joined by commas), keeping one ResourcesTableModel per Schedule plus a default model
 * used when none applies. Edits reach TableChanged through a model listener, which creates any
 * missing resources, applies ID changes, rewrites the edited rows and redraws the resources chart.
 * Code that adds or removes rows itself clears reactToTableChanges so those events are ignored.
 * Row heights come from how many chart rows each resource occupies, and key and mouse events
 * highlight the chosen resource's task images in the chart.
 */
package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;
import exception.ScheduleImageNotFoundException;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class ResourcesTable extends Table {
    /**
     * Model installed by the parameterless SetNewTableModel; GetModel() also falls back to it when
     * no last shown schedule can be found.
     */
    private ResourcesTableModel defaultModel;
    private ResourcesTableHeaderRenderer headerRenderer;
    /**
     * One model per schedule, filled by AddNewTableModel and emptied by RemoveTableModel;
     * GetModel(schedule) returns null for a schedule that has no entry.
     */
    private HashMap<Schedule, ResourcesTableModel> models;
    private final ResourcesSplitPane resourcesSplitPane;

    ResourcesTable(MainFrame mainFrame, ScheduleTabbedPane tabbedPane, ResourcesSplitPane splitPane) {
        super(mainFrame, tabbedPane);
        resourcesSplitPane = splitPane;
        InitComponents();
    }

    /**
     * Ensures the schedule has a resource at index count, appending one resource per pass from the
     * current count up to and including count. With 1 resource and count 3, passes 1, 2 and 3 add
     * three resources; rows 1 and 2 are shown here, while the last one is only followed by a chart
     * redraw when repaintChart is set, because CareAllChangedRows shows that row itself. If the
     * schedule already has more than count resources nothing is added. Errors are logged and
     * rethrown.
     */
    void AddEnoughNewResources(int count, Schedule schedule) throws Exception {
        try {
            ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
            int actualCount = schedule.GetResourceCount();
            for (int j = actualCount; j <= count; j++) {
                Resource resource = schedule.AddNewResourceAndReturnIt();
                if (j < count) {
                    ShowResource(resource, j);
                } else if (repaintChart) {
                    chart.ShowChart(schedule);
                    chart.repaint();
                }
            }
            // The table's row count is re-synced even when no resource was added.
            resourcesSplitPane.AddOrRemoveEnoughTableRows(schedule);
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.AddEnoughNewResources: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Appends empty rows until the table has count rows, e.g. 5 rows and count 8 adds 3; a count
     * at or below the current row count adds none.
     */
    void AddEnoughRows(int count) {
        ResourcesTableModel model = GetModel();
        int max = count - getRowCount();
        // Suppresses TableChanged so the blank rows are not taken for user edits, which would
        // create resources.
        reactToTableChanges = false;
        for (int i = 0; i < max; i++) {
            model.addRow(new Object[]{});
        }
        reactToTableChanges = true;
        // The row header is rebuilt to match the new row count.
        resourcesSplitPane.GetTableScrollPane().SetRowHeader();
        this.repaint();
    }

    void AddNewTableModel(Schedule schedule) {
        SetNewTableModel(schedule);
    }

    /**
     * Applies an edit to each row in the event's range: reads the cell as text, makes sure a
     * resource exists at that index, renames it when the Resource ID column changed, then rewrites
     * all three cells from the resource. A null cell throws on toString, so that row is skipped
     * before any resource is created; any other failure ends the whole loop and is only logged.
     */
    private void CareAllChangedRows(TableModelEvent evt, Schedule schedule, int column) {
        try {
            ResourcesTableModel model = GetModel(schedule);
            String columnName = model.getColumnName(column);
            for (int i = evt.getFirstRow(); i <= evt.getLastRow(); i++) {
                try {
                    String value = model.getValueAt(i, column).toString();
                    AddEnoughNewResources(i, schedule);
                    Resource resource = schedule.GetResource(i);
                    if (columnName.equals("Resource ID")) {
                        UpdateResourceId(resource, value, schedule);
                    }
                    ShowResource(resource, i);
                } catch (NullPointerException e) {
                    /* Skip any null values */
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.CareAllChangedRows: " + e.getMessage());
        }
    }

    /**
     * Selects and focuses the cell under the popup before running the menu bar's Edit Resource
     * action; a popup opened outside the grid only hides the menu.
     */
    private void EditResourceMenuItemActionPerformed(ActionEvent evt) {
        int row = GetTableRowIndex(popupMenuY);
        int column = GetTableColumnIndex(popupMenuX);
        if ((row >= 0) && (row < getRowCount()) && (column >= 0) && (column < getColumnCount())) {
            this.requestFocusInWindow();
            this.changeSelection(row, column, false, false);
            mainFrame.GetMyMenuBar().EditResourceActionPerformed(evt);
        }
        popupMenu.setVisible(false);
    }

    @Override
    ResourcesTableHeaderRenderer GetHeaderRenderer() {
        return headerRenderer;
    }

    /**
     * Model of the last shown schedule; when that lookup throws IndexOutOfBoundsException the
     * default model is returned instead.
     */
    @Override
    ResourcesTableModel GetModel() {
        try {
            Schedule schedule = mainFrame.GetLastShownSchedule();
            return GetModel(schedule);
        } catch(IndexOutOfBoundsException e) {
            return defaultModel;
        }
    }

    ResourcesTableModel GetModel(Schedule schedule) {
        return models.get(schedule);
    }

    /**
     * Pixel height of a view row: the resource's chart row count times the base row height, e.g. 3
     * chart rows at 16 px gives 48. The view index is converted to a model index first so that
     * sorting does not pick the wrong resource.
     */
    int GetRowHeight(int row) {
        int modelRow = this.convertRowIndexToModel(row);
        Resource resource = mainFrame.GetLastShownSchedule().GetResource(modelRow);
        return resourcesSplitPane.GetChartResourceRowCount(resource) * getRowHeight();
    }

    /**
     * Highlights in the chart the task images of the resource at a view row, with the chart's
     * focus flag cleared while the image is shown and highlighted and set again afterwards. An
     * IndexOutOfBoundsException or a missing schedule image is ignored silently; other errors are
     * logged.
     */
    void HighlightTaskImages(int viewRow) {
        try {
            int modelRow = convertRowIndexToModel(viewRow);
            Schedule schedule = mainFrame.GetLastShownSchedule();
            ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
            ResourcesChartScheduleImage image = chart.GetScheduleImage(schedule);
            chart.SetFocusTableRow(false);
            image.Show();
            image.HighlightTaskImages(modelRow);
            chart.SetFocusTableRow(true);
        } catch (IndexOutOfBoundsException e) {
        } catch (ScheduleImageNotFoundException e) {
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.HighlightTaskImages: " + e.getMessage());
        }
    }

    /**
     * Column names are added before SetNewTableModel because each new model takes its columns from
     * columnNames.
     */
    private void InitComponents() {
        columnNames.add("Resource ID");
        columnNames.add("Allocated Time");
        columnNames.add("Tasks");
        models = new HashMap<>();

        /* Components */
        JMenuItem item = new JMenuItem("New Resource");
        popupMenu.add(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewResourceMenuItemActionPerformed(evt);
            }
        });
        item = new JMenuItem("Edit Resource");
        popupMenu.add(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EditResourceMenuItemActionPerformed(evt);
            }
        });
        item = new JMenuItem("Remove Resource");
        popupMenu.add(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RemoveResourceMenuItemActionPerformed(evt);
            }
        });
        popupMenu.pack();
        headerRenderer = new ResourcesTableHeaderRenderer(this, mainFrame);
        JTableHeader header = getTableHeader();
        header.setDefaultRenderer(headerRenderer);
        // Columns are looked up by name through GetTableColumnIndex; with reordering off, the view
        // columns stay in columnNames order.
        header.setReorderingAllowed(false);

        SetNewTableModel();

        // Widths are set after the first model is installed: the setModel override copies the
        // previous widths, which are zero for the first model, so the columns would otherwise keep
        // a preferred width of zero.
        TableColumnModel colModel = getColumnModel();
        colModel.getColumn(GetTableColumnIndex("Resource ID")).setPreferredWidth(100);
        colModel.getColumn(GetTableColumnIndex("Allocated Time")).setPreferredWidth(100);
        colModel.getColumn(GetTableColumnIndex("Tasks")).setPreferredWidth(250);

        /* Events */
        this.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                KeyPressed(evt);
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                MouseDragged(evt);
            }
        });
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TableHeaderMouseClicked(evt);
            }
        });
    }

    /**
     * Arrow keys, Enter and Tab first commit any edit and re-sort, then compute the view row the
     * selection moves to so the chart highlights that resource. Tab steps to the next column and
     * wraps to the next row, and from the last cell to row 0; Enter wraps from the last row to row
     * 0; Up stops at row 0 and Down at the last row; Left and Right keep the row. Every key press
     * sets repaintChart.
     */
    void KeyPressed(KeyEvent evt) {
        repaintChart = true;
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_LEFT ||
                key == KeyEvent.VK_RIGHT || key == KeyEvent.VK_ENTER || key == KeyEvent.VK_TAB) {
            StopCellEditingAndInvokeSorting();
            int viewRow = this.getSelectedRow();
            int viewColumn = this.getSelectedColumn();
            switch(key) {
                case KeyEvent.VK_TAB:
                    viewColumn++;
                    if (viewColumn == this.getColumnCount()) {
                        viewRow++;
                        if (viewRow >= this.getRowCount())
                            viewRow = 0;
                    }
                break;
                case KeyEvent.VK_ENTER:
                    viewRow++;
                    if (viewRow >= this.getRowCount())
                        viewRow = 0;
                break;
                case KeyEvent.VK_UP:
                    viewRow--;
                    if (viewRow < 0)
                        viewRow = 0;
                break;
                case KeyEvent.VK_DOWN:
                    viewRow++;
                    if (viewRow >= this.getRowCount())
                        viewRow = (this.getRowCount() - 1);
                break;
            }
            HighlightTaskImages(viewRow);
        }
    }

    /**
     * While the left button is held, dragging commits any edit, highlights the row under the
     * pointer and moves the selection there, so the chart follows the drag.
     */
    private void MouseDragged(MouseEvent evt) {
        if (pressedMouseButton == MouseEvent.BUTTON1) {
            scheduleTabbedPane.StopCellEditing(this);
            Point p = evt.getPoint();
            int viewRow = this.rowAtPoint(p);
            int viewColumn = this.columnAtPoint(p);
            HighlightTaskImages(viewRow);
            this.changeSelection(viewRow, viewColumn, false, false);
        }
    }

    /**
     * Highlights the row under the pointer before the inherited release handling runs.
     */
    @Override
    protected void MouseReleased(MouseEvent evt) {
        if (pressedMouseButton == MouseEvent.BUTTON1) {
            Point p = evt.getPoint();
            int viewRow = this.rowAtPoint(p);
            HighlightTaskImages(viewRow);
        }
        super.MouseReleased(evt);
    }

    private void NewResourceMenuItemActionPerformed(ActionEvent evt) {
        mainFrame.GetMyMenuBar().NewResourceActionPerformed(evt);
        popupMenu.setVisible(false);
    }

    /**
     * Drops rows from the end until count remain, e.g. 8 rows and count 5 removes rows 7, 6 and 5;
     * a count at or above the row count removes none. Change events are suppressed as in
     * AddEnoughRows.
     */
    void RemoveEnoughRows(int count) {
        ResourcesTableModel model = GetModel();
        int max = getRowCount() - count;
        reactToTableChanges = false;
        for (int i = 0; i < max; i++) {
            model.removeRow(getRowCount() - 1);
        }
        reactToTableChanges = true;
        resourcesSplitPane.GetTableScrollPane().SetRowHeader();
        this.repaint();
    }

    /**
     * The popup's view row is converted to a model row so that the resource under the pointer is
     * removed even when the table is sorted; the current selection is passed along too.
     */
    private void RemoveResourceMenuItemActionPerformed(ActionEvent evt) {
        int selectedRow = getSelectedRow();
        int viewRow = GetTableRowIndex(popupMenuY);
        int modelRow = this.convertRowIndexToModel(viewRow);
        if (modelRow >= 0) {
            mainFrame.RemoveResource(modelRow, selectedRow);
        }
        popupMenu.setVisible(false);
    }

    void RemoveTableModel(Schedule schedule) {
        models.remove(schedule);
    }

    private void SetNewTableModel() {
        SetNewTableModel(null);
    }

    /**
     * Creates a model with the split pane's row count and the current column names, stores it as
     * the default (null schedule) or under the schedule, installs it and routes its change events
     * to TableChanged. A second call for the same schedule replaces its model.
     */
    private void SetNewTableModel(Schedule schedule) {
        int rowCount = resourcesSplitPane.GetTableRowCount();
        ResourcesTableModel model = new ResourcesTableModel(columnNames.toArray(), rowCount, mainFrame, this);
        if (schedule == null) {
            defaultModel = model;
        } else {
            models.put(schedule, model);
        }
        this.setModel(model);
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent evt) {
                TableChanged(evt);
            }
        });
    }

    /**
     * Gives the row header the same heights as the table rows: the base height first, then each
     * row's resource-dependent height, over the split pane's row count.
     */
    void SetRowsHeadersHeight(ResourcesTableScrollPaneHeader header) {
        header.setRowHeight(this.getRowHeight());
        for (int i = 0; i < resourcesSplitPane.GetTableRowCount(); i++) {
            header.setRowHeight(i, this.GetRowHeight(i));
        }
    }

    /**
     * Recomputes every row's height; sorting calls this because rows then belong to other
     * resources.
     */
    void SetRowsHeight() {
        for(int i = 0; i < this.getRowCount(); i++) {
            setRowHeight(i, this.GetRowHeight(i));
        }
    }

    /**
     * Switches back to the default model and rebuilds the row header to match it.
     */
    @Override
    void SetToDefaultSetting() {
        this.setModel(defaultModel);
        resourcesSplitPane.GetTableScrollPane().SetRowHeader();
    }

    /**
     * Finds the resource's row from its index in the last shown schedule; a resource missing from
     * that schedule is only logged.
     */
    void ShowResource(Resource resource) {
        try {
            int i = mainFrame.GetLastShownSchedule().GetResourceIndex(resource);
            ShowResource(resource, i);
        } catch (ResourceNotFoundException e) {
            System.out.println("ResourceNotFoundException in graphic.ResourcesTable.ShowResource: " + e.getMessage());
        }
    }

    /**
     * Rewrites the ID, allocated time and task list of one model row, each passed to
     * ShowDifferentValue together with the cell's old value; any failure is logged.
     */
    void ShowResource(Resource resource, int modelRow) {
        try {
            ResourcesTableModel model = GetModel();
            int column = GetTableColumnIndex("Resource ID");
            Object oldValue = model.getValueAt(modelRow, column);
            Object newValue = resource.GetId();
            ShowDifferentValue(oldValue, newValue, modelRow, column);
            ShowResourceAllocatedTime(resource, modelRow);
            ShowTasks(resource, modelRow);
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.ShowResource: " + e.getMessage());
        }
    }

    /**
     * Allocated time is the length of the union of the resource's task intervals. Each task is
     * compared only with the last collected interval: a task starting inside it and ending later
     * extends it, a task starting after its end opens a new interval, and any other task adds
     * nothing. E.g. tasks 0–5, 3–8 and 10–12 give intervals 0–8 and 10–12, so 8 + 2 = 10. Overlaps
     * are fully merged only when tasks come in ascending start order.
     */
    void ShowResourceAllocatedTime(Resource resource, int modelRow) {
        ResourcesTableModel model = GetModel();
        int column = GetTableColumnIndex("Allocated Time");
        Object oldValue = model.getValueAt(modelRow, column);
        int max = resource.GetTaskCount();
        ArrayList<Integer[]> times = new ArrayList();
        for (int i = 0; i < max; i++) {
            Task task = resource.GetTask(i);
            int start = task.GetStart().GetValue();
            int finish = task.GetFinish().GetValue();
            try {
                // With no interval yet get(-1) throws, and the explicit throw below lands in the
                // same catch, so both cases append a new interval.
                Integer[] time = times.get(times.size() - 1);
                if ((time[0] <= start) && (time[1] >= start) && (time[1] < finish))
                    time[1] = finish;
                else if ((time[1] < start) && (start <= finish)) {
                    throw new IndexOutOfBoundsException();
                }
            } catch (IndexOutOfBoundsException e) {
                times.add(new Integer[]{start, finish});
            }
        }
        Integer newIntValue = 0;
        for (int i = 0; i < times.size(); i++) {
            Integer[] time = times.get(i);
            newIntValue += time[1] - time[0];
        }
        ShowDifferentValue(oldValue, newIntValue, modelRow, column);
    }

    /**
     * Installs the schedule's model, which AddNewTableModel must have registered, refreshes every
     * resource row, then sorts; the sort also resizes the rows and redraws the chart.
     */
    void ShowSchedule(Schedule schedule) {
        this.setModel(GetModel(schedule));
        int max = schedule.GetResourceCount();
        for (int i = 0; i < max; i++) {
            ShowResource(schedule.GetResource(i), i);
        }
        headerRenderer.SortRows();
    }

    /**
     * Task text is the task IDs joined by ", ", or "" with no tasks; the Tasks comparator in
     * ResourcesTableHeaderRenderer counts tasks by splitting on this same separator.
     */
    void ShowTasks(Resource resource, int modelRow) {
        ResourcesTableModel model = GetModel();
        int column = GetTableColumnIndex("Tasks");
        Object oldValue = model.getValueAt(modelRow, column);
        Object newValue = "";
        int max = resource.GetTaskCount();
        for (int i = 0; i < max; i++) {
            newValue = newValue + resource.GetTask(i).GetId();
            if (i < max - 1) {
                newValue = newValue + ", ";
            }
        }
        ShowDifferentValue(oldValue, newValue, modelRow, column);
    }

    /**
     * Commits the editor, re-sorts and re-highlights the selected row, in that order so that
     * sorting sees the committed value and the highlight uses the row's new position.
     */
    @Override
    void StopCellEditingAndInvokeSorting() {
        scheduleTabbedPane.StopCellEditing(this);
        headerRenderer.InvokeSorting();
        HighlightTaskImages(this.getSelectedRow());
    }

    /**
     * A column of -1, as sent when all columns change, falls back to the selected column and then
     * to column 0. Events whose cells are all null or empty stop before any schedule is fetched.
     */
    private void TableChanged(TableModelEvent evt) {
        try {
            if (!reactToTableChanges) { return; }
            int column = evt.getColumn();
            if (column < 0)
                column = this.getSelectedColumn();
            if (column < 0)
                column = 0;
            if (IsAllCellNullOrEmpty(evt, column)) { return; }
            Schedule schedule = resourcesSplitPane.GetShownScheduleOrNewOne();
            mainFrame.SetTitle();
            CareAllChangedRows(evt, schedule, column);
            if (repaintChart) {
                ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
                chart.ShowChart(schedule);
                chart.repaint();
            }
            mainFrame.GetMyMenuBar().UpdateWindowMenu();
            mainFrame.SetGraphicComponentsEnabled(true);
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.TableChanged: " + e.getMessage());
        }
    }

    /**
     * A left click on a header picks the sort column through the renderer, then rebuilds the row
     * header and refreshes the chart's task highlighting, once as is and once with the focus flag
     * cleared.
     */
    private void TableHeaderMouseClicked(MouseEvent evt) {
        try {
            if (evt.getButton() == MouseEvent.BUTTON1) {
                JTableHeader header = (JTableHeader) evt.getSource();
                int column = header.columnAtPoint(evt.getPoint());
                headerRenderer.ColumnSelected(column);
                resourcesSplitPane.GetTableScrollPane().SetRowHeader();
                header.repaint();
                ResourcesChart chart = resourcesSplitPane.GetChartScrollPane().GetChart();
                chart.HighlightTaskImages();
                chart.SetFocusTableRow(false);
                    chart.HighlightTaskImages();
                chart.SetFocusTableRow(true);
            }
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.TableHeaderMouseClicked: " + e.getMessage());
        }
    }

    /**
     * Renames only when GetResource throws ResourceNotFoundException, that is when no resource in
     * the schedule has the new ID yet; a taken ID, including the resource's own, leaves it
     * unchanged. The schedule is marked unsaved only if the ID actually changed.
     */
    private void UpdateResourceId(Resource resource, String newResourceId, Schedule schedule) {
        try {
            schedule.GetResource(newResourceId);
        } catch (ResourceNotFoundException e) {
            String oldId = resource.GetId();
            schedule.SetResourceId(resource, newResourceId);
            if ((resource.GetId().equals(newResourceId)) && (!newResourceId.equals(oldId))) {
                mainFrame.AddScheduleUnsavedChanged(schedule);
            }
        }
    }

    /**
     * The tooltip is the resource details for the hovered row; rows past the resource count are
     * blank rows and get no tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent evt) {
        Point p = evt.getPoint();
        int viewRow = this.rowAtPoint(p);
        String tip = null;
        try {
            int modelRow = convertRowIndexToModel(viewRow);
            Schedule schedule = mainFrame.GetLastShownSchedule();
            int resourceCount = schedule.GetResourceCount();
            if (modelRow < resourceCount) {
                Resource resource = schedule.GetResource(modelRow);
                tip = mainFrame.GetScheduleTabbedPane().GetResourceDetails(resource);
            }
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            System.out.println("Exception in graphic.ResourcesTable.getToolTipText: " + e.getMessage());
        }
        return tip;
    }

    /**
     * JTable rebuilds its columns on a model swap, so the three preferred widths are saved before
     * and restored after, and the renderers and the Tasks editor are installed again on the new
     * columns. Passing the model already shown does nothing.
     */
    @Override
    public void setModel(javax.swing.table.TableModel model) {
        if (model != this.getModel()) {
            TableColumnModel colModel = this.getColumnModel();
            int idColWidth = 0;
            int timeColWidth = 0;
            int tasksColWidth = 0;
            if (colModel.getColumnCount() > 0) {
                idColWidth = colModel.getColumn(GetTableColumnIndex("Resource ID")).getPreferredWidth();
                timeColWidth = colModel.getColumn(GetTableColumnIndex("Allocated Time")).getPreferredWidth();
                tasksColWidth = colModel.getColumn(GetTableColumnIndex("Tasks")).getPreferredWidth();
            }
            super.setModel(model);
            if (colModel.getColumnCount() > 0) {
                colModel.getColumn(GetTableColumnIndex("Resource ID")).setPreferredWidth(idColWidth);
                colModel.getColumn(GetTableColumnIndex("Allocated Time")).setPreferredWidth(timeColWidth);
                colModel.getColumn(GetTableColumnIndex("Tasks")).setPreferredWidth(tasksColWidth);
                SetHeaderSize();
                ResourcesTableLabelCellRenderer renderer = new ResourcesTableLabelCellRenderer(mainFrame, resourcesSplitPane);
                ResourcesTableLabelCellEditor editor = new ResourcesTableLabelCellEditor(mainFrame, resourcesSplitPane, getSelectionBackground());
                colModel.getColumn(GetTableColumnIndex("Resource ID")).setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Allocated Time")).setCellRenderer(renderer);
                colModel.getColumn(GetTableColumnIndex("Tasks")).setCellEditor(editor);
                colModel.getColumn(GetTableColumnIndex("Tasks")).setCellRenderer(renderer);
            }
        }
    }
}
