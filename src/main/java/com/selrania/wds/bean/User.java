/*
 * Serializable user profile with plain accessors for every field, plus a block of alias getters at
 * the end that forward to them, so one stored value can be read under two names. The alias getters
 * are read-only, and writes go through the original setters: for example, setFilename changes what
 * both getFilename and getAvatarName return. Only id and token have non-null defaults. Boxed
 * fields start null and the int and double fields start at 0.
 */
package com.selrania.wds.bean;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * id starts at 0L and token at an empty string, so getId and getToken return non-null until a
     * caller passes null to setId or setToken.
     */
    private Long id = 0L;
    private String token = "";
    /**
     * perfScore is a primitive double that reads 0.0 until set; getTotalScore returns the same
     * value.
     */
    private double perfScore;
    private String code;
    private String sorts;
    private String name;
    private String phone;
    private String password;
    private String remark;
    private String logincode;
    private String roleId;
    private String roleName;
    private String worknumber;
    private String personneltype;
    private String personfileid;
    private String headimage;

    /**
     * Returns the platformtype field declared below, since Java lets a method use a field declared
     * later in the class. The result is null until setPlatformtype runs.
     */
    public Integer getPlatformtype() {
        return platformtype;
    }

    /**
     * sex, flag and platformtype are Integer, and departmentid and enterId are Long, so each can
     * be null. Unboxing a null one into a primitive throws NullPointerException.
     */
    private Integer sex;
    private String email;
    private Long departmentid;
    private String personnelname;
    private Long enterId;
    private Integer flag;
    private String flagName;
    private String enterName;
    private Integer platformtype;
    private String wxunionid;
    private String tel;
    private String post;
    private String postname;
    private String beginTime;
    private String endTime;
    /**
     * appCode and index are primitive ints, so they read 0 until set.
     */
    private int appCode;
    private int index;
    private String register;
    private String filename;
    private String fileurl;
    private String birthday;

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }

    public String getPost() {
        return post;
    }

    public String getPostname() {
        return postname;
    }

    public String getRegister() {
        return register;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getSorts() {
        return sorts;
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public String getWorknumber() {
        return worknumber;
    }

    public String getWxunionid() {
        return wxunionid;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartmentid(Long departmentid) {
        this.departmentid = departmentid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnterId(Long enterId) {
        this.enterId = enterId;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public int getAppCode() {
        return appCode;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public void setLogincode(String logincode) {
        this.logincode = logincode;
    }

    public Long getDepartmentid() {
        return departmentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Writes orgName, which is declared near the end of the class and starts null.
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getEnterId() {
        return enterId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setPerfScore(double perfScore) {
        this.perfScore = perfScore;
    }

    public String getFilename() {
        return filename;
    }

    public void setPersonfileid(String personfileid) {
        this.personfileid = personfileid;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setPersonnelname(String personnelname) {
        this.personnelname = personnelname;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setPersonneltype(String personneltype) {
        this.personneltype = personneltype;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setPlatformtype(Integer platformtype) {
        this.platformtype = platformtype;
    }

    public Long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getLogincode() {
        return logincode;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getName() {
        return name;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPassword() {
        return password;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public double getPerfScore() {
        return perfScore;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPersonfileid() {
        return personfileid;
    }

    public void setSorts(String sorts) {
        this.sorts = sorts;
    }

    public String getPersonnelname() {
        return personnelname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPersonneltype() {
        return personneltype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setWorknumber(String worknumber) {
        this.worknumber = worknumber;
    }

    /**
     * Declared after most accessors, but field order does not matter to setOrgName and getOrgName
     * above.
     */
    private String orgName;

    /**
     * Returns the boxed id, so it is 0L by default and null only after setId(null).
     */
    public Long getUserId() {
        return getId();
    }

    public String getUserName() {
        return getName();
    }

    public String getPersonnelId() {
        return getPersonfileid();
    }

    /**
     * getPersonnelType and getPersonneltype differ only in letter case, as do getPersonnelName and
     * getPersonnelname. Bean introspection treats each pair as two properties, one of them
     * read-only, both backed by the same field.
     */
    public String getPersonnelType() {
        return getPersonneltype();
    }

    public String getPersonnelName() {
        return getPersonnelname();
    }

    /**
     * getAvatarDir returns fileurl and getAvatarName returns filename. A fileurl of "/a/" and a
     * filename of "b.png" come back as "/a/" and "b.png"; nothing here joins them into one path.
     */
    public String getAvatarDir() {
        return getFileurl();
    }

    public String getAvatarName() {
        return getFilename();
    }

    /**
     * getLoverNum returns worknumber and getAddress returns enterName, each without change or
     * formatting.
     */
    public String getLoverNum() {
        return getWorknumber();
    }

    public String getAddress() {
        return getEnterName();
    }

    /**
     * Returns perfScore as stored; no total is computed from other fields.
     */
    public double getTotalScore() {
        return getPerfScore();
    }
}
