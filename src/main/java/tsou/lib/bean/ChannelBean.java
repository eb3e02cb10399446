/*
 * Channel entry that Gson parses by field name; type, id and title drive the next list screen, and
 * son holds nested channels.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * 栏目
 */
public class ChannelBean extends TsouBean {
	private String id;
	private String title;
	private String logo;
	private String type;
	private List<ChannelBean> son;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getType() {
		return type;
	}

	public List<ChannelBean> getSon() {
		return son;
	}
}
