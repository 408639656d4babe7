/*
 * Abstract label-based cell renderer holding the main frame. Subclasses must implement
 * getTableCellRendererComponent.
 */
package graphic;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

abstract class TableLabelCellRenderer extends JLabel implements TableCellRenderer {
    
    protected final MainFrame mainFrame;
    
    TableLabelCellRenderer(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        InitComponents();
    }
    
    
    private void InitComponents() {
        // Opaque so the label paints its own background colour.
        setOpaque(true);
    }
    
    @Override
    public abstract Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column);
}
