package graphic.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import main.Main;

/**
 * Handles the rendering of a <code>GroupableTableHeader</code>
 */
class GroupableTableHeaderUI extends BasicTableHeaderUI {
    /**
     * Computes the headers height
     * 
     * @return Headers height
     */
    private int GetHeaderHeight() {
        int height = 0;
        TableColumnModel columnModel = header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            TableColumn col = columnModel.getColumn(column);
            TableCellRenderer renderer = col.getHeaderRenderer();
            // If any column has no header renderer of its own, the whole header takes the fixed
            // height from the UI info and group rows are not counted.
            if (renderer == null) {
                return Main.GetUIInfo().GetMainTablesHeadersPreferredHeight();
            }
            Component component = renderer.getTableCellRendererComponent(
                    header.getTable(), col.getHeaderValue(),
                    false, false, -1, column);
            // A column's height is its own header cell plus the row height of every group
            // enclosing it.
            int componentHeight = (int)component.getPreferredSize().getHeight();
            Enumeration e = ((GroupableTableHeader)header).GetColumnGroups(col);
            if (e != null) {
                while (e.hasMoreElements()) {
                    ColumnGroup columnGroup = (ColumnGroup)e.nextElement();
                    componentHeight +=
                            columnGroup.GetSize(header.getTable()).getHeight();
                }
            }
            // The tallest column stack sets the header height. When painting, columns with fewer
            // group levels stretch their cell to fill the rest.
            height = Math.max(height, componentHeight);
        }
        return height;
    }

    /**
     * Computes the headers size
     *
     * @param width Sum of the preferred widths of the columns
     * @return Size of the header
     */
    private Dimension GetHeaderSize(long width) {
        TableColumnModel columnModel = header.getColumnModel();
        // Widths are summed as a long and one margin is added per column, then clamped so the
        // result fits in the int width of a Dimension. For example, three columns of preferred
        // width 100 with a margin of 1 give 303.
        width += columnModel.getColumnMargin() * columnModel.getColumnCount();
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int)width, GetHeaderHeight());
    }

    /**
     * Paints the column group's header
     * 
     * @param g Graphic context
     * @param cellRect Bounds for the rendering th column
     * @param columnGroup Column to be rendered
     */
    private void PaintCell(Graphics g, Rectangle cellRect,
            ColumnGroup columnGroup) {
        ColumnGroupRenderer renderer = columnGroup.GetRenderer();
        // The group renderer must return a JLabel, otherwise the cast throws and the catch in
        // paint stops painting.
        JLabel component = (JLabel)renderer.getTableCellRendererComponent(
                    header.getTable(), columnGroup.GetHeaderValue(),
                    false, false, -1, -1);
        // Header colors and font from the look and feel are applied after the renderer, so they
        // override whatever the renderer set.
        LookAndFeel.installColorsAndFont(
                component, "TableHeader.background",
                "TableHeader.foreground", "TableHeader.font");
        rendererPane.add(component);
        rendererPane.paintComponent(g, component, header,
                cellRect.x, cellRect.y, (int)cellRect.getWidth(),
                (int)cellRect.getHeight(), true);
    }

    /**
     * Paints the column's header
     * 
     * @param g Graphics context
     * @param cellRect Bounds for rendering the column header
     * @param columnIndex Index of the column to be rendered
     */
    private void PaintCell(Graphics g, Rectangle cellRect, int columnIndex) {
        // A new renderer is built for every cell, and the column's own header renderer is not
        // used. Painted column cells are always this centered label.
        TableCellRenderer renderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                JLabel header = new JLabel();
                LookAndFeel.installColorsAndFont(header, 
                        "TableHeader.background", "TableHeader.foreground",
                        "TableHeader.font");
                header.setHorizontalAlignment(SwingConstants.CENTER);
                header.setText(value == null ? "" : value.toString());
                header.setBorder(
                        UIManager.getBorder("TableHeader.cellBorder"));
                return header;
            }
        };
        TableColumn column = header.getColumnModel().getColumn(columnIndex);
        Component component = renderer.getTableCellRendererComponent(
                header.getTable(), column.getHeaderValue(), false, false,
                -1, columnIndex);
        // The background is replaced with the "control" color after the look-and-feel colors are
        // installed.
        component.setBackground(UIManager.getColor("control"));
        rendererPane.add(component);
        rendererPane.paintComponent(g, component, header,
                cellRect.x, cellRect.y,
                (int)cellRect.getWidth(), (int)cellRect.getHeight(), true);
    }

    /**
     * Gets the preferred size of the components.
     * This function sets the size of the column headers. It accesses the
     * preferred sizes of the <code>TabelColumn</code> objects and sums
     * them up to be the preferred width of the column headers. The upper
     * and lower height of the column headers is delivered by the
     * <code>GroupableHeaderUI</code>
     * 
     * @param c <code>JComponent</code> to determine the size of
     * @return Preferred size of the component
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        try {
            long width = 0;
            Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns();
            while (enumeration.hasMoreElements()) {
                TableColumn column = enumeration.nextElement();
                width += column.getPreferredWidth();
            }
            return GetHeaderSize(width);
        }
        catch (Exception e) {
            System.out.println(
                    "Exception in graphic.table.GroupableTableHeaderUI." +
                    "getPreferredSize: " + e.getMessage());
            // On any failure this prints the message and returns null instead of a size.
            return null;
        }
    }

    /**
     * Paints the column group's header
     * 
     * @param g Graphics context
     * @param c <code>JComponent</code> to paint
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        try {
            Rectangle clipBounds = g.getClipBounds();
            // Without a column model nothing is painted.
            if (header.getColumnModel() == null) {
                return;
            }
            ((GroupableTableHeader)header).SetColumnMargin();
            // The group margins have just been refreshed, so GetSize below uses the model's
            // current margin.
            int column = 0;
            Dimension size = header.getSize();
            Rectangle cellR = new Rectangle(0, 0,
                    (int)size.getWidth(), (int)size.getHeight());
            // Maps each group to the bounds computed at its first column. Later columns of the
            // same group reuse those bounds, so the group is drawn again at the same place for
            // each of its columns.
            Hashtable<ColumnGroup, Rectangle> hashTable = new Hashtable<>();
            int columnMargin = header.getColumnModel().getColumnMargin();
            Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns();
            while (enumeration.hasMoreElements()) {
                // Each column starts at full header height before its group rows are taken off the
                // top.
                cellR.height = (int) size.getHeight();
                cellR.y = 0;
                TableColumn col = enumeration.nextElement();
                Enumeration groups = ((GroupableTableHeader)header).
                                                        GetColumnGroups(col);
                if (groups != null) {
                    int groupHeight = 0;
                    while (groups.hasMoreElements()) {
                        ColumnGroup group = (ColumnGroup)groups.nextElement();
                        Rectangle groupR = hashTable.get(group);
                        if (groupR == null) {
                            groupR = new Rectangle(cellR);
                            Dimension dimension = group.GetSize(header.getTable());
                            groupR.width = (int)dimension.getWidth();
                            groupR.height = (int)dimension.getHeight();
                            hashTable.put(group, groupR);
                        }
                        PaintCell(g, groupR, group);
                        groupHeight += groupR.getHeight();
                        // Every group row pushes the column cell down. For example, a header of
                        // height 60 with two group rows of 20 leaves the cell at y 40 with height
                        // 20.
                        cellR.height = (int)size.getHeight() - groupHeight;
                        cellR.y = groupHeight;
                    }
                }
                // This is the same width rule as ColumnGroup.GetSize, so column cells line up
                // under their groups.
                if (Main.GetUIInfo().GetColumnWidth() > 0) {
                    cellR.width = Main.GetUIInfo().GetColumnWidth();
                } else {
                    cellR.width = col.getWidth();
                }
                cellR.width += columnMargin;
                // Only cells inside the clip are painted, but x still advances for every column.
                // Group rows are painted regardless of the clip.
                if (cellR.intersects(clipBounds)) {
                    PaintCell(g, cellR, column);
                }
                // The next column starts where this one ends, margin included.
                cellR.x += cellR.getWidth();
                column++;
            }
        }
        catch (Exception e) {
            System.out.println(
                    "Exception in graphic.table.GroupableTableHeaderUI." +
                    "paint: " + e.getMessage());
        }
        // The labels added while painting are dropped again.
        rendererPane.removeAll();
    }
}
