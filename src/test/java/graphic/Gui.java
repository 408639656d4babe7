package graphic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import main.Main;

/** Test helper: starts the window as Main does and drives it on the event thread. */
class Gui {
    final MainFrame frame;

    Gui() throws Exception {
        // the windows of the test before go first
        Run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        Main.main(new String[0]);
        frame = Wait(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof MainFrame && f.isVisible()) return (MainFrame) f;
            return null;
        });
    }

    static <T> T Edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(call.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    static void Run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts an action that may open a modal dialog. */
    static void Later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static <T> T Wait(Callable<T> probe) throws Exception {
        for (int i = 0; i < 100; i++) {
            T t = Edt(probe);
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The visible dialog of the given class (JDialog for option panes). */
    static <T extends JDialog> T Dialog(Class<T> type) throws Exception {
        return Wait(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w.isActive()) return type.cast(w);
            return null;
        });
    }

    /** Clicks the button with this text inside the container, as the mouse does. */
    static void Click(Container c, String text) throws Exception {
        AbstractButton b = Edt(() -> Find(c, text));
        Run(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    private static AbstractButton Find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = Find((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Opens the file as File > Open does and returns the schedule it shows. */
    data.Schedule Open(String path) throws Exception {
        Run(() -> frame.OpenSchedule(path));
        return Edt(() -> frame.GetLastShownSchedule());
    }

    /** Writes the text to plan.txt in the folder and opens it. */
    data.Schedule Open(java.nio.file.Path dir, String text) throws Exception {
        java.nio.file.Path p = dir.resolve("plan.txt");
        java.nio.file.Files.writeString(p, text);
        return Open(p.toString());
    }

    JMenuItem Item(String menu, String item) throws Exception {
        return Edt(() -> frame.GetMyMenuBar().GetMenuItem(menu, item));
    }

    /** Chooses a menu item the way a click does. */
    void Menu(String menu, String item) throws Exception {
        JMenuItem i = Item(menu, item);
        Later(() -> i.doClick());
    }

    /** Chooses View > the tab's title and waits until that tab shows. */
    void View(String tab) throws Exception {
        Menu("View", tab);
        Wait(() -> tab.equals(frame.GetScheduleTabbedPane().GetActiveTabTitle()));
    }

    static Object Field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    TasksTable TasksTable() {
        return frame.GetScheduleTabbedPane().GetTasksSplitPane().GetTableScrollPane().GetTable();
    }

    ResourcesTable ResourcesTable() {
        return frame.GetScheduleTabbedPane().GetResourcesSplitPane().GetTableScrollPane().GetTable();
    }

    /** Waits until the event queue has run what is queued. */
    static void Idle() throws Exception {
        Run(() -> { });
        Thread.sleep(100);
        Run(() -> { });
    }
}
