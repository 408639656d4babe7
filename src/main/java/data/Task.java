package data;

import exception.PartNotFoundException;

import java.util.ArrayList;

/**
 * Tasks are ordered by start value only. Tasks with equal starts compare as 0 and keep their order
 * under the stable Collections.sort.
 */
public class Task implements Cloneable, Comparable {
    private Time finish;
    private String id;
    private String orderId;
    private ArrayList<TaskPart> parts;
    private ArrayList<Task> predecessors;
    private String productId;
    private ArrayList<Resource> resources;
    private Time start;
    private ArrayList<Task> successors;
    
    public Task() {
        InitComponents();
    }
    
    //Přidá novou část úkolu
    public void AddNewPart(String partId) {
        parts.add(new TaskPart(partId));
    }
    
    //Přidá předchůdce, pokud jej úkol již neobsahuje
    public void AddPredecessor(Task task) {
        if(!predecessors.contains(task)) {
            this.predecessors.add(task);
        }
    }
    
    //Přidá zdroj, pokud jej úkol již neobsahuje
    public void AddResource(Resource resource) {
        if(!resources.contains(resource)) {
            this.resources.add(resource);
        }
    }
    
    //Nakopíruje data ze zadaného úkolu
    public void Copy(Task task) {
        // The Time objects are shared, so Shift on either task moves both.
        this.finish = task.GetFinish();
        this.id = task.GetId();
        this.orderId = task.GetOrderId();
        //Předání reference, změna v kontejneru Částí úkolu nastane zároveň i zde
        this.parts = task.parts;
        //Předání reference, změna v kontejneru Předchůdců nastane zároveň i zde
        this.predecessors = task.predecessors;
        this.productId = task.GetProductId();
        //Předání reference, změna v kontejneru Zdrojů nastane zároveň i zde
        this.resources = task.resources;
        this.start = task.GetStart();
        //Předání reference, změna v kontejneru Následovníků nastane zároveň i zde
        this.successors = task.successors;
    }
    
    public Time GetFinish() {
        return finish;
    }
    
    public String GetId() {
        return id;
    }

    //Vrací maximální hodnotu konců, z kontejneru Předchůdců
    public int GetMaxPredecessorsFinish() {
        int max = 0;
        for(int i = 0; i < this.GetPredecessorCount(); i++) {
            int finishVal = this.GetPredecessor(i).GetFinish().GetValue();
            if(finishVal > max) {
                max = finishVal;
            }
        }
        return max;
    }
    
    //Vrací maximální hodnotu konců, z úkolů jejichž index bezprostředně předchází indexu zadaného úkolu a je proveden stejným zdrojem
    public int GetMaxPreviousTasksFinishDoneBySameResource() {
        int max = 0;
        for(int i = 0; i < this.GetResourceCount(); i++) {
            Resource res = this.GetResource(i);
            // Sorting reorders each resource's task list by start, and the change stays after this
            // call. The task checked is the one right before this task in that order.
            res.SortTasks();
            int index = res.GetTaskIndex(this);
            // Returns 0 when there are no resources or this task comes first on every resource.
            if(index > 0) {
                Task t = res.GetTask(index - 1);
                int tFinish = t.GetFinish().GetValue();
                if(tFinish > max) {
                    max = tFinish;
                }
            }
        }
        return max;
    }
    
    //Vrací minimální hodnotu začátků, z úkolů jejichž index bezprostředně následuje indexu zadaného úkolu a je proveden stejným zdrojem
    public int GetMinFollowingTasksStartDoneBySameResource() {
        // Integer.MAX_VALUE when no resource has a task after this one.
        int min = Integer.MAX_VALUE;
        for(int i = 0; i < this.GetResourceCount(); i++) {
            Resource res = this.GetResource(i);
            res.SortTasks();
            int index = res.GetTaskIndex(this);
            // A result of -1 means this task is not in the resource's list, and that resource is
            // skipped.
            if(index != -1 && index < res.GetTaskCount() - 1) {
                Task t = res.GetTask(index + 1);
                int tStart = t.GetStart().GetValue();
                if(tStart < min) {
                    min = tStart;
                }
            }
        }
        return min;
    }
    
    public String GetOrderId() {
        return orderId;
    }
    
    public TaskPart GetPart(int index) {
        return parts.get(index);
    }
    
    public int GetPartCount() {
        return parts.size();
    }
    
