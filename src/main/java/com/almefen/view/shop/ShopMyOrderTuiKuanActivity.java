/*
 * Collects a refund request for one order (text plus up to nine pictures) and submits it to the
 * shop server on a background thread. Pictures come from the camera or the gallery and go through
 * ArtFilterActivity. The FINAL_IMAGE result then appends the shared filePath to imagelist, and
 * GridAdapter draws imagelist followed by one trailing add tile. Unsent text is kept as a draft
 * through XmlUtil when the screen finishes without a successful submit, and restorePost offers it
 * back on the next open. onSaveInstanceState and onRestoreInstanceState carry the text, filePath
 * and imagelist across recreation.
 */
package com.almefen.view.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.BBSFileData;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.ImageViewShow;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.forum.ArtFilterActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONObject;

public class ShopMyOrderTuiKuanActivity extends BaseShopActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so the three
     * values must stay distinct.
     */
    private static final int PHOTOHRAPH = 15885;	//拍照返回标志
    private static final int FINAL_IMAGE = 98574; //最后修改的图片
    private static final int LOCAL_IMAGE = 98674; //本地图片
    /**
     * XmlUtil key for the draft text. An empty stored value means there is no draft.
     */
    private static final String POST_TUIKUAN_CONTENT = "POST_TUIKUAN_CONTENT"; //缓存退款内容
    /**
     * Shared working path. After init it is a directory ending in '/'. Once a capture or gallery
     * copy starts, it is a full .jpg path. FINAL_IMAGE adds whatever it holds, so it must not
     * change between filterPic and that result.
     */
    String filePath ;
    /**
     * Written by the background submit task and read in onPostExecute and finish(). It decides
     * whether the draft is kept or cleared.
     */
    boolean finshState = false;

    private String order_sn;//订单号
    String order_id; //订单id
    private GridAdapter gridAdapter;
    /**
     * Raw list of BBSFileData, one per attached picture, in grid order. Both add paths refuse to
     * start a pick once it holds 9 or more entries. It is serialized whole into the saved instance
     * state.
     */
    ArrayList imagelist = new ArrayList();
    /**
     * One fifth of the screen width in pixels. It is used as the cell side and as the height of
     * each grid row.
     */
    int itemWidth;
    private GridView addpicGridView;
    EditText editTextContent;//退款内容
    /**
     * Twice the EditText text size. bitmapToBig uses it as the target side length.
     */
    private float editTextLineHeight;
    private Button btnSubmit;

    OnClickListener submitClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Appending "" turns the Editable into a String. Text made only of spaces passes the
            // empty check.
            final String content = editTextContent.getText() + "";
            if(content.equals("")){
                Toast.makeText(ShopMyOrderTuiKuanActivity.this,"亲，还没有写退款内容哦~", Toast.LENGTH_SHORT).show();
            }else if(StringUtil.chineseLength(content) > 400){
                Toast.makeText(ShopMyOrderTuiKuanActivity.this, "亲，退款申请内容不能超过200字", Toast.LENGTH_SHORT).show();
            }else{
                // Shows the dialog only if it is not already on screen, so a second tap does not
                // show it again.
                if(null != mProgressDialog && !mProgressDialog.isShowing()){
                    mProgressDialog.show();
                }
                // The network call runs off the main thread. The result comes back through the
                // finshState field, not through the task's return value.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        finshState = sendPostObjectTuiKuan(order_id, content);
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void v) {
                        if(null != mProgressDialog && mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                        // On success RESULT_OK is set, then finish() runs, which sees finshState
                        // true and clears the stored draft.
                        if (finshState) {
                            Toast.makeText(ShopMyOrderTuiKuanActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
                            ShopMyOrderTuiKuanActivity.this.setResult(Activity.RESULT_OK);
                            ShopMyOrderTuiKuanActivity.this.finish();
                        }else{
                            // On failure the screen stays open with the text in place. The draft
                            // is saved later by finish().
                            Toast.makeText(ShopMyOrderTuiKuanActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(new Void[]{null});
            }
        }
    };
    /**
     * 删除点击事件
     */
    OnClickListener onXClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position string written by GridAdapter.getView, so it is the index of
            // the picture in imagelist.
            final String tag = (String) v.getTag();
            new AlertDialog.Builder(ShopMyOrderTuiKuanActivity.this).setTitle("删除图片")
                    .setMessage("您确定删除该图片吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // Integer.parseInt gives a primitive int, so remove(int) deletes by
                            // index and not by object. loadPicData then resizes the grid for the
                            // shorter list.
                            imagelist.remove(Integer.parseInt(tag));
                            loadPicData();
                            dialog.cancel();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    dialog.cancel();
                }
            }).show();
        }
    };
    OnLongClickListener imageLongclickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // After a view is recycled, the add tile can still carry this listener. Its tag is
            // null, so a long press falls through to performClick, which opens the picker. A
            // thumbnail instead gets the same delete prompt as the X button.
            final String tag = (String) v.getTag();
            if (tag == null) {
                v.performClick();
            } else {
                new AlertDialog.Builder(ShopMyOrderTuiKuanActivity.this).setTitle("删除图片")
                        .setMessage("您确定删除该图片吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                imagelist.remove(Integer.parseInt(tag));
                                loadPicData();
                                dialog.cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                }).show();
            }
            // Returns true, so the long press is consumed and no click follows on release.
            return true;
        }

    };
    OnClickListener imageClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only thumbnails reach this listener with a tag. The add tile's click listener is
            // replaced in getView, so Integer.valueOf gets a numeric string.
            String tag = (String) v.getTag();
            int len = imagelist.size();
            String[] uriStr = new String[len];
            // Passes every picture path, in list order, so the viewer opens at the tapped index
            // and can page through the rest.
            for (int i = 0; i < len; i++) {
                uriStr[i] = ((BBSFileData) imagelist.get(i)).getFilePath();
            }
            Intent in = new Intent(ShopMyOrderTuiKuanActivity.this, ImageViewShow.class);
            Bundle part = new Bundle();
            part.putInt("id", Integer.valueOf(tag));
            part.putStringArray("imgSrc", uriStr);
            part.putBoolean("locFiles", true);
            in.putExtras(part);
            ShopMyOrderTuiKuanActivity.this.startActivity(in);
        }
    };
    /**
     * 按行高缩放Bitmap
     *
     * @param origin
     *            原图
     * @return 新的bitmap
     */
    private Bitmap bitmapToBig(Bitmap origin) {
        // Scales width and height separately, so the result is always a square of side
        // editTextLineHeight and the aspect ratio is lost. Example: a 100x50 bitmap with a line
        // height of 40 gets ratios 0.4 and 0.8, giving 40x40.
        int width = origin.getWidth();
        int height = origin.getHeight();
        float ratioWidth = editTextLineHeight / width;
        float ratioHeight = editTextLineHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(ratioWidth, ratioHeight);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height,
                matrix, true);
        // 如果不再原图，释放原图片
        if (newBitmap.getHeight() != height || newBitmap.getWidth() != width) {
            origin.recycle();
        }
        return newBitmap;
    }

    final void clearSavedPost() {
        // Stores an empty string rather than removing the key. restorePost treats an empty value
        // as no draft.
        XmlUtil.saveString(this, POST_TUIKUAN_CONTENT, "");
    }

    /**
     * 图片滤镜显示
     */
    private void filterPic(String filepath){
        // The filter's result comes back as FINAL_IMAGE. The picture added then is taken from
        // filePath, not from the result intent.
        Intent intent = new Intent(this, ArtFilterActivity.class);
        intent.putExtra("filepath", filepath);
        this.startActivityForResult(intent, FINAL_IMAGE);
    }

    /**
     * 根据表情字符获取图片Bitmap 并进行图片大小初始化
     * @param cs 根据传入表情符号来获取图片
     */
    private Bitmap getBigBitmapForStr(String cs) throws IOException {

        Bitmap bitmap;
        // Loads face/<cs>.png from the assets and scales it to the line height.
        InputStream is =this.getResources().getAssets().open("face/"+cs+".png");
        bitmap = BitmapFactory.decodeStream(is);
        //根据行高缩放bitmap
        try {
            // A RuntimeException while scaling is swallowed, and the unscaled bitmap is returned.
            // If decoding gave null, the call fails here and null is returned.
            bitmap=bitmapToBig(bitmap);
        } catch (RuntimeException e) {
        }

        return bitmap;
    }

    final void loadPicData(){
        // Needs init to have run first, because it uses addpicGridView, gridAdapter and itemWidth.
        int size = imagelist.size();
        // Rows = size/4 + 1, because the add tile takes one cell in a four-column grid. Examples:
        // 3 pictures give 4 cells and 1 row, 4 give 2 rows, 8 give 3 rows. The height is rows
        // times itemWidth.
        int hei =	(size/4 +1)*itemWidth;
        addpicGridView.getLayoutParams().height = hei;
        gridAdapter.notifyDataSetChanged();
    }

    final void recyleBitmaps(Set set) {
        Iterator iterator;
        // Recycles each thumbnail still reachable through its weak reference and skips those
        // already collected. It then empties the set, so no bitmap is recycled twice through it.
        for (iterator = set.iterator(); iterator.hasNext();) {
            Bitmap bitmap = (Bitmap) ((WeakReference) iterator.next()).get();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        set.clear();
    }

    private void restorePost() {
        // Runs on every open, including after a state restore. Choosing yes replaces any text
        // restored from the instance state.
        final String content = XmlUtil.getString(ShopMyOrderTuiKuanActivity.this, POST_TUIKUAN_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShopMyOrderTuiKuanActivity.this);
            builder.setTitle("提示");
            builder.setMessage("您上次编辑的退款申请还没有发出，是否继续？");
            builder.setPositiveButton("是",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored draft stays in XmlUtil after yes. finish() later
                            // overwrites it or clears it.
                            SpannableString str = new SpannableString(content);
                            editTextContent.setText(str);
                        }
                    });
            builder.setNegativeButton("否",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing no only clears the stored draft and leaves the editor
                            // untouched.
                            clearSavedPost();
                        }
                    }).show();
        }
    }

    private void savePost(){
        if(!finshState){
            String content = editTextContent.getText().toString();
            // Empty text is not written, so an older stored draft is left in place.
            if (!TextUtils.isEmpty(content)) {
                XmlUtil.saveString(ShopMyOrderTuiKuanActivity.this, POST_TUIKUAN_CONTENT, content);
            }
        }
    }

    /**
     * Runs on the AsyncTask's background thread and returns true only when the server's JSON
     * "code", trimmed, equals "1". The form fields are always the same six, and the choice between
     * a plain post and a file upload depends on how many pictures survived resizing.
     */
    final boolean sendPostObjectTuiKuan(String orderId, String remark){
        boolean flag = false;
        HashMap params = null;
        params = new HashMap();

        String userid = UserManager.sharedUserManager(getApplicationContext()).getUid();
        String username = UserManager.sharedUserManager(getApplicationContext()).getUserName();


        params.put("m", "order");
        params.put("c", "refund");
        params.put("userid", userid);
        params.put("username", username);
        params.put("remark",remark);
        params.put("orderid", orderId);

        String responseText = null;

        LinkedList filePath = new LinkedList();
        for(int i = 0; i<imagelist.size();i++){
            try {
                // Each picture is downscaled by ImageUtil.zoomBitmap with limits 400 and 600, then
                // written back over the same path as PNG. For gallery picks that path is the copy
                // made in onActivityResult.
                Bitmap shu = ImageUtil.zoomBitmap(
                        ((BBSFileData) imagelist.get(i)).getFilePath(),
                        400, 600);

                //压缩保存图片
                saveMyBitmap(((BBSFileData) imagelist.get(i)).getFilePath(), shu);
                filePath.add(((BBSFileData) imagelist
                        .get(i)).getFilePath());

            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
        }

        // With no usable pictures, only the form fields are posted through httpPostQuest.
        if(null==filePath || filePath.size()==0){	//没图片

            responseText = HttpQuery.httpPostQuest("mall.shop.example/mapi/2.0/", "mapi.base.php", params);
            try {
                // A null or non-JSON response, or a missing "code", throws here and leaves flag
                // false.
                JSONObject json = new JSONObject(responseText);
                String status = json.getString("code");
                if (null != status && status.trim().equals("1"))
                    flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // With pictures, the same fields are sent together with the file paths through
                // HttpQuery.post.
                responseText = HttpQuery.post("mall.shop.example/mapi/2.0/mapi.base.php", params, filePath);

                JSONObject json = new JSONObject(responseText);
                String status = json.getString("code");
                if (null != status && status.trim().equals("1"))
                    flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * 点击添加图片
     */
    public void OnClicaddPic(View v) {
        // Acts only on a view with a null tag, which is how getView marks the add tile. Thumbnails
        // carry their position as the tag.
        if (((ImageView) v).getTag() == null) {
            if (null != imagelist && imagelist.size() >= 9) {
                Toast.makeText(getApplicationContext(), "超过最大张数", Toast.LENGTH_SHORT).show();
            } else
                showShareMenu();
        }
    }

    @Override
    public void finish() {
        // Every exit through finish() either stores the unsent text or clears the draft after a
        // successful submit. savePost checks finshState again itself.
        if(!finshState){
            savePost();
        }else{
            clearSavedPost();
        }
        super.finish();
    }

    /**
     * 拍照
     */
    public void getPicFromCamera(String filePath){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full-size picture straight to filePath. The PHOTOHRAPH branch
        // checks that the file exists before filtering it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        ShopMyOrderTuiKuanActivity.this.startActivityForResult(intent, PHOTOHRAPH);
    }

    public void init() {
        // Must run after setContentView and before loadPicData or restorePost, which use the views
        // and fields set here.
        TextView headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText("退款申请");

        TextView tv_order_sn =  (TextView) findViewById(R.id.tv_order_sn);
        tv_order_sn.setText("订单号："+order_sn);

        addpicGridView = (GridView) findViewById(R.id.addPic);
        //调整GridVIew大小根据屏幕
        float width = getWindowManager().getDefaultDisplay().getWidth();
        // The float width is cast to int before the division. Example: a 1080-pixel screen gives
        // itemWidth 216, a grid 1080 minus 12dp wide, and an initial height of one 216-pixel row.
        itemWidth = (int) width / 5;

        LayoutParams params = new LayoutParams(itemWidth * 5- DensityUtils
                .dip2px(this, 12), itemWidth);
        addpicGridView.setLayoutParams(params);
        addpicGridView.setNumColumns(4);
        gridAdapter = new GridAdapter(this, this);
        addpicGridView.setAdapter(gridAdapter);

        editTextContent = (EditText) findViewById(R.id.editTextContent);
        // Example: a 30px text size gives a scaling target of 60px.
        editTextLineHeight = (float)((editTextContent.getTextSize())*2.0);

        btnSubmit = (Button) findViewById(R.id.btnGotoLogin);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.accept_or_batch_sel));

        btnSubmit.setOnClickListener(submitClick);

        //判断SDcard是否可用
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            filePath = Environment.getExternalStorageDirectory() + "/shop_cache/";
        }else{
            filePath = getApplicationContext().getCacheDir().getPath() + "/";
        }

    }

    @Override
    protected boolean isHiddenBackBtn() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. filePath may then still name a file that was
        // never written, and it is trimmed again on the next pick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTOHRAPH:
                    if (new File(filePath).exists()) {
                        filterPic(filePath);
                    }
                    break;

                case LOCAL_IMAGE:
                    if (null != data) {
                        // Turns the content Uri into a file path and copies it under a new name in
                        // the working directory. The filter and the later resize-and-overwrite in
                        // sendPostObjectTuiKuan then act on the copy, not the user's original.
                        String filePathLocal = ImageUtil.getFilePathFromUri(ShopMyOrderTuiKuanActivity.this, data.getData());
                        filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                        // The new name is the current millis, then "TempImageIcon", then the
                        // formatted date, then ".jpg".
                        filePath += System.currentTimeMillis() + "TempImageIcon"+PrettyDateFormat.getDate2All(new Date())+".jpg";
                        try {
                            FileUtil.copyFile(filePathLocal, filePath);
                            // copyFile only prints its own failure, so a missing copy is raised here.
                            if (!new File(filePath).exists()) throw new java.io.FileNotFoundException(filePath);
                            filterPic(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ShopMyOrderTuiKuanActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case FINAL_IMAGE:
                    // The result intent is not read. The picture added is whatever path filePath
                    // held when filterPic was called.
                    imagelist.add(new BBSFileData(filePath));
                    loadPicData();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_myorder_tuikuansqmodel);
        // Read before init, because init puts order_sn into the header text.
        order_id= getIntent().getStringExtra("order_id");
        order_sn= getIntent().getStringExtra("order_sn");
        init();
        if (savedInstanceState != null) {
            // Restores imagelist and the text here so loadPicData can size the grid. The framework
            // also calls onRestoreInstanceState after onStart with the same bundle.
            onRestoreInstanceState(savedInstanceState);
            loadPicData();
        }
        // Runs whether or not state was restored, so the draft dialog can appear over restored
        // text.
        restorePost();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Empty or missing values are skipped, so the directory set by init stays in place.
        String path = savedInstanceState.getString("filePath");
        if(!TextUtils.isEmpty(path)){
            filePath = path;
        }
        String reContent = savedInstanceState.getString("reContent");
        if(!TextUtils.isEmpty(reContent)){
            editTextContent.setText(reContent);
        }
        // Replaces the list object itself. The adapter reads activity.imagelist on every call, so
        // it sees the new list.
        ArrayList list = (ArrayList) savedInstanceState.getSerializable("data");
        if(null!= list){
            imagelist = list;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The text is kept here as well as in XmlUtil, because XmlUtil only gets it when finish()
        // runs.
        outState.putString("reContent", editTextContent.getText().toString());//保存未发出去的草稿
        outState.putString("filePath", filePath);
        outState.putSerializable("data", imagelist);
    }

    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // bitName is a full path. Any failure is swallowed, so the caller cannot tell whether the
        // file was rewritten. If the stream cannot be opened, fOut stays null and compress throws
        // into the outer catch.
        try {
            File f = null;
            f = new File(bitName);
            f.createNewFile();
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // PNG is lossless, so the quality value 100 is ignored by the compressor. The file
            // keeps its .jpg name.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 待上传图片的网格适配器
     */
    final static class GridAdapter extends BaseAdapter {
        /**
         * Gives getView access to imagelist, itemWidth, the three listeners and showShareMenu.
         */
        final ShopMyOrderTuiKuanActivity activity;
        private LayoutInflater inflater;
        /**
         * Weak references to every thumbnail decoded by getView. The set grows on each call until
         * replaceNewData empties it.
         */
        Set bitmapSet = new HashSet();

        /**
         * Stored as the cell view's tag, so a recycled cell reuses its two ImageViews without
         * looking them up again.
         */
        static final class ViewHolder {
            final GridAdapter adapter;
            ImageView pic;
            ImageView x;

            ViewHolder(GridAdapter gridadapter) {
                super();
                adapter = gridadapter;
            }
        }


        @Override
        public int getCount() {
            // Always one more than the picture count, for the add tile, so the grid is never
            // empty.
            return activity.imagelist.size() + 1;
        }

        public GridAdapter(ShopMyOrderTuiKuanActivity bbspostdetails, Context context) {
            super();
            activity = bbspostdetails;
            inflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewholder = null;
            // Cells are sized itemWidth by itemWidth once, when the view is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bbspostdetails_gridit, null);
                viewholder = new ViewHolder(this);
                viewholder.pic = (ImageView) convertView.findViewById(R.id.postPic);
                viewholder.x = (ImageView) convertView.findViewById(R.id.postDelPic);
                convertView.setLayoutParams(new GridView.LayoutParams(activity.itemWidth, activity.itemWidth));
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // The last position is the add tile. Every branch resets tags, visibility and
            // listeners, because a recycled cell may have served in either role.
            if (position != getCount() - 1) {
                // Decodes a new 50x50 thumbnail on every call, even for a reused cell.
                Bitmap shu = ImageUtil.zoomBitmap(((BBSFileData) activity.imagelist.get(position)).getFilePath(), 50, 50);
                bitmapSet.add(new WeakReference(shu));

                // The position string put on both views is what the delete, long-click and viewer
                // listeners parse back into an index.
                viewholder.x.setTag(position + "");
                viewholder.x.setVisibility(View.VISIBLE);
                viewholder.x.setOnClickListener(activity.onXClickListener);

                viewholder.pic.setImageBitmap(shu);
                viewholder.pic.setTag(position + "");
                viewholder.pic.setOnLongClickListener(activity.imageLongclickListener);
                viewholder.pic.setOnClickListener(activity.imageClickListener);

            } else {
                viewholder.pic.setImageResource(R.drawable.comm_pic_picadd);
                // The null tag marks the add tile for OnClicaddPic and the long-click listener.
                viewholder.pic.setTag(null);
                // Replacing the click listener removes the image-viewer listener a recycled
                // thumbnail cell may still carry. The same 9-picture limit applies here.
                viewholder.pic.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (null != activity.imagelist && activity.imagelist.size() >= 9) {
                            Toast.makeText(activity.getApplicationContext(), "超过最大张数", Toast.LENGTH_SHORT).show();
                        } else
                            activity.showShareMenu();
                    }
                });

                // The X button is hidden but keeps its old tag and listener. It is only shown
                // again when the cell holds a picture.
                viewholder.x.setVisibility(View.GONE);
            }
            return convertView;
        }

        // 回收缩略图并刷新
        public void replaceNewData(ArrayList newData) {
            // Recycles every tracked thumbnail, then redraws from activity.imagelist, which
            // decodes the thumbnails again.
            activity.recyleBitmaps(bitmapSet);
            notifyDataSetChanged();
        }

    }

    public void showShareMenu() {
        String[] temp = new String[]{"相机", "本地"};
        new AlertDialog.Builder(this).setTitle("图片来源").setItems(temp,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Camera: trims filePath back to its directory and adds a fresh
                                // name, so each capture writes a new file.
                                filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                                filePath += System.currentTimeMillis() + "TempImageIcon"+PrettyDateFormat.getDate2All(new Date())+".jpg";
                                getPicFromCamera(filePath);
                                dialog.cancel();
                                break;
                            case 1: //本地
                                // Gallery: only trims filePath back to its directory. The
                                // LOCAL_IMAGE branch adds the file name once a picture has been
                                // chosen.
                                filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, LOCAL_IMAGE);
                                dialog.cancel();
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }
}
