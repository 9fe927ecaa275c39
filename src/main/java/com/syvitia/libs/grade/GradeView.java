/*
 * A self-contained rating card: the user taps stars, and after a delay the star row slides out.
 * Then either a store prompt (rating 4 or more) or a feedback box (below 4) slides in. Button and
 * close taps, rating changes and submitted text go to OnGradeListener; the view itself only
 * animates, hides the keyboard and writes a few SharedPref entries (close count, close time and a
 * rated flag). Texts come either from six layout attributes, applied only when all six are set, or
 * from one of the two setters. The setters also store the title so it can be restored after the
 * star row is removed.
 */
package com.syvitia.libs.grade;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvitia.common.UIUtil;
import com.syvitia.libs.base.common.SharedPref;
import com.syvitia.libs.statistics.R;

public class GradeView extends RelativeLayout implements TextWatcher {
    /**
     * Callbacks for the host; every call site checks for a null listener, so with none set the
     * view still animates and writes its preferences.
     */
    public interface OnGradeListener{
        public void onSubmit(String content);
        public void onRatingChanged(float rating);
        /**
         * Receives the current star rating, or 0 when there is no rating bar.
         */
        public void onClose(float rating);
        public void onGooglePlayClick();
    }

    private RelativeLayout rootLayout;
    private RelativeLayout ratingBarLayout;
    private RelativeLayout googlePlayLayout;
    private RelativeLayout contentLayout;
    private SimpleRatingBar ratingBar;
    private TextView titleText;
    private TextView descText;
    private EditText contentEdit;
    private Button submitButton;
    private TextView googlePlayText;
    private Button googlePlayButton;
    private ImageView closeIcon;
    private TextView inputCountText;
    /**
     * Title kept apart from the TextView and written back after the star row slides out; null
     * until a setter or the layout attributes have run.
     */
    private String titleValue;

    private OnGradeListener gradeListener=null;

    public void setOnGradeListener(OnGradeListener gradeListener){
        this.gradeListener=gradeListener;
    }

