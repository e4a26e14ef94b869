/*
 * Drives a match prediction screen. On construction it asks the view to set itself up, then does
 * one of two things. If a user is signed in and has a saved prediction for the match, it loads
 * that prediction in the background and shows it with any known results. Otherwise it shows the
 * blank options offered for the match. While the match status is Fixture or Postpone, it wires the
 * submit button and two floating buttons: submit requires a login first through LoginCallback, and
 * the floating buttons save the pick with a gamble flag of 0 or 1. Background work runs in
 * AsyncTasks, and each view update made from a doInBackground is posted through mHandler, while
 * isOpen is shared by the submit listener and the login callback.
 */
package com.syrolio.zuqiukong.matchinfomore.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.model.MatchGuessModel;
import com.syrolio.zuqiukong.matchinfomore.model.entity.MatchGuess;
import com.umeng.analytics.MobclickAgent;

/**
 * Sits between the view, the current AVUser and MatchGuessModel. The view supplies the match id,
 * the status and the current picks, and renders whatever this class tells it to.
 */
public class MatchGuessPresenter extends BasePresenter {
    private final String LOG_TAG = MatchGuessPresenter.class.getSimpleName();
    /**
     * Created on the thread that constructs the presenter, so posted Runnables run on that
     * thread's Looper. Background tasks use it to hand results back before touching the view.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the close button is shown. The submit listener flips it on each tap, and the
     * login callback sets it to true after opening the menu.
     */
    private boolean isOpen = false;
    /**
     * Set in the constructor before doWork runs, so the other methods use it without a null check.
     */
    private MatchGuessUI mMatchGuessUI;

    /**
     * Contract the view implements. The display methods take the picked option, the result and the
     * gamble flag, and setSubmitButtonHideAndEnabled takes hide first, then enabled. When
     * getUserMatchGuess returns null, callers skip both saving and opening the menu.
     */
    public interface MatchGuessUI extends BaseUiInterface {
        public void init();
        public void openFloatingActionsMenu();
        public void hideCloseButton();
        public void showCloseButton();
        public String getMatchId();
        public String getMatchStatus();
        public void setGuessTips(String tips);
        public void displayGame(String gameOption, String result, int gamble);
        public void displayCorners(String gameOption, String result, int gamble);
        public void displayPossession(String gameOption, String result, int gamble);
        public void displayOffsides(String gameOption, String result, int gamble);
        public void displayFouls(String gameOption, String result, int gamble);
        public void displayYellow(String gameOption, String result, int gamble);
        public void cleanItmeOnclickListener();
        public void setNoGoldFloatingButtonOnClickListener(View.OnClickListener onClickListener);
        public void setGoldFloatingButtonOnClickListener(View.OnClickListener onClickListener);
        public void setSubmitOnclickListener(View.OnClickListener onClickListener);
        public void setSubmitButtonHideAndEnabled(boolean isHide, boolean isEnabled);
        public MatchGuess.Guess getUserMatchGuess();

        public void toLogin(LoginCallback callback);
    }

    /**
     * Loading starts inside the constructor, so the view must already answer getMatchId and
     * getMatchStatus when it builds the presenter.
     */
    public MatchGuessPresenter(Context context, MatchGuessUI matchGuessUI) {
        super(context);
        this.mMatchGuessUI = matchGuessUI;
        doWork();
    }

