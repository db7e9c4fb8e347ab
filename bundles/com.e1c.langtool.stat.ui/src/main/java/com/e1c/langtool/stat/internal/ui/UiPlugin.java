package com.e1c.langtool.stat.internal.ui;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The bundle's activator: gives the preference store, the bundle and the Guice injector.
 */
public class UiPlugin extends AbstractUIPlugin
{
  private static UiPlugin plugin;
  private Injector injector;

  /**
   * Returns the running plug-in.
   *
   * @return the plug-in, or null when it is not started
   */
  public static UiPlugin getDefault()
  {
    return plugin;
  }

  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception
  {
    // Cleared before super.stop, so getDefault gives null once stopping begins and a later
    // getInjector builds a fresh injector.
    plugin = null;
    injector = null;
    super.stop(context);
  }

  /**
   * Returns the injector, made on first use, that hands out the external OSGi services.
   *
   * @return the plug-in's injector
   */
  public synchronized Injector getInjector()
  {
    // Synchronized, so concurrent first calls share one injector rather than each building their
    // own.
    if (injector == null)
    {
      injector = Guice.createInjector(new ExternalDependenciesModule(this));
    }
    return injector;
  }
}
