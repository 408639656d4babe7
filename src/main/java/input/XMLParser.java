package input;

import data.Schedule;
import data.Schedules;

import java.io.File;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * trida zachycuje metody nastavujici atributy rozvrhu
 */
class XMLParser {

    /** handler parsovaciho elementu */
    private MyHandler handler;
    
    /** vsechny rozvrhy, ktere jiz byly nactene (nebo automaticky sestrojene) ze souboru */
    private final Schedules schedules;

    /**
     * konstruktor
     * @param schedules rozvrhy pro program
     */
    XMLParser(Schedules schedules) {
        
        this.schedules = schedules;
        
        InitComponents();
        
    }
    
    /**
     * funkce vraci handler parsovaciho elementu
     * @return handler
     */
    MyHandler GetHandler() {
        return handler;
    }
    
    /**
     * inicializace dat tridy
     */
    private void InitComponents() {
        
        handler = new MyHandler(schedules);
        
    }
    
    /**
     * funkce nacte data ze vstupniho souboru, vytvori podle dat rozvrh a vrati ho
     * @param uri URI vstupniho souboru
     * @return rozvrh
     * @throws Exception vyjimka*/
    Schedule LoadScheduleAndReturnIt(String uri) throws Exception {
        
        // a fresh handler for each load, so state and errors of an earlier load don't carry over
        InitComponents();

        int scheduleCount = schedules.GetScheduleCount();

        String path = uri;

        try {

            if (!uri.startsWith("file:///")) {
            
                uri = uri.replace("\\", "/");
                
                uri = "file:///" + uri;
                
            }

            XMLReader parser = XMLReaderFactory.createXMLReader();

            //externi entity se nenacitaji
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);

            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            parser.setContentHandler(handler);

            parser.parse(uri);
            
            //je puvodni rozvrh (jeste nenastavilo mu parametry nactene ze souboru - cislo zakazky, ...) nebo novy (no jo, ale treba uz vznikl driv)?
            Schedule newSchedule = schedules.GetLastSchedule();

            newSchedule.SetAbsolutePath(path);

            newSchedule.SetFileName(new File(path).getName());
            
            int oldIndex = schedules.GetScheduleIndex(path);
            
            int newIndex = schedules.GetScheduleIndex(newSchedule);
            
            // Indices differ only when another schedule already carries this path; it takes the
            // new data and the fresh duplicate, being last, is removed, which leaves oldIndex
            // valid.
            if (oldIndex != newIndex) {
                
                schedules.GetSchedule(oldIndex).Copy(newSchedule);
                
                schedules.RemoveSchedule(newIndex);
                
            }
            
            return schedules.GetSchedule(oldIndex);
            
        } catch(Exception e) {
            
            // On any failure the message joins the handler errors and the schedule this load
            // created, if any, is dropped, so the caller gets null instead of an exception.
            handler.AddError(e.getMessage());
            
            if (schedules.GetScheduleCount() > scheduleCount) {
                
                schedules.RemoveLastSchedule();
                
            }
            
            return null;
            
        }
        
    }
    
}
