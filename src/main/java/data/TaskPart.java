/*
 * Wraps a part id that is set at construction and exposed only through GetId.
 */
package data;

public class TaskPart {
    private String id;
    
    public TaskPart(String partId) {
        InitComponents(partId);
    }
    
    public String GetId() {
        return id;
    }
    
    private void InitComponents(String partId) {
        id = partId;
    }
}
