/*
 * Models one note sync reply: status, the server's downTime, the titles in tDelList, the items in
 * list, and delList entries naming server records that were removed. Titles and items join through
 * their shared titleId. Each delList entry's type and dataId say which kind of row and which
 * server id to drop. ListBean alone is Serializable, which lets items be put in a Bundle.
 */
package com.lorberia.schedule.bean.qd606;

import java.io.Serializable;
import java.util.List;

/**
 * 清单下载/上传的返回：tDelList 为清单标题，list 为清单明细，delList 为服务器删除的数据。
 * TDelListBean 和 ListBean 也是本地表 NoteTitleTable、NoteDetailTable 的一行（字段名即列名）。
 */
public class NoteTitleDetailBean {

    public int status;
    public String downTime;
    public List<ListBean> list;
    public List<TDelListBean> tDelList;
    public List<DelListBean> delList;

    /**
     * 清单标题
     */
    public static class TDelListBean {
        public int id;   //服务器ID，本地新建为负数
        public String titleId;   //清单ID
        public int uid;   //用户ID
        public String titles;   //标题
        public String imgPath;
        public String imgUrl;
        public String shareUrl;
        public String filed;   //"1" 归档
        public int ltype;   //图标
        /**
         * Links the title to a category by NoteTypeBean.ListBean.localId, not by that category's
         * server id.
         */
        public int styles;   //所属分类（NoteTypeBean.ListBean.localId）
        public String localTimes;   //最近使用时间
        public String copys;
        public String nums;
        public int openState;
        public int orderId;
        public String other1;   //"1" 有新留言
        public String pname;
        public int puid;
        public String remark;
        public String remark1;
        public String remark2;
        public String remark3;
        public String remark4;
        public String remark5;   //底色
        public String remark6;   //文字颜色
        public String remark7;
        public String remark8;
        public int sends;
        public int states;
        public String changeTime;
        public String createTime;

        /**
         * remark2 is the only title field with a setter; the other fields are set directly.
         */
        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }
    }

    /**
     * 清单明细（以 Bundle 的 "list" 在排序页之间传递）
     */
    public static class ListBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps items read back from a Bundle compatible while the fields
         * stay compatible.
         */
        private static final long serialVersionUID = 1L;

        public int id;   //服务器ID，本地新建为负数
        public String titleId;   //所属清单ID
        public int uid;   //用户ID
        public String contents;   //内容
        public int orderId;
        /**
         * Three states, so treating any nonzero value as done also counts abandoned items.
         */
        public int endstate;   //0 未完成，1 完成，2 放弃
        public int lType;
        public int style;
        public String nums;
        public String cpath;
        public String curl;
        public String imgPath;
        public String imgUrl;
        public String shareUrl;
        public String titles;
        public String remark;
        public String remark1;
        public String remark2;
        public String remark3;   //文字颜色
        public String remark4;   //底色
        public String changetime;
        public String createTime;

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }
    }

    /**
     * 服务器删除的数据
     */
    public static class DelListBean {
        public int type;   //数据类别（标题/明细）
        /**
         * Matched against the server id of a TDelListBean or ListBean, depending on type.
         */
        public int dataId;   //被删除数据的服务器ID
    }
}
