/*
 * Builds each RichTextBean row of a RecyclerView out of native views. Gson serializes the bean
 * into a JSONObject template. renderContent draws that template once at bind time, and again when
 * an interface reply arrives. ImageSize sets the card height relative to the screen width,
 * StyleList places images ("P") and texts ("W") at scaled Frame positions, and a ContentList
 * repeats the card once per entry, filling {{key}} placeholders from it. The matched field carries
 * the outcome of merging a reply into the click-listener decisions of the same renderContent call,
 * and RouterControl handles every click.
 */
package com.melvitix.iap.component;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.bean.RichTextBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.StringChecks;
import com.melvitix.iap.viewholder.RichTextViewHolder;
import com.easyhome.finance.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegate for RichText
 */

public class RichTextDelegate implements AdapterDelegate {
    /**
     * Written by renderContent's merge step and read by its click branches within that same call.
     * One instance serves every row this delegate binds, so the value only holds meaning during a
     * single renderContent run.
     */
    private boolean matched = false;

    /**
     * Claims a position only when its list element is a RichTextBean, which the cast in
     * onBindViewHolder depends on.
     */
    @Override
    public boolean isForViewType(List<Object> objectList, int position) {
        return objectList.get(position) instanceof RichTextBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself. The holder exposes
        // the LinearLayout container that every render fills.
        View view = inflater.inflate(R.layout.item_view_rich_text, viewGroup, false);
        return new RichTextViewHolder(view);
    }

    /**
     * bindViewHolder 首次需要解析组件
     * 1.解析组件json
     * 2.解析组件json，动态组装view ,然后展示
     * 3.解析组件中data交易json,判断是否有ContentList
     * 4.如果从交易返回 ContentList 则取交易返回值，交易返回值为空则不展示
     * 5.如果ContentList则遍历ContentList,取其中的Key值为依据，放到组件json中取一致的key值的json,渲染
     * 6.如果没有ContentList则直接渲染
     *
     * @param listObjects 全部数据
     * @param i           渲染第几个数据
     * @param holder      对应的ViewHolder
     */
    @Override
    public void onBindViewHolder(Context context, List<Object> listObjects, int i, RecyclerView.ViewHolder holder) {
        try {
            RichTextBean widgetBean = (RichTextBean) listObjects.get(i);
            RichTextViewHolder viewHolder = (RichTextViewHolder) holder;
            // Rows are rebuilt from scratch on each bind, because a recycled holder still carries
            // the views of whatever item it showed before.
            viewHolder.getContainer().removeAllViews();
            // Marks which item the container shows, so a late interface reply for an earlier item
            // is dropped.
            viewHolder.getContainer().setTag(widgetBean);
            // A fresh transition is installed before any child is added, so the views created by
            // both render passes animate in.
            applyLayoutTransition(viewHolder.getContainer());
            // Color.parseColor throws on text it cannot parse, so the value must be non-empty and
            // pass StringChecks.isColor first. Anything else falls back to white.
            if (!TextUtils.isEmpty(widgetBean.getBackground()) && StringChecks.isColor(widgetBean.getBackground())) {
                viewHolder.getContainer().setBackgroundColor(Color.parseColor(widgetBean.getBackground()));
            } else {
                viewHolder.getContainer().setBackgroundColor(Color.WHITE);
            }
            // Gson produces JSON text and org.json reads it back, so renderContent can look fields
            // up by name and add fields to the template. Pretty printing changes only whitespace.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Gson leaves out null fields by default. Those keys are then absent, optString
            // returns "" for them, and the render treats them as unset.
            JSONObject jsonObject = new JSONObject(gson.toJson(widgetBean));
            // First pass with no interface data. The template's own content is drawn, so the row
            // shows something while a request is pending.
            renderContent(context, viewHolder.getContainer(), jsonObject, null);

            // A request is made only for "1" with a logged-in user, or for "0". A "1" while logged
            // out, or any other value, keeps the first-pass rendering as it is.
            if ("1".equals(widgetBean.getInterfaceNeedLogin()) && AppConfig.loggedIn) {
                //获取jsonobject对象中Interface参数,如果Interface有值则需要请求交易
                loadInterfaceData(context, widgetBean, jsonObject, viewHolder);
            } else if ("0".equals(widgetBean.getInterfaceNeedLogin())) {
                //获取jsonobject对象中Interface参数,如果Interface有值则需要请求交易
                loadInterfaceData(context, widgetBean, jsonObject, viewHolder);
            }
        } catch (Exception e) {
            // Any exception from parsing or rendering, such as a Params string that is not a JSON
            // object, is logged here. The row keeps whatever views were added before the failure.
            e.printStackTrace();
            Logger.e(e, "出错啦");
        }
    }

