/*
 * The reply of an activity-list request: a status code and a list of activities. ResultBean
 * implements Serializable, so a single activity can be put in an Intent or Bundle; the outer class
 * cannot.
 */
package com.telvodex.bdhealth;

import java.io.Serializable;
import java.util.List;

/**
 * 步道的活动列表
 */
public class ActivityBean {
	private int isOK;
	private List<ResultBean> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<ResultBean> getObjectResult() {
		return objectResult;
	}

	/**
	 * 一个活动：isAttend 为 "1" 表示已报名，"0" 表示未报名
	 */
	public static class ResultBean implements Serializable {
		private String activityId;
		private String title;
		private String startTime;
		private String img;
		/**
		 * Held as a string, so compare it with equals rather than ==.
		 */
		private String isAttend;
		private String content;
		private String address;

		public String getActivityId() {
			return activityId;
		}

		public String getTitle() {
			return title;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getImg() {
			return img;
		}

		public String getIsAttend() {
			return isAttend;
		}

		public String getContent() {
			return content;
		}

		public String getAddress() {
			return address;
		}
	}
}
