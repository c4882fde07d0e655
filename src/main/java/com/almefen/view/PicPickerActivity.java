/*
 * Lets the user pick images from the device's MediaStore image collection, either all at once or
 * one directory at a time, or take a new photo with the camera, and hands the chosen file paths
 * back to the caller through setResult. onCreate reads the selection limit, builds the views and
 * the folder overlay in init, then asks for read-storage permission. Each onResume with that
 * permission rebuilds the data in order: findPics fills allPics, makeGroups derives groupFirstFile
 * and groupLengthes from it, and both adapters refresh. Sending copies images outside the cache
 * directory into it in the background. The camera path returns a single path under its own key.
 */
package com.almefen.view;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almefen.dto.PicPickerFileDto;
import com.almefen.imageviewloader.LocalImageLoader;
import com.almefen.service.ToastHelper;
import com.almefen.util.FileUtil;
import com.almefen.view.base.IPermission;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于图片选择的helper类
 * 支持选择部分文件夹的功能，获得图片绝对路径可以通过setResult获取Intent后，通过取出key为PIC_PICKER_KEY_RESULT_LIST中的参数
 */
@Deprecated
public class PicPickerActivity extends NightModeFragmentActivity {
    private static final int ROW_NUM = 4;
    //Intent中的key，可选，整形。代表最多选择的个数
    public static final String PIC_PICK_KEY_MAX_SELECT = "maxselect";
    //Intent中的key，只读。用于在onActivityResult()，可以通过data.getExtra(PIC_PICKER_KEY_RESULT_LIST)获得所有选中的图片的路径
    public static final String PIC_PICKER_KEY_RESULT_LIST = "picList";
    /**
     * Result key for the camera path: onActivityResult stores a one-element list of the new
     * photo's path under it.
     */
    public static final String PIC_TAKEPHOTO_KEY_RESULT_LIST = "takephotoList";
    /**
     * Created with the activity, on its thread, and used only to post delayed resets that end the
     * 300 ms folder animations.
     */
    final Handler handler = new Handler();
    /**
     * Every image that still exists on disk, newest first. findPics replaces the whole list on
     * each reload, and PicAdapter copies entries out of it rather than keeping this reference.
     */
    private ArrayList<PicPickerFileDto> allPics = new ArrayList<>();
    /**
     * One entry per distinct directory: the first image met for that directory in allPics, which
     * is therefore its newest. Index k matches folder row k + 1 and groupLengthes[k].
     */
    private ArrayList<PicPickerFileDto> groupFirstFile = new ArrayList<>();
    /**
     * Read from the launching intent. mutiSelect is false only when the limit is exactly 1, which
     * turns selection into pick-and-return.
     */
    private int maxSelect;
    private boolean mutiSelect;
    private Button btnSend;
    private GridView gridView;
    private PicAdapter picAdapter;
    private ToastHelper toastHelper;
    private TextView tvFolderName;
    private View vFolderBackground;
    private FrameLayout fFolderBackground;
    private ListView lvFolders;
    // 存放的是每个文件夹对应的图片的个数
    private int[] groupLengthes;
    private FolderAdapter folderAdapter;
    private AlphaAnimation showBackgroundAnim;
    private TranslateAnimation showListViewAnim;
    private AlphaAnimation hideBackgroundAnim;
    private TranslateAnimation hideListViewAnim;
    /**
     * True from the moment the overlay is shown until the delayed reset at the end of
     * hideFolderList.
     */
    private boolean showFolderSelect = false;
    // 用于标记，是否正在执行动画
    private boolean animating = false;
    /**
     * Side length in pixels of one grid cell. It is set in init before PicAdapter is built,
     * because the adapter's constructor sizes its image loader from it.
     */
    private int itemWidth;
    private static final int REQUEST_CODE_PHOTOHRAPH = 0x3479;
    /**
     * Kept because create runs later, from the permission callback, and still needs the restored
     * state.
     */
    private Bundle savedInstanceState;
    /**
     * Holds the cache directory after create. takePhoto then overwrites it with the target file of
     * the camera shot. It is saved across recreation so onActivityResult can still locate the
     * photo.
     */
    private String filePath;


