/*
 * A header renderer for the loop dialog's table that builds its row sort keys. The column the user
 * chose comes first, in its chosen order. The other columns follow as tie-breakers: Enabled
 * descending, then Predecessor ID and Task ID ascending. A column already used as the chosen one
 * is not added again.
 */
package graphic;

import java.util.ArrayList;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

class DependenceLoopDialogTableHeaderRenderer extends DialogTableHeaderRenderer {

    private final DependenceLoopDialog dialog;

    /**
     * The dialog must have created its table already, because the superclass constructor receives
     * it here.
     */
    DependenceLoopDialogTableHeaderRenderer(DependenceLoopDialog dialog) {
        super(dialog.GetDependenciesTable());
        this.dialog = dialog;
    }

    @Override
    public void SetSortKeys() {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList();
        int column;
        // A negative sortColumn means no column is chosen, so only the default keys are applied.
        if (sortColumn >= 0) {
            sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));
        }
        column = dialog.GetDependenciesTableColumnIndex("Enabled");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.DESCENDING));
        }
        column = dialog.GetDependenciesTableColumnIndex("Predecessor ID");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        column = dialog.GetDependenciesTableColumnIndex("Task ID");
        if (column != sortColumn) {
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        }
        sorter.setSortKeys(sortKeys);
    }
}
