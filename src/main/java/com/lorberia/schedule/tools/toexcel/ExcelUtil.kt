/*
 * Exports schedule, repeating-event and note records from the app into an .xls workbook in the
 * app's external files directory, using the jxl library. WriteExcel picks the target file and
 * opens the workbook, then builds its sheets by the export type: inline for type 0, through
 * calender_repeat for type 1, and through note for type 2. Each category becomes a flat sheet with
 * one record per row under a fixed title row. When isChild is set, each category also gets a
 * "(子项)" sheet with one record per column: its title sits in row 0 and its detail entries, fetched
 * from App's database helper, fill the rows below. The header and data cell formats come from
 * getHeader and getCell, and getCell caches its format in cellFormat, which each export clears
 * first.
 */
package com.lorberia.schedule.tools.toexcel

import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean
import java.io.File
import java.io.FileOutputStream
import jxl.Workbook
import jxl.format.Alignment
import jxl.format.Colour
import jxl.format.VerticalAlignment
import jxl.write.Border
import jxl.write.BorderLineStyle
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableWorkbook
import jxl.write.WriteException

/**
 * Stateless apart from the companion's shared title lists and the cached data-cell format, so
 * every entry point is called on the class itself.
 */
class ExcelUtil {
    companion object {
        /**
         * Root path of shared external storage, read once when the companion object is first
         * initialised; the export below writes to the app-specific directory instead.
         */
        var root = Environment.getExternalStorageDirectory().path
        /**
         * Row-0 titles for the schedule sheet (date, time, content, creation time, source), one
         * per column in the order the schedule rows fill columns 0 to 4.
         */
        var calender_title = arrayListOf(
            "日期", "时间", "内容", "创建时间",
            "来自"
        )
        /**
         * Row-0 titles for the repeating-event sheet (date, content, time, creation time, type).
         * Column 2 is titled time but holds repTypeParameter in the rows below.
         */
        var repeat_title = arrayListOf(
            "日期", "内容", "时间", "创建时间",
            "类型"
        )
        /**
         * Row-0 titles for a note sheet (title, creation time, last update time, source), matching
         * the titles, createTime, changeTime and pname columns 0 to 3.
         */
        var note_title = arrayListOf(
            "标题", "创建时间", "最后更新时间",
            "来自"
        )


        /**
         * Writes "$excel_name.xls" and returns it, or returns null when external storage is not
         * mounted. For type 0, sheet_names follows a fixed order: index 0 is schedules from
         * maps[0], index 1 is repeating events from maps[1], and index 2 onward are notes from
         * lists[index - 2]. maps and lists must therefore be non-null and long enough for the
         * names passed, or the !! and indexing throw. Any type other than 0, 1 or 2 adds no sheets
         * before the workbook is written.
         */
        fun WriteExcel(
            context: Context,
            type: Int,
            maps: List<List<Map<String, String>>>?,
            sheet_names: List<String>,
            lists: List<List<NoteTitleDetailBean.TDelListBean>>?,
            excel_name: String,
            isChild: Boolean,
            uid: String
        ): File? {
            val dir: String
            //写入应用在外部存储上的私有目录
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // getExternalFilesDir can return null even after the mounted check, and that case
                // is turned into a NullPointerException instead of being reported to the caller.
                dir =
                    context.getExternalFilesDir(null)?.path ?: throw NullPointerException()
            } else {
                // Shows "SD card unavailable" to the user. Callers must handle the null result
                // because no file was created.
                Toast.makeText(context, "SD卡不可用", Toast.LENGTH_LONG).show()
                return null
            }

            //建立本地文件和jexl文件转化流
            val file = File(dir)
            // The name is used as given with ".xls" appended, so an existing export with the same
            // name is truncated and replaced when the stream opens.
            val jxlfile = File(file, "$excel_name.xls")

            // The directory must exist before FileOutputStream is created, because opening a
            // stream inside a missing directory throws FileNotFoundException.
            if (!file.exists()) {
                //创建目录
                file.mkdirs()
            }

            //获取输出流
            val fileOutputStream = FileOutputStream(jxlfile)
            // The workbook collects sheets in memory, and nothing reaches the stream until
            // workbook.write() below.
            val workbook = Workbook.createWorkbook(fileOutputStream)
            // Drops any data-cell format cached by an earlier export, so this workbook gets a new
            // instance from getCell.
            cellFormat = null
            // If a sheet-building step throws, write and close are skipped and the exception
            // propagates. The finally block still releases the file stream, leaving an unfinished
            // file on disk.
            try {

            if (type == 0) {
                // The child sheets are created before the flat sheets and are requested at index +
                // 4. The flat sheets are inserted afterwards at positions 0 upward, which places
                // them ahead of the child sheets.
                if (isChild) {
                    sheet_names.forEachIndexed { index, s ->

                        val sheet = workbook.createSheet(s + "(子项)", index + 4)
                        // Note categories start at sheet index 2, so the note list for this sheet
                        // is lists[index - 2]. For example, sheet_names of size 4 reads lists[0]
                        // and lists[1].
                        if (index > 1) {
                            // Transposed layout: note h takes column h. Its title is the bold cell
                            // in row 0, and its detail entries fill rows 1, 2 and so on of that
                            // column.
                            lists!![index - 2].forEachIndexed { h, bean ->
                                val cell = Label(h, 0, bean.titles, getHeader())
                                sheet.addCell(cell)
                                // Details are looked up by the note's own uid and titleId, not by
                                // the uid parameter. Each returned entry's contents go one row
                                // lower: entry num lands in row num + 1.
                                App.getDBcApplication()
                                    .getTitleNoteDetailData(
                                        "${bean.uid}", bean.titleId,
                                        false
                                    )
                                    .forEachIndexed { num, calenderNoteBean ->
                                        val cell = Label(h, num + 1, calenderNoteBean.contents, getCell())
                                        sheet.addCell(cell)
                                    }
                            }
                        } else {
                            // Index 0 is treated as the schedule list and index 1 as the repeating
                            // list. Record header becomes column header, titled by its content.
                            maps!![index].forEachIndexed { header, map ->
                                if (index == 0) {
                                    //添加表头，行列都从0开始
                                    val cell = Label(
                                        header, 0,
                                        map["schContent"], getHeader()
                                    )
                                    sheet.addCell(cell)
                                    // Schedule details are fetched with the export's uid and the
                                    // record's schSourceDesc. A missing key passes null through to
                                    // the lookup.
                                    App.getDBcApplication()
                                        .getCalenderNoteDetailData(
                                            uid,
                                            map["schSourceDesc"],
                                            false
                                        )
                                        .forEachIndexed { num, calenderNoteBean ->
                                            val cell = Label(header, num + 1, calenderNoteBean.contents, getCell())
                                            sheet.addCell(cell)
                                        }
                                } else {
                                    //添加表头，行列都从0开始
                                    val cell = Label(
                                        header, 0,
                                        map["repContent"], getHeader()
                                    )
                                    sheet.addCell(cell)
                                    // Repeating-event details use the same lookup keyed by
                                    // repSourceDesc instead.
                                    App.getDBcApplication()
                                        .getCalenderNoteDetailData(
                                            uid,
                                            map["repSourceDesc"], false
                                        )
                                        .forEachIndexed { num, calenderNoteBean ->
                                            val cell = Label(
                                                header,
                                                num + 1, calenderNoteBean.contents,
                                                getCell()
                                            )
                                            sheet.addCell(cell)
                                        }
                                }
                            }
                        }
                    }
                }
                //写出分类List
                sheet_names.forEachIndexed { index, s ->
                    val sheet = workbook.createSheet(s, index)
                    // Sheets from index 2 onward are note tables: the note_title row first, then
                    // one row per note.
                    if (index > 1) {//笔记
                        note_title.forEachIndexed { header, s ->
                            //添加表头，行列都从0开始
                            val cell = Label(header, 0, s, getHeader())
                            sheet.addCell(cell)
                        }
                        // Note h goes to row h + 1, because row 0 holds the titles. For example,
                        // the third note (h = 2) fills row 3, columns 0 to 3.
                        lists!![index - 2].forEachIndexed { h, bean ->
                            val titles = Label(0, h + 1, bean.titles, getCell())
                            val createTime = Label(
                                1, h + 1,
                                bean.createTime, getCell()
                            )
                            val changetime = Label(
                                2, h + 1,
                                bean.changeTime, getCell()
                            )
                            val pname = Label(3, h + 1, bean.pname, getCell())
                            sheet.addCell(titles)
                            sheet.addCell(createTime)
                            sheet.addCell(changetime)
                            sheet.addCell(pname)
                        }
                    } else {//日程和重复
                        // Only index 0 gets schedule titles. Index 1 is the only other value that
                        // reaches this branch, because the branch above takes every index above 1.
                        if (index == 0) {//日程
                            calender_title.forEachIndexed { header, s ->
                                //添加表头，行列都从0开始
                                val cell = Label(header, 0, s, getHeader())
                                sheet.addCell(cell)
                            }
                        } else {//重复
                            repeat_title.forEachIndexed { header, s ->
                                //添加表头，行列都从0开始
                                val cell = Label(header, 0, s, getHeader())
                                sheet.addCell(cell)
                            }
                        }
                        // Each map becomes row h + 1. A key missing from the map gives a null
                        // label text for that cell.
                        maps!![index].forEachIndexed { h, map ->
                            if (index == 0) {
                                val schDate = Label(
                                    0, h + 1, map["schDate"],
                                    getCell()
                                )
                                val schTime = Label(
                                    1, h + 1, map["schTime"],
                                    getCell()
                                )
                                val schContent = Label(
                                    2, h + 1, map["schContent"],
                                    getCell()
                                )
                                val schCreateTime = Label(
                                    3, h + 1, map["schCreateTime"],
                                    getCell()
                                )
                                val schcRecommendName = Label(
                                    4,
                                    h + 1, map["schcRecommendName"],
                                    getCell()
                                )
                                sheet.addCell(schDate)
                                sheet.addCell(schTime)
                                sheet.addCell(schContent)
                                sheet.addCell(schCreateTime)
                                sheet.addCell(schcRecommendName)
                            } else {
                                // Repeating-row columns follow repeat_title: next creation date,
                                // content, the repTypeParameter value under the time title,
                                // creation time, and then the type text.
                                val repNextCreatedTime = Label(
                                    0, h + 1,
                                    map["repNextCreatedTime"], getCell()
                                )
                                val repContent = Label(
                                    1, h + 1,
                                    map["repContent"], getCell()
                                )
                                val repTypeParameter = Label(
                                    2, h + 1,
                                    map["repTypeParameter"], getCell()
                                )
                                val repCreateTime = Label(
                                    3, h + 1,
                                    map["repCreateTime"], getCell()
                                )
                                // The type code is translated to text (1 every day, 2 every week,
                                // 3 every month, 4 every year, 5 workdays, 6 every year by the
                                // lunar calendar). A missing or unknown code keeps the every-day
                                // default.
                                var content = "每天"
                                when (map["repType"]) {
                                    "1" -> content = "每天"
                                    "2" -> content = "每周"
                                    "3" -> content = "每月"
                                    "4" -> content = "每年"
                                    "5" -> content = "工作日"
                                    "6" -> content = "每年(农历)"

                                }
                                val repType = Label(4, h + 1, content, getCell())
                                sheet.addCell(repNextCreatedTime)
                                sheet.addCell(repContent)
                                sheet.addCell(repTypeParameter)
                                sheet.addCell(repCreateTime)
                                sheet.addCell(repType)
                            }
                        }//end rep
                    }//end日程重复
                }//end all


            } else if (type == 1) {
                // Schedules and repeating events only, with maps indexed directly by sheet
                // position.
                calender_repeat(workbook, maps, sheet_names, isChild, uid);
            } else if (type == 2) {
                // Notes only, with lists indexed directly by sheet position.
                note(workbook, lists, sheet_names, isChild)
            }

            // write serialises every sheet into the stream, and close finishes the workbook. Both
            // must run before the finally block closes the underlying stream.
            workbook.write()
            workbook.close()
            } finally {
                fileOutputStream.close()
            }

            // Reached only when writing succeeded, because an exception above leaves the method
            // before this point.
            Toast.makeText(context, "写入完成", Toast.LENGTH_LONG).show()

            return jxlfile
        }

