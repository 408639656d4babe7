package data;

import exception.ResourceNotFoundException;
import exception.TaskNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resources and tasks with no regular id get a generated "Unknown-n" id. Here n - 1 is the
 * object's slot in unknownResources or unknownTasks. Freed slots hold null so that the other slots
 * keep their numbers.
 */
public class Schedule implements Comparable {
    private String absolutePath;
    private String fileName;
    private String id;
    private ArrayList<Resource> resources;
    private ArrayList<Task> tasks;
    
    //Kontejnery zdrojů a úkolů, které nemají specifikované id, respektive mají tzv. neregulérní
    //při přidávání tímto způsobem se jim id přiřadí a místo v příslušném kontejneru je vyhrazeno
    private ArrayList<Resource> unknownResources;
    /**
     * A slot may be null once its entry is removed or gets a regular id. New entries reuse the
     * first null slot.
     */
    private ArrayList<Task> unknownTasks;
    
    Schedule() {
        InitComponents();
    }
    
    //Přidá nový zdroj a vrátí jej
    public Resource AddNewResourceAndReturnIt() {
        Resource r = new Resource();
        this.resources.add(r);
        CheckResourceId(r);
        return r;
    }
    
    //Přidá nový úkol a vrátí jej
    public Task AddNewTaskAndReturnIt() {
        Task t = new Task();
        this.tasks.add(t);
        CheckTaskId(t);
        return t;
    }
    
    //Přidá zdroj, pokud jej tento plán ještě neobsahuje
    public void AddResource(Resource resource) {
        // Duplicates are detected by identity, since Resource does not override equals.
        if(!resources.contains(resource)) {
            this.resources.add(resource);
            CheckResourceId(resource);
        }
    }
    
    //Přidá zdroj na zadanou pozici, pokud jej tento plán ještě neobsahuje
    public void AddResource(Resource resource, int index) {
        if(!resources.contains(resource)) {
            this.resources.add(index, resource);
            CheckResourceId(resource);
        }
    }
    
    //Přidá úkol, pokud jej tento plán ještě neobsahuje
    public void AddTask(Task task) {
        if(!tasks.contains(task)) {
            this.tasks.add(task);
            CheckTaskId(task);
        }
    }
    
    //Přidá úkol na zadanou pozici, pokud jej tento plán ještě neobsahuje
    public void AddTask(Task task, int index) {
        if(!tasks.contains(task)) {
            this.tasks.add(index, task);
            CheckTaskId(task);
        }
    }
    
    //Zkontroluje, zda má zadaný zdroj id, pokud ne a zároveň ještě nemá přiřazen Unknown id, tak je přiřazeno nové
    //a místo v unknownResources je vyhrazeno nebo pokud je to možné znovu použito
    private void CheckResourceId(Resource resource) {
        //Pokud zdroj nemá id
        if(!IsIdSpecified(resource.GetId())) {
            //Pokud zdroj není v kontejneru zdrojů s neregulérním id, tak jej do něj vložíme
            if(!unknownResources.contains(resource)) {
                // An object already in unknownResources keeps its slot. This keeps its generated
                // id stable when it is added again.
                try {
                    //Vybere část řetězce id od první číslice, údaje za Unknown
                    int index = Integer.parseInt(resource.GetId().substring(8)) - 1;
                    int count = unknownResources.size();
                    //Pokud je na indexu již zdroj, vyhodí výjimku a zdroji se přidělí jiný index
                    if(count > index && unknownResources.get(index) != null) {
                        throw new StringIndexOutOfBoundsException();
                    }
                    //Zaplní kontejner do indexu, zamezíme nepřiřazeným null pointerům
                    for(int i = count; i <= index; i++) {
                        unknownResources.add(null);
                    }
                    //Nastaví zdroj do kontejneru
                    unknownResources.set(index, resource);
                //Index neodpovídá pozici pro neregulérní id
                } catch(StringIndexOutOfBoundsException e) {
                    //Vyhledá v kontejneru první prvek null, což odpovídá nejmenšímu možnému index pro daný zdroj, tzn. pokud existuje
                    int i;
                    // A resource with an empty id, or one whose wanted slot is taken, gets the
                    // lowest free slot. With no free slot it is appended.
                    for(i = 0; i < unknownResources.size(); i++) {
                        if(unknownResources.get(i) == null) {
                            unknownResources.set(i, resource);
                            break;
                        }
                    }
                    //Nebyl nalezen v kontejneru null zdroj -> přidá ho na konec
                    if(i == unknownResources.size()) {
                        unknownResources.add(resource);
                    }
                }
            }
            
            //Zdroji přiřadí id
            resource.SetId(this.GetResourceId(resource));
        }
    }
    
