/*
 * Stateless shared comparator that ThemeTabPresenter uses to sort a tab's ThemeInfo list before
 * showing it.
 */
package com.calbevex.easytouch.module.theme.apply;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import java.util.Comparator;

final class ThemeIdComparator implements Comparator<ThemeInfo> {
  static final Comparator INSTANCE = new ThemeIdComparator();

  private ThemeIdComparator() {
  }

  // sorts by descending id
  @Override
  public final int compare(ThemeInfo info2, ThemeInfo info1) {
    // Example: ids 7 and 3 give compare(7, 3) = 3 - 7 = -4, so 7 sorts ahead of 3.
    return info1.getId() - info2.getId();
  }
}
