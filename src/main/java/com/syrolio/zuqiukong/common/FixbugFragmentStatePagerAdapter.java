/*
 * Wraps the support-library state pager adapter: after the parent creates or restores a page
 * fragment, the fragment manager is asked which fragment holds the pager container's id, and an
 * add or replace transaction is begun for the new fragment.
 */
package com.syrolio.zuqiukong.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Description:实例化时按容器id查找Fragment，没有则添加，不同则替换。
 *
 */
public abstract class FixbugFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  private FragmentManager fm;
 
  public FixbugFragmentStatePagerAdapter(FragmentManager fm) {
    super(fm);
    this.fm=fm;
  }
 
  @Override
  public Object instantiateItem(ViewGroup container,int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // Looks up whatever fragment is currently placed in the pager container's view id; null means
    // the container is empty.
    Fragment fragmentFind = this.fm.findFragmentById(container.getId());
    if (fragmentFind == null){
      FragmentTransaction mCurTransaction = this.fm.beginTransaction();
      mCurTransaction.add(container.getId(), fragment);
    }else { 
      // When the same instance already occupies the container, no transaction is begun.
      if (!fragment.equals(fragmentFind)){
        FragmentTransaction mCurTransaction = this.fm.beginTransaction();
        mCurTransaction.replace(container.getId(), fragment);
      }
    }
    return fragment;
  }
 
}
