/*
 * Keeps a running total of scores from ScoreUtils.computeScore, each measured against the
 * reference values given at construction; the total starts at 0. The static collectValues unwraps
 * ScoredDistributor items into a plain list and returns an empty list for null input.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

import model.ScoredDistributor;
import utils.ScoreUtils;

public class ScoreAccumulator {

    private String[] values;
    private double total = 0d;

    public ScoreAccumulator(String[] values) {
        this.values = values;
    }

    public static <T> List<T> collectValues(List<ScoredDistributor<T>> scoredList) {
        List<T> result = new ArrayList<>();
        if (scoredList != null) {
            for (ScoredDistributor<T> scoredDistributor : scoredList) {
                result.add(scoredDistributor.getItem());
            }
        }
        return result;
    }

    public double getTotal() {
        return this.total;
    }

    public void addScore(String... scores) {
        this.total = this.total + ScoreUtils.computeScore(values, scores);
    }

}
