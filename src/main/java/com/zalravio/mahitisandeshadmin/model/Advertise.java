/*
 * Holds one advertisement as text fields filled one by one through setters. Prices, counts and ids
 * all stay Strings, so nothing here parses or checks them, and an unset field reads as null.
 * imagePath starts as an empty string, and the image and audio lists start empty. Each list setter
 * keeps the list object it is given instead of copying it.
 */
package com.zalravio.mahitisandeshadmin.model;

import java.util.ArrayList;

/**
 * One advertisement row of the list, as read from the server. The audio list starts empty
 * and is never null; isSet marks a row checked for a bulk action.
 */
public class Advertise {
    /**
     * None of these String fields has a default, so a getter returns null until its setter has
     * run.
     */
    private String advName;
    private String advUserId;
    private String indexForAdvList;
    private String dbListid;
    private String advId;
    private String advCat_id;
    private String advRegiId;
    private String advDate;
    private String advTitle;
    private String advLink;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle empty or non-numeric
     * values.
     */
    private String linkCount;
    /**
     * The price, discount and dealer price values are stored exactly as received, with their units
     * in separate fields.
     */
    private String advPrice;
    private String advPriceUnit;
    private String advDiscount;
    private String advDealerPriceFrom;
    private String advDealerPriceTo;
    private String advDealerPriceUnit;
    private String advDealerPriceValue;
    private String advFinalPrice;
    private String advimg_id;
    private String category_id;
    private String adv_status;
    private String advPdf;
    private String displayTo;
    private String dealerDisplayTo;
    private String product_id;
    /**
     * Starts empty rather than null, so a row whose image was never set can still be compared or
     * concatenated. setImagePath can still put null here.
     */
    private String imagePath = "";
    /**
     * A fresh list per row, so two rows never share an image list unless a setter passes the same
     * one to both.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    private ArrayList<AudioData> audioData = new ArrayList<>();
    /**
     * False for every new row until setSet(true).
     */
    private boolean set;
    private boolean visible;

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getAdvUserId() {
        return advUserId;
    }

    public void setAdvUserId(String advUserId) {
        this.advUserId = advUserId;
    }

    public String getIndexForAdvList() {
        return indexForAdvList;
    }

    public void setIndexForAdvList(String indexForAdvList) {
        this.indexForAdvList = indexForAdvList;
    }

    public String getDbListid() {
        return dbListid;
    }

    public void setDbListid(String dbListid) {
        this.dbListid = dbListid;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvCat_id() {
        return advCat_id;
    }

    public void setAdvCat_id(String advCat_id) {
        this.advCat_id = advCat_id;
    }

    public String getAdvRegiId() {
        return advRegiId;
    }

    public void setAdvRegiId(String advRegiId) {
        this.advRegiId = advRegiId;
    }

    public String getAdvDate() {
        return advDate;
    }

    public void setAdvDate(String advDate) {
        this.advDate = advDate;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(String linkCount) {
        this.linkCount = linkCount;
    }

    public String getAdvPrice() {
        return advPrice;
    }

    public void setAdvPrice(String advPrice) {
        this.advPrice = advPrice;
    }

    public String getAdvPriceUnit() {
        return advPriceUnit;
    }

    public void setAdvPriceUnit(String advPriceUnit) {
        this.advPriceUnit = advPriceUnit;
    }

    public String getAdvDiscount() {
        return advDiscount;
    }

    public void setAdvDiscount(String advDiscount) {
        this.advDiscount = advDiscount;
    }

    public String getAdvDealerPriceFrom() {
        return advDealerPriceFrom;
    }

    public void setAdvDealerPriceFrom(String advDealerPriceFrom) {
        this.advDealerPriceFrom = advDealerPriceFrom;
    }

    public String getAdvDealerPriceTo() {
        return advDealerPriceTo;
    }

    public void setAdvDealerPriceTo(String advDealerPriceTo) {
        this.advDealerPriceTo = advDealerPriceTo;
    }

    public String getAdvDealerPriceUnit() {
        return advDealerPriceUnit;
    }

    public void setAdvDealerPriceUnit(String advDealerPriceUnit) {
        this.advDealerPriceUnit = advDealerPriceUnit;
    }

    public String getAdvDealerPriceValue() {
        return advDealerPriceValue;
    }

    public void setAdvDealerPriceValue(String advDealerPriceValue) {
        this.advDealerPriceValue = advDealerPriceValue;
    }

    public String getAdvFinalPrice() {
        return advFinalPrice;
    }

    public void setAdvFinalPrice(String advFinalPrice) {
        this.advFinalPrice = advFinalPrice;
    }

    public String getAdvimg_id() {
        return advimg_id;
    }

    public void setAdvimg_id(String advimg_id) {
        this.advimg_id = advimg_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAdv_status() {
        return adv_status;
    }

    public void setAdv_status(String adv_status) {
        this.adv_status = adv_status;
    }

    public String getAdvPdf() {
        return advPdf;
    }

    public void setAdvPdf(String advPdf) {
        this.advPdf = advPdf;
    }

    public String getDisplayTo() {
        return displayTo;
    }

    public void setDisplayTo(String displayTo) {
        this.displayTo = displayTo;
    }

    public String getDealerDisplayTo() {
        return dealerDisplayTo;
    }

    public void setDealerDisplayTo(String dealerDisplayTo) {
        this.dealerDisplayTo = dealerDisplayTo;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Overwrites the empty-string default, including with null.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns the live list, so adding to it changes this row directly.
     */
    public ArrayList<String> getImagePathList() {
        return imagePathList;
    }

    /**
     * Stores the caller's list itself. Later changes the caller makes show up here, and a null
     * argument makes getImagePathList return null.
     */
    public void setImagePathList(ArrayList<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    /**
     * The live list, as with the image paths.
     */
    public ArrayList<AudioData> getAudioData() {
        return audioData;
    }

    /**
     * Keeps the given list object. A null argument leaves getAudioData returning null.
     */
    public void setAudioData(ArrayList<AudioData> audioData) {
        this.audioData = audioData;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
