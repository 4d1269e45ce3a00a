/*
 * Holds one exposure record with title and body text, dates, file details, numeric ids and paging
 * fields, behind plain getters and setters with no logic. Unlike most classes in this package it
 * does not implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package com.selrania.wds.bean;

public class Exposure {
    /**
     * content and contentText are separate fields; neither is derived from the other.
     */
    private String content;

    private String contentText;

    /**
     * createTime and exposureDate are kept as strings with no parsing or format check.
     */
    private String createTime;

    private int entId;

    private String exposureDate;

    /**
     * fileName, fileSuffix and fileUrl are stored independently; no code joins name and suffix or
     * checks the URL.
     */
    private String fileName;

    private String fileSuffix;

    private String fileUrl;

    /**
     * flag is an int that reads 0 until setFlag is called.
     */
    private int flag;

    /**
     * id is a String, while entId, orgId, imgFileId and operationUserId are ints that read 0 when
     * unset.
     */
    private String id;

    private int imgFileId;

    private int operationUserId;

    private int orgId;

    /**
     * pageNum and pageSize are ints here, whereas CirculationList stores them as strings.
     */
    private int pageNum;

    private int pageSize;

    /**
     * responsiblePerson is free text with no format rules here.
     */
    private String responsiblePerson;

    private String title;

    public void setId(String id){
        this.id = id;
    }

    public void setImgFileId(int imgFileId){
        this.imgFileId = imgFileId;
    }

    public void setOperationUserId(int operationUserId){
        this.operationUserId = operationUserId;
    }

    public void setOrgId(int orgId){
        this.orgId = orgId;
    }

    public void setPageNum(int pageNum){
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }

    public void setResponsiblePerson(String responsiblePerson){
        this.responsiblePerson = responsiblePerson;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getContent(){
        return content;
    }

    public String getContentText(){
        return contentText;
    }

    public String getCreateTime(){
        return createTime;
    }

    public int getEntId(){
        return entId;
    }

    public String getExposureDate(){
        return exposureDate;
    }

    public String getFileName(){
        return fileName;
    }

    public String getFileSuffix(){
        return fileSuffix;
    }

    public String getFileUrl(){
        return fileUrl;
    }

    public int getFlag(){
        return flag;
    }

    public String getId(){
        return id;
    }

    public int getImgFileId(){
        return imgFileId;
    }

    public int getOperationUserId(){
        return operationUserId;
    }

    public int getOrgId(){
        return orgId;
    }

    public int getPageNum(){
        return pageNum;
    }

    public int getPageSize(){
        return pageSize;
    }

    public String getResponsiblePerson(){
        return responsiblePerson;
    }

    public String getTitle(){
        return title;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setContentText(String contentText){
        this.contentText = contentText;
    }

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    public void setEntId(int entId){
        this.entId = entId;
    }

    public void setExposureDate(String exposureDate){
        this.exposureDate = exposureDate;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setFileSuffix(String fileSuffix){
        this.fileSuffix = fileSuffix;
    }

    public void setFileUrl(String fileUrl){
        this.fileUrl = fileUrl;
    }

    public void setFlag(int flag){
        this.flag = flag;
    }

}
