/*
 * A cancelable dialog pinned to the bottom of the screen at full screen width that lists the given
 * strings as tappable rows, with a cancel row and an optional title. The constructor sets the
 * window and content, then initView binds the list through a BaseQuickAdapter and wires the
 * clicks. Tapping a row dismisses the dialog and reports the row's position to the OnGotoListener;
 * cancel only dismisses.
 */
package com.sysavik.mudule_base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavik.mudule_base.R;
import com.sysavik.mudule_base.utils.SystemUtil;

import java.util.List;

public class CommDialog extends AppCompatDialog implements View.OnClickListener {
    private Context mContext;
    private TextView dialog_common_tv_title;
    private List<String> list;
    private OnGotoListener onGotoListener;
    private boolean stressLast;
    private View dialog_common_line;

    public CommDialog(Context context, List<String> list) {
        // The two-argument form highlights the last row.
        this(context,list,true);
    }

    public CommDialog(Context context, List<String> list,boolean stressLast) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.list = list;
        this.stressLast = stressLast;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Content is set in the constructor so initView and setTitleContent can find their views
        // before the dialog is shown.
        setContentView(R.layout.dialog_common);
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = -1000;
        mWindowLayoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(mWindowLayoutParams);
        // The width is assigned after onWindowAttributesChanged and applied by setAttributes,
        // stretching the dialog to the screen width.
        mWindowLayoutParams.width = SystemUtil.getScreenWidth();
        getWindow().setAttributes(mWindowLayoutParams);
        getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        initView();
    }

    private void initView() {
        dialog_common_line = findViewById(R.id.dialog_common_line);
        dialog_common_tv_title = findViewById(R.id.dialog_common_tv_title);
        RecyclerView lv_item = findViewById(R.id.dialog_common_lv);
        TextView tv_cancel = findViewById(R.id.dialog_common_cancel);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.dialog_common_item, this.list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.dialog_common_item_title);
                View liner = helper.getView(R.id.item_common_liner);
                tv.setText(item);
                // The last row hides its divider and, when stressLast is set, takes the highlight
                // color; every other row keeps the divider and the plain color. With three items
                // only position 2 counts as last.
                if (helper.getPosition()== CommDialog.this.list.size()-1){
                    liner.setVisibility(View.GONE);
                    if (stressLast){
                        tv.setTextColor(ContextCompat.getColor(CommDialog.this.getContext(),R.color.font_light_red2_color));
                    }else {
                        tv.setTextColor(ContextCompat.getColor(CommDialog.this.getContext(),R.color.bg_gray_white_color));
                    }
                }else {
                    tv.setTextColor(ContextCompat.getColor(CommDialog.this.getContext(),R.color.bg_gray_white_color));
                    liner.setVisibility(View.VISIBLE);
                }
            }
        };
        lv_item.setLayoutManager(new LinearLayoutManager(mContext));
        lv_item.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Dismisses before notifying, so the listener runs as the dialog closes and receives
            // the row index counted from 0.
            dismiss();
            if (onGotoListener != null) {
                onGotoListener.confirm(position);
            }
        });
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Reveals the title text and its separator line; without this call they keep their layout
     * visibility.
     */
    public void setTitleContent(String content) {
        dialog_common_line.setVisibility(View.VISIBLE);
        dialog_common_tv_title.setVisibility(View.VISIBLE);
        dialog_common_tv_title.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without calling the listener.
        if (v.getId() == R.id.dialog_common_cancel) {
            dismiss();
        }
    }


    public void setOnGotoListener(OnGotoListener onGotoListener) {
        this.onGotoListener = onGotoListener;
    }

    public interface OnGotoListener {
        void confirm(int position);
    }
}
