package com.e1c.langtool.platform;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the product's OSGi service that tells which projects are translated.
 */
public interface ITranslatingProjectManager
{
  /**
   * @param project a workspace project
   * @return the project as translated, never null
   */
  ITranslatingProject getProject(IProject project);
}