        /**
         * Fills a note-only workbook. Unlike WriteExcel's type 0, sheet index maps straight to
         * lists[index], so lists must be non-null with at least sheet_names.size entries. Child
         * sheets are requested at index + 2 and then pushed behind the flat sheets, which are
         * inserted at positions 0 upward.
         */
        fun note(
            wwb: WritableWorkbook,
            lists: List<List<NoteTitleDetailBean.TDelListBean>>?, sheet_names: List<String>, isChild: Boolean
        ) {
            // Clears the cached format so a direct call also starts with a new data-cell format.
            cellFormat = null
            if (isChild) {
                sheet_names.forEachIndexed { index, s ->
                    val sheet = wwb.createSheet(s + "(子项)", index + 2)
                    // Same transposed layout as the type 0 notes: note h fills column h, with its
                    // title in row 0 and its details in the rows below.
                    lists!![index].forEachIndexed { h, bean ->
                        val cell = Label(h, 0, bean.titles, getHeader())
                        sheet.addCell(cell)
                        App.getDBcApplication()
                            .getTitleNoteDetailData(
                                "${bean.uid}", bean.titleId,
                                false
                            )
                            .forEachIndexed { num, calenderNoteBean ->
                                val cell = Label(h, num + 1, calenderNoteBean.contents, getCell())
                                sheet.addCell(cell)
                            }
                    }
                }
            }
            // One flat sheet per name: the note_title row, then note h in row h + 1.
            sheet_names.forEachIndexed { index, s ->
                val sheet = wwb.createSheet(s, index)
                note_title.forEachIndexed { h, s ->
                    //添加表头，行列都从0开始
                    val cell = Label(h, 0, s, getHeader())
                    sheet.addCell(cell)
                }
                lists!![index].forEachIndexed { h, bean ->
                    val titles = Label(0, h + 1, bean.titles, getCell())
                    val createTime = Label(1, h + 1, bean.createTime, getCell())
                    val changetime = Label(2, h + 1, bean.changeTime, getCell())
                    val pname = Label(3, h + 1, bean.pname, getCell())
                    sheet.addCell(titles)
                    sheet.addCell(createTime)
                    sheet.addCell(changetime)
                    sheet.addCell(pname)
                }
            }
        }