    /**
     * Checks only that the storage state is MEDIA_MOUNTED (mounted read/write). It does not check
     * runtime permissions.
     */
    private boolean isExternalStorageWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Runs after read permission is granted. mkdir creates only the last path segment, so the
     * storage root must already exist. A non-empty filePath restored from saved state wins over
     * the fresh directory path, so a pending camera file survives recreation.
     */
    private void create() {
        if (isExternalStorageWriteable()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaitianjin_cache/";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } else {
            Toast.makeText(this, "内存卡已被移除，拍照和上传图片等功能暂不可用", Toast.LENGTH_SHORT).show();
        }
        if (savedInstanceState != null) {
            String temp = savedInstanceState.getString("filePath");
            if (temp != null && !temp.equals("")) {
                filePath = temp;
            }
        }
    }

    /**
     * Shows the progress dialog, builds the path list on a worker thread, then dismisses the
     * dialog. For example, a selected /sdcard/DCIM/a.jpg is copied into the cache directory as
     * hyhy_ + current millis + loop index + .jpg. A path that already lies inside the cache
     * directory is returned as is.
     */
    private void onFinishPicSelect() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Same directory create prepares. A plain substring check decides whether a file
                // is already inside it.
                String imgFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaitianjin_cache/";
                ArrayList<PicPickerFileDto> selectedPics = picAdapter.getSelectedPics();
                ArrayList<String> picPath = new ArrayList<>();
                picPath.clear();
                for (int i = 0; i < selectedPics.size(); i++) {
                    String path = selectedPics.get(i).getPath();
                    if (!path.contains(imgFilePath)) {
                        String imgFileName = "hyhy_" + System.currentTimeMillis() + i + ".jpg";
                        // Spaces anywhere in the destination path become underscores before the
                        // copy. The returned path is the rewritten one.
                        String dest = (imgFilePath + imgFileName).replaceAll(" ", "_");
                        FileUtil.copyFile(path, dest);
                        path = dest;
                    }
                    picPath.add(path);
                }
                // The launching intent is reused as the result, so extras the caller passed in,
                // such as maxselect, come back with the list.
                Intent intent = getIntent();
                intent.putExtra(PIC_PICKER_KEY_RESULT_LIST, picPath);
                setResult(RESULT_OK, intent);


                finish();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Rebuilds everything from MediaStore and keeps the current view mode. In all-images mode the
     * grid gets every image. Otherwise it gets the images of the last chosen folder, recomputed
     * from the fresh allPics. The current selection is not cleared here.
     */
    private void getListData() {
        findPics();
        makeGroups();
        folderAdapter.notifyDataSetChanged();
        if (picAdapter.isLoadAll) {
            picAdapter.replaceAll(allPics);
        } else {
            picAdapter.replaceAll(picAdapter.getPicToloadByFirstPic());
        }
    }

    /**
     * The cursor column indices 0 to 4 follow the order of the columns array, and rows are sorted
     * newest first. For /storage/emulated/0/DCIM/Camera/x.jpg the directory is
     * /storage/emulated/0/DCIM/Camera and the short directory is Camera. A row that throws, for
     * example one with a null path, is logged and skipped.
     */
    private void findPics() {
        allPics = new ArrayList<>();
        String[] columns = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        PicPickerFileDto pic = new PicPickerFileDto();
                        pic.setId(cursor.getString(0));
                        pic.setDateAdd(cursor.getLong(1));
                        pic.setTitle(cursor.getString(2));
                        String fileName = cursor.getString(3);
                        String path = cursor.getString(4);
                        pic.setFileName(fileName);
                        pic.setPath(path);
                        pic.setDirectory(path.substring(0, path.lastIndexOf("/")));
                        String[] shortDir = path.split("/");
                        pic.setShortDirectory(shortDir[shortDir.length - 2]);
                        allPics.add(pic);
                    } catch (Exception e) {
                        Log.e("LLL", "findPics: ");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        //过滤，删除本地不存在的图片
        List<PicPickerFileDto> needRemove = new ArrayList<>();
        for (PicPickerFileDto pic : allPics) {
            File file = new File(pic.getPath());
            if (!file.exists()) {
                needRemove.add(pic);
            }
        }
        for (PicPickerFileDto pic : needRemove) {
            allPics.remove(pic);
        }
    }

    /**
     * directorys runs parallel to groupFirstFile, in order of first appearance. For images in
     * directories A, B, A this gives directorys [A, B] and groupLengthes [2, 1]. The contains and
     * indexOf lookups are linear, so cost grows with images times directories.
     */
    private void makeGroups() {
        groupFirstFile = new ArrayList<>();
        ArrayList<String> directorys = new ArrayList<>();
        for (PicPickerFileDto pic : allPics) {
            String directory = pic.getDirectory();
            if (!directorys.contains(directory)) {
                directorys.add(directory);
                groupFirstFile.add(pic);
            }
        }
        // 测试代码
        for (PicPickerFileDto pic : groupFirstFile) {
            Log.i("picFolders", pic.getDirectory());
        }
        groupLengthes = new int[directorys.size()];
        for (PicPickerFileDto pic : allPics) {
            int index = directorys.indexOf(pic.getDirectory());
            // Every directory was added by the first loop over the same allPics, so indexOf finds
            // it. The guard only keeps a -1 from being used as an index.
            if (index != -1) {
                groupLengthes[index]++;
            }
        }
    }

