-- 程序的本地数据库 "data"（databases/data）。
-- src/main/res/raw/data 由本文件建成（sqlite3），登录页 NewLoginActivity 把它复制到 databases/data；
-- 文件不在时 db.DBHelper.onCreate 执行本文件。表都是空的。
-- 同步状态（*UpdateState / updateState）：0 已同步，1 新建未上传，2 修改未上传，3 已删除未上传，-1 服务器拒绝。
-- 本地新建的行用负数 id，上传成功后换成服务器 id。
-- 好友列表 FriendsListTable、好友日程 FriendDownAllScheduleBean、常用回复 FriendCommonReply、
-- 消息 CLCommentTable 由程序在用到时建（App.createTbale / createCLCommentTable），不在这里。

-- 日程
CREATE TABLE IF NOT EXISTS ScheduleTable (
  schID INTEGER PRIMARY KEY,
  schContent TEXT DEFAULT '',
  schDate TEXT DEFAULT '',               -- yyyy-MM-dd
  schTime TEXT DEFAULT '',               -- HH:mm
  schIsAlarm INTEGER DEFAULT 0,
  schBeforeTime INTEGER DEFAULT 0,       -- 提前提醒（分钟）
  schDisplayTime INTEGER DEFAULT 0,      -- 1 显示时间，0 全天
  schIsPostpone INTEGER DEFAULT 0,       -- 1 顺延（待办）
  schIsImportant INTEGER DEFAULT 0,
  schColorType INTEGER DEFAULT 0,        -- 分类编号（CLCategoryTable.ctgDesc）
  schIsEnd INTEGER DEFAULT 0,            -- 0 未完成，1 完成
  schCreateTime TEXT DEFAULT '',
  schTags TEXT DEFAULT '',
  schSourceType INTEGER DEFAULT 0,
  schSourceDesc TEXT DEFAULT '',         -- 所带清单的 titleId 等
  schSourceDescSpare TEXT DEFAULT '',
  schRepeatID INTEGER DEFAULT 0,         -- 所属重复 CLRepeatTable.repID，0 不是重复生成的
  schRepeatDate TEXT DEFAULT '',
  schUpdateTime TEXT DEFAULT '',
  schUpdateState INTEGER DEFAULT 0,
  schOpenState INTEGER DEFAULT 0,
  schRepeatLink INTEGER DEFAULT 0,       -- 0 与重复无关联，1 关联，2 删除或改过
  schRingDesc TEXT DEFAULT '',
  schRingCode TEXT DEFAULT '',
  schcRecommendName TEXT DEFAULT '',
  schRead INTEGER DEFAULT 0,             -- 0 已读，1 未读，2 打开过
  schAID INTEGER DEFAULT 0,              -- 关注（共享日历）id
  schAType INTEGER DEFAULT 0,
  schWebURL TEXT DEFAULT '',
  schImagePath TEXT DEFAULT '',
  schFocusState INTEGER DEFAULT 0,
  schFriendID INTEGER DEFAULT 0,
  schcRecommendId INTEGER DEFAULT 0,     -- 来源人 uid；-1 到期日
  schpisEnd INTEGER DEFAULT 0,
  schRemark1 TEXT DEFAULT '',            -- "1" 清单日程
  schRemark2 TEXT DEFAULT '',            -- 原创者 id
  schRemark3 TEXT DEFAULT '',            -- 原创者名字
  schRemark4 TEXT DEFAULT '',
  schRemark5 TEXT DEFAULT '',            -- 负责人
  schRemark6 TEXT DEFAULT '',            -- 推荐功能 tb_function_my.id
  schRemark7 TEXT DEFAULT '',
  schRemark8 TEXT DEFAULT '',
  schRemark9 TEXT DEFAULT '',
  schRemark10 TEXT DEFAULT '',           -- 文字颜色
  schRemark11 TEXT DEFAULT '',           -- 底色序号
  schRemark12 TEXT DEFAULT ''
);
CREATE INDEX IF NOT EXISTS idx_sch_date ON ScheduleTable(schDate);
CREATE INDEX IF NOT EXISTS idx_sch_repeat ON ScheduleTable(schRepeatID);