    /**
     * Sends the row's interface request and feeds the reply into a second renderContent pass over
     * the same template object, data. The request is skipped entirely when the template's
     * Interface value is empty.
     */
    private void loadInterfaceData(final Context context,
                                   final RichTextBean widgetBean,
                                   final JSONObject data,
                                   final RichTextViewHolder viewHolder) throws Exception {

        if (!TextUtils.isEmpty(widgetBean.getInterface())) {
            // The Interface value is appended as a relative path to a fixed base address.
            final String f_interface_address = "https://app.example/mpweb/" + widgetBean.getInterface();
            Logger.d("解析GO数据阶段:交易接口:" + widgetBean.getInterface() + "+交易地址全路径:" + f_interface_address);
            Map<String, String> paramsMap = new HashMap<>();
            //将本地Params数据放入请求参数
            if (!TextUtils.isEmpty(widgetBean.getParams())) {
                JSONObject jsonObject = new JSONObject(widgetBean.getParams());
                Iterator iterator = jsonObject.keys();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        paramsMap.put(key, jsonObject.optString(key));
                    }
                }
            }

            // The callback runs later and redraws the container with the response, unless the
            // holder shows another item by then. If the response is not a JSON object, the
            // JSONException is only printed and the default content stays.
            RequestManager.getInstance(context).sendRequest(f_interface_address, context, paramsMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The check compares by reference with the bean stored at bind time. A reply
                    // for the same bean object still applies after that bean is bound again.
                    if (viewHolder.getContainer().getTag() != widgetBean) {
                        return;
                    }
                    try {
                        // response.toString() must be a JSON object. The whole object becomes
                        // realData, and renderContent decides whether it fits the template.
                        JSONObject interfaceData = new JSONObject(response.toString());
                        // The same template object is passed again, so this pass sees the Title
                        // fields that the first pass copied into style items.
                        renderContent(context, viewHolder.getContainer(), data, interfaceData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Object error) {
                    // A failed request is only logged, and the first-pass rendering stays on
                    // screen.
                    if (error != null) {
                        Logger.i(error.toString());
                    }
                }
            });
        }
    }

    /**
     * Nothing is torn down on recycle. The next bind clears the container, and the tag check in
     * loadInterfaceData drops replies for the item shown earlier.
     */
    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {
    }

    /**
     * A row is sticky exactly when InterfaceNeedLogin is "1". The cast assumes the position holds
     * a RichTextBean.
     */
    @Override
    public boolean isSticky(List<Object> items, int position) {
        RichTextBean widgetBean = (RichTextBean) items.get(position);
        return "1".equals(widgetBean.getInterfaceNeedLogin());
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {
    }

    /**
     * 渲染页面
     *
     * @param context      上下文信息
     * @param container    渲染布局
     * @param widgetData   模板json数据
     * @param realData    交易返回数据【已经格式化】
     */
    private void renderContent(Context context, LinearLayout container,
                               final JSONObject widgetData,
                               final JSONObject realData) throws JSONException {

        // A null template draws nothing. Otherwise there are two phases. With realData, the reply
        // is first merged into the template's ContentList, or the method returns early and the
        // container is left as it was. Then views are built from the template, which may now hold
        // the merged list.
        if (widgetData != null) {
            // Reset on each call, so a match from an earlier row or reply cannot enable click
            // listeners in this one.
            matched = false;

            if (realData != null) {
                JSONArray defaultContentList = null;
                JSONObject defaultContentListItem = null;
                // Only the first template ContentList entry serves as the default item. Its keys
                // decide whether a reply fits, and its values fill gaps in the reply. Without such
                // an entry, a reply is ignored.
                if (!TextUtils.isEmpty(widgetData.optString("ContentList"))) {
                    defaultContentList = new JSONArray(widgetData.optString("ContentList"));
                    // An empty template ContentList counts the same as having none.
                    if (defaultContentList != null && defaultContentList.length() != 0) {
                        defaultContentListItem = defaultContentList.optJSONObject(0);
                    }
                }

                String contentListKey = widgetData.optString("ContentListKey");
                // Returning here keeps the first-pass views, because the container is cleared only
                // after a successful merge.
                if (defaultContentListItem == null) {
                    return;
                } else {
                    JSONArray realDataArray = null;
                    // With no ContentListKey, the reply itself is the single entry. Example: with
                    // default item {"name":"D","img":"x"}, a reply {"name":"A"} matches on name,
                    // while a reply {"code":0} shares no key and is dropped.
                    if (TextUtils.isEmpty(contentListKey)) {
                        //交易返回的数据是json对象,直接使用
                        Iterator<String> iterator = defaultContentListItem.keys();
                        // 默认值data中的Key,其中有一个存在于交易数据中就正常
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // has() only checks that the key exists, so a key present with a JSON
                            // null value still counts as a match.
                            if (realData.has(key)) {
                                //只要交易返回了其中一个就正常
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            return;
                        }
                        //单个交易数据组装成array
                        realDataArray = new JSONArray();
                        // The single reply is wrapped in an array, so both cases continue as a
                        // list of entries.
                        realDataArray.put(realData);
                    } else {
                        // With a ContentListKey, the entries are the array stored under that key
                        // in the reply. A missing key, a non-array value or an empty array drops
                        // the reply.
                        realDataArray = realData.optJSONArray(contentListKey);
                        if (realDataArray == null || realDataArray.length() == 0) {
                            return;
                        } else {
                            matched = true;
                        }
                    }
                    if (defaultContentListItem != null) {
                        // Each entry gains the default keys it lacks. Example: {"name":"A"} with
                        // defaults {"name":"D","img":"x"} becomes {"name":"A","img":"x"}. Entries
                        // that are not objects stay as they are, and the list branch below skips
                        // them.
                        for (int i = 0; i < realDataArray.length(); i++) {
                            JSONObject jsonObjectTmp = realDataArray.optJSONObject(i);
                            if (jsonObjectTmp != null) {
                                Iterator<String> iterator = defaultContentListItem.keys();
                                String key;
                                while (iterator.hasNext()) {
                                    key = iterator.next();
                                    if (!jsonObjectTmp.has(key)) {
                                        // opt hands over the default value itself, so entries
                                        // share any nested object or array with the default item.
                                        jsonObjectTmp.put(key, defaultContentListItem.opt(key));
                                    }
                                }
                            }
                        }
                    }
                    // Overwrites ContentList inside the template object itself. The view-building
                    // code below then reads the merged entries from it.
                    widgetData.put("ContentList", realDataArray);
                    // The container is cleared only now, once the reply is known to fit, so the
                    // first-pass views stay up until their replacement is built.
                    container.removeAllViews();
                }
            }

            // Without a numeric Width and Height in ImageSize nothing is drawn. After a merge this
            // leaves the container empty.
            JSONObject imageSize = widgetData.optJSONObject("ImageSize");
            //获取宽高
            if (imageSize != null &&
                    !TextUtils.isEmpty(imageSize.optString("Width")) &&
                    !TextUtils.isEmpty(imageSize.optString("Height")) &&
                    StringChecks.isNumeric(imageSize.optString("Width")) &&
                    StringChecks.isNumeric(imageSize.optString("Height"))) {

                // Width and Height arrive as strings in the template, and parseInt is reached only
                // after isNumeric accepts them.
                int intWidth = Integer.parseInt(imageSize.optString("Width"));
                int intHeight = Integer.parseInt(imageSize.optString("Height"));
                //高度按屏幕宽度与模板宽度的比例缩放,得到实际展示的高度
                int width = DeviceUtil.getScreenWidth(context);
                // The height keeps the template's aspect ratio at full screen width. For a 1080 px
                // screen and ImageSize 750 x 300, the card is 1080 * 300 / 750 = 432 px.
                // Multiplying before dividing keeps the integer result from losing the ratio.
                int currentHeight = width * intHeight / intWidth;
                //step1: 没有ContentList数据则生成一个布局,否则遍历ContentList逐个生成
                String contentListJson = widgetData.optString("ContentList");//拿到解析模板json数据
                // An absent or empty ContentList gives one card whose texts and URLs are used
                // verbatim. Otherwise the else branch builds one card per entry.
                if (TextUtils.isEmpty(contentListJson)) {
                    //step2: 生成真实图片
                    final RelativeLayout relativeLayout = new RelativeLayout(context);//生成一个布局原生控件
                    // The card spans the screen width, not the container's measured width,
                    // matching the width used for the height ratio.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DeviceUtil.getScreenWidth(context), currentHeight);
                    int margin = 0;
                    // The single card has no bottom spacing, unlike the list cards built in the
                    // else branch.
                    layoutParams.bottomMargin = margin;
                    relativeLayout.setLayoutParams(layoutParams);//设置布局的尺寸
                    if (!TextUtils.isEmpty(widgetData.optString("BgImageUrl"))) {
                        //如果url为空，则不加载url
                        final Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The loaded bitmap becomes the card background. A failed load
                                // leaves the card without a background image.
                                relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                            }
                        };
                        // Picasso holds a Target only weakly, so storing it as the layout's tag
                        // keeps it alive until the bitmap is delivered.
                        relativeLayout.setTag(target);
                        //这里用Picasso去加载url.并且调整图片的宽高尺寸
                        Picasso.with(context).load(widgetData.optString("BgImageUrl")).resize(DeviceUtil.getScreenWidth(context), currentHeight).into(target);
                    }


                    // A template without an Interface makes the card clickable at once. A template
                    // with one gets a listener only after a matched reply. canDispatch and
                    // dispatch both receive the whole template JSON.
                    if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                        //定制化处理获取事件dispatch事件是否被拦截
                        if (RouterControl.getInstance(context).canDispatch(widgetData.toString())) {
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RouterControl.getInstance(context).dispatch(context, widgetData.toString(), null);
                                }
                            });
                        }
                    } else if (realData != null && matched) {
                        //1.模板json有"Interface",但是具体交易却没返回这种情况，需要排除
                        //2.获取定制化dispatch事件是否被拦截
                        if (RouterControl.getInstance(context).canDispatch(widgetData.toString())) {
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RouterControl.getInstance(context).dispatch(context, widgetData.toString(), null);
                                }
                            });
                        }
                    }
                    // Each StyleList entry becomes a positioned child of the card. Entries without
                    // a usable Frame, or with a Type other than P or W, produce no view.
                    JSONArray jsonArray = widgetData.optJSONArray("StyleList");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            //step3:遍历每个元素并生成每个元素添加到relativeLayout中
                            JSONObject jsonObject = jsonArray.optJSONObject(k);
                            // optJSONObject returns null for a non-object entry, and such an entry
                            // is skipped.
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("Frame"))) {
                                //step3: 解析json数据
                                String frameString = jsonObject.optString("Frame");
                                // Frame is "left,top,width,height" in template units. Exactly four
                                // non-empty parts are required.
                                String frameArr[] = frameString.split(",");
                                //解析Frame数据成功
                                if (frameArr != null && frameArr.length == 4 && !TextUtils.isEmpty(frameArr[0])
                                        && !TextUtils.isEmpty(frameArr[1]) && !TextUtils.isEmpty(frameArr[2])
                                        && !TextUtils.isEmpty(frameArr[3])) {
                                    // This single card scales frames against a fixed width of 750,
                                    // whereas list cards use ImageSize's Width. On a 1080 px
                                    // screen, Frame "75,30,150,60" becomes left 108, top 43, width
                                    // 216 and height 86, because the casts truncate 43.2 and 86.4.
                                    float zoomRate = ((float) DeviceUtil.getScreenWidth(context)) / 750f;
                                    // Each part must be a plain integer. A part such as " 30",
                                    // with a space, makes parseInt throw, which ends the whole
                                    // render.
                                    int left = (int) (Integer.parseInt(frameArr[0]) * zoomRate);
                                    int top = (int) (Integer.parseInt(frameArr[1]) * zoomRate);
                                    int width_ = (int) (Integer.parseInt(frameArr[2]) * zoomRate);//重新计算宽
                                    int height_ = (int) (Integer.parseInt(frameArr[3]) * zoomRate);// 重新计算高

                                    //取类型Type
                                    if (jsonObject.has("Type") && !TextUtils.isEmpty(jsonObject.optString("Type"))) {
                                        if ("P".equals(jsonObject.optString("Type"))) {
                                            //如果图片为空,则不创建
                                            // 如果宽高都为0，则不创建图片
                                            if (TextUtils.isEmpty(jsonObject.optString("ImageUrl"))
                                                    || width_ < 0 || height_ < 0
                                                    || (height_ == 0 && width_ == 0)) {
                                                // A negative size or a 0 x 0 frame gives no view. A
                                                // frame with only one zero side still creates a
                                                // view, but it has no visible area.
                                                continue;
                                            }
                                            // With no entry data passed, resolvePlaceholder
                                            // returns the URL unchanged, braces included.
                                            String imageUrl = resolvePlaceholder(null, k, jsonObject.optString("ImageUrl"));

                                            final ImageView imageView = new ImageView(context);
                                            // Positioning inside the RelativeLayout comes entirely
                                            // from the left and top margins of the scaled Frame.
                                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width_, height_);
                                            imageParams.setMargins(left, top, 0, 0);
                                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            imageView.setLayoutParams(imageParams);//设置大小尺寸
                                            //这里使用Picasso去加载url图片,并且设置大小
                                            Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).resize(width_, height_).into(imageView);

                                            // canDispatch is asked before Title is added, so on
                                            // the first pass it sees the style item without the
                                            // template Title. The click later sends the item with
                                            // the Title included.
                                            if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                                                if (RouterControl.getInstance(context).canDispatch(jsonObject.toString())) {
                                                    // An item's own Title wins, and the template Title
                                                    // only fills a gap. StyleList items are the objects
                                                    // inside the template, so the added Title stays
                                                    // there for the pass after an interface reply.
                                                    if (widgetData.has("Title") && !jsonObject.has("Title")) {
                                                        jsonObject.put("Title", widgetData.optString("Title"));
                                                    }
                                                    imageView.setClickable(true);
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            RouterControl.getInstance(context).dispatch(context, jsonObject.toString(), null);
                                                        }
                                                    });
                                                }
                                            } else if (realData != null && matched) {
                                                if (RouterControl.getInstance(context).canDispatch(jsonObject.toString())) {
                                                    if (widgetData.has("Title") && !jsonObject.has("Title")) {
                                                        jsonObject.put("Title", widgetData.optString("Title"));
                                                    }
                                                    imageView.setClickable(true);
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            RouterControl.getInstance(context).dispatch(context, jsonObject.toString(), null);
                                                        }
                                                    });
                                                }
                                            }
                                            relativeLayout.addView(imageView);//将所有图片添加在relativeLayout中

                                        } else if ("W".equals(jsonObject.optString("Type"))) {

                                            // A text needs a TextProperty object with a non-empty
                                            // Title. That Title is the text shown on screen.
                                            JSONObject textJsonObject = jsonObject.optJSONObject("TextProperty");
                                            if (textJsonObject == null) {
                                                continue;
                                            }
                                            // optString returns "" for a missing Title, so the
                                            // text is skipped rather than showing a null.
                                            String textString = textJsonObject.optString("Title");
                                            if (TextUtils.isEmpty(textString)) {
                                                continue;
                                            }
                                            String textReal = resolvePlaceholder(null, k, textString);
                                            // The text view takes the scaled frame as its fixed
                                            // width and height, the same way an image does.
                                            TextView textView = new TextView(context);
                                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width_, height_);
                                            imageParams.setMargins(left, top, 0, 0);
                                            textView.setLayoutParams(imageParams);
                                            //字号为空或不是数字字符串时默认14
                                            String font = textJsonObject.optString("Font");
                                            // Both checks reduce to non-empty and numeric. "16"
                                            // gives 16 sp, while "" or "big" gives 14 sp. The size
                                            // is in sp, so it follows the system font scale rather
                                            // than the frame scaling.
                                            float fontSize = !TextUtils.isEmpty(font) && (TextUtils.isEmpty(font) || StringChecks.isNumeric(font)) ? Float.parseFloat(font) : 14;
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                                            String textColor = textJsonObject.optString("Color");
                                            // Same shape as the font check: a non-empty value
                                            // accepted by StringChecks.isColor is parsed, and
                                            // anything else is black.
                                            int color = (!TextUtils.isEmpty(textColor)) && (TextUtils.isEmpty(textColor) || StringChecks.isColor(textColor)) ?
                                                    Color.parseColor(textColor) : Color.BLACK;
                                            textView.setTextColor(color);
                                            String textAlignmnet = textJsonObject.optString("Alignment");// 获取对齐方式
                                            // Left and Right are matched ignoring case and keep
                                            // vertical centring. Center, any other value and no
                                            // value all centre both ways.
                                            if ("Left".equalsIgnoreCase(textAlignmnet)) {
                                                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                            } else if ("Right".equalsIgnoreCase(textAlignmnet)) {
                                                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                            } else if ("Center".equalsIgnoreCase(textAlignmnet)) {
                                                textView.setGravity(Gravity.CENTER);
                                            } else {//如果对齐方式都不是右对齐和左对齐,默认便位居中对齐
                                                textView.setGravity(Gravity.CENTER);
                                            }
                                            textView.setText(textReal);
                                            // The same click rules as for images apply. A listener
                                            // is added only when canDispatch accepts the style
                                            // item, and, when an Interface exists, only after a
                                            // matched reply.
                                            if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                                                if (RouterControl.getInstance(context).canDispatch(jsonObject.toString())) {
                                                    if (widgetData.has("Title") && !jsonObject.has("Title")) {
                                                        jsonObject.put("Title", widgetData.optString("Title"));
                                                    }
                                                    textView.setClickable(true);
                                                    textView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            RouterControl.getInstance(context).dispatch(context, jsonObject.toString(), null);
                                                        }
                                                    });
                                                }
                                            } else if (realData != null && matched) {
                                                if (RouterControl.getInstance(context).canDispatch(jsonObject.toString())) {
                                                    if (widgetData.has("Title") && !jsonObject.has("Title")) {
                                                        jsonObject.put("Title", widgetData.optString("Title"));
                                                    }
                                                    textView.setClickable(true);
                                                    textView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            RouterControl.getInstance(context).dispatch(context, jsonObject.toString(), null);
                                                        }
                                                    });
                                                }
                                            }
                                            relativeLayout.addView(textView);//将文本添加在relativeLayout中
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The card is added even when no child view was created, so it still takes up
                    // its height and shows its background.
                    container.addView(relativeLayout);
                } else {
                    // Each entry becomes one card with the same height, background and StyleList.
                    // Cards differ only in the values substituted into placeholders and in the
                    // entry passed on click.
                    JSONArray jsonArrayTmp = new JSONArray(contentListJson);
                    for (int i = 0; i < jsonArrayTmp.length(); i++) {
                        // Non-object entries are skipped and produce no card.
                        JSONObject jsonObject = jsonArrayTmp.optJSONObject(i);
                        if (jsonObject != null) {
                            //step2: 生成真实图片
                            final RelativeLayout relativeLayout = new RelativeLayout(context);//生成一个布局原生控件
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    DeviceUtil.getScreenWidth(context), currentHeight);
                            // Cards are spaced 12 dp apart. The last card, which also covers a
                            // one-entry list, gets no bottom margin, so the row ends flush.
                            int margin = AppUtil.dpToPx(context, 12);
                            layoutParams.bottomMargin = margin;
                            //最后一个Item去掉间距
                            if (jsonArrayTmp.length() == 1 || i == jsonArrayTmp.length() - 1) {
                                layoutParams.bottomMargin = 0;
                            }
                            relativeLayout.setLayoutParams(layoutParams);//设置布局的尺寸
                            // Each card loads the same BgImageUrl through its own Target, kept as
                            // that card's tag for the same reason as in the single-card branch.
                            if (!TextUtils.isEmpty(widgetData.optString("BgImageUrl"))) {
                                //如果url为空，则不加载url
                                final Target target = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable drawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable drawable) {
                                    }
                                };
                                relativeLayout.setTag(target);
                                //这里用Picasso去加载url.并且调整图片的宽高尺寸
                                Picasso.with(context).load(widgetData.optString("BgImageUrl")).resize(DeviceUtil.getScreenWidth(context), currentHeight).into(target);
                            }
                            // Captured for the listeners so dispatch can receive this entry as its
                            // second argument.
                            final JSONObject jsonObjectTmpParent = jsonObject;

                            // Without an Interface, the card dispatches the template alone. After
                            // a matched reply, it also passes this entry's JSON.
                            if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                                if (RouterControl.getInstance(context).canDispatch(widgetData.toString())) {
                                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RouterControl.getInstance(context).dispatch(context, widgetData.toString(), null);
                                        }
                                    });
                                }
                            } else if (realData != null && matched) {
                                if (RouterControl.getInstance(context).canDispatch(widgetData.toString())) {
                                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RouterControl.getInstance(context).dispatch(context, widgetData.toString(), jsonObjectTmpParent.toString());
                                        }
                                    });
                                }
                            }
                            // StyleList is read again for each card, returning the same item
                            // objects each time.
                            JSONArray jsonArray = widgetData.optJSONArray("StyleList");
                            if (jsonArray != null && jsonArray.length() != 0) {
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    //step3:遍历每个元素并生成每个元素添加到relativeLayout中
                                    JSONObject styleItem = jsonArray.optJSONObject(k);
                                    if (styleItem != null && !TextUtils.isEmpty(styleItem.optString("Frame"))) {
                                        //step3: 解析json数据
                                        String frameString = styleItem.optString("Frame");
                                        String frameArr[] = frameString.split(",");
                                        //解析Frame数据成功
                                        if (frameArr != null && frameArr.length == 4
                                                && !TextUtils.isEmpty(frameArr[0])
                                                && !TextUtils.isEmpty(frameArr[1])
                                                && !TextUtils.isEmpty(frameArr[2])
                                                && !TextUtils.isEmpty(frameArr[3])) {
                                            // List cards scale frames by screen width over
                                            // ImageSize's Width. With a 1080 px screen and Width
                                            // 540 the factor is 2.0, so Frame "10,20,100,40"
                                            // becomes 20, 40, 200, 80.
                                            float zoomRate = (float) DeviceUtil.getScreenWidth(context) / (float) intWidth;
                                            int left = (int) (Integer.parseInt(frameArr[0]) * zoomRate);
                                            int top = (int) (Integer.parseInt(frameArr[1]) * zoomRate);
                                            int width_ = (int) (Integer.parseInt(frameArr[2]) * zoomRate);//重新计算宽
                                            int height_ = (int) (Integer.parseInt(frameArr[3]) * zoomRate);// 重新计算高

                                            //取类型Type
                                            if (styleItem.has("Type") && !TextUtils.isEmpty(styleItem.optString("Type"))) {
                                                if ("P".equals(styleItem.optString("Type"))) {
                                                    //如果图片为空,则不创建
                                                    if (TextUtils.isEmpty(styleItem.optString("ImageUrl"))
                                                            || width_ < 0 || height_ < 0
                                                            || (height_ == 0 && width_ == 0)) {
                                                        continue;
                                                    }
                                                    // Placeholders resolve from this entry. "{{img}}"
                                                    // takes the entry's img value, which after a merge
                                                    // may have come from the default item.
                                                    String imageUrl = resolvePlaceholder(jsonObject, k, styleItem.optString("ImageUrl"));
                                                    // A placeholder can resolve to an empty value, for
                                                    // example "{{img}}" with an entry img of "". Such a
                                                    // URL creates no view.
                                                    if (!TextUtils.isEmpty(imageUrl)) {
                                                        //若该控件的url为空则不创建imageView
                                                        Logger.d("xiazaitupianurl:" + "====" + imageUrl);
                                                        final ImageView imageView = new ImageView(context);
                                                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width_, height_);
                                                        imageParams.setMargins(left, top, 0, 0);
                                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                        imageView.setLayoutParams(imageParams);//设置大小尺寸
                                                        //这里使用Picasso去加载url图片,并且设置大小
                                                        Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).resize(width_, height_).into(imageView);
                                                        // The style item is shared by every card, so all
                                                        // cards dispatch the same item. Only the entry
                                                        // argument, passed after a matched reply, tells them
                                                        // apart.
                                                        final JSONObject jsonObjectParent = styleItem;
                                                        if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                                                            if (RouterControl.getInstance(context).canDispatch(styleItem.toString())) {
                                                                if (widgetData.has("Title") && !styleItem.has("Title")) {
                                                                    styleItem.put("Title", widgetData.optString("Title"));
                                                                }
                                                                imageView.setClickable(true);
                                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        RouterControl.getInstance(context).dispatch(context, jsonObjectParent.toString(), null);
                                                                    }
                                                                });
                                                            }
                                                        } else if (realData != null && matched) {
                                                            if (RouterControl.getInstance(context).canDispatch(styleItem.toString())) {
                                                                if (widgetData.has("Title") && !styleItem.has("Title")) {
                                                                    styleItem.put("Title", widgetData.optString("Title"));
                                                                }
                                                                imageView.setClickable(true);
                                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Logger.d("富文本事件阶段:点击了Item内部子控件,item交易数据:" + jsonObjectTmpParent.toString());
                                                                        RouterControl.getInstance(context).dispatch(context, jsonObjectParent.toString(), jsonObjectTmpParent.toString());
                                                                    }
                                                                });
                                                            }
                                                        }
                                                        relativeLayout.addView(imageView);//将所有图片添加在relativeLayout中
                                                    }
                                                } else if ("W".equals(styleItem.optString("Type"))) {
                                                    JSONObject textJsonObject = styleItem.optJSONObject("TextProperty");
                                                    if (textJsonObject == null) {
                                                        continue;
                                                    }
                                                    String textString = textJsonObject.optString("Title");
                                                    if (TextUtils.isEmpty(textString)) {
                                                        continue;
                                                    }
                                                    // Text placeholders resolve from this entry the same
                                                    // way as image URLs. A key missing from the entry
                                                    // leaves the literal "{{key}}" text visible.
                                                    String textReal = resolvePlaceholder(jsonObject, k, textString);
                                                    TextView textView = new TextView(context);
                                                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width_, height_);
                                                    imageParams.setMargins(left, top, 0, 0);
                                                    textView.setLayoutParams(imageParams);
                                                    //字号为空或不是数字字符串时默认14
                                                    String font = textJsonObject.optString("Font");
                                                    float fontSize = !TextUtils.isEmpty(font)
                                                            && (TextUtils.isEmpty(font) || StringChecks.isNumeric(font)) ? Float.parseFloat(font) : 14;
                                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                                                    String textColor = textJsonObject.optString("Color");
                                                    int color = (!TextUtils.isEmpty(textColor)) && (TextUtils.isEmpty(textColor) || StringChecks.isColor(textColor)) ?
                                                            Color.parseColor(textColor) : Color.BLACK;
                                                    textView.setTextColor(color);
                                                    String textAlignmnet = textJsonObject.optString("Alignment");// 获取对齐方式
                                                    if ("Left".equalsIgnoreCase(textAlignmnet)) {
                                                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                                    } else if ("Right".equalsIgnoreCase(textAlignmnet)) {
                                                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                                    } else if ("Center".equalsIgnoreCase(textAlignmnet)) {
                                                        textView.setGravity(Gravity.CENTER);
                                                    } else {//如果对齐方式都不是右对齐和左对齐,默认便位居中对齐
                                                        textView.setGravity(Gravity.CENTER);
                                                    }

                                                    textView.setText(textReal);
                                                    final JSONObject jsonObjectParent = styleItem;
                                                    if (!widgetData.has("Interface") || TextUtils.isEmpty(widgetData.optString("Interface"))) {
                                                        if (RouterControl.getInstance(context).canDispatch(styleItem.toString())) {
                                                            if (widgetData.has("Title") && !styleItem.has("Title")) {
                                                                styleItem.put("Title", widgetData.optString("Title"));
                                                            }
                                                            textView.setClickable(true);
                                                            textView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    RouterControl.getInstance(context).dispatch(context, jsonObjectParent.toString(), null);
                                                                }
                                                            });
                                                        }
                                                    } else if (realData != null && matched) {
                                                        if (RouterControl.getInstance(context).canDispatch(styleItem.toString())) {
                                                            if (widgetData.has("Title") && !styleItem.has("Title")) {
                                                                styleItem.put("Title", widgetData.optString("Title"));
                                                            }
                                                            textView.setClickable(true);
                                                            textView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Logger.d("富文本事件阶段:点击了Item内部子控件,item交易数据:" + jsonObjectTmpParent.toString());
                                                                    RouterControl.getInstance(context).dispatch(context, jsonObjectParent.toString(), jsonObjectTmpParent.toString());
                                                                }
                                                            });
                                                        }
                                                    }
                                                    relativeLayout.addView(textView);//将文本添加在relativeLayout中
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Cards are appended in ContentList order, and each one enters through
                            // the container's appearing transition.
                            container.addView(relativeLayout);
                        }
                    }
                }

            }
        }
    }

    /**
     * 处理占位符
     *
     * @param jsonObject  交易数据json串
     * @param i           默认值中ITem的index(图片或文本)
     * @param originalUrl 需要查找的URL
     */
    private String resolvePlaceholder(JSONObject jsonObject, int i, String originalUrl) {
        // Replaces the first {{key}} found with jsonObject's value for that key, using optString
        // so numbers become text. Every occurrence of that same placeholder is replaced, while
        // other placeholders stay. Example: "a/{{id}}_{{id}}.png" with {"id":7} gives "a/7_7.png".
        String realUrl = originalUrl;
        if (jsonObject != null) {
            //解析占位符
            int start = originalUrl.indexOf("{{");
            int end = originalUrl.indexOf("}}");
            if (originalUrl.contains("{{") && originalUrl.contains("}}") && start < end) {
                // The name is taken between the first "{{" and the first "}}". "{{}}" yields an
                // empty name, and "}}{{x}}" fails the start < end test, so both return the input
                // unchanged.
                String placeholder = originalUrl.substring(start + 2, end);
                if (!TextUtils.isEmpty(placeholder)) {
                    //判断placeholder的key值是否在交易数据中存在
                    if (jsonObject.has(placeholder) &&
                            jsonObject.has(placeholder)) {
                        // The value is substituted through String.replace, which treats it
                        // literally, so characters such as $ in the data need no escaping.
                        String realData = jsonObject.optString(placeholder);
                        //通过jsonObject的字段取值,按原文替换
                        realUrl = originalUrl.replace("{{" + placeholder + "}}", realData);
                    }
                }
            }
        }
        return realUrl;
    }

    /**
     * 给LinearLayout添加转场动画
     */
    private void applyLayoutTransition(LinearLayout linearLayout) {
        // LayoutTransition clones the APPEARING animator for each added child and targets that
        // child. Each new view, not the container, scales up from half size while fading in.
        LayoutTransition mTransition = new LayoutTransition();
        ObjectAnimator appearingScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                linearLayout, PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        mTransition.setStagger(LayoutTransition.APPEARING, 500);
        mTransition.setAnimator(LayoutTransition.APPEARING, appearingScaleAnimator);

        // Replaces any transition installed by an earlier bind of this holder.
        linearLayout.setLayoutTransition(mTransition);
    }
}
