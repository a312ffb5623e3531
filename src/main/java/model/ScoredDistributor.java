/*
 * Pairs any item with a numeric score, so a list of them sorts in descending score order.
 */
package model;

/**
 * A search hit with its score; sorts best first.
 */
public class ScoredDistributor<T> implements Comparable<ScoredDistributor<T>> {
    private final T item;
    private final double score;

    public ScoredDistributor(T item, double score) {
        this.item = item;
        this.score = score;
    }

    public T getItem() {
        return item;
    }

    @Override
    public int compareTo(ScoredDistributor<T> other) {
        // The arguments are reversed: 0.9 against 0.4 gives a negative result, so the 0.9 hit
        // sorts first.
        return Double.compare(other.score, score);
    }
}
