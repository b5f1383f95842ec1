/*
 * A bottom-anchored, full-width, cancelable dialog showing a title and a message, where tapping
 * the title counts as confirming and tapping cancel as declining. Either choice dismisses the
 * dialog and then reports to the OnGotoListener, 1 for the title and 0 for cancel.
 */
package com.sysavik.mudule_base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sysavik.mudule_base.R;
import com.sysavik.mudule_base.utils.SystemUtil;

public class CommWarningDialog extends AppCompatDialog implements View.OnClickListener {
    private OnGotoListener onGotoListener;

    public CommWarningDialog(Context context,String title, String content) {
        super(context, R.style.MyDialog);
        // Closing by the back key or an outside touch dismisses without any confirm call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_common_warning);
        // Same window setup as the list dialog: bottom gravity, screen-wide width and the bottom
        // animation style.
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = -1000;
        mWindowLayoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(mWindowLayoutParams);
        mWindowLayoutParams.width = SystemUtil.getScreenWidth();
        getWindow().setAttributes(mWindowLayoutParams);
        getWindow().setWindowAnimations(R.style.DialogBottomAnim);

        // 加载数据
        TextView tvContent = findViewById(R.id.dialog_warning_tv_content);
        tvContent.setText(content);
        TextView tvTitle = findViewById(R.id.dialog_warning_tv_title);
        tvTitle.setText(title);
        TextView tvCancel = findViewById(R.id.dialog_common_cancel);
        // 添加点击事件
        tvTitle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        initView();
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses first, before the listener is told which view was tapped.
        dismiss();
        if (v.getId() == R.id.dialog_warning_tv_title) {
            if (onGotoListener != null) {
                onGotoListener.confirm(1);
            }
        }else if(v.getId()==R.id.dialog_common_cancel){
            if (onGotoListener != null) {
                onGotoListener.confirm(0);
            }
        }
    }


    public void setOnGotoListener(OnGotoListener onGotoListener) {
        this.onGotoListener = onGotoListener;
    }

    public interface OnGotoListener {
        void confirm(int position);
    }
}