        /**
         * Fills a schedule and repeating-event workbook. Index 0 is read as schedules and every
         * later index as repeating events, each taken from maps[index]. Child sheets are requested
         * at index + 2, ahead of the flat sheets created below.
         */
        fun calender_repeat(
            wwb: WritableWorkbook,
            maps: List<List<Map<String, String>>>?,
            sheet_names: List<String>, isChild: Boolean, uid: String
        ) {
            // Clears the cached format for the same reason as in note.
            cellFormat = null
            if (isChild) {

                sheet_names.forEachIndexed { index, s ->
                    val sheet = wwb.createSheet(s + "(子项)", index + 2)

                    // Record header becomes one column. At index 0 it is titled by schContent with
                    // schSourceDesc details, and otherwise by repContent with repSourceDesc
                    // details.
                    maps!![index].forEachIndexed { header, map ->
                        if (index == 0) {
                            //添加表头，行列都从0开始
                            val cell = Label(
                                header, 0,
                                map["schContent"], getHeader()
                            )
                            sheet.addCell(cell)
                            App.getDBcApplication()
                                .getCalenderNoteDetailData(
                                    uid,
                                    map["schSourceDesc"],
                                    false
                                )
                                .forEachIndexed { num, calenderNoteBean ->
                                    val cell = Label(header, num + 1, calenderNoteBean.contents, getCell())
                                    sheet.addCell(cell)
                                }
                        } else {
                            //添加表头，行列都从0开始
                            val cell = Label(
                                header, 0,
                                map["repContent"], getHeader()
                            )
                            sheet.addCell(cell)
                            App.getDBcApplication()
                                .getCalenderNoteDetailData(
                                    uid,
                                    map["repSourceDesc"], false
                                )
                                .forEachIndexed { num, calenderNoteBean ->
                                    val cell = Label(
                                        header,
                                        num + 1,
                                        calenderNoteBean.contents,
                                        getCell()
                                    )
                                    sheet.addCell(cell)
                                }
                        }
                    }
                }
            }
            //写出分类List
            sheet_names.forEachIndexed { index, s ->
                val sheet = wwb.createSheet(s, index)

                // Index 0 uses the schedule titles, and every other index uses the repeating
                // titles, so a third name would also be laid out as a repeating sheet.
                if (index == 0) {//日程
                    calender_title.forEachIndexed { header, s ->
                        //添加表头，行列都从0开始
                        val cell = Label(header, 0, s, getHeader())
                        sheet.addCell(cell)
                    }
                } else {//重复
                    repeat_title.forEachIndexed { header, s ->
                        //添加表头，行列都从0开始
                        val cell = Label(header, 0, s, getHeader())
                        sheet.addCell(cell)
                    }
                }
                // Same row layout as WriteExcel's type 0 branch: row h + 1 per map, five columns.
                maps!![index].forEachIndexed { h, map ->
                    if (index == 0) {
                        val schDate = Label(
                            0, h + 1, map["schDate"],
                            getCell()
                        )
                        val schTime = Label(
                            1, h + 1, map["schTime"],
                            getCell()
                        )
                        val schContent = Label(
                            2, h + 1, map["schContent"],
                            getCell()
                        )
                        val schCreateTime = Label(
                            3, h + 1, map["schCreateTime"],
                            getCell()
                        )
                        val schcRecommendName = Label(
                            4,
                            h + 1, map["schcRecommendName"],
                            getCell()
                        )
                        sheet.addCell(schDate)
                        sheet.addCell(schTime)
                        sheet.addCell(schContent)
                        sheet.addCell(schCreateTime)
                        sheet.addCell(schcRecommendName)
                    } else {
                        val repNextCreatedTime = Label(
                            0, h + 1,
                            map["repNextCreatedTime"], getCell()
                        )
                        val repContent = Label(
                            1, h + 1,
                            map["repContent"], getCell()
                        )
                        val repTypeParameter = Label(
                            2, h + 1,
                            map["repTypeParameter"], getCell()
                        )
                        val repCreateTime = Label(
                            3, h + 1,
                            map["repCreateTime"], getCell()
                        )
                        // Same repType-to-text mapping as in WriteExcel, defaulting to every day.
                        var content = "每天"
                        when (map["repType"]) {
                            "1" -> content = "每天"
                            "2" -> content = "每周"
                            "3" -> content = "每月"
                            "4" -> content = "每年"
                            "5" -> content = "工作日"
                            "6" -> content = "每年(农历)"

                        }
                        val repType = Label(4, h + 1, content, getCell())
                        sheet.addCell(repNextCreatedTime)
                        sheet.addCell(repContent)
                        sheet.addCell(repTypeParameter)
                        sheet.addCell(repCreateTime)
                        sheet.addCell(repType)
                    }
                }//end rep
            }//end all

        }

