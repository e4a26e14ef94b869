/*
 * Feeds a RecyclerView for a team home screen that can show three kinds of row: a match card, a
 * fairground and chatroom card, and a mixed list of news and weibo statuses. When a match is set,
 * it takes position 0 and the fairground card takes position 1; otherwise the fairground card is
 * at position 0. List items follow, offset by 2 or 1. getItemViewType picks a row type from the
 * position and from each item's class, source and retweet field, and onCreateViewHolder inflates
 * the matching holder. onBindViewHolder hands that holder either the adapter's shared match,
 * headline, team and chatroom fields or its list item. Only addData and setChatroomInfo call
 * notifyDataSetChanged, so values from the other setters appear after one of those calls or
 * another refresh.
 */
package com.syrolio.zuqiukong.newhometeam.presenter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomActivity;
import com.syrolio.zuqiukong.chatroom.view.ChatRoomList;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.view.FairgroundActivity;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.newhometeam.model.entity.HeadLine;
import com.syrolio.zuqiukong.newhometeam.view.HomeTeamMoreMatchActivity;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.review.view.WeiboReviewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class NewsHomeTeamRecyclerViewAdapter extends RecyclerView.Adapter {
	/**
	 * Holds NewsMain.News and WeiBoPage.Statuses objects; getItemViewType and onBindViewHolder
	 * cast anything that is not News to Statuses.
	 */
	private List<Object> mData = new ArrayList<>();
	private static final int TYPE_MATCH = 1;
	private static final int TYPE_NEWS = 2;
	private static final int TYPE_WEIBO_RE = 3;
	private static final int TYPE_WEIBO_NO_RE = 4;
	private static final int TYPE_INSTAGRAM = 5;
	private static final int TYPE_FAIRGROUND = 6; //广场
	/**
	 * When non-null, this adds the match row at position 0 and shifts list items from an offset of
	 * 1 to an offset of 2.
	 */
	private MatchInfo mMatchInfo;

	/**
	 * A null value, or one with empty data, makes the fairground card show its empty notice.
	 */
	private HeadLine mHeadLine;
	/**
	 * A null value means the chatroom is still loading, and an empty string means it is not open;
	 * see initChatroomInfo.
	 */
	private String mConversationId;
	private String mTeamId, mTeamName;
	private String mName, mHeadImageUrl, mContent;

	/**
	 * Does not notify, yet it changes both getItemCount and the position-to-item mapping, so a
	 * refresh must follow before the list is scrolled or bound again.
	 */
	public void setMatchInfo(MatchInfo matchInfo) {
		this.mMatchInfo = matchInfo;
	}

	public void setHeadLine(HeadLine headLine) {
		this.mHeadLine = headLine;
	}

	/**
	 * Appends to the existing items rather than replacing them, then redraws the whole list.
	 */
	public void addData(List datas) {
		mData.addAll(datas);
		notifyDataSetChanged();
	}

	public void setTeamInfo(String teamid, String teamName) {
		this.mTeamId = teamid;
		this.mTeamName = teamName;
	}

	/**
	 * Unlike the other setters, this one notifies, because the chatroom text lives in the already
	 * bound fairground card.
	 */
	public void setChatroomInfo(String conversationId, String name, String headImageUrl, String content) {
		this.mConversationId = conversationId;
		this.mName = name;
		this.mHeadImageUrl = headImageUrl;
		this.mContent = content;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// With a match: position 0 is TYPE_MATCH, position 1 is TYPE_FAIRGROUND and position n is
		// mData[n-2]. Without a match: position 0 is TYPE_FAIRGROUND and position n is mData[n-1].
		// For example, with no match, position 3 reads mData.get(2).
		int type = TYPE_MATCH;
		// This outer test falls through, keeping TYPE_MATCH, only for position 0 with a match set.
		if (position != 0 || mMatchInfo == null) {
			// Reaching the else below means position 0 with no match, which is the fairground
			// card.
			if (position != 0 || mMatchInfo != null) {
				// Reaching the else below means position 1 with a match, which is also the
				// fairground card.
				if (1 != position || mMatchInfo == null) {
					Object data;
					if (mMatchInfo == null) {
						data = mData.get(position - 1);
					} else {
						data = mData.get(position - 2);
					}
					if (data instanceof NewsMain.News) {
						type = TYPE_NEWS;
					} else {
						WeiBoPage.Statuses statuses = (WeiBoPage.Statuses) data;
						// Instagram is checked before the retweet test, so a status with this
						// marker is shown as Instagram even if it has a retweeted status. The
						// marker counts only when it appears after the first character of the
						// source.
						if (ValidateUtil.isNotEmpty(statuses.getSource()) && statuses.getSource().indexOf("IFTTT_Official") > 0) {
							type = TYPE_INSTAGRAM;
						} else if (ValidateUtil.isNotEmpty(statuses.getRetweeted_status())) {
							type = TYPE_WEIBO_RE;
						} else {
							type = TYPE_WEIBO_NO_RE;
						}
					}
				} else {
					type = TYPE_FAIRGROUND;
				}
			} else {
				type = TYPE_FAIRGROUND;
			}
		}

		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LogUtil.d("onCreateViewHolder");
		RecyclerView.ViewHolder holder = null;
		if (TYPE_MATCH == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_match, parent, false);

			holder = new MatchViewHolder(v);
		} else if (TYPE_WEIBO_NO_RE == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_weibo_no_re, parent, false);
			holder = new WeiboNoReViewHolder(v);
		} else if (TYPE_WEIBO_RE == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_weibo_re, parent, false);
			holder = new WeiboReViewHolder(v);
		} else if (TYPE_INSTAGRAM == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_instagram, parent, false);
			holder = new InstagramViewHolder(v);
		} else if (TYPE_NEWS == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_news, parent, false);
			holder = new NewsViewHolder(v);
		} else if (TYPE_FAIRGROUND == viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_newhometeam_fairground, parent, false);
			holder = new FairgroundViewHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LogUtil.d("onBindViewHolder");
		if (holder instanceof MatchViewHolder) {
			MatchViewHolder match = (MatchViewHolder) holder;
			match.init(mTeamId, mMatchInfo);

		} else if (holder instanceof FairgroundViewHolder) {
			FairgroundViewHolder fairgroundHolder = (FairgroundViewHolder) holder;
			fairgroundHolder.init(mTeamId, mTeamName, mHeadLine);
			fairgroundHolder.initChatroomInfo(mConversationId, mName, mHeadImageUrl, mContent);
		} else {
			Object data;
			if (mMatchInfo == null) {
				data = mData.get(position - 1);
			} else {
				data = mData.get(position - 2);
			}
			if (holder instanceof NewsViewHolder) {
				NewsViewHolder newsHolder = (NewsViewHolder) holder;
				NewsMain.News news = (NewsMain.News) data;
				newsHolder.init(news);

			} else if (holder instanceof WeiboReViewHolder) {
				WeiboReViewHolder weiboReHolder = (WeiboReViewHolder) holder;
				WeiBoPage.Statuses statuses = (WeiBoPage.Statuses) data;
				weiboReHolder.init(statuses);
			} else if (holder instanceof WeiboNoReViewHolder) {
				WeiboNoReViewHolder weiboNoReHolder = (WeiboNoReViewHolder) holder;
				WeiBoPage.Statuses statuses = (WeiBoPage.Statuses) data;
				weiboNoReHolder.init(statuses);
			} else if (holder instanceof InstagramViewHolder) {
				InstagramViewHolder instagramHolder = (InstagramViewHolder) holder;
				WeiBoPage.Statuses statuses = (WeiBoPage.Statuses) data;
				instagramHolder.init(statuses);
			}
		}
	}

	@Override
	public int getItemCount() {
		// An empty mData yields 0, which hides the match and fairground rows even when their data
		// is set. For example, 5 items with a match give 5 + 1 + 1 = 7 rows.
		int count = 0;
		if (mData.size() != 0) {
			count = mData.size() + (mMatchInfo == null ? 0 : 1) + 1;
		}
		return count;
	}

	public static class MatchViewHolder extends RecyclerView.ViewHolder {

		private View mMatchLayout;
		private ImageView mPlayIcon;
		private TextView mTimeText;
		private TextView mTeamAName;
		private TextView mTeamBName;
		private View mMoreLayout;
		private TextView mMatchRecommend;
		private TextView mMatchVS;
		private String mTeamid;

		public MatchViewHolder(View v) {
			super(v);
			mMatchLayout = v.findViewById(R.id.m_newhometeam_match);
			mPlayIcon = (ImageView) v.findViewById(R.id.m_newhometeam_match_playicon);
			mTimeText = (TextView) v.findViewById(R.id.m_newhometeam_match_time);
			mTeamAName = (TextView) v.findViewById(R.id.m_newHometeam_match_teamA_name);
			mTeamBName = (TextView) v.findViewById(R.id.m_newHometeam_match_teamB_name);
			mMoreLayout = v.findViewById(R.id.m_newHometeam_match_more);
			mMatchRecommend = (TextView) v.findViewById(R.id.m_newhometeam_match_recommend);
			mMatchVS = (TextView) v.findViewById(R.id.m_newHometeam_match_vs);
		}

		/**
		 * Listeners are set on every bind so that a recycled holder opens the current match, not
		 * the one it showed before.
		 */
		public void init(final String teamId, final MatchInfo matchInfo) {
			mTeamid = teamId;
			LogUtil.d("MatchViewHolder");
			mMatchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MatchInfoMoreMainActivity.actionStart(v.getContext(), matchInfo.getMatch_id(), matchInfo.getLive_video(), matchInfo.getRecommend_video());
				}
			});
			mMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeTeamMoreMatchActivity.actionStart(v.getContext(), teamId);
				}
			});

			// For these two statuses the icon toggles a reminder. The database keeps a per-match
			// flag of 1 or 0; a click flips it, shows a toast, swaps the icon and then updates the
			// push tags.
			if ("Fixture".equals(matchInfo.getStatus()) || "Postpone".equals(matchInfo.getStatus())) {
				final ZqkongDB zqkongDB = ZqkongDB.getInstance(mMatchLayout.getContext());
				mPlayIcon.setVisibility(View.VISIBLE);
				mPlayIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (zqkongDB.loadMatchChecked(matchInfo.getMatch_id()) == 1) {//既然已经推送了,那我就取消提醒，并切换图标
							zqkongDB.saveMatch(matchInfo.getMatch_id(), 0);
							ToastUtil.showShort(view.getContext(), "取消提醒");
							mPlayIcon.setImageResource(R.mipmap.match_icon_remind);
						} else {//该比赛尚未推送，那么加入提醒推送，并切换图标
							ToastUtil.showShort(view.getContext(), "比赛提示");
							zqkongDB.saveMatch(matchInfo.getMatch_id(), 1);
							mPlayIcon.setImageResource(R.mipmap.test_match_icon_remind);
						}
						JpushUtil.setPushTag(null, view.getContext());
					}
				});
				//根据数据库状态来显示图标
				if (zqkongDB.loadMatchChecked(matchInfo.getMatch_id()) == 0) {
					mPlayIcon.setImageResource(R.mipmap.match_icon_remind);
				} else {
					mPlayIcon.setImageResource(R.mipmap.test_match_icon_remind);
				}
			} else if ("Playing".equals(matchInfo.getStatus())) {
				// Clears the reminder click handler this recycled holder may have received when it
				// last showed a fixture.
				mPlayIcon.setOnClickListener(null);
				mPlayIcon.setVisibility(View.VISIBLE);
				mPlayIcon.setImageResource(R.mipmap.match_icon_live);
			} else {
				// The highlights label is set only when a recommended video exists.
				if (matchInfo.getRecommend_video() != null) {
					mMatchRecommend.setText("比赛集锦");
				}
				mPlayIcon.setVisibility(View.GONE);
			}
			int scoreA = MatchUtil.getAScore(matchInfo);
			int scoreB = MatchUtil.getBScore(matchInfo);
			// MatchUtil returns -1 when a score is missing; in that case the VS text and its color
			// are left unchanged.
			if (scoreA != -1 && scoreB != -1) {
				mMatchVS.setText(scoreA + " - " + scoreB);
				mMatchVS.setTextColor(Color.parseColor("#333333"));
			}
			// The UTC date and time are joined with a single space before conversion to local
			// time.
			mTimeText.setText(DateUtil.getLocalTimeFromUTC(matchInfo.getDate_utc() + " " + matchInfo.getTime_utc()));
			mTeamAName.setText(matchInfo.getTeam_A_name());
			mTeamBName.setText(matchInfo.getTeam_B_name());

		}
	}

	/**
	 * Acts as its own click listener for the fairground area. onClick also has a case for the
	 * chatroom area, but initChatroomInfo attaches separate listeners there.
	 */
	public static class FairgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView imgUrl;
		private TextView fairgroundTitle;
		private TextView fairgroundContent;
		private RelativeLayout mNewhometeamMatchRl;
		private String teamid, teamName;
		private RelativeLayout chatRoomRl;
		private TextView mChatRoomUserName;
		private TextView mChatRoomContent;
		private TextView noFairgroundTitle;
		private HeadLine headLine;

		public FairgroundViewHolder(View v) {
			super(v);
			this.fairgroundTitle = (TextView) v.findViewById(R.id.m_newhometeam_fairground_title);
			this.chatRoomRl = (RelativeLayout) v.findViewById(R.id.rl_chat_room);
			this.mNewhometeamMatchRl = (RelativeLayout) v.findViewById(R.id.m_newhometeam_match);
			this.fairgroundContent = (TextView) v.findViewById(R.id.m_newHometeam_match_fairground_content);
			this.noFairgroundTitle = (TextView) v.findViewById(R.id.no_fairground_title);
			this.imgUrl = (ImageView) v.findViewById(R.id.iv_img_url);
			this.mChatRoomUserName = (TextView) v.findViewById(R.id.m_fairground_user_name);
			this.mChatRoomContent = (TextView) v.findViewById(R.id.m_fairground_user_content);
		}

		public void init(String teamid, String teamName, HeadLine headLine) {
			this.headLine = headLine;
			this.teamid = teamid;
			this.teamName = teamName;
			// Type 1 and type 2 each get their own label, and any other type falls back to the
			// third label.
			if (ValidateUtil.isNotEmpty(headLine) && ValidateUtil.isNotEmpty(headLine.data)) {
				HeadLine.Data tempData = headLine.data;
				this.noFairgroundTitle.setVisibility(View.GONE);
				this.fairgroundContent.setText(tempData.title);
				this.fairgroundContent.setTextColor(Color.parseColor("#333333"));
				ImageLoaderFactory.glideWith(itemView.getContext(), tempData.imgUrl, this.imgUrl, R.mipmap.teams_xcong_img_default);
				if (tempData.type == 1) {
					this.fairgroundTitle.setText("众筹");
				} else if (tempData.type == 2) {
					this.fairgroundTitle.setText("竞猜");
				} else {
					this.fairgroundTitle.setText("活动");
				}
			} else {
				// Clears both texts and shows the empty notice. The image is not reset here, so a
				// recycled holder keeps the picture it showed before.
				this.fairgroundTitle.setText("");
				this.fairgroundContent.setText("");
				this.noFairgroundTitle.setVisibility(View.VISIBLE);
			}
			this.mNewhometeamMatchRl.setOnClickListener(this);

		}

		/**
		 * Four states are handled: null shows a loading text, an empty id shows that the room is
		 * closed, an empty message shows an invitation, and a message shows the last sender and
		 * text. Only the last two states attach a click that opens the chat room.
		 */
		public void initChatroomInfo(final String mConversationId, final String mName, String mHeadImageUrl, final String mContent) {
			if (mConversationId == null) {
				this.mChatRoomContent.setText("加载中...");
			} else if ("".equals(mConversationId)) {
				this.mChatRoomContent.setText("该球队聊天室暂未开放");
			} else if (ValidateUtil.isEmpty(mContent)) {
				this.mChatRoomContent.setText("没有人？聊天室要给我霸占啦！");
				this.chatRoomRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatRoomActivity.newAcitvity(v.getContext(), mConversationId, teamid, teamName);
					}
				});
			} else {
				this.mChatRoomUserName.setText(mName);
				this.mChatRoomContent.setText(mContent);
				this.chatRoomRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatRoomActivity.newAcitvity(v.getContext(), mConversationId, teamid, teamName);
					}
				});
			}
		}

		/**
		 * Dispatches on view id, so the same listener can serve several views of the card.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_chat_room:
				ChatRoomList.newActivity(v.getContext(), this.teamid, this.teamName);
				break;
			case R.id.m_newhometeam_match:
				FairgroundActivity.newActivity(v.getContext(), this.teamid);
				break;
			}
		}
	}

	public static class NewsViewHolder extends RecyclerView.ViewHolder {
		private TextView mTime;
		private TextView mTitle;
		private TextView mContent;
		private ImageView mImage;
		/**
		 * Reuses the weibo comment helper so that news rows show a comment count and last comment
		 * in the same way.
		 */
		private WeiboReViewHelper helper;

		public NewsViewHolder(View v) {
			super(v);

			mTime = (TextView) v.findViewById(R.id.m_weibo_time);
			mTitle = (TextView) v.findViewById(R.id.m_weibo_news_title);
			mContent = (TextView) v.findViewById(R.id.m_weibo_news_content);
			mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
			helper = new WeiboReViewHelper(v);
		}

		public void init(final NewsMain.News news) {

			mTime.setText(news.getCreated_at_for_time());
			mContent.setText(news.description);
			ImageLoaderFactory.glideWith(itemView.getContext(), news.desImg, mImage);

			mTitle.setText(news.title);
			helper.init(news.comment_count, news.last_comment);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the web view on appLink with "?v=1" appended, for example "x" becomes
					// "x?v=1", along with the image, description, type, link and title.
					WebViewActivity.actionStart(v.getContext(), "足球控", news.appLink + "?v=1", true, news.desImg, news.description, news.typeID, news.link, news.title);
				}
			});
		}
	}

	public static class InstagramViewHolder extends RecyclerView.ViewHolder {
		private WeiboReViewHelper helper;
		private TextView mTime;
		private TextView mName;
		private TextView mContent;
		private ImageView mImage;
		private ImageView mIcon_1;
		private ImageView mIcon_2;

		public InstagramViewHolder(View v) {
			super(v);
			mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
			mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
			mTime = (TextView) v.findViewById(R.id.m_weibo_time);
			mName = (TextView) v.findViewById(R.id.m_weibo_name);
			mContent = (TextView) v.findViewById(R.id.m_weibo_content);
			mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
			helper = new WeiboReViewHelper(v);
		}

		/**
		 * Instagram statuses carry the poster and the caption in one text field, so the name shown
		 * comes from the text rather than from the user object.
		 */
		public void init(final WeiBoPage.Statuses statuses) {
			// The part before the first ':' becomes the name and the rest becomes the content.
			// For example, "a:b:c" shows name "a" and content "b:c".
			final String[] content = statuses.getText().split(":", 2);
			if (content.length > 1) {
				mContent.setText(content[1]);
			} else {
				mContent.setText("");
			}
			mName.setText(content[0]);

			if (ValidateUtil.isNotEmpty(statuses.getThumbnail_pic())) {
				mImage.setVisibility(View.VISIBLE);
				// Replaces every occurrence of "thumbnail" in the URL with "large" to load a
				// bigger image than the thumbnail URL points to.
				ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getThumbnail_pic().replace("thumbnail", "large"), mImage);
				mImage.setOnClickListener(new PicClick(statuses, itemView.getContext()));
			} else {
				mImage.setVisibility(View.GONE);
			}
			mTime.setText(statuses.getCreated_at_for_time());

			ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getUser().getProfile_image_url(), mIcon_1, R.mipmap.icon_author_instagram);
			// The last_commet field is passed as is. The number 1 tells the review screen that
			// this status came from an Instagram row.
			helper.init(statuses.comment_count, statuses.last_commet);
			helper.initOnClick(statuses, 1);
		}
	}

	public static class WeiboNoReViewHolder extends RecyclerView.ViewHolder {
		private WeiboReViewHelper helper;
		private TextView mTime;
		private TextView mName;
		private TextView mContent;
		private ImageView mImage;
		private ImageView mIcon_1;
		private ImageView mIcon_2;

		public WeiboNoReViewHolder(View v) {
			super(v);
			mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
			mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
			mTime = (TextView) v.findViewById(R.id.m_weibo_time);
			mName = (TextView) v.findViewById(R.id.m_weibo_name);
			mContent = (TextView) v.findViewById(R.id.m_weibo_content);
			mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
			helper = new WeiboReViewHelper(v);
		}

		public void init(final WeiBoPage.Statuses statuses) {
			// The raw text field is used here, whereas the Instagram holder splits its text by
			// calling getText().
			mContent.setText(statuses.text);
			if (ValidateUtil.isNotEmpty(statuses.getThumbnail_pic())) {
				mImage.setVisibility(View.VISIBLE);
				// Loads the "bmiddle" size, which is smaller than the "large" size the Instagram
				// rows use.
				ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getThumbnail_pic().replace("thumbnail", "bmiddle"), mImage);
				mImage.setOnClickListener(new PicClick(statuses, itemView.getContext()));
			} else {
				mImage.setVisibility(View.GONE);
			}
			mTime.setText(statuses.getCreated_at_for_time());

			mName.setText(statuses.getUser().getName());

			ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getUser().getProfile_image_url(), mIcon_1, R.mipmap.sina);
			helper.init(statuses.comment_count, statuses.last_commet);
			// The number 3 marks a status with no retweet for the review screen.
			helper.initOnClick(statuses, 3);
		}
	}

	public static class WeiboReViewHolder extends RecyclerView.ViewHolder {
		private WeiboReViewHelper helper;
		private TextView mTime;
		private TextView mName;
		private TextView mContent;
		private TextView mContentRE;
		private TextView mNameRE;
		private ImageView mImage;
		private ImageView mIcon_1;
		private ImageView mIcon_2;

		public WeiboReViewHolder(View v) {
			super(v);
			mIcon_1 = (ImageView) v.findViewById(R.id.m_weibo_icon_1);
			mIcon_2 = (ImageView) v.findViewById(R.id.m_weibo_icon_2);
			mTime = (TextView) v.findViewById(R.id.m_weibo_time);
			mName = (TextView) v.findViewById(R.id.m_weibo_name);
			mNameRE = (TextView) v.findViewById(R.id.m_weibo_re_name);
			mContent = (TextView) v.findViewById(R.id.m_weibo_content);
			mContentRE = (TextView) v.findViewById(R.id.m_weibo_content_re);
			mImage = (ImageView) v.findViewById(R.id.m_weibo_imageview);
			helper = new WeiboReViewHelper(v);
		}

		/**
		 * The picture comes from the retweeted status, but PicClick receives the outer status.
		 */
		public void init(final WeiBoPage.Statuses statuses) {
			mContent.setText(statuses.text);

			if (ValidateUtil.isNotEmpty(statuses.getRetweeted_status().getThumbnail_pic())) {
				mImage.setVisibility(View.VISIBLE);
				ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getRetweeted_status().getThumbnail_pic().replace("thumbnail", "bmiddle"), mImage);
				mImage.setOnClickListener(new PicClick(statuses, itemView.getContext()));
			} else {
				mImage.setVisibility(View.GONE);
			}

			mContentRE.setText(statuses.getRetweeted_status().getText());
			// Cleared first so that a recycled holder does not show a previous name when the user
			// is missing or the lookup throws.
			mNameRE.setText("");

			// A failure while reading the retweeted user is reported to analytics with the status
			// id instead of crashing the bind, and the name stays empty.
			try {
				if (ValidateUtil.isNotEmpty(statuses.getRetweeted_status().getUser())) {
					mNameRE.setText("@" + statuses.getRetweeted_status().getUser().getName() + ":");
				}
			} catch (Exception e) {//有时出现user字段有时缺失   先通过友盟报告异常
				MobclickAgent.reportError(itemView.getContext(), new Exception("带回复的微博出现用户名字段缺失，weiboID.statusesID是" + statuses.getId(), e));
			}

			mTime.setText(statuses.getCreated_at_for_time());
			mName.setText(statuses.getUser().getName());

			ImageLoaderFactory.glideWith(itemView.getContext(), statuses.getUser().getProfile_image_url(), mIcon_1, R.mipmap.sina);
			helper.init(statuses.comment_count, statuses.last_commet);
			// The number 2 marks a retweeted status for the review screen.
			helper.initOnClick(statuses, 2);
		}
	}

	/**
	 * Binds the comment row shared by the news, Instagram and weibo layouts by looking up its
	 * views inside the holder's item view.
	 */
	private static class WeiboReViewHelper {

		private TextView mReview;
		private TextView mCount;
		private TextView mNoReview;
		private TextView mUserName;
		private ImageView mIcon;

		public WeiboReViewHelper(View v) {

			mUserName = (TextView) v.findViewById(R.id.m_weibo_user_name);
			mReview = (TextView) v.findViewById(R.id.m_weibo_user_review);
			mNoReview = (TextView) v.findViewById(R.id.m_weibo_no_review);
			mCount = (TextView) v.findViewById(R.id.m_weibo_review_count);
			mIcon = (ImageView) v.findViewById(R.id.m_weibo_review_icon);
		}

		public void init(int comment_count, final WeiBoPage.LastComment last_commet) {

			// The name and review are cleared before the null check so that a recycled row does
			// not keep the previous last comment when last_commet is null.
			if (comment_count > 0) {
				mUserName.setText("");
				mReview.setText("");
				mCount.setText("" + comment_count);
				if (last_commet != null) {
					mUserName.setText(last_commet.displayName + ":");
					mReview.setText(last_commet.last_comment_text);
				}
				mReview.setVisibility(View.VISIBLE);
				mUserName.setVisibility(View.VISIBLE);
				mNoReview.setVisibility(View.INVISIBLE);
			} else {
				// Zero or a negative count shows "-" and swaps in the no-review text.
				mCount.setText("-");
				mReview.setVisibility(View.INVISIBLE);
				mUserName.setVisibility(View.INVISIBLE);
				mNoReview.setVisibility(View.VISIBLE);
			}
		}

		public void initOnClick(WeiBoPage.Statuses statuses, final int type) {
			// The status is serialized to JSON once per bind, and every click passes that string
			// and the row type to the review screen.
			final String str = new Gson().toJson(statuses);
			// With comments, the review text, user name, count and icon open the reviews; without
			// comments, the no-review text, count and icon do. Both branches open the same screen.
			if (statuses.comment_count > 0) {
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeiboReviewActivity.actionStart(mReview.getContext(), str, type);
					}
				};
				mReview.setOnClickListener(onClickListener);
				mUserName.setOnClickListener(onClickListener);
				mCount.setOnClickListener(onClickListener);
				mIcon.setOnClickListener(onClickListener);
			} else {
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeiboReviewActivity.actionStart(mReview.getContext(), str, type);
					}
				};
				mNoReview.setOnClickListener(onClickListener);
				mCount.setOnClickListener(onClickListener);
				mIcon.setOnClickListener(onClickListener);
			}

		}
	}
}
