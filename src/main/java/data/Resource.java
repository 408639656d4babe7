/*
 * Holds a resource's id and its ordered list of tasks. Tasks are added without duplicates, read by
 * position or index, and sorted by start value through Task's natural ordering. Copy shares the
 * source's task list, while clone gives a separate list that holds the same Task objects.
 */
package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Resource implements Cloneable {
    private String id;
    private ArrayList<Task> tasks;
    
    public Resource() {
        InitComponents();
    }
    
    //Přidá úkol, pokud jej zdroj již neobsahuje
    public void AddTask(Task task) {
        // contains uses equals, which Task does not override, so each task instance appears in the
        // list at most once.
        if(!tasks.contains(task)) {
            tasks.add(task);
        }
    }
    
    //Nakopíruje data ze zadaného zdroje
    public void Copy(Resource resource) {
        id = resource.GetId();
        //Předání reference, změna v kontejneru Úkolů nastane zároveň i zde
        tasks = resource.tasks;
    }
    
    public String GetId() {
        return id;
    }
    
    public Task GetTask(int index) {
        return tasks.get(index);
    }
    
    public int GetTaskCount() {
        return tasks.size();
    }
    
    public int GetTaskIndex(Task task) {
        return tasks.indexOf(task);
    }
    
    //Vrací true, pokud je úkol tímto zdrojem prováděn
    public boolean HasTask(Task task) {
        for(int i = 0; i < tasks.size(); i++) {
            // This compares by identity, which gives the same result as contains because Task
            // keeps Object equality.
            if(task == tasks.get(i)) {
                return true;
            }
        }
        return false;
    }
    
    private void InitComponents() {
        id = "";
        tasks = new ArrayList<>();
    }
    
    public void RemoveAllTasks() {
        tasks.clear();
    }
    
    public void RemoveTask(Task task) {
        tasks.remove(task);
    }
    
    public void SetId(String resourceId) {
        id = resourceId;
    }
    
    public void SortTasks() {
        // This orders tasks by start value, earliest first. Task's neighbour lookups call this
        // before reading the tasks at index - 1 and index + 1.
        Collections.sort(tasks);
    }
    
    public void SortTasks(Comparator<Task> comparator) {
        Collections.sort(tasks, comparator);
    }
    
    //Provede kopii objektu
    @Override
    public Resource clone() throws CloneNotSupportedException {
        Resource resource = new Resource();
        resource.id = new String(id);
        resource.tasks = (ArrayList<Task>)tasks.clone();
        return resource;
    }
}