        /**
         * Builds the header format: Times 10-point bold black text, centred both ways, with a thin
         * black border on all sides and a light grey background. A new instance is created on
         * every call, unlike getCell. A WriteException while styling is printed, and the partly
         * styled format is still returned.
         */
        fun getHeader(): WritableCellFormat {
            //设置字体和字体大小
            val headerFont = WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD)
            // Setting the colour can throw WriteException, which is caught so a header is still
            // produced.
            try {
                //设置字体颜色
                headerFont.colour = Colour.BLACK
            } catch (e: WriteException) {
                e.printStackTrace()
            }
            //头文件的格式
            val headerFormat = WritableCellFormat(headerFont)
            // Alignment, border and background are set in one try, so a failure on one step skips
            // the steps after it.
            try {
                //左右居中
                headerFormat.alignment = Alignment.CENTRE
                //上下居中
                headerFormat.verticalAlignment = VerticalAlignment.CENTRE
                //设置边框
                headerFormat.setBorder(
                    Border.ALL, BorderLineStyle.THIN,
                    Colour.BLACK
                )
                //设置背景颜色
                headerFormat.setBackground(Colour.GRAY_25)
            } catch (e: WriteException) {
                e.printStackTrace()
            }

            // Returned to every Label in row 0 of both flat and child sheets.
            return headerFormat
        }

        /**
         * Data-cell format: the same font as the header without bold, border or background. One
         * instance is reused until the next workbook export starts.
         */
        private var cellFormat: WritableCellFormat? = null

        /**
         * Returns the cached data-cell format if one exists. Otherwise it builds Times 10-point
         * black text centred both ways and caches it. Between resets, every data cell in a
         * workbook shares this one instance.
         */
        fun getCell(): WritableCellFormat {
            // Non-null only after an earlier call since the last reset in WriteExcel, note or
            // calender_repeat.
            cellFormat?.let { return it }
            val content =
                WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD)
            try {
                //设置字体颜色
                content.colour = Colour.BLACK
            } catch (e: WriteException) {
                e.printStackTrace()
            }
            //执行内容文件的定义
            val contentFormat = WritableCellFormat(content)
            try {
                //左右居中
                contentFormat.alignment = Alignment.CENTRE
                //上下居中
                contentFormat.verticalAlignment = VerticalAlignment.CENTRE
            } catch (e: WriteException) {
                e.printStackTrace()
            }
            // Cached even if a styling step above failed, so the partly styled format is reused
            // until the next reset.
            cellFormat = contentFormat
            return contentFormat
        }
    }
}
