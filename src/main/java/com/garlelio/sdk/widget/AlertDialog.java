/*
 * Builds a styled dialog whose title, message, two buttons and divider all start hidden; each
 * setter fills and reveals one part and returns this for chaining. builder must run first, because
 * it inflates the layout and creates the Dialog that every other method uses. show decides the
 * divider from which buttons ended up visible. A button click runs the caller's listener, if any,
 * and then dismisses.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * SDK的提示对话框（布局view_alertdialog，样式AlertDialogStyle）
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 * 点击按钮时先执行其监听器，再关闭对话框。
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private View layoutBg;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View imgLine;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated without a parent, so the width comes from the explicit setting below rather
        // than from the XML root.
        View view = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "view_alertdialog"), null);
        layoutBg = view.findViewById(ResourceUtil.getId(context, "lLayout_bg"));
        txtTitle = (TextView) view.findViewById(ResourceUtil.getId(context, "txt_title"));
        txtMsg = (TextView) view.findViewById(ResourceUtil.getId(context, "txt_msg"));
        btnNeg = (TextView) view.findViewById(ResourceUtil.getId(context, "btn_neg"));
        btnPos = (TextView) view.findViewById(ResourceUtil.getId(context, "btn_pos"));
        imgLine = view.findViewById(ResourceUtil.getId(context, "img_line"));
        // Everything starts gone, so the dialog shows only the parts the caller set.
        txtTitle.setVisibility(View.GONE);
        txtMsg.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);

        dialog = new Dialog(context, ResourceUtil.getStyleId(context, "AlertDialogStyle"));
        dialog.setContentView(view);
        // 对话框宽度为屏幕宽度的85%
        ViewGroup.LayoutParams params = layoutBg.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives 918 pixels; the cast truncates any fraction.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        layoutBg.setLayoutParams(params);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public void show() {
        // 两个按钮都显示时才显示中间的分隔线
        if (btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE) {
            imgLine.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * Sets a new click listener each time, so calling the same setter twice keeps only the last
     * text and listener.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the listener still sees the dialog open; with a null
                // listener the button just closes the dialog.
                dialog.dismiss();
            }
        });
    }
}
