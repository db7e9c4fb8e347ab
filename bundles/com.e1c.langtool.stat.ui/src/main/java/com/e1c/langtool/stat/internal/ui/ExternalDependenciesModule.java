/*
 * Guice module that binds the statistics service and the translating project manager to services
 * looked up from OSGi. Injected UI classes in this package, such as the fully translated filter
 * and the language content provider, receive those instances through it.
 */
package com.e1c.langtool.stat.internal.ui;

import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.stat.StatisticsService;

import org.eclipse.core.runtime.Plugin;

/* default */ class ExternalDependenciesModule extends AbstractServiceAwareModule
{

  /**
   * Конструктор
   *
   * @param plugin - базовый плагин
   */
  public ExternalDependenciesModule(Plugin plugin)
  {
    super(plugin);
  }

  @Override
  protected void doConfigure()
  {
    // Внешние сервисы, получаемые из OSGi
    bind(StatisticsService.class).toService();
    bind(ITranslatingProjectManager.class).toService();
  }

}