    /**
     * maxSelect defaults to 12 when the extra is absent. It must be read before init, because init
     * uses mutiSelect to show or hide the send button. The views are built before the permission
     * request, so the screen renders even if permission is denied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_picker);
        this.savedInstanceState = savedInstanceState;
        TextView tvTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvTitle.setText("选择图片");
        toastHelper = new ToastHelper(this);
        Intent intent = getIntent();
        maxSelect = intent.getIntExtra(PIC_PICK_KEY_MAX_SELECT, 12);
        mutiSelect = maxSelect != 1;

        // 初始化view
        init();

        // On grant, create only prepares the cache directory. Listing happens in onResume. On
        // denial, PermissionUtil shows its tips dialog.
        PermissionUtil.get().requestRunTimePermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new IPermission() {
            @Override
            public void onGranted() {
                create();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                PermissionUtil.get().showTipsDialog(PicPickerActivity.this, deniedPermission, null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionUtil can invoke the IPermission callbacks
        // registered in onCreate and by the camera tile.
        PermissionUtil.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void init() {
        btnSend = (Button) findViewById(R.id.title_right_btn_send);
        if (mutiSelect) {
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.GONE);
        }
        gridView = (GridView) findViewById(R.id.grid_view);
        // 根据屏幕宽度，计算GridView的列宽
        itemWidth = (getScreenWidth() - dp2px(3)) / 3;
        gridView.setColumnWidth(itemWidth);
        // allPics is still empty here. The grid is filled later by replaceAll from getListData.
        picAdapter = new PicAdapter(allPics);
        gridView.setAdapter(picAdapter);

        tvFolderName = (TextView) findViewById(R.id.tv_folder_name);
        vFolderBackground = findViewById(R.id.view_folders_background);
        fFolderBackground = (FrameLayout) findViewById(R.id.frame_folders_background);
        lvFolders = (ListView) findViewById(R.id.listview_folders);
        // 初始化用于显示和隐藏的动画
        showBackgroundAnim = new AlphaAnimation(0, 1);
        showBackgroundAnim.setDuration(300);
        showBackgroundAnim.setFillAfter(true);
        showListViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showListViewAnim.setDuration(300);
        showListViewAnim.setFillAfter(true);


        hideBackgroundAnim = new AlphaAnimation(1, 0);
        hideBackgroundAnim.setDuration(300);
        hideBackgroundAnim.setFillAfter(true);

        hideListViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideListViewAnim.setDuration(300);
        hideListViewAnim.setFillAfter(true);

        tvFolderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while an animation runs, so show and hide cannot overlap.
                if (!animating) {
                    if (!showFolderSelect) {
                        showFolderList();

                    } else {
                        hideFolderList();
                    }
                }
            }
        });
        vFolderBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideFolderList checks animating itself, so a tap during the show animation does
                // nothing.
                hideFolderList();
            }
        });

        folderAdapter = new FolderAdapter();
        lvFolders.setAdapter(folderAdapter);
        lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Row 0 is "all images". Row pos maps to groupFirstFile[pos - 1].
                if (pos == 0) {
                    picAdapter.loadAll();
                    tvFolderName.setText("所有图片");
                } else {
                    PicPickerFileDto firstFile = groupFirstFile.get(pos - 1);
                    tvFolderName.setText(firstFile.getShortDirectory());
                    picAdapter.loadByFirstPic(firstFile);
                }
                folderAdapter.select(pos);
                hideFolderList();
            }
        });
    }

    /**
     * The overlay is made visible before the animations start. animating stays true for 300 ms,
     * matching the animation duration.
     */
    private void showFolderList() {
        fFolderBackground.setVisibility(View.VISIBLE);
        vFolderBackground.startAnimation(showBackgroundAnim);
        lvFolders.startAnimation(showListViewAnim);
        showFolderSelect = true;
        animating = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }, 300);
    }

    /**
     * Visibility goes to GONE only after the 300 ms delay. Without the delay the list would vanish
     * instead of sliding out.
     */
    private void hideFolderList() {
        if (!animating) {
            animating = true;
            vFolderBackground.startAnimation(hideBackgroundAnim);
            lvFolders.startAnimation(hideListViewAnim);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fFolderBackground.setVisibility(View.GONE);
                    showFolderSelect = false;
                    animating = false;
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on each resume while read permission is held, so returning from the
        // preview or the camera shows current storage contents.
        if (PermissionUtil.get().hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            getListData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With nothing chosen the label is plain. Otherwise it shows count/max, for example 2/9.
     */
    private void configSendBtn() {
        int count = picAdapter.getSelectedPics().size();
        if (count == 0) {
            btnSend.setText("选择");
        } else {
            btnSend.setText("选择(" + count + "/" + maxSelect + ")");
        }
    }

    private void maxSelectWarning() {
        toastHelper.show("你最多只能选择" + maxSelect + "张照片");
    }

    public void onClickSend(View v) {
        onFinishPicSelect();
    }

    class FolderViewHolder {
        SimpleDraweeView ivTitle;
        ImageView ivChecked;
        TextView tvTitle;
        TextView tvCount;
    }

    /**
     * Folder overlay adapter: one extra leading row for "all images", then one row per directory.
     * selectPos marks the checked row and starts at 0.
     */
    class FolderAdapter extends BaseAdapter {
        private int selectPos = 0;

        @Override
        public int getCount() {
            return groupFirstFile.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View root, ViewGroup parent) {
            FolderViewHolder holder;
            if (root == null) {
                root = getLayoutInflater().inflate(R.layout.pic_picker_folder_item, null);
                holder = new FolderViewHolder();
                holder.ivTitle = (SimpleDraweeView) root.findViewById(R.id.iv_title);
                holder.ivChecked = (ImageView) root.findViewById(R.id.iv_checked);
                holder.tvTitle = (TextView) root.findViewById(R.id.tv_title);
                holder.tvCount = (TextView) root.findViewById(R.id.tv_count);
                root.setTag(holder);
            } else {
                holder = (FolderViewHolder) root.getTag();
            }
            if (i == selectPos) {
                holder.ivChecked.setVisibility(View.VISIBLE);
            } else {
                holder.ivChecked.setVisibility(View.GONE);
            }
            PicPickerFileDto firstFile;
            if (i == 0) {
                // Row 0 borrows the first folder's first image, which is the newest image overall
                // because allPics is sorted. With no images an empty DTO is used, and its blank
                // path skips image loading below.
                if (groupFirstFile.size() > 0) {
                    firstFile = groupFirstFile.get(0);
                } else {
                    firstFile = new PicPickerFileDto();
                }
                holder.tvCount.setVisibility(View.GONE);
                holder.tvTitle.setText("所有图片");

            } else {
                firstFile = groupFirstFile.get(i - 1);
                holder.tvCount.setVisibility(View.VISIBLE);
                // groupLengthes is indexed in parallel with groupFirstFile, hence i - 1.
                holder.tvCount.setText("" + groupLengthes[i - 1]);
                holder.tvTitle.setText(firstFile.getShortDirectory());
            }
            String filePathImg = firstFile.getPath();
            if (!TextUtils.isEmpty(filePathImg)) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(FileUtil.getUriForFile(root.getContext(), filePathImg))
                        .build();
                // Passing the old controller lets Fresco reuse it when the row view is recycled.
                PipelineDraweeController controller = (PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.ivTitle.getController())
                        .setImageRequest(imageRequest)
                        .build();
                holder.ivTitle.setController(controller);
            }
            return root;
        }

        /**
         * Only moves the check mark. The grid content is changed by the caller through PicAdapter.
         */
        public void select(int pos) {
            selectPos = pos;
            notifyDataSetChanged();
        }
    }

    class PicViewHolder {
        FrameLayout fItem;
        SimpleDraweeView ivTitle;
        FrameLayout fCheckboxClick;
        CheckBox cb;
        FrameLayout fCheckboxOut;
        FrameLayout fPicPickerCamera;
    }

    /**
     * Image grid adapter. In all-images mode position 0 is the camera tile and image k sits at
     * position k + 1. In folder mode positions map straight onto picsToLoad.
     */
    class PicAdapter extends BaseAdapter {

        /**
         * ARGB colours: 0x88 alpha gives a roughly half-opaque black overlay on checked cells. 0
         * alpha is fully transparent.
         */
        private static final int COLOR_ITEM_CHECKED = 0x88000000;
        private static final int COLOR_ITEM_NORMAL = 0x00000000;
        private LocalImageLoader imageLoader;
        private ArrayList<PicPickerFileDto> selectedPics;
        /**
         * Compared by reference in loadByFirstPic to skip reloading the same folder.
         */
        private PicPickerFileDto lastGroupFirstFile;
        /**
         * Package-visible so getListData can tell which mode to refresh.
         */
        boolean isLoadAll = true;
        private ArrayList<PicPickerFileDto> picsToLoad = new ArrayList<>();

        /**
         * Copies the given images and sizes the image loader at half the cell width, so itemWidth
         * must already be set.
         */
        public PicAdapter(ArrayList<PicPickerFileDto> pics) {
            picsToLoad.addAll(pics);
            imageLoader = new LocalImageLoader(PicPickerActivity.this, itemWidth / 2);
            selectedPics = new ArrayList<>();
        }

        public ArrayList<PicPickerFileDto> getSelectedPics() {
            return selectedPics;
        }

        @Override
        public int getCount() {
            return isLoadAll ? picsToLoad.size() + 1 : picsToLoad.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View root, ViewGroup parent) {
            PicViewHolder fViewHolder;
            if (root == null) {
                root = getLayoutInflater().inflate(R.layout.pic_picker_grid_item,
                        null);
                fViewHolder = new PicViewHolder();
                fViewHolder.fItem = (FrameLayout) root
                        .findViewById(R.id.frame_item);
                fViewHolder.fItem.getLayoutParams().width = itemWidth;
                fViewHolder.fItem.getLayoutParams().height = itemWidth;
                fViewHolder.ivTitle = (SimpleDraweeView) root
                        .findViewById(R.id.iv_title);
                fViewHolder.cb = (CheckBox) root.findViewById(R.id.cb_checkbox);
                fViewHolder.fCheckboxClick = (FrameLayout) root
                        .findViewById(R.id.frame_checkbox_click);
                fViewHolder.fCheckboxOut = (FrameLayout) root
                        .findViewById(R.id.frame_checkbox_out);
                // Attached once per inflated cell and reads the holder of the cell it was made
                // for. At the limit, an unchecked box only triggers the warning. Otherwise
                // performClick toggles the box and fires the change listener that updates
                // selectedPics.
                fViewHolder.fCheckboxClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果大于最多可选值，则显示提示，不可选择
                        if (selectedPics.size() >= maxSelect && !fViewHolder.cb.isChecked()) {
                            maxSelectWarning();
                        } else {
                            fViewHolder.cb.performClick();
                        }


                    }
                });
                fViewHolder.fPicPickerCamera = (FrameLayout) root.findViewById(R.id.frame_pic_picker_camera);
                fViewHolder.fPicPickerCamera.getLayoutParams().height = itemWidth;
                root.setTag(fViewHolder);
            } else {
                fViewHolder = (PicViewHolder) root.getTag();
            }
            final PicPickerFileDto fFile;
            // An empty list falls back to a blank DTO. That value is only reached by the camera
            // tile at position 0.
            if (isLoadAll && i != 0) {
                fFile = picsToLoad.get(i - 1);
            } else {
                if (picsToLoad.size() > 0) {
                    fFile = picsToLoad.get(i);
                } else {
                    fFile = new PicPickerFileDto();
                }
            }
            if (isLoadAll && i == 0) {
                fViewHolder.fPicPickerCamera.setVisibility(View.VISIBLE);
                fViewHolder.fItem.setVisibility(View.GONE);
                fViewHolder.fPicPickerCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Camera permission is requested on each tap. takePhoto runs only once it
                        // is granted.
                        PermissionUtil.get().requestRunTimePermission(PicPickerActivity.this, new String[]{Manifest.permission.CAMERA}, new IPermission() {
                            @Override
                            public void onGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                PermissionUtil.get().showTipsDialog(PicPickerActivity.this, deniedPermission, null);
                            }
                        });
                    }
                });
            } else {
                final String filePathImg = fFile.getPath();
                final Uri uri = FileUtil.getUriForFile(root.getContext(), filePathImg);
                // Tapping the image itself, rather than its checkbox area, opens PictureZoomShow
                // with the path and type 0.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PicPickerActivity.this, PictureZoomShow.class);
                        intent.putExtra("pic", filePathImg);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
                fViewHolder.fPicPickerCamera.setVisibility(View.GONE);
                fViewHolder.fItem.setVisibility(View.VISIBLE);
                // The listener is cleared before setChecked. Otherwise a recycled cell would fire
                // the previous image's listener and change selectedPics while only being redrawn.
                fViewHolder.cb.setOnCheckedChangeListener(null);
                // Checked state comes from selectedPics, not from the view, so it survives
                // scrolling and recycling.
                if (selectedPics.contains(fFile)) {
                    fViewHolder.cb.setChecked(true);
                    fViewHolder.fCheckboxOut.setBackgroundColor(COLOR_ITEM_CHECKED);
                } else {
                    fViewHolder.cb.setChecked(false);
                    fViewHolder.fCheckboxOut.setBackgroundColor(COLOR_ITEM_NORMAL);
                }

                fViewHolder.cb
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton button,
                                                         boolean checked) {
                                if (checked) {
                                    fViewHolder.fCheckboxOut.setBackgroundColor(COLOR_ITEM_CHECKED);
                                    if (selectedPics.size() < maxSelect) {
                                        selectedPics.add(fFile);
                                        // With a limit of 1, the first check returns the result at
                                        // once.
                                        if (!mutiSelect) {
                                            onFinishPicSelect();
                                        }
                                    }
                                } else {
                                    fViewHolder.fCheckboxOut.setBackgroundColor(COLOR_ITEM_NORMAL);
                                    selectedPics.remove(fFile);
                                }
                                configSendBtn();
                            }
                        });

                HMImageLoader.load(uri, fViewHolder.ivTitle);
            }

            return root;
        }

        // 加载所有的图片
        public void loadAll() {
            if (!isLoadAll) {
                isLoadAll = true;
                picsToLoad.clear();
                picsToLoad.addAll(allPics);
                notifyDataSetInvalidated();
                selectedPics.clear();
                configSendBtn();
            }
        }

        public void loadByFirstPic(PicPickerFileDto firstFile) {
            // Reloads when a different folder object is chosen or when coming from all-images
            // mode. The selection is cleared either way.
            if (lastGroupFirstFile != firstFile || isLoadAll) {
                isLoadAll = false;
                lastGroupFirstFile = firstFile;
                ArrayList<PicPickerFileDto> temps = getPicToloadByFirstPic();
                picsToLoad.clear();
                picsToLoad.addAll(temps);
                notifyDataSetInvalidated();
                // Switching folders drops the current selection and refreshes the send button
                // label.
                selectedPics.clear();
                configSendBtn();
            }
        }

        /**
         * Needs lastGroupFirstFile to be set. Returns the images of that directory in allPics
         * order, newest first.
         */
        private ArrayList<PicPickerFileDto> getPicToloadByFirstPic() {
            String directory = lastGroupFirstFile.getDirectory();
            ArrayList<PicPickerFileDto> temps = new ArrayList<>();
            for (PicPickerFileDto pic : allPics) {
                if (directory.equals(pic.getDirectory())) {
                    temps.add(pic);
                }
            }
            return temps;
        }

        /**
         * Unlike the folder switches, this keeps selectedPics. getListData uses it to refresh
         * content on resume.
         */
        public void replaceAll(List<PicPickerFileDto> pics) {
            picsToLoad.clear();
            picsToLoad.addAll(pics);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera target path must outlive recreation while the camera app is in front.
        outState.putString("filePath", filePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * The file name uses the current millis. When external storage is not mounted, the app's
     * internal cache directory is used instead. The grant flags let the camera app write to the
     * URI, and any failure to start it, such as no camera activity, ends in a toast.
     */
    private void takePhoto() {
        if (isExternalStorageWriteable()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaitianjin_cache/" + "zstj_camera_" + System.currentTimeMillis() + ".jpg";
        } else {
            filePath = getApplicationContext().getCacheDir().getPath() + "/" + "zstj_camera_" + System.currentTimeMillis() + ".jpg";
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_PHOTOHRAPH);
        } catch (Exception e) {
            e.printStackTrace();
            toastHelper.show("无法打开相机");
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is returned unless the camera reported success and the target file exists. On
        // success the new file is broadcast for media scanning so other galleries see it, and the
        // activity finishes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTOHRAPH) {
            File imgFile = new File(filePath);
            if (imgFile.exists()) {
                Intent intent = getIntent();
                ArrayList<String> picPath = new ArrayList<>();
                picPath.add(filePath);
                intent.putExtra(PIC_TAKEPHOTO_KEY_RESULT_LIST, picPath);
                setResult(resultCode, intent);
                Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent1.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(intent1);
                finish();
            }
        }
    }
}
