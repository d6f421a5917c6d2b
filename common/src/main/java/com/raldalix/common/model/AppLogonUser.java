/*
 * Mutable holder for one logged-in user's profile: account name, real name, staff number, gender,
 * user/organization/position IDs and titles, mobile, signature image, card serial, avatar,
 * location values, and a token. It also carries a set of per-feature switch strings that all start
 * at "OFF". Every field is reached only through a plain getter and setter, with no validation,
 * conversion or defaults applied on set.
 */
package com.raldalix.common.model;

public class AppLogonUser {
	private String user; // 域帐号名,可以不包含域名
	private String realName; // 真实姓名
	private String loginName; // 工号
	private String gender; // 性别
	private String userId; // 用户ID
	private String orgId; // 组织ID
	private String orgTitle; // 工作组名称
	private String posiId; // 职位ID
	private String posiTitle; // 职务名称
	private String mobile; // 手机号码
	private String signature; // 电子签名图片（base64）
	private String cardserial; // 打卡号
	private String imgfile;// 头像照片
	/**
	 * Boxed Integer, so it stays null until set; unboxing a null getLocation() result into an int
	 * throws NullPointerException.
	 */
	private Integer location;
	/**
	 * Primitive int, so it reads 0 until set, unlike location, which reads null.
	 */
	private int startLocation;
	
	/**
	 * Each feature switch below starts as "OFF", so an unset switch reads back "OFF" and not null.
	 * Its setter stores any string as given, and no value is checked or normalized here.
	 */
	private String purchasing_application = "OFF"; //采购申请
	private String purchasing_query = "OFF"; //采购询价
	private String purchasing_info = "OFF"; //采购信息
	private String mes_production = "OFF"; //生产情况
	private String tasktools_send = "OFF"; //工具领用
	private String tasktools_user = "OFF"; //工具使用记录
	private String project_manager = "OFF";//项目经理流转表单
	private String process_approval = "OFF";//流程管理
	private String company_announcement = "OFF"; //公司公告
	private String manage_view = "OFF"; //经营情况
	private String contacts = "OFF"; // 通讯录
	private String app_factory = "OFF"; // 工厂app
	private String year_leave = "OFF";//年假
	
	
	/**
	 * No initial value, so getToken() returns null until setToken() runs.
	 */
	private String token;
	
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getOrgTitle() {
		return orgTitle;
	}
	public void setOrgTitle(String orgTitle) {
		this.orgTitle = orgTitle;
	}
	public String getPosiTitle() {
		return posiTitle;
	}
	public void setPosiTitle(String posiTitle) {
		this.posiTitle = posiTitle;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getCardserial() {
		return cardserial;
	}
	public void setCardserial(String cardserial) {
		this.cardserial = cardserial;
	}
	public String getImgfile() {
		return imgfile;
	}
	public void setImgfile(String imgfile) {
		this.imgfile = imgfile;
	}
	/**
	 * Can return null; callers that compare or unbox it must handle that case.
	 */
	public Integer getLocation() {
		return location;
	}
	public void setLocation(Integer location) {
		this.location = location;
	}
	
	public int getStartLocation() {
		return startLocation;
	}
	public void setStartLocation(int startLocation) {
		this.startLocation = startLocation;
	}
	/**
	 * The accessor names keep the underscores of the fields, so the bean property name derived
	 * from this getter is purchasing_application; renaming a getter changes that property name.
	 */
	public String getPurchasing_application() {
		return purchasing_application;
	}
	/**
	 * Stores the reference unchanged; passing null replaces the "OFF" default with null.
	 */
	public void setPurchasing_application(String purchasing_application) {
		this.purchasing_application = purchasing_application;
	}
	public String getPurchasing_query() {
		return purchasing_query;
	}
	public void setPurchasing_query(String purchasing_query) {
		this.purchasing_query = purchasing_query;
	}
	public String getPurchasing_info() {
		return purchasing_info;
	}
	public void setPurchasing_info(String purchasing_info) {
		this.purchasing_info = purchasing_info;
	}
	
	
	public String getMes_production() {
		return mes_production;
	}
	public void setMes_production(String mes_production) {
		this.mes_production = mes_production;
	}
	
	
	public String getTasktools_send() {
		return tasktools_send;
	}
	public void setTasktools_send(String tasktools_send) {
		this.tasktools_send = tasktools_send;
	}
	public String getTasktools_user() {
		return tasktools_user;
	}
	public void setTasktools_user(String tasktools_user) {
		this.tasktools_user = tasktools_user;
	}
	public String getProject_manager() {
		return project_manager;
	}
	public void setProject_manager(String project_manager) {
		this.project_manager = project_manager;
	}
	public String getProcess_approval() {
		return process_approval;
	}
	public void setProcess_approval(String process_approval) {
		this.process_approval = process_approval;
	}
	public String getCompany_announcement() {
		return company_announcement;
	}
	public void setCompany_announcement(String company_announcement) {
		this.company_announcement = company_announcement;
	}
	public String getManage_view() {
		return manage_view;
	}
	public void setManage_view(String manage_view) {
		this.manage_view = manage_view;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	
	
	public String getApp_factory() {
		return app_factory;
	}
	public void setApp_factory(String app_factory) {
		this.app_factory = app_factory;
	}
	/**
	 * Returns exactly what setToken() last stored; no expiry or format is tracked here.
	 */
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getPosiId() {
		return posiId;
	}
	public void setPosiId(String posiId) {
		this.posiId = posiId;
	}
	/**
	 * Follows the same "OFF" default as the other switches, so it is non-null unless explicitly
	 * set to null.
	 */
	public String getYear_leave() {
		return year_leave;
	}
	public void setYear_leave(String year_leave) {
		this.year_leave = year_leave;
	}
	
	
}
