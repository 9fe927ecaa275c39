/*
 * Plays a one-second dismissal on a view, then announces it: action slides the view up and right
 * while shrinking it to zero scale, and when the set ends it posts an AnimatorIgnoreEvent with the
 * given Security on the default EventBus.
 */
package com.cylerix.android.keepsafe.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.cylerix.android.keepsafe.data.AnimatorIgnoreEvent
import com.cylerix.android.keepsafe.data.Security
import org.greenrobot.eventbus.EventBus

class AnimatorIgnore {
    companion object {
        fun action(view: View, data: Security) {
            // Each single-value animator runs from the view's current translation to these fixed
            // pixel targets.
            val moveUp = ObjectAnimator.ofFloat(view, "translationY", -1920f)
            val moveRight = ObjectAnimator.ofFloat(view, "translationX", 1080f)
            val shrinkX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
            val shrinkY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f)
            val animSet = AnimatorSet()
            animSet.playTogether(moveUp, moveRight, shrinkX, shrinkY)
            animSet.duration = 1000
            animSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // Android also calls this after a cancel, so the event is posted in that case too.
                override fun onAnimationEnd(animation: Animator) {
                    EventBus.getDefault().post(AnimatorIgnoreEvent(data))
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    
                }

            })
            animSet.start()
        }
    }
}