    //Zkontroluje, zda má zadaný úkol id, pokud ne a zároveň ještě nemá přiřazen Unknown id, tak je přiřazeno nové
    //a místo v unknownTasks je vyhrazeno nebo pokud je to možné znovu použito
    private void CheckTaskId(Task task) {
        //Pokud úkol nemá id
        if(!IsIdSpecified(task.GetId())) {
            //Pokud úkol není v kontejneru úkolů s neregulérním id, tak jej do něj vložíme
            if(!unknownTasks.contains(task)) {
                try {
                    //Vybere část řetězce id od první číslice, údaje za Unknown
                    int index = Integer.parseInt(task.GetId().substring(8)) - 1;
                    int count = unknownTasks.size();
                    //Pokud je na indexu již úkol, vyhodí výjimku a úkolu se přidělí jiný index
                    if(count > index && unknownTasks.get(index) != null) {
                        throw new StringIndexOutOfBoundsException();
                    }
                    //Zaplní kontejner do indexu, zamezíme nepřiřazeným null pointerům
                    for(int i = count; i <= index; i++) {
                        unknownTasks.add(null);
                    }
                    //Nastaví úkol do kontejneru
                    unknownTasks.set(index, task);
                //Index neodpovídá pozici pro neregulérní id
                } catch(StringIndexOutOfBoundsException e) {
                    //Vyhledá v kontejneru první prvek null, což odpovídá nejmenšímu možnému index pro daný úkol, tzn. pokud existuje
                    int i;
                    for(i = 0; i < unknownTasks.size(); i++) {
                        if(unknownTasks.get(i) == null) {
                            unknownTasks.set(i, task);
                            break;
                        }
                    }
                    //Nebyl nalezen v kontejneru null úkol -> přidá ho na konec
                    if(i == unknownTasks.size()) {
                        unknownTasks.add(task);
                    }
                }
            }
            
            //Úkolu přiřadí id
            task.SetId(this.GetTaskId(task));
        }
    }
    
    public void Copy(Schedule schedule) {
        absolutePath = schedule.GetAbsolutePath();
        fileName = schedule.GetFileName();
        id = schedule.GetId();
        //Předání reference, změna v kontejneru Zdrojů a Úkolů nastane zároveň i zde
        resources = schedule.resources;
        tasks = schedule.tasks;
        unknownResources = schedule.unknownResources;
        unknownTasks = schedule.unknownTasks;
    }
    
    public String GetAbsolutePath() {
        return absolutePath;
    }
    
    //Vrací pole obsahující nejdříve předchůdce a poté následovníka, pokud zadaný plán obsahuje chybnou vazbu,
    //v opačném případě vrací null
    public Task[] GetBadDependence() {
        // Returns the first pair in task order and predecessor order. A predecessor finishing
        // exactly at the task's start is not reported. An empty schedule returns null.
        for(int i = 0; i < this.GetTaskCount(); i++) {
            Task t = this.GetTask(i);
            for(int j = 0; j < t.GetPredecessorCount(); j++) {
                Task pre = t.GetPredecessor(j);
                if(pre.GetFinish().GetValue() > t.GetStart().GetValue()) {
                    Task[] tasks = new Task[2];
                    tasks[0] = pre;
                    tasks[1] = t;
                    return tasks;
                }
            }
        }
        return null;
    }
    
    public String GetFileName() {
        return fileName;
    }
    
    //Vrací největší počet předchůdců z kontejneru úkolů
    public int GetGreatestPredecessorCount() {
        int greatest = 0;
        for(Task t: tasks) {
            if(greatest < t.GetPredecessorCount()) {
                greatest = t.GetPredecessorCount();
            }
        }
        return greatest;
    }
    
    //Vrací největší počet následovníků z kontejneru úkolů
    public int GetGreatestSuccessorCount() {
        int greatest = 0;
        for(Task t: tasks) {
            if(greatest < t.GetSuccessorCount()) {
                greatest = t.GetSuccessorCount();
            }
        }
        return greatest;
    }
    
