/*
 * Header renderer for the error dialog's table that turns sorting off: it installs no comparator
 * and passes null sort keys to the inherited sorter.
 */
package graphic;

import graphic.table.SortableTableHeaderRenderer;

class InputErrorsDialogTableHeaderRenderer extends SortableTableHeaderRenderer
{
    private final InputErrorsDialog dialog;

    InputErrorsDialogTableHeaderRenderer(InputErrorsDialog dialog)
    {
        super(dialog.GetErrorsTable());
        this.dialog=dialog;
    }

    @Override
    public int GetTableHeaderPreferredHeight()
    {
        return -1;
    }

    @Override
    public void SetComparator()
    {
    }

    @Override
    public void SetSortKeys()
    {
        sorter.setSortKeys(null);
    }
}
