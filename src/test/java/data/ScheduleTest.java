/*
 * Tests of Schedule's generated resource ids and lookup by id, and of the earliest start of the
 * next task on a shared resource.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScheduleTest {
    @Test
    void NewResourcesGetTheirOwnGeneratedIds() throws Exception {
        Schedule s = new Schedule();
        Resource first = s.AddNewResourceAndReturnIt();
        Resource second = s.AddNewResourceAndReturnIt();
        assertEquals("Unknown-1", s.GetResourceId(first));
        assertEquals("Unknown-2", s.GetResourceId(second));
        assertSame(second, s.GetResource("Unknown-2"));
    }

    @Test
    void MinFollowingStartIsTheNextTaskOnTheResource() {
        Schedule s = new Schedule();
        Resource r = s.AddNewResourceAndReturnIt();
        Task[] tasks = new Task[3];
        // Three tasks on one resource start at 0, 4 and 8, so after SetResourcesTasks the next
        // start after task 0 is 4 and after task 1 is 8.
        for (int i = 0; i < 3; i++) {
            tasks[i] = s.AddNewTaskAndReturnIt();
            tasks[i].GetStart().SetValue(4 * i);
            tasks[i].AddResource(r);
        }
        s.SetResourcesTasks();
        assertEquals(4, tasks[0].GetMinFollowingTasksStartDoneBySameResource());
        assertEquals(8, tasks[1].GetMinFollowingTasksStartDoneBySameResource());
    }
}
