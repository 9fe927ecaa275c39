/*
 * Abstract RelativeLayout base for self-served ad views. It holds the ad item, the unit id, a
 * random per-view UUID and an optional IGoogleAdmob callback, and sends click, close and show
 * reports through ServerApi. On attach inside an Activity, it hands the subclass's LifeListener to
 * a headless fragment. That fragment is looked up under the tag "BaseView", or added if missing.
 * reportShowEvent reports once at once and then schedules delayed repeats, each checked against
 * attachment and isClose. Subclasses supply getLifeListener and close.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;

import java.util.List;
import java.util.UUID;

public abstract class BaseView extends RelativeLayout {
    private final String TAG="BaseView";

    /**
     * When null, every report method does nothing.
     */
    public GetAdListItem adListItem;

    public View mainView;
    /**
     * No constructor sets this, so it stays 0 unless a subclass or caller assigns it.
     */
    public int unitid;
    /**
     * Only the three-argument constructor creates it; the same value goes with adClick and each
     * adShow of this view.
     */
    private UUID uuid;

    public IGoogleAdmob iGoogleAdmob;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BaseView(Context context,  GetAdListItem adListItem,IGoogleAdmob iGoogleAdmob){
        super(context);

        this.adListItem=adListItem;
        uuid=UUID.randomUUID();
        this.iGoogleAdmob=iGoogleAdmob;
    }

    public abstract LifeListener getLifeListener();


    /**
     * Runs on each attach. Nothing is registered when the context is not itself an Activity.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Activity activity=getActivity();

        if (activity!=null){
            addLifeListener(activity);
        }
        Log.e(TAG, "onAttachedToWindow:" );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "onDetachedFromWindow:" );
    }

    /**
     * Wrapped contexts are not unwrapped, so a view inflated with a ContextWrapper around an
     * Activity gets null here.
     */
    public Activity getActivity(){
        Context ctx=getContext();
        if (ctx instanceof  Activity){
            return (Activity)ctx;
        }
        return null;
    }

    private void addLifeListener(Activity activity){
        // getLifeListener is called twice, so a subclass that returns a new object per call
        // registers a different instance from the one it checked.
        if (getLifeListener()!=null){
            LifeListenerFragment lifeListener_fragment=getLifeListenerFragment(activity);
            lifeListener_fragment.addLifeListener(getLifeListener());
        }
    }

    private LifeListenerFragment getLifeListenerFragment(Activity activity){

        return getLifeListenerFragment(activity.getFragmentManager());

    }
    private LifeListenerFragment getLifeListenerFragment(FragmentManager fm){
        LifeListenerFragment lifeListener_fragment= (LifeListenerFragment) fm.findFragmentByTag(TAG);
        if (lifeListener_fragment==null){
            lifeListener_fragment=new LifeListenerFragment();
            // commitAllowingStateLoss lets the add proceed after the Activity saved state; the
            // commit runs asynchronously, so findFragmentByTag may not see it until then.
            fm.beginTransaction().add(lifeListener_fragment,TAG).commitAllowingStateLoss();
        }
        return lifeListener_fragment;
    }


    /**
     *  点击上报
     *
     */

    public void clickAdReport(){
        if (adListItem!=null){
            ServerApi.adClick(getContext(),unitid,ServerApi.SELFSOURCE,adListItem,uuid);
            ServerApi.selfClickEvent(getContext(),adListItem,unitid);
        }
    }

    /**
     * A click is reported only when some app can handle the link. The callback below still fires
     * when none can, but not when the link is empty.
     */
    public void clickAd(){
        String clickurl = adListItem.getAnd_url();
        if (TextUtils.isEmpty(clickurl))return;
        Uri uri=Uri.parse(clickurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getContext().getPackageManager())!=null){
            getContext().startActivity(intent);
            clickAdReport();
        }

        if (iGoogleAdmob!=null){
            iGoogleAdmob.onClickedAd(3,unitid);
        }
    }

    /**
     *  点击x
     *
     */
    public void closeAdReport(){
        if (adListItem!=null){
            ServerApi.adClose(getContext(),unitid,ServerApi.SELFSOURCE,adListItem);
        }
    }

    /**
     * When true, pending delayed show reports are dropped; nothing in this class sets it.
     */
    public boolean isClose=false;
    public void reportShowEvent(){
        if (adListItem!=null) {
            ServerApi.selfShowEvent(getContext(),adListItem,unitid,0);
            ServerApi.adShow(getContext(),unitid,ServerApi.SELFSOURCE,0,adListItem,uuid);
            // Each entry is a delay in milliseconds. For [1000, 3000], the show is reported with 0
            // now, then with 1000 after one second and 3000 after three.
            List<Integer> reportShowadRule = SharedprefApi.getReportShowadRule(getContext());
            // Re-report the show after each configured delay while the view is still visible
            for (final int delay : reportShowadRule) {
                postDelayed(() -> {
                    // isAttachedToWindow needs API 19, so below that no delayed report is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            && isAttachedToWindow()&& !isClose) {
                        ServerApi.adShow(getContext(),unitid,ServerApi.SELFSOURCE,delay,adListItem,uuid);
                    }
                }, delay);
            }
        }
    }

    public abstract void close();
}
