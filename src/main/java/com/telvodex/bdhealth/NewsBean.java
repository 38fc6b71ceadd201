/*
 * Holds a parsed list of news or fitness-tip entries, each with an id, title, release time, short
 * text and image address. No field has a setter, so the values come only from whatever maps a
 * response onto these fields.
 */
package com.telvodex.bdhealth;

import java.util.List;

/**
 * 新闻、健身常识列表
 */
public class NewsBean {
	private List<NewsResultBean> objectResult;

	public List<NewsResultBean> getObjectResult() {
		return objectResult;
	}

	/**
	 * 一条新闻：logoImage 为完整的图片地址
	 */
	public static class NewsResultBean {
		private int id;
		private String newsTitle;
		private String releaseTime;
		private String simpleContent;
		private String logoImage;

		public int getId() {
			return id;
		}

		public String getNewsTitle() {
			return newsTitle;
		}

		public String getReleaseTime() {
			return releaseTime;
		}

		public String getSimpleContent() {
			return simpleContent;
		}

		public String getLogoImage() {
			return logoImage;
		}
	}
}
