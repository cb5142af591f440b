/*
 * Inclusive int range with step 1 whose emptiness check, equality and hash treat every empty range
 * alike.
 */
package app.util.range;

public final class IntRange extends IntProgressionBase {
   // Builds the empty range 1..0; the instance is not kept.
   static {
      new IntRange(1, 0);
   }

   @Override
   public boolean equals(Object other) {
      // Two empty ranges are equal whatever their bounds, so 5..1 equals 1..0; otherwise first and
      // last must both match.
      if (other instanceof IntRange) {
         if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
            if (this.first != ((IntRange)other).first || this.last != ((IntRange)other).last) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Every empty range hashes to -1 to stay consistent with equals; 2..5 hashes to 2*31+5=67.
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   @Override
   public boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public String toString() {
      return this.first + ".." + this.last;
   }

   public IntRange(int start, int endInclusive) {
      super(start, endInclusive, 1);
   }
}
