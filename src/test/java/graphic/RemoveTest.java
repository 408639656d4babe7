/*
 * Opens the same three-task file before each test and removes tasks through Task > Remove or the
 * table's pop-up menu, and resources through Resource > Remove. Each test then checks the
 * schedule, the table rows, the chart's task images and the links left behind: predecessors
 * pointing at a removed task, and resource lists on the remaining tasks.
 */
package graphic;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;

import java.nio.file.Path;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoveTest {
    @TempDir
    Path dir;
    Gui gui;
    Schedule schedule;

    @BeforeEach
    void Start() throws Exception {
        gui = new Gui();
        // A runs from 0 to 2 on R1 and R2, B from 2 to 4 on R2, and C from 1 to 3 after A on R1;
        // the fifth and sixth fields are start and finish, the seventh predecessors and the eighth
        // resources.
        schedule = gui.Open(dir, "Plan\nA\tO\tP\t\t0\t2\t\tR1,R2\nB\tO\tP\t\t2\t4\t\tR2\nC\tO\tP\t\t1\t3\tA\tR1\n");
    }

    /**
     * Works for both the tasks and resources tables, mapping a model row to where it sits in the
     * possibly sorted view.
     */
    int ViewRow(Table table, int modelRow) throws Exception {
        return Gui.Edt(() -> table.convertRowIndexToView(modelRow));
    }

    int ChartImages() throws Exception {
        TasksChart chart = gui.frame.GetScheduleTabbedPane().GetTasksSplitPane().GetChartScrollPane().GetChart();
        return Gui.Edt(() -> chart.GetScheduleImage(schedule).GetTaskImageCount());
    }

    /** Selects the task's row, chooses Task > Remove and waits until two of the three tasks are left. */
    void RemoveSelected(String id) throws Exception {
        TasksTable table = gui.TasksTable();
        int row = ViewRow(table, schedule.GetTaskIndex(id));
        Gui.Run(() -> table.changeSelection(row, 0, false, false));
        gui.Menu("Task", "Remove");
        // The removal is queued by the menu click, so the task count is polled until it drops from
        // three to two.
        Gui.Wait(() -> schedule.GetTaskCount() == 2);
    }

    @Test
    void RemoveTaskBySelectionAndByPopup() throws Exception {
        TasksTable table = gui.TasksTable();
        RemoveSelected("A");
        assertEquals(2, (int) Gui.Edt(() -> table.getRowCount()));
        assertEquals(2, ChartImages());
        // Removing A must also drop it from C's predecessors, which leaves C's Predecessors cell
        // empty.
        assertEquals(0, schedule.GetTask("C").GetPredecessorCount());
        int c = ViewRow(table, schedule.GetTaskIndex("C"));
        assertEquals("", Gui.Edt(() -> table.getValueAt(c, table.GetTableColumnIndex("Predecessors"))));
        assertTrue(gui.frame.getTitle().contains("*"));

        // the pop-up removes the task under the pointer, not the selected one
        int b = ViewRow(table, schedule.GetTaskIndex("B"));
        Gui.Run(() -> table.changeSelection(c, 0, false, false));
        JMenuItem remove = Gui.Edt(() -> {
            // The pop-up's vertical position is set 2 pixels inside B's row while C stays
            // selected, so the removed task shows which of the two the pop-up follows.
            table.popupMenuY = table.getCellRect(b, 0, true).y + 2;
            for (java.awt.Component item : table.popupMenu.getComponents())
                if ("Remove Task".equals(((JMenuItem) item).getText())) return (JMenuItem) item;
            return null;
        });
        // doClick runs inside invokeAndWait, so the removal is complete when the counts are
        // checked.
        Gui.Run(() -> remove.doClick());
        assertEquals(1, schedule.GetTaskCount());
        assertEquals("C", schedule.GetTask(0).GetId());
        assertEquals(1, ChartImages());
    }

    @Test
    void ResourcesViewAfterRemovingATask() throws Exception {
        RemoveSelected("C");
        gui.View("Resources");
        ResourcesTable table = gui.ResourcesTable();
        int r1 = ViewRow(table, schedule.GetResourceIndex("R1"));
        // With C removed, R1 keeps only A in its Tasks column, while the chart still shows both
        // resources.
        assertEquals("A", Gui.Edt(() -> table.getValueAt(r1, table.GetTableColumnIndex("Tasks"))));
        ResourcesChart chart = gui.frame.GetScheduleTabbedPane().GetResourcesSplitPane().GetChartScrollPane().GetChart();
        assertEquals(2, (int) Gui.Edt(() -> chart.GetModel().getRowCount()));
    }

    @Test
    void RemoveResourceLeavesItsTasks() throws Exception {
        gui.View("Resources");
        ResourcesTable table = gui.ResourcesTable();
        int r1 = ViewRow(table, schedule.GetResourceIndex("R1"));
        Gui.Run(() -> table.changeSelection(r1, 0, false, false));
        gui.Menu("Resource", "Remove");
        Gui.Wait(() -> schedule.GetResourceCount() == 1);
        assertEquals(1, (int) Gui.Edt(() -> table.getRowCount()));
        // Removing R1 takes it off A, which goes from two resources to one, and off C, which goes
        // from one to none, while all three tasks remain.
        assertEquals(1, schedule.GetTask("A").GetResourceCount());
        assertEquals(0, schedule.GetTask("C").GetResourceCount());
        assertEquals(3, schedule.GetTaskCount());
        ResourcesChart chart = gui.frame.GetScheduleTabbedPane().GetResourcesSplitPane().GetChartScrollPane().GetChart();
        assertEquals(1, (int) Gui.Edt(() -> chart.GetModel().getRowCount()), "only R2's row is left");
    }

    @Test
    void RemoveWithNoRowSelectedDoesNothing() throws Exception {
        Gui.Run(() -> gui.TasksTable().clearSelection());
        // Neither removal call may change anything: one is made with no row selected, the other
        // with 7 and 7 while the schedule has only three tasks.
        Gui.Run(() -> gui.frame.RemoveTask());
        Gui.Run(() -> gui.frame.RemoveTask(7, 7));
        assertEquals(3, schedule.GetTaskCount());
        assertEquals(3, (int) Gui.Edt(() -> gui.TasksTable().getRowCount()));
    }
}
