-- 老版本的数据库 "plan"（databases/plan），DBContextApplication 通过 dao.DBHelper 使用。
-- src/main/res/raw/plan 由本文件建成（sqlite3），WelcomeActivity 把它复制到 databases/plan；
-- 文件不在时 dao.DBHelper.onCreate 执行本文件，再执行 plan_dates.sql（农历对照、导入的节日这两张表的固定行）；
-- 其余的表都是空的。
-- DBContextApplication 的 insert 语句按位置写入（insert into X values(...)），列的顺序必须与下面一致。
-- locateUpdateState：0 已同步，1 新建，2 修改，3 已删除。

-- 日程与提醒（46 列）
CREATE TABLE IF NOT EXISTS LocateAllNoticeTable (
  ID INTEGER PRIMARY KEY,
  dataId INTEGER DEFAULT 0,
  orderId INTEGER DEFAULT 0,
  alarmClockTime TEXT DEFAULT '',
  alarmSound TEXT DEFAULT '',
  alarmSoundDesc TEXT DEFAULT '',
  beforTime INTEGER DEFAULT 0,
  calendarDetailLastUpdateTime TEXT DEFAULT '',
  cdD_value INTEGER DEFAULT 0,
  cdLastDate TEXT DEFAULT '',
  colorType INTEGER DEFAULT 0,
  createTime TEXT DEFAULT '',
  displayAlarm INTEGER DEFAULT 0,
  displayDate INTEGER DEFAULT 0,
  fromUserImg TEXT DEFAULT '',
  fromUserNickName TEXT DEFAULT '',
  imageName TEXT DEFAULT '',
  isNeedPush INTEGER DEFAULT 0,
  noticeContent TEXT DEFAULT '',
  noticeDate TEXT DEFAULT '',
  postpone INTEGER DEFAULT 0,
  readTimes INTEGER DEFAULT 0,
  senduid INTEGER DEFAULT 0,
  tags TEXT DEFAULT '',
  totalGrade INTEGER DEFAULT 0,
  aFinishCount INTEGER DEFAULT 0,
  allFinishCount INTEGER DEFAULT 0,
  tType INTEGER DEFAULT 0,
  toUserName TEXT DEFAULT '',
  parentId INTEGER DEFAULT 0,
  alarmResultTime TEXT DEFAULT '',
  locateUpdateState INTEGER DEFAULT 0,
  locateNoId INTEGER DEFAULT 0,
  cdType INTEGER DEFAULT 0,
  tpId INTEGER DEFAULT 0,
  orderVauue INTEGER DEFAULT 0,
  source TEXT DEFAULT '',
  noticeOriginalDate TEXT DEFAULT '',
  d_postponeCount INTEGER DEFAULT 0,
  d_endDate TEXT DEFAULT '',
  sourceType INTEGER DEFAULT 0,
  sourceId INTEGER DEFAULT 0,
  teamNoticeReadState INTEGER DEFAULT 0,
  teamNoticeLocateSign INTEGER DEFAULT 0,
  teamIsParentFinish INTEGER DEFAULT 0,
  noticeIsStarred INTEGER DEFAULT 0
);

-- 备忘录（12 列）
CREATE TABLE IF NOT EXISTS LocateAllMemoTable (
  ID INTEGER PRIMARY KEY,
  orderId INTEGER DEFAULT 0,
  createTime TEXT DEFAULT '',
  imageName TEXT DEFAULT '',
  noticeType INTEGER DEFAULT 0,
  noticeContent TEXT DEFAULT '',
  tType INTEGER DEFAULT 0,
  toUserName TEXT DEFAULT '',
  parentId INTEGER DEFAULT 0,
  locateUpdateState INTEGER DEFAULT 0,
  calendarDetailLastUpdateTime TEXT DEFAULT '',
  orderVauue INTEGER DEFAULT 0
);

-- 重复（35 列）
CREATE TABLE IF NOT EXISTS LocateRepeatNoticeTable (
  ID INTEGER PRIMARY KEY,
  key_id INTEGER DEFAULT 0,
  key_tpAlarmSound TEXT DEFAULT '',
  key_tpAlarmSoundDesc TEXT DEFAULT '',
  key_tpBeforTime INTEGER DEFAULT 0,
  key_tpContent TEXT DEFAULT '',
  key_tpCreateTime TEXT DEFAULT '',
  key_tpDataType INTEGER DEFAULT 0,
  key_tpDate TEXT DEFAULT '',
  key_tpDisplayAlarm INTEGER DEFAULT 0,
  key_tpIsRemind INTEGER DEFAULT 0,
  key_tpLastDate TEXT DEFAULT '',
  key_tpOpenState INTEGER DEFAULT 0,
  key_tpPostpone INTEGER DEFAULT 0,
  key_tpTime TEXT DEFAULT '',
  key_tpType INTEGER DEFAULT 0,
  key_tpUpdateTime TEXT DEFAULT '',
  key_tpUserId INTEGER DEFAULT 0,
  locateUpdateState INTEGER DEFAULT 0,
  locateNoId INTEGER DEFAULT 0,
  locateNextCreatTime TEXT DEFAULT '',
  key_tpCurWeek INTEGER DEFAULT 0,
  key_tpDay INTEGER DEFAULT 0,
  key_tpMonthDay TEXT DEFAULT '',
  key_tpLcDate TEXT DEFAULT '',
  key_tpHolidayName TEXT DEFAULT '',
  key_tpSeparateFlag INTEGER DEFAULT 0,
  key_tpHolidayRepeatType INTEGER DEFAULT 0,
  key_tpColorType INTEGER DEFAULT 0,
  key_tpLocateAlarmFromTime TEXT DEFAULT '',
  key_tpParentId INTEGER DEFAULT 0,
  key_tpTType INTEGER DEFAULT 0,
  key_tpMemberCount INTEGER DEFAULT 0,
  key_tpToUserName TEXT DEFAULT '',
  key_tpIsStarred INTEGER DEFAULT 0
);

