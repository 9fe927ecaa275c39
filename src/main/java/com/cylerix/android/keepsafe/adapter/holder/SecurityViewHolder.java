/*
 * Renders one security-risk row. bind maps the item's numeric type to an icon, a title, a
 * description and the label and visibility of the repair and ignore buttons. For three
 * list-bearing types it also shows one small icon per listed entry, up to five. Clicks on the two
 * buttons go, together with the bound item, to the OnTwoClickListener set through
 * setOnTwoClickListener, and do nothing while none is set. Because holders are reused, bind resets
 * shared view state before the per-type changes and registers both click handlers again on each
 * call.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.Security;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.utils.ObjectUtils;

public class SecurityViewHolder extends BaseHolder<Security> {

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(com.syvitia.android.lib.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_bom)
    TextView tv_bom;
    @BindView(R.id.tv_ignore)
    TextView tv_ignore;
    @BindView(R.id.tv_repair)
    TextView tv_repair;
    @BindView(com.cylerix.android.keepsafe.R.id.vg_safe)
    RelativeLayout vg_safe;

    /**
     * Five icon slots filled left to right as the item's list grows. bind hides all of them first
     * and then reveals one per entry.
     */
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(com.cylerix.android.keepsafe.R.id.imageView4)
    ImageView imageView4;
    @BindView(com.cylerix.android.keepsafe.R.id.imageView5)
    ImageView imageView5;

    /**
     * Stays null until setOnTwoClickListener is called, and clicks are ignored while it is null.
     */
    private OnTwoClickListener listener;

    public SecurityViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_security;
    }

    @Override
    public void bind(final Security o) {
        if (ObjectUtils.isEmpty(o)) {
            return;
        }
        // Default resources, kept by any type that no case overrides. Case 1 keeps the icon and
        // title and changes only the description.
        int pic = R.drawable.ic_securityscan_1;
        int title = R.string.Safety_USBstarted;
        int bom = R.string.Safety_USBOpened;


        // Reset before the switch, because holders are reused and cases 9, 10, 11, 10001, 10003
        // and -1 replace this label, and cases 11, 10003 and -1 hide ignore.
        tv_repair.setText(getContext().getString(R.string.Safety_Repair));
        tv_ignore.setVisibility(View.VISIBLE);
        switch (o.getType()) {
            case 0:
                // ROOT风险
                pic = R.drawable.ic_securityscan_6;
                title = R.string.safety_txt_rootrisk;
                bom = R.string.safety_txt_rootrisk2;
                // Type 0 is the only case that hides the repair button. Every other listed case
                // makes it visible again.
                tv_repair.setVisibility(View.GONE);
                break;
            case 1:
                // ROOT风险
                bom = R.string.safety_txt_rootrisk3;
                tv_repair.setVisibility(View.VISIBLE);
                break;
            case 9:
                // 授权风险
                pic = R.drawable.ic_securityscan_8;
                title = R.string.safety_txt_Authorityrisk1;
                bom = R.string.safety_txt_Authorityrisk2;
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.SensitivePermissions_ShowDetails));
                break;
            case 10:
                // GP市场之外应用安装被允许
                pic = R.drawable.ic_securityscan_9;
                title = R.string.safety_txt_gpinstall;
                bom = R.string.safety_txt_Authorityrisk4;
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.SensitivePermissions_ShowDetails));
                break;
            case 11:
                pic = R.drawable.ic_securityscan_10;
                title = R.string.safety_txt_Authorityrisk5;
                bom = R.string.safety_txt_Authorityrisk6;

                // Types 11, 10003 and -1 hide ignore; the reset above shows it for the others.
                tv_ignore.setVisibility(View.GONE);
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.home_txt_clean));
                break;
            case 10001:
                pic = R.drawable.ic_securityscan_11;
                title = R.string.safety_txt_Authorityrisk3;
                bom = R.string.safety_txt_Threatsfiles;
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.SensitivePermissions_ShowDetails));
                break;

            case 10003:
                pic = R.drawable.ic_securityscan_12;
                title = R.string.safety_title_appautoscan;
                bom = R.string.safety_txt_appautoscan_des2;

                tv_ignore.setVisibility(View.GONE);
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.Permissionmanagement_PermissionOpen));
                break;
            case -1:
                pic = R.drawable.ic_securityscan_7;
                title = R.string.safety_txt_protection_none;
                bom = R.string.safety_txt_protection_none2;
                tv_repair.setVisibility(View.VISIBLE);
                tv_repair.setText(getContext().getString(R.string.Permissionmanagement_PermissionOpen));
                tv_ignore.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Resources are applied once after the switch, so each case only picks ids. An unlisted
        // type renders the three defaults.
        iv_pic.setImageResource(pic);
        tv_title.setText(getContext().getString(title));
        tv_bom.setText(getContext().getString(bom));

        // All slots are hidden first, so a reused holder that last showed a longer list does not
        // keep extra icons.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        imageView5.setVisibility(View.GONE);

        // For types 9, 10 and 10001 the title is formatted with the list size, and the slots show
        // min(size, 5) icons. For example, a list of 3 shows imageView1 to imageView3, and a list
        // of 7 shows all five. An exception in this block is caught and printed, and the rest of
        // the row stays bound.
        if (o.getType() == 9 || o.getType() == 10 || o.getType() == 10001) {
            try {
                tv_title.setText(getContext().getString(title, o.getList().size()));

                if (o.getList() != null && o.getList().size() > 0) {

                    if (o.getList().size() > 0) {
                        imageView1.setVisibility(View.VISIBLE);
                    }

                    if (o.getList().size() > 1) {
                        imageView2.setVisibility(View.VISIBLE);
                    }

                    if (o.getList().size() > 2) {
                        imageView3.setVisibility(View.VISIBLE);
                    }

                    if (o.getList().size() > 3) {
                        imageView4.setVisibility(View.VISIBLE);
                    }

                    if (o.getList().size() > 4) {
                        imageView5.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                System.out.println("================" + (o.getList() == null ? 0 : o.getList().size()));
                e.printStackTrace();
            }

        }


        // Each lambda captures o, so registering again on every bind keeps clicks tied to the item
        // now shown.
        tv_ignore.setOnClickListener(view -> onIgnoreClick(o, view));

        tv_repair.setOnClickListener(view -> onRepairClick(o, view));
    }

    private void onRepairClick(Security items, View view) {
        if (listener != null) {
            listener.onRepair(items);
        }
    }

    /**
     * Reads the ignore button's absolute screen position into location as {x, y} and passes it to
     * the listener together with the vg_safe container. The two println calls only log the view's
     * local and screen coordinates.
     */
    private void onIgnoreClick(Security items, View view) {
        if (listener != null) {
            System.out.println("=====" + view.getX() + "=====" + view.getY());
            int[] location = {0, 0};
            view.getLocationOnScreen(location);
            System.out.println("=====" + location[0] + "=====" + location[1]);
            listener.onIgnore(items, vg_safe, location);
        }
    }


    /**
     * Replaces any earlier listener. Passing null stops clicks from being forwarded.
     */
    public void setOnTwoClickListener(OnTwoClickListener l) {
        listener = l;
    }

    /**
     * Callbacks for a row's two buttons. onRepair receives the item, and onIgnore also receives
     * the row container and the ignore button's screen coordinates.
     */
    public interface OnTwoClickListener {
        void onRepair(Security security);

        void onIgnore(Security security, View view, int[] location);
    }
}
