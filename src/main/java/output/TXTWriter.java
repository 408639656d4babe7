/*
 * Writes a schedule as tab-separated text: comment lines starting with '#' give the column legend,
 * then comes the schedule id, then one line per task. The whole file is built in memory as one
 * string and written in a single call.
 */
package output;

import data.Schedule;
import data.Task;

import java.io.BufferedWriter;
import java.io.FileWriter;

class TXTWriter
{
    /**
     * Eight tab-separated columns per task; the parts, predecessors and resources columns are
     * comma-separated lists.
     */
    private String GetComment()
    {
        return "# TaskID\tOrderID\tProductID\tPartID,PartID,...,PartID\tStartValue\tFinishValue\tPredecessorID," +
                "PredecessorID,...,PredecessorID\tResourceID,ResourceID,...,ResourceID";
    }
    void SaveSchedule(Schedule schedule, String uri) throws Exception
    {
        BufferedWriter writer = null;

        try
        {
            writer = new BufferedWriter(new FileWriter(uri));
            // The platform line separator is used throughout, so line endings depend on the system
            // that writes the file.
            String lineSeparator = System.getProperty("line.separator");
            String text = "# ScheduleID" + lineSeparator;

            text += this.GetComment() + lineSeparator;
            text += this.GetComment() + lineSeparator;
            text += "# ..." + lineSeparator;
            text += this.GetComment() + lineSeparator;
            text += schedule.GetId() + lineSeparator;

            // получение списка задач
            int taskCount = schedule.GetTaskCount();

            for(int i = 0; i < taskCount; ++i)
            {
                Task task = schedule.GetTask(i);
                // The task id is taken from the schedule, the same lookup used for predecessors,
                // so predecessor columns match first columns.
                text += schedule.GetTaskId(task) + "\t";
                text += task.GetOrderId() + "\t";
                text += task.GetProductId() + "\t";

                // получение списка деталей операции (задачи)
                int max = task.GetPartCount();

                // The comma goes only between ids, so ids 4 and 7 give "4,7" and zero parts leave
                // the column empty.
                for (int j = 0; j < max; ++j)
                {
                    text += task.GetPart(j).GetId();
                    if (j < max - 1) text += ',';
                }

                // The tab is always written, even for an empty list, so every line keeps eight
                // columns.
                text += '\t';
                text += String.valueOf(task.GetStart().GetValue()) + '\t';
                text += String.valueOf(task.GetFinish().GetValue()) + '\t';

                // получение массива задач, непосредственно предшествующих анализируемой
                max = task.GetPredecessorCount();

                for (int j = 0; j < max; ++j)
                {
                    text += schedule.GetTaskId(task.GetPredecessor(j));
                    if (j < max - 1) text += ',';
                }

                text += '\t';

                // получение массива ресурсов, закрепленных за операцией (задачей)
                max = task.GetResourceCount();

                for (int j = 0; j < max; ++j)
                {
                    text += task.GetResource(j).GetId();
                    if (j < max - 1) text += ',';
                }

                // The last task gets no trailing separator; with zero tasks the file ends just
                // after the schedule id line.
                if (i < taskCount - 1) text += lineSeparator;
            }

            writer.write(text);
        }
        catch(Exception e)
        {
            System.out.println("Exception in output.TXTWriter.SaveSchedule: " + e.getMessage());
            throw e;
        }
        finally
        {
            // Closing flushes the buffered text; running it in finally releases the file even when
            // writing fails.
            if(writer != null) writer.close();
        }
    }
}
