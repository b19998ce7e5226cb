/*
 * Builds a dialog that shows an order's product name and price and lets the user pick one
 * configured payment channel before handing off to PayLauncher. onCreate walks the app package
 * config list and creates one row per channel whose flag is on (and, for most channels, whose
 * adapter exists). Rows from the fold marker onward are hidden behind a "more" row, and one row is
 * preselected. ClickHandler and selectItem share selectedPayType, which stays DEFAULT until a row
 * is selected, and the pay button will not launch while it is DEFAULT.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;
import com.lanrelor.publisher.pay.hx.helper.PayCallbackHolder;
import com.lanrelor.publisher.pay.hx.helper.PayLauncher;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.view.dialog.GaiaBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择支付方式界面
 */
public class PayTypeDialog extends GaiaBaseDialog {

    /**
     * This inflater, the view fields and the collections below are all assigned in onCreate, so
     * they must not be used before onCreate runs.
     */
    public LayoutInflater inflater;
    //显示商品名称
    public TextView productNameView;
    //显示订单金额
    public TextView amountView;
    //支付方式布局
    public LinearLayout payTypeLayout;
    //更多支付方式布局
    public LinearLayout morePayLayout;
    //提交订单支付按钮
    public Button payButton;
    //选中的支付类型
    public int selectedPayType = PayChannel.DEFAULT.getValue();
    //支付方式列表
    public List<Integer> enabledPayTypes;
    //每种支付方式具体信息
    public Map<Integer, PayTypeItem> payTypeItemMap;
    //被折叠的支付方式item
    public List<LinearLayout> foldedItemLayouts;
    //保存订单信息
    public final PayInfo payInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检测窗口横屏还是竖屏，加载不同的布局文件
        int layoutId;
        // A value of 1 selects gpi_pay_dialog; any other value selects the _port variant.
        if (1 == AppInfoHelper.getAppPckConfig().getScreenOrientation()) {
            layoutId = RViewHelper.getLayoutIdByName("gpi_pay_dialog");
        } else {
            layoutId = RViewHelper.getLayoutIdByName("gpi_pay_dialog_port");
        }
        setContentView(layoutId);

        //此处初始化各个控件
        mIvClose = (ImageView) findViewByName("gpi_pay_iv_close");
        productNameView = (TextView) findViewByName("gpi_pay_tv_product_name");
        amountView = (TextView) findViewByName("gpi_pay_tv_amount");
        morePayLayout = (LinearLayout) findViewByName("gpi_pay_more_pay_ll");
        payButton = (Button) findViewByName("gpi_pay_btn_pay");

