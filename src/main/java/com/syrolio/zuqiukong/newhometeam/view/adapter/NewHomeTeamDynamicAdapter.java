/*
 * Binds a list of WeiBoPage.Statuses to a RecyclerView using four row layouts: match results,
 * instagram-style posts, reposts and plain posts. Each item's weiboType picks its view type in
 * getItemViewType. onCreateViewHolder inflates the matching layout into one of the four holder
 * classes. onBindViewHolder works out the type again for the position and casts the holder to that
 * same class before filling it. The list given to the constructor is kept by reference and read by
 * position on every call. Image views are set visible again whenever a picture is present, because
 * a recycled holder may have hidden them.
 */
package com.syrolio.zuqiukong.newhometeam.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

/**
 * 自定义Adapter
 */
public class NewHomeTeamDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. They equal the weiboType values the statuses carry, so getItemViewType can
     * return them unchanged.
     */
    static final int TYPE_MATCH = 0;
    static final int TYPE_INSTAGRAM = 1;
    static final int TYPE_TRANSPOND = 2;
    static final int TYPE_NO_TRANSPOND = 3;

    /**
     * Holds the views of a match row: competition title, both team names, icons and scores, the
     * time, and the live and recommend labels.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        public TextView compitionTitle, teamName, teamName2, timeTextView, zhibo, recommendText, teamAScore, teamBScore;
        public ImageView teamIcon, teamIcon2;

        public MatchViewHolder(View itemView) {
            super(itemView);
            compitionTitle = (TextView) itemView.findViewById(R.id.compition_title);
            teamIcon = (ImageView) itemView.findViewById(R.id.iv_dynamic_team_icon);
            teamIcon2 = (ImageView) itemView.findViewById(R.id.iv_dynamic_team_icon2);
            teamName = (TextView) itemView.findViewById(R.id.tv_dynamic_team_name);
            teamName2 = (TextView) itemView.findViewById(R.id.tv_dynamic_team_name2);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_dynamic_time);
            zhibo = (TextView) itemView.findViewById(R.id.home_team_zhibo);
            recommendText = (TextView) itemView.findViewById(R.id.recommend_text);
            teamAScore = (TextView) itemView.findViewById(R.id.dynamic_score_a);
            teamBScore = (TextView) itemView.findViewById(R.id.dynamic_score_b);
        }

    }

    /**
     * Holds a repost row: the reposting text, the quoted original text with its optional image,
     * the time, and the author's name and avatar.
     */
    public static class transpondHolder extends RecyclerView.ViewHolder {
        public TextView transpondTv, transpondContentTv, transpondTimeTv, transpondSourceTv;
        public ImageView contentImageView, sourceImageView;

        public transpondHolder(View itemView) {
            super(itemView);
            transpondTv = (TextView) itemView.findViewById(R.id.dynamic_transpond_tv);
            transpondContentTv = (TextView) itemView.findViewById(R.id.dynamic_transpond_content_tv);
            transpondTimeTv = (TextView) itemView.findViewById(R.id.dynamic_transpond_time_tv);
            transpondSourceTv = (TextView) itemView.findViewById(R.id.dynamic_transpond_source_tv);
            contentImageView = (ImageView) itemView.findViewById(R.id.dynamic_transpond_content_iv);
            sourceImageView = (ImageView) itemView.findViewById(R.id.dynamic_transpond_source_iv);
        }
    }

    /**
     * Holds a plain post row: text, optional image, time, and the author's name and avatar.
     */
    public static class noTranspondHolder extends RecyclerView.ViewHolder {
        public TextView noTranspondTv, noTranspondTimeTv, noTranspondSourceTv;
        public ImageView noTranspondIv, noTranspondSourceIv;

        public noTranspondHolder(View itemView) {
            super(itemView);
            noTranspondTv = (TextView) itemView.findViewById(R.id.dynamic_no_transpond_tv);
            noTranspondSourceIv = (ImageView) itemView.findViewById(R.id.dynamic_no_transpond_source_iv);
            noTranspondIv = (ImageView) itemView.findViewById(R.id.dynamic_no_transpond_iv);
            noTranspondTimeTv = (TextView) itemView.findViewById(R.id.dynamic_no_transpond_time_tv);
            noTranspondSourceTv = (TextView) itemView.findViewById(R.id.dynamic_no_transpond_source_tv);
        }
    }

    /**
     * Holds an instagram row: text, image, and the source name and time; the name and text are
     * split out of the status text when bound.
     */
    public static class instagramHolder extends RecyclerView.ViewHolder {
        public TextView instagramText, instagramSourceText,instagramSourceTime;
        public ImageView instagramImg;

        public instagramHolder(View itemView) {
            super(itemView);
            instagramText = (TextView) itemView.findViewById(R.id.instagram_text);
            instagramImg = (ImageView) itemView.findViewById(R.id.instagram_img);
            instagramSourceText = (TextView) itemView.findViewById(R.id.instagram_source_text);
            instagramSourceTime = (TextView) itemView.findViewById(R.id.instagram_source_time);
        }
    }

    /**
     * Backing list; it may be null or empty, and then getItemCount reports 0. getItemViewType and
     * onBindViewHolder both read elements by position.
     */
    List<WeiBoPage.Statuses> contents;

    public NewHomeTeamDynamicAdapter(List<WeiBoPage.Statuses> contents) {
        this.contents = contents;
    }

    /**
     * Maps weiboType 0 to 3 to the view type of the same value. Any other value, for example 7 or
     * -1, falls to default and yields 1, so that item shows with the instagram layout. As a result
     * only 0 to 3 ever reach onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        int typeNo = 0;
        WeiBoPage.Statuses statuses=contents.get(position);
        int  weiboType = statuses.weiboType;
        switch (weiboType) {
            case TYPE_MATCH:
                return TYPE_MATCH;
            case TYPE_INSTAGRAM:
                return TYPE_INSTAGRAM;
            case TYPE_TRANSPOND:
                return TYPE_TRANSPOND;
            case TYPE_NO_TRANSPOND:
                return TYPE_NO_TRANSPOND;
            default:
                typeNo = 1;
                break;

        }


        return typeNo;
    }


    @Override
    public int getItemCount() {
        // The isNotEmpty check comes before size(), so a null list counts as zero rows instead of
        // being dereferenced.
        return ValidateUtil.isNotEmpty(contents) ? contents.size() : 0;
    }

    /**
     * Each case pairs one layout with one holder class. It must stay in step with getItemViewType
     * and with the casts in onBindViewHolder, because a holder of another class would fail the
     * cast there. Passing false leaves attaching the row to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case TYPE_MATCH:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_dynamic_match, parent, false);
                viewHolder = new MatchViewHolder(v);
                break;
            case TYPE_INSTAGRAM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_dynamic_instagram, parent, false);
                viewHolder = new instagramHolder(v);
                break;
            case TYPE_TRANSPOND:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_dynamic_transpond, parent, false);
                viewHolder = new transpondHolder(v);
                break;
            case TYPE_NO_TRANSPOND:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_dynamic_no_transpond, parent, false);
                viewHolder = new noTranspondHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is derived from the data again rather than read from the holder. It matches the
        // holder's class because RecyclerView created that holder from getItemViewType at the same
        // position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TRANSPOND: {
                // getRetweeted_status() is used without a check, so a status of type 2 is expected
                // to carry an original post.
                WeiBoPage.Statuses statusesTranspond = contents.get(position);
                ((transpondHolder) holder).transpondTv.setText(statusesTranspond.getText());
                ((transpondHolder) holder).transpondContentTv.setText(statusesTranspond.getRetweeted_status().getText());
                ImageView contentImageView = ((transpondHolder) holder).contentImageView;
                if (ValidateUtil.isNotEmpty(statusesTranspond.getRetweeted_status().getThumbnail_pic())) {
                    // a recycled holder may have hidden the image before
                    contentImageView.setVisibility(View.VISIBLE);
                    // Before loading, every "thumbnail" in the address is replaced with "bmiddle",
                    // so a path ending in thumbnail/a.jpg ends in bmiddle/a.jpg.
                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(contentImageView, statusesTranspond.getRetweeted_status().getThumbnail_pic().replace("thumbnail", "bmiddle"));
                } else {
                    contentImageView.setVisibility(View.GONE);
                }
                ImageView sourceImageView = ((transpondHolder) holder).sourceImageView;
                // The avatar call also passes R.mipmap.sina_default to the loader, which the
                // content image call does not.
                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(sourceImageView, statusesTranspond.getUser().getProfile_image_url(), R.mipmap.sina_default);
                ((transpondHolder) holder).transpondTimeTv.setText(statusesTranspond.getCreated_at_for_time());
                ((transpondHolder) holder).transpondSourceTv.setText(statusesTranspond.getUser().getName());
                break;
            }
            case TYPE_MATCH: {
                WeiBoPage.Statuses statusesMatch = contents.get(position);
                // Match rows read public fields set on the status rather than getters.
                String teamId1 = statusesMatch.teamAid;
                String teamId2 = statusesMatch.teamBid;

                ((MatchViewHolder) holder).compitionTitle.setText(statusesMatch.competionName);
                ((MatchViewHolder) holder).teamName.setText(statusesMatch.teamAname);
                ((MatchViewHolder) holder).teamName2.setText(statusesMatch.teamBname);
                ((MatchViewHolder) holder).teamAScore.setText(statusesMatch.scoreA);
                ((MatchViewHolder) holder).teamBScore.setText(statusesMatch.scoreB);
                ((MatchViewHolder) holder).timeTextView.setText(statusesMatch.time);

                // Each team logo address comes from Constants.mapTeamLogo applied to that team's
                // id.
                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(((MatchViewHolder) holder).teamIcon, Constants.mapTeamLogo(teamId1));
                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(((MatchViewHolder) holder).teamIcon2, Constants.mapTeamLogo(teamId2));

                TextView liveTextView = ((MatchViewHolder) holder).zhibo;
                // Both branches set the visibility, so a recycled holder never keeps the previous
                // row's live label. INVISIBLE still reserves the label's space, so the row layout
                // stays the same either way.
                if (statusesMatch.islive) {
                    liveTextView.setVisibility(View.VISIBLE);
                } else {
                    liveTextView.setVisibility(View.INVISIBLE);
                }
                // The visibility of the recommend label follows isHasRecommend, not islive.
                if (statusesMatch.isHasRecommend) {
                    ((MatchViewHolder) holder).recommendText.setVisibility(View.VISIBLE);
                } else {
                    ((MatchViewHolder) holder).recommendText.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case TYPE_NO_TRANSPOND: {
                WeiBoPage.Statuses statusesNoTranspond = contents.get(position);
                ((noTranspondHolder) holder).noTranspondTv.setText(statusesNoTranspond.getText());
                ImageView noTranspondIv = ((noTranspondHolder) holder).noTranspondIv;
                ImageView noTranspondSourceIv = ((noTranspondHolder) holder).noTranspondSourceIv;
                ((noTranspondHolder) holder).noTranspondTimeTv.setText(statusesNoTranspond.getCreated_at_for_time());
                ((noTranspondHolder) holder).noTranspondSourceTv.setText(statusesNoTranspond.getUser().getName());
                // The author avatar gets the same sina_default resource as in the repost row.
                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondSourceIv, contents.get(position).getUser().getProfile_image_url(), R.mipmap.sina_default);
                if (contents == null || contents.size() == 0) {
                    noTranspondIv.setVisibility(View.GONE);
                } else {
                    // Same show-or-hide pattern as the repost image, here using the status's own
                    // thumbnail and the "bmiddle" swap.
                    if (ValidateUtil.isNotEmpty(statusesNoTranspond.getThumbnail_pic())) {
                        // a recycled holder may have hidden the image before
                        noTranspondIv.setVisibility(View.VISIBLE);
                        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondIv, statusesNoTranspond.getThumbnail_pic().replace("thumbnail", "bmiddle"));
                    } else {
                        noTranspondIv.setVisibility(View.GONE);
                    }
                }

                break;
            }
            case TYPE_INSTAGRAM:
                WeiBoPage.Statuses statuses=contents.get(position);
                // The part before the first ": " is the source and the rest is the text, so
                // "a: b: c" shows source "a" and text "b: c". Without ": " the text is empty.
                String[] nameAndContent= statuses.getText().split(": ", 2);
                ((instagramHolder) holder).instagramText.setText(nameAndContent.length > 1 ? nameAndContent[1] : "");
                ((instagramHolder) holder).instagramSourceText.setText(nameAndContent[0]);
                ((instagramHolder) holder).instagramSourceTime.setText(contents.get(position).getCreated_at_for_time());
                // Unlike the other post rows, here "thumbnail" is replaced with "large" rather
                // than "bmiddle".
                if (ValidateUtil.isNotEmpty(statuses.getThumbnail_pic())){
                    ((instagramHolder) holder).instagramImg.setVisibility(View.VISIBLE);
                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(((instagramHolder) holder).instagramImg, statuses.getThumbnail_pic().replace("thumbnail","large"));
                } else {
                    ((instagramHolder) holder).instagramImg.setVisibility(View.GONE);
                }
                break;
        }

    }
}