    //Vyhledá největší časovou hodnotu ze začátků a konců úkolů
    public int GetGreatestTimeValue() {
        // The result starts at 0, so an empty schedule or only negative times give 0.
        int greatest = 0;
        for(Task t: tasks) {
            int start = t.GetStart().GetValue();
            if(start > greatest) {
                greatest = start;
            }
            int finish = t.GetFinish().GetValue();
            if(finish > greatest) {
                greatest = finish;
            }
        }
        return greatest;
    }
    
    public String GetId() {
        return id;
    }
    
    public Resource GetResource(int index) {
        return resources.get(index);
    }
    
    public Resource GetResource(String resourceId) throws ResourceNotFoundException {
        return resources.get(this.GetResourceIndex(resourceId));
    }
    
    public int GetResourceCount() {
        return resources.size();
    }
    
    //Získá id zadaného zdroje, pokud je neregulérní tak generické id s označením zdroje
    public String GetResourceId(Resource resource) {
        if(!IsIdSpecified(resource.GetId())) {
            // A resource that is not in unknownResources has indexOf -1, which yields "Unknown-0".
            return "Unknown-" + (unknownResources.indexOf(resource) + 1);
        } else {
            return resource.GetId();
        }
    }
    
    //Vrací index zadaného zdroje, pokud jej nalezne
    public int GetResourceIndex(Resource resource) throws ResourceNotFoundException {
        for(int i = 0; i < resources.size(); i++) {
            if(resource == this.GetResource(i)) {
                return i;
            }
        }
        throw new ResourceNotFoundException();
    }
    
    //Vrací index zadaného id zdroje, pokud jej nalezne
    public int GetResourceIndex(String resourceId) throws ResourceNotFoundException {
        // Compares the stored id directly. Task lookup by id compares the generated id instead.
        for(int i = 0; i < resources.size(); i++) {
            if(resources.get(i).GetId().equals(resourceId)) {
                return i;
            }
        }
        throw new ResourceNotFoundException();
    }
    
    //Vrací kontejner obsahující následovníky zadaného úkolu
    public ArrayList<Task> GetSuccessors(Task task) {
        ArrayList<Task> successors = new ArrayList<>();
        for(int i = 0; i < this.GetTaskCount(); i++) {
            Task t = this.GetTask(i);
            if(t.HasPredecessor(task)) {
                successors.add(t);
            }
        }
        return successors;
    }
    
    public Task GetTask(int index) {
        return tasks.get(index);
    }
    
    public Task GetTask(String taskId) throws TaskNotFoundException {
        return tasks.get(this.GetTaskIndex(taskId));
    }
    
    public int GetTaskCount() {
        return tasks.size();
    }
    
    //Získá id zadaného úkolu, pokud je neregulérní tak generické id s označením úkolu
    public String GetTaskId(Task task) {
        if(!IsIdSpecified(task.GetId())) {
            return "Unknown-" + (unknownTasks.indexOf(task) + 1);
        } else {
            return task.GetId();
        }
    }
    
    //Vrací index zadaného id úkolu, pokud jej nalezne
    public int GetTaskIndex(String taskId) throws TaskNotFoundException {
        for(int i = 0; i < tasks.size(); i++) {
            // Uses GetTaskId, so an unspecified id is matched by its "Unknown-n" form.
            if(this.GetTaskId(tasks.get(i)).equals(taskId)) {
                return i;
            }
        }
        throw new TaskNotFoundException();
    }
    
    //Vrací index zadaného úkolu, pokud jej nalezne
    public int GetTaskIndex(Task task) throws TaskNotFoundException {
        for (int i = 0; i < tasks.size(); i++) {
            if (task == this.GetTask(i)) {
                return i;
            }
        }
        throw new TaskNotFoundException();
    }
    
    //Vrací odkaz na kontejner Úkolů
    public ArrayList<Task> GetTasks() {
        // The live list is returned, so changes made by the caller change the schedule.
        return tasks;
    }
    
    //Vrací true, pokud je zadané id ve formátu Unknown-n, kde n je číslo
    private boolean HasIdUnknownFormat(String id) {
        // A null id makes startsWith throw. The exception is caught and the method returns false.
        try {
            if(!id.startsWith("Unknown-")) {
                return false;
            }
            // Only n >= 1 names a slot (n - 1), so "Unknown-0" is not this format.
            return Integer.parseInt(id.substring(8)) > 0;
        } catch(NullPointerException e) {
            return false;
        } catch(NumberFormatException e) {
            return false;
        }
    }
    
