/*
 * Lists FindListDto featured posts in a RecyclerView, showing a title, an optional subheading and
 * picture, a comment count, a date and a menu button. Tapping the button opens a menu to report or
 * hide the post. Both choices call concealWatch with the post id that build stored on the button's
 * tag. On success a local broadcast asks listeners to refresh. An expired-session code clears the
 * saved login and restarts at LoginActivity. The dialog fields and the broadcast manager live on
 * the adapter and are shared by every holder.
 */
package com.security.xinan.ui.find.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.ui.auth.LoginActivity;

import java.util.List;

public class FeaturedAdapter extends RecyclerAdapter<FindListDto> {
    /**
     * Holds only the most recently created menu; the item handler dismisses whatever is stored
     * here.
     */
    private AlertDialog menuDialog;
    /**
     * Likewise holds the latest report dialog, which both its buttons dismiss.
     */
    private AlertDialog reportDialog;
    /**
     * Assigned in onCreateViewHolder, so sendBroadcast depends on at least one holder having been
     * created before a request completes.
     */
    private LocalBroadcastManager localBroadcastManager;

    public FeaturedAdapter(List<FindListDto> list) {
        super(list, R.layout.item_featured);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getInstance returns one manager per application, so reassigning it for each new holder
        // yields the same object.
        localBroadcastManager = LocalBroadcastManager.getInstance(parent.getContext());
        return super.onCreateViewHolder(parent, viewType);
    }

    class ViewHolder extends BaseViewHolder<FindListDto> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_but)
        TextView tvBut;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_evaluate_num)
        TextView tvEvaluateNum;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.tv_but})
        public void onClick(View view) {
            // tv_but is the only id registered for this handler.
            switch (view.getId()) {
                case R.id.tv_but:
                    showList(view);
                    break;
            }
        }

        public void showList(final View view) {
            // Index 0 is report and index 1 is hide; the dialog handler branches on that order.
            final String[] items = {mContext.getString(R.string.report), mContext.getString(R.string.conceal)};

            AlertDialog.Builder listDialog =
                    new AlertDialog.Builder(mContext);
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the post id that build set as the tag of tv_but, which is the view
                    // passed in here.
                    long id = (int) view.getTag();
                    if (which == 0) {
                        //举报
                        showSingleAlertDialog(id);
                    } else {
                        //隐藏
                        concealWatch(id, "隐藏");
                    }
                    menuDialog.dismiss();
                }
            });
            menuDialog = listDialog.create();
            menuDialog.show();
        }

        public void showSingleAlertDialog(final Long id) {
            final String[] items = {mContext.getString(R.string.pornographicContent),
                    mContext.getString(R.string.violentContent), mContext.getString(R.string.insultOthers),
                    mContext.getString(R.string.harass), mContext.getString(R.string.riskyBehavior),
                    mContext.getString(R.string.falseInformation), mContext.getString(R.string.childAbuse),
                    mContext.getString(R.string.promoteTerrorism), mContext.getString(R.string.Rubbish),
                    mContext.getString(R.string.violatedMyRights), mContext.getString(R.string.subtitleProblem)
            };
            AlertDialog.Builder singleChoiceDialog =
                    new AlertDialog.Builder(mContext);
            // The first reason starts selected. The confirm handler sends the fixed type 举报 with
            // the post id, whichever reason is selected.
            singleChoiceDialog.setSingleChoiceItems(items, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            singleChoiceDialog.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The toast shows as soon as confirm is pressed, before the request finishes;
                    // a second completion toast follows on server success.
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                    concealWatch(id, "举报");
                    reportDialog.dismiss();
                }
            });
            singleChoiceDialog.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportDialog.dismiss();
                }
            });
            reportDialog = singleChoiceDialog.create();
            reportDialog.show();
        }

        @Override
        public void build(FindListDto dto, int position) {
            // Only the reformatted date is shown; it is computed first and set at the end.
            String time = DateUtil.splitStringDateyymmDD(dto.getCreateTime());
            Drawable drawable = mContext.getDrawable(R.drawable.elipsis);
            // setCompoundDrawables draws nothing without bounds, so an explicit 80 by 80 pixel box
            // is set before attaching the drawable on the right.
            drawable.setBounds(0, 0, 80, 80);
            tvBut.setCompoundDrawables(null, null, drawable, null);
            tvTitle.setText(dto.getTitle());

            // Both branches set visibility explicitly, so a recycled row never keeps the
            // subheading or image of an earlier post. An empty subhead or picPath hides its view.
            if (CheckUtil.isNull(dto.getSubhead())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(dto.getSubhead());
                tvContent.setVisibility(View.VISIBLE);
            }

            if (CheckUtil.isNull(dto.getPicPath())) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                GlideUtil.loadPicture(dto.getPicPath(), iv, R.drawable.default_image);
            }
            // The talk count is followed directly by the localized comment label, e.g. 12 plus the
            // label.
            tvEvaluateNum.setText(dto.getTalkNum() + itemView.getContext().getString(R.string.comment));
            tvTime.setText(time);

            // The tag is the source of the id read later in showList's item handler.
            tvBut.setTag(dto.getId());
        }
    }

    //隐藏与举报
    public void concealWatch(Long id, String type) {
        // The request is enqueued asynchronously; the list is not changed here but only refreshed
        // through the broadcast on success.
        Api.MINE_API.concealWatch(id, type).enqueue(new CallBack<String>() {
            @Override
            public void success(String entity) {
                Toast.makeText(mContext, mContext.getString(R.string.complete), Toast.LENGTH_SHORT).show();
                sendBroadcast();
            }

            @Override
            public void fail(int code, String msg) {
                // 5000103 is treated as an expired session. It clears the login flag and the
                // stored login in Hawk before redirecting. Any other failure code shows nothing.
                if (code == 5000103) {
                    Toast.makeText(mContext, R.string.Session_information_is_invalid, Toast.LENGTH_SHORT).show();
                    Hawk.put("hawk_has_login", false);
                    Hawk.delete("hawk_logindto");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes
                    // the existing back stack so the login screen stands alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // 发送消息
    public void sendBroadcast() {
        // Receivers must register with LocalBroadcastManager for this exact action; they read the
        // boolean extra refresh, which is always true here.
        Intent intent = new Intent("com.security.xinan.ui.find.LOCAL_BROADCAST");
        intent.putExtra("refresh", true);
        localBroadcastManager.sendBroadcast(intent);
    }
}
