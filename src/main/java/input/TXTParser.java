package input;

import data.Schedule;
import data.Schedules;
import data.Task;
import data.Time;

import exception.InputTextFileBadFormatException;
import exception.PredecessorLoopException;
import exception.ScheduleNotFoundException;
import exception.TaskNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * trida zachycuje metody nastavujici atributy rozvrhu
 */
class TXTParser {

    /** seznam chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String[]> errors;
    
    /** seznam popisu sloupcu chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String> errorsColumnsNames;

    /** cislo aktualniho radku */
    private int lineNumber;
    
    /** vsechny rozvrhy, ktere jiz byly nactene (nebo automaticky sestrojene) ze souboru */
    private final Schedules schedules;

    /**
     * konstruktor
     * @param schedules rozvrhy pro program
     */
    TXTParser(Schedules schedules) {
        
        this.schedules = schedules;
        
        InitComponents();
        
    }

    /**
     * funkce nastavi v rozvrhu ukol s danymi daty
     * @param schedule rozvrh
     * @param info data daneho ukolu
     */
    private void ConstructTask(Schedule schedule, String[] info) {
        
        String taskId = info[0];
        
        Task task;

        try {

            // An existing task, from an earlier line with the same ID or a placeholder made by a
            // predecessor reference, is reset to defaults and refilled, so a repeated task line
            // replaces the earlier one.
            int i = schedule.GetTaskIndex(taskId);

            task = schedule.GetTask(i);
            
            schedule.SetTaskToDefaultSetting(task);

        } catch (TaskNotFoundException e) {

            task = schedule.AddNewTaskAndReturnIt();

        }
        
        schedule.SetTaskIdDuringLoading(task, taskId);
        
        task.SetOrderId(info[1]);

        task.SetProductId(info[2]);

        //identifikatory vnitrnich dilu
        SetParts(task, info[3].split(","));

        //cas zacatku ukolu
        Time start = task.GetStart();
        
        try {
            
            start.SetValue(Integer.valueOf(info[4]));
            
        } catch (NumberFormatException e) {
            
            // A non-numeric time is recorded with line number and task ID and stored as -1.
            String[] error = new String[]{ String.valueOf(lineNumber), task.GetId(), "\"" + info[4] + "\" is not a number" };
            errors.add(error);
            
            start.SetValue(-1);
            
        }

        //cas konce ukolu
        Time finish = task.GetFinish();
        
        try {
            
            finish.SetValue(Integer.valueOf(info[5]));
            
        } catch (NumberFormatException e) {
            
            String[] error = new String[]{ String.valueOf(lineNumber), task.GetId(), "\"" + info[5] + "\" is not a number" };
            errors.add(error);
            
            finish.SetValue(-1);
            
        }

        //identifikatory predchudcu
        SetPredecessors(task, info[6].split(","), schedule);

        //identifikatory zdroju
        SetResources(task, info[7].split(","), schedule);
        
    }
    
    /**
     * funkce vraci seznam chyb vzniklych pri parsovani vstupniho souboru
     * @return seznam chyb
     */
    ArrayList<String[]> GetErrors() { 
        return errors; 
    }
    
    /**
     * funkce vraci seznam popisu sloupcu chyb vzniklych pri parsovani vstupniho souboru
     * @return seznam popisu sloupcu chyb
     */
    ArrayList<String> GetErrorsColumnsNames() { 
        return errorsColumnsNames; 
    }
    
    /**
     * funkce zajisti ziskani prislusneho rozvrhu na zaklade zadaneho absolutní cesty k souboru
     * @param absolutePath absolutni cesta k souboru
     * @param id identifikator rozvrhu
     * @return rozvrh
     */
    private Schedule GetSchedule(String absolutePath, String id) {
        
        Schedule schedule;

        try {

            // Schedules are looked up by the path string passed in, so reloading the same file
            // reuses and resets the earlier schedule instead of adding another.
            int i = schedules.GetScheduleIndex(absolutePath);

            schedule = schedules.GetSchedule(i);

            schedules.SetScheduleToDefaultSetting(schedule);

        } catch (ScheduleNotFoundException e) {

            schedule = schedules.AddNewScheduleAndReturnIt();
            
        }

        schedule.SetAbsolutePath(absolutePath);
        
        schedule.SetFileName(new File(absolutePath).getName());
        
        schedules.SetScheduleId(schedule, id);

        return schedule;
        
    }
    
