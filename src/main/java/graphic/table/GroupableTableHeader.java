package graphic.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The <code>GroupableTableHeader</code> class is used to manage
 * a users interaction with a column groups and columns of a table.
 * It uses the <code>GroupableTableHeaderUI</code> classes to perform
 * the actual rendering of the column headers and management of column
 * groups
 */
public class GroupableTableHeader
        extends JTableHeader {
    /** Stores the list of column groups */
    private Vector<ColumnGroup> columnGroups;

    /**
     * Creates a new GroupableTabelHeader for the column model
     * 
     * @param model The <code>TableColumnModel</code> to create the table
     *      header for
     */
    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        InitComponents();
    }    

    /**
     * Adds a new group of columns
     * 
     * @param columnGroup Group of columns
     */
    public void AddColumnGroup(ColumnGroup columnGroup) {
        columnGroups.addElement(columnGroup);
    }

    /**
     * Builds the list of column groups for the column group to which a column
     * belongs to
     * 
     * @param column Column to search for
     * @return List of column groups
     */
    Enumeration GetColumnGroups(TableColumn column) {
        // Top-level groups are searched in the order they were added, and the first one that
        // contains the column wins.
        Enumeration<ColumnGroup> e = columnGroups.elements();
        while (e.hasMoreElements()) {
            ColumnGroup columnGroup = e.nextElement();
            Vector<Object> colGroups =
                    columnGroup.GetColumnGroups(column, new Vector<Object>());
            if (colGroups != null) {
                // The enumeration runs from the outermost group to the innermost, which is the
                // top-down order in which group rows are stacked.
                return colGroups.elements();
            }
        }
        return null;
    }

    /**
     * Initializes the components and the fields of this object
     */
    private void InitComponents() {
        columnGroups = new Vector<ColumnGroup>();
        // The grouping UI is installed here and again in updateUI, so a look-and-feel change never
        // puts back the default header UI.
        setUI(new GroupableTableHeaderUI());
        setReorderingAllowed(false);
    }

    /**
     * Removes all column groups from this heaher
     */
    public void RemoveAllColumnGroups() {
        columnGroups.clear();
    }

    /**
     * Sets a new column margin of this table header
     */
    void SetColumnMargin() {
        // Copies the model's current margin into every group tree, so group widths computed
        // afterwards use that margin.
        int columnMargin = getColumnModel().getColumnMargin();
        for (int i = 0; i < columnGroups.size(); i++) {
            ColumnGroup columnGroup = columnGroups.get(i);
            columnGroup.SetColumnGroupMargin(columnMargin);
        }
    }

    /**
     * Sets a flag indicating whether this table header allows
     * reordering of the columns by drag & drop
     * 
     * @param flag Indicating whether this table header allows
     *      column reordering
     */
    @Override
    public void setReorderingAllowed(boolean flag) {
        // Writes the inherited field directly instead of going through the superclass setter.
        reorderingAllowed = flag;
    }

    /**
     * Notification from the UIManager that the L&F has changed 
     */
    @Override
    public void updateUI() { 
        // Always reinstalls the grouping UI rather than the look and feel's own header UI.
        setUI(new GroupableTableHeaderUI());
    } 
}
