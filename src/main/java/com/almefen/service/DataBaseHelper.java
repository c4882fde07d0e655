/*
 * Builds the app's local SQLite database by copying a bundled asset over the database file and, if
 * the result has no vnews_sysconfig table, recreating the whole schema and seeding default rows.
 * createDataBase drives the sequence: it saves the user's login and profile config items, calls
 * copyDataBase, checks for the table with checkTableUpdateNoError, runs createSQL and then
 * createSQLDefaultData only when the check fails, and finally writes the saved items back. Every
 * step fetches its own SQLiteOpenHelper from the ZstjApp singleton, opens a database, and closes
 * it in a finally block, so no connection is held between steps. The seeding methods depend on
 * createSQL having created their tables first.
 */
package com.almefen.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almefen.view.base.ZstjApp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

/**
 * Instances hold only the context; database handles are fetched fresh in each method, so nothing
 * stays open between calls.
 */
public class DataBaseHelper {
	/**
	 * Together with DB_NAME this gives /data/data/com.almefen.view/databases/zixuntianjin, the file
	 * that copyDataBase overwrites.
	 */
	private static String DB_PATH = "/data/data/com.almefen.view/databases/";
	/**
	 * File name inside DB_PATH that the copied asset replaces.
	 */
	private static String DB_NAME = "zixuntianjin";
	/**
	 * Name of the bundled asset, opened through AssetManager, whose bytes become the database
	 * file.
	 */
	private static String cut_file1 = "zixuntianjin_1";
	/**
	 * Used to open the bundled asset and to look up the shared DBService; it is not used to obtain
	 * the SQLiteOpenHelper.
	 */
	private final Context myContext;

	/**
	 * The context must be able to reach the app's assets, because copyDataBase reads the bundled
	 * database through it.
	 */
	public DataBaseHelper(Context context) {

		this.myContext = context;
	}