    /**
     * inicializace dat tridy
     */
    private void InitComponents() {
                
        errors = new ArrayList<>();
        
        errorsColumnsNames = new ArrayList<>();
        errorsColumnsNames.add("Line");
        errorsColumnsNames.add("Task ID");
        errorsColumnsNames.add("Description");
        
        lineNumber = 0;
        
    }
    
    /**
     * funkce nacte data ze vstupniho souboru ve formatu TXT, vytvori podle nich rozvrh a vrati ho
     * @param uri URI
     * @return rozvrh
     * @throws Exception vyjimka
     */
    Schedule LoadScheduleAndReturnIt(String uri) throws Exception {
        
        Schedule schedule = null;
        
        BufferedReader input = null;
        
        try {
            
            input = new BufferedReader(new FileReader(uri));
            
            String line;
            
            String[] strings;
            
            // The parser is reused across loads, so the error list and line counter are reset for
            // each file.
            errors.clear();
            
            lineNumber = 0;
                        
            while ((line = input.readLine()) != null) {
                
                // Counted before the skip test, so reported numbers match the physical lines,
                // comments and blanks included.
                lineNumber += 1;
                
                //komentare a prazdne radky se vynechaji
                if (line.isEmpty() || line.startsWith("#")) { continue; }
                
                //rozbijeme radek na jednotlive datove casti
                try {
                    
                    // The limit -1 keeps trailing empty fields. Example: "T1\tO1\tP1\t\t0\t5\t\t"
                    // gives 8 fields; without the limit it gives 6 and is reported as bad format.
                    strings = line.split("\t", -1);
                    
                    // One field is a schedule ID line; eight fields are task ID, order ID, product
                    // ID, parts, start, finish, predecessors and resources. Any other count is
                    // logged as bad format and the line skipped.
                    switch (strings.length) {
                        //rozvrh
                        case 1:
                            
                            schedule = GetSchedule(uri, strings[0]);
                            
                            break;
                            
                        //ukol
                        case 8: 
                            
                            // A schedule line must come before the first task line; a task line
                            // before it is a bad format line.
                            if (schedule == null) { throw new InputTextFileBadFormatException(); }
                            ConstructTask(schedule, strings);
                            
                            break;
                            
                        //neznamy radek
                        default: throw new InputTextFileBadFormatException();
                        
                    }
                    
                } catch (InputTextFileBadFormatException e) {

                    String[] error = new String[]{ String.valueOf(lineNumber), "", "bad format" };
                    errors.add(error);

                }
                
            }
            
        } catch(Exception e) {
            
            // Any other exception, such as an unreadable file, aborts the whole load; it is logged
            // and rethrown, and the reader is still closed in finally.
            System.out.println("Exception in input.TXTParser.LoadScheduleAndReturnIt: " + e.getMessage());
            
            throw e;
            
        } finally {
            
            if (input != null) {
                input.close();
            }
            
        }
        
        // Null when the file holds no schedule line.
        return schedule;
        
    }
    
    /**
     * funkce nastavi ukolu jednotlive dily
     * @param task ukol
     * @param partsId identifikatory dilu
     */
    private void SetParts(Task task, String[] partsId) {
        
        Functions fc = new Functions();
            
        // An empty column splits into one empty string, which SetPart skips; "A,,B" adds A and B.
        for (int i = 0; i < partsId.length; i++) {
                                
            fc.SetPart(task, partsId[i]);
                
        }
        
    }
    
    /**
     * funkce nastavi ukolu jednotlive predchudce
     * @param task ukol
     * @param predecessorsId identifikatory predchudcu
     * @param schedule rozvrh
     */
    private void SetPredecessors(Task task, String[] predecessorsId, Schedule schedule) {
        
        Functions fc = new Functions();
            
        for (int i = 0; i < predecessorsId.length; i++) {
            
            String predId = predecessorsId[i];
            
            try {
            
                // Each self-reference is recorded separately and the remaining predecessors are
                // still processed.
                fc.SetPredecessor(task, predId, schedule);
                
            } catch(PredecessorLoopException e) {

                String[] error = new String[]{ String.valueOf(lineNumber), task.GetId(), "predecessor ID \"" + predId + "\" equals an ID of this task" };
                errors.add(error);

            }
            
        }
        
    }
    
    /**
     * funkce nastavi ukolu jednotlive zdroje
     * @param task ukol
     * @param resourcesId identifikatory zdroju
     * @param schedule rozvrh
     */
    private void SetResources(Task task, String[] resourcesId, Schedule schedule) {
        
        Functions fc = new Functions();
            
        for (int i = 0; i < resourcesId.length; i++) {
                                
            fc.SetResource(task, resourcesId[i], schedule);
                
        }
        
    }

}
