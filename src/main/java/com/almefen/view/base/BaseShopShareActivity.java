/*
 * Shop base screen that adds social sharing to the street_type forwarding, back-button toggling
 * and title helpers of the other shop bases. It can send pages to WeChat friends or moments and
 * post to Sina Weibo. Each share method hands a callback to the sender. On success the callback
 * calls the matching abstract hook the subclass must implement, and on failure it posts the
 * request code to a Handler that shows a toast. Those Handlers are built when the activity is
 * constructed, so their toasts run on the main thread whatever thread the callback comes from.
 */
package com.almefen.view.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.social.HYHYShare;
import com.almefen.social.HYHYShare.HYHYShareCallBack;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.view.R;
import com.almefen.view.WeiBoMessageSendActivity;

public abstract class BaseShopShareActivity extends NightModeActivity
{
	public static String TYPE_CARS_CAR4S = "car4s";
	public static String TYPE_CARS_STREET = "carstreet";
	public static String TYPE_CARS_CARWASH = "carwash";
	public static String TYPE_CARS_FOOD = "food";
	public static String TYPE_CARS_LADY = "lady";

	// 进入下一个页面时传递标题的参数名
	public static final String TITLE_NAME = "titleName";

	// 为子Activity提供二个选择，是否要隐藏back按钮
	private boolean isHiddenBackBtn;

	// 是否在后退时显示退出提示
	private boolean isBackPressShowBackDialog = false;

	// 上个页面传入的商圈类型
	public String street_type;

	/** 微信分享实例 */
	protected HYHYWeixin hyhyWeixin;