-- 重复
CREATE TABLE IF NOT EXISTS CLRepeatTable (
  repID INTEGER PRIMARY KEY,
  repBeforeTime INTEGER DEFAULT 0,
  repColorType INTEGER DEFAULT 0,
  repDisplayTime INTEGER DEFAULT 0,
  repType INTEGER DEFAULT 0,             -- 1 每天，2 每周，3 每月，4 每年，5 工作日，6 农历每年
  repIsAlarm INTEGER DEFAULT 0,
  repIsPuase INTEGER DEFAULT 0,          -- 1 暂停
  repIsImportant INTEGER DEFAULT 0,
  repSourceType INTEGER DEFAULT 0,
  repUpdateState INTEGER DEFAULT 0,
  repTypeParameter TEXT DEFAULT '',
  repNextCreatedTime TEXT DEFAULT '',
  repLastCreatedTime TEXT DEFAULT '',
  repInitialCreatedTime TEXT DEFAULT '',
  repStartDate TEXT DEFAULT '',
  repContent TEXT DEFAULT '',
  repCreateTime TEXT DEFAULT '',
  repSourceDesc TEXT DEFAULT '',
  repSourceDescSpare TEXT DEFAULT '',
  repTime TEXT DEFAULT '',
  repRingDesc TEXT DEFAULT '',
  repRingCode TEXT DEFAULT '',
  repUpdateTime TEXT DEFAULT '',
  repOpenState INTEGER DEFAULT 0,
  repcommendedUserName TEXT DEFAULT '',
  repcommendedUserId INTEGER DEFAULT 0,
  repDateOne TEXT DEFAULT '',
  repDateTwo TEXT DEFAULT '',
  repStateOne INTEGER DEFAULT 0,
  repStateTwo INTEGER DEFAULT 0,
  repAType INTEGER DEFAULT 0,
  repWebURL TEXT DEFAULT '',
  repImagePath TEXT DEFAULT '',
  repInSTable INTEGER DEFAULT 0,
  repEndState INTEGER DEFAULT 0,
  parReamrk TEXT DEFAULT '',
  repRead INTEGER DEFAULT 0,
  repFocusState INTEGER DEFAULT 0,
  dataType TEXT DEFAULT '',
  dataId TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',               -- 推荐功能 id
  remark3 TEXT DEFAULT '',
  remark4 TEXT DEFAULT '',
  remark5 TEXT DEFAULT ''
);

-- 闹钟（早晚问候等；clockSchID -1 早上问候，-2 晚上问候）
CREATE TABLE IF NOT EXISTS EveryClockTable (
  clockID INTEGER PRIMARY KEY AUTOINCREMENT,
  clockSchID INTEGER DEFAULT 0,
  clockResultTime TEXT DEFAULT '',       -- 响铃时间 yyyy-MM-dd HH:mm:ss
  clockContent TEXT DEFAULT '',
  clockRepID INTEGER DEFAULT 0,
  clockTime TEXT DEFAULT '',
  clockRingDesc TEXT DEFAULT '',
  clockRingCode TEXT DEFAULT '',
  clockIsAlarm INTEGER DEFAULT 0,
  clockDisplayTime INTEGER DEFAULT 0,
  clockType INTEGER DEFAULT 0,
  clockBeforTime INTEGER DEFAULT 0,
  clockPostpone INTEGER DEFAULT 0,
  clockState INTEGER DEFAULT 0,
  clockIsEnd INTEGER DEFAULT 0,
  clockRepeatDate TEXT DEFAULT '',
  clockSourceType INTEGER DEFAULT 0,
  clockAID INTEGER DEFAULT 0,
  clockRemark TEXT DEFAULT '',
  clockRemark1 TEXT DEFAULT ''
);

