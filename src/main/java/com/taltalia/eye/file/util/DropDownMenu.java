/*
 * Builds its layout in code: a horizontal tab bar above a frame that stacks a mask under a panel
 * container. Tabs and panels are paired by position, so setDropDownMenu expects both lists in the
 * same order. openTab changes only in switchMenu and closeMenu, and both recolour the tabs
 * afterwards.
 */
package com.taltalia.eye.file.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltalia.eye.file.R;

import java.util.List;

/**
 * A row of filter tabs, each opening its own panel under the row over a dimmed mask. A tap on the
 * open tab or on the mask closes it; setTabText puts the choice made into the open tab.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabBar;
    private final FrameLayout panelFrame;
    /**
     * Holds every panel; all but the open one are GONE, and each index matches a tab in tabBar.
     */
    private final FrameLayout panels;
    /**
     * -1 means no panel is open.
     */
    private int openTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panelFrame = new FrameLayout(context);
        // The mask is added first, so it sits behind the panels; a tap below the open panel lands
        // on it and closes the menu.
        View mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(v -> closeMenu());
        panelFrame.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panels = new FrameLayout(context);
        panels.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        panelFrame.addView(panels, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panelFrame.setVisibility(GONE);
        // Zero height with weight 1 lets the frame fill all the space under the tab bar.
        addView(panelFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** One tab per header, opening the panel at the same index. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        tabBar.removeAllViews();
        panels.removeAllViews();
        // 12 dp in pixels; for example, density 2.0 gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, padding, padding, padding);
            // A copy of i, because the lambda needs an effectively final value.
            final int index = i;
            tab.setOnClickListener(v -> switchMenu(index));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            panels.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Resets openTab, so a rebuild never leaves an old index pointing at a new tab.
        closeMenu();
    }

    /** Shows text on the tab that is open. */
    public void setTabText(String text) {
        // Does nothing while the menu is closed, since openTab is then -1.
        if (openTab >= 0 && openTab < tabBar.getChildCount()) {
            ((TextView) tabBar.getChildAt(openTab)).setText(text);
        }
    }

    public void closeMenu() {
        openTab = -1;
        for (int i = 0; i < panels.getChildCount(); i++) {
            panels.getChildAt(i).setVisibility(GONE);
        }
        panelFrame.setVisibility(GONE);
        updateTabColors();
    }

    private void switchMenu(int index) {
        // For example, tapping tab 1 twice opens panel 1 and then closes it.
        if (openTab == index) {
            closeMenu();
            return;
        }
        openTab = index;
        for (int i = 0; i < panels.getChildCount(); i++) {
            // With fewer panels than tabs, the frame still opens but shows only the mask.
            panels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        panelFrame.setVisibility(VISIBLE);
        updateTabColors();
    }

    /**
     * The open tab gets colorPrimary and every other tab gets public_text; with openTab at -1, all
     * are plain.
     */
    private void updateTabColors() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == openTab ? R.color.colorPrimary : R.color.public_text));
        }
    }
}
