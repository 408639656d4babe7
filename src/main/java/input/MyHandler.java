package input;

import data.Schedule;
import data.Schedules;
import data.Task;
import data.Time;

import exception.PredecessorLoopException;
import exception.TaskNotFoundException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * trida zachycuje metody nastavujici atributy rozvrhu
 */
class MyHandler extends DefaultHandler {

    /** zasobnik prave otevrenych elementu (od korenoveho elementu po aktualni) */
    private LinkedList<String> elements;
    
    /** seznam chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String[]> errors;
    
    /** seznam popisu sloupcu chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String> errorsColumnsNames;

    /** rozvrh, ktery se nastavuje */
    private Schedule schedule;

    /** vsechny rozvrhy, ktere jiz byly nactene (nebo automaticky sestrojene) ze souboru */
    private final Schedules schedules;
    
    /** ukol, ktery se nastavuje */
    private Task task;

    /** text aktualniho elementu, ktery parser muze predat po castech */
    private StringBuilder text;

    /**
     * konstruktor tridy
     * @param schedules rozvrhy pro program
     */
    MyHandler(Schedules schedules) {
        
        this.schedules = schedules;
        
        InitComponents();
        
    }
    
    /**
     * funkce uklada chybu do seznamu
     * @param error chyba
     */
    void AddError(String error) { 
        // Rows have two columns, task ID and description, matching errorsColumnsNames; before the
        // first task the ID is empty.
        errors.add(new String[]{ task == null ? "" : task.GetId(), error });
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
     * inicializace dat tridy
     */
    private void InitComponents() {
                
        elements = new LinkedList<>();
        
        errors = new ArrayList<>();
        
        errorsColumnsNames = new ArrayList<>();
        errorsColumnsNames.add("Task ID");
        errorsColumnsNames.add("Description");
        
        schedule = null;
        
        task = null;
        
        text = new StringBuilder();
        
    }

    /**
     * The parser may pass one text in several pieces, for example around "&amp;". The pieces are
     * gathered, and endElement hands the whole text to HandleText.
     */
    @Override
    public void characters(char[] value, int offset, int count) throws SAXException {
        text.append(value, offset, count);
    }

    /**
     * obslouzeni obsahu aktualniho elementu
     * @param val cely obsah aktualniho elementu
     */
    private void HandleText(String val) {
        
        //rozvrh
        if (elements.size() == 2 && elements.get(0).equals("Schedule") && elements.get(1).equals("ScheduleID")) {
            
            schedules.SetScheduleId(schedule, val);
            
        //ukol
        } else if (elements.size() == 4 && elements.get(0).equals("Schedule") && elements.get(1).equals("Tasks") && elements.get(2).equals("Task")) {
            
            //identifikator ukolu
            if (elements.get(3).equals("TaskID")) {
                
                // Anything set on the fresh task before its TaskID, such as OrderID, is removed
                // with it on the swap below, so TaskID should come first among the task's
                // children.
                try {
                    
                    // A fresh task was already created in startElement. If a task with this ID
                    // exists, for instance a placeholder from an earlier predecessor reference,
                    // the fresh one is removed and the existing one becomes current, so earlier
                    // references keep pointing at it.
                    int i = schedule.GetTaskIndex(val);
                    
                    // Here the lookup found the current task itself, and removing it would drop
                    // it, so the catch branch only sets the ID.
                    if (val.equals(task.GetId())) { throw new TaskNotFoundException(); }
                    
                    schedule.RemoveTask(schedule.GetTaskIndex(task));
                    
                    task = schedule.GetTask(i);
                    
                } catch (TaskNotFoundException e) {

                    schedule.SetTaskIdDuringLoading(task, val);
                    
                }
                
            //identifikator objednavky
            } else if (elements.get(3).equals("OrderID")) {
                
                task.SetOrderId(val);
                
            //identifikator produktu
            } else if (elements.get(3).equals("ProductID")) {
                
                task.SetProductId(val);
                
            }
        
        //vnorene udaje ukolu
        } else if (elements.size() == 5 && elements.get(0).equals("Schedule") && elements.get(1).equals("Tasks") && elements.get(2).equals("Task")) {
            
            //identifikator dilu, prevzatelneho uvnitr ukolu 
            if (elements.get(3).equals("Parts") && elements.get(4).equals("PartID")) {
                
                Functions fc = new Functions();

                // SetPart ignores empty IDs and adds a repeated part only once.
                fc.SetPart(task, val);

            //cas zacatku ukolu 
            } else if (elements.get(3).equals("Start")) {
                
                Time start = task.GetStart();
                
                //hodnota casu
                if (elements.get(4).equals("Value")) {
                    
                    try {
                        
                        start.SetValue(Integer.valueOf(val));
                        
                    } catch (NumberFormatException e) {

                        String[] error = new String[]{ task.GetId(), "\"" + val + "\" is not a number" };
                        errors.add(error);

                        // A non-numeric value is recorded as an error and the time is stored as
                        // -1.
                        start.SetValue(-1);

                    }
                    
                }
                
            //cas konce ukolu 
            } else if (elements.get(3).equals("Finish")) {
                
                Time finish = task.GetFinish();
                
                //hodnota casu
                if (elements.get(4).equals("Value")) {
                    
                    try {
                        
                        finish.SetValue(Integer.valueOf(val));
                        
                    } catch (NumberFormatException e) {

                        String[] error = new String[]{ task.GetId(), "\"" + val + "\" is not a number" };
                        errors.add(error);

                        // Same rule as the start time: the error is recorded and -1 stored.
                        finish.SetValue(-1);

                    }
                    
                }
                
            //identifikator predchudce ukolu
            } else if (elements.get(3).equals("Predecessors") && elements.get(4).equals("TaskID")) {
                
                try {
                    
                    Functions fc = new Functions();

                    fc.SetPredecessor(task, val, schedule);
                
                } catch(PredecessorLoopException e) {
                    
                    // Only a predecessor equal to the task itself raises this, and that
                    // predecessor is not added.
                    String[] error = new String[]{ task.GetId(), "predecessor ID \"" + val + "\" equals an ID of this task" };
                    errors.add(error);
                    
                }
                
            //identifikator zdroje
            } else if (elements.get(3).equals("Resources") && elements.get(4).equals("ResourceID")) {
                
                Functions fc = new Functions();

                fc.SetResource(task, val, schedule);
                
            }
            
        }
        
    }
    
    /**
     * obslouzeni aktualniho (koncoveho) elementu
     * @param namespaceUri --
     * @param localName --
     * @param rawName --
     * @throws org.xml.sax.SAXException --
     */
    @Override
    public void endElement(String namespaceUri, String localName, 
                        String rawName) 
        throws SAXException{
        
        // The element's whole text is handled once, while the element is still on the stack.
        if (text.length() > 0) {
            HandleText(text.toString());
            text.setLength(0);
        }
        
        // Every closing tag pops its element, so an unknown element leaves the stack too.
        if ((elements.size() > 0) && elements.getLast().equals(localName)) {
            
            elements.removeLast();
            
        }
        
    }
    
    /**
     * obslouzeni aktualniho (pocatecniho) elementu
     * @param namespaceUri --
     * @param localName --
     * @param rawName --
     * @param attributes --
     * @throws org.xml.sax.SAXException --
     */
    @Override
    public void startElement(String namespaceUri, String localName, 
                        String rawName, Attributes attributes)
        throws SAXException{
        
        // Every start tag is pushed, so the sizes checked below and in HandleText count from the
        // document root. Text before the tag belongs to the parent and is dropped.
        text.setLength(0);
        elements.addLast(localName);
        
        //rozvrh
        if (elements.size() == 1 && localName.equals("Schedule")) {
            
            // One schedule is created per Schedule root; errors are cleared here because the same
            // handler serves every XML load.
            schedule = schedules.AddNewScheduleAndReturnIt();
                        
            errors.clear();
            
        //ukol
        } else if (elements.size() == 3 && elements.get(0).equals("Schedule") && elements.get(1).equals("Tasks") && localName.equals("Task")) {
            
            // Each Task element gets a new task, which HandleText then fills and whose ID AddError
            // uses.
            task = schedule.AddNewTaskAndReturnIt();
                        
        }
        
    }
    
}