-- 日程分类（登录时写入：101 生日，-1..-6 生活、工作、理财、其它、分类A、分类B）
CREATE TABLE IF NOT EXISTS CLCategoryTable (
  ctgId INTEGER PRIMARY KEY,
  ctgText TEXT DEFAULT '',
  ctgDesc TEXT DEFAULT '',               -- 分类编号，日程 schColorType 存它
  ctgColor TEXT DEFAULT '',
  ctgUpdateState INTEGER DEFAULT 0,
  ctgCount TEXT DEFAULT '',
  ctgOrder INTEGER DEFAULT 0,
  ctgType INTEGER DEFAULT 0              -- 0 系统，1 用户
);

-- 节假日调休（calender yyyy-MM-dd；isno 1 放假，0 补班；LUNAR_HOLIDAY 节日名）
CREATE TABLE IF NOT EXISTS HolidayTable (
  calender TEXT PRIMARY KEY,
  isno INTEGER DEFAULT 1,
  LUNAR_HOLIDAY TEXT DEFAULT '',
  holidayName TEXT DEFAULT ''
);

-- 节日签到积分（没有的日子签到 1 分）
CREATE TABLE IF NOT EXISTS CLAdsTable (
  adsId INTEGER PRIMARY KEY,
  adsImageNo TEXT DEFAULT '',
  adsImagePath TEXT DEFAULT '',
  adsWebURL TEXT DEFAULT '',
  adsHoliday TEXT DEFAULT '',
  adsDate TEXT DEFAULT '',
  adsScore INTEGER DEFAULT 1,
  adsSolarTerms TEXT DEFAULT '',
  adsLHoliday TEXT DEFAULT '',
  adsLDate TEXT DEFAULT ''
);

-- 清单标题（NoteTitleDetailBean.TDelListBean）
CREATE TABLE IF NOT EXISTS NoteTitleTable (
  id INTEGER DEFAULT 0,
  titleId TEXT DEFAULT '',
  uid INTEGER DEFAULT 0,
  titles TEXT DEFAULT '',
  imgPath TEXT DEFAULT '',
  imgUrl TEXT DEFAULT '',
  shareUrl TEXT DEFAULT '',
  filed TEXT DEFAULT '0',                -- "1" 归档
  ltype INTEGER DEFAULT 0,               -- 图标
  styles INTEGER DEFAULT 0,              -- 所属分类 NoteTypeTable.localId
  localTimes TEXT DEFAULT '',            -- 最近使用时间
  copys TEXT DEFAULT '',
  nums TEXT DEFAULT '',
  openState INTEGER DEFAULT 0,
  orderId INTEGER DEFAULT 0,
  other1 TEXT DEFAULT '',                -- "1" 有新留言
  pname TEXT DEFAULT '',
  puid INTEGER DEFAULT 0,
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  remark3 TEXT DEFAULT '',
  remark4 TEXT DEFAULT '',
  remark5 TEXT DEFAULT '',               -- 底色
  remark6 TEXT DEFAULT '',               -- 文字颜色
  remark7 TEXT DEFAULT '',
  remark8 TEXT DEFAULT '',
  sends INTEGER DEFAULT 0,
  states INTEGER DEFAULT 0,
  changeTime TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);
CREATE INDEX IF NOT EXISTS idx_note_title ON NoteTitleTable(titleId);

-- 清单明细（NoteTitleDetailBean.ListBean）
CREATE TABLE IF NOT EXISTS NoteDetailTable (
  id INTEGER DEFAULT 0,
  titleId TEXT DEFAULT '',
  uid INTEGER DEFAULT 0,
  contents TEXT DEFAULT '',
  orderId INTEGER DEFAULT 0,
  endstate INTEGER DEFAULT 0,            -- 0 未完成，1 完成，2 放弃
  lType INTEGER DEFAULT 0,
  style INTEGER DEFAULT 0,
  nums TEXT DEFAULT '',
  cpath TEXT DEFAULT '',
  curl TEXT DEFAULT '',
  imgPath TEXT DEFAULT '',
  imgUrl TEXT DEFAULT '',
  shareUrl TEXT DEFAULT '',
  titles TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  remark3 TEXT DEFAULT '',               -- 文字颜色
  remark4 TEXT DEFAULT '',               -- 底色
  changetime TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);
