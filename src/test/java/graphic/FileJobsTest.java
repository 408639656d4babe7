/*
 * End-to-end tests of opening, saving, reloading and closing schedule files through the running
 * main frame. Each test gets a fresh temporary directory and a new Gui created in Start. File
 * writes a text file there and returns its path, and Count reads the number of open schedules
 * through Gui.Edt. Actions that raise a question dialog are started with Gui.Later, and Answer
 * then finds that dialog, presses a button and waits until it closes.
 */
package graphic;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;
import data.Schedules;

import input.Input;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileJobsTest {
    /**
     * A text schedule: a line starting with #, the schedule id Plan1, then one tab-separated task
     * per line with id, order, product, comma-separated parts, start, finish, predecessors and
     * resources. A has no predecessors, B follows A, C follows A and B, and A and C share R1.
     */
    public static final String TXT = "# plan\nPlan1\n"
            + "A\tO1\tP1\tcut,weld\t0\t5\t\tR1\n"
            + "B\tO1\tP1\tpaint\t2\t4\tA\tR2\n"
            + "C\tO2\tP2\tdrill\t1\t3\tA,B\tR1\n";
    /**
     * An XML schedule with id PlanX: A runs from 0 to 5 and B from 2 to 4 after A, both on R1.
     */
    static final String XML = "<Schedule><ScheduleID>PlanX</ScheduleID><Tasks>"
            + "<Task><TaskID>A</TaskID><OrderID>O1</OrderID><ProductID>P1</ProductID><Parts><PartID>cut</PartID></Parts>"
            + "<Start><Value>0</Value></Start><Finish><Value>5</Value></Finish><Predecessors></Predecessors>"
            + "<Resources><ResourceID>R1</ResourceID></Resources></Task>"
            + "<Task><TaskID>B</TaskID><OrderID>O1</OrderID><ProductID>P1</ProductID><Parts></Parts>"
            + "<Start><Value>2</Value></Start><Finish><Value>4</Value></Finish><Predecessors><TaskID>A</TaskID></Predecessors>"
            + "<Resources><ResourceID>R1</ResourceID></Resources></Task></Tasks></Schedule>";

    @TempDir
    Path dir;
    Gui gui;

    @BeforeEach
    void Start() throws Exception {
        gui = new Gui();
    }

    String File(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.writeString(p, text);
        return p.toString();
    }

    int Count() throws Exception {
        return Gui.Edt(() -> gui.frame.GetSchedules().GetScheduleCount());
    }

    /** Answers the option pane that the action started with Later asks. */
    static void Answer(String button) throws Exception {
        JDialog d = Gui.Dialog(JDialog.class);
        Gui.Click(d, button);
        Gui.Wait(() -> !d.isShowing());
    }

    /**
     * Checks that loading links the data: C has two predecessors, R1 serves A and C, and A
     * precedes both B and C, so it has two successors.
     */
    @Test
    void OpenTxtAndXmlShowTheirTasks() throws Exception {
        Schedule txt = gui.Open(File("plan.txt", TXT));
        assertEquals("Plan1", txt.GetId());
        assertEquals(3, txt.GetTaskCount());
        assertEquals(2, txt.GetTask("C").GetPredecessorCount());
        assertEquals(2, txt.GetResource("R1").GetTaskCount(), "tasks sharing a resource are linked to it");
        assertEquals(2, txt.GetTask("A").GetSuccessorCount());
        assertEquals(3, (int) Gui.Edt(() -> gui.TasksTable().getRowCount()));
        assertTrue(gui.frame.getTitle().startsWith("plan.txt -"), gui.frame.getTitle());

        Schedule xml = gui.Open(File("plan.xml", XML));
        assertEquals("PlanX", xml.GetId());
        assertEquals(2, xml.GetTaskCount());
        assertEquals(2, Count());

        // Reopening the text file keeps two schedules open, because OpenSchedule only redraws a
        // schedule that is already registered.
        gui.Open(txt.GetAbsolutePath());
        assertEquals(2, Count(), "opening an open file refreshes it");
    }

    /**
     * Switches to plan.txt from the Window menu while the resources view is showing, and checks
     * that both charts were redrawn for it.
     */
    @Test
    void WindowSwitchOnResourcesTabRedrawsBothCharts() throws Exception {
        gui.Open(File("plan.txt", TXT));
        gui.Open(File("plan.xml", XML));
        gui.View("Resources");
        gui.Menu("Window", "plan.txt");
        Gui.Wait(() -> gui.frame.getTitle().startsWith("plan.txt"));
        ScheduleTabbedPane pane = gui.frame.GetScheduleTabbedPane();
        TasksChart tChart = pane.GetTasksSplitPane().GetChartScrollPane().GetChart();
        ResourcesChart rChart = pane.GetResourcesSplitPane().GetChartScrollPane().GetChart();
        assertEquals(3, (int) Gui.Edt(() -> tChart.cells.size()));
        assertEquals(3, (int) Gui.Edt(() -> tChart.GetModel().getRowCount()));
        // R1 holds A from 0 to 5 and C from 1 to 3, which overlap and take two chart rows, and R2
        // takes one, giving three; the resources table still has two rows, R1 and R2.
        assertEquals(3, (int) Gui.Edt(() -> rChart.cells.size()), "R1's overlapping tasks take two rows");
        assertEquals(3, (int) Gui.Edt(() -> rChart.GetModel().getRowCount()));
        assertEquals(2, (int) Gui.Edt(() -> gui.ResourcesTable().getRowCount()));
        // a row the chart adds can be drawn into
        Gui.Run(() -> tChart.AddEnoughRows(4));
        assertNotNull(Gui.Edt(() -> tChart.GetCellImageGraphics(3, 0, 5, 5)));
    }

    @Test
    void BadLinesAreListedAndGoodLinesLoad() throws Exception {
        String path = File("bad.txt", "Bad1\nA\tO1\tP1\tcut\t0\t5\t\tR1\nB\tO1\tP1\tpaint\tx\t4\tA\tR2\nonly\ttwo\n");
        // The load is started with Later because the errors dialog it opens has to be found and
        // closed with Ok before the loaded schedule is checked.
        Gui.Later(() -> gui.frame.OpenSchedule(path));
        InputErrorsDialog d = Gui.Dialog(InputErrorsDialog.class);
        assertEquals(2, (int) Gui.Edt(() -> d.GetErrorsTable().getRowCount()));
        assertTrue(d.getTitle().contains("bad.txt"));
        Gui.Click(d, "Ok");
        Gui.Wait(() -> !d.isShowing());
        assertEquals(2, Gui.Edt(() -> gui.frame.GetLastShownSchedule()).GetTaskCount());
    }

    /**
     * Edits A's start through the table so that the edit marks the schedule unsaved, then saves
     * and checks that the file line now holds start 1 and finish 5.
     */
    @Test
    void SaveReloadAndSaveAsTheOtherFormat() throws Exception {
        Schedule schedule = gui.Open(File("plan.txt", TXT));
        TasksTable table = gui.TasksTable();
        int row = Gui.Edt(() -> table.convertRowIndexToView(schedule.GetTaskIndex("A")));
        Gui.Run(() -> table.setValueAt("1", row, table.GetTableColumnIndex("Start")));
        assertTrue(gui.frame.getTitle().contains("*"));
        gui.Menu("File", "Save");
        Gui.Wait(() -> !gui.frame.getTitle().contains("*"));
        assertTrue(Files.readString(Path.of(schedule.GetAbsolutePath())).contains("A\tO1\tP1\tcut,weld\t1\t5"));

        // This change goes straight to the model; Reload must bring back the saved start of 1 from
        // the file.
        Gui.Edt(() -> { schedule.GetTask("A").GetStart().SetValue(4); return null; });
        gui.Menu("File", "Reload");
        Gui.Wait(() -> schedule.GetTask("A").GetStart().GetValue() == 1);

        // Saving under a .xml name writes the other format and renames the schedule; a fresh Input
        // and Schedules then read the copy back on their own.
        String xml = dir.resolve("copy.xml").toString();
        assertTrue(Gui.Edt(() -> gui.frame.SaveSchedule(schedule, xml)));
        assertEquals("copy.xml", schedule.GetFileName());
        Schedule back = new Input(new Schedules()).LoadScheduleAndReturnIt(xml);
        assertEquals(3, back.GetTaskCount());
        assertEquals(1, back.GetTask("A").GetStart().GetValue());
        assertEquals(2, back.GetTask("C").GetPredecessorCount());
    }

    /**
     * A new schedule with one task is unsaved; saving it as .doc is refused with an error that is
     * dismissed with OK, leaving no file and the star in place.
     */
    @Test
    void SaveAsRefusesOtherExtensions() throws Exception {
        gui.Menu("File", "New Schedule...");
        MainFrameTest.NewTask(gui, "A", "0", "5");
        Schedule schedule = Gui.Edt(() -> gui.frame.GetLastShownSchedule());
        Gui.Later(() -> gui.frame.SaveSchedule(schedule, dir.resolve("plan.doc").toString()));
        Answer("OK");
        assertTrue(gui.frame.getTitle().contains("*"), "still unsaved");
        assertFalse(Files.exists(dir.resolve("plan.doc")));
    }

    /**
     * Cancel keeps the schedule open; Yes saves to its existing path and closes it, which disables
     * the schedule actions again; after reopening, No closes without saving.
     */
    @Test
    void CloseAsksAboutUnsavedChanges() throws Exception {
        Schedule schedule = gui.Open(File("plan.txt", TXT));
        Gui.Run(() -> gui.frame.AddScheduleUnsavedChanged(schedule));
        gui.Menu("File", "Close...");
        Answer("Cancel");
        assertEquals(1, Count());

        gui.Menu("File", "Close...");
        Answer("Yes");
        Gui.Wait(() -> gui.frame.GetSchedules().GetScheduleCount() == 0);
        assertFalse(gui.Item("File", "Save As...").isEnabled(), "the empty window needs a schedule again");
        assertEquals(0, (int) Gui.Edt(() -> gui.TasksTable().getRowCount()));

        gui.Open(schedule.GetAbsolutePath());
        Gui.Run(() -> gui.frame.AddScheduleUnsavedChanged(gui.frame.GetLastShownSchedule()));
        gui.Menu("File", "Close...");
        Answer("No");
        Gui.Wait(() -> gui.frame.GetSchedules().GetScheduleCount() == 0);
    }

    /**
     * The new schedule's task leaves it unsaved, so Exit asks once: Cancel keeps the frame, and No
     * disposes it, which isDisplayable then reports.
     */
    @Test
    void ExitAsksForEachUnsavedSchedule() throws Exception {
        gui.Menu("File", "New Schedule...");
        MainFrameTest.NewTask(gui, "A", "0", "5");
        gui.Menu("File", "Exit");
        Answer("Cancel");
        assertTrue(gui.frame.isDisplayable());
        gui.Menu("File", "Exit");
        Answer("No");
        Gui.Wait(() -> !gui.frame.isDisplayable());
    }

    /**
     * A file that is not XML brings up the errors dialog and adds no schedule, so Plan1 stays
     * shown, and the next load must still work.
     */
    @Test
    void FailedLoadsKeepWhatIsOpenAndDoNotSpoilTheNext() throws Exception {
        gui.Open(File("plan.txt", TXT));
        String broken = File("broken.xml", "not xml");
        Gui.Later(() -> gui.frame.OpenSchedule(broken));
        InputErrorsDialog d = Gui.Dialog(InputErrorsDialog.class);
        Gui.Click(d, "Ok");
        Gui.Wait(() -> !d.isShowing());
        assertEquals(1, Count());
        assertEquals("Plan1", Gui.Edt(() -> gui.frame.GetLastShownSchedule()).GetId());

        Schedule xml = gui.Open(File("plan.xml", XML));
        assertEquals("PlanX", xml.GetId());
        assertEquals(2, xml.GetTaskCount());
    }
}
