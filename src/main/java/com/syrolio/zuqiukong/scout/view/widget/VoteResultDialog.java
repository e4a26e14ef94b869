/*
 * Builds and shows a vote summary dialog. Before calling showDialog, the caller sets the player
 * list, the click listener, and either the server vote records or the current vote map, because
 * showDialog reads these fields at that moment. When records exist, each row gets a rank and name
 * and its player's stored vote icon. Otherwise, each row shows the vote recorded in the map, and
 * the title counts the votes made. Both right-side buttons share the same listener.
 */
package com.syrolio.zuqiukong.scout.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.scout.view.model.entity.Scout;

import java.util.HashMap;
import java.util.List;

public class VoteResultDialog extends Dialog {
    /**
     * Server vote records; each one is read for its PlayerID and VoteType.
     */
    private List<AVObject> mResultAvObjects;

    /**
     * Maps a row index to that row's vote type (0, 1 or 2). It must be set when the list is
     * non-empty and no records are given, because noVote reads it for every row.
     */
    private HashMap<Integer, Integer> voteStatusHashMap;
    private List<Scout.ScoutPerson> list;
    /**
     * Reused across rows in alReadyVote, so it can still hold the vote type matched for an earlier
     * row.
     */
    private int voteType;

    public void setVoteStatusHashMap(HashMap<Integer, Integer> voteStatusHashMap) {
        this.voteStatusHashMap = voteStatusHashMap;
    }

    public void setList(List<Scout.ScoutPerson> list) {
        this.list = list;
    }

    private VoteResultDialog mDialog;


    private View.OnClickListener onClickListener;

    public VoteResultDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setmResultAvObjects(List<AVObject> mResultAvObjects) {
        this.mResultAvObjects = mResultAvObjects;
    }

