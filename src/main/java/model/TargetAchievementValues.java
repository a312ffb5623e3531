/*
 * Carries eight figures in one immutable object: target and achieved, for primary and secondary,
 * each as an amount and as a quantity. The constructor takes all eight by position in the same
 * order as the fields. Because every parameter is a Double, swapping two arguments still compiles
 * and silently mislabels them. The getters return each value exactly as passed.
 */
package model;

/**
 * The eight target and achievement figures of one row, whatever its kind.
 */
public class TargetAchievementValues {
    /**
     * Boxed Double, and the constructor checks nothing, so any figure may be null. Callers that
     * unbox it into a double must check for null first.
     */
    private final Double primaryTargetAmount;
    private final Double primaryAchievedAmount;
    private final Double secondaryTargetAmount;
    private final Double secondaryAchievedAmount;
    private final Double primaryTargetQuantity;
    private final Double primaryAchievedQuantity;
    private final Double secondaryTargetQuantity;
    private final Double secondaryAchievedQuantity;

    /**
     * Argument order: primary target amount, primary achieved amount, secondary target amount,
     * secondary achieved amount, then the same four for quantity.
     */
    public TargetAchievementValues(Double primaryTargetAmount, Double primaryAchievedAmount, Double secondaryTargetAmount, Double secondaryAchievedAmount, Double primaryTargetQuantity, Double primaryAchievedQuantity, Double secondaryTargetQuantity, Double secondaryAchievedQuantity) {
        this.primaryTargetAmount = primaryTargetAmount;
        this.primaryAchievedAmount = primaryAchievedAmount;
        this.secondaryTargetAmount = secondaryTargetAmount;
        this.secondaryAchievedAmount = secondaryAchievedAmount;
        this.primaryTargetQuantity = primaryTargetQuantity;
        this.primaryAchievedQuantity = primaryAchievedQuantity;
        this.secondaryTargetQuantity = secondaryTargetQuantity;
        this.secondaryAchievedQuantity = secondaryAchievedQuantity;
    }

    public Double getPrimaryTargetAmount() {
        return primaryTargetAmount;
    }

    public Double getPrimaryAchievedAmount() {
        return primaryAchievedAmount;
    }

    public Double getSecondaryTargetAmount() {
        return secondaryTargetAmount;
    }

    public Double getSecondaryAchievedAmount() {
        return secondaryAchievedAmount;
    }

    public Double getPrimaryTargetQuantity() {
        return primaryTargetQuantity;
    }

    public Double getPrimaryAchievedQuantity() {
        return primaryAchievedQuantity;
    }

    public Double getSecondaryTargetQuantity() {
        return secondaryTargetQuantity;
    }

    public Double getSecondaryAchievedQuantity() {
        return secondaryAchievedQuantity;
    }
}
