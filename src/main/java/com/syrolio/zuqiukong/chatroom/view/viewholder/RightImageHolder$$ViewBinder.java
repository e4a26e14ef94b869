/*
 * Fills the view fields of a RightImageHolder from the inflated item view and clears them again.
 * bind looks up each required view by resource id, casts it to the field's type and assigns it,
 * and it routes clicks on the error icon to the holder's onErrorClick. unbind sets those same
 * seven fields back to null, so they are only usable between the two calls.
 */
package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrolio.zuqiukong.R;

public class RightImageHolder$$ViewBinder<T extends RightImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_right_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.chat_right_text_tv_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_layout_status, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.chat_right_text_layout_status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    target.loadingBar = finder.castView(view, R.id.chat_right_text_progressbar, "field 'loadingBar'");
    // This one view is both a bound field and a click target, so one lookup serves both and the
    // message names the method as well.
    view = finder.findRequiredView(source, R.id.chat_right_text_tv_error, "field 'errorView' and method 'onErrorClick'");
    target.errorView = finder.castView(view, R.id.chat_right_text_tv_error, "field 'errorView'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, which keeps a burst of taps from
    // posting several resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_right_iamge_head, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.chat_right_iamge_head, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.chat_right_iamge, "field 'image'");
    target.image = finder.castView(view, R.id.chat_right_iamge, "field 'image'");
  }

  /**
   * Dropping the view references lets the holder outlive its views without keeping them alive.
   */
  @Override public void unbind(T target) {
    target.timeView = null;
    target.nameView = null;
    target.statusView = null;
    target.loadingBar = null;
    target.errorView = null;
    target.headImage = null;
    target.image = null;
  }
}
