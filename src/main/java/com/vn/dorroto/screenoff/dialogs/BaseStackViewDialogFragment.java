/*
 * An abstract dialog fragment that hosts child fragments in one container, keeping a back stack
 * for each MenuType, of which HOME is the only one. addFragments hides the visible child and adds
 * the new one on top. popFragments removes the visible child and shows the one beneath it in the
 * current menu's stack. Subclasses supply the container id. The stack map is built in onCreate, so
 * add and pop must be called after it.
 */
package com.vn.dorroto.screenoff.dialogs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vn.dorroto.lib.self.dialogs.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public abstract class BaseStackViewDialogFragment extends BaseDialogFragment {
    public static enum MenuType {
        HOME
    }
    /**
     * One stack per menu, holding fragments in the order they were pushed.
     */
    protected Map<MenuType, Stack<Fragment>> mStackMap;
    protected MenuType mCurrentMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStackFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initStackFragments() {
        mStackMap = new HashMap<>();
        mCurrentMenu = MenuType.HOME;
        for (MenuType menuType : MenuType.values()) {
            mStackMap.put(menuType, new Stack<Fragment>());
        }

    }

    protected abstract int getFragmentContainerResId();

    /**
     * With addToStack false the fragment is shown but not tracked, so popFragments cannot return
     * to it; the fragment is tagged with its simple class name.
     */
    public void addFragments(Fragment mainContent, boolean addToStack) {
        if (addToStack) {
            mStackMap.get(mCurrentMenu).push(mainContent);
        }
        FragmentTransaction fts = getChildFragmentManager().beginTransaction();
        // Read before the add, so the fragment hidden is the one that was visible before.
        Fragment currentContent = getCurrentFragment();
        if (currentContent != null) {
            fts.hide(currentContent);
        }
        fts.add(getFragmentContainerResId(), mainContent, mainContent.getClass().getSimpleName());
        fts.commitAllowingStateLoss();
    }

    public void popFragments() {
        Stack<Fragment> currentStack = mStackMap.get(mCurrentMenu);
        // At least two entries are needed, so the bottom fragment is never popped; for example,
        // stack [A, B] shows A and removes the visible B.
        if (currentStack.size() > 1) {
            Fragment willDisplayFragment = currentStack.elementAt(currentStack.size() - 2);
            currentStack.pop();
            FragmentTransaction fts = getChildFragmentManager().beginTransaction();
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                fts.hide(currentFragment);
                fts.remove(currentFragment);
            }
            if (!willDisplayFragment.isVisible()) {
                fts.show(willDisplayFragment);
            }
            fts.commitAllowingStateLoss();
        }
    }

    /**
     * Leaves mStackMap empty once every stack has been emptied.
     */
    protected void removeAllFragment() {
        for (MenuType menuType : mStackMap.keySet()) {
            removeAllFragment(menuType);
        }
        mStackMap.clear();
    }

    protected void removeAllFragment(MenuType menuType) {
        Stack<Fragment> currentStack = mStackMap.get(menuType);
        while (!currentStack.isEmpty()) {
            Fragment frag = currentStack.pop();
            if (frag != null) {
                // Each removal is committed as its own transaction, allowing state loss.
                getChildFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        }
        mStackMap.get(menuType).clear();
    }

    public void setCurrentMenuOrTab(MenuType menuType) {
        mCurrentMenu = menuType;
    }

    public MenuType getCurrentMenuOrTab() {
        return mCurrentMenu;
    }

    /**
     * Returns null when the container is empty or its fragment is hidden.
     */
    public Fragment getCurrentFragment() {
        Fragment f = getChildFragmentManager().findFragmentById(getFragmentContainerResId());
        if (f != null && f.isVisible()) {
            return f;
        } else {
            return null;
        }
    }
}
