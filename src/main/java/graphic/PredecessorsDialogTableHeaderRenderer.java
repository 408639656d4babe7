package graphic;

import java.util.ArrayList;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Header renderer that sorts by the clicked column first, then puts checked rows first, then
 * orders by ascending task ID.
 */
class PredecessorsDialogTableHeaderRenderer extends DialogTableHeaderRenderer
{

    //
    //constructors
    //
    
            /** Constructs a PredecessorsDialogTableHeaderRenderer object.
              * @param dialog reference to predecessors dialog
              */
    PredecessorsDialogTableHeaderRenderer(PredecessorsDialog dialog)
    { super(dialog.GetPredecessorsTable());
      
      
      this.dialog = dialog;
    }

    //
    //public instance methods
    //
   
            /** Sets sort keys. */
    @Override
    public void SetSortKeys()
    { // override the parent's class method SetSortKeys
      // to init sort keys for "Enabled" and "Task ID" columns

      ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
      // Boolean orders false before true, so DESCENDING on "Enabled" lists checked rows first.
      int column;

      // add sort key for column currently selected in header renderer
      if(sortColumn >= 0)
      sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));

      // add sort key for "Enabled" column
      column = dialog.GetPredecessorsTableColumnIndex("Enabled");
      // A column already used as the primary key is not added twice. With sortColumn 1 ("Task
      // ID"), the keys are (1, sortOrder) and (0, DESCENDING).
      if(column != sortColumn)
      sortKeys.add(new RowSorter.SortKey(column, SortOrder.DESCENDING));
      
      // add sort key for "Task ID" column
      column = dialog.GetPredecessorsTableColumnIndex("Task ID");
      if(column != sortColumn)
      sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));

      // set sort keys in sorter
     sorter.setSortKeys(sortKeys);
    }

    //
    //private instance variables
    //
    
            /** Reference to dialog containing associated table. */
    private final PredecessorsDialog dialog;
}
