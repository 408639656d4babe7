package graphic;

import data.Schedule;
import data.Task;

import exception.TaskImageNotFoundException;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Abstraktní třída uchovávající vlastnosti a metody společné zobrazením plánovače.
 */
abstract class ScheduleImage
{
  // Proměnné třídy

  /**
   * Výška jedné buňky pro plánovače s graphic.TaskImage nebo výška řádku jednoho plánovače pro plánovače s graphic.BlockImage
   */
  protected int cellHeight;

  /**
   * Diagram s okny částí projektů kde jsou zobrazeny plánovače
   */
  private final Chart chart;

  /**
   * Poslední zobrazený (klepnutím, nebo tažením myši) objekt graphic.TaskImage (graphic.BlockImage v dědících třídách)
   */
  protected TaskImage lastShownTaskImage;
  
  /**
   * Hlavní formulář
   */
  protected final MainFrame mainFrame;
  
  /**
   * Zobrazitelný plánovač
   */
  protected Schedule schedule;
  
  /**
   * Zobrazení graphic.DependenceImage všech část vztahů plánovače
   */
  protected boolean showDependencies;
  
  /**
   * Rozdělovací předěl mezi levým a pravým oknem
   */
  protected final SplitPane splitPane;
  
  /**
   * Tabulka s výpisem části vlastností a dalších cílů plánovače
   */
  protected final Table table;
  
  /**
   * Pole všech obrázků úloh (bloků) plánovače
   */
  protected ArrayList<TaskImage> tasksImages;
  
  // Metody

  /**
   * Konstruktor
   * 
   * @param mainFrame (vstup) graphic.MainFrame
   * @param splitPane (vstup) Rozdělovací předěl mezi levým a pravým oknem
   * @param table (vstup) Tabulka s výpisem části vlastností a dalších cílů plánovače
   * @param chart (vstup) Diagram s okny částí projektů kde jsou zobrazeny plánovače
   * @param schedule (vstup) Přidružený plánovač
   */
  ScheduleImage(MainFrame mainFrame, SplitPane splitPane, Table table, 
                Chart chart, Schedule schedule)
  {
    // The final collaborators are stored before InitComponents, which sets only the schedule, the
    // dependency switch and the image list.
    this.chart = chart;
    this.mainFrame = mainFrame;
    this.splitPane = splitPane;
    this.table = table;
    
    InitComponents(schedule);
  } // constructor
  
  /**
   * Přidá nový graphic.TaskImage (graphic.BlockImage v dědících třídách)
   * 
   * @param taskImage (vstup) Nový objekt půjčovaný metodě
   */
  void AddTaskImage(TaskImage taskImage)
  {
    // List order matters: GetTaskImageMouseAbove returns the first hit, and RemoveTaskImage treats
    // the list position as the table row order.
    tasksImages.add(taskImage);
  } // AddTaskImage
  
  /**
   * Vytvoří nový graphic.TaskImage (graphic.BlockImage v dědících třídách) nad daným data.Task úlohy
   * 
   * @param task (vstup) Úloha daného plánovače
   * 
   * @param tableModelRow (vstup) Řádek v tabulce kde má být objekt zobrazen
   */
  void AddTaskImage(Task task, int tableModelRow)
  {
    TaskImage taskImage = new TaskImage(mainFrame, splitPane, table, chart, this, 
                                        task, tableModelRow);
    AddTaskImage(taskImage);
  } // AddTaskImage
  
  /**
   * Get metoda
   * 
   * @return Get hodnoty graphic.ScheduleImage.cellHeight
   */
  int GetCellHeight()
  {
    return cellHeight;
  } // GetCellHeight
  
  /**
   * Get metoda
   * 
   * @return Get hodnoty graphic.ScheduleImage.lastShownTaskImage
   */
  TaskImage GetLastShownTaskImage()
  {
    return lastShownTaskImage;
  } // GetLastShownTaskImage
  
  /**
   * Get metoda
   * 
   * @return Get hodnoty graphic.ScheduleImage.schedule.
   */
  Schedule GetSchedule()
  {
    return schedule;
  } // GetSchedule
  
  /**
   * Get metoda
   * 
   * @return Get hlavního přepínače graphic.ScheduleImage.showDependencies
   */
  boolean GetShowDependencies()
  {
    return showDependencies;
  } // GetShowDependencies
  
  /**
   * Get metoda
   * 
   * @param index (vstup) Index daného graphic.TaskImage (graphic.BlockImage v dědících třídách)
   * 
   * @return Objekt graphic.TaskImage (graphic.BlockImage v dědících třídách) s daným indexem v poli 'tasksImages'
   */
  TaskImage GetTaskImage(int index)
  {
    return tasksImages.get(index);
  } // GetTaskImage
  
