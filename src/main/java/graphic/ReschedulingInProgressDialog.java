package graphic;

import data.Schedule;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Modal dialog that runs mainFrame.ShiftTasks on a SwingWorker when it is activated and closes
 * itself when the worker finishes.
 */
class ReschedulingInProgressDialog extends JDialog implements PropertyChangeListener
{

    //
    //constructors
    //
            /** Constructs a "rescheduling in progress" dialog.
             * @param parent parent of this dialog
             */
    ReschedulingInProgressDialog(Frame parent) 
    { super(parent);
    
      // The parent must be a MainFrame, otherwise this cast throws ClassCastException.
      mainFrame = (MainFrame)parent;

      // initialize components
      InitComponents();
    }
    
    
    //
    //public instance methods
    //
    
            /* Returns information label. */
    JLabel GetInformationLabel()
    { return informationLabel;
    }
    
            /* Returns progress bar. */
    JProgressBar GetProgressBar()
    { return progressBar;
    }
    
            /* Returns rescheduling task used by this dialog. */
    ReschedulingTask GetReschedulingTask()
    { return reschedulingTask;
    }
    
    
    //
    //private instance methods
    //   
            /** Initializes components of dialog. */
    private void InitComponents() 
    {
        // dispose dialog on close
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Toolkit modality blocks whoever shows the dialog until WindowClosing hides it.
        setModal(true);
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
       
        // set dialog's title
        SetTitle("");
                
        
        // initialize liable information label
        informationLabel = new JLabel();
        
        // retrieve progress bar's initialize parameters
        int minValue = 0, maxValue = 2;
        
        // init progress bar
        progressBar = new JProgressBar(minValue, maxValue);
        
        // The progress bar ranges from 0 to 2, so any progress of 2 or more shows as full.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        
        layout.setHorizontalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(informationLabel)
                    .addComponent(progressBar))
                    .addContainerGap());
        
        layout.setVerticalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(informationLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(progressBar)
                    .addContainerGap());

        // pack dialog
        pack(); 
        
        // init dialog listeners
        addWindowListener(new WindowAdapter()
        { @Override
          public void windowActivated(WindowEvent evt)
          { WindowActivated();
          }
    
          @Override
          public void windowClosing(WindowEvent evt) 
          { WindowClosing();
          }
        });
    }
    
            /** Sets title of the dialog.
              * @param title is the dialog's title.
              */
    void SetTitle(String title)
    {
        // The suffix is appended, so SetTitle("") gives " - Rescheduling in Progress".
        setTitle(title + this.title);
    }
    
            /** Handles window activation event of this dialog. */
    private void WindowActivated() 
    {
        // An activation starts a new worker unless one is still running.
        try
        { if (reschedulingTask != null && !reschedulingTask.isDone())
            return;
          // start reschedule process
          reschedulingTask = new ReschedulingTask();
          // The listener is registered before execute so that no progress event is missed.
          reschedulingTask.addPropertyChangeListener(this);
          reschedulingTask.execute();
        }
        catch(Exception e)
        {
            System.out.println("Exception in graphic.RescheduleProcessingDialog.WindowActivated: " + e.getMessage());
        }
    }

            /* This is a callback method for when the dialog is closed. */
    private void WindowClosing() 
    { Schedule schedule = mainFrame.GetLastShownSchedule();
    
      try
      { // refresh rescheduled schedule
        // The last shown schedule is redrawn so it reflects the shifted tasks.
        mainFrame.GetScheduleTabbedPane().ShowSchedule(schedule);
      }
      catch (Exception e) 
      { 
          System.out.println("Exception in graphic.ReschedulingInProgressDialog.WindowClosing: " + e.getMessage());
      }
     
      // A null cursor makes the dialog inherit its parent's cursor again, which replaces the wait
      // cursor set by the worker.
      setCursor(null); //turn off the wait cursor
      setVisible(false); // close dialog
    }

    
    //
    //public instance methods
    //    
            /** Handles property change of this frame's progress bar.
             * @param evt represents property change event
             */
    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    { if(evt.getPropertyName().equals("progress")) 
      { int progress = (Integer)evt.getNewValue();
    
        // SwingWorker delivers "progress" events on the event dispatch thread, so the bar is
        // updated there. Other properties, such as "state", are ignored.
        progressBar.setValue(progress);
      }
    } 
    
    
    //
    //private instance variables
    //   
            /** Progress bar. */
    private JProgressBar progressBar;
    
            /** Liable information label. */
    private JLabel informationLabel;
    
            /** Reference to the application's main frame. */
    private final MainFrame mainFrame;
    
            /** Reference to rescheduling task. */
    private ReschedulingTask reschedulingTask;
    
   
            /** Title of this dialog. */
    private final String title = " - Rescheduling in Progress";
   
    
    //
    //ReschedulingTask class
    //
            /** Represents rescheduling task used by this dialog. */
    class ReschedulingTask extends SwingWorker<Void, Void> 
    { 

            /** Sets progress bar value. */
        void SetProgress(int progress)
        { setProgress(progress);
        }
    
        /*
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() 
        { // set wait cursor and initialize progress property
          // This runs on the worker thread, not the event dispatch thread.
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          // setProgress accepts only 0 to 100 and throws IllegalArgumentException outside that
          // range.
          setProgress(0);
    
          // start reschedule process
          mainFrame.ShiftTasks();

          // Void result; completion is signalled through done.
          return null;
        }

        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() 
        {   
            // close rescheduling information dialog
            WindowClosing();
            try { get(); }
            catch (Exception e) {
                JOptionPane.showMessageDialog(mainFrame, "Rescheduling failed: " + e.getMessage(),
                        "Reschedule", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
