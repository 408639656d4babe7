/*
 * Abstract table cell editor that shows a non-editable text field in the base background colour.
 * Subclasses fill its text and tooltip from model coordinates and restyle it for editing. Key
 * presses and mouse presses go to abstract hooks. Clicks are forwarded to the split pane's table,
 * so the table's commit and popup behaviour also applies over the editor. Arrow keys can leave the
 * cell through FocusNextCell, and subclasses position their dialogs with ShowDialog(JDialog).
 */
package graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

abstract class TableLabelCellEditor extends AbstractCellEditor implements TableCellEditor {
    
    protected final MainFrame mainFrame;
    private final SplitPane splitPane;
    protected JTextField textField;
    
    TableLabelCellEditor(MainFrame mainFrame, SplitPane splitPane, Color baseBackgroundColor) {
        this.mainFrame = mainFrame;
        this.splitPane = splitPane;
        InitComponents(baseBackgroundColor);
    }
    
    
    /**
     * Lower bounds are applied before upper bounds. On a table with no rows the row therefore ends
     * at -1.
     */
    protected void ChangeSelection(int row, int col, Table table) {
        if (row < 0)
            row = 0;
        if (row >= table.getRowCount())
            row = table.getRowCount() - 1;
        if (col < 0)
            col = 0;
        if (col >= table.getColumnCount())
            col = table.getColumnCount() - 1;
        
        table.changeSelection(row, col, false, false);
    }
    
    /**
     * Editing is cancelled and the focus border removed before moving one cell in the arrow's
     * direction, clamped to the table. Any other key only cancels editing.
     */
    protected void FocusNextCell(int keyCode, int row, int col, Table table) {
        cancelCellEditing();
        textField.setBorder(null);
        
        switch(keyCode) {
            case KeyEvent.VK_DOWN:
                ChangeSelection(row + 1, col, table);
                break;
            case KeyEvent.VK_UP:
                ChangeSelection(row - 1, col, table);
                break;
            case KeyEvent.VK_LEFT:
                ChangeSelection(row, col - 1, table);
                break;
            case KeyEvent.VK_RIGHT:
                ChangeSelection(row, col + 1, table);
                break;
        }
    }
    
    private void InitComponents(Color baseBackgroundColor) {
        textField = new JTextField();
        textField.setBackground(baseBackgroundColor);
        // The field only displays values; any change goes through the subclass hooks or dialogs.
        textField.setEditable(false);
        textField.setOpaque(true);
        
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                KeyPressed(evt);
            }
        });
        
        textField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                MouseClicked(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                MousePressed(evt);
            }
        });
    }
    
    protected abstract void KeyPressed(KeyEvent evt);
    
    protected abstract void ModifyGraphicPropertiesDueToEditing(int modelRow, int modelColumn);
    
    protected void ModifyGraphicPropertiesDueToFocused() {
        // Collapsing the selection to 0..0 clears any highlighted text before the focused-cell
        // border is drawn.
        textField.setSelectionStart(0);
        textField.setSelectionEnd(0);
        ScheduleTabbedPane scheduleTabbedPane = mainFrame.GetScheduleTabbedPane();
        textField.setBorder(new LineBorder(scheduleTabbedPane.GetFocusedCellBorderColor()));
    }
    
    private void MouseClicked(MouseEvent evt) {
        // Event coordinates are those of the text field, not of the table.
        splitPane.GetTableScrollPane().GetTable().MouseClicked(evt);
    }
    
    protected abstract void MousePressed(MouseEvent evt);
    
    protected abstract void SetTextAndToolTip(int modelRow, int modelColumn);
    
    protected abstract void ShowDialog();
    
    /**
     * Only positions the dialog; showing it is left to the caller. For example, a frame at x=100
     * with width 800 and left inset 8, holding a 400-wide dialog, gives x=100+8+200=308. If x were
     * 1700 on a 1920-wide screen, it would be pulled back to 1520.
     */
    protected void ShowDialog(JDialog dialog) {
        //center the dialog over the main frame, kept within the screen bounds
        int x = mainFrame.getX() + mainFrame.getInsets().left + (mainFrame.getWidth() - dialog.getWidth())/2;
        int y = mainFrame.getY() + mainFrame.getInsets().top + (mainFrame.getHeight() - dialog.getHeight())/2;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = dialog.getSize();
        int newX = x;
        int newY = y;
        if (x + dialogSize.getWidth() > screenSize.getWidth())
            newX = (int)screenSize.getWidth() - (int)dialogSize.getWidth();
        else if (x < 0)
            newX = 0;
        if (y + dialogSize.getHeight() > screenSize.getHeight())
            newY = (int)screenSize.getHeight() - (int)dialogSize.getHeight();
        else if (y < 0)
            newY = 0;
        
        dialog.setLocation(newX, newY);
    }
    
    @Override
    public Object getCellEditorValue() {
        Table table = splitPane.GetTableScrollPane().GetTable();
        int viewRowIndex = table.getSelectedRow();
        int viewColumnIndex = table.getSelectedColumn();
        int modelRowIndex = table.convertRowIndexToModel(viewRowIndex);
        int modelColumnIndex = table.convertColumnIndexToModel(viewColumnIndex);
        SetTextAndToolTip(modelRowIndex, modelColumnIndex);
        textField.setSelectionStart(0);
        textField.setSelectionEnd(0);
        return textField.getText();
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int viewRowIndex, int viewColumnIndex) {
        int modelRowIndex = table.convertRowIndexToModel(viewRowIndex);
        int modelColumnIndex = table.convertColumnIndexToModel(viewColumnIndex);
        
        if (value != null)
            SetTextAndToolTip(modelRowIndex, modelColumnIndex);
        else
            textField.setText("");
        ModifyGraphicPropertiesDueToEditing(modelRowIndex, modelColumnIndex);
        return textField;
    }
}
