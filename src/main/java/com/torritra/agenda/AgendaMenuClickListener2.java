/*
 * Shows the per-row options popup for an agenda item when its more-options view is tapped. The
 * popup opens below or above that view, depending on how far down the window the view sits, and
 * dims the screen behind it. Its reminder and bookmark entries are styled from the item's current
 * flags. The adapter, holder, agenda and position captured at construction are the shared state
 * that the note, reminder and bookmark listeners read back through their menuListener field. Each
 * tap builds a new PopupWindow and passes it to those listeners so each can dismiss it.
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

class AgendaMenuClickListener2 implements View.OnClickListener {
  final AgendaAdapter2 adapter;
    final AgendaAdapter2.AgendaViewHolder holder;
    final Agenda agenda;
    /**
     * Row index captured at bind time. The bookmark and note listeners use it to index
     * adapter.agendaList.
     */
    final int position;

    AgendaMenuClickListener2(AgendaAdapter2 adapter, AgendaAdapter2.AgendaViewHolder holder, Agenda agenda, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = new PopupWindow(view.getContext());
        LayoutInflater layoutInflater
                = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_pop_up_menu_schedule, null);
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        int[] positionOfContainer = new int[2];
        // Anchor coordinates within the window; index 1 is the top edge's y value used below.
        holder.moreOptions.getLocationInWindow(positionOfContainer);
        int posY = positionOfContainer[1];
        System.out.println("Position Y:" + posY);
        DisplayMetrics displaymetrics = adapter.context.getResources().getDisplayMetrics();
        boolean isTablet = adapter.context.getResources().getBoolean(R.bool.isTablet);
        // The threshold is 2.2/3 of the screen height, computed as an int before the integer
        // division. For example, heightPixels 1920 gives 4224 / 3 = 1408 on a phone, or 4608 / 3 =
        // 1536 on a tablet.
        int height = ((int) (displaymetrics.heightPixels * 2.2)) / 3;
        if (isTablet) {
            height = ((int) (displaymetrics.heightPixels * 2.4)) / 3;
        }
        System.out.println("Height:" + height);
        // With showAsDropDown the popup starts at the anchor's bottom. Offsetting it by -(height -
        // 20) puts its top 20 pixels below the anchor's top.
        int pos = holder.moreOptions.getHeight() - 20;
        int menuHeight = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menuHeight);

        // If the anchor's bottom lies past the threshold, the popup is lifted a fixed 250 pixels,
        // or 150 on tablets. For example, posY 1350 plus height 96 gives 1446, which exceeds 1408,
        // so this branch is taken.
        if ((posY + holder.moreOptions.getHeight()) > height) {
            popupWindow.showAsDropDown(holder.moreOptions, 0, isTablet ? -150 : -250);
            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(holder.moreOptions, 0, -pos);
            System.out.println("Open Bottom");
        }


        //dim background
        final View container;
        // The window-level view only exists once the popup is shown, so this must follow
        // showAsDropDown. Above API 22 the content view sits two levels below it; on older
        // versions it sits one level below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND with dimAmount 0.30 dims everything behind the popup window by 30%.
        // updateViewLayout applies the change to the already-attached window.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.30f;
        wm.updateViewLayout(container, p);
        LinearLayout editNote = popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout reminderMenu = popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout bookmarkMenu = popupWindow.getContentView().findViewById(R.id.menuBookmark);
        ImageView bookmarkIcon = popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView reminderIconIV = popupWindow.getContentView().findViewById(R.id.ivReminder);
        TextView bookmarkText = popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView textViewReminder = popupWindow.getContentView().findViewById(R.id.tvReminder);
        bookmarkMenu.setVisibility(View.GONE);


        // A null flag counts as not bookmarked and the comparison ignores case. The icon's
        // selected state set here is what BookmarkClickListener2 reads to decide which way to
        // toggle.
        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            bookmarkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            bookmarkIcon.setColorFilter(Color.parseColor(adapter.helper.getStringPref(Utility.THEME_COLOR)));
            bookmarkIcon.setSelected(true);
            bookmarkText.setTextColor(Color.parseColor(adapter.helper.getStringPref(Utility.THEME_COLOR)));

        } else {
            bookmarkIcon.setSelected(false);
            bookmarkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            bookmarkIcon.setColorFilter(null);
            bookmarkText.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }

        // Same rule for the reminder: only a case-insensitive "YES" shows the active bell. The
        // selected state mirrors the flag.
        if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
            reminderIconIV.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_active));
            reminderIconIV.setColorFilter(Color.parseColor(adapter.helper.getStringPref(Utility.THEME_COLOR)));
            reminderIconIV.setSelected(true);
            textViewReminder.setTextColor(Color.parseColor(adapter.helper.getStringPref(Utility.THEME_COLOR)));
        } else {
            reminderIconIV.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            reminderIconIV.setColorFilter(null);
            reminderIconIV.setSelected(false);
            textViewReminder.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }

        // The note entry is visible only when this preference equals "1". The value is
        // dereferenced directly, so this relies on getStringPref returning a non-null string.
        if(adapter.helper.getStringPref("attendee_is_note_list_show").equalsIgnoreCase("1")){
            editNote.setVisibility(View.VISIBLE);

        }else {
            editNote.setVisibility(View.GONE);
        }

        // Each entry listener receives this listener, through which it reaches the adapter,
        // holder, agenda and position, plus the popup so it can dismiss it.
        editNote.setOnClickListener(new NoteClickListener(this,popupWindow));

        reminderMenu.setOnClickListener(new ReminderMenuClickListener(this,popupWindow,reminderIconIV));

        bookmarkMenu.setOnClickListener(new BookmarkClickListener2(this, popupWindow, bookmarkIcon));
    }
}