        // The inflater and payTypeLayout must both be set before the loop below builds PayTypeItem
        // rows, because each row is inflated with the one into the other.
        inflater = LayoutInflater.from(mActivity);
        payTypeLayout = (LinearLayout) this.findViewByName("gpi_pay_ll_pay_type_lay");
        // 获得货币单位
        String currency = mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_currency_unit_cny"));
        productNameView.setText(payInfo.getProductionName());
        // The order amount is treated as hundredths: it is divided by 100 and printed with two
        // decimals after the currency string, so 1999 becomes the currency unit followed by 19.99.
        String strAmount = String.format("%s%.2f", currency, (payInfo.getOrderAmount() * 1.0 / 100));
        amountView.setText(strAmount);
        // The button label reuses that text with the confirm string in front, so the price shows
        // both in the summary and on the button.
        strAmount = String.format(Locale.getDefault(), "%s%s",
                mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_pay_btn_confirm")), strAmount);
        payButton.setText(strAmount);

        //返回配置信息，创建支付方式item
        AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
        enabledPayTypes = new ArrayList<Integer>();
        payTypeItemMap = new HashMap<Integer, PayTypeItem>();
        foldedItemLayouts = new ArrayList<LinearLayout>();
        // foldIndex stays at MAX_VALUE when the fold type never appears in the list, so no row is
        // folded.
        int foldIndex = Integer.MAX_VALUE;
        // 0为默认类型，跳过
        for (int i = 1; i < appPckConfig.getPayTypelist().size(); ++i) {
            // Index 0 holds the default selection rather than a row and is handled after the loop;
            // each later entry becomes a row only if its channel branch accepts it, and entries
            // matching no branch are dropped.
            int tempPayType = appPckConfig.getPayTypelist().get(i);
            // foldIndex is set before the fold check at the end of this pass, so the fold-marker
            // entry is folded too; for a list [2, 1, 3, 4] with fold type 3, enabled entries at
            // indexes 2 and 3 start hidden.
            if (tempPayType == appPckConfig.getUiTypeFold()) {
                foldIndex = i;
            }
            // WX, unified WX and unified H5 WX pass the same resource names, but each inflates its
            // own row and resolves views inside that row, so their views do not clash.
            if (tempPayType == PayChannel.WX.getValue()) {
                // 配置了微信支付且存在微信适配器，或配置了微信扫码支付
                if ((1 == appPckConfig.getWxPayFlag() && GaiaPublishManager.getWxAdapter() != null) || 1 == appPckConfig.getWxQrPayFlag()) {
                    // A pay type listed twice is added here twice and inflates two rows, but the
                    // map keeps only the later row, so only that row gets a click listener.
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_wx_item", "gpi_pay_wx_ll_lay", "gpi_pay_wx_cb_select", "gpi_pay_wx_iv_recommend", "gpi_pay_wx_tv_content"));
                }
            } else if (tempPayType == PayChannel.ALI_PAY.getValue()) {
                // 配置了支付宝支付且存在支付宝适配器，或配置了支付宝扫码支付
                if ((1 == appPckConfig.getAliPayFlag() && GaiaPublishManager.getAliPayAdapter() != null) || 1 == appPckConfig.getAlipayQrPayFlag()) {
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_ali_item", "gpi_pay_ali_ll_lay", "gpi_pay_ali_cb_select", "gpi_pay_ali_iv_recommend", "gpi_pay_ali_tv_content"));
                }
            } else if (tempPayType == PayChannel.UNIFY_PAY_WX.getValue()) {
                // 统一下单微信支付
                if (1 == appPckConfig.getUnifyWxPayFlag() && GaiaPublishManager.getUnifyPayAdapter() != null) {
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_wx_item", "gpi_pay_wx_ll_lay", "gpi_pay_wx_cb_select", "gpi_pay_wx_iv_recommend", "gpi_pay_wx_tv_content"));
                }
            } else if (tempPayType == PayChannel.UNIFY_PAY_H5_WX.getValue()) {
                // 统一下单H5微信支付
                if (1 == appPckConfig.getUnifyPayH5WxFlag()) {
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_wx_item", "gpi_pay_wx_ll_lay", "gpi_pay_wx_cb_select", "gpi_pay_wx_iv_recommend", "gpi_pay_wx_tv_content"));
                }
            } else if (tempPayType == PayChannel.CLOUD_QUICK_PAY.getValue()) {
                // 云闪付
                if (1 == appPckConfig.getCloudQuickPayFlag() && GaiaPublishManager.getCloudQuickPayAdapter() != null) {
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_cloud_quick_pay_item", "gpi_pay_cloud_quick_lay", "gpi_pay_cqp_cb_select", "gpi_pay_cqp_iv_recommend", "gpi_pay_cqp_tv_content"));
                }
            } else if (tempPayType == PayChannel.DOU_YIN_PAY.getValue()) {
                if (1 == appPckConfig.getDyPayFlag() && GaiaPublishManager.getDouyinAdapter() != null) {
                    enabledPayTypes.add(tempPayType);
                    payTypeItemMap.put(tempPayType, new PayTypeItem(tempPayType, "gpi_pay_douyin_pay_item", "gpi_pay_douyin_lay", "gpi_pay_dy_cb_select", "gpi_pay_dy_iv_recommend", "gpi_pay_dy_tv_content"));
                }
            }

            // 默认不显示更多支付方式的布局并添加到折叠的list中
            if (enabledPayTypes.contains(tempPayType) && i >= foldIndex) {
                // The map lookup is not null here because enabledPayTypes and payTypeItemMap are
                // filled together; folded rows stay GONE until the more row is clicked.
                LinearLayout childPayTypeLayout = payTypeItemMap.get(tempPayType).layout;
                childPayTypeLayout.setVisibility(View.GONE);
                foldedItemLayouts.add(childPayTypeLayout);
            }
        }

        // With no enabled rows, selectedPayType stays DEFAULT, so pressing the pay button only
        // shows the unselected-type toast.
        if (enabledPayTypes.size() == 0) {
            PublishLog.error("payTypeList size is lessThan or equal to 0 !");
            payButton.setVisibility(View.VISIBLE);
        } else {
            // The more row appears only when at least one row was folded.
            morePayLayout.setVisibility(foldedItemLayouts.size() == 0 ? View.GONE : View.VISIBLE);
            // 设置默认选择的支付方式
            int defaultPayType = AppInfoHelper.getAppPckConfig().getPayTypelist().get(0);

            // The configured default at index 0 is checked and given the recommend badge, but it
            // is not unfolded, so a default past the fold marker is selected while hidden.
            if (enabledPayTypes.contains(defaultPayType)) {
                PayTypeItem payTypeItem = payTypeItemMap.get(defaultPayType);
                LinearLayout layout = payTypeItem.layout;
                CheckBox checkBox = payTypeItem.checkBox;
                String recommendResName = payTypeItem.recommendResName;

                checkBox.setChecked(true);
                layout.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected"));
                ImageView recommendView = layout.findViewById(RViewHelper.getViewIdByName(recommendResName));
                recommendView.setBackgroundResource(RViewHelper.getDrawableIdByName("gpi_img_pay_recommend"));

                // The tag is the pay type set in PayTypeItem, so this equals defaultPayType.
                selectedPayType = null == layout.getTag() ? PayChannel.DEFAULT.getValue() : (int) layout.getTag();
            } else {
                // 默认使用配置的defaultPayType
                int payType = PayCallbackHolder.defaultPayType;
                if (!enabledPayTypes.contains(payType)) {
                    payType = enabledPayTypes.get(0);
                }
                PayTypeItem defaultPayTypeItem = payTypeItemMap.get(payType);
                selectItem(true, defaultPayTypeItem.layout, defaultPayTypeItem.checkBox);
            }
        }

        //注册点击监听器
        ClickHandler clickHandler = new ClickHandler();
        mIvClose.setOnClickListener(clickHandler);
        morePayLayout.setOnClickListener(clickHandler);
        payButton.setOnClickListener(clickHandler);
        // The close, more and pay listeners are registered before this check, so the dialog can
        // still be closed when there are no rows.
        if (payTypeItemMap.size() == 0) {
            PublishLog.error("mPayTypeItemMap's size is zero !");
            return;
        }
        for (PayTypeItem payTypeItem : payTypeItemMap.values()) {
            payTypeItem.layout.setOnClickListener(clickHandler);
        }
    }