CREATE INDEX IF NOT EXISTS idx_note_detail ON NoteDetailTable(titleId);

-- 清单分类（NoteTypeBean.ListBean）
CREATE TABLE IF NOT EXISTS NoteTypeTable (
  id INTEGER DEFAULT 0,
  localId INTEGER DEFAULT 0,
  uid INTEGER DEFAULT 0,
  content TEXT DEFAULT '',
  orderId INTEGER DEFAULT 0,
  styleId INTEGER DEFAULT 0,
  changeTime TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);

-- 清单留言（NoteLYBean.PageBean.ItemsBean）
CREATE TABLE IF NOT EXISTS NoteLYTable (
  id INTEGER PRIMARY KEY,
  cId INTEGER DEFAULT 0,                 -- 回复的留言 id，0 为顶层
  titleId TEXT DEFAULT '',
  uid TEXT DEFAULT '',
  lyUid TEXT DEFAULT '',
  lyName TEXT DEFAULT '',
  lyTitleImg TEXT DEFAULT '',
  mess TEXT DEFAULT '',
  type INTEGER DEFAULT 0,
  changeTime TEXT DEFAULT '',
  localTimes TEXT DEFAULT '',
  reamrk TEXT DEFAULT '',
  reamrk1 TEXT DEFAULT '',
  reamrk2 TEXT DEFAULT '',
  downTime TEXT DEFAULT '',
  isNew INTEGER DEFAULT 1
);

-- 日程所带的清单（CalenderNoteBean.PageBean.ItemsBean；titleId = 日程的 schSourceDesc）
CREATE TABLE IF NOT EXISTS CalenderNoteTable (
  id INTEGER DEFAULT 0,
  titleId TEXT DEFAULT '',
  uid INTEGER DEFAULT 0,
  contents TEXT DEFAULT '',
  orderId INTEGER DEFAULT 0,
  endstate INTEGER DEFAULT 0,
  ltype INTEGER DEFAULT 0,
  style INTEGER DEFAULT 0,
  titles TEXT DEFAULT '',
  cpath TEXT DEFAULT '',
  curl TEXT DEFAULT '',
  imgPath TEXT DEFAULT '',
  imgUrl TEXT DEFAULT '',
  shareUrl TEXT DEFAULT '',
  localIds TEXT DEFAULT '',
  sdesc TEXT DEFAULT '',
  nums TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  changeTime TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  remark3 TEXT DEFAULT '',
  remark4 TEXT DEFAULT '',
  remark5 TEXT DEFAULT '',
  remark6 TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);
CREATE INDEX IF NOT EXISTS idx_calender_note ON CalenderNoteTable(titleId);

-- 日程清单的完成情况（如 "3/5"）
CREATE TABLE IF NOT EXISTS CalenderNoteDataTable (
  titleId TEXT PRIMARY KEY,
  nums TEXT DEFAULT '',
  changeTime TEXT DEFAULT ''
);

-- 本地通讯录好友（NewFriendsActivity.newFriendBean.PageBean.ItemsBean）
CREATE TABLE IF NOT EXISTS NewFriendTable (
  id INTEGER DEFAULT 0,
  uid INTEGER DEFAULT 0,
  puid INTEGER DEFAULT 0,
  pname TEXT DEFAULT '',
  pimgs TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  type INTEGER DEFAULT 0,
  changeTime TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);

