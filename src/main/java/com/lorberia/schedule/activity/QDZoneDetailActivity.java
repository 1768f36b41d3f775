/*
 * Serves only as a holder for nested reply types. QDBean carries a status code and a list of rows,
 * and nothing here runs any logic.
 */
package com.lorberia.schedule.activity;

import java.util.List;

/**
 * “我的空间”清单子项的回复（userDetail_findTbUserDetailClassYun.do）。空间清单的详情页是
 * ZoneDetailActivity，它只用到这里的 QDBean。
 */
public class QDZoneDetailActivity {

	public static class QDBean {
		public int status;
		public List<ListBean> list;

		public static class ListBean {
			public int id;
			public int uid;
			public String titleId;
			public String contents;
			public int endstate;
			public int orderId;
			public int style;
			public String createTime;
			public String changeTime;
			public String imgPath;
			/** 背景色序号（"0" 或空为无色） */
			public String remark4;
		}
	}
}
