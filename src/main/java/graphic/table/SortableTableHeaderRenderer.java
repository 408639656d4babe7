package graphic.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The <code>SortableTableHeaderRenderer</code> class is used for
 * rendering column headers. If the header is selected, a sorting for
 * the column can be performed 
 */
public abstract class SortableTableHeaderRenderer
        implements TableCellRenderer {
    /** Sort arrow pointing downwards */
    private final Icon downArrow =
            new SortArrowIcon(SortOrder.DESCENDING, false);
    /** TableCellRenderer being used to render the column header */
    private TableCellRenderer renderer;
    /** Column used for internal sorting */
    protected int sortColumn;
    /** Sort order for the current sort column*/
    protected SortOrder sortOrder;
    /** Holds the comparator used for the sorting of columns */
    protected TableRowSorter<TableModel> sorter;
    /** Table for which header is rendered */
    protected final JTable table;
    /** Sort arrow pointing upwards */
    private final Icon upArrow =
            new SortArrowIcon(SortOrder.ASCENDING, false);

    /**
     * Constructor for <code>SortableTableHeaderRenderer</code> class
     * 
     * @param table Table for which header is rendered
     */
    protected SortableTableHeaderRenderer(JTable table) {
        this(table, null);
    }

    /**
     * Constructor for <code>SortableTableHeaderRenderer</code> class
     *
     * @param table Table for which header is rendered
     * @param renderer <code>TableCellRenderer</code> used to actually create
     *      the header to be rendered
     */
    protected SortableTableHeaderRenderer(JTable table,
        TableCellRenderer renderer) {
        this.table = table;
        InitComponents(renderer);
    }

    /**
     * Process the column, that had been selected. It will be analyzed,
     * which column was selected and updates the sorting for the column.
     * If the selected column is the same column as the last selected
     * column, the sort order will be changed. Otherwise the column
     * becomes the new sort column with an ascending sort order
     * 
     * @param columnIndex View-based index of the column
     */
    public void ColumnSelected(int columnIndex) {
        // Choosing a different column always starts ascending. Choosing the same column again
        // cycles ascending, descending, unsorted, then ascending.
        if (columnIndex != sortColumn) {
            sortColumn = columnIndex;
            sortOrder = SortOrder.ASCENDING;
        } else {
            switch (sortOrder) {
                case UNSORTED:
                    sortOrder = SortOrder.ASCENDING;
                    break;
                case ASCENDING:
                    sortOrder = SortOrder.DESCENDING;
                    break;
                case DESCENDING:
                    sortOrder = SortOrder.UNSORTED;
                    break;
                default:
                    break;
            }
        }
        SortRows();
    }

    /**
     * @return Sort column index
     */
    public int GetSortColumn() {
        return sortColumn;
    }

    /**
     * @return SortOrder
     */
    public SortOrder GetSortOrder() {
        return sortOrder;
    }

    /**
     * Gets the height of this renderers header
     *
     * @return Preferred height, or <code>-1</code> for default
     *      height
     */
    public abstract int GetTableHeaderPreferredHeight();

    /**
     * Initializes the field of this class
     *
     * @param renderer Renderer used to actually create the header to be
     *      rendered. Can be <code>null</code> for default renderer
     */
    private void InitComponents(TableCellRenderer renderer) {
        this.renderer = renderer;
        // A sort column of -1 matches no column, so no arrow is shown until a column is chosen.
        sortColumn = -1;
        sortOrder = SortOrder.UNSORTED;
        sorter = null;
    }

    /**
     * Sets the Comaparator to be used for the sorting
     */
    public abstract void SetComparator();

    /**
     * Sets the sort column
     *
     * @param column Sort column
     */
    public void SetSortColumn(int column) {
        sortColumn = column;
    }

    /**
     * Sets the sort keys
     */
    public abstract void SetSortKeys();

    /**
     * Sets the new sort order for the current sort column
     * 
     * @param sortOrder New sort order
     */
    public void SetSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Performs a sorting on the rows
     */
    public void SortRows() {
        // The selection is saved as model indices before the sorter changes, then mapped back
        // afterwards, so the same cell stays selected after the rows reorder.
        int modelRow = -1;
        int modelColumn = -1;
        try {
             // If a conversion throws, any index not yet assigned stays -1.
             modelRow =
                table.convertRowIndexToModel(table.getSelectedRow());
            modelColumn =
                table.convertColumnIndexToModel(table.getSelectedColumn());
        } catch (IndexOutOfBoundsException e) {
            // Nothing is to do, modelRow and modelColumn already set to -1
        }
        switch (sortOrder) {
            case UNSORTED:
                // Removing the sorter returns the rows to model order.
                table.setRowSorter(null);
                break;
            case ASCENDING:
            case DESCENDING:
                // A new sorter is built for every sort. SetComparator and SetSortKeys must
                // configure this field, and they run before the sorter is installed on the table.
                sorter = new TableRowSorter<TableModel>(table.getModel());
                SetComparator();
                SetSortKeys();
                table.setRowSorter(sorter);
                break;
            default:
                break;
        }
        try {
            // If a saved index is -1 or cannot be mapped into the view, the exception is ignored
            // and the selection stays as the table left it.
            int viewRow = table.convertRowIndexToView(modelRow);
            int viewColumn = table.convertColumnIndexToView(modelColumn);
            table.changeSelection(viewRow, viewColumn, false, false);
        } catch (IndexOutOfBoundsException e) {
            // Nothing is to do, viewRow and viewColumn are not id the range
        }
    }

    /**
     * This is a message from a renderer, who sets the borders, colors and
     * text for the column header
     * 
     * @param table Table of the column header
     * @param value <code>String</code> to be displayed in the column header
     * @param isSelected Indicating whether a cell is or is not selected
     * @param hasFocus Indicating whether a cell has focus or not
     * @param row Row of the cell to be rendered
     * @param column Column of the cell to be rendered
     * @return Code>Component</code> to render the column header
     */
    @Override
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
        JPanel panel = new JPanel();
        // A negative height keeps the layout's default height, while zero or more fixes the panel
        // height.
        int headerHeight = GetTableHeaderPreferredHeight();
        if( headerHeight >= 0 ){
            panel.setPreferredSize(new Dimension(
                (int)panel.getPreferredSize().getWidth(), headerHeight));
        }
        Component text;
        if (renderer != null) {
            text = renderer.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        } else {
            // With no delegate renderer, a plain label with the look and feel's header colors and
            // font is used.
            text = new JLabel(value.toString());
            text.setBackground(
                UIManager.getColor("TableHeader.background"));
            text.setFont(UIManager.getFont("TableHeader.font"));
            text.setForeground(
                UIManager.getColor("TableHeader.foreground"));
            if( headerHeight >= 0 ){
                text.setPreferredSize(new Dimension(
                    (int)text.getPreferredSize().getWidth(),
                    (int)text.getPreferredSize().getHeight()));
            }
        }
        panel.add(text);
        JLabel icon = null;
        // Both values are view column indices, as ColumnSelected receives them.
        if (column == sortColumn) {
            switch (sortOrder) {
                case ASCENDING:
                    icon = new JLabel(upArrow);
                    panel.add(icon);
                    break;
                case DESCENDING:
                    icon = new JLabel(downArrow);
                    panel.add(icon);
                    break;
                default:
                    break;
            }
        }
        panel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // The text may shrink to zero width. After a 3-pixel leading gap, the trailing gap is at
        // least 3 and grows to fill the width, so text and arrow stay left-aligned.
        GroupLayout.SequentialGroup seq =
            layout.createSequentialGroup().addGap(3).addComponent(
            text, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
        if (icon != null) {
            seq = seq.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(icon);
        }
        seq = seq.addGap(3, 3, Integer.MAX_VALUE);
        layout.setHorizontalGroup(seq);
        GroupLayout.ParallelGroup parallel =
            layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(text);
        if (icon != null) {
            parallel.addComponent(icon);
        }
        if( headerHeight >= 0 ){
            // The panel's preferred height here is the fixed header height. Free space is split
            // with any odd pixel on top; for example, a panel of 25 and text of 16 give 9, so the
            // top gap is 5 and the bottom gap 4.
            int freeSpace = (int)panel.getPreferredSize().getHeight() -
                (int)text.getPreferredSize().getHeight();
            int bottomIndent = freeSpace / 2;
            int topIndent = freeSpace - bottomIndent;
            seq = layout.createSequentialGroup().addGap(0, topIndent, Integer.MAX_VALUE).addGroup(
                parallel).addGap(0, bottomIndent, Integer.MAX_VALUE);
        } else {
            // Without a fixed height, text and arrow take their natural height with no vertical
            // gaps.
            seq = layout.createSequentialGroup().addGroup(parallel);
        }
        layout.setVerticalGroup(seq);
        return panel;
    }
}
