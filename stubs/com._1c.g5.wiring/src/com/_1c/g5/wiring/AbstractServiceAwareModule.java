package com._1c.g5.wiring;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Stand-in for the maker's wiring library, which is not to be had: a Guice module that binds types
 * to the OSGi services registered for them.
 */
public abstract class AbstractServiceAwareModule
    implements Module
{
  private final Plugin plugin;
  private Binder binder;

  /**
   * @param plugin the plug-in whose bundle context looks the services up
   */
  protected AbstractServiceAwareModule(Plugin plugin)
  {
    this.plugin = plugin;
  }

  @Override
  public final void configure(Binder binder)
  {
    this.binder = binder;
    doConfigure();
  }

  /**
   * Makes the module's bindings.
   */
  protected abstract void doConfigure();

  /**
   * Starts a binding of the type.
   *
   * @param type the type to bind
   * @return the binding to finish
   */
  protected <T> ServiceBinding bind(Class<T> type)
  {
    return () -> binder.bind(type).toProvider((Provider<T>)() -> {
      BundleContext context = plugin.getBundle().getBundleContext();
      ServiceReference<T> reference = context.getServiceReference(type);
      if (reference == null)
      {
        throw new IllegalStateException("No OSGi service is registered for " + type.getName()); //$NON-NLS-1$
      }
      return context.getService(reference);
    });
  }

  /**
   * A binding that is finished by naming where its instances come from.
   */
  public interface ServiceBinding
  {
    /**
     * Binds the type to the OSGi service registered for it, looked up each time it is injected.
     */
    void toService();
  }
}
