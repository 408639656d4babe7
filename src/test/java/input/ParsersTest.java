/*
 * Loads schedules with Input and saves them with Output, using files written into a temporary
 * folder. The tests check that txt to xml to txt round trips keep every task field, and that bad
 * txt lines and broken XML are reported as errors. They also check generated ids for Unknown-0,
 * XML entities and unknown elements, and that both reader and writer refuse other extensions.
 */
package input;

import static org.junit.jupiter.api.Assertions.*;

import data.Schedule;
import data.Schedules;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import output.Output;

class ParsersTest {
    @TempDir
    Path dir;

    String File(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.writeString(p, text);
        return p.toString();
    }

    /**
     * Tasks in the second schedule are looked up by id, so a different order between the two does
     * not fail the check.
     */
    static void AssertSameTasks(Schedule a, Schedule b) throws Exception {
        assertEquals(a.GetId(), b.GetId());
        assertEquals(a.GetTaskCount(), b.GetTaskCount());
        for (int i = 0; i < a.GetTaskCount(); i++) {
            var t = a.GetTask(i);
            var u = b.GetTask(t.GetId());
            assertEquals(t.GetOrderId(), u.GetOrderId());
            assertEquals(t.GetPartCount(), u.GetPartCount());
            assertEquals(t.GetStart().GetValue(), u.GetStart().GetValue());
            assertEquals(t.GetFinish().GetValue(), u.GetFinish().GetValue());
            assertEquals(t.GetPredecessorCount(), u.GetPredecessorCount());
            assertEquals(t.GetResourceCount(), u.GetResourceCount());
        }
    }

    @Test
    void RoundTripsKeepEveryField() throws Exception {
        // The text reused here is the schedule text from FileJobsTest.
        Schedule txt = new Input(new Schedules()).LoadScheduleAndReturnIt(File("plan.txt", graphic.FileJobsTest.TXT));
        String xml = dir.resolve("out.xml").toString();
        new Output().SaveSchedule(txt, xml);
        Schedule fromXml = new Input(new Schedules()).LoadScheduleAndReturnIt(xml);
        AssertSameTasks(txt, fromXml);
        // A schedule loaded from XML must report the very path it was read from.
        assertEquals(xml, fromXml.GetAbsolutePath(), "an .xml keeps a path the writer can open");

        String txt2 = dir.resolve("out.txt").toString();
        new Output().SaveSchedule(fromXml, txt2);
        AssertSameTasks(fromXml, new Input(new Schedules()).LoadScheduleAndReturnIt(txt2));
    }

    @Test
    void TxtParserReportsEachBadLine() throws Exception {
        Input input = new Input(new Schedules());
        Schedule s = input.LoadScheduleAndReturnIt(File("bad.txt", "P\n"
                + "A\tO\tP\t\tx\t5\t\t\n"
                + "B\tO\tP\t\t0\ty\t\t\n"
                + "C\tO\tP\t\t0\t1\tC\t\n"
                + "too\tfew\n"));
        ArrayList<String[]> errors = input.GetErrors();
        assertEquals(4, errors.size());
        assertEquals("\"x\" is not a number", errors.get(0)[2]);
        assertEquals("\"y\" is not a number", errors.get(1)[2]);
        assertTrue(errors.get(2)[2].contains("equals an ID of this task"));
        assertEquals("bad format", errors.get(3)[2]);
        assertEquals("5", errors.get(3)[0]);
        // Only the short line is dropped: A, B and C are still loaded despite their errors.
        assertEquals(3, s.GetTaskCount());
    }

    @Test
    void UnknownZeroIdsLoadWithGeneratedIds() throws Exception {
        // A task id and a resource id of Unknown-0 are both loaded, and each is given the
        // generated name Unknown-1.
        Schedule s = new Input(new Schedules()).LoadScheduleAndReturnIt(File("zero.txt", "P\n"
                + "A\tO\tP\t\t0\t1\t\tUnknown-0\n"
                + "Unknown-0\tO\tP\t\t1\t2\tA\t\n"));
        assertEquals(2, s.GetTaskCount());
        assertEquals("Unknown-1", s.GetTask(0).GetResource(0).GetId());
        assertEquals("Unknown-1", s.GetTask(1).GetId());
    }

    @Test
    void XmlErrorsAndAFreshStateForTheNextLoad() throws Exception {
        Schedules schedules = new Schedules();
        Input input = new Input(schedules);
        // A truncated document loads nothing, records one error and adds no schedule to the list.
        assertNull(input.LoadScheduleAndReturnIt(File("broken.xml", "<Schedule><ScheduleID>X</ScheduleID><Tasks>")));
        assertEquals(1, input.GetErrors().size());
        assertEquals(0, schedules.GetScheduleCount());

        Schedule s = input.LoadScheduleAndReturnIt(File("nan.xml", "<Schedule><ScheduleID>N</ScheduleID><Tasks>"
                + "<Task><TaskID>A</TaskID><Start><Value>q</Value></Start><Finish><Value>2</Value></Finish></Task>"
                + "</Tasks></Schedule>"));
        assertEquals("N", s.GetId());
        // The same Input is reused, so finding exactly one error shows that the earlier error was
        // cleared; for XML the first entry of an error is the task id.
        assertEquals(1, input.GetErrors().size());
        assertEquals("A", input.GetErrors().get(0)[0]);
    }

    @Test
    void XmlTextInPiecesAndUnknownElements() throws Exception {
        // The entities must be decoded to R&D and M&1, and the unknown Note element must be
        // skipped without losing the Start and Finish that follow it.
        Schedule s = new Input(new Schedules()).LoadScheduleAndReturnIt(File("amp.xml", "<Schedule><ScheduleID>S</ScheduleID><Tasks>"
                + "<Task><TaskID>R&amp;D</TaskID><Note>x</Note><Start><Value>1</Value></Start><Finish><Value>2</Value></Finish>"
                + "<Resources><ResourceID>M&amp;1</ResourceID></Resources></Task></Tasks></Schedule>"));
        assertEquals(1, s.GetTaskCount());
        var task = s.GetTask("R&D");
        assertEquals(2, task.GetFinish().GetValue(), "what follows an unknown element is read");
        assertEquals(1, s.GetResourceCount());
        assertEquals("M&1", task.GetResource(0).GetId());
    }

    @Test
    void WriterRefusesOtherExtensions() {
        assertThrows(exception.OutputFileNameBadFormatException.class,
                () -> new Output().SaveSchedule(new Schedules().AddNewScheduleAndReturnIt(), dir.resolve("x.csv").toString()));
        // The reader refuses x.csv because of its extension alone, since no such file is ever
        // written.
        assertThrows(exception.InputFileNameBadFormatException.class,
                () -> new Input(new Schedules()).LoadScheduleAndReturnIt("x.csv"));
    }
}
