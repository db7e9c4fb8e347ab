/*
 * Checks the plug-in as started in the workbench: its bundle is active, its injector supplies two
 * services, and the metric-order preference reads its default.
 */
package com.e1c.langtool.stat.internal.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.stat.StatisticsService;
import com.google.inject.Injector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in as the workbench starts it.
 */
class UiPluginTest
{
  @Test
  void injectorHandsOutTheRegisteredServices()
  {
    // The bundle state is checked first, so that a failed service lookup below cannot be mistaken
    // for a plug-in that never started.
    assertEquals(Bundle.ACTIVE, UiPlugin.getDefault().getBundle().getState());
    Injector injector = UiPlugin.getDefault().getInjector();
    assertNotNull(injector.getInstance(StatisticsService.class));
    assertNotNull(injector.getInstance(ITranslatingProjectManager.class));
  }

  @Test
  void metricOrderReadsTheDefaultUntilOneIsSaved()
  {
    IPreferenceStore store = UiPlugin.getDefault().getPreferenceStore();
    // Resetting first removes any value saved earlier in the same store, so the read below sees
    // the default rather than leftover state.
    store.setToDefault(ViewerPreferences.PREF_KEY_METRIC_ORDER);
    assertEquals("interface-place-count", store.getString(ViewerPreferences.PREF_KEY_METRIC_ORDER)); //$NON-NLS-1$
  }
}
