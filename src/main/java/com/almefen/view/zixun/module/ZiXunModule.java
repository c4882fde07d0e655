/*
 * Implements the news channel. List pages are fetched with the channel id and a last-article
 * cursor, and the raw JSON of any non-empty page is cached per channel through XmlUtil. Results
 * reach the fragment's CallBack, and the callBack methods apply fresh or cached data to the
 * adapter. Tapping a row or focus image logs an analytics event, fetches the article in
 * ContentAsyncTask, caches it in the database and opens the detail screen.
 */
package com.almefen.view.zixun.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.ContentDto;
import com.almefen.dto.FocusImg;
import com.almefen.dto.FoucsData;
import com.almefen.dto.TitleListDto;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.view.zixun.CustomListFragment;
import com.almefen.view.zixun.core.BaseAsyncTask;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.view.zixun.utils.CustomUtils;
import com.almefen.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义栏目 - 资讯
 * 
 */

public class ZiXunModule extends BaseModule implements Serializable{
	private static final long serialVersionUID = -1910607688885214428L;

	public ZiXunModule(Context context,CustomTypeDto customTypeDto){
		super(context,customTypeDto);
	}


	@Override
	public void readDetailActivity(Activity activity,Object obj) {
		String itemObcjetByChannelId = CustomUtils.getItemObcjetByChannelId(obj);
		// The item's own channel id wins; this module's channel id is used when the item's is
		// null, empty or the text "null".
		if(itemObcjetByChannelId != null && !itemObcjetByChannelId.equals("null") && !itemObcjetByChannelId.equals("")){
		}else{
			itemObcjetByChannelId = customTypeDto.getId();
		}
		String id = CustomUtils.getItemObcjetById(obj);
		String title = CustomUtils.getItemObcjetByTitle(obj);
		
		
		HashMap<String, String> analyticsOnEventHashMap = new HashMap<String, String>();
		analyticsOnEventHashMap.put("id", id);
		analyticsOnEventHashMap.put("channelid", itemObcjetByChannelId);
		analyticsOnEventHashMap.put("title", title);
		// The event is logged before the request starts, so it is recorded even when the article
		// fails to load.
		DataAnalysis.onEvent(activity, "clickNewsList", "0", analyticsOnEventHashMap);
		// Passes channel id then article id, the order ContentAsyncTask reads them in; the loading
		// dialog is shown and can be cancelled.
		new ContentAsyncTask(activity, true, true, activity,dbService).execute(itemObcjetByChannelId,id);
	}
	
