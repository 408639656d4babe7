package input;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.PartNotFoundException;
import exception.PredecessorLoopException;
import exception.ResourceNotFoundException;
import exception.TaskNotFoundException;

/**
 * trida zachycuje metody nastavujici ukolu dily, predchudce a zdroje, kteri jeste nemusi byt zapocitani do systemu;
 * tuto tridu pouzivaji tridy MyHandler (balik input) a TXTParser (balik input) 
 */
class Functions {

    /**
     * funkce na zaklade zadaneho identifikatoru nastavi ukolu dil
     * @param task ukol
     * @param partId identifikator dilu
     */
    void SetPart(Task task, String partId) {
        
        // Empty IDs are skipped, such as the empty string left by an empty comma list.
        if (partId.length() > 0) {
            
            try {
                
                // The lookup is used only for its exception, so a part already on the task is not
                // added twice.
                task.GetPartIndex(partId);
                
            } catch (PartNotFoundException e) {
                
                task.AddNewPart(partId);
                
            }
            
        }
        
    }

    /**
     * funkce na zaklade zadaneho identifikatoru nastavi ukolu predchudce
     * @param task ukol
     * @param predecessorId identifikator predchudce ukolu
     * @param schedule rozvrh
     * @throws PredecessorLoopException vyjimka pro nastaveni predchudce vedouci k zacykleni
     */
    void SetPredecessor(Task task, String predecessorId, Schedule schedule) throws PredecessorLoopException { 
        
        if (predecessorId.length() > 0) {
            
            Task predecessor;
        
            try {

                int j = schedule.GetTaskIndex(predecessorId);
                
                // A task naming itself as predecessor is rejected before anything is added to it.
                if (j == schedule.GetTaskIndex(task)) {
                    
                    throw new PredecessorLoopException();
                    
                }

                predecessor = schedule.GetTask(j);

            } catch (TaskNotFoundException e) {

                // An unknown predecessor ID creates a placeholder task carrying that ID, so a task
                // may name a predecessor defined later; loading that task later finds and fills
                // this placeholder.
                predecessor = schedule.AddNewTaskAndReturnIt();
                
                schedule.SetTaskIdDuringLoading(predecessor, predecessorId);

            }

            task.AddPredecessor(predecessor);
            
        }
        
    }

    /**
     * funkce na zaklade zadaneho identifikatoru nastavi ukolu zdroj
     * @param task ukol
     * @param resourceId identifikator zdroje
     * @param schedule rozvrh
     */
    void SetResource(Task task, String resourceId, Schedule schedule) {
        
        if (resourceId.length() > 0) {
            
            Resource resource;
        
            try {

                int j = schedule.GetResourceIndex(resourceId);

                resource = schedule.GetResource(j);

            } catch (ResourceNotFoundException e) {

                // An unknown resource ID likewise creates a new resource with that ID, so later
                // references share it.
                resource = schedule.AddNewResourceAndReturnIt();
                
                schedule.SetResourceIdDuringLoading(resource, resourceId);

            }

            task.AddResource(resource);
            
        }
        
    }
    
}