    public class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Taps that ButtonUtils.isFastDoubleClick flags for this view id are dropped before
            // any branch runs.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            if (id == mIvClose.getId()) {
                // Closing also finishes the host activity and then reports onCancel to the
                // registered select-pay listener, if one is set.
                closeDialog(0);
                mActivity.finish();
                PublishSelectPayListener listener = PayCallbackHolder.selectPayListener;
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (id == payButton.getId()) {
                // 判断当前支付方式，并调用相应的支付接口
                if (selectedPayType == PayChannel.DEFAULT.getValue()) {
                    showShortToast(RViewHelper.getStringIdByName("gpi_pay_tips_unselected_pay_type"));
                    return;
                }

                // The dialog and the activity are closed before PayLauncher receives the same
                // activity reference.
                closeDialog(0);
                mActivity.finish();
                PayLauncher.launchPay(selectedPayType, mActivity);
            } else if (id == morePayLayout.getId()) {
                // Expanding is one-way: the more row hides itself and every folded row becomes
                // visible, and nothing here folds them again.
                morePayLayout.setVisibility(View.GONE);
                for (LinearLayout layout : foldedItemLayouts) {
                    layout.setVisibility(View.VISIBLE);
                }

            } else { // 选择支付方式
                // Clicking the selected row calls selectItem(true) on it and stops. Clicking
                // another row first clears the old row's check and background, then the loop below
                // selects the clicked row and updates selectedPayType.
                if (selectedPayType != PayChannel.DEFAULT.getValue()) {
                    // 如果单击当前选中的支付方式，那么不需要处理
                    PayTypeItem payTypeItem = payTypeItemMap.get(selectedPayType);
                    // Items are matched by view, as the WeChat types share one item layout and its ids.
                    boolean sameBtn = v == payTypeItem.layout;
                    selectItem(sameBtn, payTypeItem.layout, payTypeItem.checkBox);
                    if (sameBtn) {
                        PublishLog.debug(String.format("payType is not change, payType : %d", selectedPayType));
                        return;
                    }
                }

                // Only the row whose layout is v matches, since rows are compared by reference.
                for (PayTypeItem payTypeItemTemp : payTypeItemMap.values()) {
                    if (v == payTypeItemTemp.layout) {
                        selectItem(true, payTypeItemTemp.layout, payTypeItemTemp.checkBox);
                    }
                }
            }
        }
    }

    /**
     * 选中或取消选中支付方式
     */
    public final void selectItem(boolean selected, LinearLayout payTypeLayout, CheckBox payTypeCheckBox) {
        // Null views leave both the row and selectedPayType unchanged.
        if (payTypeLayout == null || payTypeCheckBox == null) {
            return;
        }

        payTypeCheckBox.setChecked(selected);
        // Background resource 0 clears the background, returning the row to its unselected look.
        payTypeLayout.setBackgroundResource(selected ? RViewHelper.getDrawableIdByName("gpi_shape_pay_item_selected") : 0);

        // Deselecting neither resets selectedPayType nor removes the recommend badge; the click
        // handler relies on the following select call to overwrite selectedPayType.
        if (selected) {
            selectedPayType = (int) (null == payTypeLayout.getTag() ? PayChannel.DEFAULT.getValue() : payTypeLayout.getTag());
        }
    }

    /**
     * 初始化 返回键的处理
     */
    @Override
    public void initKeyBackListener() {
        // Returning true only for the back key's release consumes it before the dialog's default
        // back handling, so back does not close the dialog; the key press and all other keys pass
        // through.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
    }

    /**
     * 封装支付item
     */
    public class PayTypeItem {
        /**
         * layout is the clickable row tagged with its pay type, checkBox shows the selection, and
         * recommendResName names the badge view, which is looked up only for the configured
         * default row.
         */
        public LinearLayout layout;
        public CheckBox checkBox;
        public String recommendResName;

        public PayTypeItem(int payType, String payItemResName, String payLayoutResName,
                    String payCheckBoxResName, String recommendResName, String payContentResName) {
            // Each item is appended to payTypeLayout, so on-screen order follows the config list.
            // The lookups below resolve views by name inside this inflated item.
            View itemView = inflater.inflate(RViewHelper.getLayoutIdByName(payItemResName), payTypeLayout, false);
            payTypeLayout.addView(itemView);
            // The promo text shows only when payActContentMap has an entry for this pay type;
            // otherwise the view is hidden and receives the map's value for the missing key.
            if (CommonUtil.isNotBlank(payContentResName)) {
                int showTv = View.VISIBLE;
                if (!AppInfoHelper.getAppPckConfig().getPayActContentMap().containsKey(payType)) {
                    showTv = View.GONE;
                }
                TextView payContentTv = itemView.findViewById(RViewHelper.getViewIdByName(payContentResName));
                payContentTv.setVisibility(showTv);
                payContentTv.setText(AppInfoHelper.getAppPckConfig().getPayActContentMap().get(payType));
            }
            // onCreate and selectItem read this tag back as selectedPayType, so each row's layout
            // carries its own pay type.
            this.layout = itemView.findViewById(RViewHelper.getViewIdByName(payLayoutResName));
            this.layout.setTag(payType);
            this.checkBox = itemView.findViewById(RViewHelper.getViewIdByName(payCheckBoxResName));
            this.recommendResName = recommendResName;
        }

    }

    /**
     * onCreate reads payInfo for the product name and amount, so it must be non-null before the
     * dialog is created.
     */
    public PayTypeDialog(Activity activity, Handler handler, int resId, PayInfo payInfo) {
        super(activity, null, resId, 19);
        this.payInfo = payInfo;
    }
}
