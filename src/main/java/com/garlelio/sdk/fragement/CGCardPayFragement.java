/*
 * Shows a card payment screen backed by the card entry in the config manager's product map.
 * onAttach picks the host activity type from whether a "gameBean" argument is present and copies
 * the card list. onViewCreated binds the views, builds the goods strings and fills the grid with
 * one channel per card, in list order. Tapping a grid item either opens the web payment activity
 * and closes the host, or asks the host through FragmentCallBack to show the native form. In the
 * native case it swaps the grid for that form and shows the card image, from local storage or by
 * download.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.CGPayWebActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.activity.SuperFragmentActivity;
import com.garlelio.sdk.adapter.ChannelAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡类支付页面
 */
public class CGCardPayFragement extends Fragment implements AdapterView.OnItemClickListener {

    public CGCardPayFragement() {
        // Required empty public constructor
    }

    /**
     * Implemented by both host activity types; callbackFun receives the tapped card's show method
     * and the two views that onItemClick toggles afterwards.
     */
    public interface FragmentCallBack {
        void callbackFun(int methodType, GridView gridView,
                         RelativeLayout channelApiLayout);
    }

    private GridView gridView;
    private RelativeLayout channelApiLayout;
    private ImageView channelImage;
    EditText serialEdit;
    EditText pinEdit;
    /**
     * channel and cardType hold the last tapped card's values and are passed to the web payment
     * activity.
     */
    int channel;
    int cardType;
    Dialog dialog;
    List<String> goodsList;
    private RelativeLayout serialLayout;
    private ChannelAdapter channelAdapter;
    private AsyncImageLoader imageLoader;
    private PayParamBean payParam;
    FragmentCallBack callBack = null;
    SuperFragmentActivity activity;
    /**
     * Filled in onAttach. Grid position i maps to cards.get(i) because buildPaymentChannels adds
     * one channel per card in the same order.
     */
    private List<CardBean.Card> cards = new ArrayList<>();
    CardBean cardBean;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);

        // 平台币支付
        payParam = (PayParamBean) getArguments().getSerializable("gameBean");

        if (payParam != null) {
            CGPlatformPayFragmentActivity activity = (CGPlatformPayFragmentActivity) a;
            this.activity = activity;
            CGCardPayFragement.this.callBack = activity;
        } else {
            CGPayCenterFragmentActivity activity = (CGPayCenterFragmentActivity) a;
            this.activity = activity;
            CGCardPayFragement.this.callBack = activity;
        }

        // The entry under key 2 must be a CardBean. addAll appends without clearing, so cards
        // keeps everything added by earlier onAttach calls on this instance.
        cardBean = (CardBean) TorveRiaSDK.getInstance().getConfigManager().getProductMaps().get(2);
        cards.addAll(cardBean.getCardItems());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored in onAttach, which Android calls before onCreate.
        ImageCacheManager imgcache = new ImageCacheManager(
                this.activity);
        this.imageLoader = new AsyncImageLoader(this.activity,
                imgcache.getMemoryCache(), imgcache.getPlacardFileCache());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(this.activity,
                "cg_vnpt_pay_fragement"), container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(ResourceUtil.getId(this.activity,
                "goods_tx_vnpt"))).setText(cardBean.getTitle());

        view.findViewById(ResourceUtil.getId(this.activity,
                "ll_show_goods_tx")).setOnClickListener(goodsClickListener);
        this.gridView = (GridView) view.findViewById(ResourceUtil.getId(
                this.activity, "cg_grid_list"));
        this.gridView.setOnItemClickListener(this);
        channelApiLayout = (RelativeLayout) view.findViewById(ResourceUtil
                .getId(this.activity, "cg_channelapi_pay"));
        serialLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(
                this.activity, "ll_serial"));
        channelImage = (ImageView) view.findViewById(ResourceUtil.getId(
                this.activity, "ch_channel_png"));
        serialEdit = ((EditText) view.findViewById(ResourceUtil.getId(
                this.activity, "cg_serial_et_vnpt")));
        pinEdit = ((EditText) view.findViewById(ResourceUtil.getId(
                this.activity, "cg_pin_et_vnpt")));
        view.findViewById(ResourceUtil.getId(this.activity,
                "cg_submit_btn_vnpt")).setOnClickListener(submitClickListener);
        // goodsList is rebuilt each time the view is created.
        initGoodsData();

        List<PaymentChannelBean> channels = new ArrayList<PaymentChannelBean>();
        channels.addAll(buildPaymentChannels());
        channelAdapter = new ChannelAdapter(this.activity, channels);
        this.gridView.setAdapter(this.channelAdapter);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter from the grid before the adapter and the image loader are
        // destroyed.
        this.gridView.setAdapter(null);
        super.onDestroy();
        channelAdapter.destroy();
        imageLoader.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The card code must be a decimal integer string; for example, "25" gives cardType 25, and
        // anything else throws NumberFormatException.
        cardType = Integer.parseInt(cards.get(position).getCardCode());
        channel = cards.get(position).getChannel();

        int method = cards.get(position).getShowMethod();
        // 网页支付
        if (method == 0) {
            Intent intent = new Intent();
            intent.setClass(this.activity, CGPayWebActivity.class);
            intent.putExtra("mChannel", this.channel);
            intent.putExtra("mCardType", this.cardType);

            Bundle bundle = new Bundle();
            // payParam is null when the host is the pay center, so in that case the extra carries
            // null.
            bundle.putSerializable("gameBean", payParam);
            intent.putExtras(bundle);

            this.activity.startActivity(intent);
            this.activity.finish();

            // 本地原生支付页面
        } else {
            // The host is called before the views are swapped, so it still sees the grid visible.
            CGCardPayFragement.this.callBack.callbackFun(method, gridView,
                    channelApiLayout);
            this.gridView.setVisibility(View.GONE);
            this.channelApiLayout.setVisibility(View.VISIBLE);
            // method==2 时不显示序列号输入
            if (method == 2) {
                this.serialLayout.setVisibility(View.GONE);
            } else {
                this.serialLayout.setVisibility(View.VISIBLE);
            }
            // Both inputs are cleared so that a previous card's entries do not carry over to this
            // one.
            this.pinEdit.setText("");
            this.serialEdit.setText("");
            // Tries the local image first; for example, card code 25 reads <SD
            // path>/Box88/image/card/25.png. The download below runs only when decoding returns
            // null.
            Bitmap bm = BitmapFactory.decodeFile(CommonUtil.getSDPath()
                    + "/Box88/image/card/" + cards.get(position).getCardCode()
                    + ".png");
            if (bm == null) {
                ConfigBean configBean = TorveRiaSDK.getInstance().getConfigManager().getConfigBean();
                // Appends "card/" + code + ".png" to payImageUrl; for example, code 25 appends
                // "card/25.png".
                String url = configBean.getPayImageUrl() + "card/" + cards.get(position).getCardCode() + ".png";
                // 下载图片
                bm = this.imageLoader.loadBitmap(this.channelImage, url, true);
            }
            this.channelImage.setImageBitmap(bm);
        }
    }

    /**
     * Both listener fields are created during construction with this fragment, before any
     * lifecycle method runs.
     */
    View.OnClickListener goodsClickListener = new GoodsClickListener(this);

    /**
     * Function:商品数据初始化
     */
    public void initGoodsData() {
        this.goodsList = new ArrayList<String>();
        // Adds one string per product, in order, formed as amount, currency, "=", game currency;
        // for example, 10, "USD" and 100 give "10USD=100".
        for (int i = 0; i < cardBean.getItems().size(); i++) {
            ProductBean bean = cardBean.getItems().get(i);
            String str = bean.getAmount() + bean.getCurrency() + "="
                    + bean.getGameCurrency();
            this.goodsList.add(str);
        }
    }

    View.OnClickListener submitClickListener = new SubmitClickListener(this);

    /**
     * 构造支付渠道
     */
    private List<PaymentChannelBean> buildPaymentChannels() {
        // Each card yields its local image path, a remote URL of payImageUrl + "/card/<code>.png"
        // and its card name; the config bean is looked up again for every card.
        List<PaymentChannelBean> channels = new ArrayList<PaymentChannelBean>();
        for (CardBean.Card res : cards) {
            String bmPath = CommonUtil.getSDPath() + "/Box88/image/card/"
                    + res.getCardCode() + ".png";
            StringBuffer url = new StringBuffer();
            String payImageUrl = TorveRiaSDK.getInstance()
                    .getConfigManager().getConfigBean().getPayImageUrl();
            url.append(payImageUrl).append(
                    "/card/" + res.getCardCode() + ".png");
            channels.add(new PaymentChannelBean(bmPath, url.toString(), res
                    .getCardName()));
        }
        return channels;
    }
}
