/*
 * Ad entry that Gson fills from the Ad_Json reply: title, image address and link.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 广告
 */
public class ADBean extends TsouBean {
	private String title;
	private String logo;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getUrl() {
		return url;
	}
}
