/*
 * Mutable holder for one cart package kept on the device: id, name, amount, GST and discount, each
 * stored as a string. The no-argument constructor leaves every field null until a setter is
 * called. The five-argument constructor fills all of them in one step.
 */
package com.talvito.projects.models;

public class CartLocalDataStorage {
    private String packageId;
    private String packageName;
    private String packageAmount;
    private String packageGst;
    private String packageDiscount;
    public CartLocalDataStorage() {
    }
    /**
     * All parameters are strings, so arguments passed in the wrong order compile without complaint
     * and store amount, GST or discount in the wrong field.
     */
    public CartLocalDataStorage(String packageId, String packageName, String packageAmount,String packageGst,String packageDiscount) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageAmount = packageAmount;
        this.packageGst = packageGst;
        this.packageDiscount = packageDiscount;
    }

    /**
     * Text as stored; parse it before adding or comparing amounts.
     */
    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageGst() {
        return packageGst;
    }

    public void setPackageGst(String packageGst) {
        this.packageGst = packageGst;
    }

    public String getPackageDiscount() {
        return packageDiscount;
    }

    public void setPackageDiscount(String packageDiscount) {
        this.packageDiscount = packageDiscount;
    }
}