    private Context mContext;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public VoteResultDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.m_vote_result_dialog, null);
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.m_vote_result_dialog_content_layout);
        TextView rightButton = (TextView) rootView.findViewById(R.id.m_vote_result_right_button);
        TextView title = (TextView) rootView.findViewById(R.id.m_vote_result_title);
        TextView leftButton = (TextView) rootView.findViewById(R.id.m_vote_result_left_button);
        TextView rightButtonBack = (TextView) rootView.findViewById(R.id.m_vote_result_right_button_back);

        // A non-empty record list selects already-voted mode; a null or empty one selects the
        // current-vote mode with the count starting at 0.
        if (ValidateUtil.isNotEmpty(mResultAvObjects) && mResultAvObjects.size() > 0) {
            alReadyVote(inflater, content, title, leftButton);
        } else {
            noVote(0, inflater, content, rightButton, title, leftButton, rightButtonBack);
        }

        rightButton.setOnClickListener(onClickListener);
        rightButtonBack.setOnClickListener(onClickListener);

        // Adds the built view at full width and with content height.
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 已经投票 弹出对话框
     *
     * @param inflater
     * @param content
     * @param title
     * @param leftButton
     */
    private void alReadyVote(LayoutInflater inflater, LinearLayout content, TextView title, TextView leftButton) {
        title.setText("投票结果");

        // One row is built per record, but each name comes from list at the same index. The list
        // must therefore have at least as many entries as there are records; for example, 3
        // records give rows 1 to 3 named after list[0], list[1] and list[2].
        for (int i = 0; i < mResultAvObjects.size(); i++) {
            RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.vote_result_dialog_item, content, false);
            TextView numTv = (TextView) itemView.findViewById(R.id.num);
            numTv.setText("" + (i + 1));
            TextView nameTv = (TextView) itemView.findViewById(R.id.name);
            nameTv.setText(list.get(i).name);

            ImageView resultIv = (ImageView) itemView.findViewById(R.id.result_iv);

            leftButton.setVisibility(View.GONE);

            // The first row gets the first-place background and the last row the last-place one.
            // With a single record only the first-place background applies, because i == 0 is
            // checked first.
            if (i == 0) {
                numTv.setBackgroundResource(R.mipmap.scout_list_number_first_bg);
            } else if (i == mResultAvObjects.size() - 1) {
                numTv.setBackgroundResource(R.mipmap.scout_list_number_last_bg);
            } else {
                numTv.setBackgroundResource(R.mipmap.scout_list_number_bg);
            }

            // Finds the record whose PlayerID equals this row's person_id. PlayerID must be stored
            // as an integer; a person_id that is no number matches no record.
            boolean matched = false;
            // If several records match the same person, the last one in the list decides the vote
            // type.
            for (int k = 0; k < mResultAvObjects.size(); k++) {
                AVObject avObject = mResultAvObjects.get(k);
                int tempPersonId = (int) avObject.get("PlayerID");
                if (String.valueOf(tempPersonId).equals(list.get(i).person_id)) {
                    voteType = (int) avObject.get("VoteType");
                    // The matched flag keeps a row from using a voteType left over from an earlier
                    // row.
                    matched = true;
                }
            }
            // A row with no matching record shows no icon. Any value other than 0 or 1 shows the
            // like icon.
            if (!matched) {
                // no icon
            } else if (voteType == 0) {//踩
                // Here the icon is set as the view's background, whereas noVote sets it as the
                // image.
                resultIv.setBackgroundResource(R.mipmap.scout__float_button_bad_l);
            } else if (voteType == 1) {//一般
                resultIv.setBackgroundResource(R.mipmap.scout__float_button_nofeel_l);
            } else {//赞
                resultIv.setBackgroundResource(R.mipmap.scout__float_button_support_l);
            }

            content.addView(itemView);
        }
    }

    /**
     * 投票 弹出对话框
     *
     * @param voteCount      投票数量
     * @param inflater
     * @param content
     * @param rightButton
     * @param title
     * @param leftButton
     * @param rightButtonBack
     */
    private void noVote(int voteCount, LayoutInflater inflater, LinearLayout content, TextView rightButton,
                        TextView title, TextView leftButton, TextView rightButtonBack) {
        // A null or empty list adds no rows and leaves the title and buttons as the layout defines
        // them.
        if (ValidateUtil.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.vote_result_dialog_item, content, false);
                TextView numTv = (TextView) itemView.findViewById(R.id.num);
                numTv.setText("" + (i + 1));
                TextView nameTv = (TextView) itemView.findViewById(R.id.name);
                nameTv.setText(list.get(i).name);

                if (i == 0) {
                    numTv.setBackgroundResource(R.mipmap.scout_list_number_first_bg);
                } else if (i == list.size() - 1) {
                    numTv.setBackgroundResource(R.mipmap.scout_list_number_last_bg);
                } else {
                    numTv.setBackgroundResource(R.mipmap.scout_list_number_bg);
                }
                // Only rows whose index has a map entry are counted and get an icon. For example,
                // a list of 5 with entries at 0, 2 and 3 gives the title "投票结果3/5" and hides the
                // right button.
                if (ValidateUtil.isNotEmpty(voteStatusHashMap.get(i))) {
                    if (voteStatusHashMap.get(i) != null) {
                        voteCount++;
                    }
                    // A value outside 0 to 2 is still counted but shows no icon.
                    int voteType = voteStatusHashMap.get(i);
                    ImageView resultIv = (ImageView) itemView.findViewById(R.id.result_iv);
                    if (voteType == 0) {//踩
                        resultIv.setImageResource(R.mipmap.scout__float_button_bad_l);
                    } else if (voteType == 1) {//一般
                        resultIv.setImageResource(R.mipmap.scout__float_button_nofeel_l);
                    } else if (voteType == 2) {//赞
                        resultIv.setImageResource(R.mipmap.scout__float_button_support_l);
                    }
                }
                content.addView(itemView);
            }

            title.setText("投票结果" + voteCount + "/" + list.size());
            // 判断是否全部选择完毕
            if (voteCount == list.size()) {
                leftButton.setVisibility(View.GONE);
                rightButtonBack.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
    }

}
