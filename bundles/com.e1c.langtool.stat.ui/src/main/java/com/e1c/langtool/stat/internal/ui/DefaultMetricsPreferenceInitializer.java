/*
 * Registers the default metric order in the plugin preference store, so the metric order key has a
 * fallback value until the user saves a custom one.
 */
package com.e1c.langtool.stat.internal.ui;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class DefaultMetricsPreferenceInitializer extends AbstractPreferenceInitializer
{
  @Override
  public void initializeDefaultPreferences()
  {
    IPreferenceStore prefs = UiPlugin.getDefault().getPreferenceStore();
    prefs.setDefault(ViewerPreferences.PREF_KEY_METRIC_ORDER, ViewerPreferences.DEFAULT_METRIC_ORDER);
  }

}
