package app.solver;

/**
 * The linear system the rows belong to. Rows and variables are handed it on each substitution;
 * nothing in this package asks anything more of it.
 */
public class LinearSystem {
}
