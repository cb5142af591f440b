/*
 * Holds the bounds and step of an integer progression, and iterates it through a fresh
 * IntProgressionIterator on each iterator() call.
 */
package app.util.range;

import java.util.Iterator;

/**
 * The integers from first to last, moving by step; iterated by IntProgressionIterator.
 */
public class IntProgressionBase implements Iterable<Integer> {
   public final int first;
   public final int last;
   public final int step;

   public IntProgressionBase(int first, int last, int step) {
      this.first = first;
      this.last = last;
      this.step = step;
   }

   public boolean isEmpty() {
      // Emptiness depends on the direction: with first 3 and last 1, a step of 2 gives an empty
      // progression, while a step of -1 does not.
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public Iterator<Integer> iterator() {
      return new IntProgressionIterator(this.first, this.last, this.step);
   }
}
