/*
 * Holds a leaderboard reply parsed by Gson. The outer fields carry status, a message and paging,
 * and objectResult wraps two lists of ranking rows: one for the user and one for everyone.
 */
package com.telvodex.bdhealth;

import java.util.List;

public class BiiBoard_Bean {

	// 判断是否获取到数据
	private int isOK;
	// 总数据
	private int total;
	// 反馈消息
	private String message;
	// 封装数据类
	private ObjectResult objectResult;
	// 数据所在页数
	private int page;
	// 每页显示多少条数据
	private int pageSize;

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

	public int getPage() {
		return page;
	}

	public ObjectResult getObjectResult() {
		return objectResult;
	}

	public void setObjectResult(ObjectResult objectResult) {
		this.objectResult = objectResult;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return "BiiBoard_Bean [isOK=" + isOK + ", total=" + total + ", message="
				+ message + ", objectResult=" + objectResult + ", page=" + page
				+ ", pageSize=" + pageSize + "]";
	}

	/**
	 * Nested payload in which userRank and allRank are lists of the same row type. Gson leaves
	 * either one null if the reply omits it.
	 */
	public class ObjectResult {

		private List<BillBorad_ResultBean> userRank;
		private List<BillBorad_ResultBean> allRank;

		public List<BillBorad_ResultBean> getUserRank() {
			return userRank;
		}

		public void setUserRank(List<BillBorad_ResultBean> userRank) {
			this.userRank = userRank;
		}

		public List<BillBorad_ResultBean> getAllRank() {
			return allRank;
		}

		public void setAllRank(List<BillBorad_ResultBean> allRank) {
			this.allRank = allRank;
		}

		@Override
		public String toString() {
			return "ObjectResult [userRank=" + userRank + ", allRank="
					+ allRank + "]";
		}

	}

	/**
	 * One ranking row as displayed by BillBoardAdapter. Field names must match the reply's keys
	 * for Gson to fill them, including the spelling totoalSteps.
	 */
	public class BillBorad_ResultBean {

		private String nickname;

		private String phone;
		/**
		 * The adapter shows validSteps in the bdstep column and totoalSteps in the allstep column.
		 */
		private int validSteps;
		private int totoalSteps;
		private int num;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public int getValidSteps() {
			return validSteps;
		}

		public void setValidSteps(int validSteps) {
			this.validSteps = validSteps;
		}

		public int getTotoalSteps() {
			return totoalSteps;
		}

		public void setTotoalSteps(int totoalSteps) {
			this.totoalSteps = totoalSteps;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		@Override
		public String toString() {
			// Reports phone, step counts and num; nickname is not included.
			return "BillBorad_ResultBean [phone=" + phone + ", validSteps="
					+ validSteps + ", totoalSteps=" + totoalSteps + ", num="
					+ num + "]";
		}

	}

}
