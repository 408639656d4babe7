/*
 * Builds a grouped table header over two columns 20 wide, each with its own header renderer. One
 * test checks the header's preferred width when no group is set. The other groups both columns,
 * paints twice and checks that painting adds no lasting children to the header's first component.
 */
package graphic.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

class GroupableTableHeaderTest {
    static GroupableTableHeader Header() {
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        for (int i = 0; i < 2; i++) {
            TableColumn column = new TableColumn(i, 20);
            column.setHeaderValue("c" + i);
            column.setHeaderRenderer(new DefaultTableCellRenderer());
            columns.addColumn(column);
        }
        return new GroupableTableHeader(columns);
    }

    @Test
    void HeaderWithNoGroupHasASize() {
        assertEquals(42, Header().getPreferredSize().width, "two columns of 20, a margin each");
    }

    @Test
    void PaintingLeavesNoLabelsBehind() {
        GroupableTableHeader header = Header();
        // One group spans both columns, so painting has to draw a group cell above them.
        ColumnGroup group = new ColumnGroup("0");
        group.Add(header.getColumnModel().getColumn(0));
        group.Add(header.getColumnModel().getColumn(1));
        header.AddColumnGroup(group);
        header.setSize(40, 40);
        // The image's graphics are clipped to the full 40 by 40 header, so the whole header is
        // painted.
        Graphics g = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setClip(0, 0, 40, 40);
        header.paint(g);
        // The second paint would reveal any labels added by the first that were never removed.
        header.paint(g);
        assertEquals(0, ((Container) header.getComponent(0)).getComponentCount());
    }
}