    //Vrací index zadaného id, pokud jej nalezne
    public int GetPartIndex(String partId) throws PartNotFoundException {
        // Returns the first part with a matching id. AddNewPart does not prevent duplicate ids.
        for(int i = 0; i < parts.size(); i++) {
            if(parts.get(i).GetId().equals(partId)) {
                return i;
            }
        }
        throw new PartNotFoundException();
    }
    
    public Task GetPredecessor(int index) {
        return predecessors.get(index);
    }
    
    public int GetPredecessorCount() {
        return predecessors.size();
    }
    
    public String GetProductId() {
        return productId;
    }
    
    public Resource GetResource(int index) {
        return resources.get(index);
    }
    
    public int GetResourceCount() {
        return resources.size();
    }
    
    public Time GetStart() {
        return start;
    }
    
    public Task GetSuccessor(int index) {
        return successors.get(index);
    }
    
    public int GetSuccessorCount() {
        return successors.size();
    }
    
    //Vrací kontejner Následovníků
    public ArrayList<Task> GetSuccessors() {
        return successors;
    }
    
    //Vrací true, pokud je zadaný úkol jeho předchůdcem
    public boolean HasPredecessor(Task task) {
        for(int i = 0; i < predecessors.size(); i++) {
            if(task == predecessors.get(i)) {
                return true;
            }
        }
        return false;
    }
    
    //Vrací true, pokud je zadaný zdroj jeho zdrojem
    public boolean HasResource(Resource resource) {
        for(int i = 0; i < resources.size(); i++) {
            if(resource == resources.get(i)) {
                return true;
            }
        }
        return false;
    }
    
    private void InitComponents() {
        finish = new Time();
        id = "";
        orderId = "";
        parts = new ArrayList<>();
        predecessors = new ArrayList<>();
        productId = "";
        resources = new ArrayList<>();
        start = new Time();
        successors = new ArrayList<>();
    }
    
    public void RemoveAllParts() {
        this.parts.clear();
    }
    
    public void RemoveAllPredecessors() {
        this.predecessors.clear();
    }
    
    public void RemoveAllResources() {
        this.resources.clear();
    }
    
    public void RemovePredecessor(Task task) {
        this.predecessors.remove(task);
    }
    
    public void RemoveResource(Resource resource) {
        this.resources.remove(resource);
    }
    
    public void RemoveSuccessor(Task task) {
        this.successors.remove(task);
    }
    
    public void SetId(String taskId) {
        this.id = taskId;
    }
    
    public void SetOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public void SetPredecessor(int index, Task task) {
        // The index must be within range, because remove throws otherwise.
        this.predecessors.remove(index);
        this.predecessors.add(index, task);
    }
    
    public void SetProductId(String productId) {
        this.productId = productId;
    }
    
    public void SetSuccessor(int index, Task task) {
        this.successors.remove(index);
        this.successors.add(index, task);
    }
    
    //Nastaví kontejner Následovníků
    public void SetSuccessors(ArrayList<Task> successors) {
        // The list passed in is kept as is, not copied.
        this.successors = successors;
    }
    
    public void SetToDefaultSetting() {
        InitComponents();
    }
    
    //Přesune úkol o zadaný rozdíl v čase
    public void Shift(int diff) {
        // Example: start 5, finish 8, diff 3 gives start 8, finish 11. The length stays the same.
        this.start.SetValue(this.start.GetValue() + diff);
        this.finish.SetValue(this.finish.GetValue() + diff);
    }

    //Provede kopii objektu
    @Override
    public Task clone() throws CloneNotSupportedException {
        Task task = new Task();
        // Time is cloned, so Shift on the copy leaves the original in place.
        task.finish = this.finish.clone();
        task.id = new String(this.id);
        task.orderId = new String(this.orderId);
        // The lists are new, but the parts, tasks and resources in them are shared with the
        // original.
        task.parts = (ArrayList<TaskPart>)this.parts.clone();
        task.predecessors = (ArrayList<Task>)this.predecessors.clone();
        task.productId = new String(this.productId);
        task.resources = (ArrayList<Resource>)this.resources.clone();
        task.start = this.start.clone();
        task.successors = (ArrayList<Task>)this.successors.clone();
        return task;
    }

    @Override
    public int compareTo(Object o) {
        if(o != null && o instanceof Task) {
            Task task = (Task)o;
            
            return Integer.compare(this.start.GetValue(), task.start.GetValue());
        } else {
            throw new IllegalArgumentException();
        }
    }
}
