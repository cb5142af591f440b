/*
 * Walks an int progression from first toward last in fixed steps and stops once the value equal to
 * last has been returned.
 */
package app.util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
   public final int finalElement;
   public boolean hasNext;
   public final int step;
   public int next;

   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.finalElement = last;
      boolean hasElements;
      if (this.step > 0) {
         hasElements = first <= last;
      } else {
         hasElements = first >= last;
      }

      this.hasNext = hasElements;
      this.next = this.hasNext ? first : this.finalElement;
   }

   @Override
   public boolean hasNext() {
      return this.hasNext;
   }

   @Override
   public int nextInt() {
      int value = this.next;
      if (value == this.finalElement) {
         if (!this.hasNext) {
            throw new NoSuchElementException();
         }

         this.hasNext = false;
      } else {
         this.next = this.step + value;
      }

      return value;
   }
}
