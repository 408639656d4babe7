/*
 * Opens schedules from text, switches to the Resources view and checks it. The allocated time
 * counts overlapping tasks only once. Dragging a task bar in the resources chart, sent as
 * synthetic mouse events, moves the task onto another resource.
 */
package graphic;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;
import data.Task;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcesViewTest {
    @TempDir
    Path dir;
    Gui gui;

    @BeforeEach
    void Start() throws Exception {
        gui = new Gui();
    }

    /** Opens the text and shows the Resources view. */
    Schedule Open(String text) throws Exception {
        // The view change is awaited, so the resources table is in place when the test uses it.
        Schedule s = gui.Open(dir, text);
        gui.View("Resources");
        return s;
    }

    @Test
    void AllocatedTimeCountsOverlapsOnce() throws Exception {
        // A (0 to 5), B (0 to 8) and C (10 to 12) share R1; the overlap 0 to 8 counts once, so the
        // allocated time is 8 + 2 = 10 rather than 15.
        Open("P\nA\tO\tP\t\t0\t5\t\tR1\nB\tO\tP\t\t0\t8\t\tR1\nC\tO\tP\t\t10\t12\t\tR1\n");
        ResourcesTable table = gui.ResourcesTable();
        assertEquals(10, Gui.Edt(() -> table.getValueAt(0, table.GetTableColumnIndex("Allocated Time"))));
    }

    /**
     * Every event carries the left-button mask, but a plain move names no button.
     */
    static void Mouse(ResourcesChart chart, int id, Point p) throws Exception {
        Gui.Run(() -> chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1)));
    }

    @Test
    void DragBelowTheRowsThenOntoAnotherResourceMovesTheTask() throws Exception {
        Schedule s = Open("P\nA\tO\tP\t\t0\t50\t\tR1\nB\tO\tP\t\t60\t80\t\tR2\n");
        ResourcesChart chart = gui.frame.GetScheduleTabbedPane().GetResourcesSplitPane().GetChartScrollPane().GetChart();
        ResourcesTable table = gui.ResourcesTable();
        Task a = s.GetTask("A");
        // Scans a 300 by 60 pixel area for points over A's bar and grows a rectangle around them,
        // whose centre becomes the press point.
        Rectangle bar = Gui.Edt(() -> {
            Rectangle r = null;
            for (int x = 0; x < 300; x++)
                for (int y = 0; y < 60; y++) {
                    TaskImage t = chart.GetScheduleImage(s).GetTaskImageMouseAbove(new Point(x, y));
                    if (t != null && t.GetTask() == a) {
                        if (r == null) r = new Rectangle(x, y, 1, 1); else r.add(x, y);
                    }
                }
            return r;
        });
        Point press = new Point((int) bar.getCenterX(), (int) bar.getCenterY());
        int r2 = Gui.Edt(() -> table.convertRowIndexToView(s.GetResourceIndex("R2")));
        // The drop point keeps the press's x, so the start does not change, and takes the y of the
        // centre of R2's row in the table.
        Point onR2 = new Point(press.x, (int) Gui.Edt(() -> table.getCellRect(r2, 0, true)).getCenterY());
        Mouse(chart, MouseEvent.MOUSE_MOVED, press);
        Mouse(chart, MouseEvent.MOUSE_PRESSED, press);
        // Dragging to y 1000 goes far below the chart's rows.
        Mouse(chart, MouseEvent.MOUSE_DRAGGED, new Point(press.x, 1000));
        // back inside the chart, the first step stops its autoscroll and the next one moves
        Mouse(chart, MouseEvent.MOUSE_DRAGGED, onR2);
        Mouse(chart, MouseEvent.MOUSE_DRAGGED, onR2);
        Mouse(chart, MouseEvent.MOUSE_RELEASED, onR2);
        // After the drop, A sits on R2 alone and still starts at 0.
        assertEquals(1, a.GetResourceCount());
        assertEquals("R2", a.GetResource(0).GetId());
        assertEquals(0, a.GetStart().GetValue());
    }
}
