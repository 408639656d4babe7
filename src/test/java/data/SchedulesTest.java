/*
 * Tests of how Schedules numbers new unnamed schedules as Unknown-n, using the lowest free number,
 * and of how closing or renaming a schedule frees its number.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SchedulesTest {
    @Test
    void ClosedUnknownScheduleFreesItsNumber() throws Exception {
        Schedules schedules = new Schedules();
        Schedule first = schedules.AddNewScheduleAndReturnIt();
        Schedule second = schedules.AddNewScheduleAndReturnIt();
        // Closing the first schedule frees Unknown-1 for the next new one, and the one after that
        // gets Unknown-3 because Unknown-2 is still taken.
        schedules.RemoveSchedule(schedules.GetScheduleIndex(first));
        assertEquals("Unknown-2", second.GetId());
        assertEquals("Unknown-1", schedules.AddNewScheduleAndReturnIt().GetId());
        assertEquals("Unknown-3", schedules.AddNewScheduleAndReturnIt().GetId());
    }

    @Test
    void RenamedScheduleLeavesItsSlot() {
        Schedules schedules = new Schedules();
        Schedule s = schedules.AddNewScheduleAndReturnIt();
        schedules.SetScheduleId(s, "");
        assertEquals("Unknown-1", s.GetId(), "an empty id is not taken");
        schedules.SetScheduleId(s, "Plan");
        assertEquals("Plan", s.GetId());
        assertEquals("Unknown-1", schedules.AddNewScheduleAndReturnIt().GetId());
    }
}
