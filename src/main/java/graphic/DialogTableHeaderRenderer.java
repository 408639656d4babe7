package graphic;

import graphic.table.SortableTableHeaderRenderer;

import javax.swing.JTable;

/**
 * Header renderer shared by dialog tables, which use no preferred header height and no
 * comparators. Subclasses supply the sort keys.
 */
abstract class DialogTableHeaderRenderer extends SortableTableHeaderRenderer {

    DialogTableHeaderRenderer(JTable table) {
        super(table);
    }

    /*
     * @return: -1, dialog tables do not set a preferred header height.
     */
    @Override
    public int GetTableHeaderPreferredHeight() {
        return -1;
    }

    /*
     * Dialog tables set no comparators.
     */
    @Override
    public void SetComparator() {
    }

    void InvokeSorting() {
        try {
            //  re-sorts all rows; a table without a row sorter is ignored.
            table.getRowSorter().allRowsChanged();
        } catch (NullPointerException e) {
        }
    }
}
