/*
 * A solver variable that keeps a list of the rows that refer to it, along with value, type and
 * index slots. Rows register with addRow and leave with removeRow. When the variable gets a value
 * or a row definition, applyValue or updateRows passes it to every registered row and then empties
 * the list. reset returns the object to a blank state for reuse.
 */
package app.solver;

import java.util.Arrays;

public class SolverVariable implements Comparable{
    public static int counter = 1;
    public boolean marked;
    public float value;
    public int index;
    public int nextIndex;
    public int type;
    public boolean inUse;
    public float[] matrix;
    public float[] temp;
    public ArrayRow[] rows;
    public int rowCount;
    public int capacity;
    public int usedCount;

    @Override
    public int compareTo(Object other) {
        // Orders variables by index; indices 3 and 7 compare as -4.
        return index - ((SolverVariable) other).index;
    }

    public SolverVariable(int capacity) {
        this.index = -1;
        this.nextIndex = -1;
        this.type = 0;
        this.inUse = false;
        this.matrix = new float[9];
        this.temp = new float[9];
        this.rows = new ArrayRow[16];
        this.rowCount = 0;
        this.usedCount = 0;
        this.capacity = capacity;
    }

    /**
     * A row already present, judged by identity, is ignored. When the array is full it doubles,
     * for example from 16 to 32 slots, before the row is appended.
     */
    public final void addRow(ArrayRow row) {
        int i;
        for(i = 0; i < this.rowCount; ++i) {
            if (this.rows[i] == row) {
                return;
            }
        }

        ArrayRow[] currentRows = this.rows;
        i = currentRows.length;
        int count = this.rowCount;
        if (count >= i) {
            currentRows = Arrays.copyOf(currentRows, i * 2);
            this.rows = currentRows;
        }

        currentRows[count] = row;
        ++this.rowCount;
    }

    /**
     * Shifts later rows left over the first matching entry and decrements the count; a row that is
     * not present leaves the list unchanged.
     */
    public final void removeRow(ArrayRow row) {
        int count = this.rowCount;

        int next;
        for(int i = 0; i < count; i = next) {
            if (this.rows[i] == row) {
                for(next = i; next < count - 1; ++next) {
                    ArrayRow[] currentRows = this.rows;
                    currentRows[next] = currentRows[next + 1];
                }

                --this.rowCount;
                return;
            }

            next = i + 1;
        }

    }

    /**
     * Clears the row slots and temp for reuse; capacity becomes 5, not the value given to the
     * constructor.
     */
    public void reset() {
        this.capacity = 5;
        this.type = 0;
        this.index = -1;
        this.nextIndex = -1;
        this.value = 0.0F;
        this.inUse = false;
        int count = this.rowCount;

        for(int i = 0; i < count; ++i) {
            this.rows[i] = null;
        }

        this.rowCount = 0;
        this.usedCount = 0;
        this.marked = false;
        Arrays.fill(this.temp, 0.0F);
    }

    /**
     * The loop uses the count read on entry, and the count is zeroed only afterwards, so every row
     * registered at entry is visited once.
     */
    public void applyValue(LinearSystem system, float value) {
        this.value = value;
        this.inUse = true;
        int count = this.rowCount;
        this.nextIndex = -1;

        for(int i = 0; i < count; ++i) {
            this.rows[i].updateFromFinalVariable(system, this, false);
        }

        this.rowCount = 0;
    }

    /**
     * Same pattern as applyValue, but each row receives the definition row instead of a fixed
     * value.
     */
    public final void updateRows(LinearSystem system, ArrayRow definition) {
        int count = this.rowCount;

        for(int i = 0; i < count; ++i) {
            this.rows[i].updateFromRow(system, definition, false);
        }

        this.rowCount = 0;
    }

    /**
     * Prints only the index, for example "4".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.index);
        return builder.toString();
    }
}
