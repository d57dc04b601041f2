/*
 * Carries a mobile phone number and a save token as two public string fields with matching
 * accessors, and toString prints both values together for logging.
 */
package com.sellenex.yijiamen.JSON;

public class phoneRegsiter {
	public String mobile_phone;
	public String save_token;

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getSave_token() {
		return save_token;
	}

	public void setSave_token(String save_token) {
		this.save_token = save_token;
	}

	@Override
	public String toString() {
		return "phoneRegsiter [mobile_phone=" + mobile_phone + ", save_token="
				+ save_token + "]";
	}

}
