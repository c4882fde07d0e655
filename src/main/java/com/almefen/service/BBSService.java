/*
 * Wraps one forum HTTP endpoint and turns its JSON replies into the app's DTOs. Request methods
 * fill a parameter map with a "c" controller and "m" method pair plus caller fields, and send it
 * through HttpQuery as a GET, a form POST or a multipart POST. They then either return the raw
 * reply text or hand it to a matching parse method. Most parse methods share one shape: check that
 * "code" is 1, step into "data", read optional fields with opt* and required ones with get*, and
 * build item DTOs one JSON element at a time. Failures are mostly caught and turned into null,
 * false, 0, or an empty or partial list, so callers must check results. Reply posting takes the
 * current user's uid and name from UserManager.
 */
package com.almefen.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.dto.BBSContent;
import com.almefen.dto.BBSContentDtoWithForumName;
import com.almefen.dto.BBSHuoDongDto;
import com.almefen.dto.BBSHuoDongItemDto;
import com.almefen.dto.BBSIndexGroupDto;
import com.almefen.dto.BBSIndexGroupDto.BBSIndexGroupCellDto;
import com.almefen.dto.BBSListDto;
import com.almefen.dto.BBSListNewDto;
import com.almefen.dto.BBSPicAttachment;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.BBSSectionDataDto.BBSSectionDataAttachment;
import com.almefen.dto.BBSSectionDataDto.BBSSectionDataTags;
import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.dto.FriendCircleListNewDto;
import com.almefen.dto.FriendCircleSectionDataDto;
import com.almefen.dto.FriendCircleSectionDataDto.FriendCircleSectionDataAttachment;
import com.almefen.dto.HotSearchDto;
import com.almefen.dto.HotSearchDto.SearchHotKeyWords;
import com.almefen.dto.RewardRecordListDto;
import com.almefen.dto.RewardRecordListItemDto;
import com.almefen.dto.SearchTitleDto;
import com.almefen.dto.SearchUserItemDto;
import com.almefen.dto.SearchUserKKeyWordDto;
import com.almefen.dto.TypePicDto;
import com.almefen.dto.UserCommentDto;
import com.almefen.dto.UserInfoDto;
import com.almefen.dto.UserThreadDto;
import com.almefen.util.HttpQuery;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.AttentionAndFansListDto;
import com.almefen.view.usercenter.UserInfoIndexGroupDto;
import com.almefen.view.usercenter.UserInfoIndexGroupDto.UserInfoIndexGroupCellDto;
import com.almefen.view.usercenter.UserInfoNoteDto;
import com.almefen.view.usercenter.UserInfoNoteMeDto;
import com.almefen.view.usercenter.UserInfoNoteOtherDto;

