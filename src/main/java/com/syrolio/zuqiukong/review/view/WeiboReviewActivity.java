/*
 * Shows one Weibo post at the top of a scrolling list, with its comments and their replies below
 * it, and acts as the screen side of WeiborReviewPresenter. onCreate reads either a JSON-encoded
 * WeiboNews plus a layout flag, or only a post id, from the intent. When JSON is present it parses
 * the post and renders it in one of three layouts; otherwise the presenter supplies the post
 * through the public setInstagram, setRetweeted or setNotRetweeted. Through the WeiboReviewUI
 * methods the presenter then appends comment items and reply lines, reads and clears the input
 * box, and drives the pull-to-refresh indicator. Views inside each comment carry tagged
 * references, so shared click listeners can reach the right labels, icons, counts and comment id.
 */
package com.syrolio.zuqiukong.review.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.newhometeam.model.entity.WeiboNews;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;
import com.syrolio.zuqiukong.review.presenter.WeiborReviewPresenter;

public class WeiboReviewActivity extends AppCompatActivity implements WeiborReviewPresenter.WeiboReviewUI{

    public static final String LOG_TAG = "WeiboReviewActivity";

    // intent 需要传入的值，微博实体类String
    public static final String WEIBO_RESULT = "weibo_result";
    // intent 需要传入的值，有图<1>转发<2>简讯<3>
    public static final String WEIBO_FLAG = "weibo_flag";
    // intent 需要传入的值，在intent中传微博id而不传实体类
    public static final String WEIBO_ID = "weibo_id";

    /**
     * Vertical container for the whole page: the post view is always added first, at index 0, and
     * every comment item goes after it; cleanComments depends on this order.
     */
    private LinearLayout contentLayout;
    /**
     * The comment item inflated most recently; each addComment call overwrites it.
     */
    private RelativeLayout reviewWeiboItem;
    private EditText commitEt;
    /**
     * Reply container of the comment added most recently. addCommentReview appends to it, so each
     * reply must be sent right after its own comment and before the next addComment.
     */
    private LinearLayout reviewContent;
    private LinearLayout bottomLl;
    private ScrollView mScrollView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    //点赞或吐槽动画的layout
    private View mAnimationLayout;

    /**
     * Raw post JSON from the intent; null when the page was opened with actionStart2.
     */
    private String mResult;
    /**
     * Parsed post; stays null when no JSON was passed, and getWeiboId and hasInitData both read
     * it.
     */
    private WeiboNews mStatuses;
    /**
     * Defaults to 0 when the extra is absent, which matches none of the three layout branches in
     * onCreate.
     */
    private int mFlag;
    private String mWeiboId;

    private Toolbar mToolbar;


    /**
     * 跳转该页面的固定方法，阅读此页面需要传入的值
     *
     * @param context 当前环境
     * @param result  微博实体类json
     * @param flag    有图<1>转发<2>简讯<3>
     */
    public static void actionStart(Context context, String result, int flag) {
        // No WEIBO_ID extra is set here, so getWeiboId falls back to the parsed post's idstr.
        Intent intent = new Intent(context, WeiboReviewActivity.class);
        intent.putExtra(WEIBO_RESULT, result);
        intent.putExtra(WEIBO_FLAG, flag);
        context.startActivity(intent);
    }

    /**
     * 微博id始终有的，就不管其他值了
     *
     * @param context   当前环境
     * @param weiboId   微博id
     */
    public static void actionStart2(Context context, String weiboId) {
        // Only the id is passed: mResult stays null and mFlag defaults to 0, so onCreate renders
        // no post itself.
        Intent intent = new Intent(context, WeiboReviewActivity.class);
        intent.putExtra(WEIBO_ID, weiboId);
        context.startActivity(intent);
    }

