package graphic.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import main.Main;

/**
 * The <code>graphic.table.ColumnGroup</code> class represents column
 * groups in tables with grouped columns
 */
public class ColumnGroup {
    /** Text to be displayed in the header */
    private String headerValue;
    /** The right margin of the column */
    private int margin;
    /** Holds either <code>ColumnGroup</code>or<code>TableColumn</code>objects */
    private Vector<Object> objects;
    /** Renderer for drawing of the column's header */
    private ColumnGroupRenderer renderer;

    /**
     * The constructor to create a new column group
     * 
     * @param header A <code>String</code> which specifies the header text
     */
    public ColumnGroup(String header) {
        this(header, null);
    }

    /**
     * The constructor to create a new column group
     * 
     * @param header A <code>String</code> which specifies the header text
     * @param renderer A <code>ColumnGroupRenderer</code> to render the cells.
     *      Can be <code>null</code>, then default renderer is used
     */
    public ColumnGroup(String header, ColumnGroupRenderer renderer) {
        InitComponents(header, renderer);
    }

    /**
     * Adds a column or a column group to the column group
     * 
     * @param object Column or group of columns to be added to the column group
     */
    public void Add(Object object) {
        objects.add(object);
    }

    /**
     * Builds the column group tree which contains the given column
     * 
     * @param column A <code>TableColumn</code> to search for
     * @param groups A <code>Vector</code> of column groups
     * @return <code>Vector</code> of <code>ColumnGroup</code> objects
     *      which represents a tree with the given column
     */
    Vector<Object> GetColumnGroups(TableColumn column, Vector<Object> groups) {
        // The group adds itself before searching, so a returned path runs from the outermost group
        // down to the group that holds the column directly.
        groups.add(this);
        if (objects.contains(column)) {
            return groups;
        }
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            if (object instanceof ColumnGroup) {
                // Each nested group gets its own copy of the path, so a branch that fails to find
                // the column leaves no groups behind in the path a later sibling builds.
                Vector<Object> colGroups =
                        ((ColumnGroup)object).GetColumnGroups(
                        column, (Vector)groups.clone());
                if (colGroups != null) {
                    return colGroups;
                }
            }
        }
        // Null rather than an empty vector means the column is nowhere in this subtree, and
        // callers test for null.
        return null;
    }

    /**
     * Gets header value of this column group
     * 
     * @return Column's header value as a <code>String</code>
     */
    String GetHeaderValue() {
        return headerValue;
    }

    /**
     * Gets the column group renderer
     *
     * @return Column group renderer
     */
    public ColumnGroupRenderer GetRenderer() {
        return renderer;
    }

    /**
     * Gets the header size of this column group as it is rendered
     *
     * @param table <code>JTable</code> for which to determine header size
     * @return Header size of this column group
     */
    Dimension GetSize(JTable table) {
        int width = 0;
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            if (object instanceof TableColumn) {
                TableColumn column = (TableColumn)object;
                // A positive column width from the UI info replaces every column's own width. The
                // header painter uses the same rule for column cells, so group widths match the
                // cells beneath them. For example, three columns at 80 with a margin of 1 give a
                // width of 243.
                if (Main.GetUIInfo().GetColumnWidth() > 0) {
                    width += Main.GetUIInfo().GetColumnWidth();
                } else {
                    width += column.getWidth();
                }
                width += margin;
            } else {
                if (object instanceof ColumnGroup) {
                    width +=
                            ((ColumnGroup)object).GetSize(table).getWidth();
                }
            }
        }
        // The height covers only this group's own header row. Rows of enclosing groups are added
        // by callers walking the group path.
        Component component = renderer.getTableCellRendererComponent(
                table, headerValue, false, false, -1, -1);
        return new Dimension(width,
                (int)component.getPreferredSize().getHeight());
    }

    /**
     * Initializes the components and the fields of this object
     * 
     * @param header A <code>String</code> containing the text for the header
     * @param renderer A <code>ColumnGroupRednerer</code> or <code>null</code>
     *      for default renderer
     */
    private void InitComponents(String header, ColumnGroupRenderer renderer) {
        headerValue = header;
        margin = 0;
        objects = new Vector<Object>();
        // The renderer field is never null after this point, so GetSize and painting use it
        // without a check.
        if (renderer == null) {
            this.renderer = new ColumnGroupRenderer();
        } else {
            this.renderer = renderer;
        }
    }

    /**
     * @param margin The margin to set
     */
    void SetColumnGroupMargin(int margin) {
        // The same margin is pushed down to every nested group, so each level adds it once per
        // column.
        this.margin = margin;
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            if (object instanceof ColumnGroup) {
                ((ColumnGroup)object).SetColumnGroupMargin(margin);
            }
        }
    }
}
