/*
 * Loads paged microblog posts for a team: the first-page call asks WeiBoModel for page 0 with no
 * last id, and the next-page call asks for a given page anchored on a last id, both with a fixed
 * size of 20. Results go to setFirstPager or setNextPager through ModelRequestCallback, and an
 * empty team id is reported under the method's key with no request made. onDestroy forwards
 * cleanup to the model.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.content.Context;

import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.base.presenter.model.WeiBoModel;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.base.presenter.viewinterface.WeiBoViewInterface;

public class WeiBoPresenter extends BasePresenter {

	private final String LOG_TAG = "WeiBoPresenter";

	private static final int PAGE_SIZE = 20;

	private Context mContent;

	private WeiBoViewInterface mWeiBoViewInterface;

	private WeiBoModel mWeiBoModel;

	public WeiBoPresenter(Context context, WeiBoViewInterface viewInterface) {
		super(context);
		mContent = context;
		mWeiBoViewInterface = viewInterface;
		mWeiBoModel = new WeiBoModel(mContent);
	}

	/**
	 * 获取微博第一页
	 */
	public void initWeiBoFirstPage(final String teamid) {
		validateIsEmpty(teamid, 0);
		if (teamid == null || "".equals(teamid)) {
			return;
		}

		// Initial load: size 20, page 0 and a null last id, e.g. team "7" requests the first 20
		// posts.
		mWeiBoModel.getWeiboPager(PAGE_SIZE, 0, null, teamid, new ModelRequestCallback() {

			@Override
			public void success(Object data) {
				// A null context drops the page; errors still reach the view.
				if (mContent != null) {
					mWeiBoViewInterface.setFirstPager((WeiBoPage) data);
				}
			}

			@Override
			public void error(String message) {
				mWeiBoViewInterface.errorMessage(0, message);
			}
		});
	}

	/**
	 * 获取微博下一页
	 */
	public void initWeiBoNextPage(final String teamid, final String lastId, final int nextPage) {
		// An empty teamid is reported with key 1, and no request is sent.
		validateIsEmpty(teamid, 1);
		if (teamid == null || "".equals(teamid)) {
			return;
		}

		// nextPage and lastId come from the caller unchanged; the presenter keeps no paging state,
		// so the view must track both between calls.
		mWeiBoModel.getWeiboPager(PAGE_SIZE, nextPage, lastId, teamid, new ModelRequestCallback() {

			@Override
			public void success(Object data) {
				if (mContent != null) {
					mWeiBoViewInterface.setNextPager((WeiBoPage) data);
				}
			}

			@Override
			public void error(String message) {
				// Model errors on later pages are reported under key 1, the same key as the
				// empty-id check above.
				mWeiBoViewInterface.errorMessage(1, message);
			}
		});
	}

	/**
	 * 验证参数是否为空，否则回调到View通知错误
	 * 
	 * @param teamId
	 * @param methodKey
	 */
	private void validateIsEmpty(String teamId, int methodKey) {
		// Only reports the error; both callers repeat the check and return themselves.
		if (teamId == null || "".equals(teamId)) {
			mWeiBoViewInterface.errorMessage(methodKey, "参数不能为空");
		}
	}

	/**
	 * 不再使用该Presenter时调用，释放Model资源
	 */
	public void onDestroy() {
		if (mWeiBoModel != null) {
			mWeiBoModel.onDestroy();
		}
	}
}
