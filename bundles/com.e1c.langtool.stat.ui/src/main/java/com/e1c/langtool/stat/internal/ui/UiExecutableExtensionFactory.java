package com.e1c.langtool.stat.internal.ui;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

/**
 * A simple implementation of {@link AbstractGuiceAwareExecutableExtensionFactory} intended for pluigins with GUI. It
 * uses {@link UiPlugin} to provide bundle and injector.
 */
public class UiExecutableExtensionFactory
    extends AbstractGuiceAwareExecutableExtensionFactory
{
  @Override
  protected Bundle getBundle()
  {
    return UiPlugin.getDefault().getBundle();
  }

  @Override
  protected Injector getInjector()
  {
    return UiPlugin.getDefault().getInjector();
  }
}
