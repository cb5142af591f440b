package app.solver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of the system: the expression constantValue + the sum of coefficient * variable, which
 * defines {@code variable}. Each variable held here has this row in its own list of rows.
 */
public class ArrayRow {
    public SolverVariable variable;
    public float constantValue;
    public final LinkedHashMap<SolverVariable, Float> variables = new LinkedHashMap<>();

    public float get(SolverVariable v) {
        // An absent variable reads as coefficient 0, the same as a term that add() removed.
        Float coefficient = this.variables.get(v);
        return coefficient == null ? 0.0F : coefficient;
    }

    /**
     * Adds coefficient to the variable's term; a term that sums to 0 leaves the row.
     */
    public void add(SolverVariable v, float coefficient, boolean removeFromDefinition) {
        float sum = this.get(v) + coefficient;
        if (sum == 0.0F) {
            this.remove(v, removeFromDefinition);
            return;
        }
        // put returns null only for a new term, so the variable is linked to this row once;
        // changing an existing coefficient leaves its row list alone.
        if (this.variables.put(v, sum) == null) {
            v.addRow(this);
        }
    }

    /**
     * Drops the variable's term and returns its coefficient (0 when absent); with
     * removeFromDefinition the variable also forgets this row.
     */
    public float remove(SolverVariable v, boolean removeFromDefinition) {
        Float coefficient = this.variables.remove(v);
        if (coefficient == null) {
            return 0.0F;
        }
        if (removeFromDefinition) {
            v.removeRow(this);
        }
        return coefficient;
    }

    /** Puts the variable's final value into the constant in place of its term. */
    public void updateFromFinalVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        // Example: value 3 with coefficient 2 adds 6 to the constant; an absent term adds 0.
        this.constantValue += variable.value * this.remove(variable, removeFromDefinition);
    }

    /** Puts the definition's expression in place of the term of the variable it defines. */
    public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
        float coefficient = this.remove(definition.variable, removeFromDefinition);
        // A row without the defined variable needs no substitution.
        if (coefficient == 0.0F) {
            return;
        }
        // Example: coefficient 2 over the definition 1 + 3x adds 2 to the constant and 6 to x's
        // coefficient here; terms that cancel to 0 leave the row through add().
        this.constantValue += definition.constantValue * coefficient;
        for (Map.Entry<SolverVariable, Float> term : definition.variables.entrySet()) {
            this.add(term.getKey(), term.getValue() * coefficient, removeFromDefinition);
        }
    }
}
