/*
 * Supplies language child nodes for files and projects in a navigator tree. When the element's
 * project has more than one interface language, getChildren returns one
 * NavigatorTranslateLanguageAdapter per language. Each adapter wraps the element's resource and
 * keeps the element as its parent, which getParent returns later. Language nodes are always
 * leaves, and getElements contributes no roots, so the top level comes from other providers. The
 * translating project manager is field-injected and must be set before the tree queries this
 * provider.
 */
package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.inject.Inject;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Деревовиный проводник по языкам
 * Позволяет предляставить файл в виде нескольких языков, чтобы понимать для какого языка наполнен контент
 *
 */
public class TranslateLanguageContentProvider implements ITreeContentProvider
{
  private static final Object[] EMPTY = new Object[0];

  @Inject
  private ITranslatingProjectManager translatingProjectManager;

  @Override
  public Object[] getElements(Object inputElement)
  {
    return EMPTY;
  }

  @Override
  public Object[] getChildren(Object element)
  {
    // Language nodes are leaves, which stops the tree from expanding languages inside languages.
    if (element instanceof NavigatorTranslateLanguageAdapter)
    {
      return EMPTY;
    }

    IProject project = null;
    IResource resource = null;
    // The translation source is tried first. The resource adapter comes next, and the IProject
    // adapter is the last fallback.
    TranslationSource source = TranslationUtils.getTranslationSource(element);
    if (source == null)
    {
      resource = Adapters.adapt(element, IResource.class);
      if (resource == null)
      {
        resource = Adapters.adapt(element, IProject.class);
      }

      if (resource == null)
      {
        return EMPTY;
      }

      project = resource.getProject();
    }
    else
    {
      project = source.getProject();
      // When the element has a translation source, the file handle is built from its
      // project-relative path, so each language node wraps the actual file and can adapt it to
      // statistics.
      resource = project.getFile(source.getProjectRelativePath());
    }

    if (project != null)
    {
      IResource thisResource = resource;
      List<TranslateLanguage> languages = translatingProjectManager.getProject(project).getInterfaceLanguages();
      // With one language or none, no children are produced, so the tree does not repeat the only
      // language under every file.
      if (languages.size() > 1)
      {
        // thisResource is an effectively final copy of resource so the lambda can capture it.
        return languages.stream().map(l -> new NavigatorTranslateLanguageAdapter(thisResource, element, l)).toArray();
      }
    }
    return EMPTY;
  }

  @Override
  public Object getParent(Object element)
  {
    if (element instanceof NavigatorTranslateLanguageAdapter)
    {
      return ((NavigatorTranslateLanguageAdapter)element).getParent();
    }
    return null;
  }

  @Override
  public boolean hasChildren(Object element)
  {
    if (element instanceof NavigatorTranslateLanguageAdapter)
    {
      return false;
    }

    // Like getChildren, the translation source comes first, so an element that resolves only
    // through one shows its expand arrow too.
    TranslationSource source = TranslationUtils.getTranslationSource(element);
    // For a translation source only the project is needed here, because the decision rests on the
    // project's language count alone.
    IResource resource = source != null ? source.getProject() : Adapters.adapt(element, IResource.class);
    if (resource == null)
    {
      resource = Adapters.adapt(element, IProject.class);
    }

    if (resource != null)
    {
      // Uses the same more-than-one-language rule as getChildren, so the expand arrow appears only
      // where language children will be produced.
      if (translatingProjectManager.getProject(resource.getProject()).getInterfaceLanguages().size() > 1)
      {
        return true;
      }
    }

    return false;
  }

}
