/*
 * Read-only profile record that Gson parses from User_Json, matching the reply's keys by field
 * name.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 会员资料
 */
public class UserInfoBean extends TsouBean {
	private String username;
	private String realname;
	private String tel;
	private String email;

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}
}
