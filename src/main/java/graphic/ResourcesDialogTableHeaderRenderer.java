/*
 * Builds the sort keys for the resources dialog's table, looking up column positions by name
 * through the dialog.
 */
package graphic;

import java.util.ArrayList;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

@SuppressWarnings("serial")
class ResourcesDialogTableHeaderRenderer extends DialogTableHeaderRenderer
{
    private final ResourcesDialog dialog;

    ResourcesDialogTableHeaderRenderer(ResourcesDialog dialog)
    {
        super(dialog.GetResourcesTable());
        this.dialog = dialog;
    }

    @Override
    public void SetSortKeys()
    {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
        // A negative sortColumn means no column was chosen, so only the two default keys apply.
        if (sortColumn >= 0)
            sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));
        int column = dialog.GetResourcesTableColumnIndex("Enabled");
        // Descending puts checked rows (true) above unchecked ones; each default key is skipped
        // when it is already the chosen column.
        if (column != sortColumn)
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.DESCENDING));
        column = dialog.GetResourcesTableColumnIndex("Resource ID");
        if (column != sortColumn)
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        sorter.setSortKeys(sortKeys);
    }
}
