package graphic;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * UndoManager that notifies ChangeListeners after every change to the undo/redo state, so
 * listeners can refresh anything that depends on it.
 */
public class MonitorableUndoManager extends UndoManager
{
  /**
   * The single change event representing any change to the undo/redo state.
   * An event is actually created only
   * the first time it is supplied to listeners.  The common
   * case is that the event is not needed.
   */
  protected ChangeEvent changeEvent;
  
  /**
   * Adds a <code>ChangeListener</code> to receive <code>ChangeEvent</code>s
   * when the state of the undo/redo commands changes.
   *
   * @param l the <code>ChangeListener</code> to add
   */
  public void AddChangeListener(ChangeListener l)
  {
      listeners.add(ChangeListener.class, l);
  }

  /**
   * Invoked every time the undo/redo state (anything represented 
   * by the ChangeEvent) is modified.
   *
   * @see UndoManager#undo
   * @see UndoManager#redo
   * @see UndoManager#addEdit
   */
  protected void FireChangeEvent()
  {
    Object[] list = listeners.getListenerList();
    // The list holds class and listener pairs. Walking it from the end notifies the most recently
    // added listener first.
    for (int i = list.length - 2; i >= 0; i -= 2)
    {
      if (list[i] == ChangeListener.class)
      {
	if (changeEvent == null)
	{
	   changeEvent = new ChangeEvent(this);
	}
	((ChangeListener)list[i+1]).stateChanged(changeEvent);
      }
    }
  }
  
  
  @Override
  public synchronized boolean addEdit(UndoableEdit edit)
    {
      boolean val=super.addEdit(edit);
      
      // Fires even when the edit is rejected and false is returned.
      FireChangeEvent();
      
      return val;
    }
  
  
  @Override
  public synchronized void discardAllEdits()
    {
      super.discardAllEdits();
      
      FireChangeEvent();
    }
  
  
  @Override
  public synchronized void redo() throws CannotRedoException
    {
      // If super.redo throws, the exception propagates and no event is fired.
      super.redo();
      
      FireChangeEvent();
    }
  
  
  @Override
  public synchronized void setLimit(int limit)
    {
      super.setLimit(limit);
      
      FireChangeEvent();
    }  
  
  
  @Override
  public synchronized void undo() throws CannotUndoException
    {
      // If super.undo throws, the exception propagates and no event is fired.
      super.undo();
      
      FireChangeEvent();
    }
  
  protected EventListenerList listeners=new EventListenerList();
}