  /**
   * Get metoda
   * 
   * @param task (vstup) Úloha daného plánovače
   * 
   * @return Objekt graphic.TaskImage (graphic.BlockImage v dědících třídách), který vizualizuje úlohu
   * 
   * @throws TaskImageNotFoundException
   */
  TaskImage GetTaskImage(Task task)
    throws TaskImageNotFoundException
  {
    for (int i = 0; i < tasksImages.size(); i++)
    {
      TaskImage taskImage = tasksImages.get(i);
      
      // Matches by object identity, not by id, and returns the first image of that task when
      // several exist.
      if (taskImage.GetTask() == task)
        return taskImage;
    } // for

    // Also reached on an empty list; callers must handle the exception rather than a null result.
    throw new TaskImageNotFoundException();
  } // GetTaskImage
  
  /**
   * Get metoda
   * 
   * @param task (vstup) Úloha daného plánovače (porovnává se podle id)
   * @param tableModelRow Řádek v tabulce kde je objekt zobrazen
   * 
   * @return Objekt graphic.TaskImage (graphic.BlockImage v dědících třídách) který vizualizuje úlohu
   * 
   * @throws TaskImageNotFoundException 
   */
  TaskImage GetTaskImage(Task task, int tableModelRow)
    throws TaskImageNotFoundException
  {
    for (int i = 0; i < tasksImages.size(); i++)
    {
      TaskImage taskImage = tasksImages.get(i);

      // Matches both id and row, because the same task id can be shown by several images on
      // different rows.
      if (taskImage.GetTask().GetId().equals(task.GetId()) && 
          taskImage.GetTableModelRow() == tableModelRow)
        return taskImage;
    } // for

    throw new TaskImageNotFoundException();
  } // GetTaskImage
  
  /**
   * Get metoda
   * 
   * @return Počet objektů graphic.TaskImage (graphic.BlockImage v dědících třídách) v poli 'tasksImages'
   */
  int GetTaskImageCount()
  {
    return tasksImages.size();
  } // GetTaskImageCount
  
  /**
   * Get metoda
   * 
   * @param p (vstup) Pozice bodu (tj. pozice myši)
   * 
   * @return Objekt graphic.TaskImage (graphic.BlockImage v dědících třídách), nad kterým je myš, 
   * nebo null, není-li myš nad žádnou úlohou
   */
  TaskImage GetTaskImageMouseAbove(Point p)
  {
    for (int i = 0; i < tasksImages.size(); i++)
    {
      TaskImage taskImage = tasksImages.get(i);
      
      // When images overlap, the one added earliest wins; null means the point is over no image.
      if (taskImage.IsMouseAbove(p))
        return taskImage;
    } // for

    return null;
  } // GetTaskImageMouseAbove
  
  /**
   * Get metoda
   * 
   * @param cell (vstup) Číslo buňky
   * @param cellX (vstup) X souřadnice bodu vzhledem k buňce
   * @param cellWidth (vstup) Šířka buňky
   * 
   * @return X souřadnice
   */
  int GetX(int cell, int cellX, int cellWidth)
  {
    // Example: cell 3, cellX 5, cellWidth 20 gives 20*3 + 5 = 65.
    return cellWidth*cell + cellX;
  } // GetX
  
  /**
   * Get metoda
   * 
   * @param cell (vstup) Číslo buňky
   * @param cellY (vstup) Y souřadnice bodu vzhledem k buňce
   * @param cellHeight (vstup) Výška buňky
   * 
   * @return Y souřadnice
   */
  int GetY(int cell, int cellY, int cellHeight)
  {
    // Uses the cellHeight argument, not the field of the same name. Example: cell 2, cellY 4,
    // cellHeight 10 gives 24.
    return cellHeight*cell + cellY;
  } // GetY
  
  /**
   * Inicializace komponent, polí a přepínačů
   * 
   * @param schedule (vstup) Přidružený plánovač
   */
  private void InitComponents(Schedule schedule)
  {
    this.schedule = schedule;

    // Dependencies are drawn by default until the switch is changed.
    showDependencies = true;
    
    // Pole obrázků úloh
    tasksImages = new ArrayList<>();
  } // InitComponents
  
  /**
   * Inicializuje zobrazení částí vztahů všech vizualizovaných úloh
   */
  void InitDependenciesImages()
  {
    // Covers only the images present now; images added afterwards do not get their dependence
    // images from this call.
    for (int i = 0; i < tasksImages.size(); i++)
    {
      TaskImage taskImage = tasksImages.get(i);
      
      taskImage.InitDependenciesImages();
    } // for
  } // InitDependenciesImages
  
  /**
   * Inicializuje zobrazení všech úloh plánovače
   */
  abstract void InitTasksImages();
  
