/*
 * Connects the five view fields of a LeftImageHolder to their views: bind finds each view by id
 * under the given source and casts it into the matching field, and unbind sets all five back to
 * null so the holder no longer refers to them.
 */
package com.syrolio.zuqiukong.chatroom.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrolio.zuqiukong.R;

public class LeftImageHolder$$ViewBinder<T extends LeftImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails during bind with the
    // field name in its message.
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.chat_left_text_tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.chat_left_text_tv_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.chat_left_text_tv_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.chat_left_iamge_head, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.chat_left_iamge_head, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.chat_left_iamge, "field 'image'");
    target.image = finder.castView(view, R.id.chat_left_iamge, "field 'image'");
    view = finder.findRequiredView(source, R.id.gif_icon, "field 'gifIcon'");
    target.gifIcon = finder.castView(view, R.id.gif_icon, "field 'gifIcon'");
  }

  @Override public void unbind(T target) {
    target.timeView = null;
    target.nameView = null;
    target.headImage = null;
    target.image = null;
    target.gifIcon = null;
  }
}
