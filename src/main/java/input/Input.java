package input;

import data.Schedule;
import data.Schedules;

import exception.InputFileNameBadFormatException;

import java.util.ArrayList;

/**
 * trida zachycuje metody zajistujici nacitani rozvrhu ze souboru
 */
public class Input {
    
    /** seznam chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String[]> errors;
    
    /** seznam popisu sloupcu chyb vzniklych pri parsovani vstupniho souboru */
    private ArrayList<String> errorsColumnsNames;
    
    /** vsechny rozvrhy, ktere jiz byly nactene (nebo automaticky sestrojene) ze souboru */
    private final Schedules schedules;
    
    /** parser vstupniho souboru ve formatu TXT */
    private TXTParser txtParser;
    
    /** parser vstupniho souboru ve formatu XML */
    private XMLParser xmlParser;

    /**
     * konstruktor tridy
     * @param schedules rozvrhy pro program
     */
    public Input(Schedules schedules) {
        
        this.schedules = schedules;
        
        InitComponents();
        
    }
    
    /**
     * funkce vraci seznam chyb vzniklych pri parsovani vstupniho souboru
     * @return seznam chyb
     */
    public ArrayList<String[]> GetErrors() { 
        return errors; 
    }
    
    /**
     * funkce vraci seznam popisu sloupcu chyb vzniklych pri parsovani vstupniho souboru
     * @return seznam popisu sloupcu chyb
     */
    public ArrayList<String> GetErrorsColumnsNames() { 
        return errorsColumnsNames; 
    }
    
    /** 
     * inicializace dat tridy
     */
    private void InitComponents() {
        
        errors = null;
        
        errorsColumnsNames = null;
        
        // Both parsers share the one Schedules instance, so every loaded schedule lands in the
        // same collection.
        txtParser = new TXTParser(schedules);
        
        xmlParser = new XMLParser(schedules);
        
    }
    
    /**
     * funkce nacte data ze vstupniho souboru, vytvori podle techto dat rozvrh a vrati ho
     * @param uri URI vstupniho souboru
     * @return rozvrh
     * @throws java.lang.Exception vyjimka (format souboru, chyby v xml souboru, ...)
     */
    public Schedule LoadScheduleAndReturnIt(String uri) throws Exception { 
        
        try {
            
            errors = null;
            
            errorsColumnsNames = null;
            
            // The lowercased copy serves only the extension test, and the original uri goes to the
            // parser. Example: "Plan.TXT" is read as a text file with its path case kept.
            String tmpUri = uri.toLowerCase();

            Schedule schedule = null;
                        
            if (tmpUri.endsWith(".txt")) {
                
                schedule = txtParser.LoadScheduleAndReturnIt(uri);
                
                errors = txtParser.GetErrors();
                
                errorsColumnsNames = txtParser.GetErrorsColumnsNames();
                
            } else if (tmpUri.endsWith(".xml")) {
                
                schedule = xmlParser.LoadScheduleAndReturnIt(uri);
                
                // XML errors are kept by the handler, whose rows have two columns, while TXT rows
                // have three.
                errors = xmlParser.GetHandler().GetErrors();
                    
                errorsColumnsNames = xmlParser.GetHandler().GetErrorsColumnsNames();

            } else {
                
                throw new InputFileNameBadFormatException();
                
            }
            
            return schedule;
            
        } catch (Exception e) {
            
            // XMLParser catches its own parse failures and returns null with the message among the
            // handler errors, so a null result does not always mean an exception.
            System.out.println("Exception in input.Input.LoadScheduleAndReturnIt: " + e.getMessage());
            
            // On failure both error lists stay null, since the reset above happens before parsing.
            throw e;
            
        }
        
    }
    
}
