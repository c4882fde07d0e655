/*
 * Builds a full-width action sheet anchored to the bottom of the screen, with two option rows and
 * a cancel row. A caller subclasses the abstract Builder, implements setCamera() and setPicAlbum()
 * as the actions for the first and second rows, passes a context and optional row labels, then
 * calls create(). Each option click dismisses the dialog and then runs its action, while cancel
 * only dismisses. The dialog is returned without being shown.
 */
package com.almefen.view.rebuild.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;

public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static abstract class Builder {

        private Context context;
        private String tvFirst;
        private String tvTwo;

        /**
         * The first row's click calls setCamera() and the second row's calls setPicAlbum(), each
         * after the dialog has been dismissed.
         */
        public abstract void setCamera();
        public abstract void setPicAlbum();

        /**
         * Either label may be null or empty, in which case that row keeps the text from the
         * layout.
         */
        public Builder(Context context, String tvFirst, String tvTwo) {
            this.context = context;
            this.tvFirst = tvFirst;
            this.tvTwo = tvTwo;
        }

        public BottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final BottomDialog dialog = new BottomDialog(context, R.style.dialog);
            View view = inflater.inflate(R.layout.dialog_bottom, null);
            dialog.addContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // The layout must contain all three ids, because the found views are used below
            // without null checks.
            tv_camera = (TextView) view.findViewById(R.id.tv_dialoh_1);
            tv_pic_album = (TextView) view.findViewById(R.id.tv_dialoh_2);

            // TextUtils.isEmpty treats null and "" alike, so e.g. new Builder(ctx, null, "Album")
            // keeps the first row's layout text and replaces only the second.
            if (!TextUtils.isEmpty(tvFirst)) {
                tv_camera.setText(tvFirst);
            }

            if (!TextUtils.isEmpty(tvTwo)) {
                tv_pic_album.setText(tvTwo);
            }

            tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss() runs before the callback, so the sheet is already closing when the
                    // action starts, even if the action then throws.
                    dialog.dismiss();
                    setCamera();
                }
            });

            tv_pic_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setPicAlbum();
                }
            });

            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Only the width is overridden below, so the height keeps whatever value the window
            // attributes already held.
            window.setGravity(Gravity.BOTTOM);
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // A factor of 1 gives the full display width, e.g. 1080 px on a display 1080 px wide.
            p.width = (int) (d.getWidth() * 1);    //宽度设置为屏幕的1.0
            window.setAttributes(p);
            return dialog;
        }

        /**
         * These are set in create() and kept on the builder, so calling create() a second time
         * points them at the newer dialog's views.
         */
        private TextView tv_camera;
        private TextView tv_pic_album;
    }
}
