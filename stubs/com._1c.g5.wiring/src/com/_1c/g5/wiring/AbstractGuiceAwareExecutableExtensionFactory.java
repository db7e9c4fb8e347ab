package com._1c.g5.wiring;

import com.google.inject.Injector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Stand-in for the maker's wiring library, which is not to be had: makes the class named after
 * {@code :} in plugin.xml through a Guice injector.
 */
public abstract class AbstractGuiceAwareExecutableExtensionFactory
    implements IExecutableExtensionFactory, IExecutableExtension
{
  private IConfigurationElement config;
  private String propertyName;
  private String className;

  @Override
  public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
  {
    this.config = config;
    this.propertyName = propertyName;
    this.className = (String)data;
  }

  @Override
  public Object create() throws CoreException
  {
    try
    {
      Object extension = getInjector().getInstance(getBundle().loadClass(className));
      // The registry hands its configuration to the factory only, so a view gets it from here.
      if (extension instanceof IExecutableExtension)
      {
        ((IExecutableExtension)extension).setInitializationData(config, propertyName, null);
      }
      return extension;
    }
    catch (ClassNotFoundException | RuntimeException e)
    {
      throw new CoreException(Status.error("Cannot create " + className, e)); //$NON-NLS-1$
    }
  }

  /**
   * @return the bundle that loads the class
   */
  protected abstract Bundle getBundle();

  /**
   * @return the injector that makes the instance
   */
  protected abstract Injector getInjector();
}
