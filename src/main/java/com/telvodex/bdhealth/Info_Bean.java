/*
 * Plain data holder for a reply with an int status flag, an int total, a message and a nested
 * ObjectResult. Each field is read and written only through its getter and setter, and toString
 * prints them all. Step and time figures inside ObjectResult are kept as strings, so callers must
 * parse them before doing arithmetic.
 */
package com.telvodex.bdhealth;

/**
 * Plain holder for a response with a status flag, a count, a message and one nested result; Gson
 * fills the fields from the server's reply.
 */
public class Info_Bean {
	private int isOK;
	private int total;
	private String message;
	/**
	 * May be null when no nested result was set; toString then prints "null" for it.
	 */
	private ObjectResult objectResult;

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

	public ObjectResult getObjectResult() {
		return objectResult;
	}

	public void setObjectResult(ObjectResult objectResult) {
		this.objectResult = objectResult;
	}

	@Override
	public String toString() {
		// Prints the nested result through ObjectResult.toString, so one call shows both levels.
		return "Info_Bean [isOK=" + isOK + ", total=" + total + ", message="
				+ message + ", objectResult=" + objectResult + "]";
	}

	/**
	 * Not static, so an instance can only be created through an enclosing Info_Bean, as in
	 * bean.new ObjectResult().
	 */
	public class ObjectResult {
		private String token;
		private String nickName;
		private String memberImg;
		/**
		 * The getter and setter keep this spelling as it stands, so any code matching on the name
		 * has to use it too.
		 */
		private String totoalSteps;
		private String validSteps;
		private String totalTimes;
		private String validTimes;
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getMemberImg() {
			return memberImg;
		}
		public void setMemberImg(String memberImg) {
			this.memberImg = memberImg;
		}
		public String getTotoalSteps() {
			return totoalSteps;
		}
		public void setTotoalSteps(String totoalSteps) {
			this.totoalSteps = totoalSteps;
		}
		public String getValidSteps() {
			return validSteps;
		}
		public void setValidSteps(String validSteps) {
			this.validSteps = validSteps;
		}
		public String getTotalTimes() {
			return totalTimes;
		}
		public void setTotalTimes(String totalTimes) {
			this.totalTimes = totalTimes;
		}
		public String getValidTimes() {
			return validTimes;
		}
		public void setValidTimes(String validTimes) {
			this.validTimes = validTimes;
		}
		@Override
		public String toString() {
			return "ObjectResult [token=" + token + ", nickName=" + nickName
					+ ", memberImg=" + memberImg + ", totoalSteps="
					+ totoalSteps + ", validSteps=" + validSteps
					+ ", totalTimes=" + totalTimes + ", validTimes="
					+ validTimes + "]";
		}
	}

}