	/**
	 * 检查 vnews_sysconfig 表是否存在
	 * 
	 * @return 表存在返回 true，不存在或查询出错返回 false
	 */
	private boolean checkTableUpdateNoError() {
		// The helper comes from the application singleton rather than from myContext, so it is the
		// same helper the seeding methods write through.
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = sqLiteOpenHelper.getReadableDatabase();
			String sql;
			sql = "SELECT name FROM sqlite_master WHERE type='table' and name='vnews_sysconfig'";
			// sqlite_master lists every table, so a single row comes back when vnews_sysconfig
			// exists and none when it does not.
			cursor = db.rawQuery(sql, null);
			// 查询结果为空说明表不存在
			cursor.moveToFirst();
			// With one matching row, moveToFirst lands on it and isAfterLast is false, so the
			// method returns true.
			if (cursor.isAfterLast())
				return false;
			else
				return true;
		} catch (Exception e) {
			// Any failure, such as a copied file that cannot be opened as a database, counts as a
			// missing table, which makes createDataBase rebuild the schema.
			return false;
		} finally {
			// The cursor is closed before its database; both checks allow for an exception thrown
			// before they were assigned.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * 把自带的仓库拷贝到导出目录上实现自带
	 * 
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException {
		// The asset is opened before the try, so a missing asset throws IOException with no output
		// stream created and nothing to close.
		InputStream myInput = myContext.getAssets().open(cut_file1);
		OutputStream myOutput = null;
		try {
		String outFileName = DB_PATH + DB_NAME;
		// FileOutputStream truncates an existing file, so the whole previous database is replaced
		// rather than merged. If the directory does not exist, the FileNotFoundException still
		// reaches the finally and the input is closed.
		myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes exactly the
		// length bytes just read, so a final partial chunk is not padded.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Flushes before the finally closes the stream, so every byte is handed to the file before
		// close.
		myOutput.flush();
		} finally {
			// The nested finally closes the output even if closing the input throws.
			try {
				myInput.close();
			} finally {
				if (myOutput != null) {
					myOutput.close();
				}
			}
		}
	}

	/**
	 * 创建数据仓库
	 * 
	 * @throws IOException
	 */
	public void createDataBase() throws IOException {
		// 备份用户相关配置项，拷贝数据库后再写回
		String[] baseloginarray = { "uid", "username", "password", "email",
				"groupname", "sign", "avatar", "extcreditlimit", "extcredits2",
				"extcredits4", "groupicon", "c_truename", "c_address",
				"c_phone", "normaluser" };
		// Holds only keys that had a value, so the write-back at the end never stores nulls.
		HashMap<String, String> map = new HashMap<String, String>();
		// The values are read before copyDataBase overwrites the file, because after the copy they
		// would be gone.
		DBService dbService = DBService.getSharedDBService(myContext);
		for (int i = 0; i < baseloginarray.length; i++) {
			String key = baseloginarray[i];
			String value = dbService.getConfigItem(key);
			// Items that were never set are skipped; for example, if only uid and username exist,
			// the map has those 2 entries and only they are restored.
			if (value != null) {
				map.put(key, value);
			}
		}
		try {
			// A failed copy is only printed, and the method goes on with whatever file is on disk;
			// the table check below then decides whether to rebuild it.
			copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When the copied asset already contains vnews_sysconfig, the schema and defaults are kept
		// as shipped and nothing is recreated.
		if (!checkTableUpdateNoError()) {
			// createSQL must run before the default data, since the seeding inserts need the
			// tables it creates.
			createSQL();
			createSQLDefaultData();
		}
		// Runs after the copy and any rebuild, so the saved user items land in the final database.
		// HashMap iteration order is unspecified, so items are written back in no fixed order.
		for (String key : (Set<String>) map.keySet()) {
			dbService.addConfigItem(key, map.get(key));
		}
	}

	/**
	 * Drops and recreates each table in the order listed, so running it again replaces every table
	 * with an empty one.
	 */
	private void createSQL() {
		// Each DROP comes before its CREATE, and each sqlite_sequence INSERT comes after its
		// AUTOINCREMENT table exists, because SQLite creates sqlite_sequence only with the first
		// such table. Seeding a sequence sets where autoincrement ids continue:
		// vnews_channellistitem set to 123 makes its next id 124, and vnews_channeltype set to 11
		// makes its next id 12.
		String[] sql = {
				"DROP TABLE IF EXISTS \"android_metadata\"",
				"CREATE TABLE android_metadata (locale TEXT)",
				"DROP TABLE IF EXISTS \"init_datebase\"",
				"CREATE TABLE init_datebase ( id Integer, followno INTEGER primary key autoincrement )",
				"DROP TABLE IF EXISTS \"isluntanzan_table\"",
				"CREATE TABLE \"isluntanzan_table\" (\n"
						+ "\t \"zanid\" TEXT NOT NULL,\n"
						+ "\tPRIMARY KEY(\"zanid\")\n" + ")",
				"DROP TABLE IF EXISTS \"isreadzx_table\"",
				"CREATE TABLE \"isreadzx_table\" (\n"
						+ "\"articleid\"  TEXT NOT NULL,\n"
						+ "PRIMARY KEY (\"articleid\")\n" + ")",
				"DROP TABLE IF EXISTS \"iszxzan_table\"",
				"CREATE TABLE \"iszxzan_table\" (\n"
						+ "\t \"zanid\" text NOT NULL,\n"
						+ "\tPRIMARY KEY(\"zanid\")\n" + ")",
				"DROP TABLE IF EXISTS \"t_offdownload\"",
				"CREATE TABLE \"t_offdownload\" (\n"
						+ "\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
						+ "\"type\"  TEXT NOT NULL,\n"
						+ "\"pic\"  TEXT NOT NULL,\n"
						+ "\"name\"  TEXT NOT NULL,\n"
						+ "\"sectionid\"  TEXT NOT NULL,\n"
						+ "\"ischecked\"  TEXT NOT NULL\n" + ")",
				"DROP TABLE IF EXISTS \"vnews_channel\"",
				"CREATE TABLE \"vnews_channel\" (\n"
						+ "\t \"channel_id\" text NOT NULL,\n"
						+ "\t \"channel_name\" text,\n"
						+ "\t \"channel_sort\" integer DEFAULT 0,\n"
						+ "\t \"channel_select\" integer DEFAULT 0,\n"
						+ "\t \"channel_type\" integer DEFAULT 0,\n"
						+ "\tPRIMARY KEY(\"channel_id\")\n" + ")",
				"DROP TABLE IF EXISTS \"vnews_channellistitem\"",
				"CREATE TABLE [vnews_channellistitem] (\n"
						+ "\t[id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
						+ "\t[sectiontype] Integer, \n"
						+ "\t[title] text, \n" + "\t[pic] text, \n"
						+ "\t[sectionid] Integer, \n" + "\t[type] text, \n"
						+ "\t[time] BIGINT, \n" + "\t[url] text)",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_channellistitem\", '123');\n",
				"DROP TABLE IF EXISTS \"vnews_channeltype\"",
				"CREATE TABLE [vnews_channeltype] (\n"
						+ "\t[id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
						+ "\t[sectionid] Integer, \n" + "\t[type] text, \n"
						+ "\t[time] INT, \n" + "\t[desc] INT, \n"
						+ "\t[typeid] TEXT)",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_channeltype\", '11')",
				"DROP TABLE IF EXISTS \"vnews_collection\"",
				"CREATE TABLE \"vnews_collection\" (\n"
						+ "\"id\"  Integer PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
						+ "\"title\"  text NOT NULL,\n"
						+ "\"content\"  text NOT NULL,\n"
						+ "\"date\"  text NOT NULL,\n"
						+ "\"type\"  text NOT NULL,\n"
						+ "\"img\"  text,\n"
						+ "\"typeid\"  text NOT NULL,\n"
						+ "\"channeltype\"  text NOT NULL,\n"
						+ "\"intenttype\"  text NOT NULL,\n"
						+ "\"oldsectionid\"  text,\n"
						+ "\"contents\"  TEXT NOT NULL,\n"
						+ "\"imgs\"  TEXT,\n" + "\"linkcontent\"  TEXT,\n"
						+ "\"weoboimgpic\"  TEXT\n" + ")",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_collection\", '0')",
				"DROP TABLE IF EXISTS \"vnews_collection_product\"",
				"CREATE TABLE \"vnews_collection_product\" (\n"
						+ "\t \"goods_id\" text NOT NULL,\n"
						+ "\t \"goods_endtime\" text,\n"
						+ "\t \"goods_starttime\" text,\n"
						+ "\t \"default_image\" text,\n"
						+ "\t \"shorttitle\" text,\n" + "\t \"tags\" text, "
						+ "type TEXT,\n" + "\tPRIMARY KEY(\"goods_id\")\n"
						+ ")",
				"DROP TABLE IF EXISTS \"vnews_collection_shop\"",
				"CREATE TABLE \"vnews_collection_shop\" (\n"
						+ "\t \"store_id\" text NOT NULL,\n"
						+ "\t \"store_name\" text,\n"
						+ "\t \"description\" text,\n"
						+ "\t \"store_logo\" text, " + "type TEXT,\n"
						+ "\tPRIMARY KEY(\"store_id\")\n" + ")",
				"DROP TABLE IF EXISTS \"vnews_content\"",
				"CREATE TABLE [vnews_content] (\n"
						+ "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
						+ "  [channeltype] text, \n"
						+ "  [typeid] Integer, \n" + "  [preid] Integer, \n"
						+ "  [nextid] Integer, \n" + "  [title] CHAR, \n"
						+ "  [context] text, \n" + "  [time] CHAR, \n"
						+ "  [source] CHAR, \n" + "  [linkcontent] CHAR, \n"
						+ "  [oldtypeid] INTEGER, \n"
						+ "  [fromoffdownload] INTEGER, \n"
						+ "  [expanddata] TEXT, \n"
						+ "  [shareImageUrl] CHAR, \n"
						+ "  [assignShare] INTEGER, \n"
						+ "  [shareSinaWeibo] CHAR, \n"
						+ "  [shareWeiXinFriends] CHAR, \n"
						+ "  [shareWeiXinFriendCircle] CHAR)",
				"DROP TABLE IF EXISTS \"vnews_kuaidi\"",
				"CREATE TABLE \"vnews_kuaidi\" (\n"
						+ "\t \"id\" integer PRIMARY KEY AUTOINCREMENT,\n"
						+ "\t \"kd_code\" text NOT NULL,\n"
						+ "\t \"kd_name\" text NOT NULL\n" + ")",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_kuaidi\", '102')",
				"DROP TABLE IF EXISTS \"vnews_map\"",
				"CREATE TABLE [vnews_map] (\n" + "  [id] Integer, \n"
						+ "  [sectionid] Integer, \n" + "  [type] text, \n"
						+ "  [pic] text, \n" + "  [name] text, \n"
						+ "  [followno] INTEGER, \n"
						+ "  [isOffdownload] INTEGER, \n" + "  [url] TEXT)",
				"DROP TABLE IF EXISTS \"vnews_piccache\"",
				"CREATE TABLE [vnews_piccache] (\n"
						+ "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
						+ "  [name] text, \n" + "  [time] INTEGER, \n"
						+ "  [pic] BLOB)",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_piccache\", '344')",
				"DROP TABLE IF EXISTS \"vnews_region\"",
				"CREATE TABLE \"vnews_region\" (\n"
						+ "\t \"region_id\" integer(10,0) NOT NULL,\n"
						+ "\t \"region_name\" text NOT NULL,\n"
						+ "\t \"parent_id\" integer NOT NULL DEFAULT 0,\n"
						+ "\t \"sort_order\" integer NOT NULL DEFAULT 255,\n"
						+ "\tPRIMARY KEY(\"region_id\")\n" + ")",
				"DROP TABLE IF EXISTS \"vnews_sysconfig\"",
				"CREATE TABLE vnews_sysconfig (id INTEGER primary key autoincrement,item text, value text )",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_sysconfig\", '21')",
				"DROP TABLE IF EXISTS \"vnews_sysconfig\"",
				"CREATE TABLE vnews_sysconfig (id INTEGER primary key autoincrement,item text, value text )",
				"DROP TABLE IF EXISTS \"vnews_title\";\n",
				"CREATE TABLE [vnews_title] (\n"
						+ "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n"
						+ "  [itemid] Integer, \n" + "  [typeid] Integer, \n"
						+ "  [title] text, \n" + "  [pic] text, \n"
						+ "  [context] text, \n" + "  [dateTime] text, \n"
						+ "  [localdatetime] text, \n"
						+ "  [isread] INTEGER DEFAULT 0, \n"
						+ "  [adtype] INTEGER, \n"
						+ "  [adchannelid] INTEGER, \n"
						+ "  [adcontentid] INTEGER, \n"
						+ "  [assignShare] INT, \n"
						+ "  [shareSinaWeibo] CHAR, \n"
						+ "  [shareWeiXinFriends] CHAR, \n"
						+ "  [shareWeiXinFriendCircle] CHAR)",
				"DROP TABLE IF EXISTS \"vnews_webcontent_cache\"",
				"CREATE TABLE \"vnews_webcontent_cache\" (\n"
						+ "\t \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
						+ "\t \"channelid\" TEXT NOT NULL,\n"
						+ "\t \"articleid\" text NOT NULL,\n"
						+ "\t \"content\" text NOT NULL,\n"
						+ "\tCONSTRAINT \"vnews_uniques\" UNIQUE (\"channelid\" COLLATE NOCASE ASC, \"articleid\" COLLATE NOCASE ASC)\n"
						+ ")",
				"INSERT INTO \"main\".sqlite_sequence (name, seq) VALUES (\"vnews_webcontent_cache\", '0')",
				"DROP TABLE IF EXISTS \"vnews_weibo\"",
				"CREATE TABLE [vnews_weibo] (\n"
						+ "  [channelId] INT, \n"
						+ "  [context] TEXT, \n" + "  [time] TEXT)" };
		// Same helper that checkTableUpdateNoError used, now opened for writing.
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		try {
			db = sqLiteOpenHelper.getWritableDatabase();
			// The loop sits inside one try, so the first statement that throws skips all the
			// statements after it, and the exception is discarded.
			for (int i = 0; i < sql.length; i++) {
				db.execSQL(sql[i]);
			}
		} catch (Exception e) {
		} finally {
			// Closed even when a statement failed, leaving the helper free for the next seeding
			// step.
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Order matters only in that each step needs its own table; each call opens and closes its own
	 * writable database.
	 */
	private void createSQLDefaultData() {
		this.createSQLDefaultData_vnews_sysconfig();
		this.createSQLDefaultData_vnews_channel();
		this.createSQLDefaultData_vnews_channellistitem();
	}

	/**
	 * Inserts the default application settings as item/value rows with fixed ids.
	 */
	private void createSQLDefaultData_vnews_sysconfig() {
		String[] sql = {
				"INSERT INTO \"vnews_sysconfig\" VALUES (3, 'dbversion', 4.5)",// 数据版本号
				"INSERT INTO \"vnews_sysconfig\" VALUES (4, 'hiddienWIFIMoreData', 0)",
				"INSERT INTO \"vnews_sysconfig\" VALUES (5, 'showPic', 0)",// 是否显示图片
				"INSERT INTO \"vnews_sysconfig\" VALUES (8, 'fontsize', 0)",// 字体大小
				"INSERT INTO \"vnews_sysconfig\" VALUES (10, 'recommandconfig', '[{\"channelId\":\"233\",\"channelName\":\"津·城事\",\"description\":\"\",\"img\":\"jingchengshi.png\",\"parameter\":\"\",\"type\":\"14\"},{\"channelId\":\"0\",\"channelName\":\"津·微报\",\"description\":\"\",\"img\":\"jingweibao.png\",\"parameter\":\"\",\"type\":\"13\"},{\"channelId\":\"0\",\"channelName\":\"津·生活\",\"description\":\"\",\"img\":\"jingshenghuo.png\",\"parameter\":\"\",\"type\":\"20\"},{\"channelId\":\"761\",\"channelName\":\"新闻精选\",\"description\":\"\",\"img\":\"xinwenjingxuan.png\",\"parameter\":\"\",\"type\":\"0\"},{\"channelId\":\"772\",\"channelName\":\"开心笑场\",\"description\":\"\",\"img\":\"kaixinxiaochang.png\",\"parameter\":\"\",\"type\":\"10\"},{\"channelId\":\"8002\",\"channelName\":\"查违章\",\"description\":\"\",\"img\":\"chaweizhang.png\",\"parameter\":\"http://violation.portal.example/android_3.1.php?location=soft\",\"type\":\"11\"}]\n')",// 推荐列表
				"INSERT INTO \"vnews_sysconfig\" VALUES (11, 'recommandconfigtime', 1344234180669)",// 推荐列表请求时间
				"INSERT INTO \"vnews_sysconfig\" VALUES (12, 'showmessage', 1)",// 允许推送通知
				"INSERT INTO \"vnews_sysconfig\" VALUES (13, 'showmessagesound', 1)",// 允许推送声音
				"INSERT INTO \"vnews_sysconfig\" VALUES (14, 'infoAdBanner', '{\n"
						+ "focusimage: [\n"
						+ "{\n"
						+ "channelId: \"771\",\n"
						+ "channelName: \"兑奖\",\n"
						+ "articleId: 85285,\n"
						+ "type: 6,\n"
						+ "interval: 5,\n"
						+ "pic: \"http://imgproxy.portal.example/proxyImg.php?w=480&h=172&u=http://img.portal.example/uploads/allimg/140325/678-1403251112370-L.jpg\",\n"
						+ "url: \"\",\n"
						+ "classId: \"0\",\n"
						+ "assignShare: 0,\n"
						+ "shareMoney: \"\"\n"
						+ "},\n"
						+ "{\n"
						+ "channelId: \"\",\n"
						+ "channelName: \"\",\n"
						+ "articleId: 83867,\n"
						+ "type: 6,\n"
						+ "interval: 5,\n"
						+ "pic: \"http://imgproxy.portal.example/proxyImg.php?w=480&h=172&u=http://img.portal.example/uploads/allimg/140322/678-1403221010470-L.png\",\n"
						+ "url: \"\",\n"
						+ "classId: \"0\",\n"
						+ "assignShare: 0,\n"
						+ "shareMoney: \"\"\n"
						+ "},\n"
						+ "{\n"
						+ "channelId: \"0\",\n"
						+ "channelName: \"预约查询\",\n"
						+ "articleId: 0,\n"
						+ "type: 8,\n"
						+ "interval: 5,\n"
						+ "pic: \"http://imgproxy.portal.example/proxyImg.php?w=480&h=172&u=http://img.portal.example/uploads/allimg/140320/1-1403201912080-L.jpg\",\n"
						+ "url: \"http://lottery.portal.example/yuyue.html\",\n"
						+ "classId: \"0\",\n" + "assignShare: 0,\n"
						+ "shareMoney: \"\"\n" + "}\n" + "],\n"
						+ "focusword: [\n" + "{\n" + "title: \"标题1\",\n"
						+ "type: \"12\",\n" + "channelname: \"\",\n"
						+ "channelid: \"\",\n" + "url: \"\",\n"
						+ "articleid: \"129073746\"\n" + "},\n" + "{\n"
						+ "title: \"标题2\",\n" + "type: \"8\",\n"
						+ "channelname: \"查违章\",\n" + "channelid: \"\",\n"
						+ "url: \"http://violation.portal.example\",\n"
						+ "articleid: \"\"\n" + "},\n" + "{\n"
						+ "title: \"标题3\",\n" + "type: \"0\",\n"
						+ "channelname: \"津城市\",\n" + "channelid: \"233\",\n"
						+ "url: \"\",\n" + "articleid: \"130318023\"\n" + "},\n"
						+ "{\n" + "title: \"标题4\",\n" + "type: \"2\",\n"
						+ "channelname: \"津城市\",\n" + "channelid: \"233\",\n"
						+ "url: \"\",\n" + "articleid: \"\"\n" + "}\n" + "]\n"
						+ "}')",// 焦点图与焦点文字
				"INSERT INTO \"vnews_sysconfig\" VALUES (15, 'BBS_index', '{\"code\":1,\"data\":[{\"thread\":[{\"title\":\"\\u505a\\u4e00\\u4e2a\\u9633\\u5149\\u660e\\u5a9a\\u7684\\u5973\\u5b50\"},{\"title\":\"\\u3010\\u7f8e\\u4e3d\\u5fd7\\u3011\\u65b0\\u9c9c\\u51fa\\u7089\\uff0c\\u5c5e\\u4e8e\\u81ea\\u5df1\\u7684\\u5b8c\\u7f8e\\u5199\\u771f~\\uff08\\u5df2\\u52a0\\u5206\\uff09\"},{\"title\":\"\\u6ef4\\u6ef4\\uff0c\\u8d85\\u8d85\\u6ef4\\u9ed1\\u5965\\u8fea\\u4f4e\\u8c03\\u9a76\\u5165\"}],\"fid\":\"42\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/af\\/common_421403061_banner.png\",\"name\":\"\\u6d25\\u7c89\\u6742\\u8c08\",\"des\":\"\\u95f2\\u804a|\\u7206\\u6599|\\u8d2d\\u7269|\\u65c5\\u6e38\"},{\"thread\":[{\"title\":\"\\u5e86\\u795d\\u51fa\\u9662\\uff01\"},{\"title\":\"\\u6c42\\u52a9\\u600e\\u4e48\\u505a\\u7cd6\\u918b\\u5c0f\\u9165\\u9c7c\"},{\"title\":\"\\u9762\\u9c7c\\u9985\\u997a\\u5b50\"}],\"fid\":\"64\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/59\\/common_641403101_banner.png\",\"name\":\"\\u7f8e\\u98df\\u5929\\u5730\",\"des\":\"\\u7f8e\\u98dfDIY|\\u63a2\\u5e97|\\u98df\\u8bc4\"},{\"thread\":[{\"title\":\"\\u7ed9\\u94b1\\u5c31\\u62ff\\u8d70\\uff01\\u513f\\u7ae5\\u6e38\\u6cf3\\u6c60\\uff01\"},{\"title\":\"\\u5356\\u5927\\u7c73\"},{\"title\":\"\\u5e2e\\u4eba\\u627e\\u5de5\\u4f5c\\uff0c\\u6709\\u9700\\u8981\\u7684\\u8054\\u7cfb\\u6211\\uff0c30\\u5c81\\u4ee5\\u4e0b\\u5927\\u4e13\\u4ee5\\u4e0a\"}],\"fid\":\"68\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/82\\/common_681403101_banner.png\",\"name\":\"\\u4e2a\\u4eba\\u4ea4\\u6613\",\"des\":\"\\u95f2\\u7f6e|\\u62db\\u8058|\\u623f\\u5c4b\\u79df\\u8d41\"},{\"thread\":[{\"title\":\"\\u9999\\u6e2fsasa\\u4ee3\\u8d2ddior\\u9999\\u6c34Q\\u7248\\u4e94\\u4ef6\\u5957\\uff0c\\u5e26\\u53d1\\u7968\\uff0c\\u5e26\\u624b\\u63d0\\u888b\"},{\"title\":\"\\u6f6e\\u7ae5\\u670d\\u88c5\\u52b2\\u7206\\u767b\\u573aqq10000001\"},{\"title\":\"\\u6b63\\u54c1\\u4e5d\\u9633\\u500d\\u6d53\\u690d\\u7269\\u725b\\u5976\\u8c46\\u6d46\\u673a\\u5168\\u65b0\"}],\"fid\":\"55\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/95\\/common_551403101_banner.png\",\"name\":\"\\u7f51\\u8d2d|\\u5e97\\u94fa\",\"des\":\"\\u7f51\\u5e97|\\u4ee3\\u8d2d|\\u5b9e\\u4f53\\u5e97\\u94fa\\u5ba3\\u4f20\"},{\"thread\":[{\"title\":\"\\u5929\\u6d25\\u90fd\\u6709\\u54ea\\u91cc\\u80fd\\u7167\\u56db\\u7ef4\"},{\"title\":\"\\u3010\\u5c0f\\u8c03\\u67e5\\u3011\\u4f60\\u613f\\u610f\\u7ed9\\u5b69\\u5b50\\u4e70\\u540d\\u724c\\u5417\\uff1f\\u6709\\u5b9d\\u8d1d\\u7684\\u5bb6\\u957f\\u8fdb~\"},{\"title\":\"\\u3010\\u4eca\\u9898\\u8ba8\\u8bba\\u3011\\u5173\\u4e8eipad\\u65e9\\u6559\\u95ee\\u9898\"}],\"fid\":\"66\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/02\\/common_661403101_banner.png\",\"name\":\"\\u5bb6\\u6709\\u513f\\u5973\",\"des\":\"\\u5b55\\u80b2|\\u5b9d\\u8d1d\\u6210\\u957f|\\u7238\\u5988\\u4e13\\u533a\"},{\"thread\":[{\"title\":\"\\u6c7d\\u8f66\\u6cb9\\u8017\\u95ee\\u9898\"},{\"title\":\"\\u4f60\\u591a\\u4e45\\u6d17\\u4e00\\u6b21\\u8f66\"},{\"title\":\"\\u5929\\u6d25\\u4e94\\u4e00\\u4f18\\u60e0\\u529b\\u5ea6\\u4f1a\\u52a0\\u5927\\u5417\"}],\"fid\":\"36\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/70\\/common_361403101_banner.png\",\"name\":\"\\u6c7d\\u8f66\\u751f\\u6d3b\",\"des\":\"\\u5b66\\u8f66|\\u4e70\\u8f66|\\u4fdd\\u517b|\\u8f66\\u53cb\\u4f1a\"},{\"thread\":[{\"title\":\"\\u5c0f\\u7f16\\u8fdb\\u6765\\u770b\\u770b\"}],\"fid\":\"56\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/66\\/common_561403101_banner.png\",\"name\":\"\\u610f\\u89c1\\u53cd\\u9988\",\"des\":\"\\u6c42\\u52a9|\\u54a8\\u8be2|\\u627e\\u5c0f\\u7f16\"}]}')",// 津论坛推荐
				"INSERT INTO \"vnews_sysconfig\" VALUES (16, 'loadingimgconfig', '{\"data\":{\"one\":[{\"imgUrl\":\"http:\\/\\/img.portal.example\\/uploads\\/allimg\\/130514\\/1-1305141FQ00-L.jpg\"}],\"two\":[{\"imgUrl\":\"http:\\/\\/img.portal.example\\/uploads\\/allimg\\/140310\\/678-1403101Q2040-L.jpg\"},{\"imgUrl\":\"http:\\/\\/img.portal.example\\/uploads\\/allimg\\/140310\\/678-1403101R1130-L.jpg\"}]}}')",// 启动界面广告内容
				"INSERT INTO \"vnews_sysconfig\" VALUES (20, 'quickQueryList', '[{\"channelName\":\"\\u67e5\\u8fdd\\u7ae0\",\"url\":\"http:\\/\\/violation.portal.example\\/android_3.7.5.php\",\"pic\":\"http:\\/\\/api.portal.example\\/api\\/common\\/3.8\\/chaxun\\/chaweizhang.png\"},{\"channelName\":\"\\u67e5\\u6447\\u53f7\",\"url\":\"http:\\/\\/lottery.portal.example\\/\",\"pic\":\"http:\\/\\/api.portal.example\\/api\\/common\\/3.8\\/chaxun\\/chayaohao.png\"}]')",// 快速查询列表
				"INSERT INTO \"vnews_sysconfig\" VALUES (21, 'bbs_group_index', '{\"code\":1,\"data\":[{\"classname\":\"\\u95f2\\u804a\\u516b\\u5366\",\"forumlist\":[{\"thread\":\"\",\"display\":\"0\",\"fid\":\"42\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/0e\\/common_421404121_banner.png\",\"name\":\"\\u6d25\\u7c89\\u6742\\u8c08\",\"des\":\"\\u968f\\u624b\\u62cd|\\u804c\\u573a|\\u7206\\u6599\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"73\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/8a\\/common_731404091_banner.png\",\"name\":\"\\u60c5\\u611f\\u7a7a\\u95f4\",\"des\":\"\\u60c5\\u611f\\u5206\\u4eab|\\u6652\\u5e78\\u798f|\\u6c42\\u5b89\\u6170\"}]},{\"classname\":\"\\u4f18\\u00b7\\u751f\\u6d3b\",\"forumlist\":[{\"thread\":\"\",\"display\":\"0\",\"fid\":\"69\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/51\\/common_691404121_banner.png\",\"name\":\"\\u8d2d\\u7269\\u60c5\\u62a5\",\"des\":\"\\u8d2d\\u7269show|\\u6253\\u6298\\u4fe1\\u606f\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"70\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/9a\\/common_701404121_banner.png\",\"name\":\"\\u65c5\\u884c\\u6237\\u5916\",\"des\":\"\\u65c5\\u6e38\\u7f8e\\u56fe|\\u653b\\u7565|\\u6e38\\u8bb0|\\u54a8\\u8be2\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"64\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/1f\\/common_641404091_banner.png\",\"name\":\"\\u7f8e\\u98df\\u63a2\\u5e97\",\"des\":\"\\u63a2\\u5e97\\u5206\\u4eab|\\u5403\\u8d27\\u70b9\\u8bc4\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"72\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/ae\\/common_721404121_banner.png\",\"name\":\"\\u6d25\\u7c89\\u53a8\\u623f\",\"des\":\"\\u79c1\\u623f\\u83dcDIY|\\u53a8\\u827a\\u5c55 \"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"71\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/ff\\/common_711404261_banner.png\",\"name\":\"\\u771f\\u6211\\u98ce\\u91c7\",\"des\":\"\\u5a5a\\u7eb1\\u7167|\\u5199\\u771f|\\u642d\\u914d|\\u81ea\\u62cd\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"66\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/2c\\/common_661404121_banner.png\",\"name\":\"\\u5bb6\\u6709\\u513f\\u5973\",\"des\":\"\\u5b55\\u80b2|\\u5b9d\\u8d1d\\u6210\\u957f|\\u8fa3\\u5988\\u5976\\u7238\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"36\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/27\\/common_361404091_banner.png\",\"name\":\"\\u6c7d\\u8f66\\u751f\\u6d3b\",\"des\":\"\\u5b66\\u8f66|\\u4e70\\u8f66|\\u4fdd\\u517b|\\u8f66\\u53cb\\u4f1a\"}]},{\"classname\":\"\\u4ea4\\u6613\\u5e02\\u573a\",\"forumlist\":[{\"thread\":\"\",\"display\":\"0\",\"fid\":\"68\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/74\\/common_681404091_banner.png\",\"name\":\"\\u4e2a\\u4eba\\u4ea4\\u6613\",\"des\":\"\\u95f2\\u7f6e|\\u62db\\u8058|\\u623f\\u5c4b\\u79df\\u8d41\"},{\"thread\":\"\",\"display\":\"0\",\"fid\":\"55\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/a2\\/common_551404091_banner.png\",\"name\":\"\\u7f51\\u8d2d\\u5e97\\u94fa\",\"des\":\"\\u7f51\\u5e97|\\u4ee3\\u8d2d|\\u5b9e\\u4f53\\u5e97\\u94fa\"}]},{\"classname\":\"\\u610f\\u89c1\\u53cd\\u9988\",\"forumlist\":[{\"thread\":\"\",\"display\":\"0\",\"fid\":\"56\",\"ico\":\"http:\\/\\/bbs.portal.example\\/\\/data\\/attachment\\/common\\/c9\\/common_561404121_banner.png\",\"name\":\"\\u610f\\u89c1\\u53cd\\u9988\",\"des\":\"\\u6c42\\u52a9|\\u54a8\\u8be2|\\u627e\\u5c0f\\u7f16\"}]}]}')"// 论坛分组列表
		};

		// The same open, run, and close pattern as createSQL: a failing insert stops the rest and
		// is discarded.
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		try {
			db = sqLiteOpenHelper.getWritableDatabase();
			// Rows are inserted in array order, but the ids are explicit, so that order does not
			// change which id a setting gets.
			for (int i = 0; i < sql.length; i++) {
				db.execSQL(sql[i]);
			}
		} catch (Exception e) {
		} finally {
			// Closing here releases the handle before createSQLDefaultData_vnews_channel opens its
			// own.
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Seeds the default news channel list and then widens the table by one column.
	 */
	private void createSQLDefaultData_vnews_channel() {
		// Each VALUES list has five entries matching the five columns created in createSQL. The
		// ALTER must come last, because after it the table has six columns and these positional
		// inserts would fail. channel_id has TEXT affinity, so 823 is stored as the text '823'.
		// channel_sort gives display order, for example 900 with 3 before 775 with 4. Every row
		// has channel_select set to 1.
		String[] sql = {
				"INSERT INTO \"vnews_channel\" VALUES (823, '科技', 15, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (821, '娱乐', 13, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (822, '体育', 14, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (831, '军事', 16, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (12, '汽车', 5, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (775, '房产', 4, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (720, '美食', 12, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (881, '天津', 10, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (877, '国内', 11, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (890, '旅游', 6, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (889, '掌金所', 8, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (900, '婚嫁', 3, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (899, '购物狂', 7, 1, 0);",
				"INSERT INTO \"vnews_channel\" VALUES (903, '家装', 9, 1, 0);",
				"ALTER TABLE \"vnews_channel\" ADD COLUMN \"channel_ttype\" text" }; // NewsChannel keeps each channel's ttype here

		// Failures are swallowed as in the other seeding steps; if one insert fails, the remaining
		// inserts and the ALTER are skipped.
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		try {
			db = sqLiteOpenHelper.getWritableDatabase();
			// Statements run in array order, which keeps the ALTER after all the inserts.
			for (int i = 0; i < sql.length; i++) {
				db.execSQL(sql[i]);
			}
		} catch (Exception e) {
		} finally {
			// Closed even after a failure, so the next seeding step can open the database.
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * The directory of the "more channels" screen (createSQL seeds its sequences but adds no rows):
	 * one channel type and the channels the recommendation list above names.
	 */
	private void createSQLDefaultData_vnews_channellistitem() {
		// Each row supplies sectiontype, sectionid, title, type and url, in the column order of
		// the insert below. sectionid has INTEGER affinity, so the string "761" is stored as the
		// integer 761.
		Object[][] items = {
				{ "1", "761", "新闻精选", "0", "" },
				{ "1", "772", "开心笑场", "10", "" },
				{ "1", "8002", "查违章", "11", "http://violation.portal.example/android_3.1.php?location=soft" } };
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		try {
			db = sqLiteOpenHelper.getWritableDatabase();
			// Bind arguments pass values as parameters, so the quotes in the strings need no
			// escaping. With the sequence seeded at 11 in createSQL, this row receives id 12.
			db.execSQL("INSERT INTO vnews_channeltype (typeid, type) VALUES (?, ?)", new Object[] { "1", "资讯" });
			for (int i = 0; i < items.length; i++) {
				// On the normal path the three items receive ids 124, 125 and 126, continuing from
				// the sequence value 123.
				db.execSQL("INSERT INTO vnews_channellistitem (sectiontype, sectionid, title, type, url) VALUES (?, ?, ?, ?, ?)", items[i]);
			}
		} catch (Exception e) {
		} finally {
			// As in the other steps, an exception skips the remaining inserts but the database is
			// still closed.
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Fills the courier lookup table with fixed ids, codes and display names.
	 */
	@SuppressWarnings("unused")
	private void createSQLDefaultData_vnews_kuaidi() {
		// Ids run from 91 to 102. createSQL seeds this table's sequence at 102, the highest id
		// here, so later autoincrement ids continue at 103 whether or not these rows are present.
		String[] sql = {
				"INSERT INTO \"vnews_kuaidi\" VALUES (91, 'debangwuliu', '德邦物流')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (92, 'ems', 'ems快递')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (93, 'huitongkuaidi', '汇通快运')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (94, 'lianb', '联邦快递（国内）')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (95, 'shentong', '申通快递')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (96, 'shunfeng', '顺丰快递')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (97, 'youzhengguonei', '邮政包裹挂号信')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (98, 'yuantong', '圆通速递')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (99, 'yunda', '韵达快运')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (100, 'yuntongkuaidi', '运通快递')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (101, 'zhaijisong', '宅急送')",
				"INSERT INTO \"vnews_kuaidi\" VALUES (102, 'zhongtong', '中通速递')" };
		// The same open, run, and close pattern as the other seeding steps, with exceptions
		// discarded.
		SQLiteOpenHelper sqLiteOpenHelper = ZstjApp.getInstance()
				.getDBService();
		SQLiteDatabase db = null;
		try {
			db = sqLiteOpenHelper.getWritableDatabase();
			for (int i = 0; i < sql.length; i++) {
				// Any failing insert skips the remaining rows in the list.
				db.execSQL(sql[i]);
			}
		} catch (Exception e) {
		} finally {
			// Closed unconditionally once opened, whatever happened in the loop.
			if (db != null) {
				db.close();
			}
		}
	}
}
