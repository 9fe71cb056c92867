/*
 * Backs an expandable list of payment methods in which each group is one PaymentBean, and groups
 * of type 2 (cards) or 3 (wallets) expand into rows of up to three items. The items come from the
 * CardBean or WalletBean stored under that type in the shared product map. getChildrenCount turns
 * the item count into a row count, and getChildView maps each row back to three flat indexes,
 * fills every slot with a name and an icon, and tags the slot with its group and item index. Icons
 * come from the SDK memory cache when present, otherwise from the async loader using the
 * configured pay image URL. Group headers are rebuilt on each call and swap colours and icons when
 * expanded.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;
import com.garlelio.sdk.util.image.MemoryCacheStatic;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter{
    
    private List<PaymentBean> payments;
    
    private Activity activity;
    
    /**
     * Keyed by PaymentBean type. The value under key 2 is cast to CardBean and the value under key
     * 3 to WalletBean, so a different value type under either key fails with ClassCastException,
     * and a missing one with NullPointerException.
     */
    Map<Integer, Object> productMaps;
    private MemoryCacheStatic memoryCache;
    private AsyncImageLoader imageLoader;
    /**
     * Scratch slot reused by every icon lookup in getChildView. It holds only the result of the
     * latest lookup and carries nothing useful between calls.
     */
    Bitmap cachedBitmap;
    /**
     * Base for remote icon URLs. The item path is appended with no separator, as in base + "card/"
     * + code + ".png", so the base itself must end with the slash.
     */
    private String payImageUrl;

    public ExpandableListAdapter(Activity activity, List<PaymentBean> payments) {
        this.activity = activity;
        this.payments = payments;
        this.productMaps = TorveRiaSDK.getInstance().getConfigManager().getProductMaps();
        this.memoryCache = TorveRiaSDK.getInstance().getCacheManager();
        // The loader takes its memory and file caches from a new ImageCacheManager built for this
        // adapter, while getChildView's first lookup goes to the SDK cache manager held in
        // memoryCache.
        ImageCacheManager cacheManager = new ImageCacheManager(activity);
        this.imageLoader = new AsyncImageLoader(this.activity, cacheManager.getMemoryCache(), cacheManager.getPlacardFileCache());
        // Read once at construction, so the adapter keeps using this value even if the config is
        // changed later.
        this.payImageUrl = TorveRiaSDK.getInstance().getConfigManager().getConfigBean().getPayImageUrl();
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the flat card or wallet list directly with childPosition. Type 1 and unknown
        // types return null.
        int type = payments.get(groupPosition).getType();
        
        switch (type) {
            case 1:
                productMaps.get(type);
                break;
            case 2:
                CardBean cardBean = (CardBean) productMaps.get(type);
                return cardBean.getCardItems().get(childPosition);

            case 3:
                WalletBean walletBean = (WalletBean) productMaps.get(type);
                return walletBean.getWalletList().get(childPosition);

            default:
                break;
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are simply positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // each child row shows three items
        int innerPosition = childPosition * 3;
        // A fresh row is inflated on every call, so the holder lives only for this bind and is
        // never stored as a tag.
        LayoutInflater inflater = LayoutInflater.from(activity);
        convertView = inflater.inflate(ResourceUtil.getLayoutId(activity, "child_item_portrait"), null);
        ChildViewHolder holder = new ChildViewHolder();
        holder.imageView1 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image1"));
        holder.textView1 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text1"));
        holder.layout1 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout1"));
        holder.imageView2 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image2"));
        holder.textView2 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text2"));
        holder.layout2 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout2"));
        holder.imageView3 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "image3"));
        holder.textView3 = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "text3"));
        holder.layout3 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout3"));
        // Each slot gets a new listener bound to this adapter. Which item was clicked is carried
        // by the int[] tag set on that slot's layout further down.
        holder.layout1.setOnClickListener(new ExpandableFirstItemClickListener(this));
        holder.layout2.setOnClickListener(new ExpandableSecondItemClickListener(this));
        holder.layout3.setOnClickListener(new ExpandableThirdItemClickListener(this));
        
        // Worked example: with 7 cards there are ceil(7/3.0) = 3 rows. Row 2 has innerPosition 6,
        // so card1 is item 6, while indexes 7 and 8 are past the end and leave card2 and card3
        // null.
        int type = payments.get(groupPosition).getType();
        CardBean.Card card1 = null;
        CardBean.Card card2 = null;
        CardBean.Card card3 = null;
        WalletBean.Wallet wallet1 = null;
        WalletBean.Wallet wallet2 = null;
        WalletBean.Wallet wallet3 = null;
        
        // The switch fills at most one triple, either cards or wallets. The other triple stays
        // null, and its blocks below only hide slots when the type matches them.
        switch (type) {
            case 1:
                break;
            case 2:
                CardBean cardBean = (CardBean) productMaps.get(type);
                if (innerPosition + 0 < cardBean.getCardItems().size()) {
                    card1 = cardBean.getCardItems().get(innerPosition + 0);
                }
                if (innerPosition + 1 < cardBean.getCardItems().size()) {
                    card2 = cardBean.getCardItems().get(innerPosition + 1);
                }
                if (innerPosition + 2 < cardBean.getCardItems().size()) {
                    card3 = cardBean.getCardItems().get(innerPosition + 2);
                }

                break;

            case 3:
                WalletBean walletBean = (WalletBean) productMaps.get(type);
                if (innerPosition + 0 < walletBean.getWalletList().size()) {
                    wallet1 = walletBean.getWalletList().get(innerPosition + 0);
                }
                if (innerPosition + 1 < walletBean.getWalletList().size()) {
                    wallet2 = walletBean.getWalletList().get(innerPosition + 1);
                }
                if (innerPosition + 2 < walletBean.getWalletList().size()) {
                    wallet3 = walletBean.getWalletList().get(innerPosition + 2);
                }
                
                break;
                
            default:
                break;
        }
        // For the matching type, a filled slot is made VISIBLE and an empty one INVISIBLE rather
        // than GONE, so a short last row keeps its three-column spacing. Type 1 never gets here,
        // because its children count is 0.
        if (card1 != null) {
            holder.layout1.setVisibility(View.VISIBLE);
            // The cache key is the SD card path built from the card code. On a miss, the icon is
            // fetched from payImageUrl and set on imageView1 asynchronously by the loader.
            String path = CommonUtil.getSDPath() + "/torveria/image/card/" + card1.getCardCode() + ".png";

            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "card/" + card1.getCardCode() + ".png";
                imageLoader.loadBitmap(holder.imageView1, url, true);

            } else {
                holder.imageView1.setImageBitmap(cachedBitmap);
            }
            holder.textView1.setText(card1.getCardName().toString());
            // The tag is {groupPosition, flat item index}. In the example above, slot 1 of row 2
            // gets {group, 6}, not the row number.
            holder.layout1.setTag(new int[] { groupPosition, innerPosition });
        } else {
            if (type == 2) {
                holder.layout1.setVisibility(View.INVISIBLE);
            }
        }
        if (card2 != null) {
            holder.layout2.setVisibility(View.VISIBLE);
            String path = CommonUtil.getSDPath() + "/torveria/image/card/" + card2.getCardCode() + ".png";
            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "card/" + card2.getCardCode() + ".png";
                imageLoader.loadBitmap(holder.imageView2, url, true);

            } else {
                holder.imageView2.setImageBitmap(cachedBitmap);
            }
            holder.textView2.setText(card2.getCardName().toString());
            holder.layout2.setTag(new int[] { groupPosition, innerPosition + 1 });
        } else {
            if (type == 2) {
                holder.layout2.setVisibility(View.INVISIBLE);
            }
        }
        if (card3 != null) {
            holder.layout3.setVisibility(View.VISIBLE);
            String path = CommonUtil.getSDPath() + "/torveria/image/card/" + card3.getCardCode() + ".png";
            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "card/" + card3.getCardCode() + ".png";
                imageLoader.loadBitmap(holder.imageView3, url, true);
            } else {
                holder.imageView3.setImageBitmap(cachedBitmap);
            }
            holder.textView3.setText(card3.getCardName().toString());
            holder.layout3.setTag(new int[] { groupPosition, innerPosition + 2 });
        } else {
            if (type == 2) {
                holder.layout3.setVisibility(View.INVISIBLE);
            }
        }
        // Wallet slots repeat the card logic using the wallet folder and URL path. They write to
        // the same three views, which works because only one triple is ever non-null.
        if (wallet1 != null) {
            holder.layout1.setVisibility(View.VISIBLE);
            String path = CommonUtil.getSDPath() + "/torveria/image/wallet/" + wallet1.getWalletCode() + ".png";
            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "wallet/" + wallet1.getWalletCode() + ".png";
                imageLoader.loadBitmap(holder.imageView1, url, true);
            } else {
                holder.imageView1.setImageBitmap(cachedBitmap);
            }
            holder.textView1.setText(wallet1.getWalletName().toString());
            holder.layout1.setTag(new int[] { groupPosition, innerPosition });
        } else {
            if (type == 3) {
                holder.layout1.setVisibility(View.INVISIBLE);
            }
        }
        if (wallet2 != null) {
            holder.layout2.setVisibility(View.VISIBLE);
            String path = CommonUtil.getSDPath() + "/torveria/image/wallet/" + wallet2.getWalletCode() + ".png";
            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "wallet/" + wallet2.getWalletCode() + ".png";
                imageLoader.loadBitmap(holder.imageView2, url, true);
            } else {
                holder.imageView2.setImageBitmap(cachedBitmap);
            }
            holder.textView2.setText(wallet2.getWalletName().toString());
            holder.layout2.setTag(new int[] { groupPosition, innerPosition + 1 });
        } else {
            if (type == 3) {
                holder.layout2.setVisibility(View.INVISIBLE);
            }
        }
        if (wallet3 != null) {
            holder.layout3.setVisibility(View.VISIBLE);
            String path = CommonUtil.getSDPath() + "/torveria/image/wallet/" + wallet3.getWalletCode() + ".png";
            cachedBitmap = memoryCache.get(path);
            if (cachedBitmap == null) {
                String url = payImageUrl + "wallet/" + wallet3.getWalletCode() + ".png";
                imageLoader.loadBitmap(holder.imageView3, url, true);
            } else {
                holder.imageView3.setImageBitmap(cachedBitmap);
            }
            holder.textView3.setText(wallet3.getWalletName().toString());
            holder.layout3.setTag(new int[] { groupPosition, innerPosition + 2 });
        } else {
            if (type == 3) {
                holder.layout3.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    
    
    /**
     * Rows are the item count divided by three, rounded up: 0 items give 0 rows, 3 give 1, and 4
     * give 2. Type 1 and unknown types have no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int type = payments.get(groupPosition).getType();
        
        switch (type) {
            case 1:
                return 0;
            case 2:
                CardBean cardBean = (CardBean) productMaps.get(type);
                return (int) Math.ceil(cardBean.getCardItems().size() / 3.0);
            case 3:
                WalletBean walletBean = (WalletBean) productMaps.get(type);
                return (int) Math.ceil(walletBean.getWalletList().size() / 3.0);

            default:
                break;
        }
        
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return payments.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per PaymentBean, in list order.
        return payments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        
        // The header is inflated anew on each call. Setting the tag and reading it back returns
        // the holder just created.
        holder = new GroupViewHolder();
        convertView = inflater.inflate(ResourceUtil.getLayoutId(activity, "group_item_portrait"), null);

        holder.imageView1 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "imageView1"));
        holder.imageView2 = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "imageView2"));
        holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "textView1"));
        holder.layout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(activity, "layout"));

        convertView.setTag(holder);
            
        holder = (GroupViewHolder) convertView.getTag();
        // The title is the payment method text of the group's PaymentBean.
        holder.titleView.setText(payments.get(groupPosition).getMethod());
        
        // The type selects the header icon file, "<type>_pressed.png" or "<type>_normal.png",
        // under the SD image folder.
        int type = payments.get(groupPosition).getType();
        
        // Expanded headers get one background colour, a white title and the pressed indicator
        // drawable. Collapsed headers get another colour, a grey title and the normal drawable.
        if (isExpanded) {
            holder.layout.setBackgroundColor(Color.rgb(27, 189, 227));
            holder.imageView2.setImageResource(ResourceUtil.getDrawableId(activity, "group_item_pressed"));
            holder.titleView.setTextColor(Color.WHITE);

            String path = CommonUtil.getSDPath() + "/torveria/image/type/" + type + "_pressed.png";
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and setImageBitmap(null) then leaves the icon empty.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            holder.imageView1.setImageBitmap(bitmap);
        } else {
            holder.layout.setBackgroundColor(Color.rgb(229, 229, 229));
            holder.imageView2.setImageResource(ResourceUtil.getDrawableId(activity, "group_item_normal"));
            holder.titleView.setTextColor(Color.GRAY);
            String path = CommonUtil.getSDPath() + "/torveria/image/type/" + type + "_normal.png";
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            holder.imageView1.setImageBitmap(bitmap);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so reporting them as stable depends on the group and item lists not
        // being reordered while shown.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    final class GroupViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        TextView titleView;
        RelativeLayout layout;
    }

    /**
     * Three columns per child row: slot n uses imageViewN, textViewN and layoutN.
     */
    final class ChildViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        LinearLayout layout1;
        LinearLayout layout2;
        LinearLayout layout3;
    }

    /**
     * Package-private and null until setOnChildClickListener is called.
     */
    OnChildClickListener onChildClickListener;
    
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        public void onChildClick(int groupPosition, int childPosition);
    }
}
