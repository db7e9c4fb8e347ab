/*
 * Labels language nodes in the navigator tree. Each shows its language name and a flag image
 * chosen by language code, and the project-specific flag is used when the node can be tied to a
 * project. Other elements get their toString text and no image.
 */
package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.flags.ui.SharedImages;
import com.e1c.langtool.platform.TranslateLanguage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Провайдер текста и иконок для провайдера предоставляющего языки
 *
 */
public class TranslateLanguageLabelProvider extends BaseLabelProvider implements ILabelProvider
{

  @Override
  public Image getImage(Object element)
  {
    if (element instanceof TranslateLanguage)
    {
      IProject project = getProject(element);
      TranslateLanguage language = (TranslateLanguage)element;
      // Without a project, the flag is looked up by language code alone.
      return project == null
          ? SharedImages.getLanguageFlagImage(language.getLanguageCode())
          : SharedImages.getLanguageFlagImage(project, language.getLanguageCode());
    }
    return null;
  }

  @Override
  public String getText(Object element)
  {
    if (element instanceof TranslateLanguage)
    {
      return ((TranslateLanguage)element).getName();
    }

    // A null element gets empty text instead of causing a NullPointerException.
    return element == null ? "" : element.toString(); //$NON-NLS-1$
  }

  /**
   * Tries the IProject adapter, then the project of the IResource adapter, and for a language node
   * finally the project of the resource it wraps. Returns null for a plain language.
   */
  private IProject getProject(Object element)
  {
    IProject project = Adapters.adapt(element, IProject.class);
    if (project == null)
    {
      IResource resource = Adapters.adapt(element, IResource.class);
      if (resource != null)
      {
        project = resource.getProject();
      }
    }
    if (project == null && element instanceof NavigatorTranslateLanguageAdapter)
    {
      project = ((NavigatorTranslateLanguageAdapter)element).getResource().getProject();
    }
    return project;
  }

}
