/*
 * Opens the per-item options popup for an agenda row. It inflates the menu layout, places it below
 * or above the row's options view depending on how far down the window that view sits, and dims
 * the window behind it. It then sets the reminder and bookmark icons from the item's current flags
 * and shows the note row only when a preference allows it. Each menu row gets its own listener,
 * which is handed this object and the popup so it can reach the adapter, holder, item and position
 * and dismiss the menu.
 */
package com.torritra.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

class AgendaMenuClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the context, activity, preferences helper, item list, shared request
     * parameters and API client that every menu action reaches through this object.
     */
    final AgendaAdapter adapter;
    /**
     * Item whose flags drive the icons here; the bookmark and note actions instead look the item
     * up again in the adapter list at position.
     */
    final Agenda agenda;
    final AgendaAdapter.AgendaViewHolder holder;
    /**
     * Adapter position captured when this listener was built; the reminder action uses the
     * holder's current adapter position instead.
     */
    final int position;

    AgendaMenuClickListener(AgendaAdapter agendaAdapter, AgendaAdapter.AgendaViewHolder agendaViewHolder, Agenda agenda, int position) {
        this.adapter = agendaAdapter;
        this.holder = agendaViewHolder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = new PopupWindow(view.getContext());
        View layout = ((LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_up_menu_schedule, null);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        int[] location = new int[2];
        // Window-relative location of the options view; index 1 is its top edge in pixels, which
        // decides whether the menu opens up or down.
        this.holder.optionsView.getLocationInWindow(location);
        int posY = location[1];
        System.out.println("Position Y:" + posY);
        DisplayMetrics metrics = this.adapter.context.getResources().getDisplayMetrics();
        boolean isTablet = this.adapter.context.getResources().getBoolean(R.bool.isTablet);
        // The threshold is a fraction of the screen height: 2.2/3 (about 73%) on phones and 2.4/3
        // (80%) on tablets. For a 1920-pixel phone screen, 1920 × 2.2 = 4224 and 4224 / 3 = 1408.
        double height = metrics.heightPixels * (isTablet ? 2.4d : 2.2d);
        int thirdHeight = (int) (height / 3.0d);
        System.out.println("Height:" + thirdHeight);
        // Used as a negative offset when opening downward: with a 60-pixel options view, y is 40,
        // so the menu is lifted 40 pixels and its top sits 20 pixels below the view's top.
        int y = this.holder.optionsView.getHeight() - 20;
        int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + measuredHeight);
        // Anchors near the bottom of the screen get the menu shown above them
        if (posY + this.holder.optionsView.getHeight() > thirdHeight) {
            popupWindow.showAsDropDown(this.holder.optionsView, 0, isTablet ? -150 : -250);
            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(this.holder.optionsView, 0, -y);
            System.out.println("Open Bottom");
        }
        // Dim the screen behind the popup
        View container = (View) (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? popupWindow.getContentView().getParent().getParent() : popupWindow.getContentView().getParent());
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
        LinearLayout menuTakeNote = popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout menuReminder = popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout menuBookmark = popupWindow.getContentView().findViewById(R.id.menuBookmark);
        ImageView bookmarkIcon = popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView reminderIcon = popupWindow.getContentView().findViewById(R.id.ivReminder);
        TextView bookmarkText = popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView tvReminder = popupWindow.getContentView().findViewById(R.id.tvReminder);
        menuBookmark.setVisibility(View.GONE);

        // The item counts as bookmarked only when isFav equals YES, ignoring case; null or any
        // other value shows the hollow icon. The selected flag set here is what
        // BookmarkClickListener reads to decide which way to toggle.
        if (this.agenda.getIsFav() == null || !this.agenda.getIsFav().equalsIgnoreCase("YES")) {
            bookmarkIcon.setSelected(false);
            bookmarkIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            bookmarkIcon.setColorFilter(null);
            bookmarkText.setTextColor(this.adapter.context.getResources().getColor(R.color.textPrimary));
        } else {
            bookmarkIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            bookmarkIcon.setColorFilter(Color.parseColor(this.adapter.utils.getStringPref(Utility.THEME_COLOR)));
            bookmarkIcon.setSelected(true);
            bookmarkText.setTextColor(Color.parseColor(this.adapter.utils.getStringPref(Utility.THEME_COLOR)));
        }
        // The reminder flag follows the same rule: only YES, ignoring case, shows the active bell
        // tinted with the theme color.
        if (this.agenda.getReminder() == null || !this.agenda.getReminder().equalsIgnoreCase("YES")) {
            reminderIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            reminderIcon.setColorFilter(null);
            reminderIcon.setSelected(false);
            tvReminder.setTextColor(this.adapter.context.getResources().getColor(R.color.textPrimary));
        } else {
            reminderIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bell_active));
            reminderIcon.setColorFilter(Color.parseColor(this.adapter.utils.getStringPref(Utility.THEME_COLOR)));
            reminderIcon.setSelected(true);
            tvReminder.setTextColor(Color.parseColor(this.adapter.utils.getStringPref(Utility.THEME_COLOR)));
        }
        // The note action is offered only when this stored preference is 1.
        if (this.adapter.utils.getStringPref("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            menuTakeNote.setVisibility(View.VISIBLE);
        } else {
            menuTakeNote.setVisibility(View.GONE);
        }
        // Each listener gets this object and the popup so it can dismiss the menu and reach the
        // adapter, holder, item and position.
        menuTakeNote.setOnClickListener(new TakeNoteClickListener(this, popupWindow));
        menuReminder.setOnClickListener(new ReminderClickListener(this, popupWindow, reminderIcon));
        menuBookmark.setOnClickListener(new BookmarkClickListener(this, popupWindow, bookmarkIcon));
    }
}
