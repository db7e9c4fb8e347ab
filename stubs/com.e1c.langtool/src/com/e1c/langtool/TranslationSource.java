package com.e1c.langtool;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the product's translation source: the file of a project that an element is
 * translated in.
 */
public interface TranslationSource
{
  /**
   * @return the project of the source
   */
  IProject getProject();

  /**
   * @return the path of the source's file in its project
   */
  IPath getProjectRelativePath();
}
