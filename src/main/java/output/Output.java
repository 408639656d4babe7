/*
 * Saves a schedule by picking a writer from the path's case-insensitive extension: .txt goes to
 * the text writer, .xml to the XML writer, and anything else raises
 * OutputFileNameBadFormatException.
 */
package output;

import data.Schedule;

import exception.OutputFileNameBadFormatException;

public class Output
{
    public void SaveSchedule(Schedule schedule, String uri) throws Exception
    {
        try
        {
            String tmpUri = uri.toLowerCase();

            if(tmpUri.endsWith(".txt")) (new TXTWriter()).SaveSchedule(schedule, uri);
            else if(tmpUri.endsWith(".xml")) (new XMLWriter()).SaveSchedule(schedule, uri);
            else throw new OutputFileNameBadFormatException();
        }
        catch(Exception e)
        {
            // Every failure, including a bad extension, is logged to standard output and then
            // rethrown unchanged.
            System.out.println("Exception in output.Output.SaveSchedule: " + e.getMessage());
            throw e;
        }
    }
}
