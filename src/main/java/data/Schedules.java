package data;

import exception.ScheduleNotFoundException;

import java.util.ArrayList;

/**
 * Generated schedule ids use the same "Unknown-n" slot scheme as Schedule, but always take the
 * first free slot. The number in an existing id is not parsed.
 */
public class Schedules {
    private ArrayList<Schedule> schedules;
    //Kontejner plánů, které nemají specifikováno id
    private ArrayList<Schedule> unknownSchedules;
    
    public Schedules() {
        InitComponents();
    }
    
    //Přidá nový plán a vrátí jej
    public Schedule AddNewScheduleAndReturnIt() {
        Schedule s = new Schedule();
        this.schedules.add(s);
        CheckScheduleId(s);
        return s;
    }
    
    //Zkontroluje, zda má zadaný plán id, pokud ne, tak je mu přiřazeno nové
    //a místo v unknownSchedules je vyhrazeno nebo pokud je to možné znovu použito
    private void CheckScheduleId(Schedule schedule) {
        //Pokud plán nemá id
        if(!IsScheduleIdSpecified(schedule.GetId())) {
            //Vyhledá v kontejneru první prvek null, tzn. pokud existuje
            int i;
            for (i = 0; i < unknownSchedules.size(); i++) {
                if (unknownSchedules.get(i) == null) {
                    unknownSchedules.set(i, schedule);
                    break;
                }
            }
            //Nebyl nalezen v kontejneru null plán -> přidá ho na konec
            if (i == unknownSchedules.size()) {
                unknownSchedules.add(schedule);
            }
            
            //Plánu přiřadí id
            schedule.SetId(this.GetScheduleId(schedule));
        }
    }
    
    public Schedule GetLastSchedule() {
        // Throws if the container is empty.
        return this.schedules.get(this.schedules.size() - 1);
    }
    
    public Schedule GetSchedule(int index) {
        return this.schedules.get(index);
    }
    
    public int GetScheduleCount() {
        return this.schedules.size();
    }
    
    //Získá id zadaného plánu, pokud je neregulérní tak generické id s označením plánu
    public String GetScheduleId(Schedule schedule) {
        if(!IsScheduleIdSpecified(schedule.GetId())) {
            // The number is the slot index plus 1.
            return "Unknown-" + (unknownSchedules.indexOf(schedule) + 1);
        } else {
            return schedule.GetId();
        }
    }
    
    //Vrací index zadaného plánu, pokud jej nalezne
    public int GetScheduleIndex(Schedule schedule) throws ScheduleNotFoundException {
        for(int i = 0; i < this.schedules.size(); i++) {
            if(schedule == this.schedules.get(i)) {
                return i;
            }
        }
        throw new ScheduleNotFoundException();
    }
    
    //Vrací index zadaného řetězce s obsahem absolutní adresy, pokud jej nalezne
    public int GetScheduleIndex(String uri) throws ScheduleNotFoundException {
        for(int i = 0; i < this.schedules.size(); i++) {
            if(this.schedules.get(i).GetAbsolutePath().equals(uri)) {
                return i;
            }
        }
        throw new ScheduleNotFoundException();
    }
    
    private void InitComponents() {
        this.schedules = new ArrayList<>();
        this.unknownSchedules = new ArrayList<>();
    }
    
    //Vrací true, pokud je zadané id regulérní
    public boolean IsScheduleIdSpecified(String scheduleId) {
        try {
            if(scheduleId == null || scheduleId.equals("")) {
                return false;
            }
            if(!scheduleId.startsWith("Unknown-")) {
                return true;
            }
            Integer.parseInt(scheduleId.substring(8));
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
    
    //Odstraní zadaný plán z kontejneru a přidá jej naposledy
    public void MoveToEnd(Schedule schedule, int index) {
        // The index must be the position of the schedule passed in. Otherwise a different schedule
        // is removed and this one appears twice.
        this.schedules.remove(index);
        this.schedules.add(schedule);
    }
    
    //Odstraní plán z konce
    public void RemoveLastSchedule() {
        this.RemoveSchedule(this.schedules.size() - 1);
    }
    
    //Odstraní plán
    public void RemoveSchedule(int index) {
        Schedule schedule = this.schedules.get(index);
        this.schedules.remove(index);
        RemoveScheduleFromUnknownSchedules(schedule);
    }
    
    //Odstraní zadaný plán z neregulérních plánů, pokud jej kontejner obsahuje
    private void RemoveScheduleFromUnknownSchedules(Schedule schedule) {
        int i = unknownSchedules.indexOf(schedule);
        if(i >= 0 && i < unknownSchedules.size()) {
            // The slot is set to null so that other unknown schedules keep their numbers.
            unknownSchedules.set(i, null);
        }
    }
    
    //Přepíše plán na indexu zadaným plánem
    public void SetSchedule(int index, Schedule schedule) {
        this.schedules.set(index, schedule);
    }
    
    //Nastaví plánu id
    public void SetScheduleId(Schedule schedule, String id) {
        if(IsScheduleIdSpecified(id)) {
            //Plán, který dosud nemá specifikované id, už id má a proto se odstraní z neregulérních plánů z důvodu zamezení pozdější kolize při přidávání nového plánu
            RemoveScheduleFromUnknownSchedules(schedule);
            schedule.SetId(id);
        }
    }
    
    //Převede plán do výchozího nastavení, odebere všechny zdroje, úkoly, vazby...
    public void SetScheduleToDefaultSetting(Schedule schedule) {
        // The order matters. The old slot is freed first, and the reset id is empty, so
        // CheckScheduleId then takes the lowest free slot, which may be the old one.
        RemoveScheduleFromUnknownSchedules(schedule);
        schedule.SetToDefaultSetting();
        CheckScheduleId(schedule);
    }
}