	/**
	 * Runs on the worker thread: requests the article with the channel id, article id and device
	 * config values, then parses it. It caches the JSON in the database under the article's typeid
	 * and id and returns the ContentDto, or null when parsing yields nothing or any exception is
	 * thrown.
	 */
	@Override
	protected Object inbackgroundContentData(DBService dbService,String channelId,String articleId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("typeid", channelId);
		param.put("articleId", articleId);
		
		param.put("imei", dbService.getConfigItem("imei"));
    	param.put("version", dbService.getConfigItem("version"));
    	param.put("client", dbService.getConfigItem("client"));
		param.put("action", "content");
		try {
			String jsons = HttpQuery.httpGetQuery("news.example/api/android/4.8", "zstj_archives.php",	param);
			JSONObject jsonObject;
			jsonObject = new JSONObject(jsons);

			// The cached text is the re-serialized object, not the raw reply.
			String jsonstring = jsonObject.toString();
			ContentDto contentDto = DataService.getContentDto(jsonstring);
			if (contentDto != null) {
			    // When the body is the text "null" the neighbour ids are left as parsed; otherwise
			    // both are set to "-1".
			    if(!contentDto.getContent().equals("null")){
			        contentDto.setNextId("-1");
	                contentDto.setPreId("-1");
			    }
				DBService sharedDbService = DBService
						.getSharedDBService(context);
				sharedDbService.setDbWebContentCache(contentDto.getTypeid(), contentDto.getId(), jsonstring);
				
				return contentDto;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void postContentData(Activity activity, Object object,
			BaseAsyncTask.ErrorHandler errorHandler,final String channelId,final String id) {
		// Any non-null result opens the detail screen, which receives only the ids and this
		// channel's name, not the parsed article.
		if(object != null){
			ContentGalleryFragmentWebActivity
            .startActivity(activity, id, channelId,customTypeDto.getName(), null, null, null);
		}else{
			Toast.makeText(activity, "请求超时，网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void preFocusListData(CustomListFragment.CallBack callBack){
    	// Runs on the UI thread before the request starts, so onCache always fires ahead of onOk
    	// or onError.
    	callBack.onCache();
    }
	
    /**
     * Runs on the worker thread: asks for 20 items after lastArticleId in this channel, with the
     * device config values, and returns the parsed FoucsData, which may be null.
     */
    @Override
    protected Object inbackgroundFocusListData(String lastArticleId) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("action", "list");
				param.put("lastArticleId", lastArticleId);
				param.put("typeid", customTypeDto.getId());
				param.put("limit", "20");
				param.put("imei", dbService.getConfigItem("imei"));
		    	param.put("version", dbService.getConfigItem("version"));
		    	param.put("client", dbService.getConfigItem("client"));
				String jsons = DataService.getFocusTitleListJson(param);
				
				FoucsData foucsdata = DataService.getFocusTitleList(jsons);
				if(foucsdata != null){
					//store to cache 
					if(foucsdata.getTitleList() != null && foucsdata.getTitleList().size() > 0){
						// Only pages with titles are cached, so an empty or failed page keeps the
						// previous cache; callBackCacheRefreshOk reads it back with the same key
						// passed twice.
						String sharedkey = "zixun_cache_"+customTypeDto.getId();
						XmlUtil.saveString(context, sharedkey, sharedkey,jsons);
					}
				}
				
				return foucsdata;
    }
	
	@Override
	protected void postFocusListData(Object object,CustomListFragment.CallBack callBack,BaseAsyncTask.ErrorHandler errorHandler) {
		FoucsData foucsdata = CustomUtils.classModule(object,FoucsData.class);
		
		// A null result shows the network-error toast and calls onError; a result without titles
		// shows the no-data toast. onOk is called afterwards in every case, including with null.
		if(object == null){
			errorHandler.sendEmptyMessage(BaseAsyncTask.ErrorHandler.CODE_NET_ERROR);
			callBack.onError();
		}else{
			if(foucsdata.getTitleList() == null || foucsdata.getTitleList().isEmpty()){
				errorHandler.sendEmptyMessage(BaseAsyncTask.ErrorHandler.CODE_NODATA);
			}
		}
		callBack.onOk(object);
	}
	
	@Override
	public String getFocusPicTitle(Object obj,int position){
		// position indexes the focus image list and must lie within it.
		return CustomUtils.classModule(obj,FoucsData.class).getFocusImglist().get(position).getTitle();
	}



	@Override
	public String adapterViewTogetId(Object obj) {
		return String.valueOf(CustomUtils.classModule(obj,TitleListDto.class).getId());
	}

	

	@Override
	public View adapterViewToSetData(Object obj,View convertview,BitmapDrawable itemPortrait,HYHYImageDownloader imageLoading,boolean canload) {
		TitleListDto titleListDto = CustomUtils.classModule(obj,TitleListDto.class);
		ViewHolder viewHolder = null;
		// A recycled view is reused only if it contains the portrait view of this row layout;
		// otherwise a fresh row is inflated.
		if (convertview == null||convertview.findViewById(R.id.vw_ItemPortrait1)==null) {
			
			convertview = LayoutInflater.from(context).inflate(R.layout.titlelistitem, null);
			viewHolder = new ViewHolder(convertview);
			convertview.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertview.getTag();
			// Resets the recycled row's image to the default so the previous item's picture is not
			// shown.
			viewHolder.getItemPortrait().setImageResource(R.drawable.channelimagedefault);
		}
		TextView title_item = viewHolder.getTextView();
		TextView context_item = viewHolder.getContextView();
		TextView tvItemDate = viewHolder.getTvItemDate();
		SimpleDraweeView itemPortrait1 = viewHolder.getItemPortrait();
		ImageView jinbi = viewHolder.getJINBI();
		// true when the item has no picture
		boolean isHasItemPortrait = true;
		
		// A picture counts as present only when pic is non-null and, after trimming, neither empty
		// nor "null"; for example " null " means no picture.
		if(titleListDto.getPic() != null && !titleListDto.getPic().trim().equals("null") && !titleListDto.getPic().trim().equals("")){
			 isHasItemPortrait = false;
		}else{
			 isHasItemPortrait = true;
		}
		String backstring = titleListDto.getPic() != null ? titleListDto.getPic().toLowerCase(Locale.getDefault()) : null;
		
		if(isHasItemPortrait){
			itemPortrait1.setVisibility(View.GONE);
			context_item.setText(titleListDto.getDescription());
			context_item.setMaxLines(2);
			
		}else{
			itemPortrait1.setVisibility(View.VISIBLE);
			// With canload false the portrait stays visible and keeps whatever image it holds.
			if (canload) {
				imageLoading.download(titleListDto.getPic(), itemPortrait1);
			}
			
			context_item.setMaxLines(2);
			context_item.setText(titleListDto.getDescription());
		}
		
		
		// Items with isread "1" get one pair of text colours; any other value, including null,
		// gets the other pair.
		if(titleListDto.getIsread() != null && titleListDto.getIsread().equals("1")){
			title_item.setTextColor(Color.parseColor("#9b9b9b"));
			context_item.setTextColor(Color.parseColor("#9b9b9b"));
		}else{
			title_item.setTextColor(Color.parseColor("#4a4a4a"));
			context_item.setTextColor(Color.parseColor("#ffa5a5a5"));
		}
		
		// The jinbi icon shows only when assignShare is exactly 1.
		if(titleListDto.getAssignShare()==1){
			jinbi.setVisibility(View.VISIBLE);
		}else{
			jinbi.setVisibility(View.GONE);
		}
		title_item.setText(titleListDto.getTitle());
		tvItemDate.setText(titleListDto.getDateTime());
		
		
		context_item.setTag(titleListDto);
		
		return convertview;
	}


	@Override
	public void callBackCacheRefreshOk(PullToRefreshListView pullToRefreshListView,CustomListFragment.CustomListAdapter adapter,CustomListFragment fragment) {
		//from cache give the cache data
		String sharedkey = "zixun_cache_"+customTypeDto.getId();
		// Reads back the JSON saved by inbackgroundFocusListData; when it parses to null, nothing
		// is changed.
		FoucsData cachedata = DataService.getFocusTitleList(XmlUtil.getString(context, sharedkey, sharedkey));
		if(cachedata != null){
			FoucsData foucsData = CustomUtils.classModule(cachedata,FoucsData.class);
			// Updates the header, the hidden-focus flag and then the adapter, in the same order as
			// callBackRefreshOk; the refresh helper replaces the rows rather than appending.
			fragment.initHeader(foucsData);
			setHiddenFocus(foucsData.isHiddenFocusImg());
			
			boolean isDataHasFocusImage = isDataHasFocusImage(foucsData);
			
			saveRefreshDataToAdapter(adapter, pullToRefreshListView, fragment, foucsData.getTitleList(),isDataHasFocusImage);
		}
	}
	
	@Override
	public void callBackRefreshOk(Object refreshcallBackobject,PullToRefreshListView pullToRefreshListView,CustomListFragment.CustomListAdapter adapter,CustomListFragment fragment) {
		// Ends the refreshing state before the null check, so it ends whether or not data arrived.
		pullToRefreshListView.onRefreshComplete();
		if(refreshcallBackobject != null){
			FoucsData foucsData = CustomUtils.classModule(refreshcallBackobject,FoucsData.class);
			if(foucsData!=null){
				fragment.initHeader(foucsData);
				setHiddenFocus(foucsData.isHiddenFocusImg());
				
				boolean isDataHasFocusImage = isDataHasFocusImage(foucsData);
				
				saveRefreshDataToAdapter(adapter, pullToRefreshListView, fragment, foucsData.getTitleList(),isDataHasFocusImage);
			}
		}
	}


	@Override
	public void callBackAddOk(Object addcallBackobject,
			PullToRefreshListView pullToRefreshListView,
			CustomListFragment.CustomListAdapter customListAdapter, CustomListFragment fragment,
			TextView tvRefreshListQueue) {
		pullToRefreshListView.onRefreshComplete();
		if(addcallBackobject != null){
			// Accepts either a whole FoucsData or a bare list of items; any other type only ends
			// the refresh.
			if(addcallBackobject instanceof FoucsData){
				FoucsData foucsData = (FoucsData) addcallBackobject;
				// A non-empty page clears isNoNewData and requesting; an empty one sets
				// isNoNewData and leaves requesting as it was.
				if(foucsData.getTitleList() != null&&!foucsData.getTitleList().isEmpty()){
					fragment.isNoNewData = false;
					fragment.requesting = false;
					tvRefreshListQueue.setText("显示下10条");
					
				}else{
					fragment.isNoNewData = true;
					tvRefreshListQueue.setText("没有更多数据了");
				}
				// Rows are appended even when the page is empty.
				saveAddDataToAdapter(customListAdapter, pullToRefreshListView, fragment, foucsData.getTitleList());
			}else if(addcallBackobject instanceof ArrayList){
				ArrayList ATitleListDto = (ArrayList) addcallBackobject;
				if(ATitleListDto != null && !ATitleListDto.isEmpty()){
					fragment.isNoNewData = false;
					fragment.requesting = false;
					tvRefreshListQueue.setText("显示下10条");
					
				}else{
					fragment.isNoNewData = true;
					tvRefreshListQueue.setText("没有更多数据了");
				}
				
				saveAddDataToAdapter(customListAdapter, pullToRefreshListView, fragment, ATitleListDto);
				
			}
			
		}
	}


	@Override
	public ArrayList<View> initHeaderView(Object focusObject, final Activity activity,boolean canload,HYHYImageDownloader imageLoading) {
		// Returns null when the object or its focus image list is null, and an empty list when
		// that list has no entries.
		if(focusObject != null){
			
			FoucsData foucsData = CustomUtils.classModule(focusObject,FoucsData.class);
			
			final List<FocusImg> listFocusPics = foucsData.getFocusImglist();
			
			if (listFocusPics != null) {
				ArrayList<View> viewlist = new ArrayList<View>();
				for (int i = 0; i < listFocusPics.size(); i++) {
					final FocusImg focusImg = listFocusPics.get(i);
					View view = LayoutInflater.from(activity).inflate(R.layout.location_titleviewpaper_item, null);
					SimpleDraweeView imageitem = (SimpleDraweeView) view
							.findViewById(R.id.imageitem);
					if (canload) {
						imageLoading.download(focusImg.getImg(),
								imageitem);
					}
					// Stores the FocusImg as the tag, so the click handler takes the item from the
					// view it is given.
					view.setTag(focusImg);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FocusImg tagObjet = (FocusImg) v.getTag();
							// A tapped focus image goes through readDetailActivity just like a
							// list row.
							readDetailActivity(activity,tagObjet);
						}
					});
					viewlist.add(view);
				}
				return viewlist;
			}
		}
		return null;
	}

	
	/**
	 * Looks up each child view on first use and keeps it, so a recycled row does not search for it
	 * again.
	 */
	public class ViewHolder{
		public TextView contextView;
		public TextView textView;
		public TextView tvItemDate;
		public SimpleDraweeView itemPortrait1;
		public ImageView jinbi;
		private View baseView;
		
		public ViewHolder(View view) {
			this.baseView = view;
		}
		
		public TextView getTextView(){
			if(textView==null){
				textView = (TextView) baseView.findViewById(R.id.tvItemTitle);
			}
			return textView;
		}
		public TextView getContextView(){
			if(contextView==null){
				contextView = (TextView) baseView.findViewById(R.id.tvItemContent);
			}
			return contextView;
		}
		public TextView getTvItemDate(){
			if(tvItemDate==null){
				tvItemDate = (TextView) baseView.findViewById(R.id.tvItemDate);
			}
			return tvItemDate;
		}
		public SimpleDraweeView getItemPortrait(){
			if(itemPortrait1==null){
				itemPortrait1 = (SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait1);
			}
			return itemPortrait1;
		}
		
		public ImageView getJINBI(){
			if(jinbi==null){
				jinbi = (ImageView) baseView.findViewById(R.id.jinbi);
			}
			return jinbi;
		}
		
	}

	/**判断当前是否有焦点图*/
	@Override
	public boolean isDataHasFocusImage(Object object) {
		ArrayList<FocusImg> focusimglist = CustomUtils.classModule(object,FoucsData.class).getFocusImglist();
		// True only for a non-null, non-empty focus image list; for example, an empty list gives
		// false.
		return focusimglist != null && focusimglist.size() > 0;
	}


	
}