    public GradeView(Context context) {
        super(context);
        init(context,null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * initViews must come first: it inflates the layout that every listener in initListeners is
     * attached to, and it may already apply attribute texts.
     */
    private void init(Context context, AttributeSet attrs) {
        initViews(context,attrs);
        initListeners();
    }

    /**
     * Plain-string form of setViewStringId; the title string is stored as given so it can be shown
     * again after the rating step.
     */
    public void setViewString(String title,String desc,String hint,String submit,String googlePlay,String googlePlayButton){
        titleValue=title;
        titleText.setText(title);
        descText.setText(desc);
        contentEdit.setHint(hint);
        submitButton.setText(submit);
        googlePlayText.setText(googlePlay);
        this.googlePlayButton.setText(googlePlayButton);
    }

    public void setViewStringId(int title,int desc,int hint,int submit,int googlePlay,int googlePlayButton){
        titleText.setText(title);
        // Read back from the TextView so titleValue holds the resolved string rather than the
        // resource id.
        titleValue=titleText.getText().toString();
        descText.setText(desc);
        contentEdit.setHint(hint);
        submitButton.setText(submit);
        googlePlayText.setText(googlePlay);
        this.googlePlayButton.setText(googlePlayButton);
    }

    public void setViewGone(){
        // Slides the whole card right by its own width over 500 ms. hideSelf at the end makes it
        // GONE; without that, the card would be drawn again at its old place, because the
        // animation does not keep its end position.
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        translateAnimation.setDuration(500);
        startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideSelf();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Chooses one of two card backgrounds and applies it to the inner root layout, not to this
     * view.
     */
    private void setBackgroundResource(boolean feature){
        rootLayout.setBackgroundResource(feature?R.drawable.bg_feature_card:R.drawable.bg_grade_view);
    }

    private void initListeners() {
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeListener != null) {
                    // The rating is reported before the card starts to leave.
                    gradeListener.onClose(ratingBar!=null?ratingBar.getRating():0);
                }
                // Each close adds one to a persisted counter (a missing entry counts as 0, so the
                // first close stores 1) and records the close time in milliseconds.
                SharedPref.putInt(getContext(),"grade_close_count",SharedPref.getInt(getContext(),"grade_close_count",0)+1);
                SharedPref.putLong(getContext(),"grade_close_time",System.currentTimeMillis());
                setViewGone();
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the text is read. Because the text is trimmed,
                // whitespace-only input is passed as an empty string. The card stays on screen for
                // the listener to handle.
                UIUtil.hideSoftInput(contentEdit);
                String content=contentEdit.getText().toString().trim();
                if(gradeListener!=null){
                    gradeListener.onSubmit(content);
                }
            }
        });
        googlePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for the host app's own package before notifying the
                // listener.
                GradeUtil.openAppStore(getContext(),getContext().getPackageName());
                if (gradeListener != null) {
                    gradeListener.onGooglePlayClick();
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, final float rating, boolean b) {
                // Shares GradeUtil's single timestamp, so a change within 500 ms of the last
                // accepted one is dropped whole: no callback, no flag and no animation. This also
                // keeps quick repeated taps from scheduling a second transition.
                if(GradeUtil.isRapidClick()){
                    return;
                }
                if (gradeListener != null) {
                    gradeListener.onRatingChanged(rating);
                }
                // Marks in preferences that a rating was given.
                SharedPref.putBoolean(getContext(),"grade_rating",true);
                // The transition starts 500 ms after the rating, posted on this view's handler,
                // and uses the rating captured by this callback.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,
                                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
                        translateAnimation.setDuration(500);
                        // The star row slides right by its own width, the same 500 ms motion the
                        // whole card uses when closed.
                        ratingBarLayout.startAnimation(translateAnimation);
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ratingBarLayout.setVisibility(GONE);
                                // Restores the stored title; if neither a setter nor the
                                // attributes ran, titleValue is null and the title shows empty.
                                titleText.setText(titleValue);
                                // Slide-in from one width to the left back to its place, used by
                                // both branches; each branch attaches its own end listener to it.
                                TranslateAnimation translateAnimation1=new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0,
                                        Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
                                translateAnimation1.setDuration(500);
                                // High ratings lead to the store page, low ones to the feedback input
                                if(rating>=4){
                                    // Example: a rating of 4.0 or 4.5 shows the store panel, and
                                    // 3.5 shows the feedback panel. The panel is kept INVISIBLE
                                    // while it slides in and made VISIBLE when the slide ends.
                                    googlePlayLayout.setVisibility(INVISIBLE);
                                    googlePlayLayout.startAnimation(translateAnimation1);
                                    translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation1) {
                                            googlePlayLayout.setVisibility(VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }else{
                                    contentLayout.setVisibility(INVISIBLE);
                                    contentLayout.startAnimation(translateAnimation1);
                                    translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation1) {
                                            contentLayout.setVisibility(VISIBLE);
                                            // Focus moves to the input only once it is fully
                                            // shown.
                                            contentEdit.requestFocus();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                },500);
            }
        });
        // This view is its own TextWatcher; only afterTextChanged does any work.
        contentEdit.addTextChangedListener(this);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflated with this view as the parent, so the lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_grade_view,this);
        closeIcon=findViewById(R.id.iv_del);
        ratingBar=findViewById(R.id.ratingbar);
        submitButton=findViewById(R.id.btn_submit);
        googlePlayButton=findViewById(R.id.btn_go_gp);
        contentEdit=findViewById(R.id.edt_content);
        ratingBarLayout=findViewById(R.id.rl_ratingbar);
        googlePlayLayout=findViewById(R.id.rl_gp);
        contentLayout=findViewById(R.id.rl_edt);
        rootLayout=findViewById(R.id.rl_grade_view);
        titleText=findViewById(R.id.tv_title);
        descText=findViewById(R.id.tv_desc);
        googlePlayText=findViewById(R.id.tv_gp);
        inputCountText=findViewById(R.id.tv_input_cur);
        // Each of the six attributes is read as a resource id; an attribute that is present but is
        // not a reference falls back to app_name.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.GradeView);
        if(typedArray!=null){
            int title=0;
            int desc=0;
            int hint=0;
            int submit=0;
            int googlePlay=0;
            int googlePlayButton=0;
            int count=typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr=typedArray.getIndex(i);
                if (attr == R.styleable.GradeView_title) {
                    title = typedArray.getResourceId(attr, R.string.app_name);
                } else if (attr == R.styleable.GradeView_desc) {
                    desc = typedArray.getResourceId(attr, R.string.app_name);
                } else if (attr == R.styleable.GradeView_hint) {
                    hint = typedArray.getResourceId(attr, R.string.app_name);
                } else if (attr == R.styleable.GradeView_btn) {
                    submit = typedArray.getResourceId(attr, R.string.app_name);
                } else if (attr == R.styleable.GradeView_tvGp) {
                    googlePlay = typedArray.getResourceId(attr, R.string.app_name);
                } else if (attr == R.styleable.GradeView_btnGoGp) {
                    googlePlayButton = typedArray.getResourceId(attr, R.string.app_name);
                }
            }
            // Texts are applied only if all six were found. For example, a layout that sets just
            // title and desc leaves the other ids at 0, so no attribute text is applied and the
            // layout's own texts stay.
            if (title != 0 && desc != 0 && hint != 0 && submit != 0 && googlePlay != 0 && googlePlayButton != 0) {
                setViewStringId(title,desc,hint,submit,googlePlay,googlePlayButton);
            }
            // The TypedArray is released after reading and must not be used afterwards.
            typedArray.recycle();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length in UTF-16 units, e.g. "hello" shows 5 and an empty box shows 0.
        inputCountText.setText(String.valueOf(s.toString().length()));
    }

    @Override
    public void setBackgroundResource(int resid) {
        rootLayout.setBackgroundResource(resid);
    }

    /**
     * The keyboard is hidden first so it does not stay open once the card is GONE.
     */
    private void hideSelf() {
        UIUtil.hideSoftInput(contentEdit);
        setVisibility(GONE);
    }
}
