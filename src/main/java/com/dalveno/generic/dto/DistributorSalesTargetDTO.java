/*
 * One row of a sales target report: a distributor, with a product or product line, and its targets
 * against what was achieved. Primary and secondary figures each come in four measures, amount,
 * unit, pack and volume, as paired target and achieved Doubles. No total or ratio is worked out
 * here; each figure is only stored and returned.
 */
package com.dalveno.generic.dto;



/** One distributor's target against its achievement for a month, primary and secondary, in amount, unit, pack and volume. */
public class DistributorSalesTargetDTO {
    /**
     * The distributor the row is for, as a full DistributorDTO with its market and type.
     */
    private DistributorDTO distributor;
    public DistributorDTO getDistributor() { return distributor; }
    public void setDistributor(DistributorDTO distributor) { this.distributor = distributor; }
    /**
     * product and productLine are separate fields; this class does not say which one a given row
     * sets, so either may be null.
     */
    private ProductDTO product;
    public ProductDTO getProduct() { return product; }
    public void setProduct(ProductDTO product) { this.product = product; }
    private ProductLineDTO productLine;
    public ProductLineDTO getProductLine() { return productLine; }
    public void setProductLine(ProductLineDTO productLine) { this.productLine = productLine; }
    /**
     * Primary figures: each target field is followed by its achieved field for the same measure,
     * so amount, unit, pack and volume form four pairs.
     */
    private Double primaryTargetAmount;
    public Double getPrimaryTargetAmount() { return primaryTargetAmount; }
    public void setPrimaryTargetAmount(Double primaryTargetAmount) { this.primaryTargetAmount = primaryTargetAmount; }
    /**
     * A caller showing achievement divides this by primaryTargetAmount, e.g. 750 achieved of a
     * 1000 target is 75%; both are boxed, so check for null and for a 0 target first.
     */
    private Double primaryAchievedAmount;
    public Double getPrimaryAchievedAmount() { return primaryAchievedAmount; }
    public void setPrimaryAchievedAmount(Double primaryAchievedAmount) { this.primaryAchievedAmount = primaryAchievedAmount; }
    /**
     * Units and packs are Double rather than integers, so fractional counts pass through
     * unchanged.
     */
    private Double primaryTargetUnit;
    public Double getPrimaryTargetUnit() { return primaryTargetUnit; }
    public void setPrimaryTargetUnit(Double primaryTargetUnit) { this.primaryTargetUnit = primaryTargetUnit; }
    private Double primaryAchievedUnit;
    public Double getPrimaryAchievedUnit() { return primaryAchievedUnit; }
    public void setPrimaryAchievedUnit(Double primaryAchievedUnit) { this.primaryAchievedUnit = primaryAchievedUnit; }
    private Double primaryTargetPack;
    public Double getPrimaryTargetPack() { return primaryTargetPack; }
    public void setPrimaryTargetPack(Double primaryTargetPack) { this.primaryTargetPack = primaryTargetPack; }
    private Double primaryAchievedPack;
    public Double getPrimaryAchievedPack() { return primaryAchievedPack; }
    public void setPrimaryAchievedPack(Double primaryAchievedPack) { this.primaryAchievedPack = primaryAchievedPack; }
    private Double primaryTargetVolume;
    public Double getPrimaryTargetVolume() { return primaryTargetVolume; }
    public void setPrimaryTargetVolume(Double primaryTargetVolume) { this.primaryTargetVolume = primaryTargetVolume; }
    private Double primaryAchievedVolume;
    public Double getPrimaryAchievedVolume() { return primaryAchievedVolume; }
    public void setPrimaryAchievedVolume(Double primaryAchievedVolume) { this.primaryAchievedVolume = primaryAchievedVolume; }
    /**
     * Secondary figures repeat the primary layout in the same order, amount, unit, pack and
     * volume, with target before achieved.
     */
    private Double secondaryTargetAmount;
    public Double getSecondaryTargetAmount() { return secondaryTargetAmount; }
    public void setSecondaryTargetAmount(Double secondaryTargetAmount) { this.secondaryTargetAmount = secondaryTargetAmount; }
    private Double secondaryAchievedAmount;
    public Double getSecondaryAchievedAmount() { return secondaryAchievedAmount; }
    public void setSecondaryAchievedAmount(Double secondaryAchievedAmount) { this.secondaryAchievedAmount = secondaryAchievedAmount; }
    private Double secondaryTargetUnit;
    public Double getSecondaryTargetUnit() { return secondaryTargetUnit; }
    public void setSecondaryTargetUnit(Double secondaryTargetUnit) { this.secondaryTargetUnit = secondaryTargetUnit; }
    private Double secondaryAchievedUnit;
    public Double getSecondaryAchievedUnit() { return secondaryAchievedUnit; }
    public void setSecondaryAchievedUnit(Double secondaryAchievedUnit) { this.secondaryAchievedUnit = secondaryAchievedUnit; }
    private Double secondaryTargetPack;
    public Double getSecondaryTargetPack() { return secondaryTargetPack; }
    public void setSecondaryTargetPack(Double secondaryTargetPack) { this.secondaryTargetPack = secondaryTargetPack; }
    private Double secondaryAchievedPack;
    public Double getSecondaryAchievedPack() { return secondaryAchievedPack; }
    public void setSecondaryAchievedPack(Double secondaryAchievedPack) { this.secondaryAchievedPack = secondaryAchievedPack; }
    private Double secondaryTargetVolume;
    public Double getSecondaryTargetVolume() { return secondaryTargetVolume; }
    public void setSecondaryTargetVolume(Double secondaryTargetVolume) { this.secondaryTargetVolume = secondaryTargetVolume; }
    /**
     * Last of the 16 figures, 8 primary and 8 secondary; the class has only the default
     * constructor, so every figure starts null.
     */
    private Double secondaryAchievedVolume;
    public Double getSecondaryAchievedVolume() { return secondaryAchievedVolume; }
    public void setSecondaryAchievedVolume(Double secondaryAchievedVolume) { this.secondaryAchievedVolume = secondaryAchievedVolume; }
}
