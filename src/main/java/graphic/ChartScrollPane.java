/*
 * A scroll pane that always shows both scroll bars and forwards every mouse move, drag and release
 * over itself to the chart's SetCursor. Subclasses supply the chart through GetChart. The
 * protected chart field is read by each mouse handler and by SetToDefaultSetting, so it must be
 * assigned before the pane gets mouse events or that method is called.
 */
package graphic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JScrollPane;

abstract class ChartScrollPane extends JScrollPane {

    protected Chart chart;
    protected final MainFrame mainFrame;
    protected final ScheduleTabbedPane scheduleTabbedPane;

    ChartScrollPane(MainFrame mainFrame, ScheduleTabbedPane scheduleTabbedPane) {
        this.mainFrame = mainFrame;
        this.scheduleTabbedPane = scheduleTabbedPane;
        InitComponents();
    }

    abstract Chart GetChart();

    private void InitComponents() {
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                MouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent evt) {
                MouseDragged(evt);
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                MouseMoved(evt);
            }
        });
    }

    private void MouseDragged(MouseEvent evt) {
        chart.SetCursor();
    }

    private void MouseMoved(MouseEvent evt) {
        chart.SetCursor();
    }

    private void MouseReleased(MouseEvent evt) {
        chart.SetCursor();
    }

    /**
     * Resets the chart's settings first and then gives it a new table model, in that order.
     */
    void SetToDefaultSetting() {
        chart.SetToDefaultSetting();
        chart.SetNewTableModel();
    }
}
