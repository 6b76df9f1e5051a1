/*
 * Plain mutable holder for one takeout shop listing: names, URLs, figures already formatted as
 * text, three offer flags, discount strings, a nested int array and a link. Every field is set
 * only through its setter. Nothing is derived or checked between fields.
 */
package cn.calsaza.uikit.model;

public class TakeOutBusiness {

    /**
     * Rating, sale, prices, duration and distance stay strings. Callers get them exactly as set
     * and must parse them themselves if they need numbers.
     */
    private String businessName, logoUrl, rating, sale, startPrice, deliveryPrice,
                   deliveryDuration, distance;
    /**
     * These flags start false and stay false until their setters run, so a listing built without
     * them shows no offers.
     */
    private boolean hasNewUserSpecial, hasDiscount, hasFullReduction;
    private String firstDiscountDetail, discountValue;
    /**
     * The shape of this nested array is not checked; rows may differ in length and either level
     * may be null.
     */
    private int[][] promotions;
    private String link;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getDeliveryDuration() {
        return deliveryDuration;
    }

    public void setDeliveryDuration(String deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isHasNewUserSpecial() {
        return hasNewUserSpecial;
    }

    public void setHasNewUserSpecial(boolean hasNewUserSpecial) {
        this.hasNewUserSpecial = hasNewUserSpecial;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public boolean isHasFullReduction() {
        return hasFullReduction;
    }

    public void setHasFullReduction(boolean hasFullReduction) {
        this.hasFullReduction = hasFullReduction;
    }

    public String getFirstDiscountDetail() {
        return firstDiscountDetail;
    }

    public void setFirstDiscountDetail(String firstDiscountDetail) {
        this.firstDiscountDetail = firstDiscountDetail;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Returns the stored array itself, so edits by a caller change this object's promotions.
     */
    public int[][] getPromotions() {
        return promotions;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setPromotions(int[][] promotions) {
        this.promotions = promotions;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
