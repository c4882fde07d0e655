/*
 * Builds a full-screen, centered dialog that shows a title string and a styled info text, and
 * closes when its root view is tapped. The caller builds AwardDialog.Builder with a context and
 * both texts, then calls create(). create() inflates the layout, fills the two text views, sizes
 * the window to the default display and returns the dialog without showing it, so the caller must
 * call show().
 */
package com.almefen.view.rebuild.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;

public class AwardDialog extends Dialog {
    public AwardDialog(@NonNull Context context) {
        super(context);
    }

    public AwardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AwardDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;
        private String tvTitle;
        private SpannableString tvInfo;
        private TextView tv_title;
        private TextView tv_info;

        /**
         * Only stores the inputs; all view work waits until create(), so the context must still be
         * usable when create() is called.
         */
        public Builder(Context context, String tvTitle, SpannableString tvInfo) {
            this.context = context;
            this.tvTitle = tvTitle;
            this.tvInfo = tvInfo;
        }

        public AwardDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final AwardDialog dialog = new AwardDialog(context, R.style.dialog);
            // Inflated with a null parent, so the root's own layout attributes are not applied
            // here; the params passed next and the window size set below decide its size.
            View view = inflater.inflate(R.layout.dialog_award, null);
            dialog.addContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);

            // The null checks let a layout that lacks either id still produce a dialog, with that
            // text simply left out.
            if (tv_title != null) {
                tv_title.setText(tvTitle);
            }

            if (tv_info != null) {
                tv_info.setText(tvInfo);
            }

            // Tapping the root view dismisses the dialog; there is no separate close button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // A factor of 1 keeps the full display size, e.g. a 1080x2340 display gives a
            // 1080x2340 window; a factor of 0.8 would give 864 px wide.
            p.height = (int) (d.getHeight() * 1);   //高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 1);    //宽度设置为屏幕的1.0
            window.setAttributes(p);
            dialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
            return dialog;
        }

    }
}
