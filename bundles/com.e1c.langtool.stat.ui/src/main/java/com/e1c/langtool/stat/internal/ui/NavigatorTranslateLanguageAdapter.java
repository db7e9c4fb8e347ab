package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;
import com.e1c.langtool.stat.Statistics;

import java.util.UUID;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.PlatformObject;

/**
 * Адаптер приоводящий язык к виду путможного для отображения в виде TreeNavigator
 * Как правило необходим чтобы можно было задать парента, чтобы потом мы могли понять относится ли язык к полной странице
 * или нет
 */
public class NavigatorTranslateLanguageAdapter extends PlatformObject implements TranslateLanguage
{
  private final Object parent;
  private final IResource resource;
  private final TranslateLanguage language;
  private Statistics statistics;

  /**
   * Конструктор
   *
   * @param resource - отображаемый файл
   * @param parent - родительский элемент
   * @param language - текущий язык
   */
  public NavigatorTranslateLanguageAdapter(IResource resource, Object parent, TranslateLanguage language)
  {
    this.parent = parent;
    this.resource = resource;
    this.language = language;
  }

  @Override
  public UUID getUuid()
  {
    return language.getUuid();
  }

  @Override
  public String getName()
  {
    return language.getName();
  }

  @Override
  public String getPresentation()
  {
    return language.getPresentation();
  }

  @Override
  public String getLanguageCode()
  {
    return language.getLanguageCode();
  }

  @Override
  public TranslationOption getOption()
  {
    return language.getOption();
  }

  @Override
  public <T> T getAdapter(Class<T> adapter)
  {
    // The project comes from the wrapped resource, so a null resource makes this adapter call
    // fail.
    if (adapter == IProject.class)
    {
      return adapter.cast(resource.getProject());
    }
    else if (adapter == TranslateLanguage.class)
    {
      return adapter.cast(language);
    }
    else if (adapter == TranslationSource.class)
    {
      // The translation source is resolved from the parent element, not from the resource.
      return adapter.cast(TranslationUtils.getTranslationSource(parent));
    }
    else if (adapter == Statistics.class)
    {
      return adapter.cast(getStatistic());
    }

    return super.getAdapter(adapter);
  }

  /**
   * Возвращает родительский элемент
   *
   * @return Родительский элемент, может вернуть null
   */
  public Object getParent()
  {
    return parent;
  }

  /**
   * Возвращает ресурс связанный с данным адаптером
   *
   * @return Ресурс
   */
  public IResource getResource()
  {
    return resource;
  }

  /**
   * Возвращает статистику связанную с ресурсом
   *
   * @return Статистику данного ресура в разрезе языка
   */
  public Statistics getStatistic()
  {
    // Adapted once and cached; a null result is not cached, so the lookup runs again on the next
    // call.
    if (statistics == null)
    {
      statistics = Adapters.adapt(resource, Statistics.class);
    }
    return statistics;
  }
}