-- 发给好友的日程、重复（nfmStatus 1 日程，2 重复；nfmPId 所属重复的 nfmId）
CREATE TABLE IF NOT EXISTS MessageSendTable (
  nfmId INTEGER PRIMARY KEY,
  nfmSendId INTEGER DEFAULT 0,
  nfmGetId INTEGER DEFAULT 0,
  nfmCalendarId INTEGER DEFAULT 0,
  nfmOpenState INTEGER DEFAULT 0,
  nfmStatus INTEGER DEFAULT 0,
  nfmIsAlarm INTEGER DEFAULT 0,
  nfmPostpone INTEGER DEFAULT 0,
  nfmColorType INTEGER DEFAULT 0,
  nfmDisplayTime INTEGER DEFAULT 0,
  nfmBeforeTime INTEGER DEFAULT 0,
  nfmSourceType INTEGER DEFAULT 0,
  nfmType INTEGER DEFAULT 0,
  nfmAType INTEGER DEFAULT 0,
  nfmIsEnd INTEGER DEFAULT 0,
  nfmIsPuase INTEGER DEFAULT 0,
  nfmDownState INTEGER DEFAULT 0,
  nfmPostState INTEGER DEFAULT 0,
  nfmParameter TEXT DEFAULT '',
  nfmContent TEXT DEFAULT '',
  nfmDate TEXT DEFAULT '',
  nfmTime TEXT DEFAULT '',
  nfmSourceDesc TEXT DEFAULT '',
  nfmSourceDescSpare TEXT DEFAULT '',
  nfmTags TEXT DEFAULT '',
  nfmRingDesc TEXT DEFAULT '',
  nfmRingCode TEXT DEFAULT '',
  nfmStartDate TEXT DEFAULT '',
  nfmInitialCreatedTime TEXT DEFAULT '',
  nfmLastCreatedTime TEXT DEFAULT '',
  nfmNextCreatedTime TEXT DEFAULT '',
  nfmWebURL TEXT DEFAULT '',
  nfmImagePath TEXT DEFAULT '',
  nfmSendName TEXT DEFAULT '',
  nfmRemark1 TEXT DEFAULT '',
  nfmInSTable INTEGER DEFAULT 0,
  nfmPId INTEGER DEFAULT 0,
  nfmCState INTEGER DEFAULT 0,
  nfmSubDate TEXT DEFAULT '',
  nfmSubState INTEGER DEFAULT 0,
  nfmSubEnd INTEGER DEFAULT 0,
  nfmSubEndDate TEXT DEFAULT '',
  nfmRemark2 INTEGER DEFAULT 0,
  nfmRemark TEXT DEFAULT '',
  nfmUpdateTime TEXT DEFAULT '',
  nfmUpdateState INTEGER DEFAULT 1
);

-- 转发给好友的重复（mfId 0 = 待发送）
CREATE TABLE IF NOT EXISTS MFMessageSendTable (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  mfId INTEGER DEFAULT 0,
  nfmSendId INTEGER DEFAULT 0,
  nfmGetId INTEGER DEFAULT 0,
  nfmIsAlarm INTEGER DEFAULT 0,
  nfmOpenState INTEGER DEFAULT 0,
  nfmIsEnd INTEGER DEFAULT 0,
  nfmColorType INTEGER DEFAULT 0,
  nfmDisplayTime INTEGER DEFAULT 0,
  nfmBeforeTime INTEGER DEFAULT 0,
  nfmSourceType INTEGER DEFAULT 0,
  nfmType INTEGER DEFAULT 0,
  nfmParameter TEXT DEFAULT '',
  nfmContent TEXT DEFAULT '',
  nfmCreateTime TEXT DEFAULT '',
  nfmDate TEXT DEFAULT '',
  nfmTime TEXT DEFAULT '',
  nfmSourceDesc TEXT DEFAULT '',
  nfmSourceDescSpare TEXT DEFAULT '',
  nfmTags TEXT DEFAULT '',
  nfmRingDesc TEXT DEFAULT '',
  nfmRingCode TEXT DEFAULT '',
  nfmStartDate TEXT DEFAULT '',
  nfmInitialCreatedTime TEXT DEFAULT '',
  nfmLastCreatedTime TEXT DEFAULT '',
  nfmNextCreatedTime TEXT DEFAULT '',
  nfmStatus INTEGER DEFAULT 0,
  nfmAType INTEGER DEFAULT 0,
  nfmWebURL TEXT DEFAULT '',
  nfmImagePath TEXT DEFAULT '',
  nfmInSTable INTEGER DEFAULT 0
);

