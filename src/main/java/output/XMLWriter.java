/*
 * Writes a schedule as an XML document built by string concatenation, with tabs for indentation. A
 * Schedule root holds the schedule id and a Tasks element. Each Task lists its ids, part ids,
 * start and finish values, predecessor task ids and resource ids. The document is written in a
 * single call, and the writer is closed whether or not writing fails.
 */
package output;

import data.Schedule;
import data.Task;

import java.io.BufferedWriter;
import java.io.FileWriter;

class XMLWriter
{
    void SaveSchedule(Schedule schedule, String uri) throws Exception
    {
        BufferedWriter writer = null;

        try
        {
            writer = new BufferedWriter(new FileWriter(uri));
            String lineSeparator = System.getProperty("line.separator");
            String text = "<Schedule>" + lineSeparator;

            // The schedule id comes first, before any task, so a reader sees it before the Tasks
            // list.
            text += "\t<ScheduleID>" + schedule.GetId() + "</ScheduleID>" + lineSeparator;
            text += "\t<Tasks>" + lineSeparator;

            // получение списка задач

            for(int i = 0; i < schedule.GetTaskCount(); ++i)
            {
                Task task = schedule.GetTask(i);

                text += "\t\t<Task>" + lineSeparator;
                // The task id comes from the schedule's lookup, the same one used for predecessor
                // entries, so those entries match TaskID values here.
                text += "\t\t\t<TaskID>" + schedule.GetTaskId(task) + "</TaskID>" + lineSeparator;
                text += "\t\t\t<OrderID>" + task.GetOrderId() + "</OrderID>" + lineSeparator;
                text += "\t\t\t<ProductID>" + task.GetProductId() + "</ProductID>" + lineSeparator;

                // получение списка деталей операции (задачи)

                text += "\t\t\t<Parts>" + lineSeparator;

                // Wrapper tags are written even when a list is empty, giving an empty Parts
                // element for a task with no parts.
                for(int j = 0; j < task.GetPartCount(); ++j)
                {
                    text += "\t\t\t\t<PartID>" + task.GetPart(j).GetId() + "</PartID>" + lineSeparator;
                }

                text += "\t\t\t</Parts>" + lineSeparator;
                text += "\t\t\t<Start>" + lineSeparator;
                // Start and Finish each wrap a single Value child rather than carrying the value
                // directly.
                text += "\t\t\t\t<Value>" + task.GetStart().GetValue() + "</Value>" + lineSeparator;
                text += "\t\t\t</Start>" + lineSeparator;
                text += "\t\t\t<Finish>" + lineSeparator;
                text += "\t\t\t\t<Value>" + task.GetFinish().GetValue() + "</Value>" + lineSeparator;
                text += "\t\t\t</Finish>" + lineSeparator;

                // получение массива задач, непосредственно предшествующих анализируемой

                text += "\t\t\t<Predecessors>" + lineSeparator;

                for(int j = 0; j < task.GetPredecessorCount(); ++j)
                {
                    // Predecessors reuse the TaskID element name, so each entry names another Task
                    // by its id.
                    text += "\t\t\t\t<TaskID>" + schedule.GetTaskId(task.GetPredecessor(j)) + "</TaskID>" +
                            lineSeparator;
                }

                text += "\t\t\t</Predecessors>" + lineSeparator;

                // получение массива ресурсов, закрепленных за операцией (задачей)

                text += "\t\t\t<Resources>" + lineSeparator;

                for(int j = 0; j < task.GetResourceCount(); ++j)
                {
                    text += "\t\t\t\t<ResourceID>" + task.GetResource(j).GetId() + "</ResourceID>" + lineSeparator;
                }

                text += "\t\t\t</Resources>" + lineSeparator;

                text += "\t\t</Task>" + lineSeparator;
            }

            text += "\t</Tasks>" + lineSeparator;
            // The closing root tag has no line separator after it, so the file ends without a
            // final newline.
            text += "</Schedule>";
            writer.write(text);
        }
        catch(Exception e)
        {
            System.out.println("Exception in output.XMLWriter.SaveSchedule: " + e.getMessage());
            throw e;
        }
        finally
        {
            // Closing flushes the buffered text, and running it in finally releases the file on
            // failure too.
            if(writer != null) writer.close();
        }
    }
}
