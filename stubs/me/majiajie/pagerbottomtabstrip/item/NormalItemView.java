// Stand-in for PagerBottomTabStrip's NormalItemView: icon over title, with a message dot ("oval") and a
// message number in a "messages" frame; the views carry the app's ids of those names.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

public class NormalItemView extends BaseTabItem {
    private final ImageView icon;
    private final TextView title;
    private final FrameLayout messages;
    private final View oval;
    private final TextView number;
    private Drawable defaultDrawable;
    private Drawable checkedDrawable;
    private int defaultColor = Color.GRAY;
    private int checkedColor = Color.BLACK;
    private boolean checked;

    public NormalItemView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setId(id(context, "icon"));
        title = new TextView(context);
        title.setId(id(context, "title"));
        title.setGravity(Gravity.CENTER);
        column.addView(icon);
        column.addView(title);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        messages = new FrameLayout(context);
        messages.setId(id(context, "messages"));
        oval = new View(context);
        oval.setId(id(context, "oval"));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        oval.setBackground(dot);
        oval.setVisibility(View.INVISIBLE);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setTextSize(10f);
        number.setVisibility(View.INVISIBLE);
        messages.addView(oval, new FrameLayout.LayoutParams(16, 16));
        messages.addView(number);
        addView(messages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        defaultDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        checkedDrawable = ContextCompat.getDrawable(getContext(), checkedDrawableRes);
        this.title.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
        refresh();
    }

    private void refresh() {
        icon.setImageDrawable(checked ? checkedDrawable : defaultDrawable);
        title.setTextColor(checked ? checkedColor : defaultColor);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public void setMessageNumber(int number) {
        this.number.setText(number > 99 ? "99+" : String.valueOf(number));
        this.number.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
        if (number > 0) oval.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        oval.setVisibility(hasMessage ? View.VISIBLE : View.INVISIBLE);
        if (hasMessage) number.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        refresh();
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        checkedDrawable = drawable;
        refresh();
    }

    @Override
    public String getTitle() {
        return title.getText().toString();
    }

    public int getMessageNumber() {
        return number.getVisibility() == View.VISIBLE ? Integer.parseInt(number.getText().toString().replace("+", "")) : 0;
    }
}
