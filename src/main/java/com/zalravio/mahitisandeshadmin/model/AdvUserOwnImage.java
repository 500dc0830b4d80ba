/*
 * Holds one extra image entry of an advertisement as plain strings. Only title, image and desc can
 * be read back. The ids and the PDF link can only be set.
 */
package com.zalravio.mahitisandeshadmin.model;

/**
 * One extra image of an advertisement, with its own title, description and PDF link.
 */
public class AdvUserOwnImage {
    private String id;
    private String cat_id;
    private String reg_id;
    private String title;
    private String image;
    private String desc;
    private String pdf_link;
    private String adv_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }
}
