/*
 * Drives the real main window through the Gui helper, one fresh window per test. Menu items are
 * chosen with Gui.Menu, which queues the click with invokeLater, so results that follow are waited
 * for with Gui.Wait rather than read at once. Dialogs are found with Gui.Dialog, their private
 * text fields are filled through reflection, and their buttons are pressed with synthetic mouse
 * clicks. Schedules are read back with GetLastShownSchedule on the event thread, and the tests
 * check menu enabling, schedule naming, table edits with their error colours, sorted-table edits
 * and each dialog opened from the menus.
 */
package graphic;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;
import data.Task;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {
    /**
     * Rebuilt before every test; the Gui constructor first disposes every window left by the test
     * before.
     */
    Gui gui;

    @BeforeEach
    void Start() throws Exception {
        gui = new Gui();
    }

    /**
     * Looks the text field up by its declared field name through reflection, so a renamed field in
     * the dialog makes getDeclaredField throw; the text is then set on the event thread.
     */
    static void Type(Object dialog, String field, String text) throws Exception {
        JTextField f = (JTextField) Gui.Field(dialog, field);
        Gui.Run(() -> f.setText(text));
    }

    /** Insert > New Task, filled in and confirmed in the task dialog. */
    static void NewTask(Gui gui, String id, String start, String finish) throws Exception {
        // The menu click is queued rather than awaited, because the task dialog is modal and an
        // invokeAndWait would not return until it closed.
        gui.Menu("Insert", "New Task");
        TaskDialog d = Gui.Dialog(TaskDialog.class);
        // its activation fills the fields, so they are typed into after it
        Gui.Wait(() -> Gui.Field(d, "isShown"));
        Type(d, "taskIdTextField", id);
        Type(d, "startTextField", start);
        Type(d, "finishTextField", finish);
        // Ok is pressed only after all three fields hold their text, so the dialog reads the typed
        // id, start and finish.
        Gui.Click(d, "Ok");
        // Waiting for the dialog to hide means the task is in the schedule before the caller goes
        // on.
        Gui.Wait(() -> !d.isShowing());
    }

    /**
     * Presses the named button and returns only once the dialog is no longer showing.
     */
    static void Close(JDialog d, String button) throws Exception {
        Gui.Click(d, button);
        Gui.Wait(() -> !d.isShowing());
    }

    Schedule Shown() throws Exception {
        return Gui.Edt(() -> gui.frame.GetLastShownSchedule());
    }

    /**
     * Item texts are collected in menu order, so the asserts also check where each schedule is
     * listed.
     */
    List<String> WindowMenu() throws Exception {
        return Gui.Edt(() -> {
            JMenu m = gui.frame.GetMyMenuBar().GetMenu("Window");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < m.getItemCount(); i++) names.add(m.getItem(i).getText());
            return names;
        });
    }

    @Test
    void WindowOpensWithMenusAndNeedsASchedule() throws Exception {
        List<String> menus = Gui.Edt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < gui.frame.getJMenuBar().getMenuCount(); i++)
                names.add(gui.frame.getJMenuBar().getMenu(i).getText());
            return names;
        });
        // The eight top-level menus must appear in exactly this order.
        assertEquals(List.of("File", "Edit", "View", "Insert", "Task", "Tools", "Window", "Help"), menus);
        // With no schedule open, New Schedule is usable while saving, rescheduling, removing and
        // undo are all off.
        assertTrue(gui.Item("File", "New Schedule...").isEnabled());
        assertFalse(gui.Item("File", "Save").isEnabled());
        assertFalse(gui.Item("Tools", "Reschedule").isEnabled());
        assertFalse(gui.Item("Task", "Remove").isEnabled());
        assertFalse(gui.Item("Edit", "Undo").isEnabled());
        // The tool bars are a private field of the frame, read through reflection.
        ToolBarsPanel bars = (ToolBarsPanel) Gui.Field(gui.frame, "toolBarsPanel");
        assertFalse(bars.GetToolsToolBar().GetRescheduleButton().isEnabled());
        assertFalse(bars.GetFileToolBar().GetReloadButton().isEnabled());
    }

    @Test
    void NewSchedulesAreNamedAndListedInWindowMenu() throws Exception {
        gui.Menu("File", "New Schedule...");
        // The first new schedule is named Unknown-1; the wait is needed because the menu click
        // runs later on the event thread.
        Gui.Wait(() -> gui.frame.getTitle().startsWith("Unknown-1"));
        ToolBarsPanel bars = (ToolBarsPanel) Gui.Field(gui.frame, "toolBarsPanel");
        // The first component of the file tool bar is clicked inside invokeAndWait, so the second
        // schedule exists once Run returns and the title check below needs no wait.
        Gui.Run(() -> ((javax.swing.JButton) bars.GetFileToolBar().getComponent(0)).doClick());
        assertTrue(gui.frame.getTitle().startsWith("Unknown-2"));
        assertEquals(List.of("Unknown-1", "Unknown-2"), WindowMenu());
        assertTrue(gui.Item("Tools", "Reschedule").isEnabled());

        // Choosing a schedule's name in the Window menu makes it the shown one again.
        gui.Menu("Window", "Unknown-1");
        Gui.Wait(() -> gui.frame.getTitle().startsWith("Unknown-1"));
        assertEquals("Unknown-1", Shown().GetId());
    }

    /** A new schedule with tasks A (0 to 5) and B (6 to 8). */
    Schedule TwoTasks() throws Exception {
        // Task A runs from 0 to 5 and B from 6 to 8, so B first starts after A finishes.
        gui.Menu("File", "New Schedule...");
        NewTask(gui, "A", "0", "5");
        NewTask(gui, "B", "6", "8");
        return Shown();
    }

    @Test
    void TasksShowInTableAndChartWithErrorColours() throws Exception {
        Schedule schedule = TwoTasks();
        TasksTable table = gui.TasksTable();
        assertEquals(2, Gui.Edt(() -> table.getRowCount()));
        TasksChart chart = gui.frame.GetScheduleTabbedPane().GetTasksSplitPane().GetChartScrollPane().GetChart();
        assertEquals(2, (int) Gui.Edt(() -> chart.GetScheduleImage(schedule).GetTaskImageCount()));
        // The title carries a star once the schedule has unsaved changes.
        assertTrue(gui.frame.getTitle().contains("*"), "a change marks the schedule unsaved");

        // typing a start into the table moves the task
        int finish = table.GetTableColumnIndex("Finish");
        int start = table.GetTableColumnIndex("Start");
        // The schedule gives B's model index, which is turned into the view row in case the table
        // is sorted.
        int row = Gui.Edt(() -> table.convertRowIndexToView(schedule.GetTaskIndex("B")));
        // The text "3" typed into B's Start cell moves B's start from 6 to 3.
        Gui.Run(() -> table.setValueAt("3", row, start));
        assertEquals(3, schedule.GetTask("B").GetStart().GetValue());

        Task a = schedule.GetTask("A");
        Task b = schedule.GetTask("B");
        // A finishes at 5 while B now starts at 3, so the new link breaks the order and B's
        // Predecessors cell must take the error colour.
        Gui.Run(() -> { b.AddPredecessor(a); table.ShowTask(b); });
        int pre = table.GetTableColumnIndex("Predecessors");
        assertEquals(gui.frame.GetErrorBackgroundColor(), Background(table, row, pre), "predecessor finishes after start");
        // as a loaded file can hold it
        Gui.Run(() -> { table.SetReactToChangedTable(false); b.GetFinish().SetValue(1); table.ShowTask(b); });
        assertEquals(gui.frame.GetErrorBackgroundColor(), Background(table, row, finish), "finish before start");
    }

    @Test
    void NotANumberInASortedTableRestoresItsOwnCell() throws Exception {
        Schedule schedule = TwoTasks();
        TasksTable table = gui.TasksTable();
        int start = table.GetTableColumnIndex("Start");
        // descending by Start, so B's row stands first
        Gui.Run(() -> { table.GetHeaderRenderer().ColumnSelected(start); table.GetHeaderRenderer().ColumnSelected(start); });
        int a = Gui.Edt(() -> table.convertRowIndexToView(schedule.GetTaskIndex("A")));
        // Writing "x" into A's view row 1 must touch only A; if the view row were used as the
        // model row, B (model row 1) would be hit instead, so B must keep 6, A must keep 0 and A's
        // cell must show "0" again.
        Gui.Run(() -> table.setValueAt("x", a, start));
        assertEquals(6, schedule.GetTask("B").GetStart().GetValue());
        assertEquals(0, schedule.GetTask("A").GetStart().GetValue());
        assertEquals("0", String.valueOf(Gui.Edt(() -> table.getValueAt(a, start))));
    }

    /**
     * prepareRenderer applies the table's own per-cell settings, so the returned background is the
     * one the cell would actually be painted with.
     */
    static java.awt.Color Background(TasksTable table, int row, int column) throws Exception {
        return Gui.Edt(() -> {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            return c.getBackground();
        });
    }

    @Test
    void TaskMenuOpensTheTaskDialogs() throws Exception {
        gui.Menu("File", "New Schedule...");
        NewTask(gui, "A", "0", "5");
        // Row 0 is selected so the Task menu items act on a task.
        Gui.Run(() -> gui.TasksTable().changeSelection(0, 0, false, false));
        // Each Task menu dialog, and then the resource dialog from Insert, must open and close
        // again on Cancel.
        gui.Menu("Task", "Edit");
        Close(Gui.Dialog(TaskDialog.class), "Cancel");
        gui.Menu("Task", "Edit Predecessors");
        Close(Gui.Dialog(PredecessorsDialog.class), "Cancel");
        gui.Menu("Task", "Edit Resources");
        Close(Gui.Dialog(ResourcesDialog.class), "Cancel");
        gui.Menu("Task", "Edit Operations");
        Close(Gui.Dialog(TaskPartsDialog.class), "Cancel");
        gui.Menu("Insert", "New Resource");
        Close(Gui.Dialog(ResourceDialog.class), "Cancel");
    }

    /** Task > Edit Operations on task A, whose operations are b, a and c. */
    TaskPartsDialog OperationsOfA() throws Exception {
        Task a = TwoTasks().GetTask("A");
        // The operations are added as b, a, c, so their model order differs from the sorted order
        // used below.
        Gui.Run(() -> { a.AddNewPart("b"); a.AddNewPart("a"); a.AddNewPart("c"); gui.TasksTable().changeSelection(0, 0, false, false); });
        gui.Menu("Task", "Edit Operations");
        TaskPartsDialog d = Gui.Dialog(TaskPartsDialog.class);
        // The dialog's fields are filled when it activates, so it is handed back only once isShown
        // is set.
        Gui.Wait(() -> Gui.Field(d, "isShown"));
        return d;
    }

    @Test
    void OperationsRevertToTheirOwnNameAfterAHeaderSort() throws Exception {
        JTable parts = (JTable) Gui.Field(OperationsOfA(), "partsTable");
        JTableHeader header = parts.getTableHeader();
        // A click at (5, 5) falls on the first header column and sorts it ascending, giving view
        // rows a, b, c while the model keeps b, a, c.
        Gui.Run(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals("a", Gui.Edt(() -> parts.getValueAt(0, 0)), "sorted a, b, c");
        // View row 0 holds a (model row 1); an empty name is refused and the cell must still read
        // a, not b.
        Gui.Run(() -> parts.setValueAt("", 0, 0));
        assertEquals("a", Gui.Edt(() -> parts.getValueAt(0, 0)));
        // View row 1 holds b; c already names another operation, so the cell must go back to b.
        Gui.Run(() -> parts.setValueAt("c", 1, 0));
        assertEquals("b", Gui.Edt(() -> parts.getValueAt(1, 0)));
    }

    @Test
    void OkChecksTheEditStillOpen() throws Exception {
        TaskPartsDialog d = OperationsOfA();
        JTable parts = (JTable) Gui.Field(d, "partsTable");
        // The editor is opened and given c without committing, so only the Ok handler sees the
        // pending edit.
        Gui.Run(() -> { parts.editCellAt(0, 0); ((JTextField) parts.getEditorComponent()).setText("c"); });
        Close(d, "Ok");
        Task a = Shown().GetTask("A");
        // The pending c would clash with the third operation, so after Ok the names stay b, a, c
        // in model order.
        assertEquals(List.of("b", "a", "c"), List.of(a.GetPart(0).GetId(), a.GetPart(1).GetId(), a.GetPart(2).GetId()));
    }

    @Test
    void ResourcesViewAddsResourcesAndSwitchesTheMenu() throws Exception {
        gui.Menu("File", "New Schedule...");
        NewTask(gui, "A", "0", "5");
        // The Resources view swaps in a Resource menu, whose Edit Tasks item is enabled here.
        gui.View("Resources");
        assertTrue(gui.Item("Resource", "Edit Tasks").isEnabled());

        gui.Menu("Resource", "New");
        ResourceDialog d = Gui.Dialog(ResourceDialog.class);
        Type(d, "resourceIdTextField", "R1");
        Close(d, "Ok");
        // The new resource R1 is the schedule's first resource and fills one row of the resources
        // table.
        assertEquals("R1", Shown().GetResource(0).GetId());
        assertEquals(1, (int) Gui.Edt(() -> gui.ResourcesTable().getRowCount()));

        gui.View("Tasks");
        // Returning to the Tasks view brings the Task menu back.
        assertNotNull(gui.Item("Task", "Edit Operations"));
    }

    @Test
    void SchedulePropertiesRenamesAndRefusesBadIds() throws Exception {
        gui.Menu("File", "New Schedule...");
        gui.Menu("File", "New Schedule...");
        // Both menu clicks are queued, so the wait lasts until the second schedule, Unknown-2, is
        // shown.
        Gui.Wait(() -> gui.frame.getTitle().startsWith("Unknown-2"));

        gui.Menu("File", "Schedule Properties");
        SchedulePropertiesDialog d = Gui.Dialog(SchedulePropertiesDialog.class);
        Type(d, "scheduleIdTextField", "");
        Gui.Click(d, "Ok");
        // Ok is clicked synchronously, so a refused id leaves the dialog showing when the assert
        // runs.
        assertTrue(d.isShowing(), "an empty id is refused");
        Type(d, "scheduleIdTextField", "Unknown-1");
        Gui.Click(d, "Ok");
        assertTrue(d.isShowing(), "an id of another open schedule is refused");
        Type(d, "scheduleIdTextField", "Plan");
        Close(d, "Ok");
        Gui.Wait(() -> gui.frame.getTitle().startsWith("Plan"));
        // The renamed schedule keeps its place in the Window menu under its new name.
        assertEquals(List.of("Unknown-1", "Plan"), WindowMenu());
    }

    @Test
    void EditingWithNoScheduleCreatesAShownOne() throws Exception {
        // No schedule is open, so this call has to create one and show it.
        Schedule s = Gui.Edt(() -> gui.frame.GetScheduleTabbedPane().GetTasksSplitPane().GetShownScheduleOrNewOne());
        assertNotNull(Gui.Edt(() -> gui.TasksTable().GetModel(s)), "registered like a new schedule");
        assertEquals(List.of("Unknown-1"), WindowMenu());
        // The created schedule counts as open, which enables Task > Edit.
        assertTrue(gui.Item("Task", "Edit").isEnabled());
    }

    @Test
    void HelpAboutOpensTheAboutDialog() throws Exception {
        gui.Menu("Help", "About");
        Close(Gui.Dialog(AboutDialog.class), "Ok");
    }
}