    /**
     * Send and login buttons are shown one at a time, chosen by whether a user is logged in.
     */
    private ImageView send;
    private ImageView login;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_review_weibo);
        mResult = getIntent().getStringExtra(WEIBO_RESULT);
        mFlag = getIntent().getIntExtra(WEIBO_FLAG, 0);
        mWeiboId = getIntent().getStringExtra(WEIBO_ID);

        // Gson runs only for non-empty JSON. The anonymous TypeToken subclass carries the
        // WeiboNews type into Gson.
        if (ValidateUtil.isNotEmpty(mResult))
        {
            Gson gson = new Gson();
            mStatuses = gson.fromJson(mResult, new TypeToken<WeiboNews>()
            {
            }.getType());
        }
        // The rendering below writes into contentLayout and mSwipyRefreshLayout, and only init
        // assigns them; onCreate never calls init itself, so those views must already be assigned
        // by the time this constructor returns.
        new WeiborReviewPresenter(this, this);

        //根据flag来决定该展示哪种视图
        if (mFlag == 1)
        {
            //有图
            setInstagrams(mStatuses);
        }
        else if (mFlag == 2)
        {
            //转发
            setRetweeted(mStatuses);
        }
        else if (mFlag == 3)
        {
            //简讯
            setNotRetweeted(mStatuses);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //从登录页返回且已登录时显示发送按钮
        if (2==requestCode&&(LoginFragment.SUCCESS==resultCode
                ||LoginFragment.ONKEY_SUCCESS==resultCode||LoginFragment.REG_SUCCESS==resultCode))
        {
            send.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }
    }

    @Override
    public void init()
    {
        // Looks up all views the interface methods write to; onCreate's rendering relies on these
        // assignments.
        contentLayout = (LinearLayout) findViewById(R.id.weibo_data);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        commitEt = (EditText) findViewById(R.id.commit_et);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.review_swipyrefreshlayout);
        send=(ImageView) findViewById(R.id.send);
        login=(ImageView)findViewById(R.id.login);
        bottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        //赋值点赞或吐槽动画的layout
        mAnimationLayout = findViewById(R.id.m_review_animation_layout);
        // Stores the overlay's image and text children under their own ids, so a listener that
        // gets the overlay from a comment's tag can reach them without another lookup.
        mAnimationLayout.setTag(R.id.m_review_animation_image,findViewById(R.id.m_review_animation_image));
        mAnimationLayout.setTag(R.id.m_review_animation_text,findViewById(R.id.m_review_animation_text));
        initSwipyRefresh();

        // getSupportActionBar is non-null only after setSupportActionBar, so the bar is configured
        // inside this check.
        if (mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("评论");

            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }

        // Sets the starting button state from the current AVUser session; onActivityResult updates
        // it after a login.
        AVUser currentUsre = AVUser.getCurrentUser();
        if(currentUsre!=null){
            send.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }else{
            send.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(WeiboReviewActivity.this, LoginActivity.class);
                intent.putExtra("gotoResActivity",false);
                // Request code 2 must stay in step with the check in onActivityResult.
                startActivityForResult(intent,2);
            }
        });
    }

    //初始化下拉控件
    private void initSwipyRefresh () {
        // Refresh is limited to a pull from the top edge.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    //获取当前微博id
    @Override
    public String getWeiboId () {
        // Prefers the id from the intent; for example, a page opened by actionStart has a null
        // mWeiboId, so the parsed post's idstr is returned. One of the two must be present.
        return ValidateUtil.isNotEmpty(mWeiboId) ? mWeiboId : mStatuses.idstr;
    }

    @Override
    public boolean hasInitData () {
        // True when the post came in as JSON, so its content is already on screen.
        return ValidateUtil.isNotEmpty(mStatuses);
    }

    //添加评论内容
    @Override
    public void addComment ( String commentText, String commentUserId, String commentUsername
            , String createTime, View.OnClickListener reviewUserOnClickListener, String commentid
            , String headImage_leanImgUrl, String MyTeamId,int support, int warning
            , int behavior, final View.OnClickListener supportOnClickListener, final View.OnClickListener warningOnClickListener) {

        // Inflating against contentLayout without attaching gives the item its parent's layout
        // params; addView at the end appends it after the post and any earlier comments.
        reviewWeiboItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                .review_weibo_item, contentLayout, false);
        TextView userName = (TextView) reviewWeiboItem.findViewById(R.id.user_name);
        TextView commentContent = (TextView) reviewWeiboItem.findViewById(R.id.comment_content);
        //用户头像,赋值红蓝绿和默认背景
        ImageView userIcon = (ImageView) reviewWeiboItem.findViewById(R.id.user_icon);
        TextView tvReply = (TextView)reviewWeiboItem.findViewById(R.id.tv_reply);
        // Uses the uploaded avatar URL when present, otherwise the icon mapped from the user's
        // team id; both show the default avatar while loading.
        if(ValidateUtil.isNotEmpty(headImage_leanImgUrl)){
            ImageLoaderFactory.glideWith(this,headImage_leanImgUrl,userIcon,R.mipmap.user_avater_normal_bg);
        }else{
            ImageLoaderFactory.glideWith(this, Constants.mapUserIcon(MyTeamId),userIcon, R.mipmap.user_avater_normal_bg);
        }


        //点赞数,吐槽数,吐槽按钮,点赞按钮,吐槽动图展示
        TextView commentPraiseCount = (TextView)reviewWeiboItem.findViewById(R.id.tv_comment_praise_count);
        TextView commentWarningCount = (TextView)reviewWeiboItem.findViewById(R.id.tv_comment_warning_count);
        ImageView commentIcPraise = (ImageView)reviewWeiboItem.findViewById(R.id.iv_comment_ic_praise);
        ImageView commentIcWarning = (ImageView)reviewWeiboItem.findViewById(R.id.iv_comment_ic_warning);
        //点赞,吐槽,点赞按钮,吐槽按钮,四个按钮的附属view
        TextView goodBall = (TextView) reviewWeiboItem.findViewById(R.id.tv_good_ball);
        TextView warningTv = (TextView) reviewWeiboItem.findViewById(R.id.tv_warning);

        // Appending "" makes the counts Strings, because TextView.setText(int) would read the
        // number as a resource id.
        commentPraiseCount.setText(support+"");
        commentWarningCount.setText(warning+"");

        // A single SupportInfo holds this comment's counts and the user's behavior; both buttons
        // get the same instance through tags, so a change made by one listener is seen by the
        // other.
        WeiboComment.SupportInfo supportInfo = new WeiboComment.SupportInfo();
        supportInfo.support=support;
        supportInfo.warning=warning;
        supportInfo.behavior=behavior;

        //决定该展示的点赞、吐槽图标
        WeiborReviewPresenter.SupportIcon supportIcon = WeiborReviewPresenter.getSupportIcon(supportInfo);
        //展示点赞/吐槽的图标
        goodBall.setTextColor(supportIcon.supportColor);
        commentIcPraise.setImageResource(supportIcon.supportIconRsid);
        warningTv.setTextColor(supportIcon.warningColor);
        commentIcWarning.setImageResource(supportIcon.warningIconRsid);


        //获取点赞/吐槽的父控件
        ViewGroup goodBallLayout = (ViewGroup) reviewWeiboItem.findViewById(R.id.rl_good_ball);
        ViewGroup warningLayout = (ViewGroup) reviewWeiboItem.findViewById(R.id.rl_warning_ball);

        // The complain layout's plain tag points at the like layout, next to the keyed cross-links
        // set further down.
        warningLayout.setTag(goodBallLayout);
        //设置点赞/吐槽的点击事件
        goodBallLayout.setOnClickListener(supportOnClickListener);
        warningLayout.setOnClickListener(warningOnClickListener);
        //设置view tag数据
        goodBallLayout.setTag(R.id.tv_good_ball,goodBall);
        goodBallLayout.setTag(R.id.iv_comment_ic_praise,commentIcPraise);
        goodBallLayout.setTag(R.id.tv_comment_praise_count,commentPraiseCount);
        goodBallLayout.setTag(R.id.cid,commentid);
        warningLayout.setTag(R.id.tv_warning,warningTv);
        warningLayout.setTag(R.id.iv_comment_ic_warning,commentIcWarning);
        warningLayout.setTag(R.id.tv_comment_warning_count,commentWarningCount);
        warningLayout.setTag(R.id.cid,commentid);
        // Cross-links let either listener update the other button, for example to reset its icon
        // when the choice changes.
        goodBallLayout.setTag(R.id.review_weibo_warning_view,warningLayout);
        warningLayout.setTag(R.id.review_weibo_support_view,goodBallLayout);
        goodBallLayout.setTag(R.id.review_weibo_support_info,supportInfo);
        warningLayout.setTag(R.id.review_weibo_support_info,supportInfo);
        goodBallLayout.setTag(R.id.review_weibo_support_info_view,commentIcPraise);
        warningLayout.setTag(R.id.review_weibo_support_info_view,commentIcWarning);
        //点赞/吐槽动画的layout
        goodBallLayout.setTag(R.id.m_review_animation_layout,mAnimationLayout);
        warningLayout.setTag(R.id.m_review_animation_layout,mAnimationLayout);


        TextView time = (TextView) reviewWeiboItem.findViewById(R.id.time);
        time.setText(createTime);
        commentContent.setText(commentText);
        userName.setText(commentUsername);
        // The name and reply label carry the same three tags (author id, text, comment id), so the
        // shared reply listener knows which comment was tapped.
        userName.setTag(R.id.review_weibo_fromuserid, commentUserId);
        userName.setTag(R.id.review_weibo_text, commentText);
        userName.setTag(R.id.review_weibo_commentid, commentid);
        tvReply.setTag(R.id.review_weibo_fromuserid, commentUserId);
        tvReply.setTag(R.id.review_weibo_text, commentText);
        tvReply.setTag(R.id.review_weibo_commentid, commentid);
        userName.setOnClickListener(reviewUserOnClickListener);
        tvReply.setOnClickListener(reviewUserOnClickListener);
        // Switches the reply target to this item's container, so later addCommentReview calls
        // attach here.
        reviewContent = (LinearLayout) reviewWeiboItem.findViewById(R.id.review_content);
        contentLayout.addView(reviewWeiboItem);
    }

    //添加评论回复内容
    @Override
    public void addCommentReview ( String commentReviewText, String commentReviewFromUserId
            , String commentReviewFromUsername, String commentReviewToUsername
            , View.OnClickListener reviewUserOnClickListener, String commentid ) {

        // Builds one reply line as a plain TextView in code instead of inflating a layout.
        TextView textView = new TextView(this);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These margins are in pixels, not dp.
        layout.setMargins(0, 8, 8, 8);
        textView.setLayoutParams(layout);
        // A reply to a named user renders as "from 回复 to: text" in three colors. The usernames and
        // text are HTML-escaped first, so a name such as "A<b>" shows literally as "A<b>".
        // Newlines become <br> because Html.fromHtml collapses raw line breaks. String.valueOf
        // turns a null sender into the text "null".
        if (ValidateUtil.isNotEmpty(commentReviewToUsername))
        {
            //用户输入的内容先转义，避免被当作html解析
            textView.setText(Html.fromHtml("<font " + "color='#00bcff'>" +
                    TextUtils.htmlEncode(String.valueOf(commentReviewFromUsername)) + "</font><font " + "color='#c8c8c8'>&nbsp;回复&nbsp;"
                    + TextUtils.htmlEncode(commentReviewToUsername) + ":&nbsp;</font><font " + "color='#323232'>" + TextUtils.htmlEncode(commentReviewText).replaceAll("\n", "<br>") + "</font>"));
        }
        else
        {
             // Without a target user the line is "name:  text" with only the name colored. For
             // example, "Tom" and "hi" give "Tom:  hi", with the span covering characters 0 to 3;
             // the rest takes the text color set below.
             SpannableString spannableString= new SpannableString(commentReviewFromUsername +":  "+commentReviewText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00bcff")),0, commentReviewFromUsername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setTextColor(Color.parseColor("#323232"));
        }
        // Uses the same tag keys as a comment item, so the one listener handles replies and
        // comments alike.
        textView.setOnClickListener(reviewUserOnClickListener);
        textView.setTag(R.id.review_weibo_fromuserid, commentReviewFromUserId);
        textView.setTag(R.id.review_weibo_text, commentReviewText);
        textView.setTag(R.id.review_weibo_commentid, commentid);
        reviewContent.addView(textView);
        // The container is shown once it holds at least one reply.
        reviewContent.setVisibility(View.VISIBLE);
    }

    //设置发送评论按钮的点击事件
    @Override
    public void setSendOnclick ( View.OnClickListener sendButtonOnClickListener ) {
        send.setOnClickListener(sendButtonOnClickListener);
    }

    //渲染微博有图
    @Override
    public void setInstagram(String text,String sourceText,String sourceTime,String imgUrl)
    {
        // Renders an image post from fields the presenter supplies. The in-item review bar is
        // hidden and the text margins are zeroed.
        FrameLayout instagramlayout = (FrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.m_newhometeam_dynamic_instagram, contentLayout, false);
        TextView instagramText = (TextView) instagramlayout.findViewById(R.id.instagram_text);
        instagramText.setText(text);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) instagramText.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        instagramText.setLayoutParams(params);
        instagramlayout.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);
        //将当前微博源作者的信息传入评论页面
        TextView sourceTextView=(TextView) instagramlayout.findViewById(R.id.instagram_source_text);
        sourceTextView.setText(sourceText);
        ((TextView) instagramlayout.findViewById(R.id.instagram_source_time)).setText(sourceTime);
        ImageView instagramImg = (ImageView) instagramlayout.findViewById(R.id.instagram_img);
        //当图片存在的时候在去赋值传入Url
        if (ValidateUtil.isNotEmpty(imgUrl))
        {
            // Requests the image URL variant named "large" in place of "thumbnail"; with no URL
            // the image view is left as inflated.
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(instagramImg, imgUrl
                    .replace("thumbnail", "large"));
        }
        contentLayout.addView(instagramlayout);
        // Stops the refresh spinner once the post is on screen.
        mSwipyRefreshLayout.setRefreshing(false);
    }
    //渲染微博有图，使用intent传入的微博实体
    private void setInstagrams(WeiboNews statuses)
    {
        //将当前微博源作者的名字取出传入评论页面
        String[] name2content = statuses.text.split(":", 2);
        FrameLayout instagramlayout = (FrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.m_newhometeam_dynamic_instagram, contentLayout, false);
        //将当前微博的正文传入评论页面
        TextView instagramText = (TextView) instagramlayout.findViewById(R.id.instagram_text);
        instagramText.setText(name2content.length > 1 ? name2content[1] : " ");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) instagramText.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        instagramText.setLayoutParams(params);
        instagramlayout.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);
        //将当前微博源作者的信息传入评论页面
        ((TextView) instagramlayout.findViewById(R.id.instagram_source_text)).setText(name2content[0]);
        ((TextView) instagramlayout.findViewById(R.id.instagram_source_time)).setText(DateUtil
                .getWeiboTimeFormate(statuses.created_at));
        ImageView instagramImg = (ImageView) instagramlayout.findViewById(R.id.instagram_img);
        //当图片存在的时候在去赋值传入Url
        if (ValidateUtil.isNotEmpty(statuses.thumbnail_pic))
        {
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(instagramImg, statuses.thumbnail_pic
                    .replace("thumbnail", "large"));
        }
        contentLayout.addView(instagramlayout);
        mSwipyRefreshLayout.setRefreshing(false);
    }

    //渲染转发
    @Override
    public void setRetweeted(String text,String retwweetedText,String time,
                             String name,String imgUrl,WeiboComment.PicUrls[] pic_urls,String profile_image_url,String reUserName)
    {
        // Inflated with no parent, so addView below applies contentLayout's default layout params.
        LinearLayout isRetweeted = (LinearLayout) View.inflate(this, R.layout
                .m_newhometeam_dynamic_transpond, null);

        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_tv)).setText(text);

        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_time_tv)).setText(time);
        //将当前微博源的正文传入评论页面
        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_content_tv)).setText
                ("@" + reUserName + ":" + retwweetedText);
        // Hides the review bar that the shared post layout carries.
        isRetweeted.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);
        ImageView contentImageView = (ImageView) isRetweeted.findViewById(R.id.dynamic_transpond_content_iv);
        ImageView sourceImageView = (ImageView) isRetweeted.findViewById(R.id.dynamic_transpond_source_iv);
        // The author avatar falls back to the sina_default image.
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(sourceImageView,
                profile_image_url,R.mipmap.sina_default);
        //当图片存在的时候在去赋值传入Url
        if (ValidateUtil.isNotEmpty(imgUrl))
        {
            // Loads the "bmiddle" URL variant of the repost's image; without an image the view is
            // hidden so it takes no space.
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(contentImageView,
                    imgUrl.replace("thumbnail", "bmiddle"));
        }
        else
        {
            contentImageView.setVisibility(View.GONE);
        }
        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_source_tv)).setText(name);
        contentLayout.addView(isRetweeted);
        mSwipyRefreshLayout.setRefreshing(false);
    }
    //渲染转发，使用intent传入的微博实体
    private void setRetweeted(WeiboNews statuses)
    {
        // Renders a repost from the parsed post; it reads user and retweeted_status fields, so
        // both must be present in the JSON.
        LinearLayout isRetweeted = (LinearLayout) View.inflate(this, R.layout
                .m_newhometeam_dynamic_transpond, null);

        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_tv)).setText(statuses
                .text);
        //将当前微博源的作者的名字传入评论页面
        ((TextView) isRetweeted.findViewById(R.id.m_weibo_re_name)).setText("@" + statuses.retweeted_status
                .user.name + ":");
        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_time_tv)).setText(DateUtil
                .getWeiboTimeFormate(statuses.created_at));
        //将当前微博源的正文传入评论页面
        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_content_tv)).setText(statuses
                .retweeted_status.text);
        // Hides the review bar that the shared post layout carries.
        isRetweeted.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);
        ImageView contentImageView = (ImageView) isRetweeted.findViewById(R.id.dynamic_transpond_content_iv);
        ImageView sourceImageView = (ImageView) isRetweeted.findViewById(R.id.dynamic_transpond_source_iv);
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(sourceImageView,
                statuses.user.profile_image_url,R.mipmap.sina_default);
        //当图片存在的时候在去赋值传入Url
        if (ValidateUtil.isNotEmpty(statuses.retweeted_status.thumbnail_pic))
        {
            // Same image rule as the presenter-fed version: use the "bmiddle" variant when an
            // image exists, otherwise hide the view.
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(contentImageView,
                    statuses.retweeted_status.thumbnail_pic.replace("thumbnail", "bmiddle"));
        }
        else
        {
            contentImageView.setVisibility(View.GONE);
        }
        ((TextView) isRetweeted.findViewById(R.id.dynamic_transpond_source_tv)).setText(statuses.user
                .name);
        contentLayout.addView(isRetweeted);
        mSwipyRefreshLayout.setRefreshing(false);
    }

    //渲染简讯
    @Override
    public void setNotRetweeted ( String text, String time, String name, String imgUrl,
                                  WeiboComment.PicUrls[] pic_urls, String profile_image_url ) {

        // Renders a plain post from presenter fields, using the same image rules as the repost
        // layout.
        LinearLayout isNotRetweeted = (LinearLayout) View.inflate(this, R.layout
                .m_newhometeam_dynamic_no_transpond, null);

        isNotRetweeted.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);

        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_tv)).setText(text);
        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_time_tv)).setText
                (time);
        ImageView noTranspondIv = (ImageView) isNotRetweeted.findViewById(R.id
                .dynamic_no_transpond_iv);
        ImageView noTranspondSourceIv = (ImageView) isNotRetweeted.findViewById(R.id
                .dynamic_no_transpond_source_iv);
        if (ValidateUtil.isNotEmpty(imgUrl)) {
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondIv, imgUrl.replace
                    ("thumbnail", "bmiddle"));
        } else {
            noTranspondIv.setVisibility(View.GONE);
        }
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondSourceIv,
                profile_image_url,R.mipmap.sina_default);
        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_source_tv)).setText
                (name);
        contentLayout.addView(isNotRetweeted);
        mSwipyRefreshLayout.setRefreshing(false);

    }
    //渲染简讯，使用intent传入的微博实体
    private void setNotRetweeted(WeiboNews tempStatuses)
    {
        // Renders a plain post from the parsed post; it reads user fields, so user must be present
        // in the JSON.
        LinearLayout isNotRetweeted = (LinearLayout) View.inflate(this, R.layout
                .m_newhometeam_dynamic_no_transpond, null);

        isNotRetweeted.findViewById(R.id.m_newhometeam_dynamic_review).setVisibility(View.GONE);

        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_tv)).setText(tempStatuses
                .text);
        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_time_tv)).setText
                (DateUtil.getWeiboTimeFormate(tempStatuses.created_at));
        ImageView noTranspondIv = (ImageView) isNotRetweeted.findViewById(R.id
                .dynamic_no_transpond_iv);
        ImageView noTranspondSourceIv = (ImageView) isNotRetweeted.findViewById(R.id
                .dynamic_no_transpond_source_iv);
        if (ValidateUtil.isNotEmpty(tempStatuses.thumbnail_pic))
        {
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondIv, tempStatuses
                    .thumbnail_pic.replace("thumbnail", "bmiddle"));
        }
        else
        {
            noTranspondIv.setVisibility(View.GONE);
        }
        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(noTranspondSourceIv,
                tempStatuses.user.profile_image_url,R.mipmap.sina_default);
        ((TextView) isNotRetweeted.findViewById(R.id.dynamic_no_transpond_source_tv)).setText
                (tempStatuses.user.name);
        contentLayout.addView(isNotRetweeted);
        mSwipyRefreshLayout.setRefreshing(false);

    }

    //获取评论或回复
    @Override
    public String getEditTextValue () {
        // Returns the raw text, untrimmed; an empty box gives "".
        return commitEt.getText().toString();
    }

    //设置编辑框标题
    @Override
    public void SetEcitTextLabel(String label) {
        commitEt.setHint(label);
    }

    //清空评论框中的内容
    @Override
    public void cleanEditTextValue ( ) {
        commitEt.setText("");
    }

    @Override
    public void cleanComments () {
        // Removes every child after index 0, keeping the post. For example, a post plus 3 comments
        // gives a count of 4, so 3 views are removed from index 1.
        contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
    }

    //打开输入框
    @Override
    public void openInput ( ) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The input method shows a keyboard only for a focused view, so focus is requested first.
        commitEt.requestFocus();
        inputMethodManager.showSoftInput(commitEt, 0);
    }

    //关闭输入框
    @Override
    public void closeInput ( ) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view, so some view must hold focus when this is
        // called.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    //设置Body部分的点击事件
    @Override
    public void setBodyOnClickListener ( View.OnClickListener layoutOnclickListener ) {
        contentLayout.setOnClickListener(layoutOnclickListener);
    }

    @Override
    public void setOnRefreshListener ( SwipyRefreshLayout.OnRefreshListener onRefreshListener ) {
        mSwipyRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void closeRefresh ( ) {
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void openRefresh ( ) {
        mSwipyRefreshLayout.setRefreshing(true);
    }

    @Override
    public int getScroll () {
        // Vertical scroll offset of the page in pixels; setScroll writes the same value back.
        return mScrollView.getScrollY();
    }

    @Override
    public void setScroll (int y) {
        mScrollView.setScrollY(y);
    }

    @Override
    public void errorMessage ( int errorType, String msg ) {
        // Shows only the message as a short toast; errorType does not change the result.
        ToastUtil.showShort(this, msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled =false ;
        // The toolbar's up arrow closes the page; every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
