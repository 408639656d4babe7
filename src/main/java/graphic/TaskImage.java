/*
 * Draws one task as a horizontal bar on a schedule chart and lets the user drag or stretch it,
 * writing the result back into the task's start and finish values. Each edge is held as a column
 * index plus a pixel offset inside that column; SetStart and SetFinish derive these from the task
 * values, and GetValue turns them back into values. Move and Resize first call scheduleImage.Show
 * with the frame's background colour, change the edges, then redraw the schedule, this bar and its
 * dependencies in focus colours. The vertical position comes from the table row and sub-row
 * through GetViewRow.
 */
package graphic;

import data.Task;

import exception.TaskImageNotFoundException;
import exception.TaskNotFoundException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.SwingConstants;

import main.Main;

class TaskImage {
    private final Chart chart;
    /**
     * Lines to predecessor bars; rebuilt by InitDependenciesImages and pruned by
     * RemoveDependenceImage.
     */
    private ArrayList<DependenceImage> dependenciesImages;
    private int finishColumn;
    private int finishColumnX;
    private int height;
    private boolean isFocused;
    private final MainFrame mainFrame;
    private final ScheduleImage scheduleImage;
    protected final SplitPane splitPane;
    private int startColumn;
    private int startColumnX;
    protected final Table table;
    private int tableModelRow;
    /**
     * Sub-row index inside one table row, for table rows that are taller than one cell.
     */
    private int tableModelRowRow;
    private Task task;
    /**
     * Top margin of the bar inside its cell; the same margin is left below it.
     */
    private int y;
    TaskImage(
            MainFrame mainFrame, SplitPane splitPane, Table table, Chart chart, ScheduleImage scheduleImage,
            Task task, int tableModelRow
    ) {
        this(mainFrame, splitPane, table, chart, scheduleImage, task, tableModelRow, 0);
    }
    TaskImage(
            MainFrame mainFrame, SplitPane splitPane, Table table, Chart chart, ScheduleImage scheduleImage,
            Task task, int tableModelRow, int tableModelRowRow
    ) {
        this.mainFrame = mainFrame;
        this.splitPane = splitPane;
        this.table = table;
        this.chart = chart;
        this.scheduleImage = scheduleImage;
        InitComponents(task, tableModelRow, tableModelRowRow);
    }
    /**
     * Shifts both edges by the mouse's horizontal delta, clamped to the chart. The finish value is
     * set to start plus the old duration, so rounding of the finish pixel never changes the task's
     * length.
     */
    private void ChangeLocation(Point to, Point from) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        int x = (int)to.getX() - (int)from.getX();
        int duration = task.GetFinish().GetValue() - task.GetStart().GetValue();
        int newStartX = scheduleImage.GetX(startColumn, startColumnX, cellWidth) + x;
        int newFinishX = scheduleImage.GetX(finishColumn, finishColumnX, cellWidth) + x;
        // A start that would fall left of zero raises the delta so the start lands at 0, e.g.
        // newStartX -7 adds 7 to x.
        if (newStartX < 0) x -= newStartX;
        int maxX = chart.getWidth() - 1;
        // The right edge is clamped to maxX the same way; when both clamps apply, this one is
        // applied last.
        if (newFinishX > maxX) x = x - newFinishX + maxX;
        // Recomputes both edges with the clamped delta before storing them.
        newStartX = scheduleImage.GetX(startColumn, startColumnX, cellWidth) + x;
        newFinishX = scheduleImage.GetX(finishColumn, finishColumnX, cellWidth) + x;
        SetStartPoint(newStartX);
        SetFinishPoint(newFinishX);
        int newStartVal = GetValue(startColumn, startColumnX);
        task.GetStart().SetValue(newStartVal);
        task.GetFinish().SetValue(newStartVal + duration);
    }
    /**
     * Moves only one edge, so unlike ChangeLocation the duration follows the new width. Any other
     * direction changes no edge, but both values are still rewritten from the pixel edges.
     */
    private void ChangeWidth(Point to, int direction) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        int newStartX;
        int newFinishX;
        // EAST moves the right edge, WEST moves the left edge
        switch (direction) {
            case SwingConstants.EAST: {
                int maxX = chart.getWidth() - 1;
                newStartX = scheduleImage.GetX(startColumn, startColumnX, cellWidth);
                newFinishX = (int)to.getX();
                if (newFinishX > maxX) {
                    newFinishX = maxX;
                }
                // Stops the finish edge from crossing the start, so the width never goes below
                // zero.
                if (newStartX > newFinishX) {
                    newFinishX = newStartX;
                }
                SetFinishPoint(newFinishX);
                break;
            }
            case SwingConstants.WEST: {
                newFinishX = scheduleImage.GetX(finishColumn, finishColumnX, cellWidth);
                newStartX = (int)to.getX();
                if (newStartX < 0) {
                    newStartX = 0;
                }
                if (newStartX > newFinishX) {
                    newStartX = newFinishX;
                }
                SetStartPoint(newStartX);
                break;
            }
        }
        // Both values are rebuilt from the pixel edges and may be rounded down by GetValue.
        int newStartVal = GetValue(startColumn, startColumnX);
        int newFinishVal = GetValue(finishColumn, finishColumnX);
        task.GetStart().SetValue(newStartVal);
        task.GetFinish().SetValue(newFinishVal);
    }
    /**
     * Clamps each part on its own, e.g. column -1 with offset 5 becomes column 0 with offset 5.
     */
    private void CorrectFinish() {
        if (finishColumn < 0) {
            finishColumn = 0;
        }
        if (finishColumnX < 0) {
            finishColumnX = 0;
        }
    }
    private void CorrectStart() {
        if (startColumn < 0) {
            startColumn = 0;
        }
        if (startColumnX < 0) {
            startColumnX = 0;
        }
    }
    private void CorrectStartAndFinish() {
        CorrectStart();
        CorrectFinish();
    }
    int GetFinishColumn() {
        return finishColumn;
    }
    int GetFinishColumnX() {
        return finishColumnX;
    }
    Color GetFocusDependenceColor() {
        return Color.RED;
    }
    Color GetFocusTaskColor() {
        return new Color(160, 230, 230);
    }
    boolean GetIsFocused() {
        return isFocused;
    }
    /**
     * Treats the edge pixel and up to three pixels inside the bar as a grip; -1 means no grip. At
     * each distance the start is tested first, so on a narrow bar WEST wins, e.g. startX 100 and
     * finishX 104 with x 102 gives WEST.
     */
    int GetResizeDirection(Point mouseLocation) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        int startX = scheduleImage.GetX(startColumn, startColumnX, cellWidth);
        int finishX = scheduleImage.GetX(finishColumn, finishColumnX, cellWidth);
        int x = (int)mouseLocation.getX();
        if (x == startX) return SwingConstants.WEST;
        if (x == finishX) return SwingConstants.EAST;
        if (x == startX + 1) return SwingConstants.WEST;
        if (x == finishX - 1) return SwingConstants.EAST;
        if (x == startX + 2) return SwingConstants.WEST;
        if (x == finishX - 2) return SwingConstants.EAST;
        if (x == startX + 3) return SwingConstants.WEST;
        if (x == finishX - 3) return SwingConstants.EAST;
        return -1;
    }
    int GetStartColumn() {
        return startColumn;
    }
    int GetStartColumnX() {
        return startColumnX;
    }
    int GetTableModelRow() {
        return tableModelRow;
    }
    Task GetTask() {
        return task;
    }
    /**
     * Inverse of SetStart: with spacing 60 and column width 30, cell 3 and offset 15 give 180 +
     * 15*60/30 = 210. Multiplying before dividing keeps the offset's precision; the result is
     * truncated.
     */
    private int GetValue(int cell, int cellX) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        int spacing = mainFrame.GetScheduleTabbedPane().GetColumnSpacing();
        return cell * spacing + cellX * spacing / cellWidth;
    }
    /**
     * Maps the model row through the table's sorting, then adds how many cell-height rows each
     * earlier view row takes. With cell height 20 and earlier rows of height 20 and 60, that is 1
     * + 3 = 4, plus the sub-row.
     */
    int GetViewRow() {
        int tableViewRow = table.convertRowIndexToView(this.tableModelRow);
        int viewRow = this.tableModelRowRow;
        for (int i = 0; i < tableViewRow; i++) {
            int rowHeight = table.getRowHeight(i);
            int rowCount = rowHeight / scheduleImage.GetCellHeight();
            viewRow += rowCount;
        }
        return viewRow;
    }
    /**
     * Edges are derived from the task here, so the task must have start and finish values.
     */
    private void InitComponents(Task task, int tableModelRow, int tableModelRowRow) {
        dependenciesImages = new ArrayList<>();
        isFocused = false;
        this.tableModelRow = tableModelRow;
        this.tableModelRowRow = tableModelRowRow;
        this.task = task;
        SetStart();
        SetFinish();
        int h = scheduleImage.GetCellHeight();
        // With cell height 24 and divider 4, y is 6 and the bar height is 12.
        y = h / chart.GetDivider();
        height = h - 2 * y;
    }
    /**
     * Predecessors with no image on the schedule are skipped; any other exception is printed and
     * ends the loop, leaving the list partly filled.
     */
    void InitDependenciesImages() {
        try {
            dependenciesImages.clear();
            for (int i = 0; i < task.GetPredecessorCount(); ++i) try {
                TaskImage predecessorImage = scheduleImage.GetTaskImage(task.GetPredecessor(i));
                dependenciesImages.add(new DependenceImage(predecessorImage, this, scheduleImage, chart));
            } catch (TaskImageNotFoundException ignored) {}
        } catch (Exception e) {
            System.out.println("Exception in graphic.TaskImage.InitDependenciesImages: " + e.getMessage());
        }
    }
    /**
     * Left and top bounds are exclusive, right and bottom inclusive.
     */
    boolean IsMouseAbove(Point p) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        int startX = scheduleImage.GetX(startColumn, startColumnX, cellWidth);
        int finishX = scheduleImage.GetX(finishColumn, finishColumnX, cellWidth);
        // Row heights are refreshed first so GetViewRow sums the current heights.
        if (table instanceof ResourcesTable) {
            ((ResourcesTable)table).SetRowsHeight();
        }
        int startY = scheduleImage.GetCellHeight() * GetViewRow() + y;
        int finishY = startY + height;
        return p.getX() > startX && p.getX() <= finishX && p.getY() > startY && p.getY() <= finishY;
    }
    /**
     * Exceptions are printed and not passed on, so a failed drag leaves whatever was changed
     * before the failure.
     */
    void Move(Point to, Point from) {
        try {
            scheduleImage.Show(mainFrame.GetDefaultBackgroundColor());
            ChangeLocation(to, from);
            if (chart.GetShowScheduleImage()) {
                scheduleImage.Show();
                ShowWithoutDependencies(GetFocusTaskColor());
                if (scheduleImage.GetShowDependencies()) ShowDependencies(GetFocusDependenceColor());
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.TaskImage.Move: " + e.getMessage());
        }
    }
    void RemoveDependenceImage(TaskImage taskImage) {
        // Walks backwards so that removing an entry does not skip the next one.
        for (int i = dependenciesImages.size() - 1; i >= 0; --i) {
            DependenceImage image = dependenciesImages.get(i);
            if (image.GetPredecessorImage() == taskImage || image.GetTaskImage() == taskImage) {
                dependenciesImages.remove(i);
            }
        }
    }
    void Resize(Point to, int direction) {
        try {
            scheduleImage.Show(mainFrame.GetDefaultBackgroundColor());
            ChangeWidth(to, direction);
            if (chart.GetShowScheduleImage()) {
                scheduleImage.Show();
                ShowWithoutDependencies(GetFocusTaskColor());
                if (scheduleImage.GetShowDependencies()) ShowDependencies(GetFocusDependenceColor());
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.TaskImage.Resize: " + e.getMessage());
        }
    }
    /**
     * Splits the value into whole columns of spacing and a pixel offset, e.g. spacing 60, width
     * 30, finish 210 gives column 3 and offset 30*30/60 = 15.
     */
    void SetFinish() {
        int spacing = mainFrame.GetScheduleTabbedPane().GetColumnSpacing();
        int finish = task.GetFinish().GetValue();
        finishColumn = finish / spacing;
        finishColumnX = Main.GetUIInfo().GetColumnWidth() * (finish % spacing) / spacing;
        CorrectFinish();
    }
    /**
     * With width 30, x 75 gives column 2, offset 15. A negative x gives column 0 and a negative
     * offset, as Java division truncates toward zero, which CorrectFinish then sets to 0.
     */
    private void SetFinishPoint(int x) {
        int cellWidth = Main.GetUIInfo().GetColumnWidth();
        finishColumn = x / cellWidth;
        finishColumnX = x % cellWidth;
        CorrectFinish();
    }

    void SetIsFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    /**
     * Copies only the pixel edges; the task values are left unchanged.
     */
    void SetSameX(TaskImage taskImage) {
        startColumn = taskImage.startColumn;
        startColumnX = taskImage.startColumnX;
        finishColumn = taskImage.finishColumn;
        finishColumnX = taskImage.finishColumnX;
        CorrectStartAndFinish();
    }
    void SetStart() {
        int spacing = mainFrame.GetScheduleTabbedPane().GetColumnSpacing();
        int start = task.GetStart().GetValue();
        startColumn = start / spacing;
        startColumnX = Main.GetUIInfo().GetColumnWidth() * (start % spacing) / spacing;
        CorrectStart();
    }

    private void SetStartPoint(int x) {
        int width = Main.GetUIInfo().GetColumnWidth();
        startColumn = x / width;
        startColumnX = x % width;
        CorrectStart();
    }
    void SetTableModelRow(int tableModelRow) {
        this.tableModelRow = tableModelRow;
    }
    void SetTableModelRowRow(int tableModelRowRow) {
        this.tableModelRowRow = tableModelRowRow;
    }
    /**
     * Black is the unfocused dependence colour; Move and Resize pass the focus colour instead.
     */
    void ShowDependencies() throws Exception, TaskNotFoundException {
        ShowDependencies(Color.BLACK);
    }
    void ShowDependencies(Color color) {
        try {
            for (int i = 0; i < dependenciesImages.size(); ++i) dependenciesImages.get(i).Show(color);
        } catch (Exception e) {
            System.out.println("Exception in graphic.TaskImage.ShowDependencies: " + e.getMessage());
        }
    }
    void ShowWithoutDependencies() throws Exception {
        ShowWithoutDependencies(chart.GetTaskImageDefaultColor());
    }
    /**
     * Paints the bar one column cell at a time and registers the task on each cell it paints.
     * Columns up to ten past the finish are added first so the cells exist.
     */
    void ShowWithoutDependencies(Color color) throws Exception {
        try {
            int cellWidth = Main.GetUIInfo().GetColumnWidth();
            chart.AddEnoughColumns(finishColumn + 10);
            if (table instanceof ResourcesTable) {
                ((ResourcesTable)table).SetRowsHeight();
            }
            // Start column 2 offset 10, finish column 4 offset 0, width 30: column 2 is painted
            // from 10 with width 20, column 3 in full, column 4 not at all.
            for (int i = startColumn; i <= finishColumn; ++i) {
                int x = 0;
                if (i == startColumn) x = startColumnX;
                int width = cellWidth;
                // The last column is painted only up to finishColumnX and is skipped when that is
                // 0, meaning the finish sits on the column boundary; in a one-column bar the width
                // becomes finishColumnX minus startColumnX.
                if (i != finishColumn || (width = finishColumnX) != 0) {
                    width -= x;
                    Graphics g = chart.GetCellImageGraphics(GetViewRow(), i, cellWidth, scheduleImage.GetCellHeight());
                    g.setColor(color);
                    g.fillRect(x, y, width, height);
                    chart.GetCell(GetViewRow(), i).AddTask(task);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in graphic.TaskImage.ShowWithoutDependencies: " + e.getMessage());
            // Unlike the other Show methods this one rethrows, so callers such as Move see the
            // failure through their own catch.
            throw e;
        }
    }
}
