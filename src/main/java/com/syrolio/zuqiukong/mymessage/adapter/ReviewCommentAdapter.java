/*
 * Binds comment-mention records to list rows that show the sender's avatar and name, the reply
 * text, the quoted text being replied to, a relative time and a badge for the kind of item
 * commented on. getView reuses rows through a ViewHolder stored as the view's tag and reads the
 * record at the position from the base adapter's mData. It also installs a click listener that
 * opens the screen matching that record's type. The same type value drives both the badge and the
 * navigation, so the two switches must stay in step when a type is added.
 */
package com.syrolio.zuqiukong.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.fairground.view.FairgroundTrickActivity;
import com.syrolio.zuqiukong.guess.view.model.entity.CommentMention;
import com.syrolio.zuqiukong.login.util.UserUtil;
import com.syrolio.zuqiukong.review.presenter.WeiborReviewPresenter;
import com.syrolio.zuqiukong.review.view.WeiboReviewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

public class ReviewCommentAdapter extends ListBaseAdapter<CommentMention> {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * A null context leaves both fields unset, and getView then has no inflater to create rows
     * with.
     */
    public ReviewCommentAdapter(Context context) {
        if (context != null) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a new row is inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.review_comment_item, null);
            holder.userIcon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.commentContent = (TextView) convertView
                    .findViewById(R.id.comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.reviewContent = (TextView) convertView
                    .findViewById(R.id.review_content);
            holder.type = (TextView) convertView.findViewById(R.id.type_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures the record bound now. Each bind
        // installs a fresh listener, so a recycled row never opens its previous record.
        final CommentMention tempComments = mData.get(position);

        String userName = "";
        if (ValidateUtil.isNotEmpty(tempComments.to_user)
                && ValidateUtil.isNotEmpty(tempComments.to_user.displayName)) {
            userName = tempComments.to_user.displayName;
        } else {
            userName = tempComments.origin_user.displayName;
        }
        LogUtil.d( tempComments.to_user_text);
        // 回复： 评论
        SpannableString spannableString = new SpannableString("回复:  " +
                WeiborReviewPresenter.commentText(tempComments.text));
        // The span covers indices 0 to 3 exclusive, which are the three characters of the "回复:"
        // prefix, and draws them grey; the two spaces and the comment text after them keep the
        // default colour.
        spannableString.setSpan(new ForegroundColorSpan(
                Color.parseColor("#c8c8c8")), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.commentContent.setText(spannableString);

        // 被回复的内容
        holder.reviewContent.setText(WeiborReviewPresenter.commentText((tempComments.to_user_text)));

        // The avatar and team fallback come from the sender (from_user), not from the replied-to
        // user.
        UserUtil.setUserDefaultTeamIcon(mContext,
                tempComments.from_user.headImage_leanImgUrl, holder.userIcon,
                tempComments.from_user.MyTeamId);

        // 1 众筹 2 竞猜 3 活动 4 微博 5 新闻
        LogUtil.d("ReviewCommentAdapter", "tempComments.type" + tempComments.type);
        // Four types get a rounded coloured background with a text label, while the weibo type
        // uses an icon as the background and clears the text.
        switch (tempComments.type) {
            case CommentMention.TYPE_TRICK:
                holder.type.setBackgroundResource(R.drawable.bg_corner_review_trick);
                holder.type.setText("众筹");
                break;
            case CommentMention.TYPE_GUESS:
                holder.type.setBackgroundResource(R.drawable.bg_corner_review_guess);
                holder.type.setText("竞猜");
                break;
            case CommentMention.TYPE_ACTION:
                holder.type.setBackgroundResource(R.drawable.bg_corner_review_activity);
                holder.type.setText("活动");
                break;
            case CommentMention.TYPE_WEIBO:
                holder.type.setBackgroundResource(R.mipmap.sina1);
                holder.type.setText("");
                break;
            case CommentMention.TYPE_NEWS:
                holder.type.setBackgroundResource(R.drawable.bg_corner_review_new);
                holder.type.setText("新闻");
                break;
        }

        holder.userName.setText(tempComments.from_user.displayName);
        // created_At is converted from UTC to local time before being formatted for display.
        holder.time.setText(DateUtil.converTime((DateUtil.getLocalTimeFromUTC(tempComments.created_At))));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trick, guess and weibo items are opened by their pid; activity and news items
                // open a web page from appLink, with link and title passed along for sharing.
                switch (tempComments.type) {
                    case CommentMention.TYPE_TRICK:
                        FairgroundTrickActivity.newActivity(v.getContext(), tempComments.pid);
                        break;
                    case CommentMention.TYPE_GUESS:
                        FairgroundGuessActivity.newActivity(v.getContext(), tempComments.pid, null);
                        break;
                    case CommentMention.TYPE_ACTION:
                        WebViewActivity.actionStart(v.getContext(), tempComments.title, tempComments.appLink, true,
                                "", "", "2", tempComments.link, tempComments.title);
                        break;
                    case CommentMention.TYPE_WEIBO:
                        WeiboReviewActivity.actionStart2(v.getContext(), tempComments.pid);
                        break;
                    case CommentMention.TYPE_NEWS:
                        // News builds its Intent directly, so these extra keys, including "RUL"
                        // and typeID "3", must match the names WebViewActivity reads.
                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        intent.putExtra("RUL", tempComments.appLink);
                        intent.putExtra("shareLink", tempComments.link);
                        intent.putExtra("shareTitle", tempComments.title);
                        intent.putExtra("share", true);
                        intent.putExtra("Title", "足球控");
                        intent.putExtra("description", "足球控");
                        intent.putExtra("typeID", "3");

                        v.getContext().startActivity(intent);
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Declared static so a holder keeps no reference to the adapter; one holder is created per
     * inflated row and kept in its tag.
     */
    private static final class ViewHolder {

        ImageView userIcon;

        TextView userName;

        TextView commentContent;

        TextView reviewContent;

        TextView time;
        //1 众筹 2 竞猜 3 活动 4 微博 5 新闻
        TextView type;

    }

}