    private void InitComponents() {
        absolutePath = "";
        fileName = "";
        id = "";
        resources = new ArrayList<>();
        tasks = new ArrayList<>();
        unknownResources = new ArrayList<>();
        unknownTasks = new ArrayList<>();
    }

    //Vrací true, pokud je zadané id regulérní
    public boolean IsIdSpecified(String id) {
        // Examples: null or "" gives false, "Unknown-12" gives false, "Unknown-x" gives true, "A1"
        // gives true.
        try {
            if(id == null || id.equals("")) {
                return false;
            } else if(!id.startsWith("Unknown-")) {
                return true;
            }
            Integer.parseInt(id.substring(8));
            return false;
        } catch(NumberFormatException e) {
            return true;
        }
    }
    
    //Odstraní zdroj z plánu a z úkolů, které jej obsahují
    public void RemoveResource(int index) {
        Resource resource = this.resources.get(index);
        this.resources.remove(index);
        try {
            // A resource that is not in the list gives -1. set(-1) then throws, and the empty
            // catch ignores it.
            int slot = unknownResources.indexOf(resource);
            // The slot is set to null rather than removed, so other unknown resources keep their
            // numbers.
            unknownResources.set(slot, null);
        //Výjimka je vyvolána v případě, kdy zdroj není v kontejneru neregulérních zdrojů
        } catch(IndexOutOfBoundsException e) {}
        for(int i = 0; i < this.tasks.size(); i++) {
            this.tasks.get(i).RemoveResource(resource);
        }
    }
    
    //Odstraní zdroj plánu z úkolů, které jej obsahují
    public void RemoveResourceFromTasks(Resource resource) {
        for(int i = 0; i < tasks.size(); i++) {
            this.tasks.get(i).RemoveResource(resource);
        }
    }
    
    //Odstraní úkol z plánu i z následovníků a zdrojů, které jej obsahují
    public void RemoveTask(int index) {
        Task task = this.tasks.get(index);
        this.tasks.remove(index);
        try {
            int slot = unknownTasks.indexOf(task);
            unknownTasks.set(slot, null);
        //Výjimka je vyvolána v případě, kdy úkol není v kontejneru neregulérních úkolů
        } catch(IndexOutOfBoundsException e) {}
        // Successor lists of other tasks are left as they are. SetSuccessors rebuilds them from
        // predecessors.
        for(int i = 0; i < tasks.size(); i++) {
            this.tasks.get(i).RemovePredecessor(task);
        }
        for(int i = 0; i < resources.size(); i++) {
            this.resources.get(i).RemoveTask(task);
        }
    }
    
    //Odstraní úkol plánu ze zdrojů, které jej obsahují
    public void RemoveTaskFromResources(Task task) {
        for(int i = 0; i < resources.size(); i++) {
            this.resources.get(i).RemoveTask(task);
        }
    }
    
    public void SetAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
    
    public void SetFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public void SetId(String scheduleId) {
        this.id = scheduleId;
    }
    
    //Nastaví zdroji id
    public void SetResourceId(Resource resource, String id) {
        //Pokud je id regulérní, tak ho nastaví zdroji
        if(IsIdSpecified(id)) {
            //Zdroj, který dosud nemá specifikované id, už id má a proto se odstraní z neregulérních zdrojů z důvodu zamezení pozdější kolize při přidávání nového zdroje
            int i = unknownResources.indexOf(resource);
            // The freed slot can be reused by a later CheckResourceId.
            if(i >= 0 && i < unknownResources.size()) {
                unknownResources.set(i, null);
            }
            resource.SetId(id);
        }
    }
    
    //Nastaví zdroji id, pokud je regulérní nebo formátu Unknown-n, v případě formátu Unknown-n je vyhrazeno místo
    public void SetResourceIdDuringLoading(Resource resource, String id) {
        //Pokud je id formátu Unknown-n, kde n je číslo
        if(HasIdUnknownFormat(id)) {
            //Zdroj, který dosud nemá specifikované id, už id má a proto se odstraní z neregulérních zdrojů z důvodu zamezení pozdější kolize při přidávání nového zdroje
            int i = unknownResources.indexOf(resource);
            if(i >= 0 && i < unknownResources.size()) {
                unknownResources.set(i, null);
            }
            //Vybere číselnou část id ve tvaru Unknown-n
            int n = Integer.parseInt(id.substring(8)) - 1;
            //Vyhrazení volného místa v neregulérních zdrojích pro id ve tvaru Unknown-n
            for (int j = unknownResources.size() - 1; j <= n; j++) {
                unknownResources.add(null);
            }
            // Any entry already in slot n is replaced by this resource.
            unknownResources.set(n, resource);
            resource.SetId(id);
        //Jinak nastaví jen klasicky zdroji id
        } else {
            this.SetResourceId(resource, id);
        }
    }
    