-- 标签（13 列）
CREATE TABLE IF NOT EXISTS LocateTagTable (
  TID INTEGER PRIMARY KEY,
  id INTEGER DEFAULT 0,
  isDefault INTEGER DEFAULT 0,
  isNeedUid INTEGER DEFAULT 0,
  orderValue INTEGER DEFAULT 0,
  permissionsType INTEGER DEFAULT 0,
  queryType INTEGER DEFAULT 0,
  tagId INTEGER DEFAULT 0,
  tagName TEXT DEFAULT '',
  tagPermissions INTEGER DEFAULT 0,
  userId INTEGER DEFAULT 0,
  tagLastUpdateTime TEXT DEFAULT '',
  locateUpdateState INTEGER DEFAULT 0
);

-- 常用语
CREATE TABLE IF NOT EXISTS ComLanguageTable (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  com_style TEXT DEFAULT '',
  insert_date TEXT DEFAULT ''
);

-- 铃声
CREATE TABLE IF NOT EXISTS Alarm_table (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  alarmSound TEXT DEFAULT '',
  alarmSoundDesc TEXT DEFAULT '',
  updateSate TEXT DEFAULT ''
);

-- 农历与公历对照（行在 plan_dates.sql）
CREATE TABLE IF NOT EXISTS LocateSolarToLunar (
  solarDate TEXT PRIMARY KEY,
  lunarDate TEXT DEFAULT '',
  lunarMonth TEXT DEFAULT '',
  lunarDay TEXT DEFAULT ''
);

-- 导入的节日（导入节假日页列出 value <= 26 的行；行在 plan_dates.sql）
CREATE TABLE IF NOT EXISTS ImportHolidayTable (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  holidayName TEXT DEFAULT '',
  holidayType INTEGER DEFAULT 0,
  holidayDate TEXT DEFAULT '',
  lunarDate TEXT DEFAULT '',
  dateDesc TEXT DEFAULT '',
  value INTEGER DEFAULT 0,
  holidayDesc TEXT DEFAULT ''
);

-- 会话（SessionBean，13 列）
CREATE TABLE IF NOT EXISTS LocateNewsItemsList (
  LID INTEGER PRIMARY KEY,
  ID TEXT DEFAULT '',
  objUid TEXT DEFAULT '',
  dataId TEXT DEFAULT '',
  dataType TEXT DEFAULT '',
  dateTime TEXT DEFAULT '',
  headImage TEXT DEFAULT '',
  title TEXT DEFAULT '',
  content TEXT DEFAULT '',
  readState TEXT DEFAULT '',
  draft TEXT DEFAULT '',
  deleteType INTEGER DEFAULT 0,
  deleteId TEXT DEFAULT ''
);

-- 动态（TrendsBean，9 列）
CREATE TABLE IF NOT EXISTS LocateMessageDetails (
  LID INTEGER PRIMARY KEY,
  ID TEXT DEFAULT '',
  objUid TEXT DEFAULT '',
  uid TEXT DEFAULT '',
  dataId TEXT DEFAULT '',
  dataType TEXT DEFAULT '',
  dateTime TEXT DEFAULT '',
  headImage TEXT DEFAULT '',
  content TEXT DEFAULT ''
);

-- 新手引导事项（GuideEventBean）
CREATE TABLE IF NOT EXISTS GuideEvents (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  content TEXT DEFAULT '',
  alarmSound TEXT DEFAULT '',
  alarmSoundDesc TEXT DEFAULT '',
  dataType TEXT DEFAULT '',
  placeDate TEXT DEFAULT '',
  placeTime TEXT DEFAULT '',
  firstValue TEXT DEFAULT '',
  secondValue TEXT DEFAULT ''
);

-- 省、市
CREATE TABLE IF NOT EXISTS Provinces_table (
  id TEXT PRIMARY KEY,
  provinces_name TEXT DEFAULT '',
  provinces_explain TEXT DEFAULT ''
);
CREATE TABLE IF NOT EXISTS Citys_table (
  id TEXT DEFAULT '',
  city_name TEXT DEFAULT '',
  city_key TEXT DEFAULT ''
);