-- 关注频道的日程和重复（fstFID 频道 id；fstType 1 重复，0 日程；fstRepeatId 所属重复的 fstSchID）
CREATE TABLE IF NOT EXISTS NewFocusShareTable (
  fstSchID INTEGER PRIMARY KEY,
  fstID INTEGER DEFAULT 0,
  fstFID INTEGER DEFAULT 0,
  fstType INTEGER DEFAULT 0,
  fstBeforeTime INTEGER DEFAULT 0,
  fstIsAlarm INTEGER DEFAULT 0,
  fstDisplayTime INTEGER DEFAULT 0,
  fstColorType INTEGER DEFAULT 0,
  fstIsPostpone INTEGER DEFAULT 0,
  fstIsImportant INTEGER DEFAULT 0,
  fstIsEnd INTEGER DEFAULT 0,
  fstSourceType INTEGER DEFAULT 0,
  fstRepeatId INTEGER DEFAULT 0,
  fstOpenState INTEGER DEFAULT 0,
  fstRepeatLink INTEGER DEFAULT 0,
  fstRecommendId INTEGER DEFAULT 0,
  fstIsRead INTEGER DEFAULT 0,
  fstAID INTEGER DEFAULT 0,
  fstIsPuase INTEGER DEFAULT 0,
  fstRepStateOne INTEGER DEFAULT 0,
  fstRepStateTwo INTEGER DEFAULT 0,
  fstRepInStable INTEGER DEFAULT 0,
  fstPostState INTEGER DEFAULT 0,
  fstRepType INTEGER DEFAULT 0,
  fstAType INTEGER DEFAULT 0,
  fstUpdateState INTEGER DEFAULT 0,
  fstParameter TEXT DEFAULT '',
  fstContent TEXT DEFAULT '',
  fstDate TEXT DEFAULT '',
  fstTime TEXT DEFAULT '',
  fstRingCode TEXT DEFAULT '',
  fstRingDesc TEXT DEFAULT '',
  fstTags TEXT DEFAULT '',
  fstSourceDesc TEXT DEFAULT '',
  fstSourceDescSpare TEXT DEFAULT '',
  fstRepeatDate TEXT DEFAULT '',
  fstRepStartDate TEXT DEFAULT '',
  fstRpNextCreatedTime TEXT DEFAULT '',
  fstRepLastCreatedTime TEXT DEFAULT '',
  fstRepInitialCreatedTime TEXT DEFAULT '',
  fstRepDateOne TEXT DEFAULT '',
  fstRepDateTwo TEXT DEFAULT '',
  fstRecommendName TEXT DEFAULT '',
  fstWebURL TEXT DEFAULT '',
  fstImagePath TEXT DEFAULT '',
  fstParReamrk TEXT DEFAULT '',
  fstUpdateTime TEXT DEFAULT '',
  fstCreateTime TEXT DEFAULT '',
  fstReamrk1 TEXT DEFAULT '',
  fstReamrk2 TEXT DEFAULT '',
  fstReamrk3 TEXT DEFAULT '',
  fstReamrk4 TEXT DEFAULT '',
  fstReamrk5 TEXT DEFAULT ''
);

