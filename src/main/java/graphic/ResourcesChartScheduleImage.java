package graphic;

import data.Resource;
import data.Schedule;
import data.Task;

import exception.ResourceNotFoundException;
import exception.TaskImageNotFoundException;

import java.awt.Color;
import java.util.ArrayList;

// graficka reprezentace jednoho rozvrhu v tabulce zdroje-casove useky
class ResourcesChartScheduleImage extends ScheduleImage {
    // resources chart tabulka, ve ktere je ulozena
    private final ResourcesChart resourcesChart;
    private final ResourcesSplitPane resourcesSplitPane;

    // konstruktor
    ResourcesChartScheduleImage(MainFrame mainFrame,ResourcesSplitPane splitPane,ResourcesTable resourcesTable,ResourcesChart resourcesChart,Schedule schedule) {
        super(mainFrame,splitPane,resourcesTable,resourcesChart,schedule);
        this.resourcesChart=resourcesChart;
        resourcesSplitPane=splitPane;
        // InitComponents reads resourcesChart's row height, so the field must be set first.
        InitComponents(); // vytvori i TaskImages
    }

    // obarvi TaskImages daneho radku defaultni barvou
    void ColorTaskImages(int modelRow) {
        ColorTaskImages(modelRow,resourcesChart.GetTaskImageDefaultColor());
    }

    // obarvi TaskImages daneho radku danou barvou
    void ColorTaskImages(int modelRow,Color color) {
        // An image is colored only if it sits on this model row and its task is still assigned to
        // that row's resource.
        try {
            // zdroj na danem radku
            Resource resource=schedule.GetResource(modelRow);
            for (int i=0;i<tasksImages.size();i++) {
                // task image
                TaskImage taskImg=tasksImages.get(i);
                if (taskImg.GetTableModelRow()==modelRow && taskImg.GetTask().HasResource(resource))
                    taskImg.ShowWithoutDependencies(color);
            }
            // Cell editing is stopped before the colored row is selected in the table.
            if (resourcesChart.GetFocusTableRow()) {
                int viewRow=table.convertRowIndexToView(modelRow);
                // ukonci editaci bunky
                mainFrame.GetScheduleTabbedPane().StopCellEditing(table);
                // vybere v tabulce obarveny radek
                table.changeSelection(viewRow,table.getSelectedColumn(),false,false);
            }
            // prekresleni chartu
            resourcesChart.repaint();
        }   // try
        catch (IndexOutOfBoundsException e) { }
        catch (NullPointerException e) { }
        catch (Exception e) { System.out.println("Exception in graphic.ResourcesChartScheduleImage.HighlightTaskImages: "+e.getMessage() ); }
    }

    // vytvari TaskImage pro vsechny tasky dodaneho zdroje
    void CreateTaskImages(Resource resource) throws ResourceNotFoundException {
        // index zdroje
        int index=schedule.GetResourceIndex(resource);
        // tasky ze zdroje distribuovane do skupin
        ArrayList<ArrayList<Task>> rows=resourcesSplitPane.GetAllocatedTasksSortedInRows(resource);
        // vsechny tasky zdroje
        for (int j=0;j<resource.GetTaskCount();j++) {
            // Task
            Task task=resource.GetTask(j);
            // podradek tasku
            int indent=0;
            // nalezeni skupiny (konkretni task nemuze byt ve dvou skupinach zaroven)
            for (int k=0;k<rows.size();k++) {
                // The sub-row is the index of the overlap group holding the task; a task found in
                // no group stays on sub-row 0.
                if (rows.get(k).contains(task)) {
                    indent=k;
                    break;
                }
            }
            // objekt TaskImage
            TaskImage img=new TaskImage(mainFrame,splitPane,table,resourcesChart,this,task,index,indent);
            // pridani do seznamu grafickych reprezentaci tasku
            tasksImages.add(img);
        }
    }

    // zobrazeni grafickych reprezentaci tasks
    void FocusTaskImages(TaskImage taskImage) {
        // -1 means no row: with a null image nothing but a repaint happens.
        int modelRow=-1;
        if (taskImage!=null)
            modelRow=taskImage.GetTableModelRow();
        FocusTaskImages(taskImage,modelRow);
    }

    // zobrazeni grafickych reprezentaci tasks
    void FocusTaskImages(TaskImage taskImage,int modelRow) {
        try {
            if (taskImage!=null) {
                // pri zmene fokusovaneho tasku se zrusi fokus vsech TaskImage
                if (lastShownTaskImage!=null && tasksImages.contains(lastShownTaskImage) && taskImage.GetTask()!=lastShownTaskImage.GetTask()) {
                    for (int i=0;i<tasksImages.size();i++) {
                        TaskImage taskImg=tasksImages.get(i);
                        taskImg.SetIsFocused(false);
                    }
                }
                // Everything is redrawn first, so the focus color below is painted on top.
                Show();
                // zvyrazni tasky radku daneho TaskImage
                HighlightTaskImages(taskImage.GetTableModelRow());
                lastShownTaskImage=taskImage;
                for (int i=0;i<tasksImages.size();i++) {
                    TaskImage taskImg=tasksImages.get(i);
                    if (taskImg.GetTask()==taskImage.GetTask()) {
                        // All images of the focused task, in every resource row, get the focus
                        // color.
                        taskImg.SetIsFocused(true);
                        taskImg.ShowWithoutDependencies(lastShownTaskImage.GetFocusTaskColor());
                    }
                }
            }
            else if (lastShownTaskImage!=null && modelRow>=0) {
                // With no image but a valid row, every row except the last focused image's row
                // goes back to the default color.
                for (int i=0;i<schedule.GetResourceCount();i++) {
                    if (i!=lastShownTaskImage.GetTableModelRow())
                        ColorTaskImages(i);
                }
            }
            // najde radek v tabulce, ktery odpovida danemu zdroji
            if (modelRow>=0 && resourcesChart.GetFocusTableRow())   {
                int viewRow=table.convertRowIndexToView(modelRow);
                // ukonci editaci bunky
                mainFrame.GetScheduleTabbedPane().StopCellEditing(table);
                // vybere v tabulce dany radek
                table.changeSelection(viewRow,table.getSelectedColumn(),false,false);
            }
            // prekresleni chartu
            resourcesChart.repaint();
        }   // try
        catch (NullPointerException e) { }
        catch (Exception e) { System.out.println("Exception in graphic.ResourcesChartScheduleImage.FocusTaskImages: "+e.getMessage() ); }
    }