  /**
   * Odebere zobrazení dané úlohy daného plánovače
   * 
   * @param task (vstup) Úloha daného plánovače
   * 
   * @throws TaskImageNotFoundException
   */
  void RemoveTaskImage(Task task)
    throws TaskImageNotFoundException
  {
    // Throws before the list is touched, so an unknown task leaves all images and rows unchanged.
    TaskImage removedTaskImage = GetTaskImage(task);
    
    // Pozice odebraného zobrazení, od které je třeba u následujících objektů 
    // odečíst 1 od řádku tabulky
    int removedTableModelRow = tasksImages.indexOf(removedTaskImage);
    
    // Odebrání zobrazení
    tasksImages.remove(removedTaskImage);
    
    // Úprava zbývajících zobrazení
    for (int i = 0; i < tasksImages.size(); i++)
    {
      // Every remaining image drops its dependence images pointing at the removed one, including
      // those before it.
      TaskImage taskImage = tasksImages.get(i);
      
      // Odebrání zobrazení vztahů na odebranou úlohu
      taskImage.RemoveDependenceImage(removedTaskImage);
      
      // Zobrazení za odebraným se posunou v tabulce o řádek výš
      if (i < removedTableModelRow)
        continue;
      
      // After removal, positions from removedTableModelRow onward hold exactly the images that
      // followed the removed one. Example: removing position 2 of 5 moves the former positions 3
      // and 4 to 2 and 3, and their rows drop by one.
      taskImage.SetTableModelRow(taskImage.GetTableModelRow() - 1);
    } // for
  } // RemoveTaskImage
  
  /**
   * Odebere ze seznamu dané zobrazení úlohy
   * 
   * @param taskImage (vstup) Odebírané zobrazení úlohy
   */
  void RemoveTaskImage(TaskImage taskImage)
  {
    // Only removes from the list; unlike RemoveTaskImage(Task), it neither renumbers rows nor
    // removes dependence images.
    tasksImages.remove(taskImage);
  } // RemoveTaskImage
  
  /**
   * Set metoda
   * 
   * @param taskImage (vstup) Poslední zobrazený (klepnutím, nebo tažením myši) objekt graphic.TaskImage (graphic.BlockImage v dědících třídách)
   */
  void SetLastShownTaskImage(TaskImage taskImage)
  {
    // Nastavení nového
    lastShownTaskImage = taskImage;
  } // SetLastShownTaskImage
  
  /**
   * Zobrazení plánovače aktuálně zobrazeného
   * 
   * @throws Exception
   */
  void Show()
    throws Exception
  {
    try
    {
      for (int i = 0; i < tasksImages.size(); i++)
      {
        TaskImage taskImage = tasksImages.get(i);
        
        taskImage.ShowWithoutDependencies();
      } // for
      
      // Dependencies are drawn only after every task image, so they are painted after all tasks.
      ShowDependencies();
    }
    catch (Exception e)
    {
      System.out.println("Exception in graphic.ScheduleImage.Show: " + e.getMessage());
      // Rethrown after logging so the caller still sees the failure; images drawn before it stay
      // drawn.
      throw e;
    } // catch
  } // Show
  
  /**
   * Zobrazení plánovače danou barvou
   * 
   * @param color (vstup) Daná barva
   * 
   * @throws Exception 
   */
  void Show(Color color)
    throws Exception
  {
    try
    {
      for (int i = 0; i < tasksImages.size(); i++)
      {
        TaskImage taskImage = tasksImages.get(i);
          
        taskImage.ShowWithoutDependencies(color);
      } // for
      
      // Vykreslení vztahů danou barvou
      if (showDependencies)
      {
        // Draws the dependencies in the given color itself, because ShowDependencies() uses each
        // image's own coloring.
        for (int i = 0; i < tasksImages.size(); i++)
        {
          TaskImage taskImage = tasksImages.get(i);

          taskImage.ShowDependencies(color);
        } // for
      }
    }
    catch (Exception e)
    {
      System.out.println("Exception in graphic.ScheduleImage.Show: " + e.getMessage());
      throw e;
    } // catch
  } // Show(Color color)
  
  /**
   * Vykreslení vztahů všech úloh plánovače, je-li zapnuto jejich zobrazení
   * 
   * @throws Exception 
   */
  protected void ShowDependencies()
    throws Exception
  {
    try
    {
      // Vykreslení vztahů
      if (showDependencies)
      {
        for (int i = 0; i < tasksImages.size(); i++)
        {
          TaskImage taskImage = tasksImages.get(i);
          
          taskImage.ShowDependencies();
        } // for
      }
    }
    catch (Exception e)
    {
      System.out.println("Exception in graphic.ScheduleImage.ShowDependencies: " + e.getMessage());
      throw e;
    } // catch
  } // ShowDependencies
} // class graphic.ScheduleImage