-- 发给好友的任务清单（UserFrendsTask）及其明细（UserFrendsTaskClass）
CREATE TABLE IF NOT EXISTS SendRepeatNoteTable (
  id INTEGER PRIMARY KEY,
  uId INTEGER DEFAULT 0,
  puId INTEGER DEFAULT 0,
  ptype INTEGER DEFAULT 0,
  ctype INTEGER DEFAULT 0,
  pDeleState INTEGER DEFAULT 0,
  repInSTable INTEGER DEFAULT 0,
  repType INTEGER DEFAULT 0,
  cBeforTime INTEGER DEFAULT 0,
  cDisplayAlarm INTEGER DEFAULT 0,
  cPostpone INTEGER DEFAULT 0,
  cImportant INTEGER DEFAULT 0,
  pIsEnd INTEGER DEFAULT 0,
  cIsEnd INTEGER DEFAULT 0,
  styles INTEGER DEFAULT 0,
  cIsDown INTEGER DEFAULT 0,
  cColorType INTEGER DEFAULT 0,
  uname TEXT DEFAULT '',
  pname TEXT DEFAULT '',
  titleImg TEXT DEFAULT '',
  content TEXT DEFAULT '',
  cdate TEXT DEFAULT '',
  ctime TEXT DEFAULT '',
  repTypeParameter TEXT DEFAULT '',
  cIsAlarm TEXT DEFAULT '',
  cAlarmSound TEXT DEFAULT '',
  cAlarmSoundDesc TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  changTime TEXT DEFAULT '',
  titleId TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  remark3 TEXT DEFAULT '',               -- "1" 暂停
  remark4 TEXT DEFAULT '',
  remark5 TEXT DEFAULT '',
  remark6 TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS SendRepeatNoteDetailTable (
  id INTEGER PRIMARY KEY,
  titleId TEXT DEFAULT '',
  uId INTEGER DEFAULT 0,
  puId INTEGER DEFAULT 0,
  contents TEXT DEFAULT '',
  orderId INTEGER DEFAULT 0,
  endstate INTEGER DEFAULT 0,
  ctype INTEGER DEFAULT 0,
  lType INTEGER DEFAULT 0,
  style INTEGER DEFAULT 0,
  cpath TEXT DEFAULT '',
  curl TEXT DEFAULT '',
  imgPath TEXT DEFAULT '',
  imgUrl TEXT DEFAULT '',
  localIds TEXT DEFAULT '',
  nums TEXT DEFAULT '',
  sdesc TEXT DEFAULT '',
  shareUrl TEXT DEFAULT '',
  titles TEXT DEFAULT '',
  remark TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  remark3 TEXT DEFAULT '',
  remark4 TEXT DEFAULT '',
  remark5 TEXT DEFAULT '',
  remark6 TEXT DEFAULT '',
  remark7 TEXT DEFAULT '',
  remark8 TEXT DEFAULT '',
  changeTime TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  updateState INTEGER DEFAULT 0
);

-- 推荐功能（WBA_FindFunctionMy.ListBean；remark1 类别）
CREATE TABLE IF NOT EXISTS tb_function_my (
  id INTEGER PRIMARY KEY,
  name TEXT DEFAULT '',
  image TEXT DEFAULT '',
  url TEXT DEFAULT '',
  remark1 TEXT DEFAULT '',
  remark2 TEXT DEFAULT '',
  repTypeParameter TEXT DEFAULT ''
);

-- 推荐重复的类别和内容（RepeatRecommendTitle / RepeatRecommendContent 的 PageBean.ItemsBean）
CREATE TABLE IF NOT EXISTS RepeatCommendTypeTable (
  id INTEGER PRIMARY KEY,
  ctype INTEGER DEFAULT 0,
  name TEXT DEFAULT '',
  imgPath TEXT DEFAULT '',
  createTime TEXT DEFAULT '',
  orderId INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS RepeatCommendContentTable (
  id INTEGER PRIMARY KEY,
  ctype INTEGER DEFAULT 0,
  recommendName TEXT DEFAULT '',
  repContent TEXT DEFAULT '',
  repRingCode TEXT DEFAULT '',
  repRingDesc TEXT DEFAULT '',
  repTime TEXT DEFAULT '',
  repType INTEGER DEFAULT 0,
  repTypeParameter TEXT DEFAULT '',
  createTime TEXT DEFAULT ''
);
