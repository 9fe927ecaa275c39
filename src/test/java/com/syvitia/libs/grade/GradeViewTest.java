package com.syvitia.libs.grade;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.syvitia.libs.statistics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rating card's star rule: four stars and up lead to the store, fewer to the feedback box.
 * GradeUtil is instrumented, so the clock its rapid-rating rule reads is the looper's, which every
 * test starts anew and moves only through idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syvitia.libs.grade.GradeUtil")
public class GradeViewTest {
    /**
     * Every rating that reached the listener, which shows when a rating was dropped.
     */
    private final List<Float> ratings = new ArrayList<>();

    private GradeView card() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradeView card = new GradeView(activity);
        activity.setContentView(card);
        card.setOnGradeListener(new GradeView.OnGradeListener() {
            public void onSubmit(String content) {
            }

            public void onRatingChanged(float rating) {
                ratings.add(rating);
            }

            public void onClose(float rating) {
            }

            public void onGooglePlayClick() {
            }
        });
        return card;
    }

    private static void rate(GradeView card, float stars) {
        ((RatingBar) card.findViewById(R.id.ratingbar)).setRating(stars);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The looper's clock starts near zero, which the rule would take for a rating just after the last. */
    @Before
    public void passTheFirstHalfSecond() {
        // 1000 ms is well past the half-second window.
        idle(1000);
    }

    @Test
    public void fourStarsLeadToTheStoreAndThreeToFeedback() {
        GradeView high = card();
        rate(high, 4);
        // Gives what the card posts after a rating time to run before the panels are checked.
        idle(2000);
        assertEquals(View.VISIBLE, high.findViewById(R.id.rl_gp).getVisibility());
        assertEquals(View.GONE, high.findViewById(R.id.rl_ratingbar).getVisibility());

        // Keeps the low card's rating out of the half second after the high card's.
        idle(1000);
        GradeView low = card();
        rate(low, 3);
        idle(2000);
        assertEquals(View.VISIBLE, low.findViewById(R.id.rl_edt).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.rl_gp).getVisibility());
    }

    @Test
    public void aSecondRatingWithinHalfASecondIsDropped() {
        GradeView card = card();
        rate(card, 2);
        // 100 ms is inside the half-second window, so the 5 is dropped and the card stays on the
        // 2-star feedback path.
        idle(100);
        rate(card, 5);
        idle(2000);
        assertEquals(List.of(2f), ratings);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_edt).getVisibility());
    }
}
