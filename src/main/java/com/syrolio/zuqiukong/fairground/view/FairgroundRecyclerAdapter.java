/*
 * Binds the merged fairground list to a RecyclerView and uses each item's type as its view type.
 * onCreateViewHolder picks one of three view holders from that type. onBindViewHolder dispatches
 * on the holder class to one of three setters, each copying one entry's fields (image, title,
 * price, latest comment, join status, id) into its holder. The data list may be null, and the list
 * then shows no rows. The team id given by the fragment serves guess items, both as a fallback
 * logo and as a value passed on to the holder.
 */
package com.syrolio.zuqiukong.fairground.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundList;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundUI;

import java.util.List;

class FairgroundRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then returns 0, so RecyclerView never asks for a position.
     */
    private List<FairgroundList.MyFairgroundList> mData;
    private final String mTeamId;

    public FairgroundRecyclerAdapter(List<FairgroundList.MyFairgroundList> data, String teamId) {
        mData = data;
        mTeamId = teamId;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on each entry during conversion serves as the view type, so it must
        // match the FairgroundUI constants for the right holder to be built.
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TRICK and HOMEGOODS get their own holders; any other type gets a GuessViewHolder, and
        // FairgroundUI.getView inflates the layout for the same type.
        return FairgroundUI.TRICK == viewType ? new FairgroundUI.TrickViewHolder(FairgroundUI.getView(parent, viewType)) :
                FairgroundUI.HOMEGOODS == viewType ? new FairgroundUI.HomeGoodsViewHolder(FairgroundUI.getView(parent, viewType)) : new FairgroundUI.GuessViewHolder(FairgroundUI.getView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, so the entry at this position must carry the field that
        // matches its type: trick, homeGoods or funGuess.
        if (holder instanceof FairgroundUI.TrickViewHolder) {
            FairgroundList.Trick trick = mData.get(position).trick;
            setTrick((FairgroundUI.TrickViewHolder) holder, trick);
        } else if (holder instanceof FairgroundUI.HomeGoodsViewHolder) {
            FairgroundList.HomeGoods trick = mData.get(position).homeGoods;
            setHomeGoods((FairgroundUI.HomeGoodsViewHolder) holder, trick);
        } else {
            FairgroundList.FunGuess trick = mData.get(position).funGuess;
            setGuess((FairgroundUI.GuessViewHolder) holder, trick);
        }
    }

    private void setTrick(FairgroundUI.TrickViewHolder viewHolder, FairgroundList.Trick trickItem) {
        // Only the first name is shown, and an empty name is set when the array is empty.
        if (ValidateUtil.isNotEmpty(trickItem.defender_team_names))
            viewHolder.setAttackerTeam(trickItem.defender_team_names[0]);
        else
            viewHolder.setAttackerTeam("");
        viewHolder.setTrickName(trickItem.title);
        viewHolder.setImgUrl(trickItem.imgUrl);
        viewHolder.setUnitPrice(trickItem.unitPrice);
        viewHolder.setContent(trickItem.introduce);
        // effectiveTime is shown as a number of hours, with the unit text appended.
        viewHolder.setEffectiveTime(trickItem.effectiveTime + "小时");
        viewHolder.setPiece(trickItem.currentPrice, trickItem.totalPrice);
        // The review line needs both a comment text and its author; otherwise the holder is told
        // there is no review.
        if (ValidateUtil.isNotEmpty(trickItem.last_comment_text) && ValidateUtil.isNotEmpty(trickItem.last_comment_origin_user)) {
            viewHolder.setReview(trickItem.last_comment_origin_user.displayName, trickItem.last_comment_text);
        } else {
            viewHolder.setNoReview();
        }
        // Trick join states: 0 can join, 1 joined, 3 in effect, and any other value, such as 2, is
        // shown as ended.
        if (0 == trickItem.has_join) {
            viewHolder.setStatus(FairgroundUI.STATUS_CAN_JOIN);
        } else if (1 == trickItem.has_join) {
            viewHolder.setStatus(FairgroundUI.STATUS_JOINED);
        } else if (3 == trickItem.has_join) {
            viewHolder.setStatus(FairgroundUI.STATUS_EFFECTING);
        } else {
            viewHolder.setStatus(FairgroundUI.STATUS_IS_END);
        }
        viewHolder.setId(trickItem.objectId);
    }

    private void setHomeGoods(FairgroundUI.HomeGoodsViewHolder viewHolder, FairgroundList.HomeGoods homeGoodsItem) {
        viewHolder.setHomeGoodsImage(homeGoodsItem.imgUrl);
        viewHolder.setContent(homeGoodsItem.title);
        if (ValidateUtil.isNotEmpty(homeGoodsItem.last_comment_text) && ValidateUtil.isNotEmpty(homeGoodsItem.last_comment_origin_user)) {
            viewHolder.setReview(homeGoodsItem.last_comment_origin_user.displayName, homeGoodsItem.last_comment_text);
        } else {
            viewHolder.setNoReview();
        }
        // The price is set only when present and is turned into text by appending an empty string.
        if (ValidateUtil.isNotEmpty(homeGoodsItem.price)) {
            viewHolder.setPrice(homeGoodsItem.price + "");
        }
        // A missing unit is set to an empty string, so a reused holder does not keep the unit of
        // an earlier item.
        if (ValidateUtil.isNotEmpty(homeGoodsItem.unit)) {
            viewHolder.setUnit(homeGoodsItem.unit);
        } else {
            viewHolder.setUnit("");
        }
        viewHolder.setLink(homeGoodsItem.appLink);
        // appLink goes to the holder's link, and the link field, title and introduction go to its
        // share info.
        viewHolder.setShareInfo(homeGoodsItem.link, homeGoodsItem.title, homeGoodsItem.introduction);
    }

    private void setGuess(FairgroundUI.GuessViewHolder viewHolder, FairgroundList.FunGuess guessItem) {
        // With a match id, both team logos come from the match; without one, only logo A is set,
        // from this page's team.
        if (ValidateUtil.isNotEmpty(guessItem.match_id)) {
            viewHolder.setTeamIconA(Constants.mapTeamLogo(guessItem.team_A_id));
            viewHolder.setTeamIconB(Constants.mapTeamLogo(guessItem.team_B_id));
        } else {
            viewHolder.setTeamIconA(Constants.mapTeamLogo(mTeamId));
        }
        viewHolder.setUnitPrice(guessItem.betPrice);
        viewHolder.setContent(guessItem.title);
        viewHolder.setGuessImage(guessItem.imgUrl);
        if (ValidateUtil.isNotEmpty(guessItem.last_comment_text) && ValidateUtil.isNotEmpty(guessItem.last_comment_origin_user)) {
            viewHolder.setReview(guessItem.last_comment_origin_user.displayName, guessItem.last_comment_text);
        } else {
            viewHolder.setNoReview();
        }
        // Guess join states: 0 can join, 1 joined, and any other value is shown as ended; unlike
        // tricks, guesses have no in-effect state.
        if (0 == guessItem.has_join) {
            viewHolder.setStatus(FairgroundUI.STATUS_CAN_JOIN);
        } else if (1 == guessItem.has_join) {
            viewHolder.setStatus(FairgroundUI.STATUS_JOINED);
        } else {
            viewHolder.setStatus(FairgroundUI.STATUS_IS_END);
        }
        viewHolder.setId(guessItem.objectId);
        // The holder gets the page's team id along with the entry id.
        viewHolder.setTeamId(mTeamId);
    }

    @Override
    public int getItemCount() {
        // Null or empty data counts as zero rows, which is how the fragment's no-data adapter
        // shows an empty list.
        return ValidateUtil.isNotEmpty(mData) ? mData.size() : 0;
    }

}