    // vraci barvu zvyraznenych TaskImage
    private Color GetHighlightedTaskImageColor() {
        return new Color(255,85,85);
    }

    // obarveni tasku daneho zdroje
    void HighlightTaskImages(int modelRow) {
        ColorTaskImages(modelRow,GetHighlightedTaskImageColor()); }

    // nastavuje komponenty
    private void InitComponents() {
        showDependencies=false;
        cellHeight=resourcesChart.getRowHeight();
        InitTasksImages();
    }

    // vytvari pro kazdy task zdroje chartu TaskImage
    @Override
    void InitTasksImages() {
        resourcesChart.setBackground(mainFrame.GetDefaultBackgroundColor());
        // Cleared first so a rebuild never duplicates images.
        tasksImages.clear();
        for (int i=0;i<schedule.GetResourceCount();i++) {
            Resource resource=schedule.GetResource(i);
            // A resource that cannot be found is printed and skipped; the remaining resources
            // still get images.
            try {
                // vytvari TaskImage pro kazdy task zdroje
                CreateTaskImages(resource);
            }
            catch (ResourceNotFoundException e) { System.out.println("ResourceNotFoundException in graphic.ResourcesChartScheduleImage.InitTasksImages: "+e.getMessage()); }
        }
    }

    // odstranuje TaskImage na radku dodaneho zdroje
    void RemoveResourceTasksImages(Resource resource) {
        try {
            int tableModelRow=mainFrame.GetLastShownSchedule().GetResourceIndex(resource);
            // Backwards iteration keeps removals from skipping the next image.
            for(int i=tasksImages.size()-1;i>=0;i--) {
                TaskImage image=tasksImages.get(i);
                if(image.GetTableModelRow()==tableModelRow)
                    tasksImages.remove(image);
            }
        } // try
        catch(ResourceNotFoundException e) { System.out.println("ResourceNotFoundException in graphic.ResourcesChartScheduleImage.RemoveResourceTasksImages: "+e.getMessage()); }
    }

    // odstranuje vsechny TaskImage dodaneho tasku
    void RemoveTaskImages(Task task) {
        for (int i=tasksImages.size()-1;i>=0;i--) {
            TaskImage image=tasksImages.get(i);
            if (image.GetTask()==task) {
                tasksImages.remove(i);
            }
        }
    }

    // nastavi TaskImage tasku dodaneho zdroje index podradku podle skupin prekryvajicich se tasku
    void SetTaskImagesTableModelRowRow(Resource resource) throws ResourceNotFoundException,TaskImageNotFoundException {
        // tasky ze zdroje distribuovane do skupin
        ArrayList<ArrayList<Task>> rows=resourcesSplitPane.GetAllocatedTasksSortedInRows(resource);
        // Sub-row j is the overlap group's index. A grouped task without an image on this row
        // throws TaskImageNotFoundException.
        for (int j=0;j<rows.size();j++) {
            ArrayList<Task> row=rows.get(j);
            for (int k=0;k<row.size();k++) {
                Task t2=row.get(k);
                // index zdroje
                int index=schedule.GetResourceIndex(resource);
                TaskImage t2Image=GetTaskImage(t2,index);
                // index podradku odpovida poradi skupiny
                t2Image.SetTableModelRowRow(j);
            }
        }
    }

    // znovu vytvori TaskImage dodaneho zdroje
    void UpdateTaskImages(Resource resource) {
        try {
            // Old images are removed before new ones are created, so the row never holds both.
            RemoveResourceTasksImages(resource);
            CreateTaskImages(resource);
        }
        catch(ResourceNotFoundException e) { System.out.println("ResourceNotFoundException in graphic.ResourcesChartScheduleImage.UpdateTaskImages: "+e.getMessage()); }

    }

    // posune index radku TaskImage od daneho radku o hodnotu modification
    void UpdateTasksImagesTableModelRows(int row,int modification) {
        // Example: row=3, modification=-1 moves images on rows 3 and 4 to 2 and 3; rows below 3
        // stay.
        for(int i=0;i<tasksImages.size();i++) {
            TaskImage image=tasksImages.get(i);
            if(image.GetTableModelRow()>=row) {
                image.SetTableModelRow(image.GetTableModelRow()+modification);
            }
        }
    }
}
