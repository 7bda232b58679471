/*
 * Supplies Android's built-in fade and slide animations as in/out pairs. A static initializer
 * loads four animations once from the application context into a SparseArray keyed by the ordinal
 * of the private SystemAnimResId enum. getAnimation maps a public SystemAnimationType to a
 * CoupleAnimation holding two SystemAnimationInfo objects, each pairing a loaded Animation with
 * its resource id. The same Animation instances go to every caller, so state changed on one is
 * seen by all.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vn.dorroto.lib.self.BaseApplication;

public class SystemAnimationHelper {
    /**
     * Both the puts and the gets use the enum ordinal as key, so the two sides stay consistent if
     * the constants are reordered.
     */
    private static SparseArray<Animation> sAnimArray = new SparseArray<>();

    static {
        // Runs on first use of the class, so BaseApplication.getApplication() must already return
        // the application by then.
        final Context context = BaseApplication.getApplication().getApplicationContext();

        sAnimArray.put(SystemAnimResId.FADE_IN.ordinal(),
                AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_in));

        sAnimArray.put(SystemAnimResId.FADE_OUT.ordinal(),
                AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out));

        sAnimArray.put(SystemAnimResId.SLIDE_IN_LEFT.ordinal(),
                AnimationUtils.loadAnimation(context,
                        android.R.anim.slide_in_left));

        sAnimArray.put(SystemAnimResId.SLIDE_OUT_RIGHT.ordinal(),
                AnimationUtils.loadAnimation(context,
                        android.R.anim.slide_out_right));
    }

    /**
     * Each constant holds the framework animation resource it stands for, and its ordinal is its
     * lookup key in sAnimArray.
     */
    private enum SystemAnimResId {
        FADE_IN(android.R.anim.fade_in),
        FADE_OUT(android.R.anim.fade_out),

        SLIDE_IN_LEFT(android.R.anim.slide_in_left),
        SLIDE_OUT_RIGHT(android.R.anim.slide_out_right);

        private int mResId;

        SystemAnimResId(int resId) {
            mResId = resId;
        }

        public int getResId() {
            return mResId;
        }

        public void setResId(int resId) {
            mResId = resId;
        }
    }

    public enum SystemAnimationType {
        FADE,
        SLIDE,
        NONE
    }

    /**
     * FADE gives fade_in and fade_out, and SLIDE gives slide_in_left and slide_out_right; NONE or
     * a null type returns null, so callers must check before use.
     */
    public static CoupleAnimation getAnimation(SystemAnimationType type) {
        CoupleAnimation result = null;

        if (type == SystemAnimationType.FADE) {
            SystemAnimationInfo inAnim = new SystemAnimationInfo(
                    sAnimArray.get(SystemAnimResId.FADE_IN.ordinal()),
                    SystemAnimResId.FADE_IN.getResId()
            );

            SystemAnimationInfo outAnim = new SystemAnimationInfo(
                    sAnimArray.get(SystemAnimResId.FADE_OUT.ordinal()),
                    SystemAnimResId.FADE_OUT.getResId()
            );

            result = new CoupleAnimation(inAnim, outAnim);
        } else if (type == SystemAnimationType.SLIDE) {
            SystemAnimationInfo inAnim = new SystemAnimationInfo(
                    sAnimArray.get(SystemAnimResId.SLIDE_IN_LEFT.ordinal()),
                    SystemAnimResId.SLIDE_IN_LEFT.getResId()
            );

            SystemAnimationInfo outAnim = new SystemAnimationInfo(
                    sAnimArray.get(SystemAnimResId.SLIDE_OUT_RIGHT.ordinal()),
                    SystemAnimResId.SLIDE_OUT_RIGHT.getResId()
            );

            result = new CoupleAnimation(inAnim, outAnim);
        }

        return result;
    }

    /**
     * Holds the entering and leaving halves of a transition; both can be replaced through the
     * setters.
     */
    public static class CoupleAnimation {
        private SystemAnimationInfo mInAnim;
        private SystemAnimationInfo mOutAnim;

        public CoupleAnimation(SystemAnimationInfo inAnim, SystemAnimationInfo outAnim) {
            mInAnim = inAnim;
            mOutAnim = outAnim;
        }

        public SystemAnimationInfo getInAnim() {
            return mInAnim;
        }

        public void setInAnim(SystemAnimationInfo inAnim) {
            mInAnim = inAnim;
        }

        public SystemAnimationInfo getOutAnim() {
            return mOutAnim;
        }

        public void setOutAnim(SystemAnimationInfo outAnim) {
            mOutAnim = outAnim;
        }
    }

    /**
     * Pairs a loaded Animation with the resource id it was loaded from, for callers that need the
     * id rather than the object.
     */
    public static class SystemAnimationInfo {
        private Animation mAnimation;
        private int mResId;

        public SystemAnimationInfo(Animation anim, int resId) {
            mAnimation = anim;
            mResId = resId;
        }

        public Animation getAnimation() {
            return mAnimation;
        }

        public void setAnimation(Animation animation) {
            mAnimation = animation;
        }

        public int getResId() {
            return mResId;
        }

        public void setResId(int resId) {
            mResId = resId;
        }
    }
}
