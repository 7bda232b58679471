/*
 * Plays circular reveal animations on one view: an expanding circle filled with a color on enter,
 * and a shrinking circle that hides the view on exit. Both paths use the shared duration and
 * report start and end through the optional onRevealListener, with isEnter set to true or false.
 * Nothing plays below Lollipop. The enter reveal waits for the view's next layout to get its size,
 * while the exit reveal sizes its circle from the view's current bounds.
 */
package com.vn.dorroto.lib.self.utils

import android.animation.Animator
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import java.util.Arrays
import java.util.Collections

class RevealAnimation(val v: View, var duration: Long) {
    public interface OnRevealListener {
        fun onRevealStart(isEnter: Boolean)
        fun onRevealEnd(isEnter: Boolean)
    }

    public var onRevealListener: OnRevealListener? = null

    public fun startEnterReveal(cx: Int, cy: Int, bgColor: Int) {
        if (DeviceUtils.isAndroidVersionGreaterOrEqual(Build.VERSION_CODES.LOLLIPOP)) {
            // Both centre coordinates must be positive; a zero or negative value skips the whole
            // reveal, including onRevealStart.
            if (cx > 0 && cy > 0) {
                v.setBackgroundColor(bgColor)

                this.onRevealListener?.onRevealStart(true)

                // Sizing waits for the next layout pass; if none happens, neither the animation
                // nor onRevealEnd runs.
                v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener first stops later layouts from starting the reveal
                        // again.
                        v?.removeOnLayoutChangeListener(this)

                        // Measures from the parent origin to the bottom-right corner, so right
                        // 1080 and bottom 1920 give 2202. When the view sits at or past that
                        // origin, this covers the view from any centre inside it.
                        val radius = Math.hypot(right.toDouble(), bottom.toDouble()).toInt()

                        val anim = ViewAnimationUtils.createCircularReveal(
                            v, cx, cy,
                            0f, radius.toFloat()
                        )
                        anim.interpolator = DecelerateInterpolator(2f)
                        anim.setDuration(duration)
                        anim.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {}

                            override fun onAnimationRepeat(animation: Animator?) {}

                            override fun onAnimationCancel(animation: Animator?) {}

                            override fun onAnimationEnd(animation: Animator?) {
                                animation?.removeAllListeners()

                                // The fill color lasts only during the reveal; after it ends, the
                                // background is white.
                                v?.setBackgroundColor(Color.WHITE)

                                onRevealListener?.onRevealEnd(true)
                            }
                        })
                        anim.start()
                    }
                })
            }
        }
    }

    public fun startExitReveal(cx: Float, cy: Float): Boolean {
        val anim = prepareUnrevealAnimator(cx, cy)

        // Below Lollipop there is no animator, so false is returned and no listener callback
        // fires.
        if (anim == null) return false

        this.onRevealListener?.onRevealStart(false)

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                animation?.removeAllListeners()

                onRevealListener?.onRevealEnd(false)
            }
        })

        anim.start()

        return true
    }

    /**
     * Returns null below Lollipop; otherwise returns a circle that shrinks to zero from the
     * farthest-corner radius, centred on the point truncated to ints.
     */
    public fun prepareUnrevealAnimator(cx: Float, cy: Float): Animator? {
        var anim: Animator? = null

        if (DeviceUtils.isAndroidVersionGreaterOrEqual(Build.VERSION_CODES.LOLLIPOP)) {
            val x = cx.toInt()
            val y = cy.toInt()
            val initialRadius = getEnclosingCircleRadius(x, y)

            anim =
                ViewAnimationUtils.createCircularReveal(
                    v, x, y,
                    initialRadius.toFloat(), 0f
                )
            anim.interpolator = AccelerateInterpolator(2f)
            anim.setDuration(duration)
        }

        return anim
    }

    // Distance from the given point to the farthest corner of the view
    private fun getEnclosingCircleRadius(cx: Int, cy: Int): Int {
        // Adding left and top and then subtracting them again leaves the distances as cx, cy,
        // width minus cx and height minus cy. For a 1000 by 500 view and point (200, 100), the
        // corners lie at 223, 806, 447 and 894, so 894 is returned.
        val point = Point(cx + v.left, cy + v.top)
        val distanceX1 = point.x - v.left
        val distanceY1 = point.y - v.top
        val distanceX2 = v.right - point.x
        val distanceY2 = point.y - v.top
        val distanceX3 = point.x - v.left
        val distanceY3 = v.bottom - point.y
        val distanceX4 = v.right - point.x
        val distanceY4 = v.bottom - point.y

        val radius1 = Math.hypot(distanceX1.toDouble(), distanceY1.toDouble()).toInt()
        val radius2 = Math.hypot(distanceX2.toDouble(), distanceY2.toDouble()).toInt()
        val radius3 = Math.hypot(distanceX3.toDouble(), distanceY3.toDouble()).toInt()
        val radius4 = Math.hypot(distanceX4.toDouble(), distanceY4.toDouble()).toInt()

        return Collections.max(Arrays.asList(radius1, radius2, radius3, radius4))
    }
}
