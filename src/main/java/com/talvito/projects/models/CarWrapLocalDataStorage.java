/*
 * Mutable holder for one package line kept on the device: id, name, amount, GST and discount, all
 * as strings. An object comes either empty from the no-argument constructor, with every field null
 * until a setter runs, or filled at once by the five-argument constructor.
 */
package com.talvito.projects.models;

public class CarWrapLocalDataStorage {
    private String packageId;
    private String packageName;
    private String packageAmount;
    private String packageGst;
    private String packageDiscount;
    public CarWrapLocalDataStorage() {
    }
    /**
     * Argument order matters here. All five parameters are strings, so swapping amount, GST and
     * discount still compiles and quietly stores values in the wrong fields.
     */
    public CarWrapLocalDataStorage(String packageId, String packageName, String packageAmount,String packageGst,String packageDiscount) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageAmount = packageAmount;
        this.packageGst = packageGst;
        this.packageDiscount = packageDiscount;
    }

    /**
     * Returned unparsed; callers convert it to a number before doing any sums.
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