    //Nastaví zdrojům úkoly
    public void SetResourcesTasks() {
        // AddTask skips duplicates, so running this again adds nothing twice.
        for(int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            for(int j = 0; j < task.GetResourceCount(); j++) {
                task.GetResource(j).AddTask(task);
            }
        }
    }
    
    //Nastaví následovníky úkolů v plánu
    public void SetSuccessors() {
        // The map keys use Task identity, because Task does not override equals or hashCode.
        HashMap<Task, ArrayList<Task>> successors = new HashMap<>();
        for(int i = 0; i < this.GetTaskCount(); i++) {
            successors.put(this.GetTask(i), new ArrayList<Task>());
        }
        
        for(int i = 0; i < GetTaskCount(); i++) {
            Task t = this.GetTask(i);
            for(int j = 0; j < t.GetPredecessorCount(); j++) {
                Task pre = t.GetPredecessor(j);
                // Every predecessor must be a task of this schedule. Otherwise succ is null here.
                ArrayList<Task> succ = successors.get(pre);
                succ.add(t);
            }
        }
        
        for(int i = 0; i < this.GetTaskCount(); i++) {
            Task t = this.GetTask(i);
            // Each task receives a fresh list, which replaces its previous successor list.
            t.SetSuccessors(successors.get(t));
        }
    }
    
    //Nastaví úkolu id
    public void SetTaskId(Task task, String id) {
        //Pokud je id regulérní, tak ho nastaví úkolu
        if(IsIdSpecified(id)) {
            //Úkol, který dosud nemá specifikované id, už id má a proto se odstraní z neregulérních úkolů z důvodu zamezení pozdější kolize při přidávání nového úkolu
            int i = unknownTasks.indexOf(task);
            if(i >= 0 && i < unknownTasks.size()) {
                unknownTasks.set(i, null);
            }
            task.SetId(id);
        }
    }
    
    //Nastaví úkolu id, pokud je regulérní nebo formátu Unknown-n, v případě formátu Unknown-n je vyhrazeno místo
    public void SetTaskIdDuringLoading(Task task, String id) {
        //Pokud je id formátu Unknown-n, kde n je číslo
        if(HasIdUnknownFormat(id)) {
            //Úkol, který dosud nemá specifikované id, už id má a proto se odstraní z neregulérních úkolů z důvodu zamezení pozdější kolize při přidávání nového úkolu
            int i = unknownTasks.indexOf(task);
            if(i >= 0 && i < unknownTasks.size()) {
                unknownTasks.set(i, null);
            }
            //Vybere číselnou část id ve tvaru Unknown-n
            int n = Integer.parseInt(id.substring(8)) - 1;
            //Vyhrazení volného místa v neregulérních úkolech pro id ve tvaru Unknown-n
            for (int j = unknownTasks.size() - 1; j <= n; j++) {
                unknownTasks.add(null);
            }
            unknownTasks.set(n, task);
            task.SetId(id);
        //Jinak nastaví jen klasicky úkolu id
        } else {
            this.SetTaskId(task, id);
        }
    }
    
    //Převede úkol do výchozího nastavení a zkontroluje jeho id
    public void SetTaskToDefaultSetting(Task task) {
        task.SetToDefaultSetting();
        // A task already in unknownTasks keeps its slot, so it gets its old "Unknown-n" id back.
        CheckTaskId(task);
    }
    
    public void SetToDefaultSetting() {
        InitComponents();
    }
    
    //Porovná podle absolutní cesty nebo id, pokud je cesta prázdná
    @Override
    public int compareTo(Object o) {
        if(o != null && o instanceof Schedule) {
            Schedule schedule = (Schedule)o;
            String s1 = this.GetAbsolutePath();
            String s2 = schedule.GetAbsolutePath();
            
            // An empty path falls back to the id. Two unsaved schedules are therefore ordered by
            // their ids.
            if(s1.equals("")) {
                s1 = this.GetId();
            }
            if(s2.equals("")) {
                s2 = schedule.GetId();
            }
            
            return s1.compareTo(s2);
        } else {
            // Comparing against null or a non-Schedule object throws.
            throw new IllegalArgumentException();
        }
    }
}
