package data;

/**
 * Holds a single int time value that starts at 0; this class gives the number no unit or range.
 */
public class Time implements Cloneable {
    private int value;

    /**
     * Konstruktor <code>Time</code>.
     */
    Time() {
        InitComponents();
    }

    /**
     * Metoda ziska hodnotu atributu <code>value</code> zadaneho v ciselnem formatu.
     *
     * @return hodnota casu zadana v ciselnem formatu.
     */
    public int GetValue() {
        return value;
    }

    /**
     * Metoda inicializuje na vychozi hodnotu atributy objektu.
     */
    private void InitComponents() {
        value = 0;
    }

    /**
     * Metoda nastavi hodnotu atributu <code>value</code> zadanou v ciselnem formatu.
     *
     * @param value hodnota casu zadana v ciselnem formatu.
     */
    public void SetValue(int value) {
        this.value = value;
    }

    /**
     * Metoda klonuje sebe sama.
     *
     * @return vrati duplikat aktualni instance tridy. Tento novy objekt je
     * samostatnou instanci tridy.
     */
    @Override
    public Time clone() throws CloneNotSupportedException {
        // Copies the field into a new instance instead of calling super.clone(), so nothing here
        // ever throws CloneNotSupportedException.
        Time time = new Time();
        time.value = this.value;

        return time;
    }
}