import app.http.ApiResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSService {

	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards; the
	 * class has no other fields, so the object carries no per-request state.
	 */
	private static BBSService service;

	/*
	 * 解析关注/粉丝列表项Json数据
	 */
	private AttentionAndFansListDto getAttentionAndFansDtoByJson(JSONObject jsonObject) {
		// Missing keys fall back to 0 or an empty string through opt*, so a null object is the
		// only input that gives a null result here.
		if(jsonObject != null) {
		
			int uid = jsonObject.optInt("uid");
			String username = jsonObject.optString("username");
			String bio = jsonObject.optString("bio");
			String realAvatar = jsonObject.optString("realavatar");
			String authentication = jsonObject.optString("authenticate");
			
			AttentionAndFansListDto dto = new AttentionAndFansListDto(uid, username, bio, realAvatar);
			// The authenticate value is read as text, passed through StringUtil.toJSONString and
			// then parsed into UserModel.Authenticate, so the DTO holds a typed object rather than
			// the raw string.
			dto.setAuthenticate(StringUtil.JsonParseObject(StringUtil.toJSONString(authentication), UserModel.Authenticate.class));
			return dto;
		}
		
		return null;
	}
	
	/*
	 * 解析活动列表Json数据
	 */
	public static BBSHuoDongDto getBBSHuoDongDtoByJson(String jsonString) {
		// Parses the activity list reply. "data" is read as text and parsed again as an object;
		// its "list" array becomes item DTOs and its "pagedata" becomes the paging token. Returns
		// null when data is missing or empty, or when the reply, data or list cannot be parsed.
		BBSHuoDongDto dto = null;
		try {
			JSONObject jsonObject = null;
			JSONArray listArray = null;
			String lastIds = null;

			JSONObject object = new JSONObject(jsonString);
			String data = object.optString("data");

			// optString gives an empty string for a missing "data", so TextUtils.isEmpty catches
			// both the absent and the blank case before any further parsing.
			if (TextUtils.isEmpty(data)) {
				return null;
			}

			dto = new BBSHuoDongDto();
			object = new JSONObject(data);
			String list = object.optString("list");
			// The paging token is stored on the result and also passed to every item, so each item
			// carries the page it came from.
			lastIds = object.optString("pagedata");

			// A missing "list" arrives here as an empty string, which is not valid array text, so
			// the outer catch returns null rather than an empty list.
			listArray = new JSONArray(list);

			int count = listArray.length();

			List<BBSHuoDongItemDto> bbsHuoDongList = new ArrayList<BBSHuoDongItemDto>();

			BBSHuoDongItemDto bbsHuoDongItemDto = null;
			for (int i = 0; i < count; i++) {
				// getJSONObject sits outside the inner try, so a non-object element aborts the
				// whole parse and returns null, while an exception inside the item mapper only
				// drops that one item after logging it.
				jsonObject = listArray.getJSONObject(i);
				try {
					bbsHuoDongItemDto = getBBSHuoDongItemDtoByJSONObject(jsonObject,lastIds);
					bbsHuoDongList.add(bbsHuoDongItemDto);
				} catch (Exception e) {
					Log.e("error", e.getMessage(), e);
				}
			}

			// Set after the loop, so the list holds only the items whose mapping did not throw.
			dto.setPagedata(lastIds);
			dto.setTopList(bbsHuoDongList);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		}
		return dto;
	}

	/**
	 * 解析活动列表单个Item
	 * @param jsonObject
	 * @param lastIds 分页标识
	 */
	public static BBSHuoDongItemDto getBBSHuoDongItemDtoByJSONObject(
			JSONObject jsonObject, String lastIds) {
		// Every field is copied as a string with optString, so an absent key yields an empty
		// string and the item is still built; the JSON key "datetime" feeds setDatatime.
		BBSHuoDongItemDto dto = new BBSHuoDongItemDto();

		dto.setLastIds(lastIds); 
		
		dto.setType(jsonObject.optString("type"));
		
		dto.setChannelId(jsonObject.optString("channelId"));
		dto.setId(jsonObject.optString("id"));
		dto.setChannelName(jsonObject.optString("channelName"));
		dto.setDescription(jsonObject.optString("description"));
		dto.setPic(jsonObject.optString("pic"));
		dto.setStarttime(jsonObject.optString("starttime"));
		dto.setEndtime(jsonObject.optString("endtime"));
		dto.setReadtimes(jsonObject.optString("readtimes"));
		dto.setTitle(jsonObject.optString("title"));
		dto.setScore(jsonObject.optString("score"));		
		dto.setArticleId(jsonObject.optString("articleId"));
		dto.setDatatime(jsonObject.optString("datetime"));
		dto.setIsad(jsonObject.optString("isad"));
		dto.setIscolumn(jsonObject.optString("iscolumn"));		
		dto.setUrl(jsonObject.optString("url"));
		dto.setSource(jsonObject.optString("source"));
		dto.setClassId(jsonObject.optString("classId"));
		dto.setColumnName(jsonObject.optString("columnName"));
		dto.setAssignShare(jsonObject.optString("assignShare"));
		dto.setShareMoney(jsonObject.optString("shareMoney"));
		dto.setAuthor(jsonObject.optString("author"));
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// typeIcon is optional: when it is absent or not an object, the DTO still gets an empty
		// map, not null. Each key is copied with its value as text, so a nested value is stored as
		// its JSON string.
		JSONObject jo = jsonObject.optJSONObject("typeIcon");
		
		if(jo != null) {
			Iterator iterator = jo.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = jo.optString(key);
				if(value != null) {
					map.put(key, value);
				}
			}
		}
		dto.settypeIcon(map);
		
		dto.setStarttime(jsonObject.optString("starttime"));
		dto.setEndtime(jsonObject.optString("endtime"));
		dto.setStatus(jsonObject.optString("status"));
		dto.setReadtimes(jsonObject.optString("readtimes"));
		return dto;

	}

	/**
	 * Builds the shared body for reply posts. sign and message are encoded with
	 * ContentDecoder.encode inside one try: if the first encode throws, neither key is added, and
	 * if only the second throws, sign is kept and message is absent. atuids is sent only when it
	 * is non-empty.
	 */
	private Map<String, String> getCommonParams(String sign, String tid, String message , String atuids) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("sign", ContentDecoder.encode(sign));
			map.put("message", ContentDecoder.encode(message));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserManager instance = UserManager.sharedUserManager(ZstjApp.getInstance());
		// uid and username come from the UserManager for the app instance, not from the caller, so
		// the parameters reflect whoever is signed in when the reply is built.
		String uid = instance.getUid();
		String username = instance.getUserName();
		instance.getSalf();
		map.put("uid", uid);
		map.put("username", username);
		map.put("tid", tid);
		if(!TextUtils.isEmpty(atuids)) {
			map.put("atuids", atuids);
		}
		return map;
	}

    /**
     * Convenience entry that sends only the thread id; the instance method it delegates to adds
     * "m" and performs the request.
     */
    public static BBSContentDtoWithForumName getContentWithForumName(String tid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        return getInstance().getContentWithForumName(params);
    }

	/**
	 * Lazy singleton: the first call creates the instance and later calls return that same object.
	 */
	public static BBSService getInstance() {
		if (service == null)
			service = new BBSService();
		return service;
	}

	/*
	 * 修改用户信息
	 */
	public static String updateUserInfo(int uid, File file, String info,
                                        String salf, int gender, String residedist, String phone) {
		// Sends the profile fields as user/setinfo. With an image file, the map goes out as a
		// multipart post to the full mapi.php path, with the file's path as the only upload, and
		// any exception there gives null. Without a file, it is a plain form post. The raw reply
		// text is returned for the caller to parse.
		String result = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "user");
		map.put("m", "setinfo");
		map.put("uid", String.valueOf(uid));
		map.put("info", info);
		map.put("mobile", phone);
		map.put("gender", String.valueOf(gender));
		map.put("residedist", residedist);
		map.put("salf", salf);
		if (file != null) {
			List<String> imagePaths = new LinkedList<String>();
			imagePaths.add(file.getPath());
			try {
				result = HttpQuery.post("bbs.forum.example/v730/mapi.php", map , imagePaths);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			result = HttpQuery.httpPostQuest("bbs.forum.example/v730", "/mapi.php", map);
		}
		return result;
	}

	/*
	 * 删除帖子
	 */
	public String deleteBBS(String uid, String username, String tid,
			String pid, String salf) {
		// Deletes a post through forum/dpost as a GET. Returns the reply's "code" as text, or null
		// when the reply is null, blank, unparsable or has no code; getString also turns a numeric
		// code into its text, so a numeric 1 comes back as "1".
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "forum");
		map.put("m", "dpost");
		map.put("uid", uid);
		map.put("username", username);
		map.put("tid", tid);
		map.put("pid", pid);
		map.put("salf", salf);
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if (result != null && !result.trim().equals("")) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				String code = object.getString("code");
				return code;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/*
	 * 修改用户名
	 */
	public int editNameCode(Map map) throws JSONException {
		int code = 0;
			map.put("c", "user");
			map.put("m", "moduname");
			String result = HttpQuery.httpGetQuery(
					"bbs.forum.example/v730", "mapi.php", map);
			if (null != result) {
				JSONObject jsonObject = new JSONObject(result);
				code = jsonObject.optInt("code");
			}
			return code;
	}
	
	/*
	 * 收藏帖子
	 */
	public boolean favoritePost(String uid, String id){
		// Adds a favorite through home/favorite without an "op" key. Returns true only when the
		// reply parses and its code reads as "1"; null, blank or unparsable replies and any other
		// code give false.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "home");
		map.put("m", "favorite");
		map.put("uid", uid);
		map.put("id", id);
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php", map);
		if (result != null && !result.trim().equals("")) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				String code = object.getString("code");
				return "1".equals(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/*
	 * 收藏的帖子列表
	 */
	public BBSListModel getFavoritePosts(String uid, String pagedata) {
		// Uses the same home/favorite endpoint with op=list; pagedata is the paging token taken
		// from the previous page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "home");
		map.put("m", "favorite");
		map.put("op", "list");
		map.put("pagedata", pagedata);
		map.put("uid", uid);
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php", map);
		if (result != null && !result.trim().equals("")) {
			try {
				// The anonymous TypeReference subclass keeps the generic ApiResult<BBSListModel>
				// type at runtime, so the JSON parser can build the nested data as a BBSListModel.
				ApiResult apiResult = (ApiResult) StringUtil.JsonParseObject(result,
						new TypeReference<ApiResult<BBSListModel>>() {}.getType());
				// Data is returned only from a successful ApiResult; a failed result, a parse
				// exception, and a null or blank reply all end as null.
				if (apiResult != null && apiResult.isSuccess()) {
					return (BBSListModel) apiResult.getData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/*
	 * 取消收藏帖子
	 */
	public boolean removeFavPost(String uid, String tid, String salf) {
		// Removes a favorite with op=delete; the boolean follows the same rule as favoritePost,
		// where code "1" means true.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "home");
		map.put("m", "favorite");
		map.put("op", "delete");
		map.put("uid", uid);
		map.put("salf", salf);
		map.put("tid", tid);
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php", map);
		if (result != null && !result.trim().equals("")) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				String code = object.getString("code");
				return "1".equals(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 解析关注/粉丝列表Json
	 */
	public List<AttentionAndFansListDto> getAttentionAndFansListDtoByJson(
			String jsonString) {
		// Returns null when the numeric code is not 1, when "data" is missing or not an array, or
		// when parsing fails; an empty array gives an empty list.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");

			if (code != 1) {
				return null;
			}

			JSONArray arrays = null;
			arrays = jsonObject.optJSONArray("data");
			if (arrays == null) {
				return null;
			}

			List<AttentionAndFansListDto> attentionAndFansListDtos = new ArrayList<AttentionAndFansListDto>();
			AttentionAndFansListDto dto = null;
			for (int i = 0; i < arrays.length(); i++) {
				// getJSONObject is outside the inner try, so one non-object element sends control
				// to the outer catch and the whole list is lost. The mapper returns null only for
				// a null object, so no null items are added here.
				JSONObject item = arrays.getJSONObject(i);
				try {
					dto = getAttentionAndFansDtoByJson(item);
					attentionAndFansListDtos.add(dto);
				} catch (Exception e) {
					Log.e("error", e.getMessage(), e);
				}

			}
			return attentionAndFansListDtos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析版块列表Json数据
	 */
	public List<BBSIndexGroupDto> getBBSIndexByJson(String jsonString) {

		// Turns the forum index reply into groups of forum cells. Null marks failure (empty text,
		// a code other than "1", or bad JSON), while an empty list means the call worked but
		// returned no groups, so callers can tell the two apart.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Reading code with optString makes a numeric 1 and a string "1" compare the same in
			// the check below.
			String code = jsonObject.optString("code");

			if (!"1".equals(code)) {
				return null;
			}

			JSONArray arrays = null;
			arrays = jsonObject.optJSONArray("data");

			List<BBSIndexGroupDto> bbsIndexGroupDtos = new ArrayList<BBSIndexGroupDto>();

			if (arrays == null || arrays.length() == 0) {
				return bbsIndexGroupDtos;
			}

			BBSIndexGroupDto bbsIndexGroupDto = null;
			JSONArray forumlist = null;
			JSONObject object = null;
			JSONObject getObject = null;
			List<BBSIndexGroupCellDto> bbsIndexGroupCellDtos = null;
			BBSIndexGroupCellDto bbsIndexGroupCellDto = null;
			int countCell = 0;
			for (int i = 0; i < arrays.length(); i++) {
				// A group object is created before the checks, but it is added only when the
				// element is an object with a non-empty forumlist; a group with no forums is
				// dropped rather than kept empty.
				bbsIndexGroupDto = new BBSIndexGroupDto();
				object = arrays.optJSONObject(i);
				if (object == null) {
					continue;
				}

				forumlist = object.optJSONArray("forumlist");
				if (forumlist == null || forumlist.length() == 0) {
					continue;
				}

				bbsIndexGroupCellDtos = new ArrayList<BBSIndexGroupDto.BBSIndexGroupCellDto>();
				countCell = forumlist.length();
				// Cells that are not objects are skipped, so a group can hold fewer cells than its
				// forumlist length; for example, three entries with one null give two cells.
				for (int j = 0; j < countCell; j++) {
					bbsIndexGroupCellDto = new BBSIndexGroupCellDto();
					getObject = forumlist.optJSONObject(j);
					if (getObject == null) {
						continue;
					}
					bbsIndexGroupCellDto.setDes(getObject.optString("des"));
					bbsIndexGroupCellDto.setFid(getObject.optString("fid"));
					bbsIndexGroupCellDto.setIco(getObject.optString("ico"));
					bbsIndexGroupCellDto.setName(getObject.optString("name"));
					bbsIndexGroupCellDtos.add(bbsIndexGroupCellDto);
				}
				bbsIndexGroupDto.setForumlist(bbsIndexGroupCellDtos);

				bbsIndexGroupDto.setClassname(object.optString("classname"));

				bbsIndexGroupDtos.add(bbsIndexGroupDto);
			}
			return bbsIndexGroupDtos;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 获取版块列表Json数据
	 */
	public String getBBSIndexJson() {

		// Fetches the raw forum index through shop/findforum for getBBSIndexByJson to parse; the
		// reply text is returned as HttpQuery gave it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "shop");
		map.put("m", "findforum");

		return HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php",
				map);
	}

	/**
	 * Parses a forum's thread list with its header: forum info, coordinates, paging numbers,
	 * pictures, the normal thread list and the pinned list. The result stays null unless the input
	 * is non-null, parses, has an integer code of 1 and has both "tlist" and "tlisttop" arrays;
	 * any exception inside is caught.
	 */
	public BBSListNewDto getBBSListDto_New(String jsonString) {
		BBSListNewDto dto = null;
		try {
			if (null != jsonString) {
				
				JSONObject parseObject = new JSONObject(jsonString);
				// getInt throws when "code" is missing or not numeric, and the outer catch turns
				// that into a null result.
				if(parseObject.getInt("code") == 1) {
					
					// The text is parsed a second time to step into "data"; getJSONObject throws
					// if data is absent or is not an object.
					JSONObject jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");

					String fid = null,
					forumname = null,
					pagedata = null,
					tagid=null,
					forumdes = null,
					totalviews = null,
					totalreplies = null,
					listimg = null,
					address = null,
					phone = null,
					lng_baidu = null,
					lat_baidu = null,
					lng_amap = null,
					lat_amap = null;
					
					// These reads use optString, which does not throw for a missing key, so each
					// absent header field becomes an empty string instead of keeping its initial
					// null.
					try {
						fid = jsonObject.optString("fid");
						forumname = jsonObject.optString("forumname");
						tagid = jsonObject.optString("tagid");
						pagedata = jsonObject.optString("pagedata");
						forumdes = jsonObject.optString("forumdes");
						totalviews = jsonObject.optString("totalviews");
						totalreplies = jsonObject.optString("totalreplies");
						listimg = jsonObject.optString("forumico");
						address = jsonObject.optString("address");
						phone = jsonObject.optString("phone");
						jsonObject.optString("threadrate");
						lng_baidu = jsonObject.optString("lng_baidu");
						lat_baidu = jsonObject.optString("lat_baidu");
						lng_amap = jsonObject.optString("lng_amap");
						lat_amap = jsonObject.optString("lat_amap");
						jsonObject.optString("recommend_add");
					} catch (Exception e) {
					}

					int page = 0;
					int pages = 0;

					try {
						// optInt gives 0 for a missing or non-numeric page or pages, so a reply
						// without paging still builds a list at page 0 of 0.
						page = jsonObject.optInt("page");
						pages = jsonObject.optInt("pages");
					} catch (Exception e) {
					}

					
					JSONArray propicArray = jsonObject.optJSONArray("propic");
					List<TypePicDto> propicList = new ArrayList<TypePicDto>();
					TypePicDto dto1 = null;
					// propic is optional, and an absent one leaves an empty list. Each element
					// must be an object, though: optJSONObject returns null for any other value,
					// the next read on it throws, and the whole result drops to null.
					if(propicArray!=null&&propicArray.length()>0){
						for(int j=0;j<propicArray.length();j++){
							JSONObject opt = propicArray.optJSONObject(j);
							String small = opt.optString("small");
							String big = opt.optString("big");
							
							dto1 = new TypePicDto();
							dto1.setBig(big);
							dto1.setSmall(small);
							
							propicList.add(dto1);
						}
					}

					List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();
					BBSSectionDataDto cell = null;
					// Both thread arrays are required, because getJSONArray throws if either is
					// missing, so a reply without "tlisttop" yields null even when "tlist" is
					// present. Each element is handed over as text and parsed again by
					// getBBSSectionDataDto, and items that come back null are skipped.
					JSONArray jArray = jsonObject.getJSONArray("tlist");
					for (int i = 0; i < jArray.length(); i++) {
						cell = getBBSSectionDataDto(jArray.getString(i));
						if (cell != null) {
							list.add(cell);
						}
					}
					
					List<BBSSectionDataDto> topList = new ArrayList<BBSSectionDataDto>();
					BBSSectionDataDto topCell = null;
					JSONArray jToplArray = jsonObject.getJSONArray("tlisttop");
					for (int i = 0; i < jToplArray.length(); i++) {
						topCell = getBBSSectionDataDto(jToplArray.getString(i));
						if (topCell != null) {
							topList.add(topCell);
						}
					}

					// Argument order matters: the constructor takes latitude before longitude for
					// both coordinate pairs, which is the reverse of the order in which they were
					// read.
					dto = new BBSListNewDto(fid, forumname, address, phone, lat_baidu, lng_baidu, lat_amap, lng_amap,
							listimg, forumdes, totalviews, totalreplies,page, pages, list,propicList,pagedata,topList ,tagid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	/**
	 * 解析帖子列表
	 */
	public BBSListDto getBBSListDto(String jsonString) {
		// Older thread list parser with no "code" check and no pinned list; it steps straight into
		// "data" and returns null on any failure.
		BBSListDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");

			String forumName = null;
			String pageData = null;

			// forumname and pagedata share one try, in that order. A reply without forumname
			// leaves pageData null even when pagedata is present, while a missing pagedata alone
			// keeps the forum name.
			try {
				forumName = jsonObject.getString("forumname");
				pageData = jsonObject.getString("pagedata");
			} catch (Exception e) {
			}


			// Unlike the new parser, page and pages are required here: getInt throws when either
			// is missing, and the result is null.
			int page = jsonObject.getInt("page");
			int pages = jsonObject.getInt("pages");

			List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();
			BBSSectionDataDto cell = null;
			JSONArray jArray = jsonObject.getJSONArray("tlist");
			for (int i = 0; i < jArray.length(); i++) {
				cell = getBBSSectionDataDto(jArray.getString(i));
				if (cell != null) {
					list.add(cell);
				}
			}

			dto = new BBSListDto(forumName, page, pages, list,pageData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Sets forum/list on the caller's map, so the passed map is changed; a null reply gives null
	 * without parsing.
	 */
	public BBSListDto queryBBSList(Map map) {
		map.put("c", "forum");
		map.put("m", "list");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if (null != result) {
			BBSListDto dto = getBBSListDto(result);
			return dto;
		}
		return null;
	}

	
	/**
	 * Sends the same request as queryBBSList but parses it with the new parser, which also reads
	 * the header, pictures and pinned threads.
	 */
	public BBSListNewDto queryBBSList_New(Map map) {
		map.put("c", "forum");
		map.put("m", "list");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730","mapi.php", map);
		if (null != result) {
			BBSListNewDto dto = getBBSListDto_New(result);
			return dto;
		}
		return null;
	}
	
	/**
	 * Sends the caller's map unchanged; the caller must put the "c" and "m" keys in it, since none
	 * are added here.
	 */
	public String getFaTieBiaoQianJson(Map map) {
	    return HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php",
	            map);
	}
	
	/**
	 * Reads the community tag list from data.commu. A JSONException, such as a missing data or
	 * commu key, is caught and the list built so far is returned, so failure gives an empty or
	 * partial list rather than null.
	 */
	public List<FaTieBiaoQianItemTitle> getFaTieSheQuBiaoQianDataByJson(String jsonString) {

		List<FaTieBiaoQianItemTitle> list = new ArrayList<FaTieBiaoQianItemTitle>();
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");
			JSONArray jArray = jsonObject.getJSONArray("commu");
			
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject o = (JSONObject) jArray.get(i);
				String fid = o.optString("fid");
				String fname = o.optString("fname");
				FaTieBiaoQianItemTitle item = new FaTieBiaoQianItemTitle();
				item.setFname(fname);
				item.setFid(fid);
				list.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Works like the community version, but reads the business tag list from data.buss.
	 */
	public List<FaTieBiaoQianItemTitle> getFaTieShangYeQuBiaoQianDataByJson(String jsonString) {
		List<FaTieBiaoQianItemTitle> list = new ArrayList<FaTieBiaoQianItemTitle>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");
			JSONArray jArray = jsonObject.getJSONArray("buss");

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject o = (JSONObject) jArray.get(i);
				String fid = o.optString("fid");
				String fname = o.optString("fname");
				FaTieBiaoQianItemTitle item = new FaTieBiaoQianItemTitle();
				item.setFname(fname);
				item.setFid(fid);
				list.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 解析帖子列表单个Item
	 */
	public BBSSectionDataDto getBBSSectionDataDto(String jsonString) {
		// Builds one thread row from its JSON text. Scalar fields use opt*, so missing keys become
		// 0 or empty strings. The row is null when the text does not parse, when an attachment or
		// tag element is not an object, or when anything else throws.
		BBSSectionDataDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			int tid = jsonObject.optInt("tid");
			int pid = jsonObject.optInt("pid");
			String fid = jsonObject.optString("fid");
			String author = jsonObject.optString("author");
			int authorid = jsonObject.optInt("authorid");
			String subject = jsonObject.optString("subject");
			String digest = jsonObject.optString("digest");
			String rate = jsonObject.optString("rate");
			int views = jsonObject.optInt("views");
			int replies = jsonObject.optInt("replies");
			// highlight is true only for a value that reads as the integer 1; 0, any other number,
			// or a missing key gives false.
			boolean highlight = (jsonObject.optInt("highlight") == 1) ? true: false;
			
			int displayorder = jsonObject.optInt("displayorder");
			// The three times are read as longs, and a missing key gives 0 for each.
			long dbDateTime = jsonObject.optLong("dbdateline");
			long dbDateTime2 = jsonObject.optLong("dbdateline2");
			long dbDateTimeLastPost = jsonObject.optLong("dblastpost");
			String lastposter = jsonObject.optString("lastposter");
			String message = jsonObject.optString("message");
			String messagev48 = jsonObject.optString("messagev48");
			
			String realavatar = jsonObject.optString("realavatar");
			String yidownZyhd = jsonObject.optString("yidownZyhd");
			String recommend_add = jsonObject.optString("recommend_add");
			JSONArray attachments = jsonObject.optJSONArray("attachments");
			JSONArray tags = jsonObject.optJSONArray("tags");
			int assignShare = jsonObject.optInt("assignShare");
			
			String appurl = jsonObject.optString("appurl");
			String istop = jsonObject.optString("isttop");
			String threadrate = jsonObject.optString("threadrate");
			
			String anonymous = jsonObject.optString("anonymous");

			List<BBSSectionDataAttachment> attList = new ArrayList<BBSSectionDataDto.BBSSectionDataAttachment>();
			List<BBSSectionDataTags> tagList = new ArrayList<BBSSectionDataTags>();

			// Attachments and tags are optional arrays, and the lists stay empty when they are
			// absent. getJSONObject throws on a non-object element, however, and the whole row is
			// then lost.
			if (attachments != null) {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject obj = attachments.getJSONObject(i);
					String big = obj.optString("big");
					String small = obj.optString("small");
					String width = obj.optString("width");
					String height = obj.optString("height");
					String isVideo = obj.optString("isvideo");

					BBSSectionDataAttachment attment = new BBSSectionDataAttachment(
							big, small, width, height , isVideo);

					attList.add(attment);
				}
			}

			if (tags != null) {
				for (int i = 0; i < tags.length(); i++) {
					JSONObject obj = tags.getJSONObject(i);
					String tagid = obj.optString("tagid");
					String tagname = obj.optString("tagname");
					String tagurl = obj.optString("tagurl");

					BBSSectionDataTags tag = new BBSSectionDataTags(tagid,
							tagname, tagurl);

					tagList.add(tag);
				}
			}

			// The constructor takes many positional values, several of the same type, so the order
			// must match its signature exactly; for example, it takes tid, fid, pid, not the read
			// order tid, pid, fid.
			dto = new BBSSectionDataDto(tid, fid, pid, author, authorid,
					subject, views, replies, threadrate, highlight, displayorder,
					dbDateTime, dbDateTimeLastPost, lastposter, attList,
					message, assignShare,realavatar,recommend_add,digest ,rate,tagList,appurl,
					dbDateTime2,istop,messagev48 ,yidownZyhd,anonymous);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	
	
	
	/** 查询是否绑定手机   */
	public int queryBindMobile(Map map) throws  JSONException{
		// Sets only "c"=user, so the caller's map must already hold "m" and the other fields.
		// Returns the reply's code through optInt, 0 for a null reply, and lets a JSONException
		// from bad reply text reach the caller.
		map.put("c", "user");
		String result = HttpQuery.httpPostQuest("bbs.forum.example/v730",
				"mapi.php", map);
		if (null != result) {
			JSONObject jsonObject = new JSONObject(result);
			int optInt = jsonObject.optInt("code");
			return optInt;
		}
		return 0;
	}
	
	/** 绑定手机   */
	public int queryYanZheng(Map map) throws JSONException {
		// Binds the phone through user/bindphone as a form post; the return rules are the same as
		// in queryBindMobile.
		map.put("c", "user");
		map.put("m", "bindphone");
		String result = HttpQuery.httpPostQuest(
				"bbs.forum.example/v730", "mapi.php", map);
		if (null != result) {
			JSONObject jsonObject = new JSONObject(result);
			int optInt = jsonObject.optInt("code");
			return optInt;
		}
		return 0;
	}
	
	/** 验证验证码 */
	public String queryYanZheng1(Map map) throws JSONException {
		// Checks a verification code through user/zhyzycode and returns the raw reply text
		// unparsed.
		map.put("c", "user");
		map.put("m", "zhyzycode");	
		String result1 = HttpQuery.httpPostQuest(
				"bbs.forum.example/v730", "mapi.php", map);
		return result1;
	}

	/**
	 * Posts user/zhmodpwd and returns the raw reply unparsed; as in the other helpers, "c" and "m"
	 * overwrite any values the caller set for those keys.
	 */
	public String queryYanZheng2(Map map) throws JSONException{
		map.put("c", "user");
		map.put("m", "zhmodpwd");
		String result2 = HttpQuery.httpPostQuest(
				"bbs.forum.example/v730", "mapi.php", map);
		return result2;
	}
	
	/** 查询用户中心首页列表数据 */
	public String getUserInfoIndexJson() {
		// Fetches the raw user-centre menu through menu/greninfo; getUserInfoByJson parses the
		// result.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "menu");
		map.put("m", "greninfo");

		return HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php",
				map);
	}
	
	/** 关注相关操作，返回code **/
	public Integer queryUserInfoGuanZhu(Map map) {
		// Follow actions share "c"=follow, and the caller's "m" picks the action. Returns the code
		// as an Integer, or null when the reply is null or does not parse, so callers must
		// null-check before unboxing.
		map.put("c", "follow");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if(null != result) {
			try {
				JSONObject object = new JSONObject(result);
				int code = object.optInt("code");
				return code;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 解析热门搜索词
	 */
	public HotSearchDto getHotSearchWordsDto(String jsonString){
		// Returns null unless code is 1 and data is an object. The hotkeyword array is optional,
		// but a non-object element makes optJSONObject return null, the next read throws, and the
		// whole result is null.
		HotSearchDto dto = null;
		
		try {
			if(new JSONObject(jsonString).getInt("code") == 1){
				JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
				String seaforumurl = jsonObject.optString("seaforumurl");
				String seamemurl = jsonObject.optString("seamemurl");
				JSONArray jsonArray = jsonObject.optJSONArray("hotkeyword");
				List<SearchHotKeyWords> keyWordsList = new ArrayList<SearchHotKeyWords>();
				if(jsonArray != null){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.optJSONObject(i);
						String appurl = jsonObject2.optString("appurl");
						String seaword = jsonObject2.optString("seaword");
						
						SearchHotKeyWords searchHotKeyWords = new SearchHotKeyWords(appurl, seaword);
						keyWordsList.add(searchHotKeyWords);
					}
				}
				
				
				dto = new HotSearchDto(seaforumurl, seamemurl, keyWordsList);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dto;
		
	}
	
	
	
	/**
	 * 解析朋友圈列表数据
	 */
	public FriendCircleListNewDto getFriendCircleListDto_New(String jsonString){
      // Parses the friend-circle feed. pagedata is optional and "list" is required; each element
      // goes to getFriendCircleSectionDataDto as text, and null items are skipped. Null input, a
      // code other than 1, or a missing data or list gives null.
      FriendCircleListNewDto dto = null;
		
		try {
			if(jsonString != null) {
				if(new JSONObject(jsonString).getInt("code") == 1) {
					
					JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
					
					String pagedata = null;
					try {
						pagedata = jsonObject.getString("pagedata");
					} catch (Exception e) {
					}
					
					List<FriendCircleSectionDataDto> list = new ArrayList<FriendCircleSectionDataDto>();
					
					FriendCircleSectionDataDto sectionDataDto = null;
					
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						sectionDataDto = getFriendCircleSectionDataDto(jArray.getString(i));
						if(sectionDataDto != null) {
							list.add(sectionDataDto);
						}
					}
					dto = new FriendCircleListNewDto(list, pagedata);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dto;
		
	}

	/**
	 * Null guard in front of getFriendCircleListDto_New, which also checks for null itself.
	 */
	public FriendCircleListNewDto queryFriendCircleList_New(String jsonString) {
		FriendCircleListNewDto dto = null;
		if (null != jsonString) {
			dto = getFriendCircleListDto_New(jsonString);
		}
		return dto;
	}
	
	/**
	 * 解析朋友圈列表单个Item
	 */
	public FriendCircleSectionDataDto getFriendCircleSectionDataDto(String jsonString) {
		// Builds one feed item with every scalar kept as a string, ids, counts and the date
		// included; only assignShare is numeric, and it is 0 when absent. Tags reuse the thread
		// row's tag type, while attachments use the feed's own attachment type.
		FriendCircleSectionDataDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			String id = jsonObject.optString("id");
			String fid = jsonObject.optString("fid");
			String tid = jsonObject.optString("tid");
			String author = jsonObject.optString("author");
			String authorid = jsonObject.optString("authorid");
			String subject = jsonObject.optString("subject");
			String dateline = jsonObject.optString("dateline");
			String views = jsonObject.optString("views");
			String replies = jsonObject.optString("replies");
			String attachment = jsonObject.optString("attachment");
			String recommendAdd = jsonObject.optString("recommend_add");
			String pid = jsonObject.optString("pid");
			String message = jsonObject.optString("message");
			String forumname = jsonObject.optString("forumname");
			String digest = jsonObject.optString("digest");
			String rate = jsonObject.optString("rate");
			int assignShare = jsonObject.optInt("assignShare");
			JSONArray attachments = jsonObject.optJSONArray("attachments");
			JSONArray tags = jsonObject.optJSONArray("tags");
			
			List<FriendCircleSectionDataAttachment> attList = new ArrayList<FriendCircleSectionDataAttachment>();
			List<BBSSectionDataTags> tagList = new ArrayList<BBSSectionDataTags>();

			if (attachments != null) {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject obj = attachments.getJSONObject(i);
					String big = obj.optString("big");
					String small = obj.optString("small");
					String width = obj.optString("width");
					String height = obj.optString("height");
					String isVideo = obj.optString("isvideo");

					FriendCircleSectionDataAttachment attment = new FriendCircleSectionDataAttachment(
							big, small, width, height , isVideo);

					attList.add(attment);
				}
			}

			if (tags != null) {
				for (int i = 0; i < tags.length(); i++) {
					JSONObject obj = tags.getJSONObject(i);
					String tagid = obj.optString("tagid");
					String tagname = obj.optString("tagname");
					String tagurl = obj.optString("tagurl");

					BBSSectionDataTags tag = new BBSSectionDataTags(tagid,
							tagname, tagurl);

					tagList.add(tag);
				}
			}
			
			
			String realavatar = jsonObject.optString("realavatar");
			String type = jsonObject.optString("type");
			String appurl = jsonObject.optString("appurl");
			
			// Positional arguments: realavatar, type and appurl sit between the attachment list
			// and digest, so the later reads must be passed in exactly that order.
			dto = new FriendCircleSectionDataDto(id, fid, tid, author, authorid, subject,
					dateline, views, replies,  attachment,recommendAdd, pid,
					message, forumname,attList,realavatar,type,  appurl ,digest, rate, assignShare,tagList);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dto;
	}
	
	

	/** 查询用户信息   */
	public UserInfoDto queryUserInfo(Map<String, String> map) {
		// Loads user credit info through credit/view on the caller's map and parses it with
		// getUserInfoDto; a failed request or parse gives null.
		map.put("c", "credit");
		map.put("m", "view");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		UserInfoDto dto = getUserInfoDto(result);
		return dto;
	}

	/**
	 * Sends the same credit/view request for a given uid, but returns the raw text so the caller
	 * can parse or store it.
	 */
	public String refreshUserInfo(int uid) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("c", "credit");
		map.put("m", "view");
		return HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php",
				map);
	}

	/**
	 * 解析用户信息
	 */
	@Deprecated
	public UserInfoDto getUserInfoDto(String jsonString) {
		// Reads the profile under "data"; a missing data key or any exception yields null. The
		// "salf" value arrives encoded and is decoded with ContentDecoder.decode before it is
		// stored. Counters come from the numbered extcredits keys and default to 0 when absent.
		UserInfoDto userInfoDto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");
			
			int uid = jsonObject.optInt("uid");
			int gender = jsonObject.optInt("gender");
			
			String residedist = jsonObject.optString("residedist");
			int follownum = jsonObject.optInt("follownum");
			int befollownum = jsonObject.optInt("befollownum");
			int xunzhangnum = jsonObject.optInt("xunzhangnum");
			int resRelat = jsonObject.optInt("resRelat");
			
			String salf = ContentDecoder.decode(jsonObject.optString("salf"));
			String phone = jsonObject.optString("mobile");
			String username = jsonObject.optString("username");
			int credits = jsonObject.optInt("extcredits2");
			int jinzuan = jsonObject.optInt("extcredits4");
			int jifen = jsonObject.optInt("extcredits5");
			int fanpiao = jsonObject.optInt("extcredits6");
			int tid = jsonObject.optInt("extcreditlimit");

			String groupName = jsonObject.optString("groupname");
			String realAvatar = jsonObject.optString("realavatar");
			String realAvatar2 = jsonObject.optString("realavatar2");
			String homeImg = jsonObject.optString("homeimg");
			String nImgLv = jsonObject.optString("groupicon");
			String myInfo = jsonObject.optString("info");
			String fans = jsonObject.optString("normaluser");
			String groupLevel = jsonObject.optString("groupLevel");
			String groupColor = jsonObject.optString("groupcolor");
			
			ArrayList<String> medals = new ArrayList<String>();
			
			// Medals are optional and each entry is kept as text, so an array of three entries
			// gives three strings, and an absent or empty array gives an empty list.
			JSONArray jsonArray = jsonObject.optJSONArray("medals");
			if(jsonArray != null){
				int count = jsonArray.length();
				if(count > 0){
					for (int i = 0; i < count; i++) {
						medals.add(jsonArray.optString(i));
					}
				}
			}
			
			userInfoDto = new UserInfoDto(uid, username, credits, jinzuan,
					tid, groupName, realAvatar, realAvatar2, homeImg, nImgLv,
					myInfo, fans,medals, salf, gender,residedist,phone,groupLevel,groupColor);
			
			// Counts that are not constructor arguments are set afterwards on the built DTO.
			userInfoDto.setFollownum(follownum);
			userInfoDto.setBefollownum(befollownum);
			userInfoDto.setXunzhangnum(xunzhangnum);
			userInfoDto.setResRelat(resRelat);
			
			userInfoDto.setGroupColor(groupColor);
			userInfoDto.setGroupLevel(groupLevel);
			
			userInfoDto.setJinzuan(jifen);
			userInfoDto.setFanpiao(fanpiao);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfoDto;
	}

	/**
	 * 解析用户中心首页Json数据
	 */
	public List<UserInfoIndexGroupDto> getUserInfoByJson(String jsonString) {

		// Follows the same shape and null-or-empty rules as getBBSIndexByJson, but each group
		// carries its cells under "value" along with a "name", and each cell keeps name, type, pic
		// and appurl.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String code = jsonObject.optString("code");

			if (!"1".equals(code)) {
				return null;
			}

			JSONArray arrays = null;
			arrays = jsonObject.optJSONArray("data");

			List<UserInfoIndexGroupDto> userInfoIndexGroupDtos = new ArrayList<UserInfoIndexGroupDto>();

			if (arrays == null || arrays.length() == 0) {
				return userInfoIndexGroupDtos;
			}

			UserInfoIndexGroupDto UserInfoIndexGroupDto = null;
			JSONArray value = null;
			JSONObject object = null;
			JSONObject getObject = null;
			List<UserInfoIndexGroupCellDto> userInfoIndexGroupCellDtos = null;
			UserInfoIndexGroupCellDto userInfoIndexGroupCellDto = null;
			int countCell = 0;
			for (int i = 0; i < arrays.length(); i++) {
				// Groups whose element is not an object, or whose "value" is missing or empty, are
				// skipped, and non-object cells are left out.
				UserInfoIndexGroupDto = new UserInfoIndexGroupDto();
				object = arrays.optJSONObject(i);
				if (object == null) {
					continue;
				}

				value = object.optJSONArray("value");
				if (value == null || value.length() == 0) {
					continue;
				}

				userInfoIndexGroupCellDtos = new ArrayList<UserInfoIndexGroupDto.UserInfoIndexGroupCellDto>();
				countCell = value.length();
				for (int j = 0; j < countCell; j++) {
					userInfoIndexGroupCellDto = new UserInfoIndexGroupCellDto();
					getObject = value.optJSONObject(j);
					if (getObject == null) {
						continue;
					}
					userInfoIndexGroupCellDto.setName(getObject.optString("name"));
					userInfoIndexGroupCellDto.setType(getObject.optString("type"));
					userInfoIndexGroupCellDto.setPic(getObject.optString("pic"));
					userInfoIndexGroupCellDto.setAppurl(getObject.optString("appurl"));
					userInfoIndexGroupCellDtos.add(userInfoIndexGroupCellDto);
				}
				UserInfoIndexGroupDto.setForumlist(userInfoIndexGroupCellDtos);

				UserInfoIndexGroupDto.setName(object.optString("name"));

				userInfoIndexGroupDtos.add(UserInfoIndexGroupDto);
			}
			return userInfoIndexGroupDtos;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 解析打赏记录列表   */
	public RewardRecordListDto queryRewardRecordList(String jsonString) {
		// Null guard around getRewardRecordListDto.
		RewardRecordListDto dto = null;
		if (null != jsonString) {
			dto = getRewardRecordListDto(jsonString);
		}
		return dto;
	}

	/**
	 * Parses a reward record page. code must be 1, and both pagedata and dslist are required, so a
	 * reply without pagedata gives null even when records are present. Each record is passed as
	 * text to the item parser, and nulls are dropped.
	 */
	public RewardRecordListDto getRewardRecordListDto(String jsonString) {
		
		RewardRecordListDto dto = null;
		try {
			if(jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				
				if(jsonObject.getInt("code") == 1) {
					
					jsonObject = new JSONObject(jsonString).getJSONObject("data");
					
				
					String pagedata = jsonObject.getString("pagedata");
					
					
					List<RewardRecordListItemDto> list = new ArrayList<RewardRecordListItemDto>();
					
					RewardRecordListItemDto itemDto = null;
					
					JSONArray jArray = jsonObject.getJSONArray("dslist");
					for (int i = 0; i < jArray.length(); i++) {
						itemDto = getRewardRecordListItemDto(jArray.getString(i));
						if(itemDto != null) {
							list.add(itemDto);
						}
					}
					dto = new RewardRecordListDto(list, pagedata);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
   		}
		
		return dto;
		
	}

	/**
	 * Builds one record row with all fields as strings. The avatar comes from the "ztjavatar" key,
	 * and ext2sum is passed first, before username and uid.
	 */
	public RewardRecordListItemDto getRewardRecordListItemDto(String jsonString) {
		RewardRecordListItemDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			String uid = jsonObject.optString("uid");
			String username = jsonObject.optString("username");
			String groupLevel = jsonObject.optString("groupLevel");
			String groupcolor = jsonObject.optString("groupcolor");
			String grouptitle = jsonObject.optString("grouptitle");
			String ext2sum = jsonObject.optString("ext2sum");
			String avatar = jsonObject.optString("ztjavatar");

			dto = new RewardRecordListItemDto(ext2sum, username, uid, avatar, groupLevel, grouptitle, groupcolor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/** 个人主页  */
	public UserInfoNoteDto queryUserInfoNoteDto(Map map) {
		// Sets "c"=home and leaves "m" to the caller; a null or empty reply gives null without
		// parsing.
		map.put("c", "home");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if (null != result && !"".equals(result)) {
			UserInfoNoteDto dto = getUserInfoNoteDtoByJson(result);
			return dto;
		}
		return null;
	}

	/**
	 * Returns null unless code is 1; when it is, a missing data object makes the next read throw,
	 * which also ends in null. The list field is null when "list" is absent, because
	 * getUserInfoNoteMeDtolist returns null for a null array.
	 */
	public UserInfoNoteDto getUserInfoNoteDtoByJson(String jsonString) {
		UserInfoNoteDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			if(jsonObject.optInt("code") == 1) {
				jsonObject = jsonObject.optJSONObject("data");
			
				String next = jsonObject.optString("next");
				String prev = jsonObject.optString("prev");
				String pagedata = jsonObject.optString("pagedata");

				List<UserInfoNoteMeDto> getUserInfoNoteMeDto = getUserInfoNoteMeDtolist(jsonObject.optJSONArray("list"));

                dto = new UserInfoNoteDto(next, prev, pagedata,getUserInfoNoteMeDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dto;

	}

	/**
	 * Builds one home-page post row with string ids and counts, integer type and assignShare, plus
	 * attachments, tags and an optional related post.
	 */
	public UserInfoNoteMeDto getUserInfoNoteMeDto(JSONObject jsonObject) {
		UserInfoNoteMeDto dto = null;
		try {
			
			String pid = jsonObject.optString("pid");
			String fid = jsonObject.optString("fid");
			String tid = jsonObject.optString("tid");
			String author = jsonObject.optString("author");
			String authorid = jsonObject.optString("authorid");
			String subject = jsonObject.optString("subject");
			String dateline = jsonObject.optString("dateline");
			String recommend_add = jsonObject.optString("recommend_add");
			
			String views = jsonObject.optString("views");
			String replies = jsonObject.optString("replies");
			String message = jsonObject.optString("message");
			String attachment = jsonObject.optString("attachment");
			String forumname = jsonObject.optString("forumname");
			int type = jsonObject.optInt("type");
			int assignShare = jsonObject.optInt("assignShare");
			String appurl = jsonObject.optString("appurl");
			String digest = jsonObject.optString("digest");
			String rate = jsonObject.optString("rate");
			
			// relatthread is read as text: an object value becomes its JSON string, which is
			// parsed again below, and an absent key gives an empty string.
			String strRelatthread = jsonObject.optString("relatthread");
			jsonObject.optString("");
			
			JSONArray tags = jsonObject.optJSONArray("tags");
			
			String realavatar = jsonObject.optString("realavatar");
			
			JSONArray attachments = jsonObject.optJSONArray("attachments");
			
			
			List<BBSSectionDataAttachment> attList = new ArrayList<BBSSectionDataDto.BBSSectionDataAttachment>();
			List<BBSSectionDataTags> tagList = new ArrayList<BBSSectionDataTags>();

			// optJSONObject is used here, so a non-object attachment or tag gives null and the
			// next read throws; the row is then null rather than partial.
			if (attachments != null) {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject obj = attachments.optJSONObject(i);
					String big = obj.optString("big");
					String small = obj.optString("small");
					String width = obj.optString("width");
					String height = obj.optString("height");
					String isVideo = obj.optString("isvideo");

					BBSSectionDataAttachment attment = new BBSSectionDataAttachment(
							big, small, width, height , isVideo);

					attList.add(attment);
				}
			}

			if (tags != null) {
				for (int i = 0; i < tags.length(); i++) {
					JSONObject obj = tags.optJSONObject(i);
					String tagid = obj.optString("tagid");
					String tagname = obj.optString("tagname");
					String tagurl = obj.optString("tagurl");

					BBSSectionDataTags tag = new BBSSectionDataTags(tagid,
							tagname, tagurl);

					tagList.add(tag);
				}
			}

			dto = new UserInfoNoteMeDto(pid, fid, tid, author, authorid, subject, message, views, replies, dateline, attachment, attList, realavatar, forumname, recommend_add, type ,appurl, assignShare, digest, rate, tagList);
			
			// An empty string means no related post; any other text goes to
			// getUserInfoNoteOtherDto, which returns null if the text does not parse.
			dto.setRelatthread("".equals(strRelatthread)?null:getUserInfoNoteOtherDto(strRelatthread));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Returns null for a null array; otherwise the list may hold null entries, since a row whose
	 * parse failed is still added, so callers must skip nulls. A non-object element stops the loop
	 * and keeps the rows before it.
	 */
	public List<UserInfoNoteMeDto> getUserInfoNoteMeDtolist(JSONArray jsonArray) {
		List<UserInfoNoteMeDto> list = null;
		if (null != jsonArray) {

			try {
				list = new ArrayList<UserInfoNoteMeDto>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					try {
						list.add(getUserInfoNoteMeDto(item));
					} catch (Exception e) {
						Log.e("error", e.getMessage(), e);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Parses the related post text; any exception, unparsable text included, gives null.
	 * Attachments reuse the thread attachment type, and isThread is kept as the raw string.
	 */
	public UserInfoNoteOtherDto getUserInfoNoteOtherDto(String jsonString) {
		UserInfoNoteOtherDto dto = null;
		try {

			JSONObject jo = new JSONObject(jsonString);

			String pid = jo.optString("pid");
			String tid = jo.optString("tid");
			String author = jo.optString("author");
			String authorid = jo.optString("authorid");
			String subject = jo.optString("subject");
			String message = jo.optString("message");
			String attachment = jo.optString("attachment");
			String realavatar = jo.optString("realavatar");
			String isThread = jo.optString("isThread");
			JSONArray attachments = jo.optJSONArray("attachments");

			List<BBSSectionDataAttachment> attList = new ArrayList<BBSSectionDataDto.BBSSectionDataAttachment>();

			if (attachments != null) {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject obj = attachments.optJSONObject(i);
					String big = obj.optString("big");
					String small = obj.optString("small");
					String width = obj.optString("width");
					String height = obj.optString("height");
					String isVideo = obj.optString("isvideo");

					BBSSectionDataAttachment attment = new BBSSectionDataAttachment(
							big, small, width, height , isVideo);

					attList.add(attment);
				}
			}

			dto = new UserInfoNoteOtherDto();

			dto.setPid(pid);
			dto.setTid(tid);
			dto.setAuthor(author);
			dto.setAuthorid(authorid);
			dto.setSubject(subject);
			dto.setMessage(message);
			dto.setAttachment(attachment);
			dto.setRealavatar(realavatar);

			dto.setIsThread(isThread);

			dto.setAttachments(attList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/** 查询关注/粉丝列表  **/
	public List<AttentionAndFansListDto> queryAttentionAndFansListDto(Map map) {
		// Uses follow/list on the caller's map, which must hold the user and paging keys, and
		// parses the reply with getAttentionAndFansListDtoByJson.
		map.put("c", "follow");
		map.put("m", "list");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if (null != result) {
			List<AttentionAndFansListDto> dto = getAttentionAndFansListDtoByJson(result);
			return dto;
		}
		return null;
	}
	
	/**
	 * Fetches a user's replies through viewthread with type=reply, with the caller supplying "c"
	 * and the rest. On success the raw List holds UserCommentDto items; on any failure it holds
	 * exactly one String, "error", so callers must check for that marker or the element type.
	 */
	public List getUserCommentList(Map map) {

		List arrayList = new LinkedList();
		map.put("m", "viewthread");
		map.put("type", "reply");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		try {

			// Every field is read with getString, so one missing key in any entry fails the whole
			// call and discards the entries already built; a null reply also ends in the marker.
			JSONObject jsonObject = new JSONObject(result);
			JSONObject object = jsonObject.getJSONObject("data");
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				UserCommentDto dto = new UserCommentDto();
				dto.setTid(json.getString("tid"));
				dto.setMessage(json.getString("message"));
				dto.setAuthorid(json.getString("authorid"));
				dto.setDateline(json.getString("dateline"));
				dto.setLastpostTime(json.getString("lastpost"));
				dto.setLastposter(json.getString("lastposter"));
				dto.setViews(json.getString("views"));
				dto.setSubject(json.getString("subject"));
				dto.setReplies(json.getString("replies"));
				dto.setFid(json.getString("fid"));
				dto.setForumname(json.getString("forumname"));

				arrayList.add(dto);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		arrayList = new LinkedList();
		arrayList.add("error");
		return arrayList;
	}
	
	/**
	 * Follows the same flow as getUserCommentList without type=reply, building UserThreadDto items
	 * that carry author instead of message; the error marker rule is the same.
	 */
	public List getUserThread(Map map) {
		List arrayList = new LinkedList();
		map.put("m", "viewthread");
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		try {

			JSONObject jsonObject = new JSONObject(result);
			JSONObject object = jsonObject.getJSONObject("data");
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				UserThreadDto dto = new UserThreadDto();
				dto.setTid(json.getString("tid"));
				dto.setAuthor(json.getString("author"));
				dto.setAuthorid(json.getString("authorid"));
				dto.setDateline(json.getString("dateline"));
				dto.setLastpostTime(json.getString("lastpost"));
				dto.setLastposter(json.getString("lastposter"));
				dto.setViews(json.getString("views"));
				dto.setSubject(json.getString("subject"));
				dto.setReplies(json.getString("replies"));
				dto.setFid(json.getString("fid"));
				dto.setForumname(json.getString("forumname"));
				arrayList.add(dto);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		arrayList = new LinkedList();
		arrayList.add("error");
		return arrayList;
	}

	/**
	 * 回复帖子(带图片)
	 */
	@Deprecated
    public String sendReSubjectWithPic(Map map) {

		// Each value is turned into text with + "", so a missing key becomes the string "null"
		// rather than null.
		String uid = map.get("uid") + "";
		String salf = map.get("salf") + "";
		String username = map.get("username") + "";
		String tid = map.get("tid") + "";
		String message = map.get("message") + "";
		String replyuid = map.get("replyuid") + "";
		String reply_floor = map.get("reply_floor") + "";
		String reply_pid = map.get("reply_pid") + "";
		List<String> files = (List<String>) map.get("files");

		// With no files, the call falls back to reSubject on the caller's map after removing
		// "files", so the text reply goes out as a form post with the map's own keys.
		if (files == null || files.size() == 0) {
			map.remove("files");
			return reSubject(map);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("username", username);
		params.put("tid", tid);
		// Reply-target fields are sent only when replyuid names a user: a missing key (the text
		// "null") or "-1" leaves out replyuid, reply_floor and reply_pid together.
		if (replyuid != null && !replyuid.equals("-1")
				&& !replyuid.equals("null")) {
			params.put("replyuid", replyuid);
			params.put("reply_floor", reply_floor);
			params.put("reply_pid", reply_pid);
		}
		params.put("message", message);
		params.put("salf", salf);
		params.put("a", "reply");
		params.put("m", "post");
		try {
			// Sends a multipart post of the rebuilt params with the file paths; an exception is
			// printed and gives null.
			return HttpQuery.post("bbs.forum.example/v730/mapi.php",
					params, files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 回复帖子(带图片、首页图)
	 */
	@Deprecated
    public String sendReSubjectWithPic1(Map map) {

		// Adds sign, the anonymity flag and a second upload list, "firstpage", to the flow of
		// sendReSubjectWithPic. The text fallback is used only when both lists are empty or
		// absent.
		String sign = map.get("sign") + "";
		String uid = map.get("uid") + "";
		String salf = map.get("salf") + "";
		String username = map.get("username") + "";
		String tid = map.get("tid") + "";
		String message = map.get("message") + "";
		String replyuid = map.get("replyuid") + "";
		String reply_floor = map.get("reply_floor") + "";
		String reply_pid = map.get("reply_pid") + "";
		String anonymous = map.get("isanonymous") + "";
		List<String> files = (List<String>) map.get("files");
		List<String> firstpage = (List<String>) map.get("firstpage");

		if ((files == null || files.size() == 0) && (firstpage == null || firstpage.size() == 0 )) {
			// In the fallback, a flag of "0" is removed from the map, while other values such as
			// "1" are sent as they are.
			if("0".equals(anonymous)) {
				map.remove("isanonymous");
			}
			map.remove("files");
			map.remove("firstpage");
			
			return reSubject(map);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("sign", sign);
		params.put("uid", uid);
		params.put("username", username);
		params.put("tid", tid);
		if (replyuid != null && !replyuid.equals("-1")
				&& !replyuid.equals("null")) {
			params.put("replyuid", replyuid);
			params.put("reply_floor", reply_floor);
			params.put("reply_pid", reply_pid);
		}
		params.put("message", message);
		params.put("salf", salf);
		params.put("a", "reply");
		params.put("m", "post");
		params.put("sign", sign);
		// In the multipart path only "1" is forwarded, so "0" or a missing flag (the text "null")
		// sends no isanonymous key.
		if("1".equals(anonymous)){
			params.put("isanonymous", anonymous);
		}
		
		try {
			// post1 receives the normal images and the first-page images as two separate lists.
			return HttpQuery.post1("bbs.forum.example/v730/mapi.php",
					params, files ,firstpage );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts a reply as a form. a and m are overwritten on the caller's map, and its c and other
	 * keys pass through unchanged.
	 */
	public String reSubject(Map map) {
		map.put("a", "reply");
		map.put("m", "post");
		String result = HttpQuery.httpPostQuest("bbs.forum.example/v730",
				"mapi.php", map);
		return result;
	}

	/**
	 * Requests a bind code through user/zhsendycode and returns the raw reply.
	 */
	public String getBindMobileCode(Map map) {
		map.put("c", "user");
		map.put("m", "zhsendycode");
		return HttpQuery.httpPostQuest("bbs.forum.example/v730", "mapi.php",
				map);
	}

	/** 解析搜索用户结果  */
	public SearchUserKKeyWordDto queryuserkeyword(String jsonString) {
		// Null guard around getSearchUserKerwordDto.
		SearchUserKKeyWordDto dto = null;
		if (null != jsonString) {
			dto = getSearchUserKerwordDto(jsonString);
		}
		return dto;
	}

	/**
	 * Parses a user search page: code must be 1, pagedata is optional and "ulist" is required;
	 * rows that fail to parse are dropped.
	 */
	public SearchUserKKeyWordDto getSearchUserKerwordDto(String jsonString) {
		SearchUserKKeyWordDto dto = null;
		try {
			if(jsonString != null) {
				
				JSONObject jsonObject = new JSONObject(jsonString);
				
				
				if(jsonObject.getInt("code") == 1) {
					
					jsonObject = new JSONObject(jsonString).getJSONObject("data");
					
				
					String pagedata = null;
					
					try {
						pagedata = jsonObject.getString("pagedata");
					} catch (Exception e) {
					}
					
					List<SearchUserItemDto> list = new ArrayList<SearchUserItemDto>();
					SearchUserItemDto itemDto = null;
					
					JSONArray jArray = jsonObject.getJSONArray("ulist");
					for (int i = 0; i < jArray.length(); i++) {
						itemDto = getSearchUserKeywordItemDto(jArray.getString(i));
						if(itemDto != null) {
							list.add(itemDto);
						}
					}
					dto = new SearchUserKKeyWordDto(list, pagedata);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	/**
	 * Builds one search result row. groupIcon is not a constructor argument and is set afterwards,
	 * and the constructor takes groupcolor before grouptitle, the reverse of the read order.
	 */
	public SearchUserItemDto getSearchUserKeywordItemDto(String string) {
		SearchUserItemDto dto = null;
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			String uid = jsonObject.optString("uid");
			String username = jsonObject.optString("username");
			String groupid = jsonObject.optString("groupid");
			
			String grouplevel = jsonObject.optString("groupLevel");
			String grouptitle = jsonObject.optString("groupTitle");
			String groupcolor = jsonObject.optString("groupColor");
			String realavatar = jsonObject.optString("realavatar");
			
			String groupicon = jsonObject.optString("groupIcon");
			
			dto = new SearchUserItemDto(uid, username, groupid, grouplevel, groupcolor, grouptitle, realavatar);
			dto.setGroupIcon(groupicon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dto;
	}

	/** 解析搜索帖子结果  */
	public SearchTitleDto getSearchTitleData(String jsonString) {
		// Applies the thread row parser used by the forum lists to the "tlist" of a search reply;
		// pagedata is optional and tlist is required.
		SearchTitleDto dto = null;
		try {
			if(jsonString != null) {
				if(new JSONObject(jsonString).getInt("code") == 1) {

					JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");

					String pagedata = null;
					try {
						pagedata = jsonObject.getString("pagedata");
					} catch (Exception e) {
					}

					List<BBSSectionDataDto> list = new ArrayList<BBSSectionDataDto>();
					BBSSectionDataDto cell = null;

					JSONArray jArray = jsonObject.getJSONArray("tlist");
					for (int i = 0; i < jArray.length(); i++) {
						cell = getBBSSectionDataDto(jArray.getString(i));
						if(cell != null) {
							list.add(cell);
						}
					}
					dto = new SearchTitleDto(list, pagedata);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	/** 举报接口  */
	public boolean jubaoBBS(String uid,String username,String pid) {
		// Reports a post by pid through forum/report; returns true only when the reply's code
		// reads as "1".
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "forum");
		map.put("m", "report");
		map.put("uid", uid);
		map.put("username", username);
		map.put("pid", pid);
		String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
				"mapi.php", map);
		if (result != null && !result.trim().equals("")) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				String code = object.getString("code");
				return "1".equals(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Plain reply without the effective-reply task.
	 */
	public String replyAuthor(String sign, String tid,String message, String atuids,List<Map> imglist) {
	    return replyAuthor(sign, tid, message, atuids, false, imglist);
	}
	
	/**
	 * Builds a reply to a thread. The message goes through StringUtil.filterEnter before
	 * getCommonParams encodes it, and a non-empty pictures list is sent as one JSON string under
	 * "pictures". No "c" key is set here, while replyOther sets c=forum.
	 */
	public String replyAuthor(String sign, String tid,String message, String atuids, boolean effectiveReply,List<Map> imglist) {
                Map<String, String> params = getCommonParams(sign, tid,StringUtil.filterEnter(message), atuids);
		params.put("a", "reply");
		params.put("m", "post");
		
		if(effectiveReply) {//有效回复奖励
			params.put("task", "effectivereply");
		}
		
		if(imglist != null && imglist.size()>0){
			params.put("pictures",StringUtil.toJSONString(imglist));
		}
		
		try {
			return HttpQuery.httpPostQuest("bbs.forum.example/v730",
					"mapi.php", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Replies to a comment inside a thread through forum/comment; unlike replyAuthor, the message
     * goes to getCommonParams without filterEnter. bmessage is sent only when non-empty, and
     * exceptions from the post give null.
     */
    public String replyOther(String sign, String fid, String pid, String tid,
			String touid, String tousername, String bmessage,String message,String atuids) {
		Map<String, String> params = getCommonParams(sign, tid, message ,atuids);
		params.put("c", "forum");
		params.put("m", "comment");
		params.put("fid", fid);
		params.put("pid", pid);
		params.put("touid", touid);
		params.put("tousername", tousername);
		if(!TextUtils.isEmpty(bmessage)) {
			params.put("bmessage", bmessage);
		} 
		try {
			return HttpQuery.httpPostQuest("bbs.forum.example/v730",
					"mapi.php", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
	 * 发新帖
	 */
	public String sendNewSubjectWithPic1(Map map) {
	    // Posts a new thread with the caller's map after setting a=new and m=post. A missing flag
	    // gives null, which + "" turns into "null", so both that case and an empty value remove
	    // isanonymous; any other value, "0" included, is sent.
	    map.put("a", "new");
		map.put("m", "post");
		String anonymous = map.get("isanonymous") + "";
		if(TextUtils.isEmpty(anonymous) || "null".equals(anonymous)) {
			map.remove("isanonymous");
		}
		return HttpQuery.httpPostQuest("bbs.forum.example/v730", "mapi.php",
	    					map);
	}

    /**
     * Loads one page of a thread (m=thread) and flattens it into BBSContent floors, copying
     * page-level data such as the forum name, reply count and delete-credit values onto every
     * floor. page, pages, forumname, replies and the nested delcredit objects are required; if any
     * of them is missing, the catch returns an empty list.
     */
    public List getDataContent(Map map) {
        List dataList = new ArrayList();
        map.put("m", "thread");

        String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
                "mapi.php", map);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String page = jsonObject.getJSONObject("data").getString("page");
            String pages = jsonObject.getJSONObject("data").getString("pages");
            String forumname = jsonObject.getJSONObject("data")
                    .getString("forumname");
            String replies = jsonObject.getJSONObject("data").getString("replies");
            String views = jsonObject.getJSONObject("data").optString("views");
            // Both credit values come from extcredits2, inside delpostcredit and delthreadcredit;
            // getJSONObject throws if either object is missing.
            String delpostcredit = jsonObject.getJSONObject("data").getJSONObject("delcredit")
                    .getJSONObject("delpostcredit").optString("extcredits2");
            String delthreadcredit = jsonObject.getJSONObject("data").getJSONObject("delcredit")
                    .getJSONObject("delthreadcredit").optString("extcredits2");

            int assignShare = 0;

            String shareWeiXinFriends = "";
            String shareWeiXinFriendCircle = "";
            String shareSinaWeibo = "";

            // assignShare and shareMoney share one try: when assignShare is absent, the share
            // amounts are not read either and stay empty strings, while assignShare stays 0.
            try {
                assignShare = jsonObject.getJSONObject("data").getInt("assignShare");

                JSONObject shareMoneyJsonObject = jsonObject.getJSONObject("data").getJSONObject("shareMoney");

                shareSinaWeibo = shareMoneyJsonObject.getString("shareSinaWeibo");
                shareWeiXinFriends = shareMoneyJsonObject.getString("shareWeiXinFriends");
                shareWeiXinFriendCircle = shareMoneyJsonObject.getString("shareWeiXinFriendCircle");

            } catch (Exception e) {
            }

            // plist is read as text and parsed again, so it must be a JSON array; a missing plist
            // or any other text ends with the empty list.
            JSONArray array = new JSONArray(jsonObject.getJSONObject("data")
                    .getString("plist"));

            // 某一楼解析失败时，返回已解析的楼层
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                BBSContent bbsContent = new BBSContent();
                String pid = json.getString("pid");
                String tid = json.getString("tid");

                String dbdateline = json.getString("dbdateline");
                String author = json.getString("author");
                String authorid = json.getString("authorid");

                // status is required for each floor here, unlike in getContentWithForumName.
                int status = json.getInt("status");

                JSONArray jd = json.optJSONArray("medals");
                List<String> medals = new ArrayList<String>();
                if (null != jd) {
                    int coutn = jd.length();
                    if (coutn > 0) {
                        for (int j = 0; j < coutn; j++) {
                            medals.add(jd.optString(j));
                        }
                    }
                }

                String subject = "";
                try {
                    subject = json.getString("subject");
                    // 分享奖励信息只在带标题的楼层上设置
                    bbsContent.setSubject(subject);
                    bbsContent.setAssignShare(assignShare);
                    bbsContent.setShareSinaWeibo(shareSinaWeibo);
                    bbsContent.setShareWeiXinFriendCircle(shareWeiXinFriendCircle);
                    bbsContent.setShareWeiXinFriends(shareWeiXinFriends);
                } catch (Exception e) {
                }

                String ratelog_reason = "";
                String ratelog_score = "";
                String ratelog_username = "";

                // ratelog is optional but read as a unit: if username, score or reason is missing,
                // the fields after it stay empty strings while those before it keep their values.
                try {
                    ratelog_username = json.getJSONObject("ratelog")
                            .getString("username");
                    ratelog_score = json.getJSONObject("ratelog").getString(
                            "score");
                    ratelog_reason = json.getJSONObject("ratelog").getString(
                            "reason");
                } catch (Exception e) {
                }

                String message = json.getString("message");
                String number = json.getString("number");
                String realavatar = json.getString("realavatar");
                String groupid = json.getString("groupid");
                String groupicon = json.getString("groupicon");

                String repmessage = json.getString("repmessage");
                // shareimg is read from the page data on every floor, so all floors carry the same
                // share image.
                String shareImg = jsonObject.getJSONObject("data").optString("shareimg");

                List<BBSPicAttachment> bbsPicAttachmentList = new ArrayList<BBSPicAttachment>();

                // Attachments are optional. A failing entry ends the loop but keeps the entries
                // already added; for example, with three entries where the second lacks "big",
                // only the first is kept.
                try {
                    JSONArray ja = json.getJSONArray("attachments");

                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jsonO = ja.getJSONObject(j);
                        String small = jsonO.getString("small");
                        String big = jsonO.getString("big");

                        BBSPicAttachment bbsPicAttachment = new BBSPicAttachment();
                        bbsPicAttachment.setBig(big);
                        bbsPicAttachment.setSmall(small);
                        bbsPicAttachmentList.add(bbsPicAttachment);
                    }
                } catch (Exception e) {
                }

                bbsContent.setPid(pid);
                bbsContent.setTid(tid);

                bbsContent.setRealavatar(realavatar);
                bbsContent.setGroupid(groupid);
                bbsContent.setAuthorid(authorid);
                bbsContent.setViews(views);
                bbsContent.setAuthor(author);
                bbsContent.setStatus(status);
                bbsContent.setSubject(subject);
                bbsContent.setMessage(message);
                bbsContent.setNumber(number);
                bbsContent.setDbdateline(dbdateline);
                bbsContent.setGroupicon(groupicon);
                bbsContent.setBbsPicAttachmentList(bbsPicAttachmentList);
                bbsContent.setPage(page);
                bbsContent.setPages(pages);
                bbsContent.setRatelog_reason(ratelog_reason);
                bbsContent.setRatelog_score(ratelog_score);
                bbsContent.setRatelog_username(ratelog_username);
                bbsContent.setRepMessage(repmessage);
                bbsContent.setForumname(forumname);
                bbsContent.setReplies(replies);
                bbsContent.setMedals(medals);
                bbsContent.setDelpostcredit(delpostcredit);
                bbsContent.setDelthreadcredit(delthreadcredit);
                bbsContent.setmShareImg(shareImg);

                dataList.add(bbsContent);
            }
        } catch (Exception e) {
        }
        return dataList;
    }

    /**
     * Sends the same request as getDataContent, but returns the forum name with the floors and
     * gives null, not a partial list, on any failure. Floors here carry no status or delete-credit
     * values, and the share reward fields are set on every floor.
     */
    public BBSContentDtoWithForumName getContentWithForumName(Map map) {
        List<BBSContent> dataList = new ArrayList<BBSContent>();
        map.put("m", "thread");

        String result = HttpQuery.httpGetQuery("bbs.forum.example/v730",
                "mapi.php", map);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Page-level reads: views is optional, and the other four are required.
            String forumname = jsonObject.getJSONObject("data")
                    .getString("forumname");
            String replies = jsonObject.getJSONObject("data").getString("replies");
            String views = jsonObject.getJSONObject("data").optString("views");
            String page = jsonObject.getJSONObject("data").getString("page");
            String pages = jsonObject.getJSONObject("data").getString("pages");

            int assignShare = 0;

            String shareWeiXinFriends = "";
            String shareWeiXinFriendCircle = "";
            String shareSinaWeibo = "";

            try {
                assignShare = jsonObject.getJSONObject("data").getInt("assignShare");

                JSONObject shareMoneyJsonObject = jsonObject.getJSONObject("data").getJSONObject("shareMoney");

                shareSinaWeibo = shareMoneyJsonObject.getString("shareSinaWeibo");
                shareWeiXinFriends = shareMoneyJsonObject.getString("shareWeiXinFriends");
                shareWeiXinFriendCircle = shareMoneyJsonObject.getString("shareWeiXinFriendCircle");

            } catch (Exception e) {
            }

            JSONArray array = new JSONArray(jsonObject.getJSONObject("data")
                    .getString("plist"));

            // 任一楼层解析失败时整体返回null
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                BBSContent bbsContent = new BBSContent();
                String pid = json.getString("pid");
                String tid = json.getString("tid");

                String dbdateline = json.getString("dbdateline");
                String author = json.getString("author");
                String authorid = json.getString("authorid");

                String subject = "";
                try {
                    subject = json.getString("subject");
                    bbsContent.setSubject(subject);

                } catch (Exception e) {
                }

                String ratelog_reason = "";
                String ratelog_score = "";
                String ratelog_username = "";

                try {
                    ratelog_username = json.getJSONObject("ratelog")
                            .getString("username");
                    ratelog_score = json.getJSONObject("ratelog").getString(
                            "score");
                    ratelog_reason = json.getJSONObject("ratelog").getString(
                            "reason");
                } catch (Exception e) {
                }

                String message = json.getString("message");
                String number = json.getString("number");
                String realavatar = json.getString("realavatar");
                String groupid = json.getString("groupid");
                String groupicon = json.getString("groupicon");
                
                String repmessage = json.getString("repmessage");

                JSONArray jd = json.optJSONArray("medals");
                List<String> medals = new ArrayList<String>();
                if (null != jd) {
                    int coutn = jd.length();
                    if (coutn > 0) {
                        for (int j = 0; j < coutn; j++) {
                            medals.add(jd.optString(j));
                        }
                    }
                }

                List<BBSPicAttachment> bbsPicAttachmentList = new ArrayList<BBSPicAttachment>();
                
                try {
                    JSONArray ja = json.getJSONArray("attachments");

                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jsonO = ja.getJSONObject(j);
                        // The local names are crossed and the setters cross them back, so setBig
                        // receives the "big" value and setSmall the "small" value, the same as in
                        // getDataContent.
                        String big = jsonO.getString("small");
                        String small = jsonO.getString("big");

                        BBSPicAttachment bbsPicAttachment = new BBSPicAttachment();
                        bbsPicAttachment.setBig(small);
                        bbsPicAttachment.setSmall(big);
                        bbsPicAttachmentList.add(bbsPicAttachment);
                    }
                } catch (Exception e) {
                }
                
                bbsContent.setAssignShare(assignShare);
                bbsContent.setShareSinaWeibo(shareSinaWeibo);
                bbsContent.setShareWeiXinFriends(shareWeiXinFriends);
                bbsContent.setShareWeiXinFriendCircle(shareWeiXinFriendCircle);

                bbsContent.setPid(pid);
                bbsContent.setTid(tid);

                bbsContent.setRealavatar(realavatar);
                bbsContent.setGroupid(groupid);
                bbsContent.setAuthorid(authorid);
                bbsContent.setViews(views);
                bbsContent.setAuthor(author);
                bbsContent.setSubject(subject);
                bbsContent.setMessage(message);
                bbsContent.setNumber(number);
                bbsContent.setDbdateline(dbdateline);
                bbsContent.setGroupicon(groupicon);
                bbsContent.setBbsPicAttachmentList(bbsPicAttachmentList);
                bbsContent.setPage(page);
                bbsContent.setPages(pages);
                bbsContent.setRatelog_reason(ratelog_reason);
                bbsContent.setRatelog_score(ratelog_score);
                bbsContent.setRatelog_username(ratelog_username);
                bbsContent.setRepMessage(repmessage);
                bbsContent.setForumname(forumname);
                bbsContent.setReplies(replies);
                bbsContent.setMedals(medals);

                dataList.add(bbsContent);
            }

            // Reached only when every floor parsed; an empty plist gives an empty list along with
            // the forum name.
            return new BBSContentDtoWithForumName(forumname, dataList);
        } catch (Exception e) {
        }
        return null;
    }
    
}
