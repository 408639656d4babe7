package graphic.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SortOrder;
import javax.swing.UIManager;

/**
 * <code>Icon</code> for drawing column header sort arrows
 */
class SortArrowIcon implements Icon {
    /** Color of the sort arrow */
    private Color color;
    /** Sort order */
    private SortOrder sortOrder;

    /**
     * Creates a new <code>SortArrowIcon</code>
     * 
     * @param sortOrder Sort order for the sort arrow
     * @param isPressedView Flag indicating whether the column the sort arrow
     *     is pointing to, is pressed or not. This tells something about the
     *     color of the sort arrow
     */
    public SortArrowIcon(SortOrder sortOrder, boolean isPressedView) {
        this.sortOrder = sortOrder;
        if (isPressedView) {
            // The color is read once here, so a later look-and-feel change does not update an
            // existing icon.
            color = UIManager.getColor("controlLtHighlight");
        } else {
            color = UIManager.getColor("controlDkShadow");
        }
    }

    /**
     * Gets the height of the sorting arrow
     * 
     * @return Height in <code>int</code>
     */
    @Override
    public int getIconHeight() {
        // Four rows are drawn, matching this height.
        return 4;
    }

    /**
     * Gets the width of the sort arrows base line
     *
     * @return Width of the base line in <code>int</code>
     */
    @Override
    public int getIconWidth() {
        // The widest drawn row spans seven pixels, matching this width.
        return 7;
    }

    /**
     * Paints the sort arrow
     * 
     * @param c Component for which the icon will be painted for
     * @param g Graphic for the painting
     * @param x Base-x-position
     * @param y Base-y-position
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        switch (sortOrder) {
            case ASCENDING:
                g.setColor(color);
                for (int i = 0; i < 4; i++) {
                    // Row i spans x+3-i to x+3+i. Row 0 is a single-pixel tip and row 3 is seven
                    // pixels wide, so the arrow points up.
                    g.drawLine(x + 3 - i, y + i, x + 3 + i, y + i);
                }
                break;
            case DESCENDING:
                g.setColor(color);
                for (int i = 0; i < 4; i++) {
                    // Row 0 spans x to x+6 and row 3 is the single pixel at x+3, so the arrow
                    // points down.
                    g.drawLine(x + i, y + i, x + 6 - i, y + i);
                }
                break;
            // UNSORTED draws nothing, although the icon still reports its full size.
            default:
                break;
        }
    }
}
