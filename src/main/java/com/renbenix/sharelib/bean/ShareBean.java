/*
 * Plain data holder for shared content: text, links, an image address, a type and display flags.
 * Database maps every non-static declared field to a column of a table named after this class, so
 * adding, renaming or retyping a field changes that table. Database.findAll reads back only
 * String, int and boolean fields and builds each row with newInstance, which relies on the
 * implicit no-argument constructor.
 */
package com.renbenix.sharelib.bean;

/**
 * 分享内容;同时是本地分享模板表(ShareMessageDB)的一行
 */
public class ShareBean {
    private String token;
    private int type;
    private String title;
    private String desc;
    private String url;
    private String picUrl;
    private String apkType;
    /**
     * An ordinary column; the table's row key is the separate _id column that Database adds.
     */
    private int id;
    private int templateId;
    private int projectId;
    /**
     * Like every boolean here, it is stored as 1 or 0 and read back as true when nonzero.
     */
    private boolean goneBottom;
    private boolean sigle;
    private boolean goneShareCustomer;
    private boolean goneShareGroupCustomer;
    private boolean loadFinish;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getApkType() {
        return apkType;
    }

    public void setApkType(String apkType) {
        this.apkType = apkType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public boolean isGoneBottom() {
        return goneBottom;
    }

    public void setGoneBottom(boolean goneBottom) {
        this.goneBottom = goneBottom;
    }

    public boolean isSigle() {
        return sigle;
    }

    public void setSigle(boolean sigle) {
        this.sigle = sigle;
    }

    public boolean isGoneShareCustomer() {
        return goneShareCustomer;
    }

    public void setGoneShareCustomer(boolean goneShareCustomer) {
        this.goneShareCustomer = goneShareCustomer;
    }

    public boolean isGoneShareGroupCustomer() {
        return goneShareGroupCustomer;
    }

    public void setGoneShareGroupCustomer(boolean goneShareGroupCustomer) {
        this.goneShareGroupCustomer = goneShareGroupCustomer;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }
}
