/*
 * Default table model that keeps the main frame and an UndoableEditSupport for undo listeners, and
 * returns null instead of throwing for out-of-range reads.
 */
package graphic;

import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.UndoableEditSupport;

abstract class TableModel extends DefaultTableModel {
    
    protected final MainFrame mainFrame;
    protected UndoableEditSupport support;
    
    TableModel(Object[] columnNames, int rowCount, MainFrame mainFrame) {
        super(columnNames, rowCount);
        this.mainFrame = mainFrame;
        InitComponents();
    }
    
    
    public void AddUndoableEditListener(UndoableEditListener l) {
        support.addUndoableEditListener(l);
    }
    
    UndoableEditSupport GetSupport() {
        return support;
    }
    
    private void InitComponents() {
        support = new UndoableEditSupport(this);
    }
    
    /**
     * Listeners registered on the previous support are not carried over to the new one.
     */
    void SetSupport(UndoableEditSupport newSupport) {
        support = newSupport;
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // For example, in a 5-row model row 5 yields null rather than an exception from
        // DefaultTableModel.
        if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
            return null;
        else
            return super.getValueAt(row, col);
    }
}
