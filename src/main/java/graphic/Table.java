/*
 * Base for the application's schedule tables: it applies the tab pane's row height and selection
 * colour, allows single-cell selection, and routes mouse clicks, presses and releases to
 * overridable handlers. Subclasses supply the model, header renderer, sorting, defaults and
 * tooltips. Cell writes go through ShowValue, which also flags the last shown schedule as unsaved
 * while reactToTableChanges is true. SetHeaderSize keeps a preferred header height shared across
 * the main tables.
 */
package graphic;

import data.Schedule;

import graphic.table.SortableTableHeaderRenderer;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import main.Main;

abstract class Table extends JTable {
    
    /**
     * Column names in model order, looked up by GetTableColumnIndex(String).
     */
    protected final ArrayList<String> columnNames = new ArrayList<>();
    protected final MainFrame mainFrame;
    protected JPopupMenu popupMenu;
    /**
     * Table coordinates of the last right click that opened the popup menu, kept for subclasses to
     * act on the clicked cell.
     */
    protected int popupMenuX, popupMenuY;
    /**
     * Button currently held down, or -1 when none; set on press and cleared on release.
     */
    protected int pressedMouseButton;
    protected boolean reactToTableChanges, repaintChart;
    protected final ScheduleTabbedPane scheduleTabbedPane;
    
    Table(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane) {
        this.mainFrame = mainFrame;
        this.scheduleTabbedPane = scheduleTabbedPane;
        InitComponents();
    }
    
    
    /**
     * Can be called when no cell is being edited: getCellEditor then returns null, and the
     * resulting NullPointerException is swallowed.
     */
    void CancelCellEditing() {
        try {
            getCellEditor().cancelCellEditing();
        }
        catch (NullPointerException e) {
            
        }
    }
    
    /**
     * Clamps the target into the table before selecting. The upper bound is applied first, so on
     * an empty table the row goes 0 to -1 and then back to 0.
     */
    void ChangeSelection(int row, int col) {
        if (row >= getRowCount())
            row = getRowCount() - 1;
        if (row < 0)
            row = 0;
        if (col >= getColumnCount())
            col = getColumnCount() - 1;
        if (col < 0)
            col = 0;
        
        changeSelection(row, col, false, false);
    }
    
    abstract SortableTableHeaderRenderer GetHeaderRenderer();
    
    abstract DefaultTableModel GetModel();
    
    /**
     * Walks the columns in view order and adds up their widths. Both edges are inclusive, so a
     * border pixel belongs to the left column. With widths 50 and 80, x=50 gives 0, x=51 gives 1,
     * and x=131 gives -1.
     */
    protected int GetTableColumnIndex(int xPos) {
        int prevValueX = 0;
        for (int j = 0; j < getColumnCount(); j++) {
            int width = getColumnModel().getColumn(j).getWidth();
            int newValueX = prevValueX + width;
            if (xPos >= prevValueX && xPos <= newValueX)
                return j;
            prevValueX += width;
        }
        return -1;
    }
    
    int GetTableColumnIndex(String columnName) {
        try {
            // indexOf returns -1 for an unknown name. It does not throw for that case, so the
            // catch's 0 is not reached for a missing name.
            return columnNames.indexOf(columnName);
        }
        catch (Exception e) {
            System.out.println("Exception in graphic.Table.GetTableColumnIndex: " + e.getMessage());
            return 0;
        }
    }
    
    /**
     * Same inclusive-edge scan as the column lookup, using each row's own height. It returns -1
     * below the last row.
     */
    protected int GetTableRowIndex(int yPos) {
        int prevValueY = 0;
        for (int i = 0; i < getRowCount(); i++) {
            int height = getRowHeight(i);
            int newValueY = prevValueY + height;
            if (yPos >= prevValueY && yPos <= newValueY)
                return i;
            prevValueY += height;
        }
        return -1;
    }
    
