/*
 * Shows a list of people to choose as the recipient of a message passed in the launching Intent.
 * By default the list holds recent conversations read from the local message database. Tapping the
 * following or fans block in the header fetches that list from the server and replaces both the
 * rows and the header title. Both counts are also fetched once on start without touching the list.
 * Tapping a row opens ChatActivity for that person with the message and closes this screen, or
 * opens LoginActivity when no user id is stored.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiXinHaoYouActivity extends BaseActivity {
	
	ListView lv;
	MyAdapter myAdapter;
	TextView tv_littletitle;//最近联系人，关注，粉丝
	TextView count_guanzhu,count_fensi;
	LinearLayout ly_guanzhu, ly_fensi;
	RelativeLayout view_zuijinliaotian;
	String myId;
	View headerView;
	List<ConversationDto> conversationDtoList;
	String message = "";

	/**
	 * Turns each stored conversation into a row, converting the numeric target id into a string
	 * that the click handler parses back. Does nothing without a user id, so the list keeps its
	 * placeholder.
	 */
	private void getMessageFromDb() {

		if (null != myId && !"".equals(myId)) {
            conversationDtoList = CometMessageDBUtil.getInstance(this).getConversationsFromDB(myId);

			List<MySiXinDto> dtoList = new ArrayList<MySiXinDto>();
			for (int i = 0; i < conversationDtoList.size(); i++) {
				MySiXinDto dto = new MySiXinDto();
				dto.setAvatar(conversationDtoList.get(i).getImgUrl());
				dto.setNickname(conversationDtoList.get(i).getTargetName());
				dto.setFangkeid(conversationDtoList.get(i).getTargetId() + "");
				dtoList.add(dto);
			}
			// refreshData only notifies when the list is non-empty; this extra call runs either
			// way.
			myAdapter.refreshData(dtoList);
			myAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Divider height is 0 while the adapter shows its single placeholder row and 1 once it has
	 * real rows.
	 */
	private void setListViewDivider(boolean hasData){
		int hei = 0;	
		if (hasData)
			hei = 1;
		lv.setDividerHeight(hei);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sixinhaoyou);

		// May be null if the launcher passed no message; it is forwarded unchanged to
		// ChatActivity.
		message = getIntent().getStringExtra("message");

		TextView tvTitle = findViewById(R.id.tvItemTitle);
		tvTitle.setText("选择");
		myId = UserManager.sharedUserManager(getApplicationContext()).getUid();
		
		
		headerView=LayoutInflater.from(this).inflate(R.layout.header_sixinhaoyou, null);
		tv_littletitle=(TextView) headerView.findViewById(R.id.tv_zuijinliaotian);
		count_guanzhu=(TextView) headerView.findViewById(R.id.tv_guanzhu);
		count_fensi=(TextView) headerView.findViewById(R.id.tv_fensi);
		ly_fensi=(LinearLayout) headerView.findViewById(R.id.ly_fensi);
		ly_guanzhu=(LinearLayout) headerView.findViewById(R.id.ly_guanzhu);
		view_zuijinliaotian=(RelativeLayout) headerView.findViewById(R.id.view_zuijinliaotian);

		lv = (ListView) findViewById(R.id.lv);
		// The header is added before setAdapter, which ListView on older Android releases
		// requires.
		lv.addHeaderView(headerView);
		myAdapter = new MyAdapter();
		lv.setAdapter(myAdapter);


		// 粉丝数、关注数
		new FenSiAsy(false).execute();
		// Passing false makes both tasks update only the count labels, so the recent-contact rows
		// loaded next stay in the list.
		new GuanZhuAsy(false).execute();
		
		
		getMessageFromDb();
		ly_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// true makes the result replace the rows and the title as well as the count.
				new GuanZhuAsy(true).execute();
			}
		});
		
		ly_fensi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FenSiAsy(true).execute();
			}
		});
	}

	class ViewHolder {
		HYHYUIImageView iv_avatar;
		TextView tv_nickname;
	}

	class MyAdapter extends BaseAdapter {
		private List<MySiXinDto> list = new ArrayList<MySiXinDto>();

		@Override
		public int getCount() {
			// An empty list still reports one row so getView can draw the placeholder.
			if (null != list && list.size() > 0) {
				return list.size();
			}
			return 1;
		}

		@Override
		public Object getItem(int id) {
			if (null != list) {
				return list.get(id);
			}
			return null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int id, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null != list && list.size() != 0) {
				// Only views tagged with a ViewHolder are reused; the placeholder view carries no
				// tag, so the first real row after an empty state inflates a fresh item view.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView = LayoutInflater.from(SiXinHaoYouActivity.this).inflate(R.layout.item_sixinhaoyou, null);
					holder = new ViewHolder();
					holder.iv_avatar =convertView.findViewById(R.id.itemPortrait);
					holder.tv_nickname =convertView.findViewById(R.id.tv_nickname);
					convertView.setTag(holder);
				}
				final MySiXinDto dto = list.get(id);
				HMImageLoader.loadCircle(dto.getAvatar(),holder.iv_avatar,R.drawable.imagefaceo);
				holder.tv_nickname.setText(dto.getNickname());
				convertView.setOnClickListener(view -> {
					// The uid is read again on each tap; myId and fangkeid are parsed as ints to
					// build the ConversationDto.
					if (null != UserManager.sharedUserManager(SiXinHaoYouActivity.this).getUid()
							&& !"".equals(UserManager.sharedUserManager(SiXinHaoYouActivity.this).getUid())) {
						ConversationDto conversation = new ConversationDto(-1, Integer.parseInt(myId), Integer.parseInt(dto.getFangkeid()),
								dto.getNickname(), dto.getAvatar(), null, 0L, 0);
						Intent intent = new Intent(SiXinHaoYouActivity.this, ChatActivity.class);
						intent.putExtra("conversation", conversation);
						intent.putExtra("message", message);
						intent.putExtra("sendshare", true);
						// CLEAR_TOP reuses an existing ChatActivity in the task and finishes any
						// activities above it, and this picker then finishes itself.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						SiXinHaoYouActivity.this.finish();

					} else {
						Intent intent = new Intent(SiXinHaoYouActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});
			}else{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_list,parent,false);
				((TextView)convertView.findViewById(R.id.empty_view_title)).setText("暂无最近联系人");
			}

			return convertView;
		}

		/**
		 * A null or empty result only hides the dividers and leaves the current rows in place, so
		 * an empty fans list does not clear contacts already shown.
		 */
		public void refreshData(List<MySiXinDto> listResult) {
			boolean hasData = true;
			if (null == listResult || listResult.size() == 0){
				hasData = false;
			}
			setListViewDivider(hasData);
			if (null != listResult && listResult.size() > 0) {
				this.list.clear();
				this.list.addAll(listResult);
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Row model shared by the conversation, fans and following sources; fangkeid holds the other
	 * user's id as a string.
	 */
	class MySiXinDto {
		String nickname;
		String avatar;
		String fangkeid;

		public String getAvatar() {
			return avatar;
		}

		public String getFangkeid() {
			return fangkeid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setFangkeid(String fangkeid) {
			this.fangkeid = fangkeid;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}

	/**
	 * @desc 粉丝数
	 */
	class FenSiAsy extends AsyncTask<String, String, List<AttentionAndFansListDto>> {
		/**
		 * true when started from a tap on the fans block.
		 */
		boolean flag1;
		public FenSiAsy(boolean flag1){
			this.flag1 = flag1;
		}
		@Override
		protected List<AttentionAndFansListDto> doInBackground(String... params) {
			List<AttentionAndFansListDto> dto1 = null;
			try {
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("uid", myId);
				// Type "2" requests the fans list, while GuanZhuAsy sends "1" for following. Any
				// exception leaves dto1 null.
				params2.put("type", "2");
				dto1 = BBSService.getInstance().queryAttentionAndFansListDto(params2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dto1;
		}

		@Override
		protected void onPostExecute(List<AttentionAndFansListDto> result) {
			// null means the request failed and shows a network toast; an empty list shows the
			// no-fans toast even on the startup call. The count label changes only for a non-empty
			// result, e.g. 12 entries set it to "12".
			if (null != result) {
				if (result.size() > 0) {
					count_fensi.setText("" + result.size());
					if (flag1) {
						tv_littletitle.setText("粉丝");
						List<MySiXinDto> listResult = new ArrayList<MySiXinDto>();
						for (int i = 0; i < result.size(); i++) {
							MySiXinDto itemMySiXinDto = new MySiXinDto();
							itemMySiXinDto.setAvatar(result.get(i).getRealavatar());
							itemMySiXinDto.setNickname(result.get(i).getUsername());
							itemMySiXinDto.setFangkeid("" + result.get(i).getUid());
							listResult.add(itemMySiXinDto);
						}
						myAdapter.refreshData(listResult);
					}
				} else {
					Toast.makeText(SiXinHaoYouActivity.this, "没有粉丝哦！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SiXinHaoYouActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * @desc 关注数
	 */
	class GuanZhuAsy extends AsyncTask<String, String, List<AttentionAndFansListDto>> {
		boolean flag2;
		public GuanZhuAsy(boolean flag2){
			this.flag2 = flag2;
		}
		@Override
		protected List<AttentionAndFansListDto> doInBackground(String... params) {
			List<AttentionAndFansListDto> dto2 = null;
			try {
				HashMap<String, String> params3 = new HashMap<String, String>();
				params3.put("uid", myId);
				params3.put("type", "1");
				// Any exception leaves dto2 null, which onPostExecute reports as a network
				// problem.
				dto2 = BBSService.getInstance().queryAttentionAndFansListDto(params3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dto2;
		}


		@Override
		protected void onPostExecute(List<AttentionAndFansListDto> result2) {
			if (null != result2) {
				if (result2.size() > 0) {
					count_guanzhu.setText("" + result2.size());
					// Same mapping as FenSiAsy; only the title, the toast text and the count label
					// differ.
					if (flag2) {
						tv_littletitle.setText("关注");
						List<MySiXinDto> dtoList = new ArrayList<MySiXinDto>();
						for (int i = 0; i < result2.size(); i++) {
							MySiXinDto itemMySiXinDto = new MySiXinDto();
							itemMySiXinDto.setAvatar(result2.get(i).getRealavatar());
							itemMySiXinDto.setNickname(result2.get(i).getUsername());
							itemMySiXinDto.setFangkeid("" + result2.get(i).getUid());
							dtoList.add(itemMySiXinDto);
						}
						myAdapter.refreshData(dtoList);
					}
				} else {
					Toast.makeText(SiXinHaoYouActivity.this, "没有关注哦！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SiXinHaoYouActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
