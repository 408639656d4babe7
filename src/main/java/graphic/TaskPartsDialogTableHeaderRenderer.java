/*
 * Sorts the parts table by at most one column: a key for sortColumn in sortOrder when a column is
 * chosen, otherwise no keys, leaving rows in model order.
 */
package graphic;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.RowSorter;

@SuppressWarnings("serial")
class TaskPartsDialogTableHeaderRenderer extends DialogTableHeaderRenderer
{
	TaskPartsDialogTableHeaderRenderer(JTable table)
	{
		super(table);
	}

	@Override
	public void SetSortKeys()
	{
		ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

		if(sortColumn >= 0)
			sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));

		sorter.setSortKeys(sortKeys);
	}
}
