/*
 * Loads small schedules from tab-separated text and runs rescheduling, either through Tools >
 * Reschedule or by calling the frame directly. The tests check the shifted starts and finishes: a
 * task moves behind its predecessors and behind other tasks on the same resource, the shifting
 * repeats until no task moves, and a schedule that needs no shift stays unmarked. Dependence loops
 * are found by GetTaskLoop and shown in the loop dialog, whose Cancel leaves the schedule
 * untouched and whose ticked row removes that link.
 */
package graphic;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;
import data.Task;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RescheduleTest {
    @TempDir
    Path dir;
    Gui gui;

    @BeforeEach
    void Start() throws Exception {
        gui = new Gui();
    }

    Schedule Open(String text) throws Exception {
        return gui.Open(dir, text);
    }

    /**
     * Reads the task's current start value straight from the schedule.
     */
    static int Start(Schedule s, String id) throws Exception {
        return s.GetTask(id).GetStart().GetValue();
    }

    static int Finish(Schedule s, String id) throws Exception {
        return s.GetTask(id).GetFinish().GetValue();
    }

    @Test
    void RescheduleShiftsAfterPredecessorsAndSameResource() throws Exception {
        // A runs 0 to 5 on R1; B runs 2 to 4 after A on R2, and C runs 1 to 3 on R1.
        Schedule s = Open("P\nA\tO\tP\t\t0\t5\t\tR1\nB\tO\tP\t\t2\t4\tA\tR2\nC\tO\tP\t\t1\t3\t\tR1\n");
        gui.Menu("Tools", "Reschedule");
        // Rescheduling finishes asynchronously, so the unsaved star in the title is the sign that
        // the changes are in.
        Gui.Wait(() -> gui.frame.getTitle().contains("*"));
        // B moves behind A's finish to start at 5 and keeps its length of 2, ending at 7; C does
        // the same because it shares R1 with A, and A stays at 0.
        assertEquals(5, Start(s, "B"));
        assertEquals(7, Finish(s, "B"));
        assertEquals(5, Start(s, "C"));
        assertEquals(7, Finish(s, "C"));
        assertEquals(0, Start(s, "A"));
        TasksTable table = gui.TasksTable();
        int row = Gui.Edt(() -> table.convertRowIndexToView(s.GetTaskIndex("B")));
        assertEquals("5", String.valueOf(Gui.Edt(() -> table.getValueAt(row, table.GetTableColumnIndex("Start")))));
    }

    @Test
    void ShiftingRepeatsUntilNothingMoves() throws Exception {
        // D waits for C, which first waits on R1 for B; B then waits for A and for C on R1
        Schedule s = Open("P\nD\tO\tP\t\t0\t1\tC\tR3\nC\tO\tP\t\t1\t3\t\tR1\nB\tO\tP\t\t0\t3\tA\tR1\nA\tO\tP\t\t0\t4\t\tR2\n");
        // Reschedule is called directly on the event thread rather than through the menu.
        Gui.Edt(() -> { gui.frame.Reschedule(); return null; });
        Gui.Wait(() -> gui.frame.getTitle().contains("*"));
        // C must move to B's finish of 3 on R1. B then follows C on R1 from C's new finish of 5 (3
        // plus length 2), which is later than A's finish of 4. D follows C to 5 as well.
        assertEquals(3, Start(s, "C"));
        assertEquals(5, Start(s, "B"));
        assertEquals(5, Start(s, "D"), "moved again after C moved");
        // Once nothing moves, the schedule reports no bad dependence.
        assertNull(s.GetBadDependence());
    }

    @Test
    void NothingToShiftChangesNothing() throws Exception {
        // B already starts at A's finish of 5, so nothing should shift.
        Schedule s = Open("P\nA\tO\tP\t\t0\t5\t\tR1\nB\tO\tP\t\t5\t6\tA\tR1\n");
        gui.Menu("Tools", "Reschedule");
        // The rescheduling dialog is a private field of the frame, read through reflection.
        ReschedulingInProgressDialog d = (ReschedulingInProgressDialog) Gui.Field(gui.frame, "reschedulingDialog");
        // With no change there is no star to wait for, so the test waits for the background task
        // to finish and its dialog to close instead.
        Gui.Wait(() -> d.GetReschedulingTask() != null && d.GetReschedulingTask().isDone() && !d.isShowing());
        assertEquals(5, Start(s, "B"));
        assertFalse(gui.frame.getTitle().contains("*"));
    }

    @Test
    void LoopIsFoundInDependenceOrder() throws Exception {
        // A depends on C, B on A and C on B, which closes a loop; D depends on A but lies outside
        // the loop.
        Schedule s = Open("P\nA\tO\tP\t\t0\t1\tC\t\nB\tO\tP\t\t0\t1\tA\t\nC\tO\tP\t\t0\t1\tB\t\nD\tO\tP\t\t0\t1\tA\t\n");
        List<String> ids = new ArrayList<>();
        for (Task t : gui.frame.GetTaskLoop(s)) ids.add(t.GetId());
        // each task depends on the one before it, the first on the last
        assertEquals(3, ids.size());
        for (int i = 0; i < 3; i++)
            assertTrue(s.GetTask(ids.get(i)).HasPredecessor(s.GetTask(ids.get((i + 2) % 3))));
        s.GetTask("A").RemovePredecessor(s.GetTask("C"));
        // Dropping A's link to C breaks the loop, so no loop is returned.
        assertNull(gui.frame.GetTaskLoop(s));
    }

    @Test
    void LoopDialogCancelsOrRemovesTheTickedLink() throws Exception {
        // A follows B and B follows A, so the loop dialog lists two links.
        Schedule s = Open("P\nA\tO\tP\t\t0\t5\tB\t\nB\tO\tP\t\t0\t3\tA\t\n");
        gui.Menu("Tools", "Reschedule");
        DependenceLoopDialog d = Gui.Dialog(DependenceLoopDialog.class);
        assertEquals(2, (int) Gui.Edt(() -> d.GetDependenciesTable().getRowCount()));
        Gui.Click(d, "Cancel");
        Gui.Wait(() -> !d.isShowing());
        // Idle lets anything the Cancel queued run before the starts are checked.
        Gui.Idle();
        assertEquals(0, Start(s, "A"));
        assertEquals(0, Start(s, "B"));

        gui.Menu("Tools", "Reschedule");
        DependenceLoopDialog again = Gui.Dialog(DependenceLoopDialog.class);
        JTable links = again.GetDependenciesTable();
        // The row whose predecessor is B is ticked as Enabled, and Ok then removes that link,
        // which takes B off A's predecessors.
        Gui.Run(() -> {
            int pre = again.GetDependenciesTableColumnIndex("Predecessor ID");
            for (int i = 0; i < links.getRowCount(); i++)
                if ("B".equals(links.getModel().getValueAt(i, pre)))
                    links.getModel().setValueAt(true, i, again.GetDependenciesTableColumnIndex("Enabled"));
        });
        Gui.Click(again, "Ok");
        // With the loop gone, B (length 3) follows A's finish of 5 and ends at 8.
        Gui.Wait(() -> Start(s, "B") == 5);
        assertEquals(0, s.GetTask("A").GetPredecessorCount());
        assertEquals(8, Finish(s, "B"));
    }
}