    private void InitComponents() {
        setRowHeight(scheduleTabbedPane.GetRowHeight());
        setSelectionBackground(scheduleTabbedPane.GetSelectionBackgroundColor());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // -1 marks that no mouse button is held.
        pressedMouseButton = -1;
        reactToTableChanges = true;
        popupMenu = new JPopupMenu();
        popupMenu.setInvoker(this);
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                MouseClicked(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                MousePressed(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                MouseReleased(evt);
            }
        });
    }
    
    /**
     * Returns true only when every cell in the event's row range is empty in the given model
     * column. A null value throws on toString, and that exception is caught, so null cells count
     * as empty. Out-of-range rows are skipped the same way.
     */
    protected boolean IsAllCellNullOrEmpty(TableModelEvent evt, int modelColumnIndex) {
        int modelRowIndex = evt.getFirstRow();
        
        //rows still covered by the schedule's tasks are never treated as empty
        try {
            Schedule lastShownSchedule = mainFrame.GetLastShownSchedule();
            // An IndexOutOfBoundsException raised while fetching the schedule or its task count is
            // ignored, and the check falls through to the cell values.
            if (lastShownSchedule.GetTaskCount() > modelRowIndex)
                return false;
        }
        catch (IndexOutOfBoundsException e) {
            
        }
        
        for (int row = modelRowIndex; row <= evt.getLastRow(); row++) {
            try {
                if (!GetModel().getValueAt(row, modelColumnIndex).toString().equals(""))
                    return false;
            }
            catch (IndexOutOfBoundsException e) {
                
            }
            catch (NullPointerException e) {
                
            }
        }
        
        return true;
    }
    
    void MouseClicked(MouseEvent evt) {
        // Runs for every click, so an edit in progress is committed and sorting reapplied before
        // any popup appears.
        StopCellEditingAndInvokeSorting();
        
        if (evt.getButton() == MouseEvent.BUTTON3) {
            // The popup is placed with screen coordinates, while the stored coordinates are
            // relative to the event's source component.
            popupMenu.setLocation(evt.getXOnScreen(), evt.getYOnScreen());
            popupMenuX = evt.getX();
            popupMenuY = evt.getY();
            popupMenu.setVisible(true);
        }
    }
    
    private void MousePressed(MouseEvent evt) {
        pressedMouseButton = evt.getButton();
    }
    
    protected void MouseReleased(MouseEvent evt) {
        pressedMouseButton = -1;
    }
    
    /**
     * If this header is taller than the shared height, the shared height is raised. If it is
     * shorter, this header is padded up to the shared height. For example, with a shared height of
     * 30 a 24-pixel header is set to 30, while a 36-pixel header makes the shared height 36.
     */
    protected void SetHeaderSize() {
        JTableHeader header = getTableHeader();
        Dimension size = header.getPreferredSize();
        int newHeight = (int)size.getHeight();
        int appHeight = Main.GetUIInfo().GetMainTablesHeadersPreferredHeight();
        if (newHeight > appHeight)
            Main.GetUIInfo().SetMainTablesHeadersPreferredHeight(newHeight);
        else if (newHeight < appHeight)
            header.setPreferredSize(new Dimension((int)size.getWidth(), appHeight));
    }
    
    void SetReactToChangedTable(boolean newValue) {
        reactToTableChanges = newValue;
    }
    
    void SetRepaintChart(boolean newValue) {
        repaintChart = newValue;
    }
    
    abstract void SetToDefaultSetting();
    
    /**
     * A null old value always triggers a write. Otherwise newValue is dereferenced, so callers
     * must pass a non-null newValue.
     */
    protected void ShowDifferentValue(Object oldValue, Object newValue, int modelRow, int modelColumn) {
        if (oldValue == null || !newValue.equals(oldValue))
            ShowValue(newValue, modelRow, modelColumn);
    }
    
    protected void ShowValue(Object newValue, int modelRow, int modelColumn) {
        // A write outside the model's bounds is silently dropped.
        try {
            GetModel().setValueAt(newValue, modelRow, modelColumn);
        }
        catch (IndexOutOfBoundsException e) {
            
        }
        
        // The unsaved mark is added even when the write above was dropped.
        if (reactToTableChanges)
            mainFrame.AddScheduleUnsavedChanged(mainFrame.GetLastShownSchedule());
    }
    
    abstract void StopCellEditingAndInvokeSorting();
    
    @Override
    public abstract String getToolTipText(MouseEvent evt);
}
