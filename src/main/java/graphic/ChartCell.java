/*
 * Holds one cell of a Chart grid: an image plus the tasks and dependence images attached to it.
 * Chart creates cells lazily in GetCellImageGraphics and paints a fresh background only while the
 * image is still null. Both add methods skip an element already present, so repeated adds keep a
 * single entry.
 */
package graphic;

import data.Task;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Reprezentuje jednotlive bunky komponenty {@link graphic.Chart Chart}.
 *
 * @see Chart
 */
class ChartCell {

    /**
     * Dependence images attached to this cell; each object is stored at most once.
     */
    private ArrayList<DependenceImage> dependenciesImages;
    /** Urcuje grafiku bunky. */
    private ImageIcon image;
    /** Seznam tasku prirazenych bunce. */
    private ArrayList<Task> tasks;

    /**
     * Konstruktor <code>ChartCell</code>.
     */
    ChartCell() {
        InitComponents();
    }

    void AddDependenceImage(DependenceImage dependenceImage) {
        if (!HasBeenDependenceYet(dependenceImage)) {
            dependenciesImages.add(dependenceImage);
        }
    }

    void AddTask(Task task) {
        for (int i = 0; i < tasks.size(); i++) {
            // Identity comparison, not equals, so distinct but equal tasks are both kept.
            if (tasks.get(i) == task) {
                return;
            }
        }
        tasks.add(task);
    }

    ImageIcon GetImage() {
        return image;
    }

    private boolean HasBeenDependenceYet(DependenceImage dependenceImage) {
        for (int i = 0; i < dependenciesImages.size(); i++) {
            DependenceImage img = dependenciesImages.get(i);
            if (img == dependenceImage) {
                return true;
            }
        }
        return false;
    }

    private void InitComponents() {
        dependenciesImages = new ArrayList<DependenceImage>();
        image = null;
        tasks = new ArrayList<Task>();
    }

    void SetImage(ImageIcon image) {
        this.image = image;
    }
}
