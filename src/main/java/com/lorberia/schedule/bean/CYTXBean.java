/*
 * Two plain data shapes for saved common reminders: QcBean is a clock time with its period of day,
 * and DjsBean is a countdown length with its unit. Every field is public and has a matching getter
 * and setter, so direct field access and the accessors reach the same value.
 */
package com.lorberia.schedule.bean;

/**
 * 常用提醒：保存的 json 为 {"qc":[{time,timetype,type}],"djs":[{number,timetype,type}]}
 */
public class CYTXBean {

    /**
     * 常用时间：time 为 HH:mm，timetype 为时段（凌晨/早上/上午/下午/晚上），type 为时段序号 1~5
     */
    public static class QcBean {
        public String time;
        public String timetype;
        public int type;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimetype() {
            return timetype;
        }

        public void setTimetype(String timetype) {
            this.timetype = timetype;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 倒计时：number 个 timetype（分钟/小时/天），type 为单位序号 1 分钟，2 小时，3 天
     */
    public static class DjsBean {
        /**
         * A double, so fractional counts are allowed; for example, 1.5 with type 2 means one and a
         * half hours.
         */
        public double number;
        public String timetype;
        public int type;

        public double getNumber() {
            return number;
        }

        public void setNumber(double number) {
            this.number = number;
        }

        public String getTimetype() {
            return timetype;
        }

        public void setTimetype(String timetype) {
            this.timetype = timetype;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
