/*
 * Shows the customer-service contacts passed in the launching intent as a serializable list under
 * "data". Each row has a dial button and a private-message button. onCreate checks the list, sets
 * the title and attaches an adapter that reads the activity's list and inflater fields directly.
 * Row clicks call back into dial or pmWith. A missing or empty list shows a toast, returns
 * RESULT_CANCELED and closes the screen before any list view lookup.
 */
package com.almefen.view.shop;

import com.almefen.view.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.dto.shop.CustomerServiceDto;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.view.LoginActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.forum.ChatActivity;

import java.util.ArrayList;

public class ContactListActivity extends BaseShopActivity {

	/**
	 * Raw list read from the intent; getView casts each element to CustomerServiceDto.
	 */
	ArrayList list;
	private ListView listView;

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_layout);
		// A failed read or cast is swallowed and leaves list null, so the empty check below closes
		// the screen.
		try{
			this.list = (ArrayList) getIntent().getSerializableExtra("data");
		}catch(Exception e ){
			
		}
		// The adapter inflates rows through this field, so it must be assigned before setAdapter
		// runs.
		inflater = getLayoutInflater();
		
		if(this.list == null || list.size() == 0){
			Toast.makeText(this, "暂无相关信息", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// A null, empty or whitespace-only public name falls back to the fixed default title.
		String csName = getIntent().getStringExtra("_publicName");
		if(csName == null || "".equals(csName.trim()))
			csName = "金牌销售";
		setTitleName(csName);
		listView = (ListView) findViewById(R.id.contactList);
		listView.setAdapter(new ContactListAdapter(this));
	}
	LayoutInflater inflater;

	/**
	 * Opens the dialer prefilled with "tel:" plus the number rather than placing the call; if no
	 * activity can handle the intent, the exception is only printed.
	 */
	final void dial(String tel){
		Intent dial = new Intent(Intent.ACTION_DIAL);
		dial.setData(Uri.parse("tel:" + tel));
		try {
			startActivity(dial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Without a logged-in uid this opens the login screen instead of the chat. Both uids must
	 * parse as integers, since Integer.valueOf throws NumberFormatException otherwise. CLEAR_TOP
	 * clears any activities stacked above an existing ChatActivity in the task.
	 */
	final void pmWith(String uid, String name){
		String neiming = null;//私信无需用到neiming
		String myuid = UserManager.sharedUserManager(getApplicationContext()).getUid();
		if(TextUtils.isEmpty(myuid)){
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}else{
			ConversationDto cdto = new ConversationDto(-1, Integer.valueOf(myuid), Integer.valueOf(uid), name, HttpQuery.getUserHead(uid), neiming, 0L, 0 );
			Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
			intent.putExtra("conversation", cdto);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	/**
	 * Static nested adapter that holds an explicit activity reference. Its count mirrors the
	 * activity's list, while getItem always returns null and getItemId always returns 0.
	 */
	private static class ContactListAdapter extends BaseAdapter{
		final ContactListActivity activity;
		ContactListAdapter(ContactListActivity activity){
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return activity.list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			final ViewHolder holder;
			// On first use a row is inflated and its child lookups are cached in a ViewHolder
			// stored as the tag; recycled rows reuse that holder.
			if(converView == null){
				converView = activity.inflater.inflate(R.layout.contact_list_item, null);
				holder = new ViewHolder(activity);
                holder.headImageView = (ImageView) converView.findViewById(R.id.contactListHead);
                holder.nameTextView = (TextView) converView.findViewById(R.id.contactListName);
                holder.telUs = converView.findViewById(R.id.contactWithTEL);
                holder.pmUs = converView.findViewById(R.id.contactWithPM);
                holder.vSpace = converView.findViewById(R.id.contactListItemVSpace);
				converView.setTag(holder);
			}else{
				holder = (ViewHolder) converView.getTag();
			}
			// The spacer is set in both branches because a recycled row keeps the visibility it
			// had at its old position.
			if( position == 0 )
				holder.vSpace.setVisibility(View.VISIBLE);
			else
				holder.vSpace.setVisibility(View.GONE);
			final CustomerServiceDto dto = (CustomerServiceDto) activity.list.get(position);
			// Resets to the default head before the download, so a recycled row does not show the
			// previous contact's picture while loading.
			holder.headImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.imgs_default_image_head_noraml));
			((ContactListActivity)activity).imageDownloader.download(dto.getCsHead(), holder.headImageView);
			holder.nameTextView.setText(dto.getCsName());
			// Listeners are rebound on every call because each one captures the dto for the
			// current position.
			holder.telUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.dial(dto.getTelNumber());
				}
			});
			holder.pmUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.pmWith(dto.getUid(), dto.getUname());
				}
			});
			return converView;
		}
		
	}
	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	private static class ViewHolder{
		final ContactListActivity activity;
		ImageView headImageView;
		TextView nameTextView;
		View telUs;
		View pmUs;
		View vSpace;
		ViewHolder(ContactListActivity activity){
			this.activity = activity;
		}
	}
}
