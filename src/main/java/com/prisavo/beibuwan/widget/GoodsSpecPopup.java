/*
 * Builds a popup in code for picking one value per goods spec, showing price, image, the
 * chosen-spec line, a quantity row and a confirm button. The caller's selection list is filled and
 * changed in place: it is padded with zeros to at least one entry per spec, and each option click
 * stores that option's index at its spec's position. Quantity is not kept here; the plus and minus
 * buttons only report a delta to SpecListener, and the host writes the new number back, for
 * example through setGoodsInfo. Confirm dismisses the popup and then hands back the type given at
 * construction.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

/**
 * 商品规格选择：每个规格一行可选项，选中项的下标记在 selection（与规格一一对应，打开间保留），
 * 数量由宿主通过 SpecListener 维护并写回 R.id.goods_rule_numTv。
 */
public class GoodsSpecPopup extends PopupWindow {

    public interface SpecListener {
        /** 数量加减，delta 为 +1 或 -1。 */
        void onNumberChanged(int delta);

        /** 点击确定，type 为打开时传入的类型。 */
        void onConfirm(int type);
    }

    /**
     * Views kept as fields so setGoodsInfo can refresh them after the popup is built.
     */
    private final ImageView goodsImage;
    private final TextView priceText;
    private final TextView numText;
    private final TextView selectedText;

    public GoodsSpecPopup(Context context, final int type, List<GoodsInfoBean.SpecEntity> specs,
                          final List<Integer> selection, final SpecListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Base spacing of 12 dp in pixels; other sizes are multiples or fractions of it, e.g. at
        // density 2 the padding is 24 px and the image 168 px square.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        goodsImage = new ImageView(context);
        header.addView(goodsImage, new LinearLayout.LayoutParams(padding * 7, padding * 7));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(padding, 0, 0, 0);
        priceText = new TextView(context);
        priceText.setTextColor(Color.RED);
        selectedText = new TextView(context);
        info.addView(priceText);
        info.addView(selectedText);
        header.addView(info);
        content.addView(header);

        // Pads and never trims: entries already in the list keep their choice, and entries beyond
        // specs.size() are left untouched.
        while (selection.size() < specs.size()) {
            selection.add(0);
        }
        for (int i = 0; i < specs.size(); i++) {
            GoodsInfoBean.SpecEntity spec = specs.get(i);
            TextView name = new TextView(context);
            name.setText(spec.getSpec_info_name());
            name.setPadding(0, padding, 0, padding / 2);
            content.addView(name);
            final LinearLayout options = new LinearLayout(context);
            // Copied into finals so each click listener keeps its own spec index and option index.
            final int specIndex = i;
            for (int j = 0; j < spec.getList().size(); j++) {
                TextView option = new TextView(context);
                option.setText(spec.getList().get(j).getSpec_value());
                option.setPadding(padding / 2, padding / 4, padding / 2, padding / 4);
                // Red marks the option whose index matches the stored choice; with a padded zero
                // the first option starts selected.
                option.setBackgroundColor(selection.get(i) == j ? Color.RED : Color.LTGRAY);
                final int itemIndex = j;
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this row's backgrounds are repainted; other rows and the
                        // chosen-spec line at the top are not changed by a click.
                        selection.set(specIndex, itemIndex);
                        for (int k = 0; k < options.getChildCount(); k++) {
                            options.getChildAt(k).setBackgroundColor(k == itemIndex ? Color.RED : Color.LTGRAY);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = padding / 2;
                options.addView(option, params);
            }
            content.addView(options);
        }

        LinearLayout numberRow = new LinearLayout(context);
        numberRow.setPadding(0, padding, 0, padding);
        TextView numberLabel = new TextView(context);
        numberLabel.setText("购买数量");
        // Zero width with weight 1 lets the label take the spare space and pushes the minus,
        // number and plus controls to the right end.
        numberRow.addView(numberLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        numberRow.addView(numberButton(context, "-", listener, -1));
        numText = new TextView(context);
        numText.setId(R.id.goods_rule_numTv);
        numText.setPadding(padding, 0, padding, 0);
        numberRow.addView(numText);
        numberRow.addView(numberButton(context, "+", listener, 1));
        content.addView(numberRow);

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup is already closed when onConfirm runs.
                dismiss();
                listener.onConfirm(type);
            }
        });
        content.addView(confirm);

        setContentView(content);
        // Focusable and outside-touchable with a non-null background, so a tap outside or the back
        // key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static Button numberButton(Context context, String text, final SpecListener listener, final int delta) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No limits are applied here; any bound on the quantity is up to the listener.
                listener.onNumberChanged(delta);
            }
        });
        return button;
    }

    /**
     * @param price     价格
     * @param number    当前数量
     * @param imagePath 商品图片
     * @param selected  已选规格的描述，空时不显示
     */
    public void setGoodsInfo(String price, String number, String imagePath, String selected) {
        // The price gets a full-width yen sign in front; the number string is shown exactly as
        // given.
        priceText.setText("￥" + price);
        numText.setText(number);
        ImageLoader.loadImage(goodsImage, imagePath);
        // Null or empty selected clears the line rather than leaving an earlier value.
        selectedText.setText(TextUtils.isEmpty(selected) ? "" : "已选：" + selected);
    }
}
