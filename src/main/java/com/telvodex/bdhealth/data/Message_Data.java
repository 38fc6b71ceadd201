/*
 * Holds a status reply: an isOK code, a total, a message text and an integer objectResult, each
 * with a getter and setter.
 */
package com.telvodex.bdhealth.data;

public class Message_Data {
	private int isOK;
	private int total;
	private String message;
	private int objectResult;
	public int getIsOK() {
		return isOK;
	}
	public void setIsOK(int isOK) {
		this.isOK = isOK;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getObjectResult() {
		return objectResult;
	}
	public void setObjectResult(int objectResult) {
		this.objectResult = objectResult;
	}
	@Override
	public String toString() {
		// Lists all four fields; a null message prints as "null".
		return "Message_Data [isOK=" + isOK + ", total=" + total
				+ ", message=" + message + ", objectResult=" + objectResult
				+ "]";
	}
	
}