    /**
     * Chooses between the blank-options path and the saved-prediction path. With no signed-in user
     * the choice is made at once; otherwise MatchGuessModel.getMatchGuess runs off the calling
     * thread and the outcome is posted back.
     */
    private void doWork() {
        mMatchGuessUI.init();

        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            initNoUserData();
        } else {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        // A null result means this user has no saved prediction for the match,
                        // which is handled the same way as being signed out.
                        final MatchGuess matchGuess = MatchGuessModel.getMatchGuess(user.getObjectId(), mMatchGuessUI.getMatchId());
                        if (matchGuess == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initNoUserData();
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initHasUserData(matchGuess);
                                }
                            });
                        }
                    } catch (NetworkErrorException e) {
                        // Network failures and other failures get different messages, but both
                        // leave the view as init left it. Code 0 is passed to errorMessage
                        // throughout this class.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMatchGuessUI.errorMessage(0, "网络异常");
                            }
                        });
                        e.printStackTrace();
                    } catch (Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMatchGuessUI.errorMessage(0, "数据异常");
                            }
                        });
                        e.printStackTrace();
                    }

                    return null;
                }
            }.execute(0);
        }
    }

    /**
     * Shows the match's offered options with no pick, no result and gamble 0, then decides whether
     * predictions are still open. getGuessOptions runs on whichever thread calls this method: the
     * constructor's thread or, after the background lookup, mHandler's thread.
     */
    private void initNoUserData() {
        try {
            try {
                MatchGuessModel.GuessOptions options = MatchGuessModel.getGuessOptions(mMatchGuessUI.getMatchId());
                // Each of options.one, two and three goes through display, which matches it
                // against six known keys; a value that matches none of them shows nothing.
                display(options.one, null, null);
                display(options.two, null, null);
                display(options.three, null, null);

                // Only the statuses Fixture and Postpone accept predictions. Any other status,
                // including null, shows a tip and removes the item click listeners.
                if ("Fixture".equals(mMatchGuessUI.getMatchStatus()) || "Postpone".equals(mMatchGuessUI.getMatchStatus())) {
                    mMatchGuessUI.setSubmitOnclickListener(new SubmitOnclickListener());

                    // The no-gold button saves with gamble 0 and the gold button below it with 1.
                    // Both read the current user again on each click, and do nothing if there is
                    // no user or getUserMatchGuess returns null.
                    mMatchGuessUI.setNoGoldFloatingButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AVUser user = AVUser.getCurrentUser();
                            if (user != null) {
                                final MatchGuess.Guess userGuess = mMatchGuessUI.getUserMatchGuess();
                                if (userGuess != null) {
                                    saveResult(user, userGuess, 0);
                                }
                            }
                        }
                    });

                    mMatchGuessUI.setGoldFloatingButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AVUser user = AVUser.getCurrentUser();
                            if (user != null) {
                                final MatchGuess.Guess userGuess = mMatchGuessUI.getUserMatchGuess();
                                if (userGuess != null) {
                                    saveResult(user, userGuess, 1);
                                }

                            }
                        }
                    });
                } else {
                    mMatchGuessUI.setGuessTips("比赛已经开始或结束，下次早点来哦!");
                    mMatchGuessUI.cleanItmeOnclickListener();
                }
            } catch (Exception e) {
                // Any failure above, including a null options object, shows an error and reports
                // the exception to analytics with the match id in its message.
                mMatchGuessUI.errorMessage(0, "竞猜数据异常");
                MobclickAgent.reportError(getContext(), new Exception("竞猜数据异常,matchId=" + mMatchGuessUI.getMatchId(), e));
            }
        } catch (Exception e) {
            // This outer catch only guards the error handling itself, for example if reportError
            // throws, and just prints the trace.
            e.printStackTrace();
        }
    }

    /**
     * Renders a saved prediction. Each category with a non-empty guess field is shown with the
     * stored gamble, and a result of "yet unknown" becomes an empty string. For example, a set
     * game_winner with result_game "yet unknown" calls displayGame(pick, "", gamble), while an
     * empty corners_winner leaves the corners slot untouched. matchGuess.result is read for every
     * picked category, so it must be non-null whenever any pick is set.
     */
    private void initHasUserData(MatchGuess matchGuess) {
        if (ValidateUtil.isNotEmpty(matchGuess.guess.game_winner)) {
            mMatchGuessUI.displayGame(matchGuess.guess.game_winner, "yet unknown".equals(matchGuess.result.result_game) ? "" : matchGuess.result.result_game, matchGuess.gamble);
        }

        if (ValidateUtil.isNotEmpty(matchGuess.guess.corners_winner)) {
            mMatchGuessUI.displayCorners(matchGuess.guess.corners_winner, "yet unknown".equals(matchGuess.result.result_corners) ? "" : matchGuess.result.result_corners, matchGuess.gamble);
        }

        if (ValidateUtil.isNotEmpty(matchGuess.guess.possession_winner)) {
            mMatchGuessUI.displayPossession(matchGuess.guess.possession_winner, "yet unknown".equals(matchGuess.result.result_possession) ? "" : matchGuess.result.result_possession, matchGuess.gamble);
        }

        if (ValidateUtil.isNotEmpty(matchGuess.guess.offsides_winner)) {
            mMatchGuessUI.displayOffsides(matchGuess.guess.offsides_winner, "yet unknown".equals(matchGuess.result.result_offsides) ? "" : matchGuess.result.result_offsides, matchGuess.gamble);
        }

        if (ValidateUtil.isNotEmpty(matchGuess.guess.fouls_winner)) {
            mMatchGuessUI.displayFouls(matchGuess.guess.fouls_winner, "yet unknown".equals(matchGuess.result.result_fouls) ? "" : matchGuess.result.result_fouls, matchGuess.gamble);
        }

        if (ValidateUtil.isNotEmpty(matchGuess.guess.yellow_cards_winner)) {
            mMatchGuessUI.displayYellow(matchGuess.guess.yellow_cards_winner, "yet unknown".equals(matchGuess.result.result_yellow_cards) ? "" : matchGuess.result.result_yellow_cards, matchGuess.gamble);
        }

        //如果比赛完场状态，则显示对比信息，否则显示结果未出，请在赛后来查看结果
        if ("Played".equals(mMatchGuessUI.getMatchStatus())) {
            // Played gets its own tip; every other status gets the same tip that saveResult sets
            // after a successful save.
            mMatchGuessUI.setGuessTips("比赛已经结束，请核对竞猜结果");
        } else {
            mMatchGuessUI.setGuessTips("已提交，请在赛后回到本页面或在用户页面查询结果");
        }
    }

    /**
     * Only the blank path calls this, passing null for userOption and result, so gamble here is
     * always 0. The slot is chosen by an exact, case-sensitive string match.
     */
    private void display(String option, String userOption, String result) {
        if ("game_winner".equals(option)) {
            mMatchGuessUI.displayGame(userOption, result, 0);
        } else if ("corners_winner".equals(option)) {
            mMatchGuessUI.displayCorners(userOption, result, 0);
        } else if ("possession_winner".equals(option)) {
            mMatchGuessUI.displayPossession(userOption, result, 0);
        } else if ("offsides_winner".equals(option)) {
            mMatchGuessUI.displayOffsides(userOption, result, 0);
        } else if ("fouls_winner".equals(option)) {
            mMatchGuessUI.displayFouls(userOption, result, 0);
        } else if ("yellow_cards_winner".equals(option)) {
            mMatchGuessUI.displayYellow(userOption, result, 0);
        }
    }

    /**
     * Handed to the view through toLogin; the view calls success once a login completes. It checks
     * the server again first, so a prediction already saved for this user and match is shown and
     * locked instead of the menu opening.
     */
    public class LoginCallback {
        public void success() {
            final AVUser user = AVUser.getCurrentUser();
            // If the login left no current user, success does nothing.
            if (user != null) {
                final String matchId = mMatchGuessUI.getMatchId();

                new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        try {
                            final MatchGuess userGuess = MatchGuessModel.getMatchGuess(user.getObjectId(), mMatchGuessUI.getMatchId());
                            if (userGuess != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initHasUserData(userGuess);
                                        // Clearing the item listeners and hiding the submit button
                                        // lock the page after the saved prediction is shown.
                                        mMatchGuessUI.cleanItmeOnclickListener();
                                        mMatchGuessUI.errorMessage(0, "已存在提交记录");
                                        mMatchGuessUI.setSubmitButtonHideAndEnabled(true, true);
                                    }
                                });
                            } else {
                                // With no saved prediction, the menu opens only if the view
                                // returns a pick. On null nothing is posted, and the submit button
                                // keeps whatever state it had.
                                final MatchGuess.Guess guess = mMatchGuessUI.getUserMatchGuess();
                                if (guess != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMatchGuessUI.openFloatingActionsMenu();
                                            // Marks the close button as shown, so the next submit
                                            // tap hides it.
                                            isOpen = true;

                                            mMatchGuessUI.showCloseButton();
                                        }
                                    });
                                }
                            }
                        } catch (NetworkErrorException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMatchGuessUI.errorMessage(0, "网络异常");
                                    // On failure the submit button is shown and enabled again so
                                    // the user can retry.
                                    mMatchGuessUI.setSubmitButtonHideAndEnabled(false, true);
                                }
                            });
                            e.printStackTrace();
                        } catch (Exception e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMatchGuessUI.errorMessage(0, "数据异常");
                                    mMatchGuessUI.setSubmitButtonHideAndEnabled(false, true);
                                }
                            });
                            e.printStackTrace();
                        }

                        return null;
                    }
                }.execute(0);
            }
        }
    }

    /**
     * Listener for the submit button. Without a user it starts login and lets LoginCallback
     * continue. With a user it calls openFloatingActionsMenu on every tap and uses isOpen to flip
     * the close button: the first tap shows it (false to true) and the next hides it (true to
     * false).
     */
    class SubmitOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final AVUser user = AVUser.getCurrentUser();
            if (user == null) {
                mMatchGuessUI.toLogin(new LoginCallback());
            } else {
                String matchId = mMatchGuessUI.getMatchId();
                mMatchGuessUI.openFloatingActionsMenu();

                if (!isOpen) {
                    mMatchGuessUI.showCloseButton();
                    isOpen = true;
                } else {
                    mMatchGuessUI.hideCloseButton();
                    isOpen = false;
                }
            }
        }
    }

    /**
     * Sends the pick to the server with gambel as given: 0 from the no-gold button, 1 from the
     * gold one. The submit button is hidden before the request starts and is shown again only on a
     * server message or a network error.
     */
    private void saveResult(final AVUser user, final MatchGuess.Guess userGuess, final int gambel) {
        if (userGuess != null) {
            mMatchGuessUI.setSubmitButtonHideAndEnabled(true, true);

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs before the background step on the thread that called
                    // execute, here the click's thread, so the progress message is set directly
                    // rather than posted.
                    mMatchGuessUI.errorMessage(0, "正在提交，请稍后...");
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        final MatchGuessModel.Response response = MatchGuessModel.saveGuess(user.getObjectId(), userGuess, mMatchGuessUI.getMatchId(), gambel);
                        LogUtil.d(response.toString());

                        // A result of 1 means the pick was saved: the user is refreshed while
                        // still off the calling thread, then the tip changes and the item
                        // listeners are cleared so the picks can no longer be changed. Any other
                        // result with an empty msg posts nothing, so the submit button stays
                        // hidden.
                        if (1 == response.result) {
                            user.refresh();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMatchGuessUI.setGuessTips("已提交，请在赛后回到本页面或在用户页面查询结果");
                                    mMatchGuessUI.cleanItmeOnclickListener();
                                }
                            });
                        } else if (ValidateUtil.isNotEmpty(response.msg)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMatchGuessUI.setSubmitButtonHideAndEnabled(false, true);
                                    mMatchGuessUI.errorMessage(0, response.msg);
                                }
                            });
                        }
                    } catch (NetworkErrorException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMatchGuessUI.errorMessage(0, "网络异常");
                                mMatchGuessUI.setSubmitButtonHideAndEnabled(false, true);
                            }
                        });
                    } catch (Exception e) {
                        // Unlike the network case, other failures only show a message, and the
                        // submit button stays hidden.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMatchGuessUI.errorMessage(0, "数据异常");
                            }
                        });
                    }

                    return null;
                }
            }.execute();
        }
    }
}
