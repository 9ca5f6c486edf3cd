/*
 * Stand-in for the swipe-reveal-layout library's ViewBinderHelper (no registry serves it).
 * It keeps each row's open state by the id it is bound with, so a recycled layout shows the
 * state of the row it now holds, and with setOpenOnlyOne(true) opening one row closes the others.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOpenListener(null);
        if (openIds.contains(id)) {
            layout.open();
        } else {
            layout.close();
        }
        layout.setOpenListener(opened -> {
            if (!opened) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String other : new HashSet<>(openIds)) {
                    openIds.remove(other);
                    SwipeRevealLayout otherLayout = layouts.get(other);
                    if (otherLayout != null && otherLayout != layout) {
                        otherLayout.close();
                    }
                }
            }
            openIds.add(id);
        });
    }
}
