/*
 * Holds one red-dot flag per menu entry, each false until its setter is called, and answers
 * whether any of them is raised.
 */
package com.garlelio.sdk.api;

public class RedPointManager {
	/**
	 * Plain flags with no persistence: every new instance starts with all five false.
	 */
	private boolean customerServer;
	private boolean fancePage;
	private boolean massage;
	private boolean accountCenter;
	private boolean forum;	

	public RedPointManager (){

	}
	/**
	 * 判断是否有红点
	 */
	public boolean isHasRed(){
		// Short-circuits on the first true flag, so one raised entry is enough; with every flag
		// false it returns false.
		return isAccountCenter() || isCustomerServer()||isFancePage()||isMassage()||isForum();
	}
	public boolean isAccountCenter() {
		return accountCenter;
	}
	public boolean isCustomerServer() {
		return customerServer;
	}
	public boolean isFancePage() {
		return fancePage;
	}
	public boolean isMassage() {
		return massage;
	}
	public boolean isForum() {
		return forum;
	}
	public void setAccountCenter(boolean accountCenter) {		
		this.accountCenter = accountCenter;		
	}
	public void setCustomerServer(boolean customerServer) {
		this.customerServer = customerServer;		
	}
	public void setFancePage(boolean fancePage) {
		this.fancePage = fancePage;		
	}
	public void setMassage(boolean massage) {
		this.massage = massage;		
	}
	public void setForum(boolean forum) {		
		this.forum = forum;		
	}
	

}
