package graphic.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>graphic.table.ColumnGroupRenderer</code> class renders the
 * header of a column group as a centered label
 */
public class ColumnGroupRenderer extends DefaultTableCellRenderer {
    /**
     * Creates the label showing the group's header text
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = new JLabel(value == null ? "" : value.toString(),
                SwingConstants.CENTER);
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return label;
    }
}