	/**
	 * The null and visibility checks make repeated calls harmless; mProgressDialog is inherited
	 * from the parent class.
	 */
	public final void dismissProgressDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 让子Activity返回是否要隐藏back按钮<br/>
	 * 为true时左上角无back
	 */
	protected abstract boolean isHiddenBackBtn();

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// Must exist before any WeChat share call, since both share methods use it without a null
		// check.
		hyhyWeixin = HYHYShare.createShareWeiXinFactory(this); // 微信实例
		street_type = getIntent().getStringExtra("street_type");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		isHiddenBackBtn = isHiddenBackBtn();
		backBtnShowOrHidden();
	}

	/**
	 * 根据 isHiddenBackBtn 显示或隐藏back按钮
	 */
	private void backBtnShowOrHidden()
	{
		if (this.isHiddenBackBtn)
		{
			findViewById(R.id.label_back_btn).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.label_back_btn).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置后退时显示"确定"、"取消"的退出提示
	 */
	protected void setBackPressShowBackDialog()
	{
		this.isBackPressShowBackDialog = true;
	}

	public final void showProgressDialog()
	{
		if (mProgressDialog != null && !mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	/** 把 intent 中 TITLE_NAME 的值显示在 TextView label_titlebar_tv */
	protected final void setTitleName()
	{
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getIntent().getStringExtra(TITLE_NAME));
	}

	/** 设置TextView label_titlebar_tv */
	protected final void setTitleName(String titleName)
	{
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(titleName);
	}

	/**
	 * 发送微博<br/>
	 * 注意：可以通过 requestCode 分不同的结果判断 <br/>
	 * 
	 * @param remember
	 *            微博内容
	 * @param bitmap
	 *            图片数据
	 */
	public void shareToSinaWeiBo(String remember, final byte[] bitmap)
	{
		// The callback only splits on isSuccess; failure codes go to sinaweiboHandler, which picks
		// the toast text.
		WeiBoMessageSendActivity.sendPostSinaWeibo(this, remember, bitmap,
				new HYHYShareCallBack()
				{

					@Override
					public void onComplete(boolean isSuccess, int requestCode)
					{
						if (isSuccess)
						{
							completeSinaWeiBoSuccess(isSuccess,requestCode);
						} else
						{
							sinaweiboHandler.sendEmptyMessage(requestCode);

						}
					}
				});
	}

	/** 分享到新浪微博成功后的回调 */
	protected abstract void completeSinaWeiBoSuccess(boolean isSuccess,int requestCode);

	/**
	 * 自定义的Handler，继承Handler，重写handleMessage方法
	 */
	@SuppressLint("HandlerLeak")
	protected final Handler sinaweiboHandler = new Handler()
	{
		// Overwritten on every message; the default branch ensures it is set before the toast is
		// built.
		String message;

		// msg.what is the request code from the Weibo callback: 10 gives a success text, 15 a
		// cancel text, and every other value, listed or not, a failure text.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 10:
				{
					message = "发送成功";
					break;
				}
				case 11:
				{
					message = "发送失败";
					break;
				}
				case 12:
				{
					message = "发送失败";
					break;
				}
				case 14:
				{
					message = "发送失败";
					break;
				}
				case 15:
				{
					message = "取消操作";
					break;
				}
				case 16:
				{
					message = "发送失败";
					break;
				}
				case 17:
				{
					message = "发送失败";
					break;
				}
				default:
				{
					message = "发送失败";
					break;
				}
			}
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param aBitmap
	 *            可以为NULL
	 */
	protected void shareToWeixinFriends(Context aContext, String title,
			String summary, String linkUrl, Bitmap aBitmap)
	{

		// A null bitmap is replaced by the default_square_little drawable before sending.
		if (aBitmap == null)
		{
			Resources res = aContext.getResources();
			try
			{
				aBitmap = BitmapFactory.decodeResource(res,
						R.drawable.default_square_little);
			} catch (Exception e)
			{
				// 取不到默认图片时不带图片发送
			}
		}

		// 发送失败时提示升级微信
		if (!hyhyWeixin.sendAPageToFriends(linkUrl, title, linkUrl, aBitmap,
				new HYHYShareCallBack()
				{
					@Override
					public void onComplete(boolean isSuccess, int requestCode)
					{
						// Success goes to the moments hook, and any other outcome passes its
						// request code to weixinInfoHandler for the toast text.
						if (isSuccess)
						{
							completeWeixinFriendsSuccess(isSuccess, requestCode);
						} else
						{
							weixinInfoHandler.sendEmptyMessage(requestCode);
						}
					}
				}))
		{
			// On a false return from the sender, the upgrade prompt is shown; the value 0 is
			// ignored by noWeixinInfoHandler.
			noWeixinInfoHandler.sendEmptyMessage(0);
		}
	}

	/** 分享微信朋友圈成功后的回调 */
	protected abstract void completeWeixinFriendsSuccess(boolean isSuccess,
			int requestCode);

	/**
	 * 分享给微信好友
	 * 
	 * @param aBitmap
	 *            可以为NULL
	 */
	protected void shareToWeixin(Context aContext, String title,
			String summary, String linkUrl, Bitmap aBitmap)
	{
		// Same flow as shareToWeixinFriends, but it sends to a single friend through
		// sendAPageToFriend and reports success through completeWeixinSuccess.
		if (aBitmap == null)
		{
			Resources res = aContext.getResources();
			try
			{
				aBitmap = BitmapFactory.decodeResource(res,
						R.drawable.default_square_little);
			} catch (Exception e)
			{
				// 取不到默认图片时不带图片发送
			}
		}

		// 发送失败时提示升级微信
		if (!hyhyWeixin.sendAPageToFriend(linkUrl, title, summary, aBitmap,
				new HYHYShareCallBack()
				{
					@Override
					public void onComplete(boolean isSuccess, int requestCode)
					{
						if (isSuccess)
						{
							completeWeixinSuccess(isSuccess, requestCode);
						} else
						{
							weixinInfoHandler.sendEmptyMessage(requestCode);
						}
					}
				}))
		{
			noWeixinInfoHandler.sendEmptyMessage(0);
		}
	}

	/** 分享微信好友成功后的回调 */
	protected abstract void completeWeixinSuccess(boolean isSuccess,
			int requestCode);

	/**
	 * 自定义的Handler，继承Handler，重写handleMessage方法
	 */
	@SuppressLint("HandlerLeak")
	protected final Handler weixinInfoHandler = new Handler()
	{
		String message;

		// Maps the WeChat request code to toast text: 0 success, 1 and 2 failure, 3 and 4 an
		// upgrade prompt, and anything else an unknown-error text.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
				{
					message = "发送成功";
					break;
				}
				case 1:
				{
					message = "发送失败";
					break;
				}
				case 2:
				{
					message = "发送失败";
					break;
				}
					
				case 3:
				{
					message = "请升级至最新版本微信";
					break;
				}
					
				case 4:
				{
					message = "请升级至最新版本微信";
					break;
				}
				default:
				{
					message = "未知错误";
					break;
				}
			}
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/** 微信发送失败之后的提示 */
	@SuppressLint("HandlerLeak")
	protected final Handler noWeixinInfoHandler = new Handler()
	{
		// Ignores msg.what and always shows the upgrade prompt.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			Toast.makeText(getApplicationContext(), "请升级至最新版本微信！",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Each Intent started from this screen, including through startActivityWithTitleName, gets
	 * street_type copied in when it is set.
	 */
	public void startActivity(Intent aIntent)
	{
		if (street_type != null)
		{
			aIntent.putExtra("street_type", street_type);
		}
		super.startActivity(aIntent);
	}

	public void startActivityWithTitleName(Intent aIntent, String titleName)
	{
		if (titleName != null)
		{
			aIntent.putExtra(TITLE_NAME, titleName);
		}
		startActivity(aIntent);
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while the progress dialog is showing, so a running operation cannot be
		// left by pressing back.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			return;
		}
		// True only after a subclass has called setBackPressShowBackDialog; otherwise back
		// finishes the screen at once.
		if (isBackPressShowBackDialog)
		{
			final Dialog dialog = new Dialog(this,
					R.style.Theme_InputPasswordDialog);
			dialog.setContentView(R.layout.dialog_custom_two_button_tempalte);
			TextView title = (TextView) dialog
					.findViewById(R.id.dialog_title_tv);
			TextView content = (TextView) dialog
					.findViewById(R.id.dialog_content_tv);
			Button button_ok = (Button) dialog
					.findViewById(R.id.dialog_button_ok);
			Button button_cancel = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			title.setText("您是否要退出?");
			content.setText("您确定要退出,不再看看了吗?");
			button_ok.setText("确定");
			button_ok.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The dialog is dismissed before finish so its window is not left attached to
					// a finishing activity.
					dialog.dismiss();
					finish();
				}
			});
			button_cancel.setText("取消");
			button_cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		} else
		{
			finish();
		}

	}

}
